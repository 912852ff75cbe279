/*
 * Writes object state into DOM "property" elements and reads it back by reflection, and turns a
 * document or element into indented UTF-8 text. On the write side, defaultSerialization walks the
 * class hierarchy, reads each class's static propertiesToSerialize name list, and sends each
 * listed field to the primitive, array, Vector or non-primitive builders, which all end in
 * createProperty or createObjectProperty. On the read side, restoreFromDefaultSerialization reads
 * each child's "name" and "class" attributes and passes Vectors, arrays and single values to
 * restoreSerializedVector, restoreSerializedArray or restoreProperty. Simple values travel as text
 * in a "value" child, while object values nest their own property children. A class can list
 * setter names in a public static setMethodsToRestore array, so that restoring calls the setter
 * instead of writing the field.
 */
package org.elvelia.collisions.util;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.elvelia.framework.domain.DomainPersistentElement;
import org.elvelia.loader.util.Debug;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Every method is static and the class keeps no state of its own.
 */
public final class Util {
	
	public static final Element createStringProperty(Document document, String nameProperty, String value){
		// The class attribute is the literal "String", which restoreProperty matches to rebuild a
		// String; an empty string is written as an empty "value" element, read back as null and
		// then restored as "".
		return createProperty(document,nameProperty,"String",value);
	}
	
	public static final Element createURLProperty(Document document,String nameProperty, URL url){
		// url must not be null because toString is called on it directly; restoreProperty rebuilds
		// the value with new URL from the stored text.
		return createProperty(document,nameProperty,"URL",url.toString());
	}
		
	public static final Element createObjectProperty(Document document, Object obj){
		return createObjectProperty(document,null,obj);
	}
	
	public static final Element createObjectProperty(Document document,String propertyName,Object obj){
		// Returns null when obj or document is null; otherwise the element carries the runtime
		// class name, which restore code passes to Class.forName, and callers append the children,
		// e.g. r, g, b for Color.
		if(obj == null || document == null) return null;
		Element element = document.createElement("property");
		element.setAttribute("class",obj.getClass().getName());
		if(propertyName!=null){
    		element.setAttribute("name",propertyName);
    	}
		
 		return element;
	}
	
	public static final Element createObjectProperty(Document document,String id){
		// With a String argument this call resolves to the (Document, String, String) overload, so
		// id becomes the ID attribute rather than an object with a class name.
		return createObjectProperty(document, null, id);
	}	
	
	public static final Element createObjectProperty(Document document,String propertyName,String id){
		// Unlike the Object overload, this element refers to something by an "ID" attribute and
		// has no class attribute; a null id or name leaves that attribute off.
		if(document == null) return null;
		Element element = document.createElement("property");
		
    	if(id!=null){
    		element.setAttribute("ID",id);
    	}
		if(propertyName!=null){
			element.setAttribute("name",propertyName);
		}
 		return element;
	}

	// Create property with name = nameProperty and no class or value
	public static final Element createProperty(Document document,String nameProperty){
		return createProperty(document,nameProperty,null,null);
	}
	
	public static final Element createProperty(Document document,String nameProperty,String primitiveClassName,String value){
		// There is no null check on document here, and the name attribute is always set, even to
		// the null passed by the one-argument overload.
		Element element = document.createElement("property");		
		element.setAttribute("name",nameProperty);
		if(primitiveClassName !=null){
			element.setAttribute("class",primitiveClassName);
		}
		// A null value writes no "value" child, an empty value writes an empty one;
		// getPropertyValue returns null for both.
		if(value!=null){
			Element valueElement = document.createElement("value");
			if(value.length()>0){			
				Text text = document.createTextNode(value);	
				valueElement.appendChild(text);
			}
		
			element.appendChild(valueElement);
			}
		
 		return element;
	}
	
