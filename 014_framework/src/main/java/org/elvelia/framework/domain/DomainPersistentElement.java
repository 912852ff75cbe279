package org.elvelia.framework.domain;

import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An object of the domain that saves itself to and restores itself from a stream or an XML element.
 */
public interface DomainPersistentElement
{
	public void save(OutputStream output);

	public void restore(InputStream input);

	/**
	 * The element is made with document; restoreFromElement reads one back.
	 */
	public Element serializeAsElement(Document document);

	public Object restoreFromElement(Element element);
}
