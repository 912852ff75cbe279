/*
 * Edits the screen layout of an activity node: rectangles (placements) on a null-layout canvas,
 * each bound to a named component item, stored on the node as XML view text. setNodeItem leads to
 * loadView, which clears the canvas, then parses the node's view text. createView, createComponent
 * and createPlacement take the attributes of view, component and placement elements and rebuild
 * the frame bounds, the item list and the placements from them. Menu items, list buttons, mouse
 * releases and clipboard keys change the placements table and the canvas, then call
 * notifyChangeListeners. That method saves the view back to the node and then fires change events.
 * The placements table maps each component shown on the canvas to its Placement and is the state
 * most methods share. Copy and cut write the selected placements as a "placements" XML document to
 * the system clipboard, and paste rebuilds placements from that document through createPlacement.
 */
package org.elvelia.pedagogica.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyEditorManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.elvelia.framework.domain.StateOwner;
import org.elvelia.loader.ILauncher;
import org.elvelia.loader.factory.LauncherFactory;
import org.elvelia.loader.util.Debug;
import org.elvelia.loader.xml.XMLDocument;
import org.elvelia.pedagogica.engine.ActivityNode;
import org.elvelia.pedagogica.engine.ActivityScript;
import org.elvelia.pedagogica.engine.NodeAccess;
import org.elvelia.swing.KeyEventManager;
import org.elvelia.swing.PathTree;
import org.elvelia.swing.SwingKeyEventDispatcher;
import org.elvelia.swing.beans.PropertySheet;
import org.elvelia.swing.editor.Editable;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.AttributesImpl;

/**
 * One instance listens to all of its own buttons, menu items, list, canvas mouse and focus events,
 * so actionPerformed tells actions apart by comparing the event source with each widget field.
 */
