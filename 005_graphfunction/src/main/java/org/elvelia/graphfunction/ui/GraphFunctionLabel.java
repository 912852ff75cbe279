/*
 * Label showing a GraphFunction's expression, restyled on each change, selection or deselection
 * through one shared listener. The function is cast to Graphable and Selectable, so it must
 * implement both.
 */
package org.elvelia.graphfunction.ui;

import java.awt.Color;
import java.awt.Font;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.engine.Selectable;
import org.elvelia.graph.event.SelectableAdapter;
import org.elvelia.graphfunction.engine.GraphFunction;
import org.elvelia.graphfunction.event.GraphFunctionView;

public class GraphFunctionLabel extends JLabel implements GraphFunctionView
{
	
	GraphFunction function;
	
	public GraphFunctionLabel() 
	{
		// default
	}
	
	public GraphFunctionLabel(GraphFunction f) 
	{
		// Chaining to this() runs the field initializers first, so graphableHandler exists before
		// setGraphFunction registers it.
		this();
		setGraphFunction(f);
	}
	
	SelectableAdapter graphableHandler = 
		new SelectableAdapter() {
			public void graphableChanged(EventObject e) {
				update();
			}
			public void graphableSelected(EventObject e) {
				update();
			}
			public void graphableDeselected(EventObject e) {
				update();
			}
		};
	
	public void setGraphFunction(GraphFunction f)
	{
		setGraphFunction(f, true);
	}
	
	/**
	 * Detaches from the old function before switching. With autoUpdate false no listener is added,
	 * so the label changes only on an explicit update(). A null function leaves the previous text
	 * and styling in place.
	 */
	public void setGraphFunction(GraphFunction f, boolean autoUpdate)
	{
		if(function != null){
			((Graphable)function).removeGraphableListener(graphableHandler);
			((Selectable)function).removeSelectableListener(graphableHandler);
		}
			
		function = f;
		if(autoUpdate && function != null) {
			((Graphable)function).addGraphableListener(graphableHandler);
			((Selectable)function).addSelectableListener(graphableHandler);
		}
		update();
	}

	public GraphFunction getGraphFunction()
	{
		return function;
	}

	public void updateLook()
	{
		Color functionColor = null, foreColor = null, backColor = null;

		if(function == null) return;

		functionColor = function.getColor();
		
		// Both branches use black foreground and background. Selection adds a bold font and a
		// 2-pixel border in the function's colour, and deselection removes the border.
		if( ((Selectable)function).isSelected() ){
			if(foreColor == null) foreColor = Color.black;
			if(backColor == null) backColor = Color.black;
			super.setBackground(backColor);
			super.setForeground(foreColor);
			setFont(getFont().deriveFont(Font.BOLD));
			super.setBorder(BorderFactory.createLineBorder(functionColor, 2));
		} else {
			if(foreColor == null) foreColor = Color.black;
			if(backColor == null) backColor = Color.black;
			super.setForeground(foreColor);
			super.setBackground(backColor);
			super.setBorder(null);
		}
	}

	public void update()
	{
		if(function == null) return;

		updateLook();
		setText(function.getExpression());
	}
}
