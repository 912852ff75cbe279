package org.elvelia.rttapplets.saveimage;

import java.util.EventObject;

/**
 * Sent when the status of a SaveImageServer changes; the source is the server.
 */
public class SaveImageEvent extends EventObject {

    /**
     * Carries no status; listeners ask the source server.
     */
    public SaveImageEvent(SaveImageServer source) {
        super(source);
    }
}
