package org.elvelia.loader.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	XMLPaths.java
 *
 *	An XML document whose elements are found by slash-separated paths of element
 *	names, starting with the document element.  The values of a node are kept
 *	as its attributes.
 */
public class XMLPaths
	{
	protected Document document;

	public XMLPaths()
		{
		// Starts empty, with no document element, so getAllElementNodes finds nothing until
		// restore.
		document = newBuilder().newDocument();
		}

	protected static DocumentBuilder newBuilder()
		{
		try
			{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
			}
		catch (Exception e)
			{
			// Parser configuration errors become unchecked, so constructors need not declare them.
			throw new RuntimeException(e.toString());
			}
		}

	public Document getDocument()
		{
		return document;
		}

	/**
	 *	Replace the document with the one read from the stream, which is closed.
	 */

	public void restore(InputStream input)
		throws IOException
		{
		try
			{
			document = newBuilder().parse(input);
			}
		catch (org.xml.sax.SAXException se)
			{
			// Parse errors become IOException, so callers deal with one checked type.
			throw new IOException(se.toString());
			}
		finally
			{
			input.close();
			}
		}

	/**
	 *	Append a new element to the parent.
	 */

	public Node addElement(Node parent, String name)
		{
		// The element is created by this document. DOM rejects a parent from another document.
		return parent.appendChild(document.createElement(name));
		}

	/**
	 * The node must be an Element, or the cast throws ClassCastException.
	 */
	public void setNodeValue(Node node, String key, String value)
		{
		((Element)node).setAttribute(key, value);
		}

	/**
	 *	The value of the node under the key, or null.
	 */

	public String getNodeValue(Node node, String key)
		{
		Element element = (Element)node;

		// hasAttribute tells a missing key (null) apart from an attribute whose value is empty.
		return element.hasAttribute(key) ? element.getAttribute(key) : null;
		}

	/**
	 *	All elements at the path ("filecatalog/file": the file elements inside the
	 *	filecatalog document element).
	 */

	public Vector getAllElementNodes(String path)
		{
		Vector nodes = new Vector();
		StringTokenizer tokens = new StringTokenizer(path, "/");

		// The first segment must name the document element. Otherwise the result is empty, because
		// the later steps start from no nodes.
		if (document.getDocumentElement() != null && tokens.hasMoreTokens()
			&& document.getDocumentElement().getNodeName().equals(tokens.nextToken()))
			{
			nodes.add(document.getDocumentElement());
			}

		// Each step replaces the set with the matching children of all its nodes, in document
		// order.
		while (tokens.hasMoreTokens())
			{
			String name = tokens.nextToken();
			Vector children = new Vector();

			for (int i = 0; i < nodes.size(); i++)
				{
				NodeList list = ((Node)nodes.get(i)).getChildNodes();

				for (int j = 0; j < list.getLength(); j++)
					{
					// Only direct children match, by node name. Text nodes are named "#text" and
					// so never match an element name.
					if (list.item(j).getNodeName().equals(name))
						{
						children.add(list.item(j));
						}
					}
				}

			nodes = children;
			}

		return nodes;
		}

	/**
	 *	The XML text of the document.
	 */

	public String toString()
		{
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		try
			{
			XMLDocument.serialize(document, output);

			return output.toString("UTF-8");
			}
		catch (Exception e)
			{
			// Failures come back as the exception's text instead of being thrown.
			return e.toString();
			}
		}
	}
