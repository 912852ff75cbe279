/*
 * Reads a data file of points from an XML resource next to this class and walks it, printing what
 * it finds. read parses with DTD validation and returns null on any failure. parseNode recurses
 * through "datafile" and "dataset" elements and passes each "datapoint" to parseDataPoint, which
 * extracts the xval and yval numbers. The points are only printed, not collected or returned. main
 * shows the call order: read first, then parseNode on the resulting Document.
 */
package org.elvelia.rttapplets.datafitter;

import java.io.File;
import java.net.URI;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataFromXML {

  /**
   * Resolves filename relative to this class's package through getResource. If the resource is
   * missing, the resulting exception is caught and null is returned.
   */
  public static Document read(String filename) {
      Document document = null;
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try 
      {
          URL urlobject = (dataFromXMLClass != null ? dataFromXMLClass : (dataFromXMLClass = classForName("org.elvelia.rttapplets.datafitter.DataFromXML"))).getResource(filename);
          String filestring = urlobject.toString();
          // new File(URI) accepts only file: URIs, so a resource inside a jar fails here and read
          // returns null.
          File file = new File  (new URI(filestring));
          // With validation on, the document needs a DTD. Validity errors go to ParseErrorHandler,
          // which prints them and lets parsing go on.
          factory.setValidating(true);
          DocumentBuilder builder = factory.newDocumentBuilder();
          builder.setErrorHandler(new ParseErrorHandler());
          document = builder.parse(file);
      }
      catch (Exception parseException) 
      {
          // All failures, including parser setup, a missing file and fatal parse errors, end here
          // and leave document null.
          System.err.println("Parse Exception "+parseException);
      }
      
      return document;

  }

    // Walks the children of a parsed node, printing their names and
    // handing each datapoint element to parseDataPoint.

  public static void parseNode(Node aNode) 
    {
        // Handles only the node's direct children and recurses by element name, so a datapoint is
        // found only when every enclosing element is datafile or dataset.
        NodeList nlist = aNode.getChildNodes();
        Node tNode;
        
        int i;
    
        int length = nlist.getLength();
        for(i=0; i<length; i++)
        {    
           
            tNode = nlist.item(i);
            // Prints every child name, including text and comment nodes such as "#text".
            System.out.println(tNode.getNodeName());
            if(tNode.getNodeName().equals("datafile"))
            {
                parseNode(tNode);
            }
            else if(tNode.getNodeName().equals("dataset"))
            {
                parseNode(tNode);
            }
            else if(tNode.getNodeName().equals("datapoint"))
            {
                 parseDataPoint(tNode);                
            }
        }
        
  }

    // Reads the xval and yval children of a datapoint element and prints them.
    public static void parseDataPoint(Node aNode) 
    {
        // Scans the point's direct children for xval and yval. Other children are printed and
        // ignored.
        NodeList nlist = aNode.getChildNodes();
        Node tNode;
        int i;
        int length;
        
        // NaN marks a value that is absent or has no text child. For example, a datapoint holding
        // only <xval>2</xval> prints x=2.0 y=NaN.
        double xval = Double.NaN;
        double yval = Double.NaN;
        
        length = nlist.getLength();
        for(i=0; i<length; i++)
        {    
            tNode = nlist.item(i);
            System.out.println(tNode.getNodeName());
            if(tNode.getNodeName().equals("xval"))
            {
                
                tNode = tNode.getFirstChild();
                if(tNode != null)
                {
                  // Uses only the first child's text. Non-numeric text throws
                  // NumberFormatException, which is not caught here.
                  xval = Double.parseDouble(tNode.getNodeValue());                  
                } 

            }
            else if(tNode.getNodeName().equals("yval"))
            {
                tNode = tNode.getFirstChild();
                if(tNode != null)
                {
                  yval = Double.parseDouble(tNode.getNodeValue());                  
                }
		          
            }
        }
            
        // The parsed pair is printed and then discarded.
        System.out.println("Generating point x="+xval+" y= "+yval);
    
    }
    
     public static void main(String[] args) 
     {

        // The path is resolved relative to this class's package, so the file must sit in a "data"
        // folder beside it.
        Document mydoc = read("data/data.xml");
        System.out.println("Document "+mydoc);
        parseNode(mydoc);
     }

    static Class dataFromXMLClass;
    
    /**
     * Turns ClassNotFoundException into an unchecked error, so the lazy class lookup in read needs
     * no extra handling.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }


}
