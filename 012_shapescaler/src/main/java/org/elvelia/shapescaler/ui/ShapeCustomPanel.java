/*
 * Base of the property editors for a single shape. setShapeRectangleView stores the view and its
 * model, then fills the fields through showShapeModelProperties. showAsDialog puts the panel in a
 * modal dialog whose OK and Apply buttons write the fields back through setShapeModelProperties.
 * The view must be set before the dialog is shown; until then shapeModel stays null.
 */
package org.elvelia.shapescaler.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.elvelia.shapescaler.engine.ShapeModel;

/**
 * A panel that shows and sets properties of one shape, in a dialog with OK, Apply and Cancel.
 */
public abstract class ShapeCustomPanel extends JPanel
{
	protected ShapeModel shapeModel;
	protected ShapeRectangleView rectView;

	public void setShapeRectangleView(ShapeRectangleView rectView)
	{
		this.rectView = rectView;
		// A null view leaves shapeModel null, and showShapeModelProperties still runs, so
		// subclasses must accept a null model.
		shapeModel = rectView == null ? null : rectView.getShapeModel();
		showShapeModelProperties();
	}

	/**
	 * Shows this panel in a modal dialog over parent; OK and Apply set the properties.
	 */
	public void showAsDialog(Component parent)
	{
		final JDialog dialog = new JDialog(JOptionPane.getFrameForComponent(parent), getTitle(), true);
		JPanel buttons = new JPanel();
		final JButton ok = new JButton("OK");
		final JButton apply = new JButton("Apply");
		JButton cancel = new JButton("Cancel");
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// One listener serves all three buttons: OK writes and closes, Apply writes and
				// keeps the dialog open, and Cancel only closes.
				if(e.getSource() == ok || e.getSource() == apply)
					setShapeModelProperties();
				if(e.getSource() != apply)
					dialog.dispose();
			}
		};
		ok.addActionListener(l);
		apply.addActionListener(l);
		cancel.addActionListener(l);
		buttons.add(ok);
		buttons.add(apply);
		buttons.add(cancel);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		// The dialog is modal, so this call returns only after OK or Cancel has disposed it.
		dialog.setVisible(true);
	}

	protected abstract void showShapeModelProperties();

	protected abstract void setShapeModelProperties();

	protected abstract String getTitle();
}