	public static final Element createColorProperty(Document document,String nameProperty, Color color){
		
		// Returns null for a null color; otherwise the element gets class java.awt.Color, which
		// restoreProperty matches to hand the element to ColorPersistentElement.
		if(color == null) return null;
		Element colorElement = createObjectProperty(document,nameProperty,color);
		colorElement.appendChild(createIntProperty(document,"r",color.getRed()));
		colorElement.appendChild(createIntProperty(document,"g",color.getGreen()));
		colorElement.appendChild(createIntProperty(document,"b",color.getBlue()));
		return colorElement;
	}	

		
	public static final Element createBooleanProperty(Document document,String nameProperty,boolean value){
		// ""+value gives "true" or "false", which Boolean.valueOf parses back on restore.
		return createProperty(document,nameProperty,"boolean",""+value);
	}
	
	public static final Element createIntProperty(Document document, String nameProperty,int value) {
		// For example 42 becomes class "int" with value text "42", which restoreProperty reads
		// back with Integer.parseInt.
		return createProperty(document, nameProperty, "int", ""+value);
	}

	public static final Element createFloatProperty(Document document, String nameProperty, float value) {
		return createProperty(document, nameProperty, "float", ""+value);		
	}
	
	public static final Element createPrimitiveProperty(Document document,String nameProperty,Object val){
		if(val==null) return null;
		Class objClass = val.getClass();
		
		// The checks compare exact wrapper classes, so only Integer, Boolean and Float give an
		// element; a Long or Double value returns null, and addXMLElement then leaves it out.
		if(objClass==Integer.class)
			return createIntProperty(document,nameProperty,((Integer)val).intValue());
		if(objClass==Boolean.class)
			return createBooleanProperty(document,nameProperty,((Boolean)val).booleanValue());
		if(objClass == Float.class)
			return createFloatProperty(document, nameProperty, ((Float)val).floatValue());
		
		return null;
	}
	
	public static final Element createNonPrimitiveProperty(Document document,String nameProperty,Object val){
		
		if(val==null) return null;
		Class objClass = val.getClass();
		
		// Exact class checks come first, so a subclass of Point or Rectangle skips those branches;
		// DomainPersistentElement values serialize themselves and then get the property name set,
		// and anything else is logged and returns null.
		if(objClass==String.class)
			return createStringProperty(document,nameProperty,(String)val);
		if(objClass==URL.class)
			return createURLProperty(document,nameProperty,(URL)val);
		if(objClass==Color.class)
			return createColorProperty(document,nameProperty,(Color)val);
		if(objClass==Point.class)
			return createPointProperty(document,nameProperty,(Point)val);
		if(objClass==Rectangle.class)
			return createRectangleProperty(document,nameProperty,(Rectangle)val);
		if(val instanceof DomainPersistentElement){
			Element el = ((DomainPersistentElement)val).serializeAsElement(document);
			el.setAttribute("name",nameProperty);
			return el;
		}
		else{
			System.err.println("Property not saved:"+nameProperty+". Class not supported: "+objClass.getName());
			return null;
		}
		
	}
	
	public static final Element createPointProperty(final Document document, final String nameProperty, final Point p){
		// On restore, restoreProperty instantiates java.awt.Point and runs
		// restoreFromDefaultSerialization on this element, which sets fields by child name, so "x"
		// and "y" must match the AWT field names.
		Element pointElement = createObjectProperty(document,nameProperty,p);
		pointElement.appendChild(createIntProperty(document,"x",p.x));
		pointElement.appendChild(createIntProperty(document,"y",p.y));
		return pointElement;
	}
	
	public static final Element createRectangleProperty(final Document document,final String nameProperty,final Rectangle r){
		// Restored the same way as a Point, with the four child names matching Rectangle's x, y,
		// width and height fields.
		Element pointElement = createObjectProperty(document,nameProperty,r);
		pointElement.appendChild(createIntProperty(document,"x",r.x));
		pointElement.appendChild(createIntProperty(document,"y",r.y));
		pointElement.appendChild(createIntProperty(document,"width",r.width));
		pointElement.appendChild(createIntProperty(document,"height",r.height));
		return pointElement;
	}

	
	
