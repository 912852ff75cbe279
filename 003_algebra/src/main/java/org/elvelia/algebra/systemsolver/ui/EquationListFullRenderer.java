package org.elvelia.algebra.systemsolver.ui;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.elvelia.algebra.polynomial.RationalLinearEquation;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.render.EvalEquationFullRender;

public class EquationListFullRenderer
extends EquationListRenderer
implements ListCellRenderer
{
	Hashtable savedRenderers = new Hashtable();

    //This is the only method defined by ListCellRenderer.
    //We just reconfigure the render panel each time we're called.
    public Component getListCellRendererComponent(
        JList list,
        Object value,   // value to display
        int index,      // cell index
        boolean isSelected,  // is the cell selected
        boolean cellHasFocus)  // does the cell have focus
    {
    	// Any value that is not a RationalLinearEquation, including null, clears the panel. The
    	// later cast to SSEquation assumes such values are SSEquations.
    	if(value==null || !(value instanceof RationalLinearEquation))
    		renderPanel.setRenderer(null);
    	else
    	{
    		SSEquation equation = (SSEquation)value;
    		// Renderers are cached per equation so performRender runs once. The cache only grows
    		// and is keyed by the equation's equals and hashCode.
    		EvalEquationFullRender rended = (EvalEquationFullRender)savedRenderers.get(equation);
    		if(rended==null)
    		{
    			rended = new EvalEquationFullRender(equation);
    			rended.performRender();
    			savedRenderers.put(equation,rended);
    		}
    		renderPanel.setRenderer(rended);
    	}
    	
    	// The same component is returned for every cell, so the render panel is reconfigured on
    	// each call.
    	return this;
    }
}
