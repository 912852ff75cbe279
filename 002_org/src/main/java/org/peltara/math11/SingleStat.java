package org.peltara.math11;

import java.util.Enumeration;
import java.util.Vector;

// This class is a wrapper to provide functionality for an ordered vector of
// Doubles, kept sorted from largest to smallest.
public class SingleStat extends Vector {
    // Add an item, keeping the list sorted from largest to smallest.
   public void addItem(double d) {
	Double o = new Double(d);

	// Skip past every element larger than the new one.
	int i = 0;
	if (size() == 0)
	    addElement(o);
	else {
	    // Walks past every strictly larger element, so a new value lands ahead of existing equal
	    // ones; inserting 5 into [9, 5, 2] uses index 1.
	    for(;((i < size()) && (o.doubleValue() < 
				   ((Double)elementAt(i)).doubleValue()));i++);
	    insertElementAt(o, i);
	}
    }

    // Remove an item.  It removes the first instance only.
    public void removeItem(double d) {
	Double o = new Double(d);
	// Vector.removeElement matches by equals, and Double.equals compares bit patterns, so NaN
	// matches NaN while 0.0 and -0.0 do not match each other.
	removeElement(o);
    }

    // Print the data in order.
    // This is just a debugging method.
    public void printdata() {
	System.out.println("-----------");
	for(int i = 0; i < size();i++)
	    System.out.println(((Double)elementAt(i)).doubleValue());
	System.out.println("-----------");
    }

    // Method to prune all data outside of the this min and max.
    // This is a model method of how this class can be used.
    public boolean outofRange(double low, double high) {
	// Keeps values within [low, high], both ends inclusive, and returns true if anything was
	// dropped.
	boolean removed = false;
	SingleStat temp = new SingleStat();

	for (int i = 0; i < size(); i++) {
	    double d = ((Double)elementAt(i)).doubleValue();
	    if (d >= low && d <= high)
		temp.addElement(new Double(d));
	    else
		removed = true;
	}

	// Empty out, and the start again with the new list.
	removeAllElements();
	// Rebuilding through addItem reapplies the largest-to-smallest order.
	for (int i = 0; i < temp.size(); i++)
	    addItem(((Double)(temp.elementAt(i))).doubleValue());

	return removed;
    }

    // Remove instances of any value occurring more than high times.
    public boolean chopinstances(int high) {
	boolean removed = false;

	// For every element.
	for(int i = 0; i < size(); i++) {
	    double val = ((Double)elementAt(i)).doubleValue();
	    // Equal values sit next to each other, so after each removal index i still holds val. With
	    // high = 2, four copies of 3.0 lose two.
	    if (getCount(val) <= high)
		continue;
	    removed = true;

	    while (getCount(val) > high) {
		removeItem(val);
	    }
	}
	return removed;
    }

    // Returns the minimum.
    public double getMin() {
	// The largest-to-smallest order puts the minimum last and the maximum first. An empty list
	// gives NaN.
	if (size() == 0)
	    return Double.NaN;
	return((Double)elementAt(size()-1)).doubleValue();
    }

    // Returns the maximum.
    public double getMax() {
	if (size() == 0)
	    return Double.NaN;
	return((Double)elementAt(0)).doubleValue();
    }

    // Returns the number of instance of d.
    public int getCount(double d) {
	Double o = new Double(d);
	int count = 0;
	int i;
	// index of a spot that contains the value.
	if (contains(o)) {	    
	    // Counts forward from the first match, which relies on equal values being adjacent, as
	    // addItem keeps them.
	    for (i = indexOf(o); i < size() && 
		     ((Double)elementAt(i)).doubleValue() ==
		     o.doubleValue(); count++, i++);
	}
	return count;
    }

    // Get the maximum count of any one number.
    public int getMaxCount() {
	int max = 0;
	int cnt;
	// getCount runs for every element, so the cost grows with the square of the size.
	for(Enumeration e = elements();e.hasMoreElements();) {
	    if ((cnt = getCount(((Double)e.nextElement()).doubleValue())) > max)
		max = cnt;
	}
	return max;
    }

    // Returns the sum of all terms.
    public double getSum() {
	double sum = 0.0;
	for(int i = 0; i < size(); i++)
	    sum += ((Double)elementAt(i)).doubleValue();;
	return sum;
    }

    // The mean is the sum over the size.
    public double getMean() {
	// An empty list gives 0.0/0, which is NaN.
	return getSum()/(size());
    }

