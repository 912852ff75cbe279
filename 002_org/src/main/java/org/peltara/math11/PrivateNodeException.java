package org.peltara.math11;

// This subclasses exception.  This is used to identify the equation
// parser of a case where an operator must not be chopped.
public class PrivateNodeException extends Exception {

    /**
     * Same shape as MEE: start and end are indexes into equation, the full equation text passed
     * in.
     */
    int start;
    int end;
    String equation;

    public PrivateNodeException(String s, String equ, int st, int e) {
	super(s);
	start = st;
	end = e;
	equation = equ;
    }

    public String getEquation() {
	return equation;
    }

    public int getStart() {
	return start;
    }    

    public int getEnd() {
	return end;
    }
}

//End of Class Math11 Exception
