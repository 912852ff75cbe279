package org.elvelia.rttapplets.saveimage;

import java.awt.Image;
import java.util.Vector;

/**
 * The named values of one request, in the order they were added; a value is a String or an Image.
 */
public class DataPairList {

    /**
     * Parallel lists: the name at index i goes with the value at index i.
     */
    private Vector names  = new Vector();
    private Vector values = new Vector();

    public void add(String name, String value) {
        names.add(name);
        // a missing value is sent empty
        values.add(value == null ? "" : value);
    }

    /**
     * Images are kept as given and turned into PNG when the request is sent.
     */
    public void add(String name, Image value) {
        names.add(name);
        values.add(value);
    }

    public int size() {
        return names.size();
    }

    public String getName(int i) {
        return (String) names.elementAt(i);
    }

    public Object getValue(int i) {
        return values.elementAt(i);
    }
}
