/*
 * Edits a caller's map in place. The list shows the map's keys in sorted order, and the text area
 * shows the selected key's value. New, Rename and Delete change keys and fire name events. Apply
 * writes the text area into the map and fires a value event. Text typed into the value area is
 * lost when the selection changes before Apply, because valueChanged overwrites it.
 */
package org.elvelia.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.elvelia.swing.event.VariableEvent;
import org.elvelia.swing.event.VariableListener;

/**
 * Edits a map of named string variables in place: a list of the names and the value of the
 * selected one. Java variables must have names that are Java identifiers.
 */
public class VariableDialog extends JDialog implements ActionListener, ListSelectionListener
{
	protected Map variables;
	/**
	 * While this is true, a new name must be a Java identifier. When it is false, any non-empty
	 * name that is not already used is accepted.
	 */
	protected boolean javaVariable = true;
	protected Vector listeners = new Vector();
	protected JList nameList = new JList();
	protected JTextArea valueArea = new JTextArea();
	protected JButton newButton = new JButton("New...");
	protected JButton renameButton = new JButton("Rename...");
	protected JButton deleteButton = new JButton("Delete");
	protected JButton applyButton = new JButton("Apply");
	protected JButton closeButton = new JButton("Close");

	public VariableDialog(Frame owner, String title)
	{
		super(owner, title);
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
		buttonPanel.add(newButton);
		buttonPanel.add(renameButton);
		buttonPanel.add(deleteButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(closeButton);
		newButton.addActionListener(this);
		renameButton.addActionListener(this);
		deleteButton.addActionListener(this);
		applyButton.addActionListener(this);
		closeButton.addActionListener(this);
		nameList.addListSelectionListener(this);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				new JScrollPane(nameList), new JScrollPane(valueArea));
		split.setDividerLocation(150);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(500, 350);
	}

	public void setVariables(Map variables)
	{
		this.variables = variables;
		updateList(null);
	}

	/**
	 * The owner may fill the map after handing it over (ActivityView loads the strings and
	 * properties after setRootItem), so names added since are listed on showing.
	 */
	public void setVisible(boolean visible)
	{
		// The list is rebuilt only when the number of entries differs from the number of names
		// shown. The current selection is kept.
		if (visible && variables != null && nameList.getModel().getSize() != variables.size())
			updateList(getSelectedName());
		super.setVisible(visible);
	}

	public void setJavaVariable(boolean javaVariable)
	{
		this.javaVariable = javaVariable;
	}

	public void setModifyDialogModal(boolean modal)
	{
		setModal(modal);
	}

	public void addVariableListener(VariableListener listener)
	{
		listeners.addElement(listener);
	}

	/**
	 * Selects the named variable, if there is one, and shows the dialog.
	 */
	public void showSelectedVariable(String name)
	{
		updateList(name);
		setVisible(true);
	}

	protected String getSelectedName()
	{
		return (String) nameList.getSelectedValue();
	}

	protected void updateList(String selectName)
	{
		Vector names = new Vector();
		if (variables != null) {
			// A TreeSet sorts the keys, so the keys must be mutually comparable, as strings are. A
			// null map gives an empty list.
			names.addAll(new TreeSet(variables.keySet()));
		}
		nameList.setListData(names);
		// setListData leaves nothing selected. Passing null, or a name that is not in the list,
		// therefore leaves the list without a selection.
		nameList.setSelectedValue(selectName, true);
		// Called directly so the value area always matches the selection after a rebuild, whether
		// or not a selection event arrives.
		valueChanged(null);
	}

	public void valueChanged(ListSelectionEvent event)
	{
		String name = getSelectedName();
		// Map values are cast to String. When nothing is selected, the value area is cleared.
		valueArea.setText(name == null ? "" : (String) variables.get(name));
		valueArea.setCaretPosition(0);
	}

	protected boolean isValidName(String name)
	{
		// A name that is already in the map is refused, so a rename must give a different name.
		if (name == null || name.length() == 0 || variables.containsKey(name)) {
			return false;
		}
		// Examples: "x1" passes, "1x" fails on its first character and "a-b" fails at the '-'.
		if (javaVariable) {
			if (!Character.isJavaIdentifierStart(name.charAt(0))) {
				return false;
			}
			for (int i = 1; i < name.length(); i++) {
				if (!Character.isJavaIdentifierPart(name.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	protected String askName(String value)
	{
		// Cancel returns null, which passes through without a message, so the caller does nothing.
		String name = JOptionPane.showInputDialog(this, "Variable name:", value);
		if (name != null && !isValidName(name)) {
			JOptionPane.showMessageDialog(this, "\"" + name + "\" is not a new valid name.");
			return null;
		}
		return name;
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		String name = getSelectedName();
		if (source == newButton) {
			String newName = askName("");
			if (newName != null) {
				variables.put(newName, "");
				updateList(newName);
				fireVariableEvent(newName, true);
			}
		} else if (source == renameButton && name != null) {
			String newName = askName(name);
			if (newName != null) {
				// The old entry is removed and its value is stored under the new name, so the
				// value survives the rename.
				variables.put(newName, variables.remove(name));
				updateList(newName);
				fireVariableEvent(newName, true);
			}
		} else if (source == deleteButton && name != null) {
			variables.remove(name);
			updateList(null);
			// The event carries the name that was deleted, which is no longer in the map.
			fireVariableEvent(name, true);
		} else if (source == applyButton && name != null) {
			// Only this button copies the text area into the map.
			variables.put(name, valueArea.getText());
			fireVariableEvent(name, false);
		} else if (source == closeButton) {
			setVisible(false);
		}
	}

	protected void fireVariableEvent(String name, boolean nameChanged)
	{
		VariableEvent event = new VariableEvent(this, name);
		for (int i = 0; i < listeners.size(); i++) {
			VariableListener listener = (VariableListener) listeners.elementAt(i);
			if (nameChanged) {
				listener.variableNameChanged(event);
			} else {
				listener.variableValueChanged(event);
			}
		}
	}
}
