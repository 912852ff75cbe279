package edu.colorado.phet.common.view.util;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): how a simulation's
 * frame is sized and placed.
 */
public interface FrameSetup
{
	public void initialize(JFrame frame);

	/**
	 * The given size, centred on the screen.
	 */
	public static class CenteredWithSize implements FrameSetup
	{
		private int width, height;

		public CenteredWithSize(int width, int height)
		{
			this.width = width;
			this.height = height;
		}

		public void initialize(JFrame frame)
		{
			frame.setSize(width, height);
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			frame.setLocation((screen.width - width) / 2, (screen.height - height) / 2);
		}
	}
}
