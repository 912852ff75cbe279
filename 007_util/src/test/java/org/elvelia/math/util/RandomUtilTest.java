/*
 * Checks that a RandomUtil built from a weight string such as "1:4" draws indexes in proportion to
 * the weights, and that it refuses null, "5" and "1:x" with IllegalArgumentException.
 */
package org.elvelia.math.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RandomUtilTest
{
	@Test
	public void indexesFollowTheWeights()
	{
		RandomUtil ru = new RandomUtil("1:4");
		int[] counts = new int[2];
		for (int i = 0; i < 20000; i++)
			counts[ru.nextRandom()]++;
		// Weights 1 and 4 give a ratio near 4 (about 4000 against 16000 draws); the 3.5 to 4.5
		// band allows for chance.
		double ratio = (double)counts[1] / counts[0];
		assertTrue("ratio " + ratio, ratio > 3.5 && ratio < 4.5);
	}

	@Test
	public void badDistributionsAreRefused()
	{
		String[] bad = {null, "5", "1:x"};
		for (int i = 0; i < bad.length; i++) {
			try {
				new RandomUtil(bad[i]);
				fail("accepted " + bad[i]);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
