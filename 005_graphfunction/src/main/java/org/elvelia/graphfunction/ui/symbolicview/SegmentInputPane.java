package org.elvelia.graphfunction.ui.symbolicview;

import java.util.EventObject;

import javax.swing.JFrame;

import org.elvelia.graph.event.GraphableListAdapter;
import org.elvelia.graphfunction.engine.GraphFunctionList;
import org.elvelia.graphfunction.engine.LinearPiecewise;
import org.elvelia.graphfunction.engine.LinearSegment;
import org.elvelia.graphfunction.ui.ValueBox;
import org.elvelia.graphfunction.ui.ValuesInput;

/**
 * The one editor for the selected piece of the selected piecewise function of a list:
 * y = [m] x + [b],  [from] <= x <= [to], in a window of its own. It follows the selection.
 */
public class SegmentInputPane extends ValuesInput
{
	protected GraphFunctionList list;
	protected JFrame window;

	public SegmentInputPane()
	{
		setupSymbolic();
	}

	public void setGraphFunctionList(GraphFunctionList list)
	{
		// The same list again adds no second listener; a new list adds one and leaves the old
		// listener on the old list.
		if(this.list == list) return;
		this.list = list;
		list.addGraphableListListener(new GraphableListAdapter() {
			public void listGraphableChanged(EventObject e)
			{
				showSelectedSegment();
			}
			public void listGraphableSelected(EventObject e)
			{
				showSelectedSegment();
			}
			public void listGraphableDeselected(EventObject e)
			{
				showSelectedSegment();
			}
			public void listGraphableRemoved(EventObject e)
			{
				showSelectedSegment();
			}
		});
		// Shows the current selection now instead of waiting for the next list event.
		showSelectedSegment();
	}

	/**
	 * Shows the segment and opens the window.
	 */
	public void open(LinearSegment s)
	{
		setGraphFunction(s);
		// The window is built once; later opens only repack and show it.
		if(window == null) {
			window = new JFrame("Edit Piece");
			window.getContentPane().add(this);
		}
		window.pack();
		window.setVisible(true);
	}

	protected void showSelectedSegment()
	{
		// Only a selected LinearPiecewise yields a piece; any other selection, or none, leaves the
		// editor showing the prompt.
		Object f = list.getLastSelectedObject();
		LinearSegment s = f instanceof LinearPiecewise ? ((LinearPiecewise) f).getSelectedSegment() : null;
		// Rebuilds only when the piece itself changes, so edits to the shown piece keep their
		// boxes.
		if(s != subject) setGraphFunction(s);
	}

	protected void setupSymbolic()
	{
		removeAllBoxes();
		if(subject == null) {
			addLabel("Select a piece to edit it");
			return;
		}
		addLabel("y  =  ");
		addBox(new LinearSlopeInterceptInput.SlopeBox());
		addLabel("  x  +  ");
		addBox(new YInterceptBox());
		addLabel(",   ");
		addBox(new DomainBox(true));
		addLabel("  \u2264  x  \u2264  ");
		addBox(new DomainBox(false));
	}

	private void addBox(ValueBox box)
	{
		// Boxes take the labels' font so the row reads as one line.
		box.setFont(labelsFont);
		addValueBox(box);
	}

	/**
	 * One end of the domain; an end moved past the other swaps with it.
	 */
	static class DomainBox extends ValueBox
	{
		boolean min;

		DomainBox(boolean min)
		{
			this.min = min;
		}

		protected void setValue(double val)
		{
			LinearSegment s = (LinearSegment) source;
			if(min) s.setDomain(val, s.getXMax());
			else s.setDomain(s.getXMin(), val);
		}

		public double getValue()
		{
			return min ? ((LinearSegment) source).getXMin() : ((LinearSegment) source).getXMax();
		}
	}
}
