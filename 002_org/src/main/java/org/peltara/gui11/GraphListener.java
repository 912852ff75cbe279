/*
 * Callback receiving a new rectangular window given as low and high x and y bounds.
 */
package org.peltara.gui11;

public interface GraphListener {

    public abstract void windowChanged(double xlo, double xhi, double ylo, double yhi);

}
