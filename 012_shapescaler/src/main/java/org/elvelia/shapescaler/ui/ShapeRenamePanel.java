/*
 * Edits a shape's name in one text field. The field shows the model's name, or is empty when there
 * is no model, and OK or Apply writes it back as the new name.
 */
package org.elvelia.shapescaler.ui;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Renames a shape.
 */
public class ShapeRenamePanel extends ShapeCustomPanel
{
	protected JTextField nameText = new JTextField(15);

	public ShapeRenamePanel()
	{
		add(new JLabel("Name: "));
		add(nameText);
	}

	protected void showShapeModelProperties()
	{
		nameText.setText(shapeModel == null ? "" : shapeModel.getName());
	}

	protected void setShapeModelProperties()
	{
		if(shapeModel != null)
			shapeModel.setName(nameText.getText());
	}

	protected String getTitle()
	{
		return "Rename object";
	}
}
