package org.peltara.math11;

// This subclasses exception.  It is thrown when a number given to the
// equation parser has more digits than it may hold.
public class TooManyDigitsException extends Exception {
    String msg;

    public TooManyDigitsException(String s) {
	super(s);
	msg = s;
    }

    /**
     * The same text the constructor gave to super.
     */
    public String getMessage() {
	return msg;
    }
}