	/**
	 * Calls setAccessible through reflection, ignoring any failure.
	 * 
	 * @param ao
	 * @param val
	 */
	private static final void setAccessible(AccessibleObject ao, boolean val)
	{
		if(ao == null) return;
		
		try {
			// When this fails, the member's access flag stays as it was, so a later get, set or
			// invoke on a non-public member can throw IllegalAccessException, which each caller
			// catches.
			Method m = AccessibleObject.class.getMethod("setAccessible", new Class[] {Boolean.TYPE});
			m.invoke(ao, new Object[] {val ? Boolean.TRUE :Boolean.FALSE});
		}
		catch(Throwable t) {
			// pass since we can't call setAccessible
		}		
	}


	
	//method to recreate object from XML Element. If the element not contain data the object won't create
	public static final void restoreFromDefaultSerialization(final Element xmlElement,final Object objToRestore, String addElementMethod) {
		
		// Children are read in document order, and each one sets a field on objToRestore itself,
		// not on a copy.
		if ((xmlElement==null) || (objToRestore==null)) return;			
		NodeList nlist = xmlElement.getChildNodes();
		Class objClass = objToRestore.getClass();
		String pName = "";
		String pClass = "";
		String pValue = "";
		for ( int i = 0; i < nlist.getLength(); i++) {
			if ( nlist.item(i).getNodeType() == Node.ELEMENT_NODE ) {
				Node pNode = (Node) nlist.item(i);												
				// Each element child must have "name" and "class" attributes; a missing one makes
				// getNamedItem return null, and the NullPointerException is thrown outside the try
				// below, ending the whole loop.
				pName = pNode.getAttributes().getNamedItem("name").getNodeValue();
				pClass = pNode.getAttributes().getNamedItem("class").getNodeValue();
				Object pObj = null;
				try{					
					// The class attribute chooses the path: "java.util.Vector" as written by
					// addSerializedVector, "array" as written by defaultSerialization1, and
					// anything else as a single value.
					if (pClass.equals("java.util.Vector")){
						Field field = getField(objClass,pName);	
						if (field == null)
							System.err.println("Property not found in "+objToRestore+" name:"+pName+" class:"+pClass+" value:"+pValue);
						else{
							setAccessible(field,true);
							pObj = field.get(objToRestore);
							// a Vector field that is still null gets a Vector to restore into
							if (pObj == null) {
								pObj = new java.util.Vector();
								field.set(objToRestore, pObj);
							}
							// addElementMethod is passed through, so when it is non-null the items
							// go to that method on objToRestore instead of into the Vector.
							restoreSerializedVector((Element)pNode,(java.util.Vector)pObj, objToRestore, addElementMethod);
						}
					}else{
						if (pClass.equals("array")) {
							// The field must already hold an array long enough for the stored
							// indexes, because restoreSerializedArray writes into it by index and
							// does nothing with a null array.
							Field field = getField(objClass, pName);
							setAccessible(field, true);
							pObj = field.get(objToRestore);
							restoreSerializedArray((Element)pNode,(Object[])pObj, objToRestore);
						}
						else {
							// getPropertyValue gives null for a missing or empty value child, and
							// restoreProperty decides per type what null means.
							pValue = getPropertyValue((Element)pNode);
							restoreProperty((Element)pNode,objClass,objToRestore,pName,pClass,pValue);
						}
					}
				}catch(Exception e){e.printStackTrace();}
				
			}
		}

	}

	
	
	public static final Field getField(Class cls, String fName){

		// Searches declared fields from cls up through its superclasses, so private fields of
		// ancestors are found; a miss on one class throws NoSuchFieldException and moves to the
		// parent, and null is returned once the search passes Object.
		if (cls == null) return null;
		try{
			Field fld = cls.getDeclaredField(fName);
			return fld;
		}catch(Exception ex){
			return getField(cls.getSuperclass(), fName);
		}
	}	
	
	/**
	 * 
	 * @param xmlElement : Element with the XML to read value
	 * @return	if found and Element with tag name "value" than return the node value
	 * 			if not return null
	 */
	public static final String getPropertyValue(final Element xmlElement){
		// Only the first "value" element child counts, and only its first child node, so text
		// split over several nodes yields just the first piece.
		NodeList nlist = xmlElement.getChildNodes();

		for ( int i = 0; i < nlist.getLength(); i++) {
			if ( nlist.item(i).getNodeType() == Node.ELEMENT_NODE ) {
				Element valueNode = (Element) nlist.item(i);										 
				if (valueNode.getNodeName().equals("value")) {
					Node vNode = valueNode.getFirstChild();
					if (vNode == null)
						return null;
					else
						return vNode.getNodeValue();
				}
			}
		}
		return null;				
	}		

