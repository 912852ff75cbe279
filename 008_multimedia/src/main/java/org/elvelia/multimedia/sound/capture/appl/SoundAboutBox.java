/*
 * Builds a dialog that shows the product name in bold over the version, both read from a bundle
 * with fallbacks, and an OK button that only hides it.
 */
package org.elvelia.multimedia.sound.capture.appl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The about box of the sound programs: the product name and version from the version bundle
 * (PRODUCT_NAME, VERSION), which may be null.
 */
public class SoundAboutBox extends JDialog
{
	public SoundAboutBox(ResourceBundle versionBundle)
	{
		setTitle("About");
		// "Sound" is shown when the bundle is null or has no PRODUCT_NAME; an empty version line
		// is shown likewise.
		String product = getString(versionBundle, "PRODUCT_NAME", "Sound");
		String version = getString(versionBundle, "VERSION", "");
		JLabel label = new JLabel("<html><center><b>" + product + "</b><br>" + version + "</center></html>", SwingConstants.CENTER);
		label.setBorder(new EmptyBorder(20, 40, 10, 40));
		getContentPane().add(label, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding instead of disposing keeps the dialog, so it can be shown again.
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		// A null component centers the dialog on the screen.
		setLocationRelativeTo(null);
	}

	static String getString(ResourceBundle bundle, String key, String defaultValue)
	{
		// A null bundle throws NullPointerException and a missing key MissingResourceException;
		// either one gives the default.
		try {
			return bundle.getString(key);
		} catch(Exception e) {
			return defaultValue;
		}
	}
}
