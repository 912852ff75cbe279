/*
 * Keeps a linear function set to the best-fit line of a data set. The constructor registers it
 * with both the data set and the fit metric, and each list change or metric value change reruns
 * the metric's best-fit calculation on this same line object.
 */
package org.elvelia.rttapplets.datafitter;

import java.util.EventObject;

import org.elvelia.graph.event.GraphableListListener;
import org.elvelia.graphfunction.engine.LinearFunction;
import org.elvelia.graphfunction.event.ValueEvent;
import org.elvelia.graphfunction.event.ValueListener;

public class FitGraphable extends LinearFunction implements GraphableListListener,
														    ValueListener
{
	DataSet data;
	FitMetric fit;
	
	public FitGraphable()
	{
		setSelectionEnabled(false);
		setVisible(false);
	}

	public FitGraphable(DataSet dataset,
						FitMetric fit)
	{
		this();
		
		data = dataset;
		setFit(fit);
		dataset.addGraphableListListener(this);

		fit.getBestFit(this);
		
		setVisible(true);
	}

	public FitMetric getFit()
	{
		return fit;
	}

	public void setFit(FitMetric fit)
	{
		if(fit != null)
			fit.removeValueListener(this);

		this.fit = fit;

		fit.addValueListener(this);
	}

	public DataSet getData()
	{
		return data;
	}

	public void setData(DataSet data)
	{
		this.data = data;
	}
		

	public void listGraphableAdded(EventObject e)
	{
		fit.getBestFit(this);
	}

	public void listGraphableRemoved(EventObject e)
	{
		fit.getBestFit(this);
	}

	public void listGraphableChanged(EventObject e)
	{
		fit.getBestFit(this);
	}
	
	public void valueChanged(ValueEvent e)
	{
		fit.getBestFit(this);
		// Rebuilds the line before telling this function's own listeners, so they see the new
		// slope and intercept.
		notifyChange();
	}
	
}
