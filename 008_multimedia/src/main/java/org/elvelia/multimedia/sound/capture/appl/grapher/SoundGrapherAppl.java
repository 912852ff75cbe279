/*
 * Launches the grapher: it loads version properties into a static bundle that the about box reads
 * later, names the macOS application menu after the product, and only then hands control to the
 * internal main.
 */
package org.elvelia.multimedia.sound.capture.appl.grapher;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class SoundGrapherAppl 
{

	static ResourceBundle versionBundle = null;
	static final String DEFAULT_PRODUCT = "Sound Grapher";
	
	public static void main(String[] args) 
	{
		String productName = DEFAULT_PRODUCT;
		
		try
		{
			// A missing resource yields a null stream, so the constructor throws and the bundle
			// stays null.
			versionBundle = new PropertyResourceBundle(SoundGrapherAppl.class.
				getResourceAsStream("/org/elvelia/multimedia/sound/capture/appl/grapher/version.properties"));
		}
		catch (Throwable t)
		{
			System.out.println("SoundGrapherApplInternal Throwable " + t);			
		}
		if (versionBundle != null)
		{
			productName = versionBundle.getString("PRODUCT_NAME");
			if (productName == null)
				productName = DEFAULT_PRODUCT;
		}
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", 
				productName);		
		SoundGrapherApplInternal.main(args);	
	}
}
