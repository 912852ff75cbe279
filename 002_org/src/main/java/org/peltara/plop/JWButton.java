/*
 * Swing button that, from either constructor, sets a white background when the os.name system
 * property contains "mac" in any letter case.
 */
package org.peltara.plop;

import java.awt.Color;

import javax.swing.JButton;

/**
 * A JButton that uses a white background when running on a Mac.
 */

class JWButton extends JButton
	{
	public JWButton ()
		{
		super();
		if (isMac() == true)
			setBackground(Color.white);
		}

	public JWButton (String s)
		{
		super(s);
		if (isMac() == true)
			setBackground(Color.white);
		}

	private boolean isMac()
		{
		boolean retval = false;
		try
			{
			String osname = System.getProperty("os.name");

			// A null property throws here; the catch then leaves retval false.
			if (osname.toLowerCase().indexOf("mac") >= 0)
				retval = true;
			}

		catch (Exception e)
			{
			System.out.println("JWButton: os.name exception");
			}

		return retval;
		}

	}
