package org.elvelia.rttapplets.ui;

import java.awt.Component;

public interface RTTAppletAdapter {

	public Component getComponent();
	public String getTitle();
	public String getCopyrightString();
	/**
	 * Must return null for a missing parameter, which the callers treat as "not set".
	 */
	public String getParameter(String param);
}