	private static final void restoreProperty(Element xmlElement, Class objClass,Object objToRestore, String pName, String pClass, String pValue){ 
		
		// The method recurses up the hierarchy through getSuperclass until the field is found,
		// keeping objToRestore unchanged so the field is set on the original instance; reaching
		// null means no class declares it.
		if (objClass == null){	// not found return			
			System.err.println("Property not found in "+objToRestore+" name:"+pName+" class:"+pClass+" value:"+pValue);
			return;
		}else{					// try to find the field here, otherwise in the superclass
			Method setMethod = null;
			try{
				Field field;
				try{
					field = objClass.getDeclaredField(pName);
				}catch(NoSuchFieldException e){
					restoreProperty(xmlElement, objClass.getSuperclass(), objToRestore, pName, pClass, pValue);
					return;
				}

				
				if (field!=null){
					try{
						// For example pName "speed" gives "setSpeed"; the setter is used only when
						// listed in setMethodsToRestore and declared in the same class as the
						// field with the field's exact type as its parameter, otherwise the field
						// is written directly.
						String mName = "set"+pName.substring(0,1).toUpperCase()+pName.substring(1);
						boolean b = needToUseSetMethod(objToRestore, mName);
						if(b){
							setMethod = objClass.getDeclaredMethod(mName,field.getType());
						}
					}catch(Throwable t){
						setMethod = null;
					}
				}
				
				// setAccessible returns at once for null, so this call does nothing when no setter
				// was chosen.
				setAccessible(setMethod, true);
				setAccessible(field, true);
				
				if (pClass.equals("int")){					
					// A null or non-numeric value throws NumberFormatException here, which the
					// outer catch logs, leaving the field unchanged.
					int objectValue = Integer.parseInt(pValue);
					if(setMethod != null){
						setMethod.invoke(objToRestore,new Object[]{new Integer(objectValue)});
					}
					else{
						field.setInt(objToRestore,objectValue);
					}
				}	
				else
					if (pClass.equals("boolean")){		
						if(setMethod != null){
							// Boolean.valueOf yields false for anything but a case-insensitive
							// "true", including null.
							setMethod.invoke(objToRestore,new Object[]{Boolean.valueOf(pValue)});
						}
						else{
							field.setBoolean(objToRestore,Boolean.valueOf(pValue).booleanValue());
						}
					}
					else
						if(pClass.equals("float")){
							float objectValue = Float.parseFloat(pValue);
							if(setMethod != null){
								setMethod.invoke(objToRestore, new Object[]{new Float(objectValue)});
							}
							else{
								field.setFloat(objToRestore, objectValue);
							}
							
						}
					else
						if (pClass.equals("String")){ 
							String objectValue = "";
							if (pValue!=null) objectValue = pValue;
							if(setMethod != null){
								setMethod.invoke(objToRestore,new Object[]{objectValue});
							}else{
								field.set(objToRestore,objectValue);
							}
						}else 
							if (pClass.equals("URL")) {
								try {
									// A null or malformed value ends in the local catch, so only
									// this property is skipped, with a message.
									Object objectValue = new URL(pValue);
									if(setMethod != null){
										setMethod.invoke(objToRestore,new Object[]{objectValue});
									}else{
										field.set(objToRestore,objectValue);
									}
								}catch (Exception e) {
									System.err.println("Cannot create URL property in "+objToRestore+" name:"+pName+" class:"+pClass+" value:"+pValue);
									e.printStackTrace();
								}
							}else
								if (pClass.equals("java.awt.Color")){
									// Color is rebuilt from the element's children by
									// ColorPersistentElement, because java.awt.Color has no
									// no-argument constructor for the generic branch below.
									ColorPersistentElement cp = new ColorPersistentElement();										
									Object objectValue = cp.restoreFromElement(xmlElement);
									if(setMethod != null){
										setMethod.invoke(objToRestore,new Object[]{objectValue});
									}else{
										field.set(objToRestore,objectValue);
									}
								}else
									try{									
										// The class needs a public no-argument constructor; the
										// new object is filled by its own restoreFromElement or,
										// for Point and Rectangle, by the reflective restore, and
										// any other class is stored as freshly constructed.
										Object objectValue = Class.forName(pClass).newInstance();
										if (objectValue instanceof DomainPersistentElement){
											System.out.println("@@ restore persistent class "+pClass);
											((DomainPersistentElement)objectValue).restoreFromElement(xmlElement);
											
										}
										if (objectValue instanceof Point || objectValue instanceof Rectangle)
											restoreFromDefaultSerialization(xmlElement, objectValue, null);
										if(setMethod != null){
											setMethod.invoke(objToRestore,new Object[]{objectValue});
										}else{
											field.set(objToRestore,objectValue);
										}
										
									}catch(Exception e) {e.printStackTrace();}										
			
					// Logs every restored property only when debugging is switched on for
					// "restoreProperty".
					if (Debug.isDebugging("restoreProperty"))
						System.out.println("restore property in "+objToRestore+" name:"+pName+" class:"+pClass+" value:"+pValue);
					
			}catch(Exception e) {
				System.err.println("+++ Error in property in "+objToRestore+" name:"+pName+" class:"+pClass+" value:"+pValue);
				e.printStackTrace();}
		} 
	
		
	}

