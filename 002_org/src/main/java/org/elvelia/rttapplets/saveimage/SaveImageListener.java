/*
 * Listener that statusChanged notifies when a SaveImageServer's status changes.
 */
package org.elvelia.rttapplets.saveimage;

import java.util.EventListener;

public interface SaveImageListener extends EventListener {

    public void statusChanged(SaveImageEvent e);
}
