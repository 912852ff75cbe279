package org.elvelia.framework.closehelper;

import java.awt.Desktop;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

/**
 * Gives the handler of the platform's quit command, or null where the platform has none
 * (callers then rely on their window listeners alone).
 */
public class ApplCloseHandlerFactory
{
	public static ApplCloseHandler getApplCloseHandler()
	{
		try {
			// Any failure, as where no desktop exists, gives null.
			if(!Desktop.isDesktopSupported() ||
			   !Desktop.getDesktop().isSupported(Desktop.Action.APP_QUIT_HANDLER)) return null;
		} catch(Throwable t) {
			return null;
		}
		return new ApplCloseHandler() {
			public void registerHandlers(final ApplCloseHandlerListener listener)
			{
				Desktop.getDesktop().setQuitHandler(new QuitHandler() {
					public void handleQuitRequestWith(QuitEvent e, QuitResponse response)
					{
						// the listener decides whether and how the application ends
						response.cancelQuit();
						listener.handleQuit();
					}
				});
			}
		};
	}
}
