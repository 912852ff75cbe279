package org.elvelia.loader.ui;

/**
 *	ClassTree.java
 *
 *	The entry tree of the classes of an archive.
 */
public class ClassTree
	extends EntryTree
	{
	/**
	 * Only the serialVersionUID is declared; all behaviour comes from EntryTree.
	 */
	private static final long serialVersionUID = 1L;
	}
