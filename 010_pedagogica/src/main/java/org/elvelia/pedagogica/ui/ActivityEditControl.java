/*
 * A Swing control window drives one activity through nodeAccess. It offers a File menu to load and
 * save state archives, a Help menu of bundled HTML pages, a Start button, and the run and edit
 * toggles from the base class. setNode must come before setEditor, and setStartThread before Start
 * is pressed. In edit mode, component moves and resizes are written as bounds into the placement
 * XML held by xml; switching to run stores that XML as the script's view text. A single modified
 * flag kept by nodeAccess is set by variable and layout edits and cleared by saves and restores.
 */
package org.elvelia.pedagogica.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.elvelia.framework.domain.DomainPersistentElement;
import org.elvelia.loader.ui.ZipEntryChooser;
import org.elvelia.loader.util.LoaderProperties;
import org.elvelia.loader.util.Transfer;
import org.elvelia.loader.xml.XMLProperties;
import org.elvelia.pedagogica.engine.Activity;
import org.elvelia.pedagogica.engine.ActivityScript;
import org.elvelia.pedagogica.engine.NodeAccess;
import org.elvelia.swing.EditControl;
import org.elvelia.swing.ViewEditor;
import org.elvelia.swing.event.VariableEvent;
import org.elvelia.swing.event.VariableListener;
import org.w3c.dom.Node;

/**
 * Extends the base edit control and listens to the string-variable editor, so any variable rename
 * or value change marks the activity modified.
 */
