/*
 * A panel with one button that appends a flat piece to the piecewise linear function last selected
 * in the list. The list and the grid come later through setters, and the grid only sets the
 * piece's length.
 */
package org.elvelia.graphfunction.ui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.elvelia.graph.ui.Grid;
import org.elvelia.graphfunction.engine.GraphFunctionList;
import org.elvelia.graphfunction.engine.LinearPiecewise;
import org.elvelia.graphfunction.engine.LinearSegment;

/**
 * Tools for the pieces of the selected piecewise linear function. "New Piece" adds a flat piece
 * one grid interval long that starts where the last piece ends.
 */
public class LinearPiecewiseToolBox extends JPanel implements ActionListener
{
	protected GraphFunctionList list;
	protected Grid grid;

	public LinearPiecewiseToolBox()
	{
		setLayout(new FlowLayout(FlowLayout.CENTER));
		JButton newPiece = new JButton("New Piece");
		newPiece.setActionCommand("newsegment");
		newPiece.setToolTipText("Add a piece to the selected function");
		newPiece.addActionListener(this);
		add(newPiece);
	}

	public void setGraphFunctionList(GraphFunctionList list)
	{
		this.list = list;
	}

	public void syncGrid(Grid grid)
	{
		this.grid = grid;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Nothing happens until a list is set, or when the last selected object is not piecewise
		// linear.
		if(list == null || !(list.getLastSelectedObject() instanceof LinearPiecewise)) return;
		LinearPiecewise pw = (LinearPiecewise) list.getLastSelectedObject();
		// The piece spans one grid x interval, or 1 when there is no grid or the interval is not
		// positive; an interval of 0.5 gives a piece from start to start + 0.5.
		double length = grid != null && grid.getXInterval() > 0 ? grid.getXInterval() : 1;
		double start = 0, y = 0;
		// With no pieces the new one starts at (0, 0). Otherwise it starts at the last piece's end
		// and its y there, so the graph stays joined: a last piece ending at x = 3 with y = 2
		// gives a flat piece at y = 2 from 3.
		if(pw.getSegmentCount() > 0) {
			LinearSegment last = pw.getSegment(pw.getSegmentCount() - 1);
			start = last.getXMax();
			y = last.yval(start);
		}
		LinearSegment segment = new LinearSegment(start, start + length);
		segment.setSlope(0);
		segment.setYIntercept(y);
		pw.add(segment);
	}
}
