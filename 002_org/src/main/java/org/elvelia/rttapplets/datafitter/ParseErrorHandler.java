/*
 * A SAX handler that prints the message and public ID of recoverable and fatal parse errors to
 * standard error instead of throwing them.
 */
package org.elvelia.rttapplets.datafitter;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class ParseErrorHandler extends DefaultHandler {

    public void error (SAXParseException spe) {
			System.err.println("error:" + spe.getMessage());
			System.err.println("error:" + spe.getPublicId());
	}

    public void fatalError(SAXParseException spe) {
			System.err.println("error:" + spe.getMessage());
			System.err.println("error:" + spe.getPublicId());
    }
    
 }
