/*
 * Provides a Swing editor that draws an activity as a graph of node and arc items, lets the user
 * navigate, edit and run it, and reads and writes it as a zip archive. Toolbar actions, popup menu
 * items, the two name fields and the search dialog all report to one actionPerformed, which
 * dispatches on the event source by identity. The shared state is the root item, the current
 * container item, the inherited selection, the resource map and the modified flag, which also
 * drives the Save button. Saving writes activity.xml, resources, string data and the classes,
 * launch, state and version properties to a temporary archive, then swaps it in for the target
 * file. Loading reads a copy of the archive and restores the same parts in a fixed order. setFrame
 * must be called before using search, preferences or the path, prototype and class path dialogs,
 * and setRootItem before any string, launch or state dialog.
 */
package org.elvelia.pedagogica.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.elvelia.framework.domain.DomainVersionInfo;
import org.elvelia.framework.domain.Version;
import org.elvelia.loader.IDynamicLoader;
import org.elvelia.loader.ILauncher;
import org.elvelia.loader.base.DefaultLauncher;
import org.elvelia.loader.factory.DynamicLoaderFactory;
import org.elvelia.loader.factory.URIFactory;
import org.elvelia.loader.ui.ClassView;
import org.elvelia.loader.util.LoaderProperties;
import org.elvelia.loader.util.Transfer;
import org.elvelia.loader.xml.XMLDocument;
import org.elvelia.pedagogica.engine.Activity;
import org.elvelia.pedagogica.engine.ActivityNode;
import org.elvelia.pedagogica.engine.ActivityScript;
import org.elvelia.pedagogica.engine.ActivityVersion;
import org.elvelia.pedagogica.engine.NodeAccess;
import org.elvelia.pedagogica.ui.event.ActivityItemEvent;
import org.elvelia.pedagogica.ui.event.ActivityItemListener;
import org.elvelia.swing.Console;
import org.elvelia.swing.ErrorDialog;
import org.elvelia.swing.PathDialog;
import org.elvelia.swing.VariableDialog;
import org.elvelia.swing.beans.PropertyDialog;
import org.elvelia.swing.beans.PropertySheet;
import org.elvelia.swing.event.VariableEvent;
import org.elvelia.swing.event.VariableListener;
import org.elvelia.swing.map.ArcItem;
import org.elvelia.swing.map.MapEvent;
import org.elvelia.swing.map.MapItem;
import org.elvelia.swing.map.MapItemListener;
import org.elvelia.swing.map.MapView;
import org.elvelia.swing.map.NodeItem;
import org.elvelia.swing.text.TextWriter;
import org.w3c.dom.Document;

/**
 * Acts as the map view itself and as the listener for its own buttons, map events, item errors,
 * property changes, variable edits and console or view-editor state changes.
 */
