package org.elvelia.algebra.graph;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSlider;

import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.ExpressionEvent;
import org.elvelia.algebra.engine.ExpressionListener;

/**
 * Slider under a FunctionGraphwindow that sets the value; its positions are the window's pixel
 * columns, so the thumb sits under x.
 */
public class FunctionValueSlider extends JSlider implements ExpressionListener
{
    private FunctionGraphwindow graph;
    private ValueSliderModel model;

    public FunctionValueSlider(FunctionGraphwindow graph, AlgebraValue value)
    {
	super();
	this.graph = graph;
	// The model turns slider positions into the value through the window's scale and origin.
	model = new ValueSliderModel(graph, value);
	setModel(model);
	value.addExpressionListener(this);
	// A resize moves the origin and changes the width, so the model is fitted again.
	graph.addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
		    fixModel();
		}
	    });
	fixModel();
    }

    /**
     * Takes the window's scale, origin and width. The model does not announce its own value
     * changes, so this also tells the slider where the value now is.
     */
    void fixModel()
    {
	model.setXScale(graph.getXscale());
	model.setXAxis(graph.getAxis().x);
	// The range runs from 0 to the width. In a 300 px window at 30 px per unit, position 210 is x
	// = (210 - 150) / 30 = 2.
	model.setRangeProperties(model.getValue(), 0, 0, graph.getWidth(),
				 model.getValueIsAdjusting());
    }

    public void expressionChanged(ExpressionEvent e)
    {
	// A value changed from elsewhere moves the thumb.
	fixModel();
    }
}