    // true if the object's public "setMethodsToRestore" array lists methodName
    static boolean needToUseSetMethod(Object object, String methodName){

        if (object==null || methodName==null) return false;
        try{
            // getField finds only public fields, inherited ones included, and get(null) needs the
            // field to be static; an instance field makes get throw, which ends in false.
            Field field = object.getClass().getField("setMethodsToRestore");
            setAccessible(field, true);
            Object obj = field.get(null);
            
            if((obj instanceof String[]) == false) return false;
            String [] strs = (String[])obj;
            if(strs == null || strs.length <= 0) return false;
            
            for(int i = 0; i < strs.length; i++){
            	if(methodName.equals(strs[i])) return true;   // if one element equals true
            }
            
            return false;
        }catch(Throwable t){
            return false;
        }
    }
    
    public static final Element defaultSerialization(final Document document, final Element parentElement, final  Object objToSerialize){
        
        // Returns parentElement unchanged, possibly null, when there is nothing to serialize.
        if (document==null || objToSerialize==null) return parentElement;            
        String[] propertiesToSerialize = null;
        
        // Goes from the runtime class up to Object and reads each class's own
        // propertiesToSerialize with getDeclaredField, so a subclass list does not hide its
        // parent's; for example Child listing "a" and Parent listing "b" writes a, then b, into
        // the same parentElement.
        for(Class currClass = objToSerialize.getClass(); currClass != null; currClass = currClass.getSuperclass()){
        	
            try{
                Field field = currClass.getDeclaredField("propertiesToSerialize");
                setAccessible(field, true);
                Object obj = field.get(null);
                
                if(obj instanceof String[])propertiesToSerialize = (String[])obj;
                defaultSerialization1(document, currClass, parentElement, objToSerialize, propertiesToSerialize);
                
            }catch(Throwable t){
                // A class without the field throws NoSuchFieldException, and the loop simply moves
                // on to its superclass.
                propertiesToSerialize = null;
            }
        } 
        
        return parentElement;            
    }

