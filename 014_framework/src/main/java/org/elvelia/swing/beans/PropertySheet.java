/*
 * Builds one row of a label and a text field for each readable and writable bean property whose
 * type has a property editor that can give its value as text. The four vectors are parallel by
 * index. texts holds the text last written or first shown, so writeNewValues sets only the fields
 * whose text has changed since then.
 */
package org.elvelia.swing.beans;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Shows the bean's properties that have a text property editor and can be read as label and
 * text field pairs.
 * A bean class with a static String[][] beanInfoProperties ({name, label} pairs) shows only
 * those properties, under those labels. writeNewValues sets the values that were edited.
 */
public class PropertySheet extends JPanel
{
	protected Object bean;
	protected Vector descriptors = new Vector();
	protected Vector editors = new Vector();
	protected Vector fields = new Vector();
	protected Vector texts = new Vector();

	public PropertySheet(Object bean, String title, boolean editable)
	{
		super(new BorderLayout());
		this.bean = bean;
		JPanel labels = new JPanel(new GridLayout(0, 1));
		JPanel values = new JPanel(new GridLayout(0, 1));
		try {
			String[][] names = null;
			try {
				// The list is read from a public static field through reflection. If the field is
				// missing or of another type, names stays null and every property that qualifies
				// is shown under its own name.
				names = (String[][]) bean.getClass().getField("beanInfoProperties").get(null);
			} catch (Exception e) {
			}
			BeanInfo info = Introspector.getBeanInfo(bean.getClass());
			PropertyDescriptor[] properties = info.getPropertyDescriptors();
			for (int i = 0; i < properties.length; i++) {
				PropertyDescriptor property = properties[i];
				String label = property.getName();
				// With a name list, a property that does not appear in it keeps a null label and
				// is skipped. When a name appears twice, the later entry's label wins.
				if (names != null) {
					label = null;
					for (int j = 0; j < names.length; j++) {
						if (names[j][0].equals(property.getName())) {
							label = names[j][1];
						}
					}
				}
				if (label == null || property.getReadMethod() == null || property.getWriteMethod() == null) {
					continue;
				}
				// One editor instance per property is kept for the sheet's lifetime and reused
				// later by writeNewValues.
				PropertyEditor editor = PropertyEditorManager.findEditor(property.getPropertyType());
				if (editor == null) {
					continue;
				}
				String text = null;
				try {
					// A getter that throws, or an editor that gives no text, leaves text null and
					// drops the row.
					editor.setValue(property.getReadMethod().invoke(bean, new Object[0]));
					text = editor.getAsText();
				} catch (Exception e) {
				}
				if (text == null) {
					continue;
				}
				JTextField field = new JTextField(text);
				field.setEditable(editable);
				descriptors.addElement(property);
				editors.addElement(editor);
				fields.addElement(field);
				// Records the starting text that the change check in writeNewValues compares
				// against.
				texts.addElement(field.getText());
				labels.add(new JLabel(label + ": "));
				values.add(field);
			}
		} catch (Exception e) {
			// If introspection fails, the rows built so far are still shown.
			e.printStackTrace();
		}
		JPanel rows = new JPanel(new BorderLayout());
		rows.add(labels, BorderLayout.WEST);
		rows.add(values, BorderLayout.CENTER);
		JPanel top = new JPanel(new BorderLayout());
		// Placing the rows at NORTH keeps them at their natural height inside the scroll pane
		// instead of stretching them.
		top.add(rows, BorderLayout.NORTH);
		add(new JScrollPane(top), BorderLayout.CENTER);
		setBorder(BorderFactory.createTitledBorder(title));
	}

	public Class getObjectClass()
	{
		return bean.getClass();
	}

	/**
	 * Sets each edited value on the bean; a value the editor or the bean rejects is skipped.
	 */
	public void writeNewValues()
	{
		for (int i = 0; i < fields.size(); i++) {
			PropertyEditor editor = (PropertyEditor) editors.elementAt(i);
			String text = ((JTextField) fields.elementAt(i)).getText();
			// An unchanged field is skipped, so a property the user did not touch is never written
			// back.
			if (text.equals(texts.elementAt(i))) {
				continue;
			}
			try {
				// setAsText parses the new text, and getValue then gives the object passed to the
				// setter.
				editor.setAsText(text);
				PropertyDescriptor property = (PropertyDescriptor) descriptors.elementAt(i);
				property.getWriteMethod().invoke(bean, new Object[] { editor.getValue() });
				// The new text is recorded only after a successful write, so a rejected value is
				// tried again on the next call.
				texts.setElementAt(text, i);
			} catch (Exception e) {
				System.out.println("PropertySheet: " + e);
			}
		}
	}
}
