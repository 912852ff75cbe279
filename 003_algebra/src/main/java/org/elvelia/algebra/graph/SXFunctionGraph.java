/*
 * Plots a single-x function as a trail of small red dots on a transparent off-screen image the
 * size of the parent window, then copies that image onto the graphics passed to draw. The plotted
 * x interval [rangeStart, rangeEnd] only widens: each draw extends it, column by column, toward
 * the value object's current x, until clear() collapses it. Listening to both the function and the
 * value turns any change into a repaint of the parent. A change whose source is not an
 * AlgebraValue also resets the trail. The parent supplies the size, scales and axis position used
 * by every coordinate conversion.
 */
package org.elvelia.algebra.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.text.Format;
import java.util.Vector;

import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.ExpressionEvent;
import org.elvelia.algebra.engine.ExpressionListener;
import org.elvelia.algebra.engine.SingleXFunction;

public class SXFunctionGraph implements FunctionGraph, ImageObserver, ExpressionListener
{
    private Vector listeners = new Vector();

    private FunctionGraphwindow parent;

    SingleXFunction function;
    AlgebraValue valueObject;

    Font functionFont = new Font("SansSerif",Font.PLAIN,10);
    FontMetrics functionMetrics;

    Format formatObj;

    // This buffer contains the plot
    protected Image buffer;
    Graphics2D bufferGraphics;
    Graphics2D screenGraphics;

    /**
     * NaN marks an interval with no points yet; putPointOnBuffer seeds both ends from the first
     * non-NaN x.
     */
    double rangeStart = Double.NaN;
    double rangeEnd = Double.NaN;
    
    // update the buffer before drawing to the screen
    private boolean needUpdate = true;

    public SXFunctionGraph(FunctionGraphwindow parent,
			            SingleXFunction function,
			            AlgebraValue value)
    {
	    setParent(parent);
	    setFunction(function);
	    setValue(value);
    }

    /**
     * Moves the listener registration from the old value to the new one, so events come only from
     * the current value; null just detaches.
     */
    private void setValue(AlgebraValue value){
	    if(valueObject != null){
	        valueObject.removeExpressionListener(this);
	    }

	    valueObject = value;

	    if(valueObject != null){
	        valueObject.addExpressionListener(this);
	    }
    }

    public void addFunctionListener(ExpressionListener fl){
	    listeners.add(fl);
    }

    public void removeFunctionListener(ExpressionListener fl){
	    listeners.remove(fl);
    }

    /**
     * Same detach-then-attach as setValue, so only the current function reports changes.
     */
    public void setFunction(SingleXFunction function){
	    if(this.function != null){
	        this.function.removeExpressionListener(this);
	    }

	    this.function = function;

	    if(function != null){
	        function.addExpressionListener(this);
	    }
    }

    private void setParent(FunctionGraphwindow parent)
    {
	    this.parent = parent;
	    needUpdate = true;
    }

    public void setNeedsUpdate(boolean update){
	needUpdate = update;
    }

    public void draw(Graphics2D g) {
    	// update() leaves buffer null when the parent has no positive size, and in that case
    	// nothing is drawn.
    	if(buffer == null || needUpdate) update();
    	
    	// Only the first non-null graphics is kept.
    	if(screenGraphics == null && g != null) {
    		screenGraphics = g;
    	}

    	if(buffer != null){
    		// Extends the trail to the current x before copying, so each repaint after the value
    		// moves adds the newly crossed columns.
    		putPointOnBuffer();
	        g.drawImage(buffer, 0, 0, this);
    	}
    }

