package org.elvelia.algebra.systemsolver.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.elvelia.algebra.polynomial.RationalLinearEquation;
import org.elvelia.algebra.render.RenderPanel;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.render.EvalEquationRender;

public class EquationListRenderer
extends JPanel
implements ListCellRenderer
{
	RenderPanel renderPanel = new RenderPanel();
	Hashtable savedRenderers = new Hashtable();
	
	public EquationListRenderer()
	{
		super();
		
		setLayout(new BorderLayout());
		setOpaque(true);
		setBackground(Color.yellow);
		
		add(renderPanel,BorderLayout.CENTER);
	}

    //This is the only method defined by ListCellRenderer.  
    //We just reconfigure the render panel each time we're called.
    
    // in general, this is how selection works: calls a componenet to be created
    // then it puts it in the color you choose
    public Component getListCellRendererComponent(
        JList list,
        Object value,   // value to display
        int index,      // cell index
        boolean isSelected,  // is the cell selected
        boolean cellHasFocus)  // does the cell have focus
    {
    	if(value==null || !(value instanceof RationalLinearEquation))
    		renderPanel.setRenderer(null);
    	else
    	{
    		SSEquation equation = (SSEquation)value;
    		// Renderers are cached per equation so performRender runs only the first time a cell
    		// is drawn; entries are never removed.
    		EvalEquationRender rended = (EvalEquationRender)savedRenderers.get(equation);
    		if(rended==null)
    		{
    			rended = new EvalEquationRender(equation,true);
    			rended.performRender();
    			savedRenderers.put(equation,rended);
    		}
    		// The background is set on every call because this one panel is reused for every cell.
    		if(isSelected)
    		{ 
    			renderPanel.setBackground(list.getSelectionBackground());
    		}
    		else
    		{
    			renderPanel.setBackground(list.getBackground());
    		}
    		renderPanel.setRenderer(rended);
    	}
    	
    	return this;
    }
}
