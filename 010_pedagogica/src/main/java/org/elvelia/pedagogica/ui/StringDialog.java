package org.elvelia.pedagogica.ui;

import java.awt.Frame;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.elvelia.swing.VariableDialog;

/**
 * Editor of an activity's string variables; its values can be searched.
 */
public class StringDialog extends VariableDialog implements SearchableItem
{
	public StringDialog(Frame frame, Map variables)
	{
		this(frame, "String Variables");
		setVariables(variables);
	}

	public StringDialog(Frame frame, String title)
	{
		super(frame, title);
	}

	/**
	 * One result per place a value holds the search string, naming the variable.
	 */
	public void search(String searchString, List results, boolean recurse)
	{
		if (variables == null || searchString == null || searchString.length() == 0) {
			return;
		}
		// Names are walked in sorted order from a copy, so results come out alphabetically by
		// variable name whatever the map's own order.
		for (Iterator it = new TreeSet(variables.keySet()).iterator(); it.hasNext(); ) {
			String name = (String) it.next();
			String value = (String) variables.get(name);
			// Each search resumes after the end of the last match, so hits never overlap: "aa" in
			// "aaa" gives one result, at 0. Values are cast to String, so every value must be a
			// string.
			for (int i = value.indexOf(searchString); i >= 0; i = value.indexOf(searchString, i + searchString.length())) {
				results.add(new ActivitySearchResult(searchString, name, i));
			}
		}
	}

	/**
	 * Shows the variable of the result with the found text selected.
	 */
	public void showSearchResult(ActivitySearchResult result)
	{
		updateList(result.getStringItem());
		valueArea.select(result.start, result.start + result.searchString.length());
		valueArea.getCaret().setSelectionVisible(true);
		setVisible(true);
	}
}
