/*
 * Main editor window: an activity view on the left, a tabbed Script/View editor on the right, a
 * console below, and a property bar showing the caret's line and column. Selection events from
 * ActivityView arrive through the ActivityItemListener methods. Every one of them except
 * multipleSelected goes to updateActivityItem, which puts the selected item's TextBuffer document
 * into the text area and moves the shared UndoManager to it. Window bounds are read from the
 * activity properties when the frame is built and written back in close, which every quit path
 * ends in. The frame either shows itself or stays hidden so that getContainer can hand its content
 * pane to another container.
 */
package org.elvelia.pedagogica;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Caret;
import javax.swing.text.DefaultEditorKit;
import javax.swing.undo.UndoManager;

import org.elvelia.framework.closehelper.ApplCloseHandler;
import org.elvelia.framework.closehelper.ApplCloseHandlerFactory;
import org.elvelia.framework.closehelper.ApplCloseHandlerListener;
import org.elvelia.framework.logging.LogManager;
import org.elvelia.loader.IDynamicLoader;
import org.elvelia.loader.ILauncher;
import org.elvelia.loader.factory.DynamicLoaderFactory;
import org.elvelia.loader.factory.LauncherFactory;
import org.elvelia.loader.factory.URIFactory;
import org.elvelia.loader.util.LoaderProperties;
import org.elvelia.pedagogica.ui.ActivityItem;
import org.elvelia.pedagogica.ui.ActivityNodeItem;
import org.elvelia.pedagogica.ui.ActivityView;
import org.elvelia.pedagogica.ui.ActivityViewEditor;
import org.elvelia.pedagogica.ui.TextBuffer;
import org.elvelia.pedagogica.ui.event.ActivityItemEvent;
import org.elvelia.pedagogica.ui.event.ActivityItemListener;

