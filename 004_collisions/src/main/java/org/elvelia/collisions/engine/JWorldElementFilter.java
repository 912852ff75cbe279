/*
 * An abstract predicate over world elements: a subclass's filter(elem) decides whether an element
 * matches, using elemSource as the reference element. State is kept only through XML:
 * serializeAsElement writes fields by default reflection-style serialization, and
 * restoreFromElement reads them back and then calls validatePropertiesRestored. The Reader and
 * stream save/restore methods do nothing.
 */
package org.elvelia.collisions.engine;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.elvelia.collisions.util.Util;
import org.elvelia.framework.domain.DomainPersistentElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class JWorldElementFilter
	implements DomainPersistentElement {
	    
    // This pointer is for reference in filtering algorithm.
    protected JWorldElement elemSource;
	
    public JWorldElementFilter () {};
    	
    public JWorldElementFilter(JWorldElement elemSource) {this.elemSource = elemSource;}
    	
	// Function which is used to compare this elem with elemSource.
	public abstract boolean filter (JWorldElement elem);
	
	public void save(Writer writer)
	{;}
	
	public void restore(Reader reader)
	{return;}

	public void save(OutputStream out)
	{
		return;
	}
	
	public void restore(InputStream in)
	{
		
		return;
	}
	
	public Element serializeAsElement(Document document) {

		Element elementXMLElement  = Util.createObjectProperty(document, null, this);
		
		// General serialization..
		Util.defaultSerialization(document, elementXMLElement, this);
		
		return elementXMLElement;
	}	 
	 
	/**
	 * The same instance is filled in and returned, so callers can chain the restored object.
	 */
	public Object restoreFromElement(Element xmlElement) {
		 
		Util.restoreFromDefaultSerialization(xmlElement, this, null);
		 
		// This hook runs after every field has been restored; subclasses can override the empty
		// version to check or adjust the restored values.
		validatePropertiesRestored();
         
		return this;
	}
     
	public void validatePropertiesRestored() {}

	public JWorldElement getElemSource() {
		return elemSource;
	}

	public void setElemSource(JWorldElement elemSource) {
		this.elemSource = elemSource;
	}
    
}