    // Serializes the listed properties declared in one class of the hierarchy
    static final Element defaultSerialization1( final Document document, final Class currClass, 
    											final Element parentElement, 
    											final Object objToSerialize,
    											final String[] propertiesToSerialize){
            
    	// A null or empty list writes nothing.
    	if(propertiesToSerialize == null || propertiesToSerialize.length < 1) return parentElement;			    
		
		for(int i = 0; i < propertiesToSerialize.length; i++){	//for each field do following:
            // set access to each property
            String pName = propertiesToSerialize[i];
            
            try {
                // Names are looked up only in currClass, so a listed name declared elsewhere in
                // the hierarchy throws and is reported on stderr, while the remaining names are
                // still serialized.
                Field field = currClass.getDeclaredField(pName);
                setAccessible(field, true);
                Class fieldClass = field.getType();
                Object obj = field.get(objToSerialize);
                // Null values are left out entirely, so on restore such a field keeps whatever the
                // new object's constructor gave it.
                if(obj == null) continue;
    
                if (fieldClass.isPrimitive()) {
                    // field.get boxes primitive values, so obj arrives as an Integer, Boolean,
                    // Float and so on.
                    addXMLElement(parentElement, createPrimitiveProperty(document, pName, obj));
                }    
                else { // for non primitive properties must be checked array or class type
                    if (fieldClass.isArray()) { // if array - create subelement array and call defaultSerialization for each element
                        // The cast needs an array of references; a primitive array such as int[]
                        // throws ClassCastException, which the catch below reports.
                        Object[] objects = (Object[]) obj;
                        if(objects != null) {  // if value exist - add it
                            Element arrayElement = createProperty(document,pName);
                            arrayElement.setAttribute("class","array");
                            for (int o = 0; o < objects.length; o++) {
                                // Items are named like "shapes[2]" so restoreSerializedArray can
                                // recover the index; a null item makes createObjectProperty return
                                // null, and the calls below then skip it, leaving a gap in the
                                // numbering.
                                Element subElement = createObjectProperty(document,pName+"["+o+"]",objects[o]);	                            
                                // Each item is serialized by its own classes'
                                // propertiesToSerialize lists, nested under the item's element.
                                defaultSerialization(document,subElement,objects[o]);
                                addXMLElement(arrayElement, subElement);
                            }
                            parentElement.appendChild(arrayElement);
                        }
                    }else { // in other variant - create two types : java.util.Vector and other class object
                        // Only a field declared exactly as Vector goes here; other collection
                        // types fall to createNonPrimitiveProperty, which logs them as
                        // unsupported.
                        if(fieldClass == Vector.class){// maybe is Vector
                            addSerializedVector(document,parentElement,pName,(Vector)obj);
                        }else{                           
                            // A null from createNonPrimitiveProperty is dropped by addXMLElement.
                            addXMLElement(parentElement,createNonPrimitiveProperty(document,pName,obj));                           
                        }
                    }
                }// end 'not primitive' block                               
            }catch(Throwable t) {System.err.print("defaultSerialization Throwable (2) "+t);}
    	//end for for each property block
    	}

    	return parentElement;
    }

	public static final Element addSerializedVector(final Document document,final Element parentElement,final String propertyName,final Vector v){
				
        Element xmlElement = null;
		// A null or empty Vector writes no element and returns null.
		if(v != null && v.size() > 0){
			xmlElement = createObjectProperty(document, propertyName , v);
		    for(int i = 0; i < v.size(); i++){
		    	Object obj = v.elementAt(i);
		        // Only DomainPersistentElement items are written, each through its own
		        // serializeAsElement and named like "items[0]"; other items are left out, so the
		        // numbers in the names can skip.
		        if(obj instanceof DomainPersistentElement){
		        	DomainPersistentElement persistentElement = (DomainPersistentElement)v.elementAt(i);
		            if(v!=null){
		            	Element persistentElementXMLElement = persistentElement.serializeAsElement(document);
		            	persistentElementXMLElement.setAttribute("name",propertyName+"["+i+"]");
                        xmlElement.appendChild(persistentElementXMLElement);
                    }
		        }
		    }
		}

		if(xmlElement != null) parentElement.appendChild(xmlElement);

		return xmlElement;
	
	}
	
