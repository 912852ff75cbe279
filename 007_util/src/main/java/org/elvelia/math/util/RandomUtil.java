/*
 * Picks a random index with probability proportional to weights given as a colon-separated string.
 * The constructor scales the weights to fractions of their sum and builds cumulative interval
 * limits. nextRandom returns the index of the interval a uniform draw falls in. main draws ten
 * thousand times from weights 1 and 4.
 */
package org.elvelia.math.util;

import java.util.StringTokenizer;

public class RandomUtil
{
    double[] params;
    double[] limits;

    public RandomUtil(String distribution)
    throws IllegalArgumentException
    {
        if(distribution == null){
	    throw new IllegalArgumentException("distribution == null");
	}
	try {
	    StringTokenizer parser = new StringTokenizer(distribution, ":");
	    int nparam = parser.countTokens();
	    // This exception is caught by the handler below and rethrown wrapped.
	    if(nparam < 2) {
		throw new IllegalArgumentException("number of param should be more than 1" + '\n' +
						   "distribution " + distribution);
	    }
	    params = new double[nparam];
	    double summ = 0.0;
	    for(int i = 0; i < nparam; i++) {
		params[i] = Double.parseDouble(parser.nextToken());
		summ += params[i];
	    }
	    for(int i = 0; i < nparam; i++) {
		params[i] = params[i] / summ;
	    }
	    // For "1:4", params become 0.2 and 0.8, and limits become 0, 0.2, 1.0.
	    limits = new double[nparam + 1];
	    limits[0] = 0.0;
	    for(int i = 1; i < nparam; i++) {
		limits[i] = limits[i - 1] + params[i - 1];
	    }
	    // The last limit is set to exactly 1.0 rather than summed, so rounding cannot leave a gap
	    // below 1.
	    limits[nparam] = 1.0;
	}
	catch (Exception e) {
	    params = null;
	    throw new IllegalArgumentException("Wrapped exception " + e + '\n' +
					  "distribution " + distribution);
	}
    }

    /**
     * @return -1 if wrong else int from (0 , <number of params)
     */
    public int nextRandom()
    {
	double r = Math.random();
	// Math.random is in [0,1), so r lands in one half-open interval; r=0.5 lies in [0.2,1.0) and
	// returns 1.
	for(int i = 0; i < limits.length - 1; i++) {
	    if(r >= limits[i] && r < limits[i + 1]) {
		return i;
	    }
	}
	return -1;
    }

    public static void main(String argv[])
    {
	RandomUtil ru = new RandomUtil("1:4");
	int count0 = 0;
	int count1 = 0;
	int count2 = 0;
	for(int i = 0; i < 10000; i++) {
	    int n = ru.nextRandom();
	    if(n == 0) count0++;
	    else 
	    if(n == 1) count1++;
	    else 
	    if(n == 2) count2++;
	    else System.out.println("wrong number " + n);
	}
	System.out.println("count0 " + count0);
	System.out.println("count1 " + count1);
    }

}
