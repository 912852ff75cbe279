/*
 * Checks the statistics of SingleStat on seven numbers with one repeat, and the median again after
 * removing the largest.
 */
package org.peltara.math11;

import static org.junit.Assert.*;

import org.junit.Test;

public class SingleStatTest {

	@Test
	public void meanMedianModeQuartiles() {
		SingleStat st = new SingleStat();
		double[] data = {4, 8, 15, 16, 23, 42, 8};
		for (int i = 0; i < data.length; i++) st.addItem(data[i]);
		assertEquals(116.0 / 7, st.getMean(), 1e-9);
		// Sorted 4, 8, 8, 15, 16, 23, 42; the middle value is 15.
		assertEquals(15.0, st.getMedian(), 0);
		assertArrayEquals(new double[] {8}, st.getMode(), 0);
		assertArrayEquals(new double[] {8, 23}, st.getQuartiles(false), 0);
		assertArrayEquals(new double[] {8, 19.5}, st.getQuartiles(true), 0);
		assertEquals(38.0, st.getRange(), 0);
		st.removeItem(42);
		// After removal the six values give (8 + 15) / 2 = 11.5.
		assertEquals(11.5, st.getMedian(), 0);
	}
}
