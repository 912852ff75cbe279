/*
 * Adds four integer fields to the inherited Version data and moves them to and from
 * LoaderProperties. save writes them as decimal strings after the superclass has saved its own
 * properties, and restore reads them back after the superclass restore, falling back to each
 * field's default when a value does not parse as an int.
 */
package org.elvelia.pedagogica.engine;

import org.elvelia.framework.domain.Version;
import org.elvelia.loader.util.LoaderProperties;

public class ActivityVersion extends Version
{
		
	protected static final int DEFAULT_ORGANISATION = 1;
	protected static final int DEFAULT_THEME = 0;
	protected static final int DEFAULT_ID = -1;
	protected static final int DEFAULT_MODIFIER = 0;
			
	protected int organisation = DEFAULT_ORGANISATION;
	protected int theme = DEFAULT_THEME;
	protected int id = DEFAULT_ID;
	protected int modifier = DEFAULT_MODIFIER;

	/**
	 * Pairs each field name with a label; the names match the property keys used by save and
	 * restore.
	 */
	public static final String [][] beanInfoProperties = {
		{ "organisation", "Organisation" },													
		{ "theme", "Theme" }, 														
		{ "id", "ID" }, 														
		{ "modifier", "Modifier" } 														
	};
	
	public ActivityVersion()
	{
		super();
	}
	
	public int getId()
	{
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public int getModifier()
	{
		return modifier;
	}
	
	public void setModifier(int modifier)
	{
		this.modifier = modifier;
	}

	public int getOrganisation()
	{
		return organisation;
	}
	
	public void setOrganisation(int organisation)
	{
		this.organisation = organisation;
	}
	
	public int getTheme()
	{
		return theme;
	}
	
	public void setTheme(int theme)
	{
		this.theme = theme;
	}
	
	public void save(LoaderProperties props)
	{
		super.save(props);
		// String concatenation stores the decimal form, so the default id of -1 is written as "-1"
		// and restore parses it back unchanged.
		props.setProperty("id",""+id);
		props.setProperty("modifier",""+modifier);
		props.setProperty("organisation",""+organisation);
		props.setProperty("theme",""+theme);
	}
	
	public void restore(LoaderProperties props)
	{
		super.restore(props);
		// Each field is parsed in its own try block, so a theme value of "abc" resets only theme
		// to 0 and leaves the other three fields as parsed.
		try
		{
			organisation = Integer.parseInt(props.getProperty("organisation"));
		}
		catch (NumberFormatException nfe)
		{
			organisation = DEFAULT_ORGANISATION;
		}
		try
		{
			theme = Integer.parseInt(props.getProperty("theme"));
		}
		catch (NumberFormatException nfe)
		{
			theme = DEFAULT_THEME;
		}
		try
		{
			id = Integer.parseInt(props.getProperty("id"));
		}
		catch (NumberFormatException nfe)
		{
			id = DEFAULT_ID;
		}
		try
		{
			modifier = Integer.parseInt(props.getProperty("modifier"));
		}
		catch (NumberFormatException nfe)
		{
			modifier = DEFAULT_MODIFIER;
		}
	}
	
}
