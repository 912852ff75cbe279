package org.elvelia.algebra.ui;

import org.elvelia.algebra.engine.Parameter;

/**
 * Palette box for the parameter x.
 */
public class XBox extends FunctionBox {

    public XBox() {
	super();
	// The palette hands out clones, so each drop gets its own x.
	setFunction(new Parameter("x"));
    }
}
