package org.peltara.data;

import java.awt.Color;

/**************************************************
 ** The LineGraphData class provides an object with which to send data to the
 ** LineGraphArea2D class.  It stores the index (per domain) variable (that is,
 ** the independent variable), the dependent variable, the color for the
 ** function, the number of data points, and the dotSize.
 **************************************************/
public class LineGraphData{

    /** The data size -- number of points in the array. */
    private int nData;

    /** The dependent variable. */
    private double [] depVariable;

    /** The independent variable. */
    private double [] indVariable;

    /** The color of the function being plotted. */
    private Color functionColor;

    /** The size, in pixels, of the dots drawn on the screen at the data points.
     *  If dotSize = -1, no dots are drawn. */
    private int dotSize = -1;

    /** Indicates whether consecutive points are connected with lines. */
    private boolean connected = false;

    /** The line width for the graph. */
    private int lineWidth = 1;


    /** Constructor taking independent and dependent variables and color,
     *  with dotSize defaulting to -1 and line width defaulting to 1.
     *  @param nData The number of data points.
     *  @param indVariable An array of independent values.
     *  @param depVariable An array of dependent values.
     *  @param c The color for the line and dots.
     */
    public LineGraphData(int nData, double [] indVariable, double[] depVariable,
            Color c) {
        // connected defaults to true here, so the field's false default is always overwritten by
        // the constructor.
        this(nData,indVariable,depVariable,c, -1, true, 1);
    }

    /** Constructor taking independent and dependent variables and color, 
     *  with line width explicitly given. 
     *  @param nData The number of data points.
     *  @param indVariable An array of independent values.
     *  @param depVariable An array of dependent values.
     *  @param c The color for the line and dots.
     *  @param lineWidth The line width of the plotted line.
     */
    public LineGraphData(int nData, double [] indVariable, double[] depVariable,
            Color c, int lineWidth ) {
        this(nData,indVariable,depVariable,c, -1, true, lineWidth );
    }

    /** Constructor taking independent and dependent variables, color, dot size,
     *  connected state and line width. 
     *  @param nData The number of data points.
     *  @param indVariable An array of independent values.
     *  @param depVariable An array of dependent values.
     *  @param c The color for the line and dots.
     *  @param dotSize The rectangular size of dots, in pixels. No dots if dotSize=-1.
     *  @param connected Whether or not consecutive points are connected.
     *  @param lw The line width of the plotted line.
     */
    public LineGraphData(int nData, double [] indVariable, double[] depVariable,
            Color c, int dotSize, boolean connected, int lw) {

        // Copies the first nData values of each array, so both arrays must hold at least nData
        // entries. An nData of 0 gives empty arrays, and later changes to the caller's arrays do
        // not show here.
        this.nData = nData;
        this.depVariable = new double [nData];
        this.indVariable = new double [nData];
        for (int i=0; i<nData; i++) {
            this.depVariable[i] = depVariable[i];
            this.indVariable[i] = indVariable[i];
        }

        functionColor = c;
        this.dotSize = dotSize;
        this.connected = connected;
        lineWidth = lw;
    }

    /** Constructor taking independent and dependent variables, 
     *  with color defaulting to red, dotSize to -1, and line width defaulting to 1.
     *  @param nData The number of data points.
     *  @param indVariable An array of independent values.
     *  @param depVariable An array of dependent values.
     */
    public LineGraphData(int nData, double[] indVariable, double[] depVariable) {
        this(nData, indVariable, depVariable, Color.red,-1,true,1);
    }

    /** Returns the number of data points. */
    public int getNData(){
        return nData;
    }

    /**  Sets a reference to the depvar array as the "main" dependent array and sets 
     *   a reference to the indvar array as the "main" independent array. If the indvar and 
     *   depvar arrays are of different lengths, nothing happens.
     *   @param indvar An array to be used as the independent variable.
     *   @param depvar An array to be used as the dependent variable.
     */
    public void setData(double[] indvar, double[] depvar){
        // On unequal lengths, the error is printed to both streams and the previous data is kept
        // unchanged.
        if (indvar.length!=depvar.length){
            String msg = "ERROR:  You attempted to set data with unequal number of domain and range values.";
            System.err.println(msg);
            System.out.println(msg);
            return;
        }
        // Unlike the constructor, this stores the caller's arrays by reference, so later changes
        // to them show in the graph; nData follows the new length.
        nData = indvar.length;
        indVariable = indvar;
        depVariable = depvar;
    }

    /** Returns a reference to the array representing the independent variable. */
    public double[] getIndVariable(){
        // The internal array is returned, not a copy.
        return indVariable;
    }
    /** Returns a reference to the array representing the dependent variable. */
    public double[] getDepVariable(){
        return depVariable;
    }
    /** Returns the connected state. */
    public boolean isConnected(){
        return connected;
    }
    /**
     * Controls whether consecutive points are joined with lines.
     */
    public void setConnected(boolean c){
        connected = c;
    }

    /** Returns the color of the plot. */
    public Color getColor(){
        return functionColor;
    }
    /** Sets the color of the plot. */
    public void setColor(Color c){
        functionColor = c;
    }

    /** Returns the size of the plot dots. */
    public int getDotSize(){
        return dotSize;
    }
    /** Sets the size of the plot dots. */
    public void setDotSize(int ds){
        // A value of -1 turns the dots off.
        dotSize = ds;
    }

    /** Returns the line width of the function plot. */
    public int getLineWidth(){
        return lineWidth;
    }
    
    /** Sets the line width of the function plot. */
    public void setLineWidth(int lw){
        lineWidth = lw;
    }
}
