/*
 * Measures how far a data set's points lie from a linear function and publishes the mean error as
 * its value; it can also set a line to the least-squares fit. Listeners on the data list and on
 * the curve rerun calculate on each change, so the value tracks both. setFitType recalculates and
 * notifies. Only points whose isOn flag is set count in either computation.
 */
package org.elvelia.rttapplets.datafitter;

import java.util.Enumeration;
import java.util.EventObject;

import org.elvelia.graph.event.GraphableAdapter;
import org.elvelia.graph.event.GraphableListListener;
import org.elvelia.graphfunction.engine.LinearFunction;
import org.elvelia.graphfunction.engine.Value;

public class FitMetric extends Value
{
	/**
	 * Fit type codes read by calculate and getBestFit; the horizontal types measure error along x
	 * instead of y.
	 */
	public static int LEAST_SQUARES = 0;
	public static int LEAST_SQUARES_HORIZONTAL = 1;
	public static int ABSOLUTE_VALUE = 2;
	public static int ABSOLUTE_VALUE_HORIZONTAL = 3;
	
	private DataSet data;

	private LinearFunction curve;

	private int fitType = LEAST_SQUARES;
	
	public FitMetric(DataSet data, LinearFunction curve)
	{
		this.data = data;
		data.addGraphableListListener(new GraphableListListener() {
				public void listGraphableAdded(EventObject e)
				{
					calculate();
				}
				
				public void listGraphableRemoved(EventObject e)
				{
					// The point is still in the list here, so it is switched off to be left out.
					((DataPoint) e.getSource()).isOn = false;
					calculate();
				}
				
				public void listGraphableChanged(EventObject e)
				{
					calculate();
				}
			});

		this.curve = curve;
		curve.addGraphableListener(new GraphableAdapter() {
				public void graphableChanged(EventObject e)
				{
					calculate();
				}
			});
		
		calculate();

	}

	public int getFitType()
	{
		return fitType;
	}
	
	public void setFitType(int fitType)
	{
		this.fitType = fitType;
		setValue(getValue());
		calculate();
		notifyChange();
	}
	
	public void calculate()
	{
		double error = 0;
		int number = 0;
		
		Enumeration pointsEnum = data.listPoints();
		
		// A horizontal fit type with a flat curve has no x for a given y, so the value becomes
		// positive infinity without reading any points.
		if(curve.getSlope() != 0 || (fitType != LEAST_SQUARES_HORIZONTAL && fitType != ABSOLUTE_VALUE_HORIZONTAL))
		{
			while(pointsEnum.hasMoreElements())
			{
				DataPoint eachPoint = (DataPoint)pointsEnum.nextElement();
				if(!eachPoint.isOn)
					continue;
				
				number++;
				
				if(fitType == LEAST_SQUARES)
				{
					error += Math.pow(eachPoint.getY() - 
									  curve.yval(eachPoint.getX()), 2);
				}
				else if(fitType == LEAST_SQUARES_HORIZONTAL)
				{
					// Compute the X value on the curve for this Y.
					// Compare this X value with the X of the data point
					
					if(Math.abs(curve.getSlope() - 0) < .0000001)
					{
						error = Double.POSITIVE_INFINITY;
						break;
					}

					double xval = (eachPoint.getY() - curve.getYIntercept())/curve.getSlope();

					error += Math.pow(xval - eachPoint.getX(), 2);
				}
				else if(fitType == ABSOLUTE_VALUE)
				{
					error += Math.abs(eachPoint.getY() - 
									  curve.yval(eachPoint.getX()));
				}
				else if(fitType == ABSOLUTE_VALUE_HORIZONTAL)
				{
					double xval = (eachPoint.getY() - curve.getYIntercept())/curve.getSlope();

					error += Math.abs(xval - eachPoint.getX());
				}
			}

			// Mean over the counted points; with no point switched on this is 0.0/0, which gives
			// NaN.
			error = error/number;
		} else {
			error = Double.POSITIVE_INFINITY;
		}		

		setValue(error);
	}
	
	/**
	 * For the horizontal type, x is regressed on y and the result is inverted into y = mx + b. For
	 * the absolute-value types no sums are gathered, and the line is set to slope 1, intercept 0.
	 */
	public LinearFunction getBestFit(LinearFunction fitline)
	{
		double slope = 1;		
		double yintercept = 0;
		double sumx = 0;
		double sumy = 0;
		double sumxX = 0;
		double sumxY = 0;
		Enumeration pointslist = data.elements();
		int number = 0;

		while(pointslist.hasMoreElements())
		{
			DataPoint eachpoint = (DataPoint)pointslist.nextElement();
			if(!eachpoint.isOn)
				continue;

			if(fitType == LEAST_SQUARES)
			{
				double x = eachpoint.getX();
				double y = eachpoint.getY();
				sumx += x;
				sumy += y;
				sumxX += x * x;
				sumxY += x * y;
				number++;
			} else if(fitType == LEAST_SQUARES_HORIZONTAL) {
				double x = eachpoint.getY();
				double y = eachpoint.getX();
				sumx += x;
				sumy += y;
				sumxX += x * x;
				sumxY += x * y;
				number++;
			}
		}

		if(fitType == LEAST_SQUARES || fitType == LEAST_SQUARES_HORIZONTAL)
		{
			// Ordinary least squares; for points (0,0), (1,2), (2,4): sums are 3, 6, 5 and 10 with
			// n = 3, so the slope is (10-6)/(5-3) = 2 and the intercept is 2 - 2*1 = 0.
			slope = (sumxY - ((sumx * sumy)/ ((double)number)))/
					(sumxX - ((sumx * sumx)/ ((double) number)));
			yintercept = (sumy/((double)number)) - slope * (sumx/((double)number));
			
			if(fitType == LEAST_SQUARES_HORIZONTAL && 
			   slope != 0)
			{
				// Convert to an X = mY + b form
				yintercept = -yintercept/slope;
				slope = 1/slope;
			}
			
		}
		
		fitline.setSlope(slope);
		fitline.setYIntercept(yintercept);

		return fitline;
	}

	public double getValue(int places)
	{
		double value = super.getValue();

		// Rounds half up at the given number of decimals; 3.14159 with places 2 becomes 314.159,
		// then 314, then 3.14.
		double coeff = Math.pow(10.0, places);
		
		double roundvalue = (double) Math.round(value * coeff)/coeff;

		return roundvalue;
	}
	
}
