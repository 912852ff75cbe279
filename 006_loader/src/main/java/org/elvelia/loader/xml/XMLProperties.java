package org.elvelia.loader.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	XMLProperties.java
 *
 *	An XML text whose elements carry their properties as attributes.
 */
public class XMLProperties
	extends XMLPaths
	{
	/**
	 *	Replace the document with the one of the text; a text that is not XML
	 *	leaves the document as it was.
	 */

	public void restore(String xml)
		{
		try
			{
			restore(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			}
		catch (IOException ioe)
			{
			// The old document stays because restore assigns it only after parse returns. The
			// failure is only printed.
			System.out.println("XMLProperties.restore: " + ioe);
			}
		}

	/**
	 *	All elements named tag, grouped by their key attribute: value of the
	 *	key -> Vector of the elements, in document order.
	 */

	public Hashtable createTable(String tag, String key)
		{
		Hashtable table = new Hashtable();
		// getElementsByTagName searches the whole document, at any depth.
		NodeList list = document.getElementsByTagName(tag);

		for (int i = 0; i < list.getLength(); i++)
			{
			Element element = (Element)list.item(i);
			// Elements without the key attribute are all grouped together under the empty-string
			// key.
			Vector nodes = (Vector)table.get(element.getAttribute(key));

			if (nodes == null)
				{
				nodes = new Vector();
				table.put(element.getAttribute(key), nodes);
				}

			nodes.add(element);
			}

		return table;
		}

	public void setNodeProperty(Node node, String name, String value)
		{
		setNodeValue(node, name, value);
		}
	}
