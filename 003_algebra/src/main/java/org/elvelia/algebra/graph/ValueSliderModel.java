/*
 * Maps an AlgebraValue to integer slider positions in screen columns using position = value *
 * xScale + xAxis. Scale and axis start at 0 and must be set before use.
 */
package org.elvelia.algebra.graph;

import javax.swing.DefaultBoundedRangeModel;

import org.elvelia.algebra.engine.AlgebraValue;

class ValueSliderModel extends DefaultBoundedRangeModel
{
    private AlgebraValue valueObject;
    private FunctionGraphwindow graph;

    private int xAxis;
    private double xScale;

    public ValueSliderModel(FunctionGraphwindow graph,
				AlgebraValue value)
    {
	    valueObject = value;
	    this.graph = graph;
    }

    public void setValueObject(AlgebraValue value)
    {
	valueObject = value;
    }

    public double getXScale()
    {
	return xScale;
    }

    public void setXScale(double scale)
    {
	xScale = scale;
    }

    public int getXAxis()
    {
	return xAxis;
    }

    public void setXAxis(int axis)
    {
	xAxis = axis;
    }

    /**
     * A missing or NaN value maps to 0. Example: value 2.5, scale 10, axis 100 gives 125.
     */
    public int getValue()
    {
	int retval = 0;
	double value = Double.NaN;

	if(valueObject != null){
	    value = valueObject.getValue();
	}

	if( !Double.isNaN(value)){
	    retval = (int) (value * xScale) + xAxis;
	}

	return retval;
    }

    public void setValue(int newvalue)
    {
	    // Inverse of getValue: 125 with scale 10 and axis 100 sets the value to 2.5.
	    valueObject.setValue((newvalue - xAxis)/xScale);
    }

    void reset(){
    }

}
