/*
 * Links one image with one or more locations, kept as parallel x and y arrays whose length is
 * fixed at construction. The constructors copy the passed arrays or points. The single-value
 * accessors read and write index 0, and the indexed ones reach any slot.
 */
package org.peltara.data;

import java.awt.Image;

import org.peltara.math11.Point2D;

public class ImageLocationData {
    
	private Image im;
	private double [] xlocation, ylocation;
	
    public ImageLocationData(Image img, double xloc, double yloc){
    	im = img;
    	xlocation = new double[1];
        xlocation[0]=xloc;
        ylocation = new double[1];
        ylocation[0] = yloc;
    }

    /**
     * Each array is copied at its own length, so unequal xloc and yloc lengths give unequal
     * arrays, and getNumberOfLocations reports the x count.
     */
    public ImageLocationData(Image img, double [] xloc, double [] yloc){
    	im = img;
    	xlocation = new double[xloc.length];
    	for(int i=0;i<xlocation.length; i++)
    		xlocation[i]=xloc[i];
    	ylocation = new double[yloc.length];
    	for(int i=0; i<ylocation.length; i++)
    		ylocation[i]=yloc[i];
    }
    
    public ImageLocationData(Image img, Point2D[] pts) {
    	im = img;
    	xlocation = new double[pts.length];
    	for (int i=0;i<xlocation.length;i++)
    		xlocation[i] = pts[i].x;
    	ylocation = new double[pts.length];
    	for (int i=0;i<ylocation.length;i++)
    		ylocation[i] = pts[i].y;
    }
    
    public void setImage(Image img) { im = img; }
    public Image getImage() { return im; }
    public void setXLocation(double xloc){
        xlocation[0]=xloc;
    }
        
    public double getXLocation(){
        return xlocation[0];
    }
    
    public void setYLocation(double yloc){
        ylocation[0]=yloc;
    }
    
    public double getYLocation(){
        return ylocation[0];
    }
    
    public void setXLocation(int idx, double xloc){
        xlocation[idx]=xloc;
    }
        
    public double getXLocation(int idx){
        return xlocation[idx];
    }
    
    public void setYLocation(int idx, double yloc){
        ylocation[idx]=yloc;
    }
    
    public double getYLocation(int idx){
        return ylocation[idx];
    }
    
    /**
     * Copies into the existing array for its own length, so xloc must hold at least that many
     * values; any extra values are ignored.
     */
    public void setXLocations(double[] xloc){
        for (int i=0;i<xlocation.length;i++){
        	xlocation[i]=xloc[i];
        }
    }
        
    /**
     * Returns the internal array, so changes made through it alter this object.
     */
    public double[] getXLocations(){
        return xlocation;
    }
    
    public void setYLocations(double[] yloc){
        for (int i=0;i<ylocation.length;i++){
        	ylocation[i]=yloc[i];
        }
    }
    
    public double[] getYLocations(){
        return ylocation;
    }
    
    public int getNumberOfLocations() {
    	return xlocation.length;
    }
}
