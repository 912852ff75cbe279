/*
 * Links a node view's layout slot to a component definition and shows it on the editor's panel,
 * either as a live instance of the definition's class or as a grey "(no component)" placeholder.
 * setNodeViewItem swaps the definition and rebuilds the live component while keeping the on-screen
 * bounds, and setBounds keeps placeholder and component at the same rectangle. The lazily built
 * properties dialog is filled from the item by showFrame, and applyChanges writes it back. save
 * writes the bounds, the item's names and any component state as XML, skipping inherited
 * placements.
 */
package org.elvelia.pedagogica.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.elvelia.framework.domain.StateOwner;
import org.elvelia.loader.factory.DynamicLoaderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Where a component of a node view goes. On the editor's panel a placement is shown by an instance
 * of its item's class, or by itself while it has no item or the class gives no component. Its
 * properties frame edits the item's name, class and scrollable flag and the bounds.
 */
public class Placement extends JPanel implements StateOwner
{
	/**
	 * Owner of the properties dialog, which is created lazily in showFrame.
	 */
	protected JFrame frame;
	protected NodeViewEditor view;
	/**
	 * The component definition this placement shows, or null while empty.
	 */
	protected NodeViewItem item;
	/**
	 * Live instance of the item's class; null when there is no item, the class is a Window or not
	 * a Component, or loading failed.
	 */
	protected Component itemComponent;
	protected boolean inherited = false;
	/**
	 * Component property names to value texts, written under componentstate by save; null means
	 * the component has no state support.
	 */
	protected Hashtable state;
	protected JDialog propertyFrame;
	protected JTextField nameField = new JTextField();
	protected JTextField classField = new JTextField();
	protected JCheckBox scrollableBox = new JCheckBox("Scrollable");
	protected JTextField[] boundsFields = { new JTextField(), new JTextField(), new JTextField(), new JTextField() };

	public Placement(JFrame frame, NodeViewEditor view)
	{
		super(new BorderLayout());
		this.frame = frame;
		this.view = view;
		setBackground(Color.lightGray);
		add(new JLabel("(no component)", JLabel.CENTER), BorderLayout.CENTER);
	}

	/**
	 * Replaces the definition this placement shows and rebuilds its live component, keeping the
	 * current bounds; also called again with the same item after its class name changes.
	 */
	public void setNodeViewItem(NodeViewItem item)
	{
		Component oldComponent = itemComponent;
		// Bounds are read before itemComponent is cleared, because getPlacementBounds takes them
		// from the old component while it exists.
		Rectangle b = getPlacementBounds();
		this.item = item;
		itemComponent = null;
		if (item != null) {
			item.setPlacement(this);
			try {
				ClassLoader loader = (ClassLoader) new DynamicLoaderFactory().getDefaultDynamicLoader();
				// The class is loaded through the dynamic loader without being initialized; only
				// an instance made later runs its code.
				Class type = Class.forName(item.getClassName(), false, loader);
				// a frame class is the view's own frame, not a component to place
				if (Component.class.isAssignableFrom(type) && !Window.class.isAssignableFrom(type)) {
					itemComponent = (Component) type.newInstance();
					itemComponent.setName(item.getText());
				}
			} catch (Throwable t) {
				System.out.println("Placement: " + t);
			}
		}
		// Moves the new component, if any, to the old rectangle so a class change keeps the
		// position.
		setBounds(b.x, b.y, b.width, b.height);
		// The old component is passed along with this placement, since after the swap it is no
		// longer reachable from here.
		view.placementChanged(this, oldComponent);
	}

	public Component getItemComponent()
	{
		return itemComponent;
	}

	/**
	 * The bounds of what shows the placement on the panel.
	 */
	protected Rectangle getPlacementBounds()
	{
		// Once a live component exists its bounds are the authoritative ones, because it is what
		// the panel shows.
		return (itemComponent == null) ? getBounds() : itemComponent.getBounds();
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		// Keeps the live component on the same rectangle as the placeholder panel so the two never
		// drift apart.
		if (itemComponent != null) {
			itemComponent.setBounds(x, y, width, height);
		}
	}

	/**
	 * An inherited placement comes from the view parent's view and is not saved with this view.
	 */
	public void setInherited(boolean inherited)
	{
		this.inherited = inherited;
	}

	public void setState(Object state)
	{
		// Must be a Hashtable of String keys to String values, since save casts both; anything
		// else fails here with a ClassCastException.
		this.state = (Hashtable) state;
	}

