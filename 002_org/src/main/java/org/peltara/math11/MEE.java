package org.peltara.math11;

// This subclasses exception.  This is currently used in the equation parser
// when there is something wrong with an equation (ie sin()*pi) and it returns
// where the error was using MEE.getStart() and MEE.getEnd().
public class MEE extends Exception {
    // Use the start and end as the indexes in the string of the error.
    int start;
    int end;
    String equation;

    /**
     * The message goes to Exception; st and e index into equ, the full equation, so getStart and
     * getEnd mark the faulty span within getEquation.
     */
    public MEE(String s, String equ, int st, int e) {
	super(s);
	start = st;
	end = e;
	// Need the whole equation to get the index of the error correct.
	equation = equ;
    }

    // Send back the whole equation.
    public String getEquation() {
	return equation;
    }

    // Send back the start.
    public int getStart() {
	return start;
    }    

    // And the end.
    public int getEnd() {
	return end;
    }

}

//End of Class Math11 Exception
