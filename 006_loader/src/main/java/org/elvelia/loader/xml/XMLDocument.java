package org.elvelia.loader.xml;

import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 *	XMLDocument.java
 */
public class XMLDocument
	{
	/**
	 *	Write the document as indented XML text.  The stream is left open (it
	 *	may be an entry of a zip stream).
	 */

	public static void serialize(Document document, OutputStream output)
		throws TransformerException
		{
		// A new factory and transformer on each call. A transformer with no stylesheet copies the
		// tree unchanged.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();

		// Only INDENT is set. The XML output method's default encoding is UTF-8, which
		// XMLPaths.toString relies on when it decodes the bytes.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(document), new StreamResult(output));
		}
	}
