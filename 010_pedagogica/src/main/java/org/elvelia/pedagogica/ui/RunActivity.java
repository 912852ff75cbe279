package org.elvelia.pedagogica.ui;

/**
 * The activity player; the editor keeps one, so making it costs nothing.
 */
public class RunActivity
{
	public RunActivity()
	{
	}
}