public class NodeViewEditor extends NodeAccess
   implements ActionListener, MouseListener, ListSelectionListener, ChangeListener, ClipboardOwner, FocusListener
{
	/**
	 * The frame starts at 800 by 600, and createView replaces this with the bounds stored in a
	 * loaded view.
	 */
	public static final int DEFAULT_WIDTH = 800;
	public static final int DEFAULT_HEIGHT = 600;
	protected static final String baseTitle = "Node View Editor - ";
	/**
	 * Shared by all instances; only main uses it, to exit when its window closes.
	 */
	protected static ILauncher launcher = (new LauncherFactory()).getDefaultLauncher();

	protected JFrame frame;
		protected JPanel statusPanel;
			protected JLabel boundsLabel;
		protected JLabel titleLabel;
		protected JTextField titleField;
		/**
		 * Shown by tryPopup at the press point, after its items have been enabled and relabelled
		 * for the current selection count.
		 */
		protected JPopupMenu popup;
			protected JMenuItem itemPlacement;
			protected JMenuItem showProperties;
			protected JMenuItem cloneView;
			protected JMenuItem inheritView;
			protected JMenu gridSizeMenu;
			protected JMenuItem deletePlacement;
			protected JMenuItem copyPlacement;
			protected JMenuItem pastePlacement;
			protected JMenuItem cutPlacement;

	// Elements of NodeViewEditor
	//
	protected JButton editHandlerButton;	
	protected JButton removeHandlerButton;
	protected JButton setButton;
	protected JButton deleteButton;
	protected JList componentList;
	protected JScrollPane componentScroll;
	protected JButton newButton;
	protected JButton editButton;
	protected JButton propertyButton;
	/**
	 * Stands for the frame itself, and is the target of Properties, Set Component and Apply
	 * Changes when nothing on the canvas is selected. It is not stored in placements, so
	 * placementChanged returns early for it.
	 */
	protected Placement framePlacement;
	protected boolean dragged;
	protected ActivityNode node;
	protected ActivityNodeItem activityNodeItem;
	/**
	 * ChangeListeners, called in registration order after each save in notifyChangeListeners.
	 */
	protected Vector listeners = new Vector();
	/**
	 * Cleared before the modal delete dialog opens, set only by its OK button, and read once the
	 * dialog has closed.
	 */
	protected boolean deleteConfirmed;
	/**
	 * True only while the view chooser is open from Clone View; it makes the Select handler copy
	 * the chosen view's text instead of setting a view parent.
	 */
	protected boolean cloning = false;
	protected Hashtable currentItemTable = new Hashtable();
	protected NullLayoutEditor editor;
	protected JPanel componentPanel;
	/**
	 * Keys are the components on the canvas, which is either the Placement itself or its item's
	 * component; values are the Placement. newPlacement adds placement to placement, and
	 * placementChanged moves the entry to a new key.
	 */
	protected Hashtable placements = new Hashtable();
	protected PropertySheet psPanel = null;
	/**
	 * The placement whose property frame was opened last; selectionChanged moves that open frame
	 * to the next selected placement.
	 */
	protected Placement currentPropertyPlacement = null;
	/**
	 * Canvas coordinates of the last press, used as the origin of a New Placement and as the popup
	 * position.
	 */
	protected int pressedX;
	protected int pressedY;
	protected long pressTime;
	protected boolean changeWidthAndX = false;
	protected boolean changeWidth = false;
	protected boolean changeHeightAndY = false;
	protected boolean changeHeight = false;
	protected Border bevelBorder = BorderFactory.createLoweredBevelBorder();
	protected Border etchedBorder = BorderFactory.createEtchedBorder();

	/**
	 * Set by loadView before parsing; createComponent adds new items to the component list only
	 * while it is true.
	 */
	protected boolean loadComponents;
	/**
	 * The item chosen in the component list, or null; used by Set Component and Delete Component.
	 */
	protected NodeViewItem selectedItem;
	protected NodeViewItem frameViewItem;
	protected JPanel listPanel;
	protected JPanel listButtonPanel;
	protected String javaHome;
	protected JDialog deleteDialog;
	/**
	 * True while the frame or the canvas holds the focus; clipboard keys act only then.
	 */
	protected boolean localFocus;
	/**
	 * Some platforms report the popup trigger on press and others on release, so the press result
	 * is kept here for tryPopup to check at release.
	 */
	protected boolean maybePopup;
	protected String statePath = null;
	protected Hashtable bufferTable = new Hashtable();

	/**
	 * Static, so every editor shares one chooser dialog, built by initViewNames with the frame of
	 * whichever editor asked first as its owner.
	 */
	protected static JDialog viewNameDialog = null;
	protected static JButton viewSelectButton = null;
	protected static PathTree viewTree = null;
	protected static JScrollPane viewTreeScroll = null;

	/**
	 * Cleared on each press and after each load; when it is set at release, mouseReleased notifies
	 * listeners.
	 */
	protected boolean componentsChanged = false;

	/**
	 * Registered globally in the constructor when the KeyEventDispatcher class can be loaded.
	 */
	public ClipboardKeyEventDispatcher keyClipboardHandler14 = new ClipboardKeyEventDispatcher();

	/**
	 * Filled on first use in createDeleteWarningDialog and reused after that.
	 */
	static Class activityViewClass;

	static
	{
		// Puts this package at the front of the property editor search path so editors defined
		// here are found before any existing ones. A path of two entries becomes three, with
		// "org.elvelia.pedagogica.ui" at index 0.
		String [] searchPath = PropertyEditorManager.getEditorSearchPath();
		String [] newPath = null;
		if(searchPath != null){
			newPath = new String[searchPath.length + 1];
			for(int i=0; i<searchPath.length; i++){
				newPath[i+1] = searchPath[i];
			}
		} else {
			newPath = new String[1];
		}
		newPath[0] = "org.elvelia.pedagogica.ui";
		PropertyEditorManager.setEditorSearchPath(newPath);
	}
	
	// Dispatcher for handling clipboard accelerator keystrokes
	// on Java platform versions that support it.
	//
	class ClipboardKeyEventDispatcher implements SwingKeyEventDispatcher
	{
	   public ClipboardKeyEventDispatcher()
	   {
	   }

	   /**
	    * A global dispatcher sees key events for every window, so it returns false to let each
	    * event continue to normal delivery.
	    */
	   public boolean dispatchKeyEvent(KeyEvent e)
	   {
		  int cbCommand = NodeViewEditor.getClipboardKey(e);
		  // Only the press acts: the release of the same keys would paste a second time.
		  if (cbCommand == NONE_CLIPBOARD_KEY || e.getID() != KeyEvent.KEY_PRESSED) return false;
          // manageClipboardKeys checks that this frame is visible and focused before doing
          // anything, which keeps keys from other windows from acting here.
          manageClipboardKeys(e);
		  return(false);
	   }

	}
	
	/**
	 * Builds the modal view chooser only on the first call; later calls do nothing, and
	 * setNodeList fills the tree.
	 */
	static void initViewNames(JFrame frame)
	{
		if (viewNameDialog == null) {
			viewSelectButton = new JButton("Select");
			viewTree = new PathTree("Views");
			viewTreeScroll = new JScrollPane(viewTree);
			viewNameDialog = new JDialog(frame, true);
			viewNameDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			viewNameDialog.setSize(300, 400);
			viewNameDialog.getContentPane().add(viewTreeScroll, BorderLayout.CENTER);
			viewNameDialog.getContentPane().add(viewSelectButton, BorderLayout.SOUTH);
		}
	}

	/**
	 * Builds the frame, popup, list panel and frame placement and wires every listener. Nothing is
	 * loaded until setNodeItem is called.
	 */
	public NodeViewEditor()
	{
		frame = new JFrame(baseTitle);
		statusPanel = new JPanel();
		boundsLabel = new JLabel();
		titleLabel = new JLabel("Frame Title: ");
		titleField = new JTextField("View");
		popup = new JPopupMenu("Commands");
		itemPlacement = new JMenuItem("New Placement");
		showProperties = new JMenuItem("Show Properties");
		cloneView = new JMenuItem("Clone View...");
		cloneView.addActionListener(this);
		inheritView = new JMenuItem("Inherit View...");
		inheritView.addActionListener(this);
		deletePlacement = new JMenuItem("Delete Placement");
		copyPlacement = new JMenuItem("Copy Placement");
		pastePlacement = new JMenuItem("Paste Placement");
		cutPlacement = new JMenuItem("Cut Placement");

		frame.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);

		// The editor must exist before the grid menu is built, because the menu label reads its
		// grid size.
		editor = new NullLayoutEditor(this);
		
		gridSizeMenu = new JMenu("Snap Grid Size(" + editor.getGridSize() + ")");

		componentPanel = editor.getComponentPanel();
		// The covering component lies over the placements, so presses anywhere on the canvas reach
		// mousePressed and mouseReleased.
		editor.getCoveringComponent().addMouseListener(this);

		popup.add(itemPlacement);
		popup.addSeparator();
		popup.add(copyPlacement);
		popup.add(pastePlacement);
		popup.add(cutPlacement);
		popup.add(deletePlacement);
		popup.addSeparator();
		popup.add(inheritView);
		popup.add(cloneView);
		popup.add(showProperties);
		popup.add(gridSizeMenu);

		itemPlacement.addActionListener(this);
		showProperties.addActionListener(this);
		deletePlacement.addActionListener(this);
		copyPlacement.addActionListener(this);
		pastePlacement.addActionListener(this);
		cutPlacement.addActionListener(this);

		frame.getContentPane().add(editor, BorderLayout.CENTER);

		// Pairs the frame with an item of class ActivityFrame and copies the frame bounds, so
		// getContentWidth and getContentHeight give 800 and 600 until a view sets other bounds.
		framePlacement = new Placement(frame, this);
		frameViewItem = new NodeViewItem(this, "frame", "org.elvelia.pedagogica.ui.ActivityFrame");
		framePlacement.setNodeViewItem(frameViewItem);
		frameViewItem.setPlacement(framePlacement);
		frameViewItem.setFrame(frame);
		framePlacement.setBounds(frame.getBounds());

		listPanel = new JPanel();
		listButtonPanel = new JPanel();
		editHandlerButton = new JButton("Edit Listeners");
		removeHandlerButton = new JButton("Remove Listener");
		setButton = new JButton("Set Component");
		deleteButton = new JButton("Delete Component");
		componentList = new JList();
		componentScroll = new JScrollPane(componentList);
		newButton = new JButton("New Component");
		editButton = new JButton("Apply Changes");
		propertyButton = new JButton("Properties");

		// Zero rows with two columns means rows are added as needed: the seven buttons fill four
		// rows, and the last row holds one button.
		listButtonPanel.setLayout(new GridLayout(0, 2));
		listPanel.setLayout(new BorderLayout());

		editHandlerButton.addActionListener(this);
		removeHandlerButton.addActionListener(this);
		setButton.addActionListener(this);
		deleteButton.addActionListener(this);
		componentList.addListSelectionListener(this);
		newButton.addActionListener(this);
		editButton.addActionListener(this);
		propertyButton.addActionListener(this);

		// Built once and reused for every delete.
		deleteDialog = createDeleteWarningDialog("Deleting a component removes it from all views. Are you sure?");

		listPanel.add(componentScroll, BorderLayout.CENTER);
		listPanel.add(listButtonPanel, BorderLayout.SOUTH);
		listButtonPanel.add(editHandlerButton);
		listButtonPanel.add(removeHandlerButton);
		listButtonPanel.add(propertyButton);
		listButtonPanel.add(newButton);
		listButtonPanel.add(setButton);
		listButtonPanel.add(deleteButton);
		listButtonPanel.add(editButton);

		// Each size item's text is its number, so parsing the text of the clicked item gives the
		// new size, from 1 to 16.
		ActionListener changeGridSize = new ActionListener()
		{
		    public void actionPerformed( ActionEvent e)
			{
				JMenuItem item = (JMenuItem) e.getSource();
				editor.setGridSize(Integer.parseInt(item.getText()));
				gridSizeMenu.setText("Snap Grid Size (" + editor.getGridSize() + ")");
			}
		};

        // Create 16 different sized grids
        //
		for(int i = 1; i < 17; ++i){
			JMenuItem sizeItem = new JMenuItem("" + i);
			sizeItem.addActionListener(changeGridSize);
			gridSizeMenu.add(sizeItem);
		}

		// saveView runs before cleanUp because cleanUp clears the placements and sets node to
		// null, after which saveView would do nothing.
		WindowAdapter closer = new WindowAdapter(){
			public void windowClosing(WindowEvent e) 
			{
				// just make sure all the placement frames are closed
				Component selected = editor.getSelected();
				if(selected != null){
					Placement placement = (Placement)placements.get(selected);
					if(placement != null && placement.isFrameVisible()){
						placement.hideFrame();
					}
				}
				saveView();
				cleanUp();
			}
		};
		frame.addWindowListener(closer);
		
		frame.addFocusListener(this);
		// The frame itself never holds the focus: its canvas takes it on a click.
		editor.getCoveringComponent().addFocusListener(this);
		
		// Look for the KeyEventDispatcher API -- if it exists use it.
		//
		try{
			Class.forName("java.awt.KeyEventDispatcher");
			KeyEventManager.addKeyEventDispatcher(keyClipboardHandler14);
		}
		catch(Throwable th){
			// Instance field initializers run before the constructor body, so keyClipboardHandler
			// is already set here even though it is declared at the end of the class.
			frame.addKeyListener(keyClipboardHandler); // otherwise fall back to a key listener
		}
		
	} // end constructor NodeViewEditor()

	public void focusGained(FocusEvent fe)
	{
		localFocus = true;	
	}

	public void focusLost(FocusEvent fe)
	{
		localFocus = false;	
	}
	
	/**
	 * The node must be an ActivityScript, since its name is read through that cast; loadView then
	 * rebuilds the view with components added to the list.
	 */
	public void setNodeItem(ActivityNodeItem item)
	{
		activityNodeItem = item;
		node = activityNodeItem.getNode();		
		frame.setTitle(baseTitle + ((ActivityScript)node).getName());
		loadView(node);
	} // end setNodeItem

	public void setNodeList(Vector nodeList)
	{
		// The test fails only for null; each element becomes a path object in the shared view
		// tree, so repeated calls add to what is already there.
		if(nodeList instanceof Vector){
			initViewNames(frame);
			int n = nodeList.size();
			for(int i = 0; i < n; ++i)
				viewTree.addPathObject(nodeList.elementAt(i));
		}
	} // end setNodeList

	public JComponent getEditor()
	{
		return(editor);
	} // end getEditor

	/**
	 * @return Returns the node.
	 */
	public ActivityNode getNode()
	{
		return node;
	}
	public JPanel getDataPanel()
	{
		return(statusPanel);
	} // end getDataPanel

	/**
	 * Returns null for every name.
	 */
	public Object getObject(String name)
	{
		return(null);
	} // end getObject

	public String getJavaHome()
	{
		return(javaHome);
	} // end getJavaHome

	public void setJavaHome(String path)
	{
		javaHome = path;
	} // end setJavaHome

	public void setShowNames(boolean value)
	{
		editor.setShowNames(value);
	} // end setShowNames()

	public void reset()
	{
		super.reset();
	}
	
	/**
	 * Components are written only into the view of a node with no parent, so a change to the list
	 * has to be saved on the root too. For C with parent B and grandparent A, it saves C, loads A
	 * without components, saves A, then reloads C.
	 */
	protected void saveRootView()
	{
		// save the root view again, need some way to notify other views to reload
		ActivityNode saveNode = node;
		saveView();
		if(node != null){
			while(((ActivityScript)node).getParent() != null){
				node = ((ActivityScript)node).getParent();
			}
		
			if(node != saveNode){
				loadView((ActivityNode)node, false);
				saveView();
				node = saveNode;
				loadView(node, false);
			}
		}
	} // end saveRootView

	/**
	 * Builds a DOM through save, serializes it to bytes and stores the text on the node. Any
	 * failure goes to the node's showError, and the stored text is left as it was.
	 */
	public void saveView()
	{
		if(node instanceof ActivityNode){
			try{
				ByteArrayOutputStream stringOut = new ByteArrayOutputStream();

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
				Document document = documentBuilder.newDocument();
				save(document, document);
				
				XMLDocument.serialize(document, stringOut);
				stringOut.close();
				
				((ActivityScript)node).setViewText(stringOut.toString());
			} catch(Exception e) {
				((ActivityScript)node).showError(e);
			}
		}

	} // end saveView

	protected void loadView(ActivityNode node)
	{
		loadView(node, true);
	}
	
	/**
	 * Removes all placements and forgets the current node.
	 */
	protected void cleanUp()
	{
		componentPanel.removeAll();
		Enumeration pEnum = placements.elements();
		
		while(pEnum.hasMoreElements()){
			Placement p = (Placement)pEnum.nextElement();
			p.cleanUp();
		}
		
		placements.clear();
		placement = null;
		node = null;
	}

	/**
	 * The flag is stored before cleanUp and parsing so that createComponent sees it. Text that is
	 * empty or only whitespace is not parsed, which leaves an empty view.
	 */
	protected void loadView(ActivityNode node, boolean loadComponents)
	{
		this.loadComponents = loadComponents;
		cleanUp();
		if(node instanceof ActivityNode){
			this.node = node;

			if(loadComponents){
				frame.setTitle(baseTitle + ((ActivityScript)node).getName());
			}
			String viewText = ((ActivityScript)node).getViewText();
			
			// A failed parse clears the stored text and saves, so the node then holds the
			// serialization of the empty view instead of the text that failed.
			if(viewText != null && viewText.trim().length() != 0){
				if(!parseInput(node)){
                    System.out.println("Error parsing view of node: " +
									   ((ActivityScript)node).getName());

					// If the parse fails we should clear out the view
					// so we won't fail on parsing next time.
					((ActivityScript)node).setViewText("");
					saveView();
				}				
			}

			// Cleared so that the release following a load does not notify listeners unless
			// something changes again.
			setComponentsChanged(false);

			if(Debug.isDebugging(this, "loadView"))
				System.out.println("finished loadView");
		}
	} // end loadView

	public void setVisible(boolean visible)
	{
		frame.setVisible(visible);
	} // end setVisible

	/**
	 * The title field's text is saved as the view's "title" attribute.
	 */
	public void addPropertyComponents(JPanel left, JPanel right)
	{
		left.add(titleLabel);
		right.add(titleField);
	} // end addPropertyComponents

	/**
	 * getSelectedValue gives the first selected item, or null once the selection is cleared.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		Object object = e.getSource();
		if(object instanceof JList){
			JList list = (JList) object;
			selectedItem = (NodeViewItem) list.getSelectedValue();
		}
	} // end valueChanged

	public void actionPerformed(ActionEvent e) 
	{
		// Read once at entry; most branches fall back to framePlacement when it is null.
		Component selected = editor.getSelected();
		
		if(e.getSource() == itemPlacement)
		{
			// The new placement is 100 by 100 at the last press point. It becomes the only
			// selection, the view is saved through notifyChangeListeners, and its property frame
			// opens with the list panel.
			selected = newPlacement();
			componentPanel.add(selected);
		
			editor.deselectAll();
			editor.setSelected(selected);
			selected.setBounds(pressedX, pressedY, 100, 100);
			notifyChangeListeners();
			((Placement)selected).showFrame(listPanel);
			currentPropertyPlacement = (Placement)selected;
		}
		else if(e.getSource() == showProperties){
            // Some globally supported commands should only be 
			// done on single selection now
            //
			if(editor.getSelectedList().size() <= 1){
				Placement placement = framePlacement;
				if(selected != null){
					placement = (Placement)placements.get(selected);
				}
				placement.showFrame(listPanel);
				currentPropertyPlacement = placement;				
			}
		}
		else if(e.getSource() == copyPlacement){
		    doEditAction(COPY_CLIPBOARD_KEY);
		}
		else if(e.getSource() == pastePlacement){
			doEditAction(PASTE_CLIPBOARD_KEY);
		}
		else if(e.getSource() == cutPlacement){
			doEditAction(CUT_CLIPBOARD_KEY);
		}
		else if(e.getSource() == deletePlacement)
		{
		    // The selection is copied first so the loop walks a fixed snapshot while components
		    // are removed from the canvas and the table.
		    if(selected != null){
				Vector selectedList = new Vector(editor.getSelectedList());
				for(int i = 0; i < selectedList.size(); i++){
					selected = (Component)selectedList.elementAt(i);
					Placement placement = (Placement)placements.get(selected);
					if(placement != null){
						// Unbinding the item before removal detaches the placement from the item
						// it showed.
						placement.setNodeViewItem(null);
						componentPanel.remove(placement);
						placements.remove(placement);
					}
					componentPanel.remove(selected);
					placements.remove(selected);
				}
				notifyChangeListeners();
			}
		}
		else if(e.getSource() == inheritView)
		{
			initViewNames(frame);
			// The listener is added each time the chooser opens and removed when the chooser
			// closes, so it fires only once per opening.
			viewSelectButton.addActionListener(this);
			viewNameDialog.show();
			viewSelectButton.removeActionListener(this);
		}
		else if(e.getSource() == cloneView)
		{
			// show() blocks because the dialog is modal; cloning stays true only for that time and
			// is cleared afterwards even when the chooser closes without Select.
			initViewNames(frame);
			viewSelectButton.addActionListener(this);
			cloning = true;
			viewNameDialog.show();
			viewSelectButton.removeActionListener(this);
			cloning = false;
		}
		else if(e.getSource() == viewSelectButton)
		{
			initViewNames(frame);
			// Closing the chooser without Select also ends show(), after which the opener detaches
			// this listener and clears cloning.
			viewSelectButton.removeActionListener(this);
			viewNameDialog.hide();
			NodeView nodeView = (NodeView)viewTree.getPathObject();
			// Cloning copies the chosen view's text onto this node and reloads it. Otherwise the
			// chosen view's item becomes this node item's view parent, and setNodeItem reloads
			// with that parent.
			if(cloning)
			{
				cloning = false;
				((ActivityScript)node).setViewText(nodeView.getViewText());
				loadView(node); // reload to set text and clear components.
			}
			else
			{
				activityNodeItem.setViewParent(nodeView.getNodeItem());
				saveView();
				cleanUp();
				setNodeItem(activityNodeItem);
			}
		}
		else if(e.getSource() == setButton)
		{
			Placement placement = framePlacement;
			if(selected != null){
				placement = (Placement)placements.get(selected);
			}
			// Binds the list's chosen item, which may be null, to the selected placement or to the
			// frame placement.
			placement.setNodeViewItem(selectedItem);
		}
		else if(e.getSource() == deleteButton)
		{
			// Cleared before showing so an earlier OK cannot carry over. After removal
			// saveRootView rewrites the root view, because that is where the component list is
			// stored.
			deleteConfirmed = false;
			deleteDialog.setVisible(true);
			if(deleteConfirmed)
			{
				removeComponent(selectedItem);
				saveRootView();
			}
		}
		else if(e.getSource() == editHandlerButton || e.getSource() == removeHandlerButton)
		{
		}
		else if(e.getSource() == newButton)
		{
			// A new item is bound to a selected placement, so the branch does nothing without a
			// selection.
			if(selected == null)
				return;
			NodeViewItem item = new NodeViewItem(this);
			addComponent(item);
			Placement place = (Placement)placements.get(selected);
			place.setNodeViewItem(item);
		}
		else if(e.getSource() == editButton)
		{
			Placement placement = framePlacement;
			if(selected != null){
				placement = (Placement)placements.get(selected);
			}
			// Applies the placement's edits and then saves, without notifying listeners.
			placement.applyChanges();
			saveView();
		}
		else if(e.getSource() == propertyButton){
			if(selected != null){
				// Property sheets open only for item components shown on the canvas, not for bare
				// Placements. The edited values are written back when the sheet window closes.
				if (!(selected instanceof Placement)){
					psPanel = new PropertySheet(selected, "properties", true);
					JDialog test = new JDialog(frame);
					test.getContentPane().add(psPanel,BorderLayout.CENTER);
					test.pack();
					test.setBounds(new Rectangle(0,0,250,400));
					WindowAdapter closer = new WindowAdapter()
					{
						public void windowClosing(WindowEvent e) 
						{
							if(psPanel != null){
								psPanel.writeNewValues();
								editor.repaint();
							}
						}
					};
					test.addWindowListener(closer);
					test.setVisible(true);
				}				    
			}
		}
	} // end actionPerformed

	/**
	 * Moves an already visible property frame to the new selection, or to the frame placement when
	 * nothing is selected. It does this only with at most one selection and only when the selected
	 * component is in the table.
	 */
	public void selectionChanged(){
		Component selected = editor.getSelected();
		Placement newPlacement = framePlacement;
		if(selected != null){
			newPlacement = (Placement)placements.get(selected);
		}
		if(currentPropertyPlacement != null && 
		   currentPropertyPlacement.isFrameVisible() &&
           newPlacement != null && 
		   editor.getSelectedList().size() <= 1){
				newPlacement.showFrame(listPanel);
				currentPropertyPlacement = newPlacement;				
		}		
	}	
	
	/**
	 * Copy and cut start disabled, and tryPopup enables them when something is selected. Paste is
	 * enabled only if the clipboard yields text; any failure, including empty contents, disables
	 * it.
	 */
	protected void initEditMenuItems()
    {
		copyPlacement.setEnabled(false);
		cutPlacement.setEnabled(false);

		boolean pasteEnable = true;

		try{
		    Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
		    String content = (String) t.getTransferData(DataFlavor.stringFlavor);
		}
		catch(Throwable globalCheckException){
			pasteEnable = false;
		}
		pastePlacement.setEnabled(pasteEnable);
	}  // end initEditMenuItems
	
    /**
     * Every press enables all popup items, then tryPopup narrows them for the selection.
     */
    protected void initPopupMenuItems()
    {
    	itemPlacement.setEnabled(true);

		deletePlacement.setEnabled(true);
		showProperties.setEnabled(true);
		inheritView.setEnabled(true);
		cloneView.setEnabled(true);
		gridSizeMenu.setEnabled(true);

		initEditMenuItems();
    } // end initPopupMenuItems
    
	/**
	 * Example: with three placements selected the labels turn plural, and New Placement, Clone,
	 * Inherit and Properties are disabled. With none selected the labels stay singular and Delete
	 * is disabled.
	 */
	protected void tryPopup(MouseEvent e)
    {
		if(maybePopup || e.isPopupTrigger()){
			// Dragging is switched off so the press that opened the popup does not move anything.
			editor.setDraggingEnabled(false);

			int numbSelected = editor.getSelectedList().size(); 

			deletePlacement.setEnabled(numbSelected > 0);

			if(numbSelected <= 1){
				deletePlacement.setText("Delete Placement");
				copyPlacement.setText("Copy Placement");
				pastePlacement.setText("Paste Placement");
				cutPlacement.setText("Cut Placement");
			} else {
				deletePlacement.setText("Delete Placements");
				copyPlacement.setText("Copy Placements");
				pastePlacement.setText("Paste Placements");
				cutPlacement.setText("Cut Placements");
			}

			if(numbSelected > 0){
			   itemPlacement.setEnabled(false);
			   showProperties.setEnabled(numbSelected == 1);
			   cloneView.setEnabled(false);
			   inheritView.setEnabled(false);
			   copyPlacement.setEnabled(true);
			   cutPlacement.setEnabled(true);
			}

			popup.show(editor, pressedX, pressedY);
		}
		// Cleared so a later release cannot reuse a trigger from an older press.
		maybePopup = false;
    } // end tryPopup
	
	/**
	 * Resets the menus, the change flag and dragging for every press, and keeps the press point
	 * for tryPopup and New Placement.
	 */
	public void mousePressed(MouseEvent e) 
	{
		initPopupMenuItems();
		
		setComponentsChanged(false);

		editor.setDraggingEnabled(true);

		pressedX = e.getX();
		pressedY = e.getY();
		maybePopup = e.isPopupTrigger();		
	}

	public void setComponentsChanged(boolean flag)
	{
		componentsChanged = flag;
	}

	public void mouseReleased(MouseEvent e) 
	{
		// If dragging was switched off after the press, the release neither notifies listeners nor
		// opens a popup.
		if(!editor.isDraggingEnabled())
			return;

		if(componentsChanged)
		{
			notifyChangeListeners();
			setComponentsChanged(false);
		}

		tryPopup(e);
	}

	public void mouseClicked(MouseEvent e){}

	public void mouseEntered(MouseEvent e){}

	public void mouseExited(MouseEvent e){}

	public void paintComponent(Graphics g){}

    // Write XML to this DOM root
    //
	public void save(Document document, Node parent)
	{
		Element element = document.createElement("view");
		Rectangle b = frame.getBounds();
		element.setAttribute("name", frameViewItem.getText());
		element.setAttribute("title", titleField.getText());
		element.setAttribute("x", "" + b.x);
		element.setAttribute("y", "" + b.y);
		element.setAttribute("width", "" + b.width);
		element.setAttribute("height", "" + b.height);
		element.setAttribute("class", frameViewItem.getClassName());
		element.setAttribute("grid", "" + editor.getGridSize());
		parent.appendChild(element);

		int n = components.size();
		// Sorting happens even when components are not written, so the in-memory order of the
		// shared component vector changes on every save.
		stringSort(components);
		if(((ActivityScript)node).getParent() == null)
		{
			for(int i = 0; i < n; ++i)
			{
				Object component = components.elementAt(i);
				if(component instanceof NodeViewItem)
				{
					NodeViewItem item = (NodeViewItem)component;
					item.save(document, element);
				}
			}
		}

		Enumeration placements = this.placements.elements();
		while(placements.hasMoreElements()){
			Placement placement = (Placement)placements.nextElement();
			placement.save(document, element);
		}
	} // end save

	/**
	 * An exchange sort in place by toString. For b, a, c the first pass swaps b and a, which gives
	 * a, b, c. Items with equal text may change order.
	 */
	protected void stringSort(Vector list)
	{
		Object object;
		for(int i = 0; i < list.size(); ++i)
		{
			for(int j = i + 1; j < list.size(); ++j)
			{
				if(list.elementAt(i).toString().compareTo(list.elementAt(j).toString()) > 0)
				{
					object = list.elementAt(j);
					list.setElementAt(list.elementAt(i), j);
					list.setElementAt(object, i);
				}
			}
		}
	} // end stringSort

	public boolean isDeleteConfirmed()
	{
		return(deleteConfirmed);
	} // end isDeleteConfirmed

	public void setDeleteConfirmed(boolean confirmed)
	{
		deleteConfirmed = confirmed;
	} // end setDeleteConfirmed

	/**
	 * Builds a modal dialog whose OK button sets deleteConfirmed and whose two buttons both hide
	 * it. The icon comes from ActivityView's resource path, and that class is cached in a static
	 * field.
	 */
	public JDialog createDeleteWarningDialog(String message)
	{
		JPanel deletePanel = new JPanel();
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		JLabel deleteLabel = new JLabel("    " + message);
		JDialog deleteDialog = new JDialog(frame, true);

		deleteLabel.setIcon(new ImageIcon(
		   (activityViewClass == null ? 
			(activityViewClass = loadClass("org.elvelia.pedagogica.ui.ActivityView")) : 
			activityViewClass).getResource("images/delete.gif")));
		deletePanel.add(okButton);
		deletePanel.add(cancelButton);

		deleteDialog.getContentPane().setLayout(new BorderLayout());
		deleteDialog.getContentPane().add(deleteLabel, BorderLayout.CENTER);
		deleteDialog.getContentPane().add(deletePanel, BorderLayout.SOUTH);

		deleteDialog.setBounds(300, 300, 400, 100);

		ActionListener deleteListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				if(event.getSource() == okButton)
					deleteConfirmed = true;
				deleteDialog.setVisible(false);
			}
		};

		okButton.addActionListener(deleteListener);
		cancelButton.addActionListener(deleteListener);

		return(deleteDialog);
	} // end createDeleteWarningDialog

	/**
	 * Find a component while ignoring namespace issues.
	 * @param componentName
	 * @param internal
	 * @return
	 */
	public Object findComponent(String componentName, boolean internal)
	{
		// An internal lookup scans items linearly by internalName and returns the first match;
		// otherwise the inherited lookup by name is used.
		if(internal){
			NodeViewItem item;
			int n = components.size();
			for(int i = 0; i < n; ++i){
				item = (NodeViewItem)components.elementAt(i);
				if(item.internalName.equals(componentName)){
					return item;
				}
			}
			return null;
		}

		return findComponent(componentName);
	} // end findComponent

	/**
	 * x, y, width and height must be integers, and parseInt throws if one is missing. A grid value
	 * such as 8 resets the snap size, while an absent or empty grid keeps the current one.
	 */
	public Object createView(Attributes atts, ActivityNode node)
	{
		int x = Integer.parseInt(atts.getValue("x"));
		int y = Integer.parseInt(atts.getValue("y"));
		int width = Integer.parseInt(atts.getValue("width"));
		int height = Integer.parseInt(atts.getValue("height"));
		String grid = atts.getValue("grid");
		
		if(grid != null && !grid.equals("")){
			editor.setGridSize(Integer.parseInt(grid));
			gridSizeMenu.setText("Snap Grid Size (" + editor.getGridSize() + ")");
		}
		frameViewItem.setText(atts.getValue("name"));
		frameViewItem.setClassName(atts.getValue("class"));

		frame.setTitle(baseTitle + ((ActivityScript)node).getName());
		frame.setBounds(x, y, width, height);
		// The frame and its placement get the same rectangle so content size follows the loaded
		// view.
		framePlacement.setBounds(x, y, width, height);

		currentItemTable.clear();

		return(frame);
	} // createView

	/**
	 * Looks up the item by name, then by internal name, and builds a new one only when both fail.
	 * A new item needs a scrollable attribute and is listed only while loadComponents is true.
	 */
	public Object createComponent(Attributes atts)
	{
		String componentName = atts.getValue("name");
		NodeViewItem item = (NodeViewItem) findComponent(componentName);
		if(item == null){
			item = (NodeViewItem)findComponent(atts.getValue("internal"), true);
		}
		if(item == null)
		{
			item = new NodeViewItem(this);
			item.setText(componentName);
			item.setScrollable(Boolean.valueOf(atts.getValue("scrollable").toLowerCase()));
			item.setClassName(atts.getValue("class"));
			if(loadComponents){
				addComponent(item);
			}
		}
		return(item);
	} // end createComponent

	/**
	 * Appends without a duplicate check and gives the same vector back to the list.
	 */
	public void addComponent(NodeViewItem item)
	{
		components.addElement(item);
		componentList.setListData(components);
	} // end addComponent

	/**
	 * removeElement drops only the first occurrence, and then the item is told to delete itself.
	 */
	public void removeComponent(NodeViewItem item)
	{
		components.removeElement(item);
		item.delete();
		componentList.setListData(components);
	} // end removeComponent

	/**
	 * The placement is keyed by itself until placementChanged moves it under its item's component.
	 */
	protected Placement newPlacement()
	{
		Placement placement = new Placement(frame, this);
		componentPanel.add(placement);
		placements.put(placement, placement);
		return(placement);
	} // end newPlacement

	public Object findComponentFromAttributes(Attributes atts){
		Object item = findComponent(atts.getValue("component"));
		if(item == null){
			item = findComponent(atts.getValue("internal"), true);
		}
		return item;
	}
	
	public void managePlacementState(Object placement, Object state){
		if(placement instanceof StateOwner)
			((StateOwner)placement).setState(state);
	}

	/**
	 * Returns null and adds nothing when no item matches the component or internal name. Otherwise
	 * it places the item at the stored bounds, which must all parse as integers.
	 */
	public Object createPlacement(Attributes atts)
	{
		NodeViewItem item = (NodeViewItem) findComponentFromAttributes(atts);

		if(item instanceof NodeViewItem)
		{
			Placement placement = newPlacement();
			placement.setNodeViewItem(item);
			int x = Integer.parseInt(atts.getValue("x"));
			int y = Integer.parseInt(atts.getValue("y"));
			int width = Integer.parseInt(atts.getValue("width"));
			int height = Integer.parseInt(atts.getValue("height"));
			placement.setBounds(x, y, width, height);
			// Marks the placement as inherited according to the inherited parseInheriting flag.
			placement.setInherited(parseInheriting);
			return(placement);
		}

		return(null);
	} // end createPlacement

	public void addChangeListener(ChangeListener listener)
	{
		// Nulls are ignored, but duplicates are kept and notified once per registration.
		if(listener != null)
		{
			 listeners.addElement(listener);
		}
	} // end addChangeListener

	public void removeChangeListener(ChangeListener listener)
	{
		if(listener != null)
			listeners.removeElement(listener);
	} // end removeChangeListener

	protected void notifyChangeListeners()
	{
		ChangeEvent event = new ChangeEvent(this);

		// While loadingView is set, neither the save nor the events happen, so rebuilding from
		// stored text does not write back or fire.
		if(!loadingView){
			saveView();
			for(int i = 0; i < listeners.size(); ++i)
			{
				ChangeListener listener = (ChangeListener) listeners.elementAt(i);
				listener.stateChanged(event);
			}
		}
	} // end notifyChangeListeners

	public int getContentWidth()
	{
		return(((Component) framePlacement).getBounds().width);
	} // end getContentWidth

	public int getContentHeight()
	{
		return(((Component) framePlacement).getBounds().height);
	} // end getContentHeight

	/**
	 * Only changes from Editable sources count as edits to the view.
	 */
	public void stateChanged(ChangeEvent event)
	{
		if(event.getSource() instanceof Editable)
			notifyChangeListeners();
	} // end stateChanged

	public JMenuItem createViewItem(ActivityNodeItem item)
	{
		return(new NodeView(item, this));
	} // end createViewItem

	public JFrame getFrame()
	{
		return(frame);
	} // end getFrame

	/**
	 * Returns the live vector, which the component list also shows.
	 */
	public Vector getComponents()
	{
		return(components);
	} // end getComponents
	
	/**
	 * Notify the view if one of the components changes
	 */
	public void placementChanged(Placement place, Component oldComponent)
	{
		Component comp = oldComponent;

		if(comp == null){
			comp = place;
		}
		
		Object value = placements.remove(comp);
		if(value == null){
			if(place == framePlacement){
				// The frame placement cannot change since it doesn't really exist
				return;
			}
			// Any other placement that is not in the table is an error the caller has to avoid.
			throw new RuntimeException("Trying to change placement that isn't part of this view");
		}
		
		Component selected = editor.getSelected();
		boolean changeSelected = selected == comp;
		
		componentPanel.remove(comp);
		comp = place.getItemComponent();
		
		if(comp == null){
			comp = place;
		}
		
		componentPanel.add(comp);
		placements.put(comp, place);
		
		if(changeSelected){
			editor.deselectAll();
			editor.setSelected(comp);
		}
		
		notifyChangeListeners();
	}

	/**
	 * Runs an editor with no node; closing it exits through the launcher, and the constructor's
	 * save does nothing because node is null.
	 */
	public static void main(String [] args)
	{
		WindowAdapter closer = new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				launcher.systemExit();
			}
		};

		NodeViewEditor viewEditor = new NodeViewEditor();
		viewEditor.getFrame().addWindowListener(closer);
		viewEditor.setVisible(true);
	} // end main
	
	// ----------------------------------------------------------------------
	// ------ Start interface methods expose for XML persistence ------------
	// ----------------------------------------------------------------------
	
	public void closeEverything() {
	}
	
	public void setAuthoringMode(boolean value) {
	}

	/**
	 * Always reports authoring mode; the persistence hooks around it do nothing or return null.
	 */
	public boolean isAuthoringMode() {
		return true;
	}

	public void save(Writer writer) {
	}

	public void restore(Reader reader) {
	}

	/**
	 * Wraps the stream and delegates to save(Writer), which does nothing.
	 */
	public void save(OutputStream output) {
		save(new OutputStreamWriter(output));
	}

	public void restore(InputStream input) {
		restore(new InputStreamReader(input));
	}	
	
    /**
     * Not implemented
     */
	public Element serializeAsElement(Document document) {
		return null;
	}

	/**
	 * Not implemented
	 */
	public Object restoreFromElement(Element xmlElement) {
		return null;
	}	
		  
	/**
	 * The editor passes itself as owner when copying, and losing ownership needs no action.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable t) {
		
	}


	/**
	 * Clipboard commands returned by getClipboardKey and handled by doEditAction.
	 */
	protected static final int NONE_CLIPBOARD_KEY = 0;
	protected static final int COPY_CLIPBOARD_KEY = 1;
	protected static final int PASTE_CLIPBOARD_KEY = 2;
	protected static final int CUT_CLIPBOARD_KEY = 3;
		
	/**
	 * @return The clipboard command for Ctrl/Meta + C, V or X, otherwise NONE_CLIPBOARD_KEY
	 */
	protected static int getClipboardKey(KeyEvent keyEvent){
		int retValue = NONE_CLIPBOARD_KEY;
				
	    int code = keyEvent.getKeyCode();
	    int modifiers = keyEvent.getModifiers();
	    // Either Ctrl or Meta counts, and other modifiers are not checked, so Ctrl+Shift+C is
	    // still copy and Meta+V is paste.
	    int shortcutMask = InputEvent.CTRL_MASK | InputEvent.META_MASK;

	    if (code == KeyEvent.VK_C && (modifiers & shortcutMask) != 0){
	    	retValue = COPY_CLIPBOARD_KEY;
		}
		else if (code == KeyEvent.VK_V && (modifiers & shortcutMask) != 0){
		    retValue = PASTE_CLIPBOARD_KEY;
		}
		else if (code == KeyEvent.VK_X && (modifiers & shortcutMask) != 0){
			retValue = CUT_CLIPBOARD_KEY;
		}
	    return retValue;
	}
	
	/**
	 * Copy and cut serialize the selected placements under a "placements" root and put the text on
	 * the system clipboard. Paste reads that text back. Any other value matches no case and does
	 * nothing.
	 */
	protected void doEditAction(int clipboardKey){
		switch(clipboardKey){
		    case COPY_CLIPBOARD_KEY:
		    case CUT_CLIPBOARD_KEY:
		    {
		        Vector selectedItems = editor.getSelectedList();
				if(selectedItems != null && placements != null){
				    try{
				    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				    	DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
				    	Document document = documentBuilder.newDocument();
				    	ByteArrayOutputStream stringOut = new ByteArrayOutputStream();						
						Element placementsElement = document.createElement("placements");
						document.appendChild(placementsElement);
						
						for(int i = 0; i < selectedItems.size(); i++){
						    // Selected components that are not in the table are skipped.
						    Object obj = placements.get(selectedItems.elementAt(i));
							if(obj instanceof Placement){
								((Placement)obj).save(document, placementsElement);	
							}
						}
						XMLDocument.serialize(document, stringOut);
						stringOut.close();
						StringSelection contents = new StringSelection(stringOut.toString());
						Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, this);
						// Cut removes placements only after the clipboard has been set, so a
						// serialization error jumps to the empty catch and leaves them in place.
						if(clipboardKey == CUT_CLIPBOARD_KEY){
							selectedItems = new Vector(selectedItems);
							for(int i = 0; i < selectedItems.size(); i++){
								Component sel = (Component)selectedItems.elementAt(i);
								if(sel != null){
									Placement placement = (Placement)placements.get(sel);
									if(placement != null){
										placement.setNodeViewItem(null);
										componentPanel.remove(placement);
										placements.remove(placement);
									}
									placements.remove(sel);
									componentPanel.remove(sel);
								}
							}
							// Exceptions during copy or cut are dropped without any message.
							notifyChangeListeners();
						}
				    }
				    catch(Exception globalExcept){
				    }
				}
		    break;
		    }
		    case PASTE_CLIPBOARD_KEY:
		    {
		    	try{
		    		DocumentBuilder	db = null;
		    		Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
		    		String content = (String) t.getTransferData(DataFlavor.stringFlavor);
		    		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    		dbf.setValidating(false);
		    		// clipboard text is untrusted: never resolve external entities or DTDs
		    		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    		dbf.setExpandEntityReferences(false);
		    		db = dbf.newDocumentBuilder();
		    		Document doc = db.parse(new InputSource(new StringReader(content)));
					Element rootElement = doc.getDocumentElement();
					// A break here leaves the switch from inside the try, so text with another
					// root changes nothing.
					if (!rootElement.getTagName().equals("placements"))
						break;
					NodeList nlist = rootElement.getChildNodes();
					if (nlist == null)
						break;
					// Each placement child is rebuilt at its copied coordinates, bound to the item
					// found by component or internal name. An element with an unknown component
					// gives null and is skipped, and an empty coordinate makes parseInt throw into
					// the last handler.
					for(int i = 0; i< nlist.getLength(); i++){
						Node node = nlist.item(i);
						if(node.getNodeType() == Node.ELEMENT_NODE
						   && ((Element)node).getTagName().equals("placement")) {
						   Element placementElement = (Element)node;
						   AttributesImpl attrs = new AttributesImpl();						   
						   addAttribute(attrs, "component", placementElement);
						   addAttribute(attrs, "internal", placementElement);
						   addAttribute(attrs, "componentstatesupport", placementElement);
						   addAttribute(attrs, "height", placementElement);
						   addAttribute(attrs, "width", placementElement);
						   addAttribute(attrs, "x", placementElement);
						   addAttribute(attrs, "y", placementElement);
						   
						   Object obj = createPlacement(attrs);
						   
						   if(obj instanceof StateOwner){
				        		String stateSupport = 
								    placementElement.getAttribute("componentstatesupport");
				        		boolean componentStateSupport = 
								    stateSupport != null &&  stateSupport.toLowerCase().equals("true");
				        		
				        		// State is restored only when componentstatesupport is "true" in
				        		// any letter case and a componentstate element sits somewhere
				        		// below the placement.
				        		if(componentStateSupport && placementElement.hasChildNodes()){
				        			placementElement.getChildNodes();
				        			Element stateElement = getFirstChildWithTag(placementElement, 
								          "componentstate");
				        			if(stateElement != null){
				        				((StateOwner)obj).setState(parseComponentState(stateElement));
				        			}	
				        		}
				        	}
						}
					}
					// Listeners are notified once after the loop, even if nothing was pasted.
					notifyChangeListeners();
		    	}
				catch(UnsupportedFlavorException usfe){
				}
				catch(IOException ioe){
				
				}
				catch(Throwable tr){
					System.out.println("PASTE_CLIPBOARD_KEY Throwable " + tr);
					tr.printStackTrace();
				}					
		    break;						    
		    }   
		}		
	} // end doEditAction
	
	public void manageClipboardKeys(KeyEvent keyEvent)
	{
		int clipboardKey = getClipboardKey(keyEvent);

		if(this.editor == null){
			return;
		}	
				
	    // Acts only while this frame is visible and it or its canvas holds the focus.
	    if(frame.isVisible() && localFocus){
			doEditAction(clipboardKey);	
		}	    
	} // end manageClipboardKeys
		
	/**
	 * @param elem
	 * @param tagName
	 * @return The first descendant element with the tag name, or null if there is no match.
	 * If there are multiple matches the first one is returned.
	 */
	static protected Element getFirstChildWithTag(Element elem, String tagName){
		if(elem == null || tagName == null || !elem.hasChildNodes()){
			return null;
		}
		Element retElement = null;
		
		// getElementsByTagName searches the whole subtree in document order, so a match nested in
		// an earlier child wins over a later direct child.
		NodeList nlist = elem.getElementsByTagName(tagName);
		if(nlist == null || nlist.getLength() < 1){
			return retElement;
		}		
		retElement = (Element)nlist.item(0);
		return retElement;
	} // end getFirstChildWithTag
	
	/**
	 * Joins the trimmed direct text children and skips every other node type. For "  ab ", an
	 * element, then " cd" it gives "abcd". It gives null when there are no text children and an
	 * empty string when they hold only whitespace.
	 */
	static protected String extractTextFromElement(Element elem){
		if(elem == null || !elem.hasChildNodes()){
			return null;
		} 
		String retString = null;
		NodeList nodes = elem.getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++){
			Node node = nodes.item(i);
			if(node.getNodeType() == Node.TEXT_NODE){
				String temp = ((CharacterData)node).getData().trim();
				if(retString == null){
					retString = temp;
				}
				else{
					retString += temp;
				}
			}
		}
		return retString;
	} // end extractTextFromElement

	/**
	 * Maps each property element's name to the text of its first value element. Properties without
	 * value text are skipped, a repeated name keeps the last value, and the result is null rather
	 * than empty when none qualify.
	 */
	static protected Hashtable parseComponentState(Element stateElement){
		if(stateElement == null){
			return null;
		}
		Hashtable table = null;
		
		NodeList nlist = stateElement.getElementsByTagName("property");
		if(nlist == null){ 
			return table;
		}
		for(int i=0; i < nlist.getLength(); i++){
			Element propertyElement = (Element)nlist.item(i);
						
			Element valueElement = getFirstChildWithTag(propertyElement, "value");
			String value = extractTextFromElement(valueElement);
			if(value != null){
				if(table == null){
					table = new Hashtable();
				}
				// Example: a property named text whose value is " hi " puts text mapped to "hi".
				table.put(propertyElement.getAttribute("name"), value);
			}			
		}
		return table;
	} // end parseComponentState
	
	static protected void addAttribute(AttributesImpl attrs, String attrName, Element element){
		if(attrs == null || element == null){
			return;
		}
		// getAttribute gives an empty string for a missing attribute, so every requested name is
		// added, possibly with an empty value.
		attrs.addAttribute("", // uri 
						   attrName, //localName, 
						   attrName, //qname, 
						   "CDATA", //type, 
						   element.getAttribute(attrName)); //value
	} // end addAttribute

	/**
	 * Only stored here; the saved-state and file hooks below return null.
	 */
	public void setStatePath(String path) {
		statePath = path;
	}
	
	public void setSavedState(String key, byte[] data) {

	}

	public byte[] getSavedState(String key) {
		return null;
	}
	
	public List getShowList(ActivityScript node){
		return null;
	}

	public File getActivityFile(){
		return null;
	}
	// ----------------------------------------------------------------------
	// ------ End interface methods expose for XML persistence ------------
	// ----------------------------------------------------------------------

	
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	} // end loadClass

	
	
	/**
	 * Used only when no global dispatcher could be installed; it is attached to the frame and
	 * reacts to key presses alone, so releases do not trigger a second action.
	 */
	protected KeyListener keyClipboardHandler = new KeyAdapter()
    	{
			public void keyPressed(KeyEvent keyEvent)
			{
			    if(getClipboardKey(keyEvent) == NONE_CLIPBOARD_KEY){
					return;
				}
				manageClipboardKeys(keyEvent);
			}				
		};
    	
}
