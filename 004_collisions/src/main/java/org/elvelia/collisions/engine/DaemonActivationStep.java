/*
 * Holds an activation time and a duration. The pair is written to and read from XML through Util's
 * default property serialization, using the property names listed in propertiesToSerialize. The
 * writer and stream save and restore methods leave the data untouched.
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

public class  DaemonActivationStep 
implements DomainPersistentElement
{
    public float activationTime;
    public float durationTime;

    /**
     * Leaves both times at 0 until restoreFromElement fills them.
     */
    public DaemonActivationStep()
    {
        ; // for serialization
    }

    public DaemonActivationStep(float _activationTime, float _durationTime)
    {
        activationTime = _activationTime;
        durationTime   = _durationTime;
    }

	public void save(Writer writer)
	{
	}

	public void restore(Reader reader)
	{
	}

	public void save(OutputStream output) 
	{
	}

	public void restore(InputStream input) 
	{
	}

    public Element serializeAsElement(Document doc)
    {   	
    	Element elementXMLElement = Util.createObjectProperty(doc, null, this);
    	// save default properties of the DaemonActivationStep
    	Util.defaultSerialization(doc, elementXMLElement, this);
    	
    	return elementXMLElement;
    }

    public Object restoreFromElement(Element xmlElement)
    {
    	// Fields are restored into this instance, which is returned; the validation hook then
    	// runs.
    	Util.restoreFromDefaultSerialization(xmlElement, this, null);
    	
    	validatePropertiesRestored();

    	return this;
    }
    
    /**
     * Indicates that the properties restored so the model need in validation
     */
    public void validatePropertiesRestored() 
    {
    	// if element has properties that need validation, the function 
    	// should correctly validate them
    }

	public static String[] propertiesToSerialize = 
	                                              {
		"activationTime",
		"durationTime"
	};
}
