package org.peltara.math11;

// This subclasses exception.  This is currently used for an erroneous
// decimals question.
public class DecimalsException extends Exception {
    /**
     * Holds the constructor text; getMessage returns this field rather than the inherited message.
     */
    String msg;

    public DecimalsException(String s) {
	super(s);
	msg = s;
    }

    public String getMessage() {
	return msg;
    }
}

//End of Class Decimals Exception
