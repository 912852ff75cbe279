/*
 * Adapts a GraphFunctionList to a two-column Swing table by reading rows straight from the list. A
 * listener registered in the constructor turns list additions and removals into a full refresh,
 * and a change to one function into a single-row update.
 */
package org.elvelia.graphfunction.ui;

import java.util.EventObject;

import javax.swing.table.AbstractTableModel;

import org.elvelia.graph.event.GraphableListAdapter;
import org.elvelia.graphfunction.engine.DefaultGraphFunction;
import org.elvelia.graphfunction.engine.GraphFunction;
import org.elvelia.graphfunction.engine.GraphFunctionList;

/**
 * One row per function of the list: its name, then its expression. Follows the list's changes.
 */
public class GraphFunctionTableModel extends AbstractTableModel
{
	private GraphFunctionList list;

	public GraphFunctionTableModel(GraphFunctionList list)
	{
		this.list = list;
		// A null list gives an empty table and no listener.
		if(list == null) return;
		list.addGraphableListListener(new GraphableListAdapter() {
			public void listGraphableAdded(EventObject e)
			{
				fireTableDataChanged();
			}

			public void listGraphableRemoved(EventObject e)
			{
				fireTableDataChanged();
			}

			// An update, not a data change, so the table keeps its selection.
			public void listGraphableChanged(EventObject e)
			{
				// The event's source is the changed function; if it is no longer in the list,
				// indexOf gives -1 and no row is updated.
				int row = GraphFunctionTableModel.this.list.indexOf(e.getSource());
				if(row >= 0) fireTableRowsUpdated(row, row);
			}
		});
	}

	public int getRowCount()
	{
		return list == null ? 0 : list.size();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int column)
	{
		return column == 0 ? "Name" : "Function";
	}

	public Class getColumnClass(int column)
	{
		return String.class;
	}

	public Object getValueAt(int row, int column)
	{
		GraphFunction f = (GraphFunction) list.elementAt(row);
		if(column == 1) return f.getExpression();
		// Only a DefaultGraphFunction has a name; any other function shows an empty name cell.
		return f instanceof DefaultGraphFunction ? ((DefaultGraphFunction) f).getFunctionName() : "";
	}
}
