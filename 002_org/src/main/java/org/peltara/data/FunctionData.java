/*
 * Pairs an EquationParser with the color it is drawn in; both are held by reference and can be
 * replaced through the setters.
 */
package org.peltara.data;

import java.awt.Color;

import org.peltara.math11.EquationParser;

public class FunctionData {
    
private EquationParser fn;
private Color fnColor;

    public FunctionData(EquationParser ep, Color c){
        fn = ep;
        fnColor = c;
    }
    
    public void setFunction(EquationParser ep){
      fn = ep;
    }
    
    public EquationParser getFunction(){
      return fn;
    }
    
    public void setColor(Color c){
        fnColor = c;
    }
    
    public Color getColor(){
        return fnColor;
    }

}
