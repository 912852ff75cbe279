package org.elvelia.rttapplets.saveimage;

/**
 * Shows the user what the image server is doing and what it answered.
 */
public interface SaveImageMessageManager {

    /**
     * SaveImage runs these on the event thread, so any thread may call them.
     */
    public void showSavingBox();

    public void hideSavingBox();

    public void serverError(String message);

    public void success(String server, int imageNumber, String imageURL, String browseURL);
}