    // The median, a = size() - 1,  is position a/2 or the average of the
    // two middle elements.
    public double getMedian() {
	// An empty list returns 0 here, while getMin and getMax return NaN. [9, 5, 2, 1] averages
	// indexes 1 and 2, giving 3.5.
	if (size() == 0)
	    return 0;
	if (size() % 2 == 1) // one index required this time.
	    return ((Double)elementAt((size() - 1) / 2)).doubleValue();
	return (((Double)elementAt(size() / 2)).doubleValue() + 
	    ((Double)elementAt(size() / 2 - 1)).doubleValue()) / 2;
    }

    // Get the quartiles, qs[1] is the median of the larger half and
    // qs[0] the median of the smaller half.
    public double[] getQuartiles(boolean useMedian) {
	double[] qs = new double[2];
	int lIdx, rIdx;
	double t1,t2;
	int sizeLeft,sizeRight;

	// Returns null for fewer than three values.
	if (size() < 3)
	    return null;

	// Determine the indecies of either the same middle element, if
	// the set is odd, or the two surrounding element in whose
	// middle resides the median.
	if (size() % 2 == 1) {
	    // For 7 values, useMedian gives halves at indexes 0..3 and 3..6, sharing the median;
	    // otherwise 0..2 and 4..6. For 6 values the halves are 0..2 and 3..5.
	    if (useMedian) {
		lIdx = size() / 2;
		rIdx = lIdx;
	    } else {
		lIdx = size() / 2 - 1;
		rIdx = lIdx + 2;
	    }
	} else {
	    lIdx = size() / 2 - 1;
	    rIdx = lIdx + 1;
	}

	sizeLeft = lIdx + 1;
	sizeRight = size() - rIdx;

	// The front of the list holds the larger values, so this half fills qs[1].
	if (sizeLeft % 2 == 1) // one index required this time.
	    qs[1] = ((Double)elementAt((sizeLeft - 1) / 2)).doubleValue();
	else {
	    t1 = ((Double)elementAt(sizeLeft / 2)).doubleValue();
	    t2 = ((Double)elementAt((sizeLeft / 2 - 1))).doubleValue();
	    qs[1] = (t1 + t2) / 2;
	}

	// Indexes from rIdx to the end hold the smaller values, so this half fills qs[0].
	if (sizeRight % 2 == 1) // one index required this time.
	    qs[0] = ((Double)elementAt(rIdx + 
				       (sizeRight - 1) / 2)).doubleValue();
	else {
	    t1 = ((Double)elementAt(rIdx + sizeRight / 2)).doubleValue();
	    t2 = ((Double)elementAt(rIdx + sizeRight / 2 - 1)).doubleValue();
	    qs[0] = (t1 + t2) / 2.0;
	}

	return qs;
    }

    // The mode is the number that occurs most times.  We return an array
    // of the results, so that it can handle multiple modes.
    public double[] getMode() {
	Vector dvector = new Vector();
	// freq starts at 1, so when every value appears once, every distinct value is returned as a
	// mode.
	int freq = 1;
	int itemcount;

	// Add to the vector if we want to accept this number, remove it
	// as we find a new top.
	for (int i = 0; i < size(); i++) {
	    itemcount =	getCount(((Double)elementAt(i)).doubleValue());
	    if (itemcount > freq) {
	       freq = itemcount;
	       dvector.removeAllElements();
	       dvector.addElement(elementAt(i));
	    } else if (itemcount == freq) {
	       if (!dvector.contains(elementAt(i))) {
		    dvector.addElement(elementAt(i));
		}
	    }
	}

	// Send back what we have found.
	double[] d = new double[dvector.size()];
	// Copied in reverse, so modes come out smallest first.
	for(int i = 0;i < dvector.size();i++)
	    d[i] = ((Double)dvector.elementAt(dvector.size() - i - 1)).doubleValue();
	return d;
    }

    // Returns the sample variance, the sum of squared distances from the
    // mean divided by n - 1.
    public double getVariance() {

	double mean = getMean();
	double vari = 0.0;

	for(int i = 0; i < size(); i++)
	    vari+= Math.pow(((Double)elementAt(i)).doubleValue() - mean, 2);
	// Divides by n - 1: [2, 4, 6] has mean 4, squared distances summing to 8, and variance 4. A
	// single value gives 0/0, which is NaN.
	return vari/(size() - 1.0);
    }

    // Returns the standard deviation.  This is the root of the variance.
    public double getStandardDeviation() {
	return Math.sqrt(getVariance());
    }

    // Return the range of the values.  That is the difference between the
    // minimum and maximum.
    public double getRange() {
	// An empty list throws from elementAt here, while getMin and getMax return NaN.
	return ((Double)elementAt(0)).doubleValue() -
	    (((Double)elementAt(size() - 1)).doubleValue());
    }

}

// End of SingleStat
