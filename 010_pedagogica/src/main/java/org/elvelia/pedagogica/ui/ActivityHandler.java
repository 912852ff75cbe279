/*
 * Builds a tree of ActivityNodeItem and ActivityArcItem objects from activity XML through SAX
 * callbacks. parseInput resets state and parses with external entities disabled; startElement
 * creates an item for each node or arc element, registers it in a shared id table and pushes it on
 * nodeStack, while parentNode tracks the innermost open node. Character data accumulates in
 * currentString, and endElement hands it to the item on top of the stack when a script or nodeview
 * element closes, or pops the stack when a node or arc closes. Exceptions are printed rather than
 * thrown.
 */
package org.elvelia.pedagogica.ui;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.elvelia.pedagogica.engine.Activity;
import org.elvelia.pedagogica.engine.ActivityScript;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class ActivityHandler extends DefaultHandler
{


ActivityNodeItem rootNode = null;
ActivityNodeItem parentNode = null;
/**
 * Holds the open node and arc items; script and nodeview text goes to its top element.
 */
Stack nodeStack = new Stack();
String currentString = "";
/**
 * Maps full id strings such as "node3" to items; the same table is handed to every node item, and
 * reset clears it in place.
 */
Hashtable itemTable = null;
ActivityView activityView;
NodeViewEditor viewEditor = null;
/**
 * Overwritten by every node element, so it ends as the last node's javahome attribute, or null if
 * that node lacks one.
 */
String javaHome = null;

public ActivityHandler(ActivityView av)
{
	super();
	itemTable = new Hashtable();
	activityView = av;

}

public void setViewEditor(NodeViewEditor ve)
{
	viewEditor = ve;
}

public ActivityNodeItem getRootNode()
{
	return rootNode;
}


public String getJavaHome()
{
	return javaHome;
}

/**
 * reads the activity contents from an xml input stream
 * @param	fIn	stream the xml data is read from
 * @see		#reset()
 */
public void parseInput(InputStream fIn)
{
	// Clears state from any earlier parse so the new tree starts with no root.
	this.reset();
	try
	{
		// Use an instance of ourselves as the SAX event handler

		// Use the default (non-validating) parser
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = factory.newSAXParser();
		org.xml.sax.XMLReader parser = saxParser.getXMLReader();

		parser.setContentHandler(this);
		
		// Parse the input
		parser.parse(new InputSource(fIn));
		// Closed only after a successful parse; an exception skips this line and is printed below.
		fIn.close();
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}
} // end parseInput


public void reset()
{
	parentNode = null;

	rootNode = null;
	nodeStack = new Stack();
	currentString = "";
	// Clears the table object already shared with items from an earlier parse rather than
	// replacing it.
	itemTable.clear();
	
	
} // end reset

public void startDocument ()
{
}

public void endDocument ()
{
}

public void startElement (String namespaceURI,
                          String localName,
                          String qName, 
                          Attributes atts)
{
	String name = localName;
	// Without namespace processing localName may be empty, so the qualified name is used.
	if (name == null || name.length() < 1) 
	{
		name = qName;
	}

	try
	{			
		if(name.toLowerCase().equals("node"))
		{
			// x and y are required; a missing or non-numeric value throws before the item exists,
			// so that node is skipped by the catch below.
			int x = Integer.parseInt(atts.getValue("x"));
			int y = Integer.parseInt(atts.getValue("y"));
			
			String scriptType = atts.getValue("script");
			if (scriptType == null) scriptType = "EASL";
			
			javaHome = atts.getValue("javahome");
			
			ActivityNodeItem nodeItem = new ActivityNodeItem(
			                             parentNode,
			                             viewEditor,
			                             scriptType,
			                             activityView);
			                                      
			String idStr = atts.getValue("id");
			// The number follows the "node" prefix: "node12" gives 12, while the table key keeps
			// the full string.
			int id = Integer.parseInt(idStr.substring("node".length()));
			
			itemTable.put(idStr, nodeItem);
			nodeItem.setID(id);
			
			nodeItem.setItemTable(itemTable);
			
			// The first node element read becomes the root.
			if (rootNode == null)
			{
				rootNode = nodeItem;
			}
			
			nodeItem.setName(atts.getValue("name"));	
			
			String itemNumberString = atts.getValue("itemnumber");
			if (itemNumberString instanceof String)
			{
				// Called on the class, so the value is not tied to this node.
				ActivityNodeItem.setItemNumber(
				                       Integer.parseInt(itemNumberString));	                             			
			}
			
			String prototype = atts.getValue("prototype");
			if (prototype instanceof String)
			{
			    nodeItem.setPrototype(prototype);
			}	                       
			
			nodeItem.setBounds(x, y, -1, -1);
			if (parentNode instanceof ActivityNodeItem)
			{
				Vector nodeItems = (parentNode).getNodeItems();
		   		
		   		nodeItems.addElement(nodeItem);
			}	                       
			
			String value;
			value = atts.getValue("viewparent");
			if (value instanceof String)
			{
				nodeItem.setViewParentID(value);
			}
			
			// Pushing the node and making it parentNode lets nested nodes and arcs attach to it
			// until its end tag.
			nodeStack.push(nodeItem);
			
			parentNode = nodeItem;
		}
		else if(name.toLowerCase().equals("arc"))
		{						
			String sourceNodeID = atts.getValue("source");
			String sinkNodeID = atts.getValue("sink");
	           
			// An arc outside any node creates nothing.
			if (parentNode instanceof ActivityNodeItem)
			{
			       ActivityArcItem arcItem = new ActivityArcItem(
			                                           parentNode,
			                                           activityView);

			                            
			    // Each end of an arc is either a node id or a free point given by sourcex and
			    // sourcey, or sinkx and sinky below.
			    if (sourceNodeID == null)
			    {
				    int x = Integer.parseInt(atts.getValue("sourcex"));
				    int y = Integer.parseInt(atts.getValue("sourcey"));
				    arcItem.setSourceLocation(x, y);
			    }
			    else
			    {
				    // The lookup yields null for a node not yet read, so a referenced node must
				    // appear earlier in the document.
				    ActivityNodeItem sourceNode = (ActivityNodeItem)
				                               itemTable.get(sourceNodeID);
				    arcItem.setSourceNode(sourceNode);
                }
                
			    if (sinkNodeID == null)
			    {
				    int x = Integer.parseInt(atts.getValue("sinkx"));
				    int y = Integer.parseInt(atts.getValue("sinky"));
				    arcItem.setSinkLocation(x, y);
			    }
			    else
			    {
				    ActivityNodeItem sinkNode = (ActivityNodeItem)
								       itemTable.get(sinkNodeID);
				    arcItem.setSinkNode(sinkNode);
				}
				
				String prototype = atts.getValue("prototype");
				if (prototype instanceof String)
				{
				    arcItem.setPrototype(prototype);
				}	                       

				
				String idStr = atts.getValue("id");
				// As with nodes, "arc5" gives 5.
				int id = Integer.parseInt(idStr.substring("arc".length()));
				
				itemTable.put(idStr, arcItem);
				arcItem.setID(id);
				arcItem.setName(atts.getValue("name"));	
				
				Vector arcItems = (parentNode).getArcItems();
		   		
		   		arcItems.addElement(arcItem);	                             

				// Pushed so a nested script element can give the arc its text.
				nodeStack.push(arcItem);
			}
		}

	} catch(Exception ex){ ex.printStackTrace(); }
	
} // end startElement	


protected String stripLeadingSpaces(String str1)
{
	int i = 0;
	// For example "  ab" gives "ab" and "   " gives "".
	int n = str1.length();
	while(i<n && str1.charAt(i) == ' ') i++;
	
	if(i == 0) return str1;
	else if (i < n) return str1.substring(i);
	else return "";
	
}

public void endElement (String namespaceURI,
                        String localName, 
                        String qName)
{
	String name = localName;
	if (name == null || name.length() < 1) 
	{
		name = qName;
	}

	try
	{
		
			
		if(name.toLowerCase().equals("node"))
		{
			ActivityNodeItem nodeItem = (ActivityNodeItem)nodeStack.pop();
			
			// Going back to the node's own parent restores the enclosing context for later
			// siblings.
			parentNode = nodeItem.getParentNode();
		}
		else if(name.toLowerCase().equals("arc"))
		{
			// Don't believe we need this, but we need to pop it off the stack
			ActivityArcItem arcItem = (ActivityArcItem)nodeStack.pop();
		}
		else if(name.toLowerCase().equals("script"))
		{
			// Uses peek, not pop, since the item's own end tag pops it.
			ActivityItem item = (ActivityItem)nodeStack.peek();
			
			item.setText(currentString);
			// Cleared so the next text block starts empty.
			currentString = "";
		}
		else if(name.toLowerCase().equals("nodeview"))
		{
			// We've finished parsing a view text block
			// grab a reference to the current ActivityScript object
			ActivityNodeItem nodeItem = (ActivityNodeItem) nodeStack.peek();
			Activity activity = nodeItem.getNode();
			// set the current string as the script's view text
			// this should always be a script object in this case
			((ActivityScript)activity).setViewText(currentString);
			
			currentString = "";
		}
	} 
	catch(Exception ex) 
	{
		// Unlike startElement, failures here print only the exception, not a stack trace.
		System.out.println(ex);
	}
	
} // end endElement	
	
/**
 * Leading spaces, tabs and newlines are trimmed from each chunk until non-blank text has been
 * collected, keeping at least one character: "  ab"
 * with start 0 and length 4 becomes start 2 and length 2. Text accumulates until a script or
 * nodeview end tag, or reset.
 */
public void characters(char[] ch, int start, int length)
{
	while ( currentString.trim().length() == 0 && length > 1 &&
	        (ch[start] == ' ' || 
	         ch[start] == '\n' || 
	         ch[start] == '\t'))
	{
	    start++;
	    length--;
	}

	// A whitespace-only chunk such as a newline and two spaces still keeps its last character, so
	// spaces from layout between tags may already be in currentString when script text arrives.
	currentString += new String(ch, start, length);
	
} // end characters


} // end class ActivityHandler