	public static final void restoreSerializedVector(final Element xmlElement,final java.util.Vector v, final Object objToRestore, final String addElementMethodName ){

		if(xmlElement == null) return;
		NodeList nlist = xmlElement.getChildNodes();
		String pClass = "";
		String pName = "";

		// Each child's class must have a public no-argument constructor; the instance fills itself
		// through restoreFromElement when it is a DomainPersistentElement, and a failure on one
		// child is printed while the loop goes on.
		for(int i = 0; i < nlist.getLength(); i++){
			if(nlist.item(i).getNodeType() == Node.ELEMENT_NODE){
				Element pNode = (Element) nlist.item(i);
				pName = pNode.getAttributes().getNamedItem("name").getNodeValue();
				pClass = pNode.getAttributes().getNamedItem("class").getNodeValue();
				System.out.println("restore vector   in "+objToRestore+" name:"+pName+" class:"+pClass);
				try{
					Object obj = Class.forName(pClass).newInstance();
					if(obj instanceof DomainPersistentElement){
					 ((DomainPersistentElement)obj).restoreFromElement(pNode);
					}
					
					if(addElementMethodName != null){ //should be invoked this method
						Class [] params = new Class[1];
						params[0] = Object.class;
						// getMethod needs a public method with exactly one Object parameter,
						// declared on the object's class or a superclass.
						Method addElementMethod = objToRestore.getClass().getMethod(addElementMethodName, params);
						Object [] objs = new Object[1];
						objs[0] = obj;
						addElementMethod.invoke(objToRestore, objs);
					}
					else{ //just addElement to vector
						if(v != null) v.addElement(obj);
					}			
				}catch(Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	public static final void restoreSerializedArray(final Element xmlElement, final Object[] array, final Object objToRestore){

		if(xmlElement == null) return;
		
		NodeList nlist = xmlElement.getChildNodes();
		String pClass = "";
		String pName = "";
		int j = 0;

		for(int i = 0; i < nlist.getLength(); i++){
			if(nlist.item(i).getNodeType() == Node.ELEMENT_NODE){
				Element pNode = (Element) nlist.item(i);
				pName = pNode.getAttributes().getNamedItem("name").getNodeValue();
				pClass = pNode.getAttributes().getNamedItem("class").getNodeValue();
				System.out.println("restore array   in "+objToRestore+" name:"+pName+" class:"+pClass);
				try{
					Class objClass = Class.forName(pClass);
					Object obj = objClass.newInstance();
					if(obj instanceof DomainPersistentElement){
					 ((DomainPersistentElement)obj).restoreFromElement(pNode);
					}
					
					if(array != null){
						// the index is in the name, as a null element of the array is not written
						j = Integer.parseInt(pName.substring(pName.lastIndexOf('[') + 1, pName.length() - 1));
						array[j] = obj;
					}
					
				}catch(Exception e) {
					e.printStackTrace();
				}

			}
		}
	}	

	public static final Element addXMLElement(final Element parentElement, final Element element) {
		// Null-tolerant append that returns the parent, which lets builders that may return null
		// be passed straight in.
		if(parentElement == null || element == null) return parentElement;
		parentElement.appendChild(element);
		return parentElement;		
	
	}
	/**
	 * Serialize document to the text representation
	 * @param document
	 * @return document as the text or null if exception was threw
	 */
	public static String serializeDocument(Document document) {
		
		String retValue = null;
		
		try{
			// Output is collected in memory and converted to a String once the transform has
			// finished.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
			
			t.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
			t.setOutputProperty(OutputKeys.INDENT,"yes");
			t.setOutputProperty(OutputKeys.METHOD,"xml");
			// Sets four spaces of indentation per nesting level on top of INDENT.
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		
			t.transform(new DOMSource(document),new StreamResult(bos));
			bos.close();
			retValue = bos.toString();
	
		}catch(Throwable t){
			// Any failure, including transformer setup, gives null instead of an exception.
			retValue = null;
		}
				
		return retValue;
		
	}
	
	public static String serializeElement(Document document,Element element) {
		
		String retValue = null;
		
		try{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
			
			t.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
			t.setOutputProperty(OutputKeys.INDENT,"yes");
			// Unlike serializeDocument, the XML declaration is left out, so the text holds only
			// this element and its subtree.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
			t.setOutputProperty(OutputKeys.METHOD,"xml");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		
			t.transform(new DOMSource(element),new StreamResult(bos));
			retValue = bos.toString();
			bos.close();
		}catch(Throwable t){
			retValue = null;
		}
				
		return retValue;
		
	}	
	
}
