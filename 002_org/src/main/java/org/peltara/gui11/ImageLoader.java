package org.peltara.gui11;

import java.awt.Image;
import java.net.URL;

public interface ImageLoader {
public Image getImage(URL base, String name);
/**
 * Receives the images in the order their names were requested.
 */
public void init2(Image[] images);
//documentBase is the root URL of the file location used to create the image
public URL getDocumentBase();
}
