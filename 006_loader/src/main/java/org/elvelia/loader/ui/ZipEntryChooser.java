package org.elvelia.loader.ui;

/**
 *	ZipEntryChooser.java
 *
 *	An entry chooser for the entries of a zip archive.
 */
public class ZipEntryChooser
	extends EntryChooser
	{
	/**
	 * Only the serialVersionUID is declared; browsing comes from EntryChooser.
	 */
	private static final long serialVersionUID = 1L;
	}
