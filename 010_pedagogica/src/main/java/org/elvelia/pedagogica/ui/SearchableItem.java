package org.elvelia.pedagogica.ui;

import java.util.List;

/**
 * Adds an ActivitySearchResult to the list for each place its text holds the search string.
 */
public interface SearchableItem
{
	/**
	 * The caller owns the list; matches are added to it, not returned.
	 */
	public void search(String searchString, List results, boolean recurse);
}
