package org.elvelia.framework.simulation;

/**
 * Called by a running simulation once per step interval.
 */
public interface StepListener
{
	/**
	 * stepIndex counts the steps of the run.
	 */
	public void stepOccured(Simulation source, int stepIndex);
}
