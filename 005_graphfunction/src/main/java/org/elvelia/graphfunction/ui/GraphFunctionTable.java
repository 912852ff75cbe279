/*
 * Scrollable table that keeps its row selection and a GraphFunctionList's selection in step in
 * both directions. Row choices made in the table are pushed into the list by
 * listSelectionListener. Selections and deselections in the list come back through
 * functionListListener, which edits the table selection with listSelectionListener detached so the
 * change is not echoed back. setGraphFunctionList installs a new model and renderer, copies the
 * list's first selected index into the table, and moves the list listener to the new list.
 */
package org.elvelia.graphfunction.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.engine.GraphableList;
import org.elvelia.graph.engine.SelectableList;
import org.elvelia.graph.event.GraphableListAdapter;
import org.elvelia.graph.event.GraphableListListener;
import org.elvelia.graphfunction.engine.GraphFunctionList;

public class GraphFunctionTable extends JScrollPane
{
	JTable table = new JTable();;
	GraphFunctionList functionList = null;

	ListSelectionListener listSelectionListener = 
		new ListSelectionListener () {
				// This is called by the list selection model when a list selection event
				// occurs.  This is kind of ugly because there are several selection modes.
				public void valueChanged(ListSelectionEvent e)
				{
					// Only the final event of a drag or key sequence is acted on.
					if (e.getValueIsAdjusting()) return;

					ListSelectionModel lsm = (ListSelectionModel)e.getSource();

					// Select the function at the selected row in the function list
					if(functionList != null) {
						// In single selection the list is told only when the row differs from its
						// first selected index, which avoids selecting an already selected
						// function again; in other modes the lead row is always selected.
						if(table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION){
							int index = lsm.getMinSelectionIndex();
							int fIndex = ((SelectableList)functionList).getFirstSelectedIndex();
							if(index >= 0 && fIndex != index)
								((SelectableList)functionList).select(index);
						} else {
							int index = lsm.getLeadSelectionIndex();
							if(index >= 0)
								((SelectableList)functionList).select(index);
						}
					}
					setupColWidth();
				}
			};

	GraphableListListener functionListListener =
		new GraphableListAdapter()
			{
				public void listGraphableSelected(EventObject e)
				{
					// The index lookup casts the list to Vector, so the list must be a Vector
					// subclass; a function not found in it is ignored.
					int newIndex = ((Vector)functionList).indexOf((Graphable)e.getSource());
					if(newIndex != -1) {
						ListSelectionModel lsm = table.getSelectionModel();
						int index = lsm.getMinSelectionIndex();
						addSelectionIndexInternal(lsm, newIndex);
					}
				}
				
				public void listGraphableDeselected(EventObject e)
				{
					int newIndex = ((Vector)functionList).indexOf((Graphable)e.getSource());
					if(newIndex != -1){
						ListSelectionModel lsm = table.getSelectionModel();
						int index = lsm.getMinSelectionIndex();
						removeSelectionIndexInternal(lsm, newIndex);
					}
				}
			};
	
	public GraphFunctionTable()
	{
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setSelectionBackground(Color.white);
		setViewportView(table);
		setPreferredSize(new Dimension(200,200));
    
	}
	
	private void setupColWidth()
	{
		TableColumn column = table.getColumnModel().getColumn(0);
		// Column 0 is capped at 50 pixels; getColumn(0) needs the model to have at least one
		// column.
		column.setMaxWidth (50);      
	}

	public void setGraphFunctionList(GraphFunctionList list)
	{
		if(functionList != null){
			((GraphableList)functionList).removeGraphableListListener(functionListListener);
		}
		
		functionList = list;

		GraphFunctionTableRenderer cellRenderer = new GraphFunctionTableRenderer();
		cellRenderer.setGraphFunctionList(list);
		// The renderer applies to columns whose class is String; that Class is looked up once and
		// cached in stringClass.
		table.setDefaultRenderer(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass , cellRenderer);

		GraphFunctionTableModel tableModel = new GraphFunctionTableModel(list);
		setTableModel(tableModel);
		// Setting a model rebuilds the columns when auto-creation is on, as it is by default, so
		// the width cap is applied again.
		setupColWidth();

		if(functionList != null){
			ListSelectionModel lsm = table.getSelectionModel();
			int newIndex = ((SelectableList)functionList).getFirstSelectedIndex();
			int index = lsm.getMinSelectionIndex();
			if(newIndex>=0 && newIndex != index)
				addSelectionIndexInternal(lsm, newIndex);
			((GraphableList)list).addGraphableListListener(functionListListener);
		}
	}

	/**
	 * Detaching listSelectionListener around the change keeps this update from flowing back into
	 * the list. In single selection mode addSelectionInterval replaces the existing selection.
	 */
	final void addSelectionIndexInternal(ListSelectionModel lsm, 
										 int newIndex)
	{
		lsm.removeListSelectionListener(listSelectionListener);
		lsm.addSelectionInterval(newIndex, newIndex);
		lsm.addListSelectionListener(listSelectionListener);
	}
	
	final void removeSelectionIndexInternal(ListSelectionModel lsm, 
											int newIndex)
	{
		lsm.removeListSelectionListener(listSelectionListener);
		lsm.removeSelectionInterval(newIndex, newIndex);
		lsm.addListSelectionListener(listSelectionListener);
	}

	public JTable getTable()
	{
		return table;
	}    
  
	public void setTableModel(GraphFunctionTableModel model)
	{
	table.setModel(model);
	table.getSelectionModel().addListSelectionListener(listSelectionListener);
	}

	public GraphFunctionTableModel getTableModel()
	{
	return (GraphFunctionTableModel) table.getModel();
	}
	static Class stringClass;
static Class classForName(String className)
{
	try{
		return Class.forName(className);
	} catch (ClassNotFoundException e){
		throw new NoClassDefFoundError(e.getMessage());
	}
	}
}
