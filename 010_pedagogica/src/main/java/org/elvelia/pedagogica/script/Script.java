package org.elvelia.pedagogica.script;

import org.elvelia.loader.util.LoaderProperties;

/**
 * A parsed activity script of some script type, made by its ScriptRuntime.
 */
public interface Script
{
	/**
	 * Makes the packages and classes named in classes.properties (imported.packages,
	 * imported.classes) known to the script.
	 */
	public void importClasses(LoaderProperties classesProperties);

	/**
	 * The value is passed as a String, so the script receives it as text.
	 */
	public void setGlobal(String name, String value);

	public void interpret();

	public Object getScriptObject();
}
