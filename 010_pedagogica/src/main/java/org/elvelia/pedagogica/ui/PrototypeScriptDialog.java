/*
 * A modal dialog that sets or clears the prototype item of several selected activity items at
 * once. setPrototype fills the list with "None" and every node and arc under the given root, drops
 * the selected items, and blocks on setVisible until a button is pressed. On OK, actionPerformed
 * hands the chosen item, or null for "None", to each selected item.
 */
package org.elvelia.pedagogica.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Chooses, among the items of an activity, the prototype of the selected items, whose script
 * comes before theirs; "None" clears it.
 */
public class PrototypeScriptDialog extends JDialog implements ActionListener
{
	protected static final String NONE = "None";

	protected JList itemList = new JList();
	protected JButton okButton = new JButton("OK");
	protected JButton cancelButton = new JButton("Cancel");
	/**
	 * The items whose prototype is being chosen, kept from setPrototype for actionPerformed.
	 */
	protected Vector selectedItems;

	public PrototypeScriptDialog(Frame frame)
	{
		super(frame, "Set Prototype", true);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(new JScrollPane(itemList), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(300, 400);
	}

	/**
	 * Lists every item under the root but the selected ones and waits for the choice.
	 */
	public void setPrototype(ActivityNodeItem root, Vector selectedItems)
	{
		this.selectedItems = selectedItems;
		Vector items = new Vector();
		items.addElement(NONE);
		addItems(root, items);
		items.removeAll(selectedItems);
		itemList.setListData(items);
		itemList.setSelectedIndex(0);
		// Returns only after OK or Cancel hides the modal dialog.
		setVisible(true);
	}

	/**
	 * Walks depth first: each node, then its arcs, then its child nodes recursively, so a root
	 * with one arc and one child node lists root, arc, child.
	 */
	protected void addItems(ActivityNodeItem node, Vector items)
	{
		items.addElement(node);
		Vector arcs = node.getArcItems();
		for (int i = 0; i < arcs.size(); i++) {
			items.addElement(arcs.elementAt(i));
		}
		Vector nodes = node.getNodeItems();
		for (int i = 0; i < nodes.size(); i++) {
			addItems((ActivityNodeItem) nodes.elementAt(i), items);
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == okButton && itemList.getSelectedValue() != null) {
			Object value = itemList.getSelectedValue();
			// The "None" entry is a String, so it maps to a null prototype that clears the
			// selected items' prototypes.
			ActivityItem prototype = (value instanceof ActivityItem) ? (ActivityItem) value : null;
			for (int i = 0; i < selectedItems.size(); i++) {
				((ActivityItem) selectedItems.elementAt(i)).setPrototypeItem(prototype);
			}
		}
		// Cancel, or OK with nothing selected, closes the dialog without touching any item.
		setVisible(false);
	}
}
