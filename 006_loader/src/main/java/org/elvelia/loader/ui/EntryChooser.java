/*
 * Lets a Swing file chooser browse a flat list of slash-separated entry paths as if they were
 * folders and files. addTreeSource builds an EntryView, which turns the entries into in-memory
 * EntryFile objects: one map from path to file, and one map from folder path to its children. The
 * view is installed as the chooser's file system view, and the chooser then moves to the view's
 * root. From then on the chooser's questions about roots, children, parents and file objects are
 * answered only from those two maps.
 */
package org.elvelia.loader.ui;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 *	EntryChooser.java
 *
 *	A file chooser that can also browse the entries of a tree source as folders
 *	and files.  The root folder bears the source's name, so a chosen entry's path
 *	is the name followed by the entry path.
 */
public class EntryChooser
	extends JFileChooser
	{
	private static final long serialVersionUID = 1L;

	public EntryChooser()
		{
		super();
		}

	/**
	 *	Browse the entries of the source instead of the file system.
	 */

	public void addTreeSource(EntryTree.TreeSource source)
		{
		EntryView view = new EntryView(source);

		setFileSystemView(view);
		// Opening at the view's root puts the chooser at the source's name rather than at a folder
		// on disk.
		setCurrentDirectory(view.root);
		}

	/**
	 *	A folder or file of the entries; it exists only in the view.
	 */

	protected static class EntryFile
		extends File
		{
		private static final long serialVersionUID = 1L;

		protected boolean directory;

		protected EntryFile(String path, boolean directory)
			{
			super(path);
			this.directory = directory;
			}

		public boolean isDirectory()
			{
			return directory;
			}

		public boolean isFile()
			{
			return !directory;
			}

		public boolean exists()
			{
			return true;
			}
		}

	/**
	 *	The folders and files of the entries: path -> EntryFile, and folder path
	 *	-> Vector of its children.
	 */

	protected static class EntryView
		extends FileSystemView
		{
		protected EntryFile root;

		protected Map files = new HashMap();

		protected Map children = new HashMap();

		protected EntryView(EntryTree.TreeSource source)
			{
			// The root's path is the source name itself, so new File(parent, token) builds every
			// other path under it with the platform separator.
			root = new EntryFile(source.getName(), true);
			files.put(root.getPath(), root);
			children.put(root.getPath(), new Vector());

			List entries = source.getEntries();

			for (int i = 0; i < entries.size(); i++)
				{
				File parent = root;
				String name = entries.get(i).toString();
				StringTokenizer tokens = new StringTokenizer(name, "/");

				while (tokens.hasMoreTokens())
					{
					// For the entry "a/b/C.class" the tokens give the paths name/a, name/a/b and
					// name/a/b/C.class in turn; the files lookup means a folder shared by several
					// entries is made once.
					String path = new File(parent, tokens.nextToken()).getPath();
					EntryFile file = (EntryFile)files.get(path);

					if (file == null)
						{
						// A token is a folder when more tokens follow, or when the whole entry
						// ends in "/". For "a/b/" the trailing slash makes b a folder, even though
						// b is the last token.
						file = new EntryFile(path, tokens.hasMoreTokens() || name.endsWith("/"));
						files.put(path, file);
						((Vector)children.get(parent.getPath())).add(file);

						if (file.directory)
							{
							children.put(path, new Vector());
							}
						}

					parent = file;
					}
				}
			}

		public File[] getRoots()
			{
			return new File[] { root };
			}

		public File getHomeDirectory()
			{
			return root;
			}

		public File getDefaultDirectory()
			{
			return root;
			}

		public boolean isRoot(File file)
			{
			return root.equals(file);
			}

		public Boolean isTraversable(File file)
			{
			return Boolean.valueOf(file.isDirectory());
			}

		public File[] getFiles(File directory, boolean useFileHiding)
			{
			Vector list = (Vector)children.get(directory.getPath());

			return (list == null) ? new File[0] : (File[])list.toArray(new File[list.size()]);
			}

		public File getParentDirectory(File file)
			{
			// The parent is looked up in files by its path, so the root gives null.
			return (file == null || isRoot(file)) ? null : (File)files.get(file.getParent());
			}

		public File createFileObject(String path)
			{
			File file = (File)files.get(new File(path).getPath());

			// A path that is not in the map still gives an EntryFile, taken as a file, so a name
			// typed into the chooser yields an object that reports it exists.
			return (file == null) ? new EntryFile(path, false) : file;
			}

		public File createFileObject(File directory, String name)
			{
			return createFileObject(new File(directory, name).getPath());
			}

		public File getChild(File parent, String name)
			{
			return createFileObject(parent, name);
			}

		public File createNewFolder(File containingDir)
			throws IOException
			{
			throw new IOException("Entries cannot be changed");
			}

		public String getSystemDisplayName(File file)
			{
			return isRoot(file) ? file.getPath() : file.getName();
			}

		public String getSystemTypeDescription(File file)
			{
			return null;
			}

		public Icon getSystemIcon(File file)
			{
			return UIManager.getIcon(file.isDirectory() ? "FileView.directoryIcon" : "FileView.fileIcon");
			}

		public boolean isHiddenFile(File file)
			{
			return false;
			}
		}
	}
