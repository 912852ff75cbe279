package org.elvelia.framework.simulation;

/**
 * A model that runs in steps: it can be started, stopped and reset, and it tells
 * its listeners when its state changes.
 * State 1 is the initial (reset) state, 3 is running.
 */
public interface Simulation
{
	public void start();

	public void stop();

	public void reset();

	public boolean isRunning();

	/**
	 * 1 is the reset state and 3 is running.
	 */
	public int getSimulationState();

	public void addSimulationListener(SimulationListener listener);

	public void removeSimulationListener(SimulationListener listener);
}
