package org.elvelia.shapescaler.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.elvelia.shapescaler.engine.ShapeModel;

/**
 * The space where the shapes are measured and changed with its tool bar. Its zoom buttons also
 * zoom the spaces synchronized with it.
 */
public class WorkingSpace extends DefaultSpace
{
	protected ShapeScalerToolBar toolBar;
	protected Vector zoomSpaces = new Vector();

	public WorkingSpace(String title)
	{
		super(title);
		toolBar = new ShapeScalerToolBar(this, mainList, objList);
		toolBar.setOrientation(JToolBar.VERTICAL);
	}

	public ShapeScalerToolBar getToolBar()
	{
		return toolBar;
	}

	/**
	 * Adds a button that shows width x height world units here and in the synchronized spaces.
	 */
	public void addZoomSize(final double width, final double height)
	{
		// The label shows whole numbers only, so 16.5 by 16 reads "16x16". The area that is set
		// keeps the exact values.
		JButton b = new JButton((int)width + "x" + (int)height);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// This space zooms first, then each synchronized space in the order it was added.
				setVisibleArea(width, height);
				for(int i = 0; i < zoomSpaces.size(); i++)
					((DefaultSpace)zoomSpaces.elementAt(i)).setVisibleArea(width, height);
			}
		});
		buttonPanel.add(b);
	}

	public void addSpacesSyncronizeZoom(DefaultSpace space)
	{
		// Nothing prevents adding a space twice; such a space is then zoomed twice on each click.
		zoomSpaces.add(space);
	}

	/**
	 * Copies the shape selected in the first listened space that has one.
	 */
	public void addSelectedShape()
	{
		// Only the first selected object of each listened space is looked at. If none of them
		// holds a shape, nothing is added.
		for(int i = 0; i < spacesToListen.size(); i++) {
			Object o = ((DefaultSpace)spacesToListen.elementAt(i)).getSelectableList().getFirstSelectedObject();
			if(o instanceof ShapeModelContainer) {
				addShape(((ShapeModelContainer)o).getShapeModel());
				return;
			}
		}
	}
}
