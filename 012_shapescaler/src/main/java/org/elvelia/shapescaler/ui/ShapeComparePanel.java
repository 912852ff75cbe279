/*
 * Compares the panel's current shape model with another one picked in a combo box and writes the
 * result as text. It tells whether the two are similar and the same size, and gives their ratios
 * to three places and their areas to two. Each time the shape model is shown, the box is refilled
 * from the list and the comparison is run again for the entry the box now selects.
 */
package org.elvelia.shapescaler.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.elvelia.graph.engine.SelectableList;
import org.elvelia.shapescaler.engine.MathUtil;
import org.elvelia.shapescaler.engine.ShapeModel;

/**
 * Compares a shape with another shape of the list, chosen in a box: similar or not, same size or
 * not, and their ratios and areas.
 */
public class ShapeComparePanel extends ShapeCustomPanel implements ActionListener
{
	protected SelectableList objList;
	protected JComboBox otherBox = new JComboBox();
	protected JTextArea resultText = new JTextArea(6, 30);

	public ShapeComparePanel(SelectableList objList)
	{
		this.objList = objList;
		setLayout(new BorderLayout());
		JPanel top = new JPanel();
		top.add(otherBox);
		add(top, BorderLayout.NORTH);
		resultText.setEditable(false);
		add(resultText, BorderLayout.CENTER);
		otherBox.addActionListener(this);
	}

	protected void showShapeModelProperties()
	{
		// The listener is taken off while the box is refilled, so clearing and adding items does
		// not run the comparison on every change; it runs once at the end.
		otherBox.removeActionListener(this);
		otherBox.removeAllItems();
		for(int i = 0; i < objList.size(); i++) {
			Object o = objList.elementAt(i);
			// Only entries that hold a shape model are listed, and the current model is left out
			// so that a shape is not compared with itself.
			if(o instanceof ShapeModelContainer && ((ShapeModelContainer)o).getShapeModel() != shapeModel)
				otherBox.addItem(((ShapeModelContainer)o).getShapeModel());
		}
		otherBox.addActionListener(this);
		actionPerformed(null);
	}

	public void actionPerformed(ActionEvent e)
	{
		ShapeModel other = (ShapeModel)otherBox.getSelectedItem();
		// With no current model, or nothing in the box, the text says there is nothing to compare
		// with.
		if(shapeModel == null || other == null) {
			resultText.setText("There is no other shape to compare with.");
			return;
		}
		String a = shapeModel.getName();
		String b = other.getName();
		resultText.setText(a + " and " + b + " are " + (shapeModel.isSimilarTo(other) ? "" : "not ") + "similar.\n" +
			a + " and " + b + " are " + (shapeModel.isSameSize(other) ? "the same size" : "not the same size") + ".\n" +
			"Ratio (height / width): " + a + " " + MathUtil.getStringRound(shapeModel.getRatio(), 3) +
			", " + b + " " + MathUtil.getStringRound(other.getRatio(), 3) + "\n" +
			"Area: " + a + " " + MathUtil.getStringRound(shapeModel.getArea(), 2) +
			", " + b + " " + MathUtil.getStringRound(other.getArea(), 2));
	}

	/** Comparing changes nothing. */
	protected void setShapeModelProperties()
	{
	}

	protected String getTitle()
	{
		return "Compare objects";
	}
}
