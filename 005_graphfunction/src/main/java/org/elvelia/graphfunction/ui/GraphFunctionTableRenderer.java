/*
 * Keeps the default cell look, then recolours each row from the function at the same index in the
 * list.
 */
package org.elvelia.graphfunction.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.elvelia.graph.engine.Selectable;
import org.elvelia.graphfunction.engine.GraphFunction;
import org.elvelia.graphfunction.engine.GraphFunctionList;

/**
 * Draws each row in its function's colour, in bold while the function is selected.
 */
public class GraphFunctionTableRenderer extends DefaultTableCellRenderer
{
	private GraphFunctionList list;

	public void setGraphFunctionList(GraphFunctionList list)
	{
		this.list = list;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// With no list, or for a row past the list's end, the cell keeps the default look.
		if(list == null || row >= list.size()) return this;
		Object f = list.elementAt(row);
		setForeground(((GraphFunction) f).getColor());
		// Each list element must be both a GraphFunction and a Selectable, or these casts throw
		// ClassCastException.
		setFont(getFont().deriveFont(((Selectable) f).isSelected() ? Font.BOLD : Font.PLAIN));
		return this;
	}
}
