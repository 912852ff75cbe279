/*
 * Rebuilds its content from the LinearPiecewise on every change the function reports: a check box
 * in the function's colour and one clickable label per segment expression. setGraphFunction moves
 * the change listener from the old function to the new one. It must run before any check box
 * action or updateSymbolic, since both read the function without a null check. Clicks write back
 * to the model, which reports a change and triggers the rebuild.
 */
package org.elvelia.graphfunction.ui.symbolicview;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.elvelia.graph.event.GraphableAdapter;
import org.elvelia.graph.event.GraphableListener;
import org.elvelia.graphfunction.engine.GraphFunction;
import org.elvelia.graphfunction.engine.LinearPiecewise;
import org.elvelia.graphfunction.engine.LinearSegment;
import org.elvelia.graphfunction.event.GraphFunctionView;

/**
 * Shows a piecewise linear function in its colour, one line per piece; the selected piece of the
 * selected function is bold. The check box shows or hides the function. Clicking a piece selects
 * it and opens the input window on it.
 */
public class LinearPiecewiseSymbolic extends JPanel implements GraphFunctionView
{
	protected LinearPiecewise function;
	protected SegmentInputPane inputWindow;
	protected JCheckBox visibleBox = new JCheckBox();
	protected JPanel pieces = new JPanel();

	private GraphableListener functionHandler = new GraphableAdapter() {
		public void graphableChanged(EventObject e)
		{
			updateSymbolic();
		}
	};

	public LinearPiecewiseSymbolic()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		pieces.setLayout(new BoxLayout(pieces, BoxLayout.Y_AXIS));
		visibleBox.setAlignmentX(LEFT_ALIGNMENT);
		pieces.setAlignmentX(LEFT_ALIGNMENT);
		visibleBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Ticking the box also selects the function; unticking only hides it.
				function.setVisible(visibleBox.isSelected());
				if(visibleBox.isSelected()) function.select();
			}
		});
		add(visibleBox);
		add(pieces);
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	}

	public void setGraphFunction(GraphFunction f)
	{
		if(function != null) function.removeGraphableListener(functionHandler);
		// Because of this cast, only piecewise linear functions may be given.
		function = (LinearPiecewise) f;
		function.addGraphableListener(functionHandler);
		updateSymbolic();
	}

	public void setInputWindow(SegmentInputPane inputWindow)
	{
		this.inputWindow = inputWindow;
	}

	public void updateSymbolic()
	{
		visibleBox.setText("Show function");
		visibleBox.setForeground(function.getColor());
		visibleBox.setSelected(function.isVisible());
		// The labels are thrown away and recreated on each update, so their click listeners never
		// need removing; each listener keeps its own segment.
		pieces.removeAll();
		for(int i = 0; i < function.getSegmentCount(); i++) {
			final LinearSegment s = function.getSegment(i);
			JLabel label = new JLabel(s.getExpression());
			label.setForeground(function.getColor());
			// Only the selected piece of a selected function is bold; a selected piece of an
			// unselected function stays plain.
			boolean bold = function.isSelected() && s.isSelected();
			label.setFont(new Font("Dialog", bold ? Font.BOLD : Font.PLAIN, 12));
			label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			label.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e)
				{
					function.select();
					s.select();
					// The input window is optional; without one, a click only changes the
					// selection.
					if(inputWindow != null) inputWindow.open(s);
				}
			});
			pieces.add(label);
		}
		// A grey tint marks the selected function; a null background lets the parent's colour show
		// through.
		setBackground(function.isSelected() ? new Color(235, 235, 235) : null);
		revalidate();
		repaint();
	}
}
