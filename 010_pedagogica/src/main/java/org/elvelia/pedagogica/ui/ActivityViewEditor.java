/*
 * Provides a canvas with absolute positioning where components can be created, deleted, swapped
 * for instances of another class and have their properties edited. Three Runnables wrapped in
 * Command actions drive the toolbar. addButtons turns them into icon-only buttons plus an Edit
 * checkbox, and that checkbox's listener enables or disables them. Each component added through
 * addComponent or getComponents gets a PropertySheet in propertySheetMap, and the Properties
 * command hands the selected component's sheet to the shared PropertyDialog. In that dialog a
 * ClassEditor can load a class by name and replace the selected component with the new instance at
 * the same bounds.
 */
package org.elvelia.pedagogica.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.elvelia.loader.IDynamicLoader;
import org.elvelia.loader.factory.DynamicLoaderFactory;
import org.elvelia.loader.ui.ClassView;
import org.elvelia.loader.util.DynamicObject;
import org.elvelia.swing.NullLayoutPane;
import org.elvelia.swing.Selectable;
import org.elvelia.swing.SelectableItem;
import org.elvelia.swing.beans.PropertySheet;

public class ActivityViewEditor extends NullLayoutPane
	{
	
	protected DynamicLoaderFactory loaderFactory = new DynamicLoaderFactory();
	
	/**
	 * The default loader from the factory; ClassEditor casts it to ClassLoader when it
	 * instantiates a chosen class name.
	 */
	protected IDynamicLoader classLoader = loaderFactory.getDefaultDynamicLoader(); 

	/**
	 * Creates an orange placeholder label at 10,10, sized 100x30, and registers it through
	 * addComponent so it also gets a property sheet.
	 */
	protected Runnable newComponent = new Runnable()
		{
		public void run()
			{
			JLabel label = new DefaultComponent(ActivityViewEditor.this);
			label.setBounds(10,10,100,30);
			addComponent(label);
			}
		};
		
	protected Runnable deleteComponent = new Runnable()
		{
		public void run()
			{
			// Iterates over a copy of the item map's values rather than the live collection while
			// components are removed from the canvas.
			Vector vector = new Vector(itemMap.values());
			Iterator iterator = vector.iterator();
			while(iterator.hasNext())
				{
				Selectable item = (Selectable)iterator.next();
				if(item.isSelected())
					{
					remove(((SelectableItem)item).getComponent());
					}
				}
			// Repaints so the removed components disappear from the canvas.
			repaint();
			}
		};
		
	protected Runnable editComponent = new Runnable()
		{
		public void run()
			{
			// Acts only when the current selection is a SelectableItem; any other selection leaves
			// the dialog untouched.
			Selectable item = selectionManager.getSelectedObject();
			if (item instanceof SelectableItem)
				{
				Component component = ((SelectableItem)item).getComponent();
				PropertySheet sheet = (PropertySheet)propertySheetMap.get(component);
				// setPropertySheet also shows the modal dialog, so this call returns only after
				// the dialog is hidden.
				propertyDialog.setPropertySheet(sheet);
				}
			}
		};
		
	/**
	 * Order matters: addButtons builds buttons[i] from actions[i], and editModeListener enables
	 * the buttons by the same index.
	 */
	protected AbstractAction[] actions =
		{
		new Command(this, newComponent, "New Component", "images/newcomp.gif", "Create a new component"),
		new Command(this, deleteComponent, "Delete Component", "images/delcomp.gif", "Delete selected components"),
		new Command(this, editComponent, "Properties", "images/properties.gif", "Edit Component Properties")
		};
		
	/**
	 * Loops only over actions.length, so the Edit checkbox stored after the action buttons stays
	 * enabled; buttons must already have been built by addButtons. Leaving edit mode clears the
	 * selection before editing is switched off.
	 */
	protected ActionListener editModeListener = new ActionListener()
		{
		public void actionPerformed(ActionEvent e)
			{
			for (int i = 0; i < actions.length; i++)
				{
				buttons[i].setEnabled(editMode.isSelected());
				}
			if (!editMode.isSelected()) deselect();
			setEditable(editMode.isSelected());
			}
		};
		
	/**
	 * A single static frame shared by main and used as the owner of every PropertyDialog.
	 */
	protected static JFrame frame = new JFrame("ActivityViewEditor");
	
	/**
	 * Returned directly by getPreferredSize; getComponents resizes this same object in place.
	 */
	protected Dimension preferredSize = new Dimension(800,600);
	
	protected Insets insets = new Insets(1,1,1,1);
	
	/**
	 * Built lazily by addButtons with actions.length + 1 slots, the last holding the Edit
	 * checkbox.
	 */
	protected AbstractButton[] buttons;
	
	protected JCheckBox editMode = new JCheckBox("Edit");
	
	/**
	 * Maps each component on the canvas to the PropertySheet created for it.
	 */
	protected Map propertySheetMap = new HashMap();
	
	/**
	 * Created during field initialisation, so one dialog is reused for every component.
	 */
	protected PropertyDialog propertyDialog = new PropertyDialog(this);


	public ActivityViewEditor()
		{
		super();
		
		setPreferredSize(preferredSize);
		setSize(preferredSize);
		// The editor starts in edit mode, matching the enabled buttons.
		editMode.setSelected(true);
		editMode.addActionListener(editModeListener);
		}
	
	public Dimension getPreferredSize()
		{
		return preferredSize;
		}
	
	public void addButtons(Container buttonPanel)
		{
		// False only for a null panel, in which case nothing is added.
		if (buttonPanel instanceof Container)
			{
			if (buttons == null)
				{
				buttons = new AbstractButton[actions.length + 1];
				for (int i = 0; i < actions.length; i++)
					{
					actions[i].toString();
					buttons[i] = new JButton(actions[i]);
					buttons[i].setMargin(insets);
					// Clearing the text leaves only the action's icon, with its SHORT_DESCRIPTION
					// as the tooltip.
					buttons[i].setText(null);
					}
				// The same button instances are reused for every panel; a Swing component has one
				// parent, so adding them to a second panel moves them.
				buttons[actions.length] = editMode;
				}
			for (int i = 0; i < buttons.length; i++) buttonPanel.add(buttons[i]);
			}
		}
		
	public void removeButtons(Container buttonPanel)
		{
		// Does nothing if addButtons was never called.
		if (buttons != null)
			{
			for (int i = 0; i < buttons.length; i++) buttonPanel.remove(buttons[i]);
			}
		}
		
	public void addComponent(Component component)
		{
		PropertySheet sheet;
		// Each component added here gets a fresh sheet that replaces any earlier entry for it in
		// the map.
		add(component);
		sheet = new PropertySheet(component, "Properties", true); 
		propertySheetMap.put(component, sheet);
		repaint();
		}
	
	public void removeComponent(Component component)
		{
		// Only detaches the component from the canvas; unlike addComponent it does not touch
		// propertySheetMap.
		remove(component);
		}
	
	public void getComponents(Container source)
		{
		// The child array is fetched before the loop, so removing children from source does not
		// shift the indexes.
		Component[] components = source.getComponents();
		for (int i = 0; i < components.length; i++)
			{
			source.remove(components[i]);
			PropertySheet propertySheet = new PropertySheet(components[i], components[i].getClass().getName(), true); 
			propertySheetMap.put(components[i], propertySheet);
			add(components[i]);
			}
		// The canvas adopts the source container's size as its preferred size, e.g. a 640x480
		// source makes the scroll area 640x480.
		preferredSize.setSize(source.getSize());
		setPreferredSize(preferredSize);
		}

	/**
	 * Moves every child from this canvas into sink, then gives sink this canvas's size; the map
	 * keeps their sheets.
	 */
	public void setComponents(Container sink)
		{
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++)
			{
			remove(components[i]);
			sink.add(components[i]);
			}
		sink.setSize(getSize());
		}
		
	/**
	 * Adapts a Runnable to a Swing action with an icon and a tooltip.
	 */
	public static class Command extends AbstractAction
		{
		protected Runnable action;
		private final ActivityViewEditor editor;

		public Command(ActivityViewEditor editor, Runnable action, String name, String icon, String description)
			{
			super();
			this.editor = editor;
			this.action = action;
			// The icon path, e.g. images/newcomp.gif, is resolved by Class.getResource relative to
			// the package of ActivityViewEditor, using a Class that is looked up once and cached.
			putValue(Action.SMALL_ICON,
				new ImageIcon(
					(activityViewEditorClass == null ?
					(activityViewEditorClass = classForName("org.elvelia.pedagogica.ui.ActivityViewEditor")) :
					activityViewEditorClass).getResource(icon)));
			putValue(Action.SHORT_DESCRIPTION, description);
			editor.setName(name);
			}
		
		public void actionPerformed(ActionEvent e)
			{
			action.run();
			}
		}
		
	/**
	 * Placeholder shown for a new component: centered text, and opaque so the orange background is
	 * actually painted.
	 */
	public static class DefaultComponent extends JLabel
		{
		private final ActivityViewEditor editor;

		public DefaultComponent(ActivityViewEditor editor)
			{
			super();
			this.editor = editor;
			setHorizontalAlignment(SwingConstants.CENTER);
			setText("New Object");
			setOpaque(true);
			setBackground(Color.orange);
			}
		}
		
	/**
	 * Shows the selected component's class name with a button that opens a modal class chooser;
	 * Apply instantiates the chosen class and swaps it in for the selected component.
	 */
	public static class ClassEditor extends JPanel implements ActionListener
		{
		protected JPanel classNamePanel;
		protected JLabel classLabel;
		protected JPanel buttonPanel;
		protected JButton newButton;
		protected JDialog classDialog; 
		protected JButton applyButton;
		protected JButton cancelButton;
		
		protected ClassView classView;
		private final ActivityViewEditor editor;

		public ClassEditor(ActivityViewEditor editor)
			{
			super();
			this.editor = editor;
			classNamePanel = new JPanel();
			classLabel = new JLabel();
			buttonPanel = new JPanel();
			newButton = new JButton("...");
			applyButton = new JButton("Apply");
			cancelButton = new JButton("Cancel");
			classView = new ClassView(false);
			
			setLayout(new BorderLayout());
			add(classLabel, "Center");
			add(newButton, "East");
			
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(applyButton);
			buttonPanel.add(cancelButton);
			
			newButton.addActionListener(this);
			applyButton.addActionListener(this);
			cancelButton.addActionListener(this);
			// Reads editor.propertyDialog, which is already assigned because a ClassEditor is only
			// created from PropertyDialog.setPropertySheet.
			classDialog = new JDialog(editor.propertyDialog, true);
			classDialog.getContentPane().add(buttonPanel, "South");
			classDialog.getContentPane().add(classView, "Center");
			classDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE); 
			classDialog.setSize(500, 500);
			
			setBorder(new TitledBorder(new LineBorder(Color.black), "Class Name"));
			}
			
		public void setClassName(String className)
			{
			classLabel.setText(className);
			}
		
		public void actionPerformed(ActionEvent e)
			{
			if (e.getSource() == newButton)
				{
				// The dialog is modal, so show blocks until Apply or Cancel hides it.
				classDialog.show();
				}
			if (e.getSource() == cancelButton)
				{
				classDialog.hide();
				}
			if (e.getSource() == applyButton)
				{
				classDialog.hide();
				// The label text set here is the class name passed to the loader on the next line.
				setClassName(classView.getClassName());
				
				DynamicObject dynamic = new DynamicObject();
				dynamic.setInstanceClass((ClassLoader)editor.classLoader, classLabel.getText());
				Object instance = dynamic.getInstance();
				
				// The swap happens only when the selection is a SelectableItem and the loaded
				// instance is a Component; otherwise only the label changes.
				Selectable item = editor.selectionManager.getSelectedObject();
				if (item instanceof SelectableItem)
					{
					Component component = ((SelectableItem)item).getComponent();
					if (instance != null && instance instanceof Component)
						{
						PropertySheet sheet;
						
						Component newComponent = (Component)instance;
						// Put newComponent into the propertySheetMap
						sheet = new PropertySheet(newComponent, "Properties", true); 
						editor.propertySheetMap.put(newComponent, sheet);
						
						// Reset the propertyDialog!
						editor.propertyDialog.setPropertySheet(sheet);
						
						// The replacement takes the exact position and size of the component it
						// replaces.
						newComponent.setBounds(component.getBounds());
						editor.removeComponent(component);
						editor.addComponent(newComponent);
						editor.repaint();
						}
					}
				}
			}
		}
	
	/**
	 * Modal dialog owned by the static frame, laid out with the class editor on top, the property
	 * sheet in the center and Apply and Cancel at the bottom.
	 */
	public static class PropertyDialog extends JDialog implements ActionListener
		{
		protected JPanel buttonPanel;
		protected JButton applyButton;
		protected JButton cancelButton;
		protected ClassEditor classEditor;
		protected PropertySheet propertySheet;
		private final ActivityViewEditor editor;
		
		public PropertyDialog(ActivityViewEditor editor)
			{
			super(frame, true);
			this.editor = editor;
			buttonPanel = new JPanel();
			applyButton = new JButton("Apply");
			cancelButton = new JButton("Cancel");
			setSize(400,400);
			setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE); 
			getContentPane().setLayout(new BorderLayout());
			applyButton.addActionListener(this);
			cancelButton.addActionListener(this);
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(applyButton);
			buttonPanel.add(cancelButton);
			}

		public void setPropertySheet(PropertySheet propertySheet)
			{
			// Removes the previous sheet before adding the new one; the class editor and button
			// panel are re-added in place.
			if (this.propertySheet != null)
				{
				getContentPane().remove(this.propertySheet);
				}
			this.propertySheet = propertySheet;
			// The class editor is created once and reused for every sheet; the sheet passed in
			// must not be null.
			if (classEditor == null)
				{
				classEditor = new ClassEditor(editor);
				}
			classEditor.setClassName(this.propertySheet.getObjectClass().getName());
			getContentPane().add(classEditor, "North");
			getContentPane().add(this.propertySheet, "Center");
			getContentPane().add(buttonPanel, "South");
			// Modal, so this call returns only after the dialog is hidden.
			show();
			}
		
		public void actionPerformed(ActionEvent e)
			{
			if (e.getSource() == applyButton)
				{
				// Apply writes the edited values and leaves the dialog open; only Cancel hides it,
				// without writing.
				propertySheet.writeNewValues();
				}
			else if (e.getSource() == cancelButton) hide();
			}
		}

	public static void main(String[] args)
		{
		Container contentPane = frame.getContentPane();
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setBounds(100, 100, 800, 600);
	
		contentPane.setLayout(new BorderLayout());
		
		ActivityViewEditor editor = new ActivityViewEditor();
		JToolBar toolBar = new JToolBar();
		// Builds the buttons before the Edit checkbox can be toggled, since editModeListener
		// indexes into them.
		editor.addButtons(toolBar);
		
		// The scroll pane uses the editor's 800x600 preferred size as its scrollable extent.
		JScrollPane scroll = new JScrollPane(editor);
		
		contentPane.add(toolBar, "North");
		contentPane.add(scroll, "Center");
		
		frame.setVisible(true);
		}
	
	// Cached class used to look up the toolbar icon resources
	static Class activityViewEditorClass; 
	/**
	 * Wraps the checked lookup failure in an unchecked error so it can be called inside a field
	 * initialiser expression.
	 */
	static Class classForName(String s)
		{
		try
			{
			return Class.forName(s);
			}
		catch(ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}
