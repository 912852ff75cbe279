package org.elvelia.framework.abouthelper;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;

/**
 * Gives the handler of the platform's about command, or null where the platform has none.
 */
public class ApplAboutHandlerFactory
{
	public static ApplAboutHandler getApplAboutHandler()
	{
		try {
			// Any failure, as where no desktop exists, gives null.
			if(!Desktop.isDesktopSupported() ||
			   !Desktop.getDesktop().isSupported(Desktop.Action.APP_ABOUT)) return null;
		} catch(Throwable t) {
			return null;
		}
		return new ApplAboutHandler() {
			public void registerHandlers(final ApplAboutHandlerListener listener)
			{
				// Replaces any about handler set before.
				Desktop.getDesktop().setAboutHandler(new AboutHandler() {
					public void handleAbout(AboutEvent e)
					{
						listener.handleAbout();
					}
				});
			}
		};
	}
}
