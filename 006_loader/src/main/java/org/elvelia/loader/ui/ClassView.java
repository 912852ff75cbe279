package org.elvelia.loader.ui;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.elvelia.loader.ICache;
import org.elvelia.loader.IDynamicLoader;
import org.elvelia.loader.factory.DynamicLoaderFactory;
import org.elvelia.loader.factory.URIFactory;
import org.elvelia.loader.util.LoaderProperties;

/**
 * The ClassView class implements a simple class file lister. It shows the
 * class path elements of the dynamic loader and the entries of the selected
 * archive or directory.
 */
public class ClassView extends JComponent implements ListSelectionListener,
		TreeSelectionListener, IDynamicLoader.URIHandler {
	static private final long serialVersionUID = 1L;

	protected JFileChooser chooser = new JFileChooser();

	/** Class level loader factory */
	protected static DynamicLoaderFactory loaderFactory = 
		new DynamicLoaderFactory();

	/** Class level ClassLoader */
	protected static IDynamicLoader classLoader = loaderFactory
			.getDefaultDynamicLoader();

	/**
	 * The java.home directory
	 */
	public static final File JAVA_HOME = new File(System.getProperty("java.home"));

	public static final String BOOT_CLASS_PATH = System.getProperty("sun.boot.class.path", "");

	public static final String CLASS_PATH = System.getProperty("java.class.path");

	public static final String PATH_SEPARATOR = System.getProperty("path.separator");
	
	/**
	 * Initial user directory
	 */
	public final File userDir = new File(System.getProperty("user.dir"));

	/**
	 * chooser file name filter
	 */
	public final FileFilter filter = new ChooserFilter(this);

	/**
	 * List of files/urls to show class files.
	 */
	protected JList classDataSourceList = new JList();

	/**
	 * Component layout manager - Border layout
	 */
	protected BorderLayout layout = new BorderLayout();

	/**
	 * Tree object
	 */
	protected ClassTree classTree = new ClassTree();
	protected File cacheDirectory;

	/**
	 * The scroll pane surronds the tree of entries found in an jar file
	 */
	protected JScrollPane classTreeScroll = new JScrollPane(classTree);

	/**
	 * Scroll pane around the list of files/urls
	 */
	protected JScrollPane listScroll = new JScrollPane(classDataSourceList);

	/**
	 * Panel contains the list and add button
	 */
	protected JPanel listPanel = new JPanel();

	/**
	 * Panel contains the tree and the import information
	 */
	protected JPanel classPanel = new JPanel();

	/**
	 * Panel for the add file and add URL buttons
	 */
	protected JPanel buttonPanel = new JPanel();

	/**
	 * Action to get a file from a file dialog
	 */
	protected Action addFileAction = new AddFileAction(this);

	/**
	 * Action to get a URL from the URL dialog
	 */
	protected Action addURLAction = new AddURLAction(this);

	/**
	 * Action to remove jar files
	 */
	protected Action removeJarAction = new RemoveJarAction(this);

	/**
	 * Buttons to add files and urls
	 */
	protected JButton addFileButton = new JButton(addFileAction);

	/**
	 * Buttons to add files and urls
	 */
	protected JButton addURLButton = new JButton(addURLAction);

	/**
	 * Buttons to remove jars
	 */
	protected JButton removeJarButton = new JButton(removeJarAction);

	/**
	 * Show the class name
	 */
	protected JTextField classNameField = new JTextField();

	/**
	 * Label for class tree
	 */
	protected JLabel classTreeLabel = new JLabel("Classes in Jar File");

	/**
	 * Label for Jar file list
	 */
	protected JLabel jarListLabel = new JLabel("List of Jar Files");

	/**
	 * URL dialog
	 */
	protected URLDialog urlDialog = new URLDialog(this);

	/**
	 * Current Array of parameters
	 */
	protected String[] parameters = new String[0];

	/**
	 * Display the classes imported by the loder
	 */
	protected JList classImportsList = new JList();

	/**
	 * The list for the packages
	 */
	protected JList packageImportsList = new JList();

	/**
	 * List of classes imported by the loader
	 */
	protected Vector classImports = 
		(Vector) classLoader.getImportedClasses();

	/**
	 * List of packages imported by the loader
	 */
	protected Vector packageImports = (Vector) classLoader
			.getImportedPackages();

	/**
	 * Panel for the package buttons
	 */
	protected JPanel packageButtonPanel = new JPanel();

	/**
	 * Panel for the class buttons
	 */
	protected JPanel classButtonPanel = new JPanel();

	protected JPanel importPanel = new JPanel();

	/**
	 * Package import panel
	 */
	protected JPanel packageImportPanel = new JPanel();

	/**
	 * Class import panel
	 */
	protected JPanel classImportPanel = new JPanel();

	/**
	 * Label for package list
	 */
	protected JLabel packageImportLabel = new JLabel("Imported Packages");

	/**
	 * Label for the class list
	 */
	protected JLabel classImportLabel = new JLabel("Imported Classes");

	/**
	 * Class Import list scroll pane
	 */
	protected JScrollPane classListScroll = new JScrollPane(classImportsList);

	/**
	 * Package Import list scroll panel
	 */
	protected JScrollPane packageListScroll = 
		new JScrollPane(packageImportsList);

	/**
	 * Action to add a class to the import list
	 */
	protected Action addImportClassAction = new AddImportAction(this,
			classImportsList, classImports);

	/**
	 * Action to add a package to the import list
	 */
	protected Action addImportPackageAction = new AddImportAction(this,
			packageImportsList, packageImports);

	/**
	 * Action to Remove a class to the import list
	 */
	protected Action removeImportClassAction = new RemoveImportAction(this,
			classImportsList, classImports);

	/**
	 * Action to Remove a package to the import list
	 */
	protected Action removeImportPackageAction = new RemoveImportAction(this,
			packageImportsList, packageImports);

	/**
	 * Button to add a class
	 */
	protected JButton addImportClassButton = new JButton(addImportClassAction);

	/**
	 * Button to add a package
	 */
	protected JButton addImportPackageButton = 
		new JButton(addImportPackageAction);

	/**
	 * Button to remove a class
	 */
	protected JButton removeImportClassButton = 
		new JButton(removeImportClassAction);

	/**
	 * Button to remove a package
	 */
	protected JButton removeImportPackageButton = 
		new JButton(removeImportPackageAction);

	/**
	 * Show import panel
	 */
	protected boolean imports = false;

	/**
	 * Has the list been modified?
	 */
	protected boolean modified = false;

	/**
	 * Code base url
	 */
	protected URL codeBase = null;

	/**
	 * URL prefix of the directory holding the archive that java.lang.System came from; list
	 * entries under it are shown relative to it.
	 */
	protected String systemPrefix;
	
	/**
	 * Map of relative paths (String) to class path elements
	 */
	protected Map prefixMap = new HashMap();
	
	/**
	 * Boot class path URLs, each mapped to its File. The keys are listed in the data source list,
	 * and getClassPath leaves these entries out.
	 */
	protected Map bootClassPathURLS = new HashMap();
	
	/**
	 * Class path URLs, each mapped to its File. updateClassTree reads an entry found here from
	 * that File instead of as a zip archive.
	 */
	protected Map classPathURLS = new HashMap();

	/**
	 * Used to set up the GUI after it is created
	 */
	protected Runnable deferred = new Runnable() {
		// Runs on the event thread after the constructor has returned. The import list listeners
		// are only added when the import panel was built.
		public void run() {
			addFileButton.setText("Add File");
			addURLButton.setText("Add URL");
			removeJarButton.setText("Remove Jar");

			classDataSourceList
					.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			classDataSourceList.setListData(getRelativePaths());
			classDataSourceList.addListSelectionListener(ClassView.this);

			chooser.setFileFilter(filter);
			chooser.setCurrentDirectory(userDir);
			urlDialog.setDefaultText(getCodeBase());

			if (imports) {
				addImportClassButton.setText("Add");
				addImportPackageButton.setText("Add");
				removeImportClassButton.setText("Remove");
				removeImportPackageButton.setText("Remove");
				// The import buttons start disabled and are enabled by later list or tree
				// selections.
				addImportClassButton.setEnabled(false);
				addImportPackageButton.setEnabled(false);
				removeImportClassButton.setEnabled(false);
				removeImportPackageButton.setEnabled(false);
				classImportsList.addListSelectionListener(ClassView.this);
				packageImportsList.addListSelectionListener(ClassView.this);
			}
		}
	};

	/**
	 * Class View component
	 */
	public ClassView() {
		this(false);
	}

	public ClassView(boolean imports) {
		this.imports = imports;

		// The loader is static and shared, so every ClassView registers itself on it, and every
		// one refreshes on each URI change.
		classLoader.addURIHandler(this);
		
		// Worked example: a resource URL of jar:file:/x/lib/rt.jar!/java/lang/System.class has the
		// path file:/x/lib/rt.jar!/java/lang/System.class.
		systemPrefix = 
			(systemClass == null
					? systemClass = classForName("java.lang.System")
					: systemClass).getResource("System.class").getPath();
		
		// Cut at the "!" to get file:/x/lib/rt.jar. A runtime image (jrt:/java.base/...) has no
		// "!", and its path is kept whole.
		if (systemPrefix.indexOf("!") >= 0)
			systemPrefix = systemPrefix.substring(0,systemPrefix.indexOf("!"));
		
		// Keep everything up to and including the last "/", which gives file:/x/lib/.
		systemPrefix = systemPrefix.substring(0,systemPrefix.lastIndexOf("/") + 1);
		
		// Both maps must be filled before the deferred setup calls getRelativePaths.
		initializeClassPath(BOOT_CLASS_PATH, bootClassPathURLS);
		
		initializeClassPath(CLASS_PATH, classPathURLS);
		
		// Listeners for the tree events
		classTree.addTreeSelectionListener(this);

		// Panel setup
		setLayout(new BorderLayout());
		listPanel.setLayout(new BorderLayout());
		classPanel.setLayout(new BorderLayout());
		importPanel.setLayout(new BorderLayout());
		classImportPanel.setLayout(new BorderLayout());
		packageImportPanel.setLayout(new BorderLayout());
		packageButtonPanel.setLayout(new FlowLayout());
		classButtonPanel.setLayout(new FlowLayout());
		buttonPanel.setLayout(new FlowLayout());

		// Add the components
		buttonPanel.add(addFileButton);
		buttonPanel.add(addURLButton);
		buttonPanel.add(removeJarButton);
		add(classPanel, BorderLayout.CENTER);
		add(listPanel, BorderLayout.NORTH);
		listPanel.add(listScroll, BorderLayout.CENTER);
		listPanel.add(buttonPanel, BorderLayout.SOUTH);
		listPanel.add(jarListLabel, BorderLayout.NORTH);
		classPanel.add(classTreeScroll, BorderLayout.CENTER);
		classPanel.add(classTreeLabel, BorderLayout.NORTH);
		classPanel.add(importPanel, BorderLayout.SOUTH);

		importPanel.add(classNameField, BorderLayout.NORTH);

		if (imports) {
			importPanel.add(packageImportPanel, BorderLayout.WEST);
			importPanel.add(classImportPanel, BorderLayout.EAST);
			packageImportPanel.add(packageImportLabel, BorderLayout.NORTH);
			packageImportPanel.add(packageListScroll, BorderLayout.CENTER);
			packageImportPanel.add(packageButtonPanel, BorderLayout.SOUTH);
			classImportPanel.add(classImportLabel, BorderLayout.NORTH);
			classImportPanel.add(classListScroll, BorderLayout.CENTER);
			classImportPanel.add(classButtonPanel, BorderLayout.SOUTH);
			packageButtonPanel.add(addImportPackageButton);
			packageButtonPanel.add(removeImportPackageButton);
			classButtonPanel.add(addImportClassButton);
			classButtonPanel.add(removeImportClassButton);
		}
		
		// Finish the GUI setup on the event queue
		EventQueue.invokeLater(deferred);
	}
	
	/**
	 * @return Vector of relative paths of all archive entries based on codebase
	 * and relative path of java entries based on system root.
	 */
	protected Vector getRelativePaths() {
		// Order is loader elements first, then boot path URLs, then class path URLs. The loader
		// entries are URIs and the added keys are URLs.
		List list = classLoader.getClassPathElements();

		list.addAll(
				bootClassPathURLS.keySet());
		
		list.addAll(
				classPathURLS.keySet());

		Vector result = new Vector();

		Object element;
		
		String relativePath;
		
		String elementString;

		int prefixLength;
		
		String base = getCodeBase();
		
		for (int i = 0; i < list.size(); i++) {
			element = list.get(i);
			
			elementString = element.toString();
			
			prefixLength = 0;
			
			if ((base != null) && (elementString.startsWith(base))) {
				prefixLength = base.length();
			} else if (elementString.startsWith(systemPrefix)) {
				prefixLength = systemPrefix.length();
			}
			
			relativePath = elementString.substring(prefixLength);
			
			// Maps the shown text back to the original URI or URL so that selection and removal
			// act on the real element. If two elements get the same relative path, the later one
			// wins. Old keys are never removed.
			prefixMap.put(relativePath,element);
			
			result.addElement(relativePath);
		}
		
		return result;
	}

	protected void initializeClassPath(String classPath, Map classPathMap) {
		URL directoryURL;
		
		StringTokenizer tok = new StringTokenizer(classPath, PATH_SEPARATOR);

		String pathEntry;

		File file;

		while (tok.hasMoreTokens()) {
			pathEntry = tok.nextToken();

			file = new File(pathEntry);

			// Only entries ending in .jar or that are directories, and only those that exist, are
			// recorded. Anything else on the path is skipped without notice.
			if (pathEntry.endsWith(".jar") || file.isDirectory()) {
				if (file.exists()) {
					// Construct a url using the file
					try {
						directoryURL = file.toURL();
						
						classPathMap.put(directoryURL, file);
					} catch (IOException ioE) {
						System.out.println("File to URL failure: "
								+ file.toString());
					}
				}
			}
		}
	}
	
	protected boolean isBootPathURL(URL url) {
		// URLs not in the boot map give null, and instanceof is false for null, so they count as
		// non-boot.
		return (bootClassPathURLS.get(url) instanceof File);
	}

	// Modifiers
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean in) {
		modified = in;
	}

	/**
	 * Implements the method of the URIHandler interface
	 */
	public void uriAdded(URI uri) {
		updateLists();
	}

	public void uriRemoved(URI uri) {
		updateLists();
	}

	/**
	 * Method to update the class tree
	 * @param object
	 */
	public void updateClassTree(Object object) {
		ICache cache = classLoader.getCache();

		URL url;
		
		File directory;

		// A list selection arrives as the shown relative path, so it is mapped back through
		// prefixMap. The value may pass through all three steps, from String to URI to cached URL.
		if (object instanceof String) {
			object = prefixMap.get(object);
		}

		if (object instanceof URI) {
			object = cache.getCacheURL((URI) object);
		}

		// A null selection, or a value that ends up as no URL, adds nothing but still repaints.
		if ((object instanceof URL)) {
			directory = (File) classPathURLS.get(object);
			
			if (directory instanceof File && directory.isDirectory()) {
				classTree.addArchive(new DirectoryTreeSource(directory));
			} else {
				classTree.addArchive(new ZipTreeSource((URL) object));
			}
		}

		repaint();
	}
	
	public void updateLists() {
		// The lists get fresh Vector copies of the loader's current imports.
		classImportsList.setListData(new Vector(classLoader
				.getImportedClasses()));

		packageImportsList.setListData(new Vector(classLoader
				.getImportedPackages()));

		classDataSourceList.setListData(getRelativePaths());

		repaint();
	}
	
	// List selection listener
	public void valueChanged(ListSelectionEvent event) {
		// This one listener serves all three lists, so any selection refreshes the tree from the
		// data source list and updates both remove buttons.
		if (!event.getValueIsAdjusting()) {
			updateClassTree(classDataSourceList.getSelectedValue());

			removeImportClassButton.setEnabled(classImportsList
					.getSelectedValue() != null);
			removeImportPackageButton.setEnabled(packageImportsList
					.getSelectedValue() != null);
		}
	}

	public String[] getParameters() {
		return parameters;
	}

	public void setParameters(String[] in) {
		parameters = in;
	}

	public String getClassName() {
		return classNameField.getText();
	}

	public void setClassName(String className) {
		classNameField.setText(className);
	}

	/**
	 * Return the code base URL
	 */
	public URL getCodeBaseURL() {
		codeBase = classLoader.getCodeBase();
		
		return codeBase;
	}

	public String getCodeBase() {
		URL url = getCodeBaseURL();

		if (url instanceof URL)
			return url.toString();
		else
			return null;
	}
	
	/**
	 * Fetch the uris of the classpath and return it as a 
	 * string, with semicolins to separate the elements.
	 * @return String the classPath. 
	 */
	public String getClassPath() {
		String classPath = "";

		String baseString = "";

		codeBase = classLoader.getCodeBase();
		
		// With no code base, baseString stays "". Every path starts with "", so the path is kept
		// whole.
		if (codeBase instanceof URL) {
			baseString = codeBase.toString();
		}
		
		List uriList = classLoader.getClassPathElements();

		URI uri;

		String path;

		for (int i = 0; i < uriList.size(); i++) {
			uri = (URI) uriList.get(i);

			path = uri.toString();
			
			// Relative URIs are written as-is. Absolute ones are written as URLs, with the code
			// base stripped and boot path entries left out.
			if (uri.isAbsolute()) {
				URL url = URIFactory.toURL(uri);

				if (isBootPathURL(url)) {
					// Don't add the boot path directories
					
					continue;
				}

				path = url.toString();

				if (path.startsWith(baseString)) {
					path = path.substring(baseString.length());
				}
			}

			// ";" is used on every platform, matching the split in setClassPath.
			if (classPath.length() > 0)
				classPath += ";";
			classPath += path;
		}

		return classPath;
	}

	public void setClassPath(String in) {
		// StringTokenizer skips empty tokens, so "a;;b" adds two elements and an empty string adds
		// none.
		StringTokenizer st = new StringTokenizer(in, ";");
		while (st.hasMoreElements()) {
			String element = st.nextToken(); 
			
			classLoader.addClassPathElement(URIFactory.create(element));
		}
	}

	/**
	 * Builds JNLP jar tags from the class path listed in the
	 * classes.properties of the given jar, with firstJar listed first.
	 */
	public String getJNLPJarTags(URL jarFileURL, String firstJar, int indent) {

		String tags = "";

		try {

			// Worked example: an indent of 8 gives eight spaces before each tag.
			char[] cs = new char[indent];

			for (int i = 0; i < indent; i++) {
				cs[i] = ' ';
			}

			String indentSpaces = new String(cs);

			if (firstJar != null) {
				// firstJar is written first and skipped later when it appears in class.path, so it
				// is listed only once.
				tags += indentSpaces + "<jar href=\"" + firstJar + "\"/>\n";
			}

			String path = "!/classes/classes.properties";

			// The properties are read from classes/classes.properties inside the given jar.
			URL propertiesURL = new URL("jar:" + jarFileURL.toString() + path);

			LoaderProperties pdr = new LoaderProperties();

			pdr.load(propertiesURL);

			String classPath = pdr.getProperty("class.path");

			StringTokenizer st = new StringTokenizer(classPath, ";");

			while (st.hasMoreElements()) {
				String token = st.nextToken();

				if (firstJar == null) {
					tags += indentSpaces + "<jar href=\"" + token + "\"/>\n";
				} else {
					if (token.equals(firstJar) == false) {
						tags += indentSpaces + "<jar href=\"" + token + "\"/>\n";
					}
				}

			}

		} catch (Exception ex) {

		}

		return tags;
	}

	protected String getImported(Vector in) {
		String out = "";
		for (int i = 0; i < in.size(); i++) {
			if (i > 0)
				out += ";";
			out += (String) in.elementAt(i);
		}
		return out;
	}

	protected void setImported(String in, Vector out, JList display) {
		StringTokenizer st = new StringTokenizer(in, ";");
		// The shared Vector is cleared and refilled in place, so the add and remove actions
		// holding it see the new contents.
		out.removeAllElements();
		while (st.hasMoreElements()) {
			String element = st.nextToken();
			out.addElement(element);
		}
		display.setListData(out);
		repaint();
	}

	/**
	 * Write the class imports into a string;
	 */
	public String getImportedClasses() {
		return getImported(classImports);
	}

	/**
	 * Set the class imports based on a string.
	 */
	public void setImportedClasses(String in) {
		setImported(in, classImports, classImportsList);
	}

	/**
	 * Return packages as string.
	 */
	public String getImportedPackages() {
		return getImported(packageImports);
	}

	/**
	 * Set imported packes based on a string.
	 */
	public void setImportedPackages(String in) {
		setImported(in, packageImports, packageImportsList);
	}

	public void valueChanged(TreeSelectionEvent event) {
		removeImportClassButton.setEnabled(classImportsList
				.getSelectedValue() != null);
		removeImportPackageButton.setEnabled(packageImportsList
				.getSelectedValue() != null);

		TreePath path = event.getPath();

		if (path instanceof TreePath) {
			// A leaf node is offered as a class import and any other node as a package import.
			classNameField.setText(classTree.getSelectedEntryPath());

			TreeNode node = (TreeNode) path.getLastPathComponent();

			if (node instanceof TreeNode) {
				addImportClassButton.setEnabled(node.isLeaf());
				addImportPackageButton.setEnabled(!node.isLeaf());
			} else {
				addImportClassButton.setEnabled(false);
				addImportPackageButton.setEnabled(false);
			}

		} else {
			addImportClassButton.setEnabled(false);
			addImportPackageButton.setEnabled(false);
		}
	}

	/**
	 * Shows the class view in a frame; the application ends when a window is closed.
	 */
	static public void main(String[] args) {
		WindowListener listener = new WindowAdapter() {
			// Closing disposes the frame, and disposal triggers windowClosed, which exits. Both
			// frames share this listener, so closing either one ends the application.
			public void windowClosing(WindowEvent event) {
				JFrame f = (JFrame) event.getSource();
				f.dispose();
			}

			public void windowClosed(WindowEvent event) {
				System.exit(0);
			}
		};

		JFrame f = new JFrame("Show Jar Classes");
		ClassView jc = new ClassView(false);
		f.getContentPane().add(jc, BorderLayout.CENTER);
		f.setBounds(0, 0, 600, 600);
		f.setVisible(true);
		f.addWindowListener(listener);

		// Get the jarfile url if it exists, and show a sample JNLP snippet

		if (args.length > 0) {
			JFrame f1 = new JFrame();
			JTextArea jt = new JTextArea();
			f1.getContentPane().add(jt);

			// args[0] is read as a jar file path, and its JNLP tags are shown in a second window.
			URL url = URIFactory.toURL(URIFactory.create(new File(args[0]), true));

			String classPath = jc
					.getJNLPJarTags(url, "Pedagogica/lib/pedagogica.jar", 8);

			jt.setText(classPath);

			f1.addWindowListener(listener);
			f1.setBounds(200, 200, 500, 400);
			f1.setVisible(true);
		}
	}

	/* 
	 * Cached class object for java.lang.System.
	 */
	static Class systemClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error so it can be used inside the constructor's
			// field expression.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static public class ChooserFilter extends FileFilter {
		private final ClassView owner;

		protected String[] extensions;

		public ChooserFilter(ClassView owner) {
			this.owner = owner;

			extensions = new String[] { ".jar", ".zip" };
		}

		public boolean accept(File f) {
			// Directories are accepted so the chooser can still move through them. Extension
			// matching is case sensitive.
			if (f.isDirectory()) {
				return true;
			}

			for (int i = 0; i < extensions.length; i++) {
				if (f.getName().endsWith(extensions[i])) {
					return true;
				}
			}

			return false;
		}

		public String getDescription() {
			return "Class file archives";
		}
	}

	static public class AddURLAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		private final ClassView owner;

		public AddURLAction(ClassView owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent event) {
			URL url = owner.urlDialog.getURL();
			// The dialog is modal, so getURL blocks until it is hidden. A null result adds nothing
			// and leaves the modified flag untouched.
			if (url == null) {
				return;
			}
			owner.modified = true;
			classLoader.addClassPathElement(
					URI.create(url.toString())
			);
		}
	}

	static public class AddFileAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		private final ClassView owner;

		public AddFileAction(ClassView owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent event) {
			int returnVal = owner.chooser.showOpenDialog(owner);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = owner.chooser.getSelectedFile();

				try {
					owner.modified = true;
					// The canonical file gives a single URI for the same file reached through
					// different paths.
					file = file.getCanonicalFile();
					classLoader.addClassPathElement(
							URIFactory.create(file, true)
					);
				} catch (IOException ioE) {
					System.out.println("File to URL failure: "
							+ file.toString());
				}
			}
		}
	}

	static public class RemoveJarAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		private final ClassView owner;

		public RemoveJarAction(ClassView owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent e) {
			Object element = owner.prefixMap
					.get(owner.classDataSourceList.getSelectedValue());
			
			// Only URI entries can be removed. Boot and class path entries are URLs in prefixMap,
			// so they are ignored here.
			if (element instanceof URI) {
				owner.modified = true;
				classLoader.removeClassPathElement((URI)element);
			}
		}
	}

	/**
	 * Action to add the name in the class name field to an import list
	 */
	static public class AddImportAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		JList list;

		Vector data;

		private final ClassView owner;

		public AddImportAction(ClassView owner, JList list, Vector data) {
			this.owner = owner;

			this.list = list;
			this.data = data;
		}

		public void actionPerformed(ActionEvent event) {
			String element = owner.classNameField.getText();
			// Names already present are not added again, and the modified flag then stays
			// unchanged.
			if (data.contains(element) != true) {
				data.addElement(element);
				list.setListData(data);
				owner.modified = true;
				owner.repaint();
			}
		}
	}

	/**
	 * Action to remove the selected entry from an import list
	 */
	static public class RemoveImportAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		JList list;

		Vector data;

		private final ClassView owner;

		public RemoveImportAction(ClassView owner, JList list, Vector data) {
			this.owner = owner;

			this.list = list;
			this.data = data;
		}

		public void actionPerformed(ActionEvent event) {
			Object object = list.getSelectedValue();
			if (object != null) {
				data.removeElement(list.getSelectedValue());
				list.setListData(data);
				owner.modified = true;
				owner.repaint();
			}
		}
	}

	/**
	 * URL Dialog component
	 */
	static public class URLDialog extends JDialog implements ActionListener {
		private static final long serialVersionUID = 1L;

		// Members
		protected JLabel urlLabel;

		protected JTextField urlField;

		protected JButton okButton;

		protected JButton cancelButton;

		protected JPanel buttonPanel;

		protected URL url;

		protected String defaultText;

		private final ClassView owner;

		// Constructor
		public URLDialog(ClassView owner) {
			this.owner = owner;
			urlLabel = new JLabel("URL: ");
			urlField = new JTextField();
			okButton = new JButton("Ok");
			cancelButton = new JButton("Cancel");
			buttonPanel = new JPanel();
			url = null;
			defaultText = "";

			getContentPane().add(urlLabel, BorderLayout.WEST);
			getContentPane().add(urlField, BorderLayout.CENTER);
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);

			urlField.setText(defaultText);

			okButton.addActionListener(this);
			cancelButton.addActionListener(this);

			setModal(true);
			setSize(640, 90);
		}

		// Action listener
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == okButton) {
				try {
					// Text that isn't a valid URL clears the field and yields null.
					url = new URL(urlField.getText());
				} catch (Exception e) {
					urlField.setText("");
					url = null;
				}
			}
			setVisible(false);
		}

		// Modifiers
		public void setDefaultText(String in) {
			defaultText = in;
			urlField.setText(defaultText);
		}

		public URL getURL() {
			// Showing a modal dialog blocks until OK or Cancel hides it, and only then is url
			// read.
			url = null;
			setVisible(true); // since this is a modal dialog
			return url;
		}
	}

	public static class DirectoryTreeSource implements EntryTree.TreeSource {
		
		File directory;
		
		List entryList = new Vector();
		
		public DirectoryTreeSource(File directory) {
			this.directory = directory;
		}
		
		public String getName() {
			return directory.toString();
		}
		
		/** 
		 * Lists the files below the directory, with paths relative to it.
		 */
		public List getEntries() {
			
			// Clear the entries list ... 
			
			entryList.clear();
			
			// Paths are cut after the root's length and keep the leading separator. For root /a/b,
			// the file /a/b/c/D.class becomes /c/D.class.
			return getFileNames(directory.toString().length(), directory,entryList);
		}
		
		protected List getFileNames(int rootLength, File dir, List fileList) {
            String[] fileNames = dir.list();
            for(int i = 0; fileNames != null && i < fileNames.length; i++) {
            	String name = fileNames[i];
            	File file = new File(dir,name);
            	
                if (file.isDirectory()) {
                	// Recurses into subdirectories. Directories themselves are not listed, only
                	// the files in them.
                	fileList = getFileNames(rootLength, file, fileList);
                } else {
                    fileList.add(file.toString().substring(rootLength));
                }
            }
            return fileList;
        }
		
	}

}