public class PedAgogica extends JFrame 
                        implements ActivityItemListener, CaretListener,
    						ApplCloseHandlerListener
{
	/**
	 * Key under which the frame bounds are kept in the activity properties, as "x,y,width,height";
	 * close writes it and the constructor parses it, so "100,100,800,600" restores the default
	 * window.
	 */
	protected final static String BOUNDS_PROPERTY =
		"org.elvelia.pedagogica.bounds";
	
	/**
	 * Static loader and launcher shared by every instance and by main; main resolves the code base
	 * through them and close ends with launcher.systemExit.
	 */
	protected static DynamicLoaderFactory loaderFactory =
		new DynamicLoaderFactory();
	protected static IDynamicLoader classLoader =
				loaderFactory.getDefaultDynamicLoader();
	protected static ILauncher launcher =
					new LauncherFactory().getDefaultLauncher();
	
	protected JSplitPane        editPanel;
	protected JSplitPane        mainPanel;

	protected JTextArea         textArea;
	protected JTextArea         prototypeArea;
	protected JTextArea         consoleText;
	protected JPanel            editControlPanel;

	protected ActivityView      activityView;
	protected JScrollPane       activityScroll;
	protected JScrollPane       viewScroll;
	protected JScrollPane       textScroll;
	protected JScrollPane       protoTextScroll;
	protected JScrollPane       consoleScroll;
	protected JPanel            contentPane;
	protected ActivityViewEditor viewEditor;
	protected ActivityItem      activityItem;

	protected JPanel            propertyPanel;
	protected JButton           clearConsole;
	
	protected JDialog           closeDialog;
	protected JPanel            closePanel;
	protected JButton           saveQuitButton;
	protected JButton           quitButton;
	protected JButton           cancelButton;

	protected JTabbedPane       textTabbedPane;
	
	protected JLabel            closeLabel;
	protected JLabel            lineLabel;
	protected JLabel            columnLabel;
	protected JLabel            lineStatus;
	protected JLabel            columnStatus;

	protected UndoManager       undoManager;

	/**
	 * Parent that getContainer detached the content pane from; stays null in frame mode.
	 */
	protected Container     containerParent;

	protected boolean           caretUpdateEnabled = true;

	/**
	 * Set once per class load: macos from the os.name prefix, jdk14 from whether
	 * java.nio.DirectByteBuffer can be loaded; setEditKeys acts only when both are true.
	 */
	protected static boolean    macos = false;
	protected static boolean    jdk14 = false;
   static {
      macos = System.getProperty("os.name", "").startsWith("Mac");
      try {
         Class.forName("java.nio.DirectByteBuffer");
         jdk14 = true;
      } catch (Exception e) { jdk14 = false; }
   }
	
	/**
	 * True when the instance runs as its own visible frame; false means a caller embeds the
	 * content pane through getContainer.
	 */
	protected boolean usingFrame = false;

	/**
	 * Set once the Command-key bindings are installed, so whichever of addNotify and the
	 * constructor calls setEditKeys second does nothing.
	 */
	private boolean wasEditKeys = false;
	
	/**
	 * Field initializers run before the constructor body, so the handler already exists when it is
	 * attached to textArea.
	 */
	protected KeyListener keyHandler = new PedAgogicaKeyHandler(this);

	protected static LogManager logManager = null;
	
	public PedAgogica () {
		this(false);
	}
	
	public PedAgogica (boolean useFrame) {
		super ("ACE of Hearts");
		
		usingFrame = useFrame;
		
		// Created first because the console text, the button panel and the property panel all come
		// from it.
		activityView = new ActivityView();
		activityView.setFrame(this);
		
		undoManager = new UndoManager();
		
		editPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		mainPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		textTabbedPane = new JTabbedPane();
		textArea = new JTextArea();
		prototypeArea = new JTextArea();
		consoleText = activityView.getConsoleText();

		editControlPanel = new JPanel();
		editControlPanel.setLayout(new BorderLayout());
		editControlPanel.add(prototypeArea, BorderLayout.NORTH);
		editControlPanel.add(textArea, BorderLayout.CENTER);

		clearConsole  = new JButton("Clear Console");
		lineLabel     = new JLabel(" Line #");
		columnLabel   = new JLabel(" Column #");
		lineStatus    = new JLabel(" ");
		columnStatus  = new JLabel(" ");
		
		contentPane   = (JPanel)getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		JPanel subPane = new JPanel();
		subPane.setLayout(new BorderLayout());
		
		contentPane.add(subPane, BorderLayout.CENTER);
		contentPane.add(activityView.getButtonPanel(), BorderLayout.NORTH);
		
		// From here contentPane means subPane, so the later adds and the resize listener target
		// the inner panel, while the button panel stays on the frame's real content pane.
		contentPane = subPane;
		
		contentPane.add(mainPanel, BorderLayout.CENTER);
		
		propertyPanel = activityView.getPropertyPanel();
		contentPane.add(propertyPanel, BorderLayout.SOUTH);
		propertyPanel.add(clearConsole);
		propertyPanel.add(lineLabel);
		propertyPanel.add(lineStatus);
		propertyPanel.add(columnLabel);
		propertyPanel.add(columnStatus);

		activityScroll = new JScrollPane(activityView);

		textArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		prototypeArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		prototypeArea.setEditable(false);
		// Hidden until updatePrototypeItem finds a prototype item.
		prototypeArea.setVisible(false);
		prototypeArea.setForeground(Color.DARK_GRAY);
		prototypeArea.setBackground(Color.LIGHT_GRAY);

		textArea.addKeyListener(keyHandler);
		
		textScroll = new JScrollPane(editControlPanel);		
		textArea.addCaretListener(this);
		textTabbedPane.add("Script", textScroll);
		
		viewEditor = new ActivityViewEditor();
		viewEditor.addButtons(activityView.getButtonPanel());

		viewScroll = new JScrollPane(viewEditor);
		textTabbedPane.add("View", viewScroll);

		// A new activity must exist before getRootItem is asked for. The first update uses
		// textScroll, propertyPanel, viewEditor and the tabbed pane, so it must follow their
		// creation, and it runs before the listener is registered below.
		activityView.newActivity();

		updateActivityItem(activityView.getRootItem());
		
		consoleScroll = new JScrollPane(consoleText);
		editPanel.setLeftComponent(activityScroll);
		editPanel.setRightComponent(textTabbedPane);
		mainPanel.setTopComponent(editPanel);
		mainPanel.setBottomComponent(consoleScroll);

		activityView.addActivityItemListener(this);
				
		// Modal dialog owned by this frame.
		closeDialog = new JDialog(this, true);

		closePanel    = new JPanel();
		saveQuitButton = new JButton("Save and Quit");
		quitButton    = new JButton("Just Quit");
		cancelButton  = new JButton("Cancel");
                                
		closeLabel = new JLabel("    Unsaved data will be lost unless you save.");
        // The ActivityView class is looked up once and cached in activityViewClass; the relative
        // name finds the icon beside that class in its package.
        closeLabel.setIcon(new ImageIcon(
             (activityViewClass == null ? activityViewClass = classForName("org.elvelia.pedagogica.ui.ActivityView"): activityViewClass)
        									.getResource("images/save.gif")));
		
		closePanel.add(saveQuitButton);
		closePanel.add(quitButton);
		closePanel.add(cancelButton);
		
		closeDialog.getContentPane().setLayout(new BorderLayout());
		closeDialog.getContentPane().add(closeLabel, BorderLayout.CENTER);
		closeDialog.getContentPane().add(closePanel, BorderLayout.SOUTH);
		closeDialog.setBounds(300, 300, 300, 100);

		// Cancel only hides the dialog, Save and Quit saves before close, and Just Quit closes at
		// once; close can still return without exiting if closeActivity refuses.
		ActionListener closeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(e.getSource() == cancelButton) {
					closeDialog.setVisible(false);
					return;
				} else {
					if(e.getSource() == saveQuitButton) {
						activityView.saveActivity();
					}
		
					close();
				}
			}
		};
		
		saveQuitButton.addActionListener(closeListener);
		quitButton.addActionListener(closeListener);
		cancelButton.addActionListener(closeListener);

		// Closing the frame does nothing by itself; the window listener sends the request to
		// handleQuit.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		WindowAdapter listener = new PedAgogicaWindowListener(this);
		
		addWindowListener(listener);
		// The same listener watches closeDialog but ignores its closing events, so dismissing the
		// dialog never quits.
		closeDialog.addWindowListener(listener);

		ComponentAdapter adapter = new PedAgogicaComponentListener(this);
		
		// Re-apply the divider locations whenever the panel is resized
		contentPane.addComponentListener(adapter);

		ActionListener action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				consoleText.setText("");
				PedAgogica.this.repaint();
			}
		};
		clearConsole.addActionListener(action);
		
		LoaderProperties props = activityView.getProperties();
		String boundsValue = (String)props.getProperty(BOUNDS_PROPERTY);
		
		// instanceof also rejects null, so a missing property gives the default bounds. A value
		// with fewer than four comma-separated parts makes nextToken throw NoSuchElementException,
		// and a part that is not an integer makes parseInt throw NumberFormatException, either of
		// which leaves the constructor.
		if(boundsValue instanceof String && boundsValue.length() > 0) {
			StringTokenizer tokens = new StringTokenizer(boundsValue, ",");
			
			int x = Integer.parseInt(tokens.nextToken());
			int y = Integer.parseInt(tokens.nextToken());
			int width = Integer.parseInt(tokens.nextToken());
			int height = Integer.parseInt(tokens.nextToken());
			
			setBounds(x, y, width , height);
		} else {
			setBounds(100, 100, 800, 600);
		}
		
		// In embedded mode the frame stays hidden.
		setVisible(usingFrame);
		
		// Proportional divider locations are computed from the pane's current size, so they are
		// set after the frame is shown and again by the resize listener.
		editPanel.setDividerLocation(0.3);
		mainPanel.setDividerLocation(0.8);
		
		// Also called from addNotify; wasEditKeys keeps the bindings from being installed twice.
		setEditKeys();
	}
	
	/**
	 * Embedded mode only: removes the frame's real content pane (button panel plus subPane) from
	 * its parent, keeps that parent in containerParent, and returns the pane. In frame mode it
	 * returns null. Call it once, because after the first call the pane has no parent and
	 * getParent returns null.
	 */
	public Container getContainer() {
		if(usingFrame) return null;
		
		Container container = getContentPane();
		containerParent = container.getParent();
		containerParent.remove(container);
		return container;
	}

	/**
	 * Builds a shown frame and loads the file. The modified flag is then cleared so the freshly
	 * loaded activity is not reported as unsaved.
	 */
	public PedAgogica (File file) {
		this(true);
		activityView.load(file);
		activityView.setModified(false);
	}
	
	
	/**
	 * Binds Command-C, V and X to the copy, paste and cut editor actions on Mac when jdk14 is set.
	 * InputMap.keys() returns null for a map with no bindings of its own, so the loop climbs the
	 * parent maps until one has bindings, and the strokes go into that map. If no map in the chain
	 * has bindings, nothing is installed and wasEditKeys stays false, so a later call tries again.
	 */
	private void setEditKeys(){
		if (macos && jdk14 && !wasEditKeys){
			InputMap im = (textArea != null ? textArea.getInputMap(JComponent.WHEN_FOCUSED) : null);
			KeyStroke[] keys = (im != null ? im.keys() : null);
			while (im != null && keys == null){
				im = (im != null ? im.getParent() : null);
				if (im != null) keys = im.keys();
			}
			if (keys != null){
				KeyStroke newCopyStroke = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.Event.META_MASK, false);
				im.put(newCopyStroke, DefaultEditorKit.copyAction);

				KeyStroke newPasteStroke = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.Event.META_MASK, false);
				im.put(newPasteStroke, DefaultEditorKit.pasteAction);

				KeyStroke newCutStroke = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.Event.META_MASK, false);
				im.put(newCutStroke, DefaultEditorKit.cutAction);

				wasEditKeys = true;
			}
		}
	}
	
	/**
	* Notifies this component that it has been added to a container.
	*/
	public void addNotify(){
		super.addNotify();
		
		// Abort on MacOS Classic (running <10.x)
		if (checkMacOSClassic()) return;
		
		// Our best effort to reacquire ApplCloseHandler subsystem
		ApplCloseHandler appHandler = ApplCloseHandlerFactory.getApplCloseHandler();
		// The factory may return null; then no handlers are registered and quitting still works
		// through the window listener.
		if (appHandler != null){
			appHandler.registerHandlers(this);
		}
		
		setEditKeys();
	}

	/**
	 * Returns with nothing changed when closeActivity reports false. Otherwise the current bounds
	 * are stored under BOUNDS_PROPERTY (a window at 50,40 sized 1024x768 stores "50,40,1024,768"),
	 * the properties are handed back through setProperties, the frame is disposed and
	 * launcher.systemExit(true) is called.
	 */
	public void close() {
		if(activityView.closeActivity() == false) return;
		
		Rectangle b = getBounds();
		
		// The leading "" makes each + a string concatenation rather than integer addition.
		String boundsValue = "" + b.x + "," + b.y + "," + b.width + "," + b.height;

		LoaderProperties props = activityView.getProperties();
		props.put(BOUNDS_PROPERTY, boundsValue);
		activityView.setProperties(props);
		
		dispose();
		launcher.systemExit(true);
	}
	
    
    // Called by the application close handler and when the window is closing.
    public void handleQuit(){
        close();
    }

	/**
	 * True only on Mac with a major version from 1 to 9. The major version is the text before the
	 * first dot, or the whole string if there is no dot: "9.2.2" gives 9 (classic) and "10.4"
	 * gives 10 (not classic). A major part that is not a number makes parseInt throw
	 * NumberFormatException.
	 */
	private static boolean checkMacOSClassic() {
		boolean macOSClassic = false;
		if (!System.getProperty("os.name").startsWith("Mac"))
			return macOSClassic;
		String version = System.getProperty("os.version");
		int indexPoint = version.indexOf('.');
		if (indexPoint < 0) indexPoint = version.length();
		version = version.substring(0, indexPoint);
		int versInt = Integer.parseInt(version);
		macOSClassic = versInt > 0 && versInt < 10;
		return macOSClassic;
	}

	/**
	 * On every caret move the current selection goes to activityView (getSelectedText returns null
	 * when nothing is selected), and then the line and column labels are refreshed.
	 */
	public void caretUpdate(CaretEvent evt) {
		Caret caret = textArea.getCaret();
		
		int position = caret.getDot();
		
		activityView.scriptTextSelected(textArea.getSelectedText());
		setDotSelection(position);
	}
	
	/**
	 * Turns a document offset into a 1-based line and column. For the text "ab\ncd" at offset 4,
	 * getLineOfOffset gives 1, so the line is 2; that line starts at offset 3, so the column is 4
	 * - 3 + 1 = 2.
	 */
	protected void setDotSelection(int position) {
		try {
			int line = textArea.getLineOfOffset(position) + 1;
			int column = position  - textArea.getLineStartOffset(line - 1) + 1;
			
			lineStatus.setText("" + line);
			columnStatus.setText("" + column);
			
			propertyPanel.repaint();
		} catch(Exception ex) {
			System.out.println(ex);
		}
	}
	
	/**
	 * Shows the prototype item's text above the script, read-only, sharing that buffer's document.
	 * With no prototype the area is hidden but keeps its previous document.
	 */
	protected void updatePrototypeItem(ActivityItem item) {
		ActivityItem prototypeItem = item.getPrototypeItem();
		
		if(prototypeItem != null) {
			TextBuffer buffer = prototypeItem.getBuffer();
			prototypeArea.setDocument(buffer.getDocument());
			prototypeArea.setTabSize(4);
		}
		
		prototypeArea.setVisible(prototypeItem != null);
	}
	
	/**
	 * Main switch for the selected item. It always selects the Script tab and shows the text and
	 * property panels again, since multipleSelected hides them. The rest runs only when the item
	 * differs from the current one: the outgoing item loses its caret link and, for a node item,
	 * its container goes to viewEditor.setComponents; the incoming item's document goes into
	 * textArea and, for a node item, its container goes to viewEditor.getComponents. activityItem
	 * is replaced even by null, and then textArea keeps the previous document.
	 */
	protected void updateActivityItem(ActivityItem item) {
		textTabbedPane.setSelectedIndex(0);
		// The undo manager is detached before the document can change and attached again at the
		// end, so it listens only to the document showing at that moment.
		textArea.getDocument().removeUndoableEditListener(undoManager);
		textScroll.setVisible(true);
		propertyPanel.setVisible(true);
		
		if(activityItem != item) {
			if(activityItem != null) {
				// Detach the old one
				TextBuffer buffer = activityItem.getBuffer();

				buffer.setCaret(null);
				
				if(activityItem instanceof ActivityNodeItem) {
					ActivityNodeItem nodeItem = (ActivityNodeItem)activityItem;
					Container container = nodeItem.getContainer();
					
					// An outgoing node item with no container gets an empty JPanel; an incoming
					// one below gets a new ActivityViewEditor instead.
					if(container == null) {
						container = new JPanel();
						nodeItem.setContainer(container);
					}
					viewEditor.setComponents(container);
					viewEditor.repaint();
				}
			}
			
			if(item != null) {
				TextBuffer buffer = item.getBuffer();

				textArea.setDocument(buffer.getDocument());
				textArea.setTabSize(4);
				// Links the incoming buffer to the text area's caret; the outgoing buffer was
				// unlinked with null above.
				buffer.setCaret(textArea.getCaret());
				
				updatePrototypeItem(item);
				
				if(item instanceof ActivityNodeItem) {
					ActivityNodeItem nodeItem = (ActivityNodeItem)item;
					
					Container container = nodeItem.getContainer(); 
					
					if(container == null) {
						container = new ActivityViewEditor();
						nodeItem.setContainer(container);
					}
					
					viewEditor.getComponents(container);
					viewEditor.repaint();
				}
			}
		}
		
		activityItem = item;
		
		// Scrolls the script back to its left edge on every update.
		JScrollBar hBar = textScroll.getHorizontalScrollBar();
		hBar.setValue(hBar.getMinimum());
		
		textArea.getDocument().addUndoableEditListener(undoManager);		
	}
	
	public void arcSelected(ActivityItemEvent event) {
		updateActivityItem((ActivityItem)event.getSource());
	}
	
	public void nodeSelected(ActivityItemEvent event) {
		updateActivityItem((ActivityItem)event.getSource());
	}
	
	/**
	 * Leaves activityItem unchanged; the next single selection shows the panels again through
	 * updateActivityItem.
	 */
	public void multipleSelected(ActivityItemEvent event) {
		textScroll.setVisible(false);
		propertyPanel.setVisible(false);
	}
	
	public void rootSelected(ActivityItemEvent event) {
		updateActivityItem((ActivityItem)event.getSource());
	}
	
	public void itemChanged(ActivityItemEvent event) {
		updateActivityItem((ActivityItem)event.getSource());
	}

	/**
	 * Optional "-start path" argument. The path is resolved through the loader cache. A cached
	 * File opens in a shown frame; otherwise an empty visible frame starts.
	 */
	public static void main(String[] args) {
		// The arguments go to the launcher first so it can take the code base from them.
		List argList = Arrays.asList(args);
		
		launcher.getCodeBaseFromArguments(argList, classLoader);
		
		String activityPath = null;
		PedAgogica pedagogica = null;
		
		if(argList.contains("-start")) {
			// "-start" must be followed by a path; as the last argument, get throws
			// IndexOutOfBoundsException.
			activityPath = (String)argList.get(argList.indexOf("-start") + 1);
		} 

		if(activityPath != null) {
			File file = new File(activityPath);
			URI uri = null;
			// Absolute paths go to URIFactory as a File, relative ones as the raw string.
			if(file.isAbsolute()) {
				uri = URIFactory.create(file, true);
			} else {
				uri = URIFactory.create(activityPath, true);
			}
			Object cacheFile = classLoader.getCache().getCacheFile(uri);
			
			// Only a File from the loader cache opens an activity; any other result, or no -start
			// at all, leads to an empty visible frame.
			if(cacheFile instanceof File) {
				pedagogica = new PedAgogica((File)cacheFile);
				return;
			}
		}

		pedagogica = new PedAgogica(true);
	}

	/**
	 * Static holder shared by all instances; null until setLogManager is called.
	 */
	public static LogManager getLogManager()
	{
		return logManager;
	}
	public static void setLogManager(LogManager manager)
	{
		logManager = manager;
	}
	
	/**
	 * Cache for the ActivityView class used by the constructor's icon lookup; null until the first
	 * construction.
	 */
	static Class activityViewClass;
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, which is an Error, so a
	 * caller such as the constructor's inline expression needs no try block.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