    /**
     * Plots only the columns on the side where x has left the interval. Example: xScale 10, axis x
     * 100, rangeEnd 2 gives column 120; new x 3 gives column 130, so columns 120..130 get dots and
     * rangeEnd becomes 3. An x inside the interval draws nothing.
     */
    public void putPointOnBuffer()
    {
	    if(function == null) return;
	    if(valueObject == null) return;

	    double xVal = valueObject.getValue();

            if( Double.isNaN(xVal)){
	        return;
	    }

	    if(buffer != null)
	    {
	        Color savedColor = bufferGraphics.getColor();
	        bufferGraphics.setColor(Color.red);
	        
	        if(Double.isNaN(rangeStart)) rangeStart = xVal;
	        if(Double.isNaN(rangeEnd))   rangeEnd = xVal;

	        int sRangeStart = xToScreen(rangeStart);
	        int sRangeEnd = xToScreen(rangeEnd);

	        int xpos = xToScreen(xVal);

	        if(xpos > sRangeEnd) {
	            for(int i = sRangeEnd; i <= xpos; i++){
		            double yVal = function.getValueAt(xToValue(i));
		            // A 2x2 oval drawn from (i-1, y-1), so the dot sits around the sampled pixel.
		            bufferGraphics.drawOval(i-1, yToScreen(yVal)-1, 2, 2);
	        	}
		    rangeEnd = xVal;
	        } else
		    if(xpos < sRangeStart){
	        	for(int i = sRangeStart; i >= xpos; i--){
		            double yVal = function.getValueAt(xToValue(i));
		            bufferGraphics.drawOval(i-1, yToScreen(yVal)-1, 2, 2);
	        	}

		    rangeStart = xVal;
		}

		bufferGraphics.setColor(savedColor);
        }
    }

    /**
     * Screen = value * xScale + axis x, truncated by the int cast; xToValue inverts it for a whole
     * column.
     */
    int xToScreen(double value)
    {
	    return (int) (value * parent.getXscale()
		      + parent.getAxis().getX());
    }

    double xToValue(int screen)
    {
	    return (screen - parent.getAxis().getX())/parent.getXscale();
    }

    /**
     * Negated because screen y grows downward: value 2 with yScale 10 and axis y 200 maps to 180.
     */
    int yToScreen(double value)
    {
	    return (int) (-value * parent.getYscale()
		      + parent.getAxis().getY());
    }

    /**
     * Recreates the whole buffer and redraws every column of the stored interval, so a scale or
     * size change is reflected in full.
     */
    public void update()
    {
	    if(parent == null) return;
	    if(parent.getWidth() <= 0 || parent.getHeight() <= 0) return;

	    parent.getXscale();
	    parent.getYscale();

	    int width = parent.getWidth();
	    int height = parent.getHeight();

	    buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

	    bufferGraphics = (Graphics2D) buffer.getGraphics();

	    bufferGraphics.setColor(new Color(0, 0, 0, 0));
	    bufferGraphics.fillRect(0, 0, width, height);

	    Color savedColor = bufferGraphics.getColor();
            bufferGraphics.setColor(Color.red);

	    int sRangeStart = xToScreen(rangeStart);
            int sRangeEnd = xToScreen(rangeEnd);

            for(int i = sRangeStart; i <= sRangeEnd; i++){
	        double yVal = function.getValueAt(xToValue(i));
	        bufferGraphics.drawOval(i-1, yToScreen(yVal)-1, 2, 2);
	    }

	    bufferGraphics.setColor(savedColor);

	    // Later draws reuse this buffer until reset() or setNeedsUpdate(true) sets the flag again.
	    needUpdate = false;
    }

    public void setVisible(boolean visible) {}

    public boolean isVisible()
    {
        return true;
    }

    /**
     * Collapses the interval to the current x and flags a rebuild, so the next draw starts a fresh
     * trail; with no value object nothing changes.
     */
    public void clear() {
	if(valueObject != null){
		double xVal = valueObject.getValue();
		rangeStart = xVal;
		rangeEnd = xVal;
		reset();
	}
    }

    // ------ImageObserver methods-------
    public boolean imageUpdate(Image img,
                               int infoflags,
                               int x,
                               int y,
                               int width,
                               int height)
    {
        // Returning false tells AWT that no further updates of this image are wanted.
        return false;
    }


    /**
     * Events from the value (x moved) keep the trail; events from any other source, such as the
     * function, clear it, because the old dots would no longer match.
     */
    public void expressionChanged(ExpressionEvent e)
    {
	Object source = e.getSource();
	if(!(source instanceof AlgebraValue)){
		clear();
	}
        parent.repaint();
    }


    public void reset()
    {
	needUpdate = true;
    }

}
