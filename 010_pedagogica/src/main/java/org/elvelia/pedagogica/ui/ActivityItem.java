/*
 * Common contract for nodes and arcs in an activity tree: deletion, parent node, name and ids,
 * prototype, script type, last-error tracking with a handler, and script text with its buffer.
 */
package org.elvelia.pedagogica.ui;

import java.io.File;

public interface ActivityItem
{	
	public void delete();
	
	public void setParentNode(ActivityNodeItem node);

	public ActivityNodeItem getParentNode();
		
	public void saveFile(File writeFile);

	public void setName(String name);
	
	public String getName();
	
	public int getID();
    
    public String getItemID();
	
	public ActivityItem getPrototypeItem();

	public void setPrototypeItem(ActivityItem item);
	
	public void setPrototype(String prototypeName);
	
	public String getScriptType();

	public void setScriptType(String scriptType);


	public Throwable getLastError();
	public void clearLastError();
	
	public void setErrorHandler(ActivityItemErrorHandler handler);

	public void setText(String text);

	public TextBuffer getBuffer();
	
	
} // end interface ActivityItem