public class ActivityView extends MapView implements ActionListener, ChangeListener, MapItemListener,
		ActivityItemErrorHandler, PropertyChangeListener, VariableListener {
	private static final long serialVersionUID = 1L;

	protected final static String baseTitle = "Activity Construction Editor - ";

	protected final static String VERSION_ENTRY = "version/version.properties";

	protected final static String CLASSES_ENTRY = "classes/classes.properties";

	protected final static String LAUNCH_ENTRY = "launch/launch.properties";

	protected final static String STATE_ENTRY = "classes/state.properties";

	protected final static String RESOURCE_PATH = "Resources/";

	protected final static String JAR_EXT = ".jar";

	protected final static String DIR_EXT = ".dir";

	/**
	 * Static, so the loader factory, its default loader and the launcher below are shared by every
	 * view in the JVM; main also gives the loader its code base from the command-line arguments.
	 */
	protected static DynamicLoaderFactory loaderFactory = new DynamicLoaderFactory();

	protected static IDynamicLoader classLoader = loaderFactory.getDefaultDynamicLoader();

	/**
	 * Starts a separate VM for runActivity, using launchProperties as its launch settings.
	 */
	protected static ILauncher launcher = new DefaultLauncher();

	/**
	 * Saved into and restored from the archive under LAUNCH_ENTRY, and edited through
	 * editLaunchDialog.
	 */
	protected LoaderProperties launchProperties = new LoaderProperties(false);

	/**
	 * Saved and restored under STATE_ENTRY, and edited through editStateDialog; on save its
	 * entries are also copied into the root's string variables.
	 */
	protected LoaderProperties stateProperties = new LoaderProperties(false);

	protected String platform = System.getProperty("os.name");

	protected String arch = System.getProperty("os.arch");

	protected String javaVersion = System.getProperty("java.version");

	protected Dimension preferredSize = new Dimension(800, 600);

	protected boolean debug = false;

	protected boolean ignoreCVS = true;

	protected String scriptType;

	protected long firstClick = 0;

	protected Color currentColor = Color.blue;

	protected ActivityNodeItem rootItem;

	protected NodeAccess nodeAccess;

	protected JPopupMenu controlMenu;

	protected Version version = new ActivityVersion();

	protected PropertySheet versionPanel = null;

	protected JPanel propertyPanel = new JPanel();

	protected JMenuItem saveAsItem;

	protected JMenuItem importItem;

	protected JMenuItem classPathItem;

	protected JMenuItem editItem;

	protected JMenuItem setPrototypeItem;

	protected JMenuItem editStringItem;

	protected JMenuItem editLaunchItem;

	protected JMenuItem editStateItem;

	protected JMenu versionMenu;

	protected JMenuItem activityVersionItem;

	protected JMenuItem versionEditItem;

	protected JButton selectButton;

	protected ActivityAction arcButton;

	protected ActivityAction nodeButton;

	protected ActivityAction startButton;

	protected ActivityAction runButton;

	protected ActivityAction stopButton;

	protected ActivityAction newButton;

	protected ActivityAction loadButton;

	protected ActivityAction saveAsButton;

	protected ActivityAction saveButton;

	protected ActivityAction upButton;

	protected ActivityAction downButton;

	protected ActivityAction copyButton;

	protected ActivityAction pasteButton;

	protected ActivityAction cutButton;

	protected ActivityAction deleteButton;

	protected ActivityAction varFindButton;

	protected ActivityAction findButton;

	protected ActivityAction prefButton;

	protected ButtonGroup selectGroup;

	protected JComponent buttonPanel;

	protected JLabel activityNameLabel;

	protected JTextField activityNameField;

	protected JLabel itemNameLabel;

	protected JCheckBox directorySaveCheckbox;

	protected JTextField itemNameField;

	protected JLabel startNameLabel;

	protected JLabel startName;

	protected JFrame frame;

	protected JDialog deleteDialog;

	protected JDialog versionDialog;

	protected JDialog versionEditDialog = null;

	protected PathDialog editPathDialog;

	protected StringDialog editStringDialog;

	protected StringDialog editLaunchDialog;

	protected StringDialog editStateDialog;

	protected PrototypeScriptDialog prototypeDialog;

	/**
	 * Holds the source of the event being handled, so actionPerformed can compare it against the
	 * stored actions and components; create methods reset it to selectButton.
	 */
	protected Object currentActionItem;

	protected NodeViewEditor viewEditor;

	/**
	 * Per-user settings directory under the home folder; setProperties creates it on demand before
	 * writing propertiesFile.
	 */
	protected File homeDirectory = new File(System.getProperty("user.home"), ".elvelia.org");

	protected LoaderProperties properties = new LoaderProperties(true);

	/**
	 * Marker beside the loaded archive ("name.lck"); load creates it and closeActivity deletes it
	 * and sets the field to null.
	 */
	protected File lockFile;

	protected File propertiesFile = new File(homeDirectory, "pedagogica.properties");

	protected RunActivity runActivity = new RunActivity();

	protected Vector listeners = new Vector();

	protected String javaHome = "";

	protected String text;

	protected String currentSelectedText = "";

	/**
	 * Maps archive entry names such as "Resources/pic.png" to the URL their bytes are read from on
	 * save. The same table backs importsList and importFilter, so deletions in the import dialog
	 * act on it directly.
	 */
	protected Hashtable resourceData = new Hashtable();

	protected ImportsList importsList = new ImportsList(resourceData);

	protected JFileChooser loadFileChooser = null;

	protected JFileChooser importFileChooser = null;

	protected JFileChooser saveFileChooser = null;

	protected ActivityFileFilter fileFilter = new ActivityFileFilter(this);

	protected ImportFileFilter importFilter = new ImportFileFilter(this, resourceData);

	/**
	 * Reusable buffer that getNodeList empties and hands to the container item to fill, so callers
	 * get the same Vector each time.
	 */
	protected Vector nodeViewList = new Vector();

	protected ActivitySearch search;

	protected PropertyDialog preferences;

	protected Process process;

	protected Exception searchException = new Exception();

	/**
	 * Set by almost every edit path and cleared only by a completed save, newActivity or a
	 * successful load; closeActivity uses it to decide whether to prompt.
	 */
	protected boolean modified = false;

	protected Console consoleText = new Console();

	protected PrintWriter printWriter = new PrintWriter(new TextWriter(consoleText));

	protected ActivityHandler handler = null;

	/**
	 * Placeholder activity used for openInput and showError while no root item exists, such as
	 * during load and import errors.
	 */
	protected Activity bootActivity = new Activity();

	protected JDialog classPathDialog = new JDialog(frame, true);

	protected ClassView classView = new ClassView(true);

	protected LoaderProperties classesProperties = new LoaderProperties(false);

	/**
	 * Directory names skipped when zipping a directory back into an archive; while it is
	 * non-empty, deleteAll keeps the top directory it empties.
	 */
	protected Map specialDirectoryMap = new HashMap();
	
	/**
	 * Cache folder for activities, taken from the loader cache in the constructor and
	 * canonicalised when the load chooser is first built.
	 */
	protected File defaultDirectory = null;

	protected Transfer transfer = new Transfer();

	/**
	 * Adds one icon-only button per action to the toolbar, and keeps each action in a field so
	 * actionPerformed can match the event source against it. Must run before anything that enables
	 * or disables those actions.
	 */
	void setupActions(JToolBar toolBar) {
		Insets margin = new Insets(1, 1, 1, 1);
		// Select is kept as the button itself rather than its action, because createArcItem and
		// createNodeItem call setSelected on it to return to select mode.
		ActivityAction action = new ActivityAction(this, "select.gif", "Select Item", "Select");
		selectButton = new JActionButton(action);
		selectButton.setMargin(margin);
		selectButton.setText(null);
		toolBar.add(selectButton);

		nodeButton = new ActivityAction(this, "node.gif", "Create Node Item", "Create Node");
		JButton button = new JActionButton(nodeButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		arcButton = new ActivityAction(this, "arc.gif", "Create Arc Item", "Create Arc");
		button = new JActionButton(arcButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		startButton = new ActivityAction(this, "start.gif", "Set Start Node", "Set Start");
		button = new JActionButton(startButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);
		toolBar.addSeparator();

		runButton = new ActivityAction(this, "run.gif", "Run Activity", "Run");
		button = new JActionButton(runButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		stopButton = new ActivityAction(this, "stop.gif", "Stop Activity", "Stop");
		button = new JActionButton(stopButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);
		toolBar.addSeparator();

		newButton = new ActivityAction(this, "new.gif", "New Activity", "New");
		button = new JActionButton(newButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		loadButton = new ActivityAction(this, "load.gif", "Load Activity", "Load..");
		button = new JActionButton(loadButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		saveButton = new ActivityAction(this, "save.gif", "Save Activity", "Save");
		button = new JActionButton(saveButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		saveAsButton = new ActivityAction(this, "saveas.gif", "Save Activity As ", "Save As");
		button = new JActionButton(saveAsButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);
		toolBar.addSeparator();

		copyButton = new ActivityAction(this, "copy.gif", "Copy Selected", "Copy");
		button = new JActionButton(copyButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		pasteButton = new ActivityAction(this, "paste.gif", "Paste", "Paste");
		button = new JActionButton(pasteButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		cutButton = new ActivityAction(this, "cut.gif", "Cut Selected", "Cut");
		button = new JActionButton(cutButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		deleteButton = new ActivityAction(this, "delete.gif", "Delete Selected", "Delete");
		button = new JActionButton(deleteButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);
		toolBar.addSeparator();

		downButton = new ActivityAction(this, "down.gif", "Descend Into Node", "Descend");
		button = new JActionButton(downButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		upButton = new ActivityAction(this, "up.gif", "Ascend From Node", "Ascend");
		button = new JActionButton(upButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		findButton = new ActivityAction(this, "find.gif", "Search and Replace", "Search and Replace");
		button = new JActionButton(findButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		varFindButton = new ActivityAction(this, "varfind.gif", "Find String Variable", "Find String Variable");
		button = new JActionButton(varFindButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		prefButton = new ActivityAction(this, "preferences.gif", "Preferences", "Preferences");
		button = new JActionButton(prefButton);
		button.setMargin(margin);
		button.setText(null);
		toolBar.add(button);

		// Registers the view for its own map item events, so selection, move, open, create, popup
		// and delete all reach the mapItem methods below.
		addMapItemListener(this);
	}

	/**
	 * Builds the components, menu and toolbar, wires every listener to this view, and prepares the
	 * default directory. Dialogs that need a frame are created later, in setFrame.
	 */
	public ActivityView() {
		// The cache file for the fixed URI "Activity" becomes the starting folder for the load,
		// save and import choosers, and is created if absent.
		defaultDirectory = classLoader.getCache().getCacheFile(URI.create("Activity"), false);
		if(!defaultDirectory.exists()) defaultDirectory.mkdirs();
		handler = new ActivityHandler(this);
		try {
			String platform = System.getProperty("os.name");
			// The look and feel is chosen only for these exact os.name values; any other platform
			// keeps the default, and a failure is printed and ignored.
			if (platform.equals("Windows 95") || platform.equals("Windows 98") || platform.equals("Windows NT") || platform.equals("Windows 2000")) {
				String cn = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
				UIManager.setLookAndFeel(cn);
			} else if (platform.equals("Mac OS")) {
				String cn = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
				UIManager.setLookAndFeel(cn);
			}
		} catch (Exception e) {
			System.out.println("Setting look and feel failed: " + e.toString());
		}

		setPreferredSize(preferredSize);

		viewEditor = new NodeViewEditor();
		handler.setViewEditor(viewEditor);

		setLayout(null);

		controlMenu = new JPopupMenu();
		// Replaces the panel created by the field initializer, so only this instance holds the
		// name fields and start label.
		propertyPanel = new JPanel();

		saveAsItem = new JMenuItem("Save As...");
		classPathItem = new JMenuItem("Edit Class Path...");
		importItem = new JMenuItem("Import");
		editItem = new JMenuItem("Edit View");
		setPrototypeItem = new JMenuItem("Set Prototype...");
		editStringItem = new JMenuItem("Edit Strings...");
		editLaunchItem = new JMenuItem("Edit Launch Properties...");
		editStateItem = new JMenuItem("Edit State Properties...");
		versionMenu = new JMenu("Versions");
		activityVersionItem = new JMenuItem("Activity Version");
		versionEditItem = new JMenuItem("Edit Activity Version...");

		JToolBar toolBar = new JToolBar();
		// Fills the action fields; the setEnabled calls below would fail with null fields if this
		// ran later.
		setupActions(toolBar);
		buttonPanel = toolBar;

		selectGroup = new ButtonGroup();

		activityNameLabel = new JLabel(" Activity Name: ");
		activityNameField = new JTextField();
		itemNameLabel = new JLabel(" Item Name: ");
		itemNameField = new JTextField();
		startNameLabel = new JLabel("Start Node: ");
		startName = new JLabel();

		saveFileChooser = new JFileChooser();
		directorySaveCheckbox = new JCheckBox("Directory Save");

		controlMenu.add(saveAsItem);
		controlMenu.addSeparator();
		controlMenu.add(importItem);
		controlMenu.add(classPathItem);
		controlMenu.add(editStringItem);
		controlMenu.add(editLaunchItem);
		controlMenu.add(editStateItem);
		controlMenu.addSeparator();
		controlMenu.add(editItem);
		controlMenu.add(setPrototypeItem);
		controlMenu.addSeparator();
		controlMenu.add(versionMenu);
		versionMenu.add(activityVersionItem);
		versionMenu.add(versionEditItem);

		// Initial state: Save waits for a modification, Stop for a run, and the variable search
		// for selected script text.
		saveButton.setEnabled(false);
		stopButton.setEnabled(false);
		varFindButton.setEnabled(false);

		propertyPanel.setLayout(new BoxLayout(propertyPanel, BoxLayout.X_AXIS));
		propertyPanel.add(activityNameLabel);
		propertyPanel.add(activityNameField);
		propertyPanel.add(itemNameLabel);
		propertyPanel.add(itemNameField);
		propertyPanel.add(startNameLabel);
		propertyPanel.add(startName);

		saveFileChooser.setMultiSelectionEnabled(false);
		saveFileChooser.setFileFilter(fileFilter);
		saveFileChooser.setCurrentDirectory(defaultDirectory);

		saveAsItem.addActionListener(this);
		importItem.addActionListener(this);
		classPathItem.addActionListener(this);
		editItem.addActionListener(this);
		setPrototypeItem.addActionListener(this);
		editStringItem.addActionListener(this);
		editLaunchItem.addActionListener(this);
		editStateItem.addActionListener(this);
		activityVersionItem.addActionListener(this);
		versionEditItem.addActionListener(this);
		activityNameField.addActionListener(this);
		itemNameField.addActionListener(this);

		// View-editor changes arrive in stateChanged, where any source other than the console
		// marks the activity modified.
		viewEditor.addChangeListener(this);

		// Built once here and reused by deleteSelectedItems, which reads the editor's confirm flag
		// after showing it.
		deleteDialog = viewEditor.createDeleteWarningDialog("The selected item(s) will be deleted. Are you sure?");

		// Registers one ignored directory name, which makes ignoringDirectories true for the life
		// of the view.
		addIgnoreDirectory(new File("CVS"));

		// The console fires a change when its process changes, which is how stateChanged
		// re-enables Run after a run ends.
		consoleText.addChangeListener(this);
	}

	/**
	 * Stores the script text selected in an editor for use as the next search string; null becomes
	 * "".
	 */
	public void scriptTextSelected(String text) {
		currentSelectedText = (text == null) ? "" : text;
		// The variable-search action is enabled only for non-empty text. The line after
		// dereferences search, so setFrame must have run first.
		varFindButton.setEnabled(currentSelectedText.length() > 0);
		if (!search.isVisible()) {
		}
	}

	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Returns the engine object behind the root item, or null when no activity is open.
	 */
	protected Activity getActivity() {
		if (rootItem != null) {
			return (Activity) rootItem.getNode();
		}
		return null;
	}

	/**
	 * Binds the view to its window and creates the frame-owned dialogs. The title shows the chosen
	 * save file, or "New Activity" when none is chosen; it is not set when frame is null.
	 */
	public void setFrame(JFrame frame) {
		this.frame = frame;
		// The search dialog reports back through actionPerformed with commands "search", "goto"
		// and "replace".
		search = new ActivitySearch(frame);
		search.addActionListener(this);
		Activity activity = getActivity();
		if (activity != null) {
			// Preferences can only be built around an existing activity; otherwise the Preferences
			// action creates the dialog later.
			preferences = new PropertyDialog(frame, activity, "Activity Preferences");
		}
		findButton.setEnabled(true);
		if (frame instanceof JFrame) {
			String title = "New Activity";
			Object title1 = saveFileChooser.getSelectedFile();
			if( title1 instanceof File ){
				title = ((File)title1).toString();
			}
			frame.setTitle(baseTitle + title);
		}
		editPathDialog = new PathDialog(frame);
		prototypeDialog = new PrototypeScriptDialog(frame);
		// The class path dialog uses DO_NOTHING_ON_CLOSE with this adapter, so closing only hides
		// it and the same dialog and ClassView are reused on the next show.
		WindowAdapter closer = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				classPathDialog.setVisible(false);
			}
		};
		classPathDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		classPathDialog.addWindowListener(closer);
		classPathDialog.setSize(600, 600);
		classPathDialog.getContentPane().add(classView, BorderLayout.CENTER);
	}

	/**
	 * Returns false when the user cancels or closes the save prompt, or when the save does not
	 * complete. Otherwise the lock is removed and the editor state and resources are cleared. Item
	 * numbering is reset after the container and root are cleared.
	 */
	public boolean closeActivity() {
		// An unmodified activity closes without a prompt; a No answer skips saving and closes
		// anyway.
		if (getModified()) {
			String[] options = { "The current activity has changed.", "Do you want to save the changes?" };
			int result = JOptionPane.showConfirmDialog(this, options, "Save changes?", JOptionPane.YES_NO_CANCEL_OPTION);
			switch (result) {
			case JOptionPane.CANCEL_OPTION:
			case JOptionPane.CLOSED_OPTION:
				return false;
			case JOptionPane.YES_OPTION:
				// saveActivity leaves modified true when the user cancels the file chooser or the
				// save throws. For example, choosing Yes on a never-saved activity and then
				// cancelling the chooser returns false and keeps the activity open.
				saveActivity();
				if (getModified()) {
					return false;
				}
				break;
			case JOptionPane.NO_OPTION:
			default:
			}
		}
		// Drops this editor's claim on the archive so another load of the same file is not
		// blocked.
		if( lockFile instanceof File ){
			lockFile.delete();
			lockFile = null;
		}
		ActivityNodeItem.resetItemNumber();
		saveFileChooser.setSelectedFile(null);
		viewEditor.reset();
		// The current container is deleted before the resources, container and root references are
		// cleared.
		if( containerItem instanceof ActivityNodeItem ){
			((ActivityNodeItem) containerItem).delete();
		}
		resourceData.clear();
		setContainerItem(null);
		setRootItem(null);
		ActivityNodeItem.setItemNumber(0);
		return true;
	}

	/**
	 * Reloads the settings file on every call; a missing or unreadable file is ignored and the
	 * current contents are returned. Names are shown only when show.names is exactly "true".
	 */
	public LoaderProperties getProperties() {
		try {
			properties.load(propertiesFile);
			// Any value other than "true", including absent, turns name display off.
			viewEditor.setShowNames(properties.getProperty("show.names", "false").equals("true"));
		} catch (IOException e) {
		}
		return properties;
	}

	/**
	 * Writes the shared properties object to propertiesFile, creating the home directory first;
	 * I/O errors are dropped.
	 */
	public void setProperties(LoaderProperties props) {
		try {
			if (!homeDirectory.exists()) {
				homeDirectory.mkdirs();
			}
			properties.save(propertiesFile);
		} catch (IOException e) {
		}
	}

	public NodeViewEditor getNodeViewEditor() {
		return viewEditor;
	}

	public void setContainerItem( ActivityNodeItem node ){
		setContainerItem(node, true);
	}
	
	/**
	 * Switches the displayed level, optionally keeping the selection, which searchGoTo does. It
	 * also refreshes the start label.
	 */
	public void setContainerItem(ActivityNodeItem node, boolean clearSelected) {
		super.setContainerItem(node, clearSelected);
		// Only activity node items get this view as their error handler, which routes item errors
		// to itemError.
		if( containerItem instanceof ActivityNodeItem ){
			((ActivityNodeItem) containerItem).setErrorHandler(this);

			// The first node item in the container is shown as the start node, because the Start
			// action moves the chosen node to index 0.
			if (containerItem.getNodeItems().size() > 0) {
				Vector nodes = containerItem.getNodeItems();
				ActivityNodeItem firstNode = (ActivityNodeItem) nodes.firstElement();
				startName.setText(firstNode.getName());
			} else {
				startName.setText("<No nodes>");
			}
		}
	}

	/**
	 * Makes the node the activity root. A null node only clears the field and leaves the dialogs
	 * and fields as they were.
	 */
	public void setRootItem(ActivityNodeItem node) {
		this.rootItem = node;
		// Per-root dialogs are rebuilt here, so editStringDialog exists only once a root has been
		// set; the search and variable actions rely on it.
		if (node != null) {
			nodeAccess = rootItem.getNodeAccess();
			saveFileChooser.setName(node.getName() + JAR_EXT);
			// The string dialog edits the root's own string variables, and its edits mark the
			// activity modified through the variable listener methods.
			editStringDialog = new StringDialog(frame, rootItem.getStringVariables());
			editStringDialog.addVariableListener(this);
			// The launch and state dialogs edit the view's properties objects, which survive a
			// root change, and are not marked as Java variables.
			editLaunchDialog = new StringDialog(frame, launchProperties);
			((VariableDialog) editLaunchDialog).setJavaVariable(false);
			editStateDialog = new StringDialog(frame, stateProperties);
			((VariableDialog) editStateDialog).setJavaVariable(false);
			activityNameField.removeActionListener(this);
			activityNameField.setText(node.getName());
			setItemName(rootItem.getName());
			activityNameField.addActionListener(this);
			if (frame instanceof JFrame) {
				Object title = saveFileChooser.getSelectedFile();
				if( title instanceof File ){
					frame.setTitle(baseTitle + saveFileChooser.getSelectedFile().toString());
				}
			}
		}
	}

	public ActivityNodeItem getRootItem() {
		return rootItem;
	}

	/**
	 * Starts an empty activity with a fresh version and an ECMA script root, shows it as the
	 * container and clears the modified flag. Resources are cleared by closeActivity, which the
	 * New action calls first.
	 */
	public void newActivity() {
		version = new ActivityVersion();
		// The root has a null parent, so updateButtonStates leaves Ascend disabled at this level.
		setRootItem(new ActivityNodeItem(null, viewEditor, "ECMA", this));
		setContainerItem(rootItem);
		if (frame instanceof JFrame) {
			frame.setTitle(baseTitle + "New Activity");
		}
		notifyActivityItemListeners(rootItem, true);
		setModified(false);
	}

	public String getJavaHome() {
		return javaHome;
	}

	public void setJavaHome(String path) {
		this.javaHome = path;
		if (viewEditor instanceof NodeViewEditor) {
			((NodeViewEditor) viewEditor).setJavaHome(javaHome);
		}
	}

	/**
	 * Returns the shared nodeViewList filled with the container's nodes, or null when no container
	 * is shown.
	 */
	public Vector getNodeList() {
		// Emptied first because the same Vector is reused on every call.
		nodeViewList.removeAllElements();
		if (containerItem instanceof ActivityNodeItem) {
			return ((ActivityNodeItem) containerItem).getNodeList(nodeViewList);
		}
		return null;
	}

	/**
	 * Marks the node as start in the engine only; the on-screen order and label are handled by the
	 * Start action.
	 */
	public void setStartNode(ActivityNodeItem item) {
		((ActivityNode) item.getNode()).setStartNode();
	}

	protected void copySelectedItems() {
	}

	protected void cutSelectedItems() {
	}

	protected void pasteItems() {

	}

	/**
	 * Deletes every selected item after the user confirms, then clears the selection and notifies
	 * listeners with the container as the current item.
	 */
	public void deleteSelectedItems() {
		if( containerItem instanceof ActivityNodeItem ){
			// Resetting the flag first stops a confirmation from an earlier delete from carrying
			// over.
			viewEditor.setDeleteConfirmed(false);
			deleteDialog.setVisible(true);
			// The flag is read right after setVisible(true) returns, so it reflects the user's
			// answer in the warning dialog.
			if (viewEditor.isDeleteConfirmed()) {

				int size = selected.size();
				for (int i = 0; i < size; i++) {
					ActivityItem item = (ActivityItem) selected.elementAt(i);
					item.delete();
				}
				if (size > 0) {
					setModified(true);
				}
				// With the selection empty, getCurrentItem returns the container, so listeners are
				// told about the container.
				setSelected(null, false);
				notifyActivityItemListeners(getCurrentItem(), true);
			}
		}
	}

	public JPanel getPropertyPanel() {
		return propertyPanel;
	}

	public JComponent getButtonPanel() {
		return buttonPanel;
	}

	public String getItemName() {
		return (itemNameField.getText());
	}

	public void setItemName(String itemName) {
		itemNameField.setText(itemName);
	}

	public JTextArea getConsoleText() {
		return consoleText;
	}

	public boolean getModified() {
		return modified;
	}

	/**
	 * Keeps the Save action enabled exactly while there are unsaved changes.
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
		saveButton.setEnabled(modified);
	}

	public void variableValueChanged(VariableEvent evt) {
		setModified(true);
	}

	public void variableNameChanged(VariableEvent ev) {
		setModified(true);
	}

	/**
	 * Property changes from editStringDialog count only when the property name is
	 * VARIABLE_CHANGED; a change from any other source always marks the activity modified.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() == editStringDialog) {
			if (evt.getPropertyName() == "VARIABLE_CHANGED") {
				setModified(true);
			}
		} else {
			setModified(true);
		}
	}

	/**
	 * Saves pending changes, then starts the saved archive in a separate VM through the launcher.
	 * If no file has ever been chosen and the chooser is cancelled, nothing is started.
	 */
	public void runActivity() {
		saveActivity();
		Object scriptFileObj = saveFileChooser.getSelectedFile();
		// Matches what main parses: for a saved "/work/quiz.jar", the VM gets {"-start",
		// "/work/quiz.jar"}.
		String[] args = { "-start", "" };
		if (scriptFileObj instanceof File) {
			File scriptFile = (File)scriptFileObj;
			args[args.length - 1] = scriptFile.toString();	
			launcher.setLaunchProperties(launchProperties);
			process = launcher.invokeVM("org.elvelia.pedagogica.ui.RunActivity", args);
			// The console now follows the process; when its process is cleared, stateChanged
			// restores the Run and Save controls.
			consoleText.setProcess(process);
		}
	}

	/**
	 * Matches by simple name only, so an ignored name is skipped at any depth of the tree.
	 */
	protected boolean ignoreSpecialDirectories(File file) {
		return specialDirectoryMap.get(file.getName()) != null;
	}

	protected boolean ignoringDirectories() {
		return specialDirectoryMap.size() > 0;
	}

	/**
	 * Stored by name, so registering the same name twice keeps one entry.
	 */
	protected void addIgnoreDirectory(File file) {
		specialDirectoryMap.put(file.getName(), file);
	}

	/**
	 * Recursively copies a directory tree into the zip, naming entries relative to the top with
	 * '/' separators. For top/a/b.txt with path "", the entry is "a/b.txt".
	 */
	protected void loadFromFiles(ZipOutputStream zipOutput, File dir, String path) {
		// listFiles returns null for a path that is not a readable directory, which is skipped.
		File[] files = dir.listFiles();
		if (files == null || ignoreSpecialDirectories(dir)) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			String entryname = file.getName();
			// At the top level path is "", so entries carry no leading separator.
			if (path.length() > 0) {
				entryname = path + "/" + entryname;
			}
			if (file.isDirectory()) {
				loadFromFiles(zipOutput, file, entryname);
			} else {
				try {
					InputStream input = new FileInputStream(file);
					ZipEntry entry = new ZipEntry(entryname);
					zipOutput.putNextEntry(entry);
					transfer.transfer(input, zipOutput, false);
					input.close();
					zipOutput.closeEntry();
				} catch (Exception ex) {
					// A file that cannot be read or added is printed and skipped, and the rest of
					// the tree is still written.
					System.out.println(ex);
				}
			}
		}
	}

	/**
	 * Packs an unpacked activity folder (one holding activity.xml) into a jar beside it and
	 * returns that jar. It returns the folder itself when it is not an activity, the user declines
	 * the overwrite, or zipping fails.
	 */
	protected File loadFromDirectory(File directory) {
		File loadFile = directory;
		File indexFile = new File(directory, "activity.xml");
		if (indexFile.exists()) {
			// For "/p/quiz.jar.dir" the ".dir" is stripped, giving "/p/quiz.jar", which already
			// ends in ".jar"; for "/p/quiz.dir" the result is "/p/quiz.jar".
			String filename = directory.getAbsolutePath();
			if (filename.endsWith(DIR_EXT)) {
				filename = filename.substring(0, filename.length() - DIR_EXT.length());
			}
			if (!filename.endsWith(JAR_EXT)) {
				filename += JAR_EXT;
			}
			loadFile = new File(filename);
			int result = JOptionPane.YES_OPTION;
			if (loadFile.exists()) {
				String message = loadFile.getName() + " exists. Overwrite?";
				// A No, Cancel or closed dialog all leave result unequal to YES_OPTION, and the
				// folder is returned unchanged.
				result = JOptionPane.showConfirmDialog(this, message);
			}
			if (result == JOptionPane.YES_OPTION) {
				try {
					FileOutputStream out = new FileOutputStream(loadFile);
					ZipOutputStream zipOut = new ZipOutputStream(out);
					loadFromFiles(zipOut, directory, "");
					zipOut.close();
					return loadFile;
				} catch (Exception ex) {
					// Returning the folder makes the Load action skip it, since it loads only
					// non-directories.
					return directory;
				}
			}
		}
		return directory;
	}

	/**
	 * Empties a directory tree. Subdirectories are emptied by recursion and then deleted by the
	 * file.delete() call that follows, while the top directory is kept whenever any ignored names
	 * are registered.
	 */
	private void deleteAll(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				deleteAll(file);
			}
			file.delete();
		}
		// Applies only to the directory passed in from saveAsDirectory; nested directories are
		// removed whatever this returns.
		if (!ignoringDirectories()) {
			dir.delete();
		}
	}

	/**
	 * Extracts every zip entry under destDir, creating parent folders as needed. An entry that
	 * fails to extract is skipped.
	 */
	protected void saveAsFiles(File destDir, ZipFile zipFile) {
		Enumeration entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			File file = new File(destDir, entry.getName());
			try {
				// An entry whose canonical path falls outside destDir is skipped; "../x.txt"
				// resolves above destDir and is not written.
				String basePath = destDir.getCanonicalPath() + File.separator;
				if (!file.getCanonicalPath().startsWith(basePath)) {
					continue;
				}
				File dir = file.getParentFile();
				// Parent folders are created because zip entries such as "Resources/a.png" can
				// arrive before any entry for their directory.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				InputStream input = zipFile.getInputStream(entry);
				OutputStream output = new FileOutputStream(file);
				transfer.transfer(input, output);
			} catch (java.io.IOException ex) {
			}
		}
	}

	/**
	 * Also writes the saved jar out as a folder named after it plus ".dir", replacing the previous
	 * copy. The result can be loaded again through loadFromDirectory.
	 */
	protected void saveAsDirectory(File directory) {
		// For "/p/quiz.jar" the folder is "/p/quiz.jar.dir"; loadFromDirectory maps it back to
		// "/p/quiz.jar".
		File saveFile = new File(directory.getAbsolutePath() + DIR_EXT);
		if (saveFile.exists() && saveFile.isDirectory()) {
			deleteAll(saveFile);
		}
		// The emptied directory is still there when deleteAll keeps it because ignore directories
		// are registered; the entries are extracted into it then too.
		if (saveFile.isDirectory() || saveFile.mkdir()) {
			try {
				// Reads back the archive just written by save, so the folder holds the same
				// entries as the jar.
				ZipFile zipFile = new ZipFile(directory);
				saveAsFiles(saveFile, zipFile);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Writes only when there are changes. With no file chosen yet, saveAsActivity receives null
	 * and prompts for one.
	 */
	public void saveActivity() {
		if (getModified()) {
			saveAsActivity(saveFileChooser.getSelectedFile());
		}
	}

	/**
	 * Saves to the given file, or asks for one when it is null; the optional folder copy follows
	 * the Directory Save checkbox. Any Throwable ends in an error dialog instead of propagating,
	 * so callers learn of failure only through getModified.
	 */
	public void saveAsActivity(File saveFile) {
		try {
			int returnVal = 0;

			if (saveFile == null) {
				// The checkbox starts from Activity.directorySave each time the dialog opens, and
				// is detached afterwards so other dialogs of this chooser do not show it.
				directorySaveCheckbox.setSelected(Activity.directorySave);
				saveFileChooser.setAccessory(directorySaveCheckbox);
				returnVal = saveFileChooser.showSaveDialog(this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					saveFile = saveFileChooser.getSelectedFile();
				}
				saveFileChooser.setAccessory(null);
				if (saveFile == null) {
					return;
				}
			}

			save(saveFile);
			// Reads the checkbox's last state even when a file was passed in and no dialog was
			// shown.
			if (directorySaveCheckbox.isSelected()) {
				saveAsDirectory(saveFile);
			}
			// The title uses the chooser's selected file, which load or the save dialog set.
			if (frame instanceof JFrame) {
				frame.setTitle(baseTitle + saveFileChooser.getSelectedFile().toString());
			}
		} catch (Throwable t) {
			ErrorDialog eDialog = new ErrorDialog(frame, "An error was thrown while trying to save your activity. This is a serious problem.  Please save the details so we can fix the problem", t, true);
			eDialog.setSize(600, 400);
			eDialog.setVisible(true);
		}
	}

	/**
	 * Selects the item that reported an error and tells listeners, so its details are shown.
	 */
	public void itemError(ActivityItem item) {
		setSelected((MapItem) item, false);
		notifyActivityItemListeners(getCurrentItem(), true);
	}

	/**
	 * Shows one search hit: an item hit switches to the item's parent level without clearing the
	 * selection, highlights it and selects it, and a string hit goes to the string dialog. A null
	 * result only repaints.
	 */
	protected void searchGoTo(ActivitySearchResult result) {
		if (result instanceof ActivitySearchResult) {
			ActivityItem item = result.getActivityItem();
			String value = result.getStringItem();
			if (item instanceof ActivityItem) {
				// Switches levels only when needed, so hits in the current container keep the view
				// as it is.
				if (item.getParentNode() != containerItem) {
					setContainerItem(item.getParentNode(), false);
				}
				result.highlight();
				setSelected((MapItem) item, false);
				notifyActivityItemListeners(getCurrentItem(), true);
			}
			else if( value instanceof String ){
				editStringDialog.showSearchResult(result);
			}
		}
		repaint();
	}

	/**
	 * Gives the search dialog its scope. A local search over a searchable current item covers that
	 * item only; otherwise it covers the whole root and the string variables.
	 */
	protected void updateSearchItems() {
		Vector searchItems = new Vector();
		// With an empty selection the current item is the container, so a local search covers the
		// whole shown level.
		if (search.isLocalSearch() && getCurrentItem() instanceof SearchableItem) {
			searchItems.addElement(getCurrentItem());
		} else {
			searchItems.addElement(rootItem);
			searchItems.addElement(editStringDialog);
		}
		search.setSearchItems(searchItems);
	}

	/**
	 * Dispatches every action of the editor. Afterwards, whatever branch ran, the node list is
	 * pushed to the view editor if a container is shown, and the view is repainted. Early returns
	 * in the Load and New branches skip that tail.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Sources are compared by identity with the stored actions, menu items, name fields and
		// the search dialog; an unknown source only runs the shared tail.
		currentActionItem = evt.getSource();
		if (currentActionItem == arcButton) {
			clearSelected();
			setCreatingArc(true);
		} else if (currentActionItem == nodeButton) {
			clearSelected();
			setCreatingNode(true);
		} else if (currentActionItem == downButton) {
			if (selected.size() > 0) {
				ActivityItem item = (ActivityItem) selected.firstElement();
				if (item instanceof ActivityNodeItem) {
					setContainerItem((ActivityNodeItem) item);
				}
			}
		} else if (currentActionItem == upButton) {
			// Ascend works only with nothing selected, and casts the container, so a container
			// must be shown.
			if (selected.size() == 0) {
				setContainerItem(((ActivityNodeItem) containerItem).getParentNode());
			}
		} else if (currentActionItem == findButton) {
			updateSearchItems();
			search.setSearchString(currentSelectedText);
			search.setVisible(true);
			// The string dialog's modify dialog is non-modal while search is open and modal when
			// opened from the variable search or Edit Strings.
			editStringDialog.setModifyDialogModal(false);
		} else if (currentActionItem == varFindButton) {
			editStringDialog.setModifyDialogModal(true);
			((VariableDialog) editStringDialog).showSelectedVariable(currentSelectedText);
		} else if (currentActionItem == startButton) {
			// Start needs exactly one selected node that has a parent; the root can never be made
			// the start node.
			if (selected.size() == 1) {
				ActivityItem item = (ActivityItem) selected.firstElement();
				if (item instanceof ActivityNodeItem) {
					ActivityNodeItem node = (ActivityNodeItem) item;
					ActivityNodeItem parent = node.getParentNode();
					if( parent instanceof ActivityNodeItem ){
						Vector items = ((MapItem)parent).getNodeItems();
						// Moving the node to index 0 is what setContainerItem and createNodeItem
						// read as the start node.
						if (items.contains(node)) {
							items.removeElement(node);
							items.insertElementAt(node, 0);
							((ActivityNode) node.getNode()).setStartNode();
							setModified(true);
	
							startName.setText(node.getName());
						}
					}
				}	
			}
		} else if (currentActionItem == loadButton) {
			loadFileChooser = getLoadFileChooser();
			int returnVal = loadFileChooser.showOpenDialog(this);
			// Any answer other than APPROVE_OPTION (value 0) cancels. The open activity is closed
			// only after a file is chosen, and a refused close also cancels.
			if (returnVal != 0) {
				return;
			} else if (!closeActivity()) {
				return;
			}
			File loadFile = loadFileChooser.getSelectedFile();
			// An unpacked ".dir" folder is first packed into a jar; if it stays a folder, the
			// check below skips loading.
			if (loadFile.isDirectory() && loadFile.getName().endsWith(DIR_EXT)) {
				loadFile = loadFromDirectory(loadFile);
			}
			// The modified flag is cleared only after the load attempt, even when load reported an
			// error.
			if (loadFile.exists() && !loadFile.isDirectory()) {
				load(loadFile);
				setModified(false);
			}
		} else if (currentActionItem == saveAsButton) {
			saveAsActivity(null);
		} else if (currentActionItem == saveButton) {
			saveActivity();
		} else if (currentActionItem == newButton) {
			if (!closeActivity()) {
				return;
			}
			newActivity();
		} else if (currentActionItem == saveAsItem) {
			saveAsActivity(null);
		} else if (currentActionItem == runButton) {
			// Listeners are told the current item changed before saving and launching. Save
			// controls stay disabled until Stop or the console reports that the process ended.
			notifyActivityItemListeners(getCurrentItem(), true);
			runActivity();
			runButton.setEnabled(false);
			saveButton.setEnabled(false);
			saveAsButton.setEnabled(false);
			saveAsItem.setEnabled(false);
			stopButton.setEnabled(true);
		} else if (currentActionItem == stopButton) {
			// Clearing the console's process applies only if a run was started; the controls are
			// restored either way.
			if( process instanceof Process ){
				consoleText.setProcess(null);
			}
			runButton.setEnabled(true);
			saveButton.setEnabled(getModified());
			saveAsButton.setEnabled(true);
			saveAsItem.setEnabled(true);
			stopButton.setEnabled(false);
		} else if (currentActionItem == deleteButton) {
			deleteSelectedItems();
		} else if (currentActionItem == copyButton) {
			copySelectedItems();
		} else if (currentActionItem == cutButton) {
			cutSelectedItems();
		} else if (currentActionItem == pasteButton) {
			pasteItems();
		} else if (currentActionItem == importItem) {
			if (importFileChooser == null) {
				importFileChooser = new JFileChooser();
				importFileChooser.setMultiSelectionEnabled(true);
				importFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				importFileChooser.setFileFilter(importFilter);
				importFileChooser.setCurrentDirectory(defaultDirectory);
				importFileChooser.setAccessory(importsList);
			}
			// Refreshes the list of existing imports before the chooser opens.
			importsList.update(resourceData.size() > 0);

			int returnValue = importFileChooser.showDialog(this, "Import Resources");
			boolean filesAdded = false;
			if (returnValue == JFileChooser.APPROVE_OPTION) {
				File[] files = importFileChooser.getSelectedFiles();
				for (int i = 0; i < files.length; i++) {
					// Each import is keyed "Resources/" plus the bare file name, so
					// "/home/u/pic.png" becomes "Resources/pic.png"; a second file with the same
					// name replaces the first.
					String name = RESOURCE_PATH + files[i].getName();
					try {
						resourceData.put(name, files[i].toURL());
					} catch (Exception ex) {
						((ActivityScript) bootActivity).showError(ex);
					}
				}
				importFileChooser.setFileFilter(importFileChooser.getAcceptAllFileFilter());
				importFileChooser.setFileFilter(importFilter);
				filesAdded = files.length > 0;
			}

			// True when files were added or imports were deleted from the list while the dialog
			// was open, as traced in ImportsList.update.
			if (importsList.update(filesAdded)) {
				setModified(true);
			}
		} else if (currentActionItem == classPathItem) {
			classView.updateLists();
			// The class path dialog was created modal, so this call blocks and the modified check
			// below runs after it closes.
			classPathDialog.show();
			if (classView.isModified()) {
				setModified(true);
			}
			classView.setModified(false);
		} else if (currentActionItem == editItem) {
			ActivityItem item = getCurrentItem();
			if (item instanceof ActivityNodeItem) {
				ActivityNodeItem nodeItem = (ActivityNodeItem) item;
				ActivityNode node = viewEditor.getNode();
				// The editor's previous node view is saved before the editor switches to another
				// node, so pending view edits are kept.
				if (node instanceof ActivityNode && node != nodeItem.getNode()) {
					viewEditor.saveView();
				}
				viewEditor.setNodeItem(nodeItem);
				viewEditor.setVisible(true);
			}
		} else if (currentActionItem == activityVersionItem) {
			versionPanel = new PropertySheet(version, "Activity Version", false);
			versionDialog = new JDialog(frame, "Activity Version");
			versionDialog.getContentPane().add(versionPanel);
			versionDialog.setSize(300, 200);
			versionDialog.setVisible(true);
		} else if (currentActionItem == versionEditItem) {
			versionEditDialog = new PropertyDialog(frame, version, "Edit Activity Version");
			versionEditDialog.setVisible(true);
			// The version dialog's result is not checked, so opening it always marks the activity
			// modified.
			setModified(true);
		} else if (currentActionItem == setPrototypeItem) {
			prototypeDialog.setPrototype(getRootItem(), selected);
		} else if (currentActionItem == editStringItem) {
			editStringDialog.setModifyDialogModal(true);
			editStringDialog.setVisible(true);
		} else if (currentActionItem == editLaunchItem) {
			editLaunchDialog.setModifyDialogModal(true);
			editLaunchDialog.setVisible(true);
		} else if (currentActionItem == editStateItem) {
			editStateDialog.setModifyDialogModal(true);
			editStateDialog.setVisible(true);
		} else if (currentActionItem == activityNameField) {
			// The name is read back from the root, so the field shows the name as stored.
			rootItem.setName(activityNameField.getText());
			activityNameField.setText(rootItem.getName());
			saveFileChooser.setName(rootItem.getName() + JAR_EXT);
			setModified(true);
		} else if (currentActionItem == itemNameField) {			
			if (selected.size() == 1) {
				ActivityItem item = (ActivityItem) selected.firstElement();
				item.setName(itemNameField.getText());
				itemNameField.setText(item.getName());
			}
			// Marks the activity modified even when the name could not be applied because zero or
			// several items are selected.
			setModified(true);
		} else if (currentActionItem == search) {
			String action = evt.getActionCommand();
			// All three search commands move to the selected hit.
			if (action.equals("search")) {
				searchGoTo((ActivitySearchResult) search.getSelectedValue());
			} else if (action.equals("goto")) {
				searchGoTo((ActivitySearchResult) search.getSelectedValue());
			} else if (action.equals("replace")) {
				searchGoTo((ActivitySearchResult) search.getSelectedValue());
			}
		} else if (currentActionItem == prefButton) {
			Activity activity = getActivity();
			// Created here when setFrame ran before any activity existed.
			if (preferences == null && activity != null) {
				preferences = new PropertyDialog(frame, activity, "Activity Preferences");
			}
			if (preferences != null) {
				preferences.setVisible(true);
			}
		}
		// Keeps the view editor's node list in step with whatever the action changed.
		if( containerItem instanceof ActivityNodeItem ){
			viewEditor.setNodeList(getNodeList());
		}
		repaint();
	}

	protected void clearSelected() {
		if (selected.size() > 0) {
			selected.removeAllElements();
		}
	}

	/**
	 * Enables editing actions for the current selection. Paste is disabled when nothing is
	 * selected and otherwise left as it was.
	 */
	public void updateButtonStates() {
		if (selected.size() == 0) {
			copyButton.setEnabled(false);
			pasteButton.setEnabled(false);
			cutButton.setEnabled(false);
			deleteButton.setEnabled(false);
			downButton.setEnabled(false);
			startButton.setEnabled(false);
			// With nothing selected, Ascend depends on the container having a parent, so it is off
			// at the root; the cast requires a container.
			upButton.setEnabled(((ActivityNodeItem) containerItem).getParentNode() != null);

		} else {
			copyButton.setEnabled(true);
			cutButton.setEnabled(true);
			deleteButton.setEnabled(true);
			startButton.setEnabled(selected.size() == 1);
			downButton.setEnabled(selected.size() == 1);
			upButton.setEnabled(false);
		}
		if (getCurrentItem() instanceof SearchableItem) {
			updateSearchItems();
		}
	}

	/**
	 * Returns the first selected item, or the container when nothing is selected; many handlers
	 * treat that as the item being edited.
	 */
	public ActivityItem getCurrentItem() {
		if (selected.size() == 0) {
			return (ActivityItem) containerItem;
		}
		return (ActivityItem) selected.elementAt(0);
	}

	/**
	 * Called by the map view when the user finishes an arc; the arc joins the current container
	 * and the tool returns to select mode.
	 */
	protected ArcItem createArcItem(NodeItem sourceNode, NodeItem destinationNode, int primary, int secondary) {
		ActivityArcItem arcItem = new ActivityArcItem(((ActivityNodeItem) containerItem), this);
		containerItem.initializeArc(arcItem, sourceNode, destinationNode, primary, secondary);
		arcItem.setErrorHandler(this);
		// Returning to selection mode after each creation means every arc or node needs a fresh
		// tool click.
		selectButton.setSelected(true);
		currentActionItem = selectButton;
		clearSelected();
		setModified(true);
		revalidate();
		return arcItem;
	}

	/**
	 * Creates a node in the current container with the view's script type and returns to select
	 * mode.
	 */
	public NodeItem createNodeItem(String suggestedName, int primary, int secondary) {
		ActivityNodeItem nodeItem = new ActivityNodeItem(((ActivityNodeItem) containerItem), viewEditor, scriptType, this);
		containerItem.initializeNode(nodeItem, suggestedName, primary, secondary);
		Vector nodes = containerItem.getNodeItems();
		// The first node added to a container is also its start node, so the label is updated
		// here.
		if (nodes.size() == 1) {
			startName.setText(nodeItem.getName());
		}
		selectButton.setSelected(true);
		currentActionItem = selectButton;
		setModified(true);
		revalidate();
		return nodeItem;
	}

	/**
	 * Only a single selection updates the item name field and notifies listeners without forcing;
	 * a multiple selection only refreshes the buttons.
	 */
	public void mapItemSelection(MapEvent evt) {
		if (!evt.isMultipleSelection()) {
			ActivityItem item = getCurrentItem();
			setItemName(item.getName());
			notifyActivityItemListeners(getCurrentItem(), false);
		}
		updateButtonStates();
	}

	public void mapItemMove(MapEvent evt) {
		setModified(true);
	}

	/**
	 * Opening a node descends into it, and listeners get a forced change for the new container.
	 * The event's item is assumed to be a node item.
	 */
	public void mapItemOpen(MapEvent evt) {
		ActivityNodeItem item = (ActivityNodeItem) evt.getMapItem();
		if (item != null) {
			setContainerItem(item);
			setItemName(item.getName());
			notifyActivityItemListeners((ActivityItem) containerItem, true);
		}
		updateButtonStates();
	}

	public void mapItemCreate(MapEvent evt) {
		notifyActivityItemListeners(getCurrentItem(), false);
		updateButtonStates();
	}

	/**
	 * The popup menu appears at the mouse position only when the event carries a MouseEvent.
	 */
	public void mapItemPopup(MapEvent evt) {
		if (evt.getData() instanceof MouseEvent) {
			MouseEvent event = (MouseEvent) evt.getData();
			controlMenu.show(this, event.getX(), event.getY());
		}
	}

	public void mapItemDelete(MapEvent evt) {
		updateButtonStates();
	}

	/**
	 * Console changes restore Run and Save controls once no process remains; changes from any
	 * other source, such as the view editor, mark the activity modified.
	 */
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() == consoleText) {
			if (consoleText.getProcess() == null) {
				runButton.setEnabled(true);
				saveButton.setEnabled(getModified());
				saveAsButton.setEnabled(true);
				saveAsItem.setEnabled(true);
				stopButton.setEnabled(false);
			}
		} else {
			setModified(true);
		}
	}

	/**
	 * Null is ignored, and the same listener can be added more than once, in which case it is
	 * notified once per registration.
	 */
	public void addActivityItemListener(ActivityItemListener listener) {
		if (listener != null) {
			listeners.addElement(listener);
		}
	}

	public void removeActivityItemListener(ActivityItemListener listener) {
		if (listener != null) {
			listeners.removeElement(listener);
		}
	}

	/**
	 * Picks one callback per listener. A forced call on an activity item gives itemChanged;
	 * otherwise a node gives nodeSelected, an arc arcSelected, the container rootSelected, and
	 * anything else multipleSelected.
	 */
	protected void notifyActivityItemListeners(Object item, boolean force) {
		// A null item is replaced by the selection Vector, which is neither an activity item nor
		// the container, so listeners get multipleSelected.
		if (item == null) {
			item = selected;
		}
		ActivityItemEvent event = new ActivityItemEvent(item);
		for (int i = 0; i < listeners.size(); i++) {
			ActivityItemListener listener = (ActivityItemListener) listeners.elementAt(i);
			// The force check comes first, so a forced call on a node or the container gives
			// itemChanged, not a selection callback.
			if (force && item instanceof ActivityItem) {
				listener.itemChanged(event);
			} else if (item instanceof ActivityNodeItem) {
				listener.nodeSelected(event);
			} else if (item instanceof ActivityArcItem) {
				listener.arcSelected(event);
			} else if (item == containerItem) {
				listener.rootSelected(event);
			} else {
				listener.multipleSelected(event);
			}
		}
	}

	/**
	 * Copies the URL's bytes into the current zip entry in 1024-byte chunks until read returns -1
	 * or 0; the output stays open for the caller to close the entry.
	 */
	public void saveFileData(URL url, OutputStream output) throws IOException {
		InputStream input = url.openStream();
		byte buf[] = new byte[1024];
		int len = input.read(buf, 0, 1024);
		while (len > 0) {
			output.write(buf, 0, len);
			len = input.read(buf, 0, 1024);
		}
		input.close();
	}

	/**
	 * Writes the version into VERSION_ENTRY as properties; any failure is dropped, and the archive
	 * is saved without it.
	 */
	public void saveVersion(ZipOutputStream zipOutput) {
		try {
			OutputStream output = ((ActivityScript) getActivity()).openOutput(zipOutput, VERSION_ENTRY);
			LoaderProperties properties = new LoaderProperties(false);
			version.save(properties);
			properties.setDoClose(false);
			properties.save(output);
			((ActivityScript) getActivity()).closeOutput(zipOutput);
		} catch (Exception ex) {
		}
	}

	/**
	 * Writes properties into the named entry. For the state entry it also copies each pair into
	 * the root's string variables, with the property value as key and the property name as value.
	 */
	public void saveStringProperties(ZipOutputStream zipOutput, String entry, LoaderProperties properties) {
		OutputStream output = ((ActivityScript) getActivity()).openOutput(zipOutput, entry);
		properties.save(output);
		((ActivityScript) getActivity()).closeOutput(zipOutput);
		// For a state property "score" = "Points", the variables gain the key "Points" mapped to
		// "score".
		if (entry.equals(STATE_ENTRY)) {
			Map variables = rootItem.getStringVariables();
			Iterator keys = ((Hashtable) properties).keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String value = properties.getProperty(key, "");
				variables.put(value, key);
			}
		}
	}

	/**
	 * Loads properties from an archive entry into the given object; a missing entry leaves it
	 * unchanged.
	 */
	public void loadStringProperties(ZipFile zipFile, String entry, LoaderProperties properties) {
		InputStream input = ((ActivityScript) getActivity()).openInput(zipFile, entry);
		// openInput yields null when the entry is absent, as in archives without launch, state or
		// version data.
		if (input != null) {
			try {
				properties.restore(input);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Stores the class view's class path, imported packages and imported classes under
	 * CLASSES_ENTRY.
	 */
	public void saveClassesProperties(ZipOutputStream zipOutput) {
		OutputStream output = ((ActivityScript) getActivity()).openOutput(zipOutput, CLASSES_ENTRY);
		classesProperties.setProperty("class.path", classView.getClassPath());
		classesProperties.setProperty("imported.packages", classView.getImportedPackages());
		classesProperties.setProperty("imported.classes", classView.getImportedClasses());
		classesProperties.setDoClose(false);
		classesProperties.save(output);
		((ActivityScript) getActivity()).closeOutput(zipOutput);
	}

	/**
	 * Restores the classes entry and pushes its three values into the class view; an archive
	 * without it leaves the class view as it was.
	 */
	public void loadClassesProperties(ZipFile zipFile) {
		InputStream input = ((ActivityScript) getActivity()).openInput(zipFile, CLASSES_ENTRY);
		if (input != null) {
			try {
				classesProperties.restore(input);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// Removed before the values are applied, so an old code.base key is not written back
			// on the next save.
			classesProperties.remove("code.base");
			// Make sure an old code base doesn't show up
			classView.setClassPath(classesProperties.getProperty("class.path"));
			classView.setImportedPackages(classesProperties.getProperty("imported.packages"));
			classView.setImportedClasses(classesProperties.getProperty("imported.classes"));
		}
	}

	/**
	 * Builds the load chooser on first use and returns the same instance afterwards.
	 */
	protected JFileChooser getLoadFileChooser() {
		if (loadFileChooser == null) {
			loadFileChooser = new JFileChooser();
			loadFileChooser.setMultiSelectionEnabled(false);
			loadFileChooser.setFileFilter(fileFilter);
			// Directories must be selectable so that unpacked ".dir" activity folders can be
			// chosen.
			loadFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			try {
				// The default directory is canonicalised once here; if that fails, the original
				// path is used.
				File directory = new File(defaultDirectory.getCanonicalPath());
				defaultDirectory = directory;
			} catch (Exception ex) {
			}
			loadFileChooser.setCurrentDirectory(defaultDirectory);
		}
		return loadFileChooser;
	}

	/**
	 * Copies in to out in 1024-byte chunks and returns out. When in does not exist, nothing is
	 * created and out is returned as is.
	 */
	public File copy(File in, File out) throws java.io.IOException {
		// save relies on this: a first save has no original, and the ".bak" name is returned
		// without a file behind it.
		if (in.exists()) {
			FileInputStream fin = new FileInputStream(in);
			FileOutputStream fout = new FileOutputStream(out);
			byte buf[] = new byte[1024];
			int len = fin.read(buf, 0, 1024);
			while (len > 0) {
				fout.write(buf, 0, len);
				len = fin.read(buf, 0, 1024);
			}
			fin.close();
			fout.close();
		}
		return out;
	}

	/**
	 * Writes the archive to "name.sav" in the target's folder, copies the old file to "name.bak",
	 * deletes it and renames the temp file into place. On any failure the temp file is removed and
	 * the error rethrown; a null file does nothing.
	 */
	public void save(File saveFile) throws Throwable {
		if (!(saveFile instanceof File)) {
			return;
		}
		File saveFileTmp = null;
		try {
			// The file needs a parent path; for "/p/quiz.jar" the temp is "/p/quiz.jar.sav" and
			// the backup "/p/quiz.jar.bak".
			File saveDir = new File(saveFile.getParent());
			saveFileTmp = new File(saveDir, saveFile.getName() + ".sav");

			FileOutputStream out = new FileOutputStream(saveFileTmp);
			ZipOutputStream zipOutput = new ZipOutputStream(out);
			((ActivityScript) getActivity()).openOutput(zipOutput, "activity.xml");
			// The node view editor's open view is saved first, so the XML reflects edits made
			// there.
			viewEditor.saveView();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
			Document doc = documentBuilder.newDocument();
			rootItem.save(doc, doc);
			XMLDocument.serialize(doc, zipOutput);
			// Items write their own entries only when directory saving is off; load makes the same
			// check before reading them.
			if (!Activity.directorySave) {
				rootItem.save(zipOutput);
			}
			((ActivityScript) getActivity()).closeOutput(zipOutput);
			
			// A resource failure is reported but does not stop the save, so the archive may lack
			// some resources.
			try {
				saveResourceData(zipOutput);
			} catch (Throwable t) {
				ErrorDialog eDialog = new ErrorDialog(frame, "An error was thrown while trying to save the resources of your activity. This is a serious problem.  Please save the details so we can fix the problem.  After you hit ok or close this window your activity will be saved and might have invalid resources in it", t, true);
				eDialog.setSize(600, 400);
				eDialog.show();
			}
			((ActivityScript) getActivity()).saveStringData(zipOutput);
			saveClassesProperties(zipOutput);
			saveStringProperties(zipOutput, LAUNCH_ENTRY, launchProperties);
			saveStringProperties(zipOutput, STATE_ENTRY, stateProperties);
			((DomainVersionInfo) version).incrementBuild();
			// The build number has just been incremented in memory, so each save, even one whose
			// rename later fails, records a new build.
			saveVersion(zipOutput);

			zipOutput.close();
			
			// create a backup of the original
			File backupFile = copy(saveFile, new File(saveDir, saveFile.getName() + ".bak"));
			
			// The backup above is written before the original is deleted, so a failure here leaves
			// a copy of the old file beside the new temp file.
			if ((saveFile.exists() && !saveFile.delete())) {
				throw new Exception("Your file could not be correctly saved.  Please save this error so we can fix it. " + "You changes were being saved in " + saveFileTmp.getName() + ".  However when we attempted move it to: " + saveFile.getName() + " We could not delete the original : " + saveFile.getName() + " There should also be a copy of the original file named : " + backupFile.getName());
			} else if (!saveFileTmp.renameTo(saveFile)) {
				throw new Exception("The " + saveFileTmp.getName() + " file was created during the saving process. \n" + "After the saving to this file, we attempted to rename it to: " + saveFile.getName() + "\nThis Renaming failed.");
			}
			// After the rename the temp name no longer refers to a file; clearing it keeps the
			// catch block from deleting anything.
			saveFileTmp = null;
			setModified(false);
		} catch (Throwable t) {
			// Removes the partial temp archive after any failure before rethrowing.
			if (saveFileTmp != null) {
				saveFileTmp.delete();
			}
			throw t;
		}
	}

	/**
	 * Opens an archive through a lock marker and a temp copy, rebuilds the root from activity.xml,
	 * then restores the other parts in order. Any exception ends with no root and an error
	 * message.
	 */
	public void load(File loadFile) {
		if (!(loadFile instanceof File)) {
			return;
		}

		File loadDir = new File(loadFile.getParent());

		// The archive is read from "name.tmp", not from the original, which save can then replace.
		// Resource URLs point into this copy.
		File tmpFile = new File(loadDir, loadFile.getName() + ".tmp");
		
		// Set up a lock File so that it can't be loaded multiple times
		if( lockFile == null ){
			// The lock name is derived only when no lock is held; closeActivity clears it, so each
			// newly loaded file gets its own.
			lockFile = new File(loadDir, loadFile.getName() + ".lck");
		}
		// An existing marker means the file is open elsewhere; Yes removes it and continues, and
		// the other answers abandon the load and release the claim.
		if( lockFile.exists() ){
			String[] message = {
					"It appears that another instance of ACE has opened this activity.",
					" You cannot open it again here until the other is closed ",
					"or until " + lockFile.getAbsolutePath() + " is explicitly deleted.",
					"Do you want to delete it?"
			};
			
			int lockNo = JOptionPane.showConfirmDialog(this, message, "Delete lock file?", JOptionPane.YES_NO_CANCEL_OPTION);
			switch (lockNo) {
			// After Yes the marker is deleted and not created again for this load.
			case JOptionPane.YES_OPTION:
				lockFile.delete();
				break;
	
			case JOptionPane.NO_OPTION:
			case JOptionPane.CANCEL_OPTION:
			case JOptionPane.CLOSED_OPTION:
				lockFile = null;
				return;
			default:
				break;
			}			
		} 
		else{
			// The lock marker is created as a directory; the exists() check above is what detects
			// it.
			lockFile.mkdir();
		}
		
		if (tmpFile instanceof File && tmpFile.exists()) {
			tmpFile.delete();
		}

		saveFileChooser.setSelectedFile(loadFile);
		saveFileChooser.setCurrentDirectory(loadDir);
		loadFileChooser = getLoadFileChooser();
		loadFileChooser.setSelectedFile(loadFile);
		loadFileChooser.setCurrentDirectory(loadDir);
		try {
			// A stale temp copy was deleted above, so this copy is a fresh snapshot of the
			// archive.
			copy(loadFile, tmpFile);
			ZipFile zipFile = new ZipFile(tmpFile);
			InputStream input = null;
			try {
				input = ((ActivityScript) bootActivity).openInput(zipFile, "activity.xml");

				// activity.xml is opened through bootActivity because the root that getActivity
				// needs does not exist yet.
				handler.parseInput(input);

				ActivityNodeItem node = handler.getRootNode();
				setRootItem(node);

				String javaHome = handler.getJavaHome();
				if (javaHome instanceof String && javaHome.length() > 0) {
					editPathDialog.setJavaHome(javaHome);
				}
				if (rootItem instanceof ActivityNodeItem) {
					// The same directorySave setting used by save decides whether items read their
					// own entries.
					if (!Activity.directorySave) {
						rootItem.load(zipFile);
					}
					viewEditor.reset();
					viewEditor.loadView((ActivityNode) rootItem.getNode());
				}
				// These calls go through getActivity, so if parsing gave no root they throw and
				// the outer catch clears the root.
				loadResourceData(zipFile);
				((ActivityScript) getActivity()).loadStringData(zipFile);
				loadClassesProperties(zipFile);
				loadStringProperties(zipFile, LAUNCH_ENTRY, launchProperties);
				loadStringProperties(zipFile, STATE_ENTRY, stateProperties);
				LoaderProperties versionProperties = new LoaderProperties(false);
				loadStringProperties(zipFile, VERSION_ENTRY, versionProperties);
				version.restore(versionProperties);
				zipFile.close();
				// Items are resolved after every entry is read and the zip closed, then the root
				// is shown as the container.
				node.resolveItems();

				setContainerItem(rootItem);
				notifyActivityItemListeners(rootItem, true);
			} catch (Error e) {
				if (input instanceof InputStream) {
					input.close();
				}
				zipFile.close();
				((ActivityScript) bootActivity).showError(e);
				// Errors from parsing or restoring are closed over and rethrown as an Exception,
				// so the outer catch handles them too.
				throw new Exception("Error:" + e);
			}
			repaint();
		} catch (Exception ex) {
			// On failure the root is cleared, leaving no activity open.
			setRootItem(null);
			((ActivityScript) bootActivity).showError(ex);
		}
	}

	/**
	 * Builds a jar URL to one entry of an archive on disk, e.g.
	 * "jar:file:/p/quiz.jar.tmp!/Resources/a.png"; a malformed URL becomes an unchecked exception.
	 */
	protected URL getJarURL(String filename, String resourceName) {
		try {
			File file = new File(filename);
			URL fileURL = file.toURL();
			return new URL("jar:" + fileURL.toString() + "!/" + resourceName);
		} catch (MalformedURLException ex) {
			throw new RuntimeException("Failed to create Jar URL for " + filename + "/" + resourceName);
		}
	}

	protected URL getResourceURL(ZipFile zipFile, String resourceName) {
		return getJarURL(zipFile.getName(), resourceName);
	}

	/**
	 * Writes every resource under the resource folder, reading each entry's bytes from its stored
	 * URL.
	 */
	public void saveResourceData(ZipOutputStream zipOutput) throws IOException {
		Enumeration eKeys = resourceData.keys();
		while (eKeys.hasMoreElements()) {
			Object key = eKeys.nextElement();
			URL file = (URL) resourceData.get(key);
			String name = (String) key;
			// Keys without the prefix are given it, so "img/a.png" is written as
			// "Resources/img/a.png".
			if (!name.startsWith(RESOURCE_PATH)) {
				name = RESOURCE_PATH + name;
			}
			((ActivityScript) getActivity()).openOutput(zipOutput, name);
			saveFileData(file, zipOutput);
			((ActivityScript) getActivity()).closeOutput(zipOutput);
		}
	}

	/**
	 * Treats an archive without CLASSES_ENTRY as the older layout, where resources are not kept
	 * under one folder. Returns whether that layout was found.
	 */
	protected boolean loadLegacyResourceData(ZipFile zipFile) {
		InputStream input = ((ActivityScript) getActivity()).openInput(zipFile, CLASSES_ENTRY);
		// In the older layout, every path except the root's own folder, activity.xml, Strings
		// entries, version/ and classes/ counts as a resource.
		if (input == null) {
			resourceData.clear();
			Iterator iterator = ((ActivityScript) getActivity()).getPaths(zipFile);
			while (iterator.hasNext()) {
				String name = ((String) iterator.next()).replace('\\', '/');
				// Backslashes were turned into '/' on the line above, so these prefix checks also
				// match paths written with backslashes.
				if (!name.startsWith(rootItem.getName() + "/") && !name.equals("activity.xml") && !name.startsWith("Strings") && !name.startsWith("version/") && !name.startsWith("classes/")) {
					resourceData.put(name, getResourceURL(zipFile, name));
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds the resource table from the archive; only the newer layout reaches the loop, which
	 * keeps just entries under "Resources/".
	 */
	public void loadResourceData(ZipFile zipFile) {
		if (loadLegacyResourceData(zipFile)) {
			return;
		}
		resourceData.clear();
		Enumeration e = zipFile.entries();
		while (e.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) e.nextElement();
			String name = entry.getName().replace('\\', '/');
			// Each kept entry maps to a jar URL into the loaded archive, which saveResourceData
			// reads on the next save.
			if (name.startsWith(RESOURCE_PATH)) {
				resourceData.put(name, getResourceURL(zipFile, name));
			}
		}
	}

	/**
	 * Starts the editor in its own frame. With "-start path" it loads that activity through the
	 * loader's cache; otherwise, or when the cache gives no file, it opens a new activity.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("Activity Editor");
		final ActivityView activityView = new ActivityView();
		activityView.setFrame(frame);
		JScrollPane scrollPane = new JScrollPane(activityView);
		frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
		frame.getContentPane().add(activityView.getButtonPanel(), BorderLayout.NORTH);
		frame.getContentPane().add(activityView.getPropertyPanel(), BorderLayout.SOUTH);
		// Closing the window exits only after closeActivity agrees; refusing the save prompt keeps
		// the window open.
		WindowAdapter listener = new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				if (!activityView.closeActivity()) {
					return;
				}
				frame.dispose();
				System.exit(0);
			}
		};
		frame.addWindowListener(listener);
		// Needed so the window stays open when the close listener returns early.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setSize(800, 600);
		frame.setVisible(true);

		List argList = Arrays.asList(args);

		launcher.getCodeBaseFromArguments(argList, classLoader);

		// "-start" must be followed by a path, as produced by runActivity.
		String runPath = null;
		if (argList.contains("-start")) {
			runPath = (String) argList.get(argList.indexOf("-start") + 1);
		}
		if (runPath != null) {
			File file =  new File(runPath); 
			// An absolute path is resolved from the File, and a relative one from the raw string.
			URI resolved = file.isAbsolute() ? URIFactory.create(file, true) : URIFactory.create(runPath, true);
			File activityFile = classLoader.getCache().getCacheFile(resolved);
			if( activityFile instanceof File ){
				activityView.load(activityFile);
				return;
			}
		}
		// Reached when no -start path is given or the cache yields no file.
		activityView.newActivity();
	}

	/**
	 * Import chooser accessory that lists the keys of the shared resource table in sorted order
	 * and deletes the selected ones. update tells the caller whether anything changed since its
	 * last call.
	 */
	protected static class ImportsList extends JComponent implements ActionListener {
		private static final long serialVersionUID = 1L;

		protected JList importsList = new JList();

		protected JScrollPane importsListScroll = new JScrollPane(importsList);

		protected JButton deleteButton = new JButton("Delete");

		protected JPanel buttonPanel = new JPanel(new FlowLayout());

		/**
		 * Orders entries by their text, so "Resources/a.png" comes before "Resources/b.png".
		 */
		protected static class StringComparator implements Comparator {
			public int compare(Object first, Object second) {
				String string1 = first.toString();
				String string2 = second.toString();
				if (string1 instanceof String && string2 instanceof String) {
					return string1.compareTo(string2);
				}
				return -1;
			}
		}

		/**
		 * The sorted set is rebuilt from the table's keys on each refresh and copied into listData
		 * for the JList.
		 */
		protected TreeSet importsData = new TreeSet(new StringComparator());

		protected Vector listData = new Vector();

		protected Hashtable imports;

		protected boolean importsRemoved = false;

		protected boolean internalUpdate = false;

		public ImportsList(Hashtable importsData) {
			setLayout(new BorderLayout());
			buttonPanel.add(deleteButton);
			add(buttonPanel, BorderLayout.SOUTH);
			add(importsListScroll, BorderLayout.CENTER);
			imports = importsData;
			update(importsData.size() > 0);
			deleteButton.addActionListener(this);
		}

		/**
		 * Rebuilds the list when asked or when imports were deleted, and returns true if it
		 * rebuilt or if a delete refreshed it earlier. After a delete in the dialog, a later
		 * update(false) returns true because internalUpdate is set, then clears that flag.
		 */
		public boolean update(boolean doUpdate) {
			doUpdate = doUpdate || importsRemoved;
			if (doUpdate) {
				listData.clear();
				importsData.clear();
				importsData.addAll(imports.keySet());
				listData.addAll(importsData);
				importsList.setListData(listData);
				importsRemoved = false;
			}
			// Folds in the earlier delete's refresh, so the caller still sees the change even
			// though this call did not rebuild.
			doUpdate = doUpdate || internalUpdate;
			internalUpdate = false;
			return doUpdate;
		}

		/**
		 * Removes the selected keys from the shared table; with nothing selected, no flag is set
		 * and update(false) returns false.
		 */
		public void actionPerformed(ActionEvent evt) {
			if (evt.getSource() == deleteButton) {
				Object[] deleted = importsList.getSelectedValues();
				for (int i = 0; i < deleted.length; i++) {
					imports.remove(deleted[i]);
					importsRemoved = true;
				}
				internalUpdate = update(false);
			}
		}
	}

	/**
	 * Shows folders, ".jar" archives and ".js" files in the load and save choosers; folders also
	 * let the user pick ".dir" activity folders.
	 */
	static class ActivityFileFilter extends javax.swing.filechooser.FileFilter {
		String activityName;

		private final ActivityView activityView;

		public ActivityFileFilter(ActivityView view) {
			activityView = view;
		}

		/**
		 * Directories always pass, so the user can still browse into them.
		 */
		public boolean accept(File f) {
			boolean result = f.isDirectory();
			result = result || f.getName().endsWith(JAR_EXT);
			result = result || f.getName().endsWith(".js");
			return result;
		}

		public String getDescription() {
			return "PedAgogica project (.jar) and Script files.";
		}
	}

	static class ImportFileFilter extends javax.swing.filechooser.FileFilter {
		String activityName;

		Hashtable imported;

		private final ActivityView activityView;

		public ImportFileFilter(ActivityView view, Hashtable imported) {
			activityView = view;
			this.imported = imported;
		}

		/**
		 * Accepts every file except one named activity.xml, so an activity index cannot be
		 * imported as a resource.
		 */
		public boolean accept(File f) {
			return !f.getName().equals("activity.xml");
		}

		public String getDescription() {
			return "Import project files.";
		}
	}
}
