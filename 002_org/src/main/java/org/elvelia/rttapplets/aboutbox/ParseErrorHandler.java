/*
 * SAX error handler that prints the message and public ID of recoverable and fatal parse errors to
 * System.err without rethrowing them; warnings keep DefaultHandler's default handling.
 */
package org.elvelia.rttapplets.aboutbox;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Minimal error handler class printing error messages to System.err.
 */
class ParseErrorHandler extends DefaultHandler 
{
    public void error(SAXParseException spe)
    {
        System.err.println("SAX Parse error:" + spe.getMessage());
        System.err.println("SAX Parse error:" + spe.getPublicId());
    }
    
    public void fatalError(SAXParseException spe)
    {
        System.err.println("Fatal SAX parse error:" + spe.getMessage());
        System.err.println("Fatal SAX parse error:" + spe.getPublicId());
    }
}
