package org.elvelia.framework.simulation;

/**
 * Told when a simulation is started, stopped or reset.
 */
public interface SimulationListener
{
	/**
	 * state is the new simulation state.
	 */
	public void simulationStateChanged(Simulation source, int state);
}