public class ActivityEditControl extends EditControl
implements VariableListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Serves as both the target of Save and the source of the state restore; while null, Save
	 * behaves as Save As and restoreState uses nodeAccess.restore().
	 */
	protected File currentSaveFile = null;
	protected ConfirmDelete confirmDelete = new ConfirmDelete(this);

	/**
	 * Loaded lazily by getSaveNumber from the "activity.properties" string variable, and written
	 * back there by setSaveNumber.
	 */
	protected LoaderProperties activityProperties;
	protected Transfer transfer = new Transfer();
	protected SaveAsFileAction saveAsAction = new SaveAsFileAction(this);
	protected OpenFileAction openAction = new OpenFileAction(this);
	protected SaveFileAction saveAction = new SaveFileAction(this);
	protected ExitAction exitAction = new ExitAction(this);

	/**
	 * Passed with NAME_KEY to xml.createTable so that placement nodes can be looked up by the
	 * component name that componentAdapter reads from target.getName().
	 */
	protected static final String PLACE_TAG = "placement";
	protected static final String NAME_KEY = "component";

	protected JMenuBar menuBar = new JMenuBar();
	protected JMenu fileMenu = new JMenu("File");
	protected JMenu helpMenu = new JMenu("Help");
	protected JMenuItem openItem = new JMenuItem(openAction);
	protected JMenuItem saveAsItem = new JMenuItem(saveAsAction);
	protected JMenuItem saveItem = new JMenuItem(saveAction);
	protected JMenuItem exitItem = new JMenuItem(exitAction);

	protected JFileChooser fileChooser = new JFileChooser();
	protected ZipEntryChooser entryChooser;

	protected JLabel activityLabel = new JLabel();
	protected boolean manuallySaved = false;
	protected boolean manuallyRestored = false;
	/**
	 * Maps a component name to a Vector of placement Nodes; only the first Node is updated.
	 */
	protected Hashtable placeTable;
	/**
	 * Maps a target component to its RunTimePlacement and is taken from the nodeAccess node table
	 * in setEditor.
	 */
	protected Hashtable runPlaceTable;
	/**
	 * Maps help menu label to help file name; if two files share a label, the one put last wins.
	 */
	protected Hashtable helpTable = new Hashtable();
	protected JEditorPane messageText = new JEditorPane();
	protected JScrollPane messageScroll = new JScrollPane(messageText);
	protected LoaderProperties menuProperties = new LoaderProperties();
	protected XMLProperties xml = new XMLProperties();
	/**
	 * Set by initializeLabel to the activity container name plus ".save.jar".
	 */
	protected File localStateFile;
	protected boolean ignoreDownload = false;
	protected ActivityScript activityScript;
	/**
	 * Non-null only between setStartThread and restoreState; while set, actionPerformed treats a
	 * button press as the request to start.
	 */
	protected Thread startThread;
	protected NodeAccess nodeAccess;

	/**
	 * Finds the page by the clicked item's visible text, so labels must match the keys placed in
	 * helpTable by initializeHelp.
	 */
	protected ActionListener helpListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			JMenuItem helpItem = (JMenuItem)event.getSource();
			setDocumentPage((String)helpTable.get(helpItem.getText()));
		}
	};

	// Writes moved or resized component bounds back into the placement XML
	protected ComponentListener componentAdapter = new ComponentAdapter()
	{
		// The instanceof tests also act as null guards. Bounds are written only when they differ
		// from the runtime rectangle; for example, moving from (10,20) to (30,20) updates the
		// rectangle, writes x="30" and y="20", and marks the activity modified, while a repeated
		// event with equal bounds changes nothing.
		public void setComponentBounds(ViewEditor editor)
		{
			if(editor instanceof ViewEditor) {
				Component target = editor.getTarget();
				if(target instanceof Component) {
					Vector list = (Vector)placeTable.get(target.getName());
					if(list instanceof Vector) {
						Rectangle rect = editor.getBounds();
						Node place = (Node)list.elementAt(0);
						RunTimePlacement runPlace = (RunTimePlacement)runPlaceTable.get(target);
						if(runPlace instanceof RunTimePlacement) {
							Rectangle r = runPlace.getRect();
							if(!r.equals(rect)) {
								r.setBounds(rect);
								xml.setNodeProperty(place, "x", "" + rect.x);
								xml.setNodeProperty(place, "y", "" + rect.y);
								xml.setNodeProperty(place, "width", "" + rect.width);
								xml.setNodeProperty(place, "height", "" + rect.height);
								setModified(true);
							}
						}
					}
				}
			}
		}
		public void componentMoved(ComponentEvent event)
		{
			setComponentBounds((ViewEditor)event.getSource());
		}
		public void componentResized(ComponentEvent event)
		{
			setComponentBounds((ViewEditor)event.getSource());
		}
	};
	protected StringDialog stringEditor;

	protected JButton startButton = new JButton("Start Activity");
	
	/**
	 * DO_NOTHING_ON_CLOSE keeps the window-close button from disposing the frame, so leaving goes
	 * through ExitAction and its quit check.
	 */
	public ActivityEditControl(NodeAccess nodeAccess)
	{
		super();
		setTitle("Activity Control Panel");
		stringEditor = new StringDialog(this, "Edit Activity String Values");
		this.nodeAccess = nodeAccess;
		setResizable(false);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setJMenuBar(menuBar);
		fileMenu.add(openItem);
		fileMenu.add(saveItem);
		fileMenu.add(saveAsItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);
		menuBar.add(fileMenu);
		menuBar.add(helpMenu);
		// The Start button shares actionPerformed with the base class controls, and that method
		// tells a start request apart by whether startThread is set.
		buttonPanel.add(startButton);
		startButton.addActionListener(this);
		messageText.setEditable(false);
		// Runs before the help pane is added, and also loads the first help page into messageText.
		initializeHelp();
		getContentPane().add(messageScroll, BorderLayout.CENTER);
		getContentPane().add(activityLabel, BorderLayout.SOUTH);
		setSize(400, 500);
	}
	
	/**
	 * Delegates to nodeAccess so that layout edits, variable edits and file operations all share
	 * one flag.
	 */
	public boolean isModified()
	{
		return nodeAccess.isModified();
	}

	public void setModified(boolean modified)
	{
		nodeAccess.setModified(modified);
	}

	/**
	 * Defaults to 0 when the key is absent; a non-numeric stored value makes parseInt throw
	 * NumberFormatException.
	 */
	public int getSaveNumber()
	{
		int saveNumber;

		if(activityProperties == null) {
			activityProperties = loadActivityProperties();
		}
		saveNumber = Integer.parseInt(activityProperties.getProperty("save.number", "0"));

		return saveNumber;
	}

	/**
	 * Expects activityProperties to be loaded already, as save ensures by calling getSaveNumber
	 * first; the counter is stored back into the activity's string variables.
	 */
	public void setSaveNumber(int saveNumber)
	{
		activityProperties.setProperty("save.number", saveNumber + "");
		saveActivityProperties(activityProperties);
	}

	/**
	 * Suggests a numbered file name; for example, activity "quiz" with save.number 2 proposes
	 * "quiz.3.save.jar". The counter is stored only once a file other than the activity file is
	 * approved. The activity file itself is refused because saveToFile reads from it while
	 * writing. Returns true only when the write succeeds.
	 */
	public boolean save()
	{
		String[] okChoice = {"Ok"};
		String msg = "Cannot save into activity file. Save to another file.";
		String title = "File Save Error";
		int optType = JOptionPane.OK_OPTION;
		int msgType = JOptionPane.ERROR_MESSAGE;
		JFrame frame = this;
		int saveNumber = getSaveNumber();

		saveNumber++;
		String saveName = ((ActivityScript)nodeAccess.getActivity()).getName() +
			"." + saveNumber + ".save.jar";
		fileChooser.setSelectedFile(new File(saveName));
		if(fileChooser.showDialog(frame, "Save State to File") ==
			JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooser.getSelectedFile();
			if(nodeAccess.getActivityFile().equals(selectedFile)) {
				JOptionPane.showOptionDialog(fileChooser, msg, title, optType, msgType,
					null, okChoice, null);
			} else {
				currentSaveFile = selectedFile;
				setSaveNumber(saveNumber);
				return saveToFile(currentSaveFile);
			}
		}

		return false;
	}

	public LoaderProperties loadActivityProperties()
	{
		Activity activity = nodeAccess.getActivity();
		Map stringVars = ((ActivityScript)activity).getStringVariables();
		String propertiesString = (String)stringVars.get("activity.properties");

		// Seeds the variable with a counter of zero so that later saves find the key.
		if(propertiesString == null) {
			propertiesString = "save.number = 0\n";
			stringVars.put("activity.properties", propertiesString);
		}

		LoaderProperties properties = new LoaderProperties();
		// A read failure is ignored, leaving the returned properties as far as they were read.
		try {
			properties.restore(new ByteArrayInputStream(propertiesString.getBytes()));
		} catch (IOException e) {
		}

		return properties;
	}

	public void saveActivityProperties(LoaderProperties properties)
	{
		Activity activity = nodeAccess.getActivity();
		Map stringVars = ((ActivityScript)activity).getStringVariables();
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
	
		// The text is stored as a string variable using the platform default charset, matching
		// getBytes in loadActivityProperties.
		properties.save(bytesOut);
		stringVars.put("activity.properties", bytesOut.toString());
	}

	// Copies the activity archive without its saved state, then appends the current state
	protected boolean saveToFile(File file)
	{
		try {
			FileOutputStream output = new FileOutputStream(file);
			ZipOutputStream zipOut = new ZipOutputStream(output);
			ZipFile zipFile = new ZipFile(nodeAccess.getActivityFile());
			for(Enumeration e = zipFile.entries(); e.hasMoreElements(); ) {
				ZipEntry entry = (ZipEntry)e.nextElement();
				// The old state entry is skipped so that the single entry appended below replaces
				// it.
				if(!entry.getName().equals("Resources/save.jar")) {
					// The source entry's name and metadata carry over to the copy; its compressed
					// size is cleared because the data is compressed again.
					ZipEntry copy = new ZipEntry(entry);
					copy.setCompressedSize(-1);
					zipOut.putNextEntry(copy);
					transfer.transfer(zipFile.getInputStream(entry), zipOut, false);
				}
			}
			// The state goes in as the last entry, written by the node access object itself.
			ZipEntry saveEntry = new ZipEntry("Resources/save.jar");
			zipOut.putNextEntry(saveEntry);
			((DomainPersistentElement)nodeAccess).save(zipOut);
			zipOut.close();
			output.close();
			// The modified flag is cleared only after both streams close without error.
			setModified(false);
			return true;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot save state to " + file.getName() + ".",
				"File Save Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
    }

	/**
	 * Reads menu.properties, which maps help file names to menu labels. "editControl.html" is
	 * placed first and shown at once; the other files follow a separator, sorted by file name
	 * rather than by label. A load failure is ignored and leaves the Help menu as built so far.
	 */
	protected void initializeHelp()
	{
		String resourcePath = "/org/elvelia/pedagogica/help/menu.properties";

		try {
			menuProperties.load(getClass().getResource(resourcePath));
			String firstName = menuProperties.getProperty("editControl.html");
			JMenuItem item = new JMenuItem(firstName);
			helpMenu.add(item);
			item.addActionListener(helpListener);
			helpTable.put(firstName, "editControl.html");
			setDocumentPage("editControl.html");
			TreeSet sorted = new TreeSet(menuProperties.keySet());
			sorted.remove("editControl.html");
			Iterator iterator = sorted.iterator();
			if(iterator.hasNext()) {
				helpMenu.addSeparator();
			}
			while(iterator.hasNext()) {
				String helpFile = (String)iterator.next();
				String menuName = menuProperties.getProperty(helpFile);
				helpTable.put(menuName, helpFile);
				item = new JMenuItem(menuName);
				helpMenu.add(item);
				item.addActionListener(helpListener);
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Page names resolve inside the help resource package; a failure to load is ignored and leaves
	 * the previous page on screen.
	 */
	protected void setDocumentPage(String page)
	{
		try {
			String resourcePath = "/org/elvelia/pedagogica/help/" + page;
			URL url = getClass().getResource(resourcePath);
			messageText.setPage(url);	
		} catch (IOException e) {
		}
	}

    /**
     * On success it marks the state as manually restored and clears the modified flag; an
     * IOException is ignored and leaves both flags as they were.
     */
    protected void openFromFile(File file)
    {
		try {
			FileInputStream input = new FileInputStream(file);
			((DomainPersistentElement)nodeAccess).restore(input);
			input.close();
			manuallyRestored = true;
			setModified(false);
		} catch (IOException e) {
		}
    }

    /**
     * Wires the string editor and runPlaceTable only if setNode has already supplied
     * activityScript.
     */
    public void setEditor(ViewEditor editor)
    {
		super.setEditor(editor);
		if(activityScript instanceof ActivityScript) {
			stringEditor.setVariables(activityScript.getStringVariables());
			editor.setPopupComponent(stringEditor);
			stringEditor.addVariableListener(this);
			runPlaceTable = (Hashtable)(nodeAccess.getNodeTable().get(activityScript));
		}
    }

    /**
     * The base class handles the toggles first. While a start is pending, the press restores state
     * and starts the activity. Otherwise, selecting run detaches the layout listener before
     * storing the XML, so no bounds are written during a run; selecting edit reloads the XML
     * before attaching the listener, so placeTable is fresh when drags arrive.
     */
    public void actionPerformed(ActionEvent event)
    {
		super.actionPerformed(event);
		if(startThread instanceof Thread) {
			startButton.setEnabled(false);
			restoreState();
		} else {
			if(run.isSelected()) {
				editor.removeComponentListener(componentAdapter);
				saveViewText(activityScript);
			} else if(edit.isSelected()) {
				restoreViewText(activityScript);
				editor.addComponentListener(componentAdapter);
			}
		}
    }

    /**
     * Internal state is reset before the saved state is applied. The thread is started once and
     * then cleared, since a Thread cannot be started twice and later presses must take the
     * run/edit path.
     */
    protected void restoreState()
    {
		nodeAccess.restoreInternal();
		if(currentSaveFile == null) {
			nodeAccess.restore();
		} else {
			openFromFile(currentSaveFile);
		}
		edit.setEnabled(true);
		run.setEnabled(true);
		run.setSelected(true);
		startThread.start();
		startThread = null;
    }

    protected void saveViewText(ActivityScript node)
    {
		if(node instanceof ActivityScript) {
			node.setViewText(xml.toString());
		}
    }

    protected void restoreViewText(ActivityScript node)
    {
		if(node instanceof ActivityScript) {
			// Blank view text keeps the current XML, but placeTable is rebuilt in both cases.
			String text = node.getViewText().trim();
			if(text.length() > 0) {
				xml.restore(text);
			}
			placeTable = xml.createTable(PLACE_TAG, NAME_KEY);
		}
	}

	/**
	 * Must precede setEditor, which relies on activityScript being set.
	 */
	public void setNode(ActivityScript node)
	{
		activityScript = node;
		restoreViewText(node);
	}

	/**
	 * Keeps the full container name in the tooltip and shortens long names; for example, a
	 * 60-character name is shown as "Activity: ..." followed by its last 50 characters.
	 */
	protected void initializeLabel()
	{
		activityLabel.setForeground(Color.black);
		String labelString = nodeAccess.getActivity().getActivityContainer();
		String localState = labelString + ".save.jar";

		localStateFile = new File(localState);
		activityLabel.setToolTipText(labelString);
		labelString = (labelString.length() > 50 ? "Activity: ..." +
			labelString.substring(labelString.length() - 50) : labelString);
		activityLabel.setText(labelString);
    }

    /**
     * Locks the run and edit toggles until restoreState. In run mode, or outside authoring mode,
     * the activity starts at once; otherwise it waits for the Start button.
     */
    public void setStartThread(Thread thread)
    {
		initializeLabel();
		startThread = thread;
		edit.setEnabled(false);
		run.setEnabled(false);
		if(run.isSelected() || !nodeAccess.isAuthoringMode()) {
			restoreState();
		}
    }

   public void variableValueChanged(VariableEvent event)
   {
	  setModified(true);
   }

   public void variableNameChanged(VariableEvent event)
   {
	  setModified(true);
   }

	/**
	 * A modal yes/no dialog; showDialog blocks until a button is pressed and returns true only for
	 * Yes.
	 */
	public static class ConfirmDelete
		extends JDialog
			implements ActionListener
	{
		private static final long serialVersionUID = 1L;
		protected boolean result;
		protected JButton yesButton;
		protected JButton noButton;
		protected JPanel buttonPanel;
		protected JPanel messagePanel;
		protected JLabel message;

		private final ActivityEditControl control;
		public ConfirmDelete(ActivityEditControl control)
		{
			super(control, "Confirm Delete", true);
			this.control = control;
			result = false;
			yesButton = new JButton("Yes");
			noButton = new JButton("No");
			buttonPanel = new JPanel();
			messagePanel = new JPanel();
			message = new JLabel();
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			buttonPanel.setLayout(new FlowLayout());
			messagePanel.setLayout(new FlowLayout());
			getContentPane().setLayout(new BorderLayout());
			buttonPanel.add(yesButton);
			buttonPanel.add(noButton);
			messagePanel.add(message);
			getContentPane().add(messagePanel, BorderLayout.CENTER);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			yesButton.addActionListener(this);
			noButton.addActionListener(this);
			message.setForeground(Color.black);
			setSize(400, 100);
			setResizable(false);
		}

		public boolean showDialog(File file)
		{
			// A null file switches the prompt to the message about ignoring server-saved state.
			if(file instanceof File) {
				message.setText("Are you sure you want to delete " + file.getName() + "?");
			} else {
				message.setText("Are you sure you want to ignore saved state from the server?");
			}
			setVisible(true);
			return result;
		}

		public void actionPerformed(ActionEvent event)
		{
			// Set before hiding, so the value is ready when setVisible(true) in showDialog
			// returns.
			result = event.getSource() == yesButton;
			setVisible(false);
		}

	}

	/**
	 * Exits the process with status 0 only when nodeAccess.quit(true) agrees; otherwise nothing
	 * happens.
	 */
	public static class ExitAction extends AbstractAction
	{

		private static final long serialVersionUID = 1L;

		private final ActivityEditControl control;

		public ExitAction(ActivityEditControl control)
		{
			super("Exit");
			this.control = control;
		}

		public void actionPerformed(ActionEvent event)
		{
			if(control.nodeAccess.quit(true)) {
				control.nodeAccess.closeEverything();
				control.dispose();
				System.exit(0);
			}
		}
	}

	/**
	 * Only records the chosen file; the state is read later, in restoreState. Cancelling keeps the
	 * previous choice.
	 */
	public static class OpenFileAction
		extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		private final ActivityEditControl control;

		public OpenFileAction(ActivityEditControl control)
		{
			// The icon is resolved relative to this class's package through the cached Class
			// object.
			super("Load", new ImageIcon((activityEditControlClass == null ?
				activityEditControlClass = classForName(
					"org.elvelia.pedagogica.ui.ActivityEditControl") :
						activityEditControlClass).getResource("images/load.gif")));
			this.control = control;
		}

		public void actionPerformed(ActionEvent event)
		{
			if(control.fileChooser.showDialog(null, "Load State from File") ==
				JFileChooser.APPROVE_OPTION) {
				control.currentSaveFile = control.fileChooser.getSelectedFile();
			}
		}
	}

	/**
	 * Always goes through save, which proposes a fresh numbered name.
	 */
	public static class SaveAsFileAction
		extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		private final ActivityEditControl control;

		public SaveAsFileAction(ActivityEditControl control)
		{
			super("Save As...", new ImageIcon((activityEditControlClass == null ?
				activityEditControlClass = classForName(
					"org.elvelia.pedagogica.ui.ActivityEditControl") :
						activityEditControlClass).getResource("images/saveas.gif")));
			this.control = control;
		}

		public void actionPerformed(ActionEvent event)
		{
			control.save();
		}
	}

	public static class SaveFileAction
		extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		private final ActivityEditControl control;

		public SaveFileAction(ActivityEditControl control)
		{
			super("Save", new ImageIcon((activityEditControlClass == null ?
				activityEditControlClass = classForName(
					"org.elvelia.pedagogica.ui.ActivityEditControl") :
						activityEditControlClass).getResource("images/save.gif")));
			this.control = control;
		}

		public void actionPerformed(ActionEvent event)
		{
			// With no file chosen yet, Save falls back to Save As.
			if(control.currentSaveFile == null) {
				control.saveAsAction.actionPerformed(event);
			} else {
				control.saveToFile(control.currentSaveFile);
			}
		}
	}

	/**
	 * Filled in by the first action constructor to run and reused by the others.
	 */
	static Class activityEditControlClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
	 * used inside the super(...) calls.
	 */
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