	public boolean isFrameVisible()
	{
		return propertyFrame != null && propertyFrame.isVisible();
	}

	public void hideFrame()
	{
		if (propertyFrame != null) {
			propertyFrame.setVisible(false);
		}
	}

	/**
	 * Shows the properties frame, holding the editor's component list panel.
	 */
	public void showFrame(JPanel listPanel)
	{
		// The dialog and its field grid are built once; later calls only refill the fields and
		// show the dialog again.
		if (propertyFrame == null) {
			propertyFrame = new JDialog(frame, "Placement Properties");
			JPanel fields = new JPanel(new GridLayout(0, 2));
			String[] labels = { "Name", "Class", "X", "Y", "Width", "Height" };
			JTextField[] texts = { nameField, classField, boundsFields[0], boundsFields[1], boundsFields[2], boundsFields[3] };
			for (int i = 0; i < labels.length; i++) {
				fields.add(new JLabel(labels[i]));
				fields.add(texts[i]);
			}
			fields.add(scrollableBox);
			propertyFrame.getContentPane().add(fields, BorderLayout.NORTH);
			propertyFrame.setSize(350, 450);
		}
		propertyFrame.getContentPane().add(listPanel, BorderLayout.CENTER);
		// Without an item the name and class fields are emptied and the box left unchecked.
		nameField.setText(item == null ? "" : item.getText());
		classField.setText(item == null ? "" : item.getClassName());
		scrollableBox.setSelected(item != null && item.getScrollable().booleanValue());
		Rectangle b = getPlacementBounds();
		int[] values = { b.x, b.y, b.width, b.height };
		for (int i = 0; i < values.length; i++) {
			boundsFields[i].setText("" + values[i]);
		}
		propertyFrame.setVisible(true);
	}

	/**
	 * Writes the fields of the properties frame to the item and the bounds; the frame item's bounds
	 * are its frame's.
	 */
	public void applyChanges()
	{
		// All four bounds must parse: if any field, for example a width of "abc", is not an
		// integer, the current bounds are kept whole.
		Rectangle b = new Rectangle();
		try {
			b.setBounds(Integer.parseInt(boundsFields[0].getText().trim()), Integer.parseInt(boundsFields[1].getText().trim()),
					Integer.parseInt(boundsFields[2].getText().trim()), Integer.parseInt(boundsFields[3].getText().trim()));
		} catch (NumberFormatException e) {
			b = getPlacementBounds();
		}
		setBounds(b.x, b.y, b.width, b.height);
		if (item != null) {
			item.setText(nameField.getText());
			item.setScrollable(Boolean.valueOf(scrollableBox.isSelected()));
			// The view frame's own item also moves its frame to the entered bounds.
			if (item.getFrame() != null) {
				item.getFrame().setBounds(b);
			}
			// A changed class name rebuilds the component through setNodeViewItem, which picks up
			// the bounds just set; otherwise only the live component is renamed.
			if (!classField.getText().equals(item.getClassName())) {
				item.setClassName(classField.getText());
				setNodeViewItem(item);
			} else if (itemComponent != null) {
				itemComponent.setName(item.getText());
			}
		}
	}

	public void cleanUp()
	{
		// After dispose the reference is cleared, so the next showFrame builds a fresh dialog.
		if (propertyFrame != null) {
			propertyFrame.dispose();
			propertyFrame = null;
		}
	}

	public void save(Document document, Element parent)
	{
		// Inherited placements belong to the parent view and are left out of this view's XML.
		if (inherited) {
			return;
		}
		Element element = document.createElement("placement");
		Rectangle b = getPlacementBounds();
		// An empty placement writes empty component and internal names.
		element.setAttribute("component", item == null ? "" : item.getText());
		element.setAttribute("internal", item == null ? "" : item.internalName);
		element.setAttribute("x", "" + b.x);
		element.setAttribute("y", "" + b.y);
		element.setAttribute("width", "" + b.width);
		element.setAttribute("height", "" + b.height);
		element.setAttribute("componentstatesupport", "" + (state != null));
		if (state != null) {
			Element stateElement = document.createElement("componentstate");
			for (Enumeration keys = state.keys(); keys.hasMoreElements(); ) {
				String name = (String) keys.nextElement();
				Element property = document.createElement("property");
				property.setAttribute("name", name);
				Element value = document.createElement("value");
				value.appendChild(document.createTextNode((String) state.get(name)));
				property.appendChild(value);
				stateElement.appendChild(property);
			}
			element.appendChild(stateElement);
		}
		parent.appendChild(element);
	}
}
