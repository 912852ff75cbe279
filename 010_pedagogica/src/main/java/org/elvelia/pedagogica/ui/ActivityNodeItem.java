/*
 * Maps a node on an editor canvas to an engine Activity. The node's script text lives in a
 * TextBuffer that reports edits and errors to the owning ActivityView. The item saves itself in
 * two forms. In the zip form, the root clears a static table of entry names and walks the tree
 * depth first, so each script, view and state entry is written only once. In the XML form, other
 * items are recorded by item ID. After an XML load, setItemTable and then resolveItems turn those
 * IDs back into object references. Item IDs come from one static counter shared by every instance.
 */
package org.elvelia.pedagogica.ui;

import java.awt.Container;
import java.awt.Rectangle;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JMenuItem;

import org.elvelia.pedagogica.engine.Activity;
import org.elvelia.pedagogica.engine.ActivityErrorHandler;
import org.elvelia.pedagogica.engine.ActivityNode;
import org.elvelia.pedagogica.engine.ActivityScript;
import org.elvelia.pedagogica.engine.NodeAccess;
import org.elvelia.pedagogica.script.ScriptRuntime;
import org.elvelia.swing.map.ArcItem;
import org.elvelia.swing.map.MapItem;
import org.elvelia.swing.map.NodeItem;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ActivityNodeItem 
    extends NodeItem implements ActivityItem, ActivityErrorHandler,SearchableItem {
    /**
     * Used as the XML element name and as the prefix of item IDs: id 7 gives "node7".
     */
    public static final String NODE_ELEMENT = "node";
    protected ActivityNode node = null;
    protected int    id;
    protected File   file;
    protected String name;
    protected JMenuItem nodeView;
    protected NodeViewEditor viewEditor;
    protected ScriptRuntime runtime = null;
    protected String scriptType;
    protected ActivityView activityView;
    protected ActivityItemErrorHandler errorHandler;
    protected Throwable   lastError;
    /**
     * Set from XML before references are resolved; getViewParent and resolveItems look it up in
     * itemTable only while viewParent is still null.
     */
    protected String  viewParentID;
    protected ActivityNodeItem viewParent;
    protected Hashtable itemTable;

    protected ActivityItem prototypeItem;
    protected String prototypeName;
    
    protected Container container;


    /**
     * Shared by all instances: each constructor takes the next value, and saving the root to XML
     * moves it to one past the highest ID in the tree.
     */
    protected static int itemNumber = 0;
    /**
     * Records the zip entry names already written in the current save, so entries reached twice
     * are skipped; the root's save clears it.
     */
    protected static Hashtable entryNameTable = new Hashtable();
    /**
     * Holds the editable script text; setNode copies the node's text in and makes the node read
     * its text through this buffer.
     */
    protected TextBuffer buffer = new TextBuffer(this);

    /**
     * Order matters: id is taken before name because name is built from getItemID, and name must
     * be set before setActivity because setNode pushes it to the node. When the parent is an
     * ActivityNodeItem, its Activity becomes the parent of the new Activity. setActivityView comes
     * last and registers the view as buffer listener and error handler.
     */
    public ActivityNodeItem(ActivityNodeItem parentNode, NodeViewEditor nodeViewer, String scriptType, ActivityView activityView) {
	super(parentNode);
	Activity ap = null;
        setSize(defaultSize);
	setLocation(currentLocation.x, currentLocation.y);
	id = getNextItemNumber();
	name = getItemID();
	this.scriptType = scriptType;
        this.runtime=NodeAccess.getRuntime(scriptType);
	if(parent instanceof ActivityNodeItem) ap = getParentNode().getNode();
	viewEditor = nodeViewer;
        Activity activity = new Activity(ap);
        ((ActivityScript)activity).setScriptType(scriptType);
	setActivity(activity);
	nodeView = nodeViewer.createViewItem(this);
        setActivityView(activityView);
    }

    public NodeItem createNodeItem(String type, int x, int y){
	return activityView.createNodeItem(type, x, y);
    }

    public ArcItem createArcItem(NodeItem source, NodeItem sink, int x, int y){
	return activityView.createArcItem(source, sink, x, y);
    }

    /**
     * Removes both the map item and, when present, the engine node behind it.
     */
    public void delete(){
	super.delete();
	if (node instanceof ActivityNode){
	    node.delete();
	}
    }

    /**
     * Nested node and arc items are cleared, so the new activity starts with no child items on the
     * map.
     */
    public void setActivity(Activity activity){
	nestedNodeItems.removeAllElements();
	nestedArcItems.removeAllElements();
	setNode(activity);
    }

    public Map getStringVariables(){
	return ((ActivityScript)node).getStringVariables();
    }
    
    public NodeAccess getNodeAccess(){
	return activityView.getNodeViewEditor();
    }

    public boolean isActivity(){
	return (node instanceof Activity);
    }


    /**
     * Get the activity container that holds this item
     * The container reference is not saved to the XML so after
     * loading it must be resolved using the setContainer() method
     */
    public Container getContainer(){
	return container;
    }
    
    /**
     * Set the activity container that holds this item
     * The container reference is not saved to the XML so after
     * loading it must be resolved using the setContainer() method
     */
    public void setContainer(Container container){
	this.container = container;
    }
    
    /**
     * When the new node has an Activity parent, the old node is swapped out of the parent's node
     * list for the new one, so the list holds one entry for this item. The node then gets this
     * item as its error handler and the item's name. It is stored as map data, and its text is
     * loaded into the buffer, which becomes its text holder.
     */
    public void setNode(ActivityNode node){
	if((((ActivityScript)node)).getParent() instanceof Activity){
	    Vector nodes = ((ActivityScript)node).getParent().getActivityNodes();
	    if(this.node instanceof ActivityNode) nodes.removeElement(this.node);
	    nodes.addElement(node);
	}
	this.node = node;
	((ActivityScript)node).setErrorHandler(this);
        ((ActivityScript)node).setName(name);
	setData(node);
	buffer.setText(((ActivityScript)node).getText());
	((ActivityScript)node).setScriptTextHolder(buffer);
    }
    
    public ActivityItem getPrototypeItem(){
	return prototypeItem;
    }
    
    public void setPrototypeItem(ActivityItem prototypeItem){
	this.prototypeItem = prototypeItem;
    }
    
    public void setPrototype(String prototypeName){
	this.prototypeName = prototypeName;
    }
   
    /**
     * Read from the node each time, not from the runtime looked up in the constructor.
     */
    public ScriptRuntime getRuntime(){
	return getNode().getRuntime();
    }

    public Activity getNode(){
	return (Activity)node;
    }

    /**
     * Refreshes the cached scriptType from the node whenever a node is attached.
     */
    public String  getScriptType(){
	if(getNode() instanceof ActivityNode){
	    scriptType = ((ActivityScript)getNode()).getScriptType();
	    return scriptType;
	}
	else return scriptType;
    }

    public void setScriptType(String scriptType){
	this.scriptType = scriptType;
	if(getNode() instanceof ActivityNode){
	    ((ActivityScript)getNode()).setScriptType(scriptType);
	}
    }

    public void setItemTable(Hashtable itemTable){
	this.itemTable = itemTable;
    }


    /**
     * Resolves the view parent lazily; itemTable must have been set by setItemTable when
     * viewParentID is set.
     */
    public ActivityNodeItem getViewParent(){
	if( viewParentID instanceof String && viewParent == null){
	    setViewParent((ActivityNodeItem)itemTable.get(viewParentID));
	}
	return viewParent;
    }

    /**
     * Also links the engine nodes, so the Activity knows its view parent's Activity.
     */
    public void setViewParent(ActivityNodeItem item){
	viewParent = item;
	if(viewParent instanceof ActivityNodeItem){
	    ((Activity)node).setViewParent(viewParent.getNode());
	}
    }

    public void setViewParentID(String id){
	viewParentID = id;
    }

    public void setParentNode(ActivityNodeItem item){
    }
    public ActivityNodeItem getParentNode(){
	return (ActivityNodeItem)parent;	
    }

    /**
     * The view becomes both the listener for buffer property changes and the handler that
     * parseError and runError report to.
     */
    public void setActivityView(ActivityView activityView){
	this.activityView = activityView;
	buffer.addPropertyChangeListener(activityView);
	setErrorHandler(activityView);
    }

    public ActivityView getActivityView(){
	return activityView;
    }

    public void setErrorHandler(ActivityItemErrorHandler errorHandler){
	this.errorHandler = errorHandler;
    }

    /**
     * Resolution runs depth first: nested nodes first, then this item's view parent, then nested
     * arcs against the same table, then the prototype. A prototype name whose table entry is not
     * an ActivityItem is left unresolved.
     */
    public void resolveItems(){
	
	for(int i = 0; i < nestedNodeItems.size(); i++){
	    ActivityNodeItem nodeItem = (ActivityNodeItem)nestedNodeItems.elementAt(i);
	    nodeItem.resolveItems();
	}
	if( viewParentID instanceof String && viewParent == null){
	    setViewParent((ActivityNodeItem)itemTable.get(viewParentID));
	}
	for(int i = 0; i < nestedArcItems.size(); i++){
	    ActivityArcItem arcItem = (ActivityArcItem)nestedArcItems.elementAt(i);
	    arcItem.resolveItems(itemTable);
	}
	if(prototypeName instanceof String && prototypeItem == null){
	    Object obj = itemTable.get(prototypeName);
	    if(obj instanceof ActivityItem){
		setPrototypeItem((ActivityItem)obj);
	    }
	}
    }

    /**
     * Appends matches from this item's own buffer to result, then, if recurse is set, from nested
     * nodes and arcs, so results come in depth-first order.
     */
    public void search(String searchItem,List result,boolean recurse) {
	buffer.search(searchItem,result);
	if(recurse){
	    for(int i = 0; i < nestedNodeItems.size(); i++){
		ActivityNodeItem nodeItem = (ActivityNodeItem)nestedNodeItems.elementAt(i);
		nodeItem.search(searchItem,result,recurse);
	    }
	    for(int i = 0; i < nestedArcItems.size(); i++){
		ActivityArcItem arcItem = (ActivityArcItem)nestedArcItems.elementAt(i);
		arcItem.search(searchItem,result,recurse);
	    }
	}
    }

    /**
     * Builds a slash-separated path from the root down. A child "step" under root "main" gets
     * "main/step/".
     */
    protected String getPath(){
	if(getParentNode() == null){
	    return getName() + "/";
	}else{
	    return getParentNode().getPath() + getName() + "/";
	}
    }

    /**
     * For a root named "main" the entry base is "main/main"; children are named by the parent loop
     * instead.
     */
    public void save(ZipOutputStream out){
	String entryName = getPath() + getName();
	save(out, entryName);
    }

    /**
     * Only the root clears entryNameTable and has viewEditor load and save its node's view before
     * anything is written. Nested nodes are saved first, then nested arcs, then this node's script
     * and ".view" entries, then its state. A null text is written as an empty entry, and bytes use
     * the platform default charset. Any exception is printed and passed to the node's showError,
     * and the rest of this node's save is abandoned.
     */
    public void save(ZipOutputStream out, String name){
	try {
	    ((ActivityScript)node).getNodeAccess();
	    if(getParentNode() == null){
		entryNameTable.clear();
		viewEditor.loadView(node);
		viewEditor.saveView();
	    }
            for(int i = 0; i < nestedNodeItems.size(); i++){
		ActivityNodeItem nodeItem = (ActivityNodeItem)nestedNodeItems.elementAt(i);
		// Children are named by this item's path plus the child's name. Under root "main", child
		// "step" writes "main/step" plus its extension, "main/step.view" and "main/step.state".
		String entryName = getPath() + nodeItem.getName();
		nodeItem.save(out, entryName);
	    }
	    for(int i = 0; i < nestedArcItems.size(); i++){
		ActivityArcItem arcItem = (ActivityArcItem)nestedArcItems.elementAt(i);
		String entryName = getPath() + arcItem.getName();
		if(entryNameTable.get(entryName) == null){
		    arcItem.save(out, entryName);
		    entryNameTable.put(entryName, entryName);
		}
	    }
            if(entryNameTable.get(name) == null){
		String code = ((ActivityScript)node).getText();
		// The file extension is chosen by NodeAccess from the script type.
		String entryName = name + NodeAccess.getExtension(getScriptType());
		if(code == null) code = "";
		((ActivityScript)node).writeEntry(out, entryName, code.getBytes());
		code = ((ActivityScript)node).getViewText();
		entryName = name + ".view";
		if(code == null) code = "";
		((ActivityScript)node).writeEntry(out, entryName, code.getBytes());
		entryNameTable.put(name, name);
	    }	    
	    saveState(out, name);
	}catch(Exception e){
	    e.printStackTrace();
	    ((ActivityScript)node).showError(e);
	}
    }

    /**
     * Writes one ".state" entry per name during a save; entryNameTable stops a second write.
     */
    protected void saveState(ZipOutputStream out, String name){
	String entryName;   
        entryName = name + ".state";
	((ActivityScript)node).getNodeAccess();
	if(entryNameTable.get(entryName) == null){
	    ((ActivityScript)node).writeEntry(out, entryName, "test1".getBytes());
	    entryNameTable.put(entryName, entryName);
	}
    }

    /**
     * Turns any platform path separator into ';'. On a platform using ':', "a.jar:b.jar" becomes
     * "a.jar;b.jar"; where the separator is already ';' the string is returned unchanged.
     */
    protected String canonicalPathSeparation(String classPath){
	String fileSeparator = File.pathSeparator;
        if(!fileSeparator.equals(";")){
            StringBuffer cpBuffer = new StringBuffer(classPath);
            for(int i = 0; i < cpBuffer.length(); i++){
                if(cpBuffer.charAt(i) == fileSeparator.charAt(0)){
                    cpBuffer.setCharAt(i, ';');
                }       
            }       
            classPath = cpBuffer.toString();
        }
	return classPath;
    }


    /**
     * Returns the largest ID in the subtree under root, counting nested nodes recursively and the
     * arcs nested at each level. With node IDs 0, 2 and 5 and an arc ID 4, the result is 5.
     */
    protected int getMaxID(ActivityNodeItem root){
	int maxID = root.getID();
	for(int i = 0; i < root.nestedNodeItems.size(); i++){
	    ActivityNodeItem nodeItem = (ActivityNodeItem)root.nestedNodeItems.elementAt(i);
	    maxID = Math.max(maxID, root.getMaxID(nodeItem));
	}
	for(int i = 0; i < root.nestedArcItems.size(); i++){
	    ActivityArcItem arcItem = (ActivityArcItem)root.nestedArcItems.elementAt(i);
	    maxID = Math.max(maxID, arcItem.getID());
	}
	return maxID;
    }

    /**
     * Writes position, name, item ID and script type, plus viewparent and prototype as item IDs
     * when they are set. Only the top-level call, whose parent is the Document, sets the static
     * counter to the tree's max ID + 1 and records it with javahome. IDs 0 to 5 give itemnumber 6.
     * Children are written into the element before it is attached to the parent.
     */
    public void save(Document doc, Node parent){
	Element nodeElem = doc.createElement(NODE_ELEMENT);
	Rectangle b = getBounds();
        nodeElem.setAttribute("x", ""+b.x);
        nodeElem.setAttribute("y", ""+b.y);
	nodeElem.setAttribute("name",getName());
	nodeElem.setAttribute("id",getItemID());
	nodeElem.setAttribute("script",getScriptType());
	if(viewParent instanceof ActivityNodeItem){
	    nodeElem.setAttribute("viewparent", viewParent.getItemID());
	}
	if(prototypeItem instanceof ActivityItem){
	    nodeElem.setAttribute("prototype", prototypeItem.getItemID());
	}
	if( parent instanceof Document){
	    itemNumber = getMaxID(activityView.getRootItem()) + 1;
	    nodeElem.setAttribute("itemnumber",""+ itemNumber);
	    if(viewEditor.getJavaHome() instanceof String){
		nodeElem.setAttribute("javahome", viewEditor.getJavaHome());
	    }
	}
	for(int i = 0; i < nestedNodeItems.size(); i++){
	    ActivityNodeItem nodeItem = (ActivityNodeItem)nestedNodeItems.elementAt(i);
	    nodeItem.save(doc, nodeElem);
	}
        for(int i = 0; i < nestedArcItems.size(); i++){
            ActivityArcItem arcItem = (ActivityArcItem)nestedArcItems.elementAt(i);
            arcItem.save(doc, nodeElem);
        }
	parent.appendChild(nodeElem);
    }

    /**
     * Only loads when an ActivityNode is attached.
     */
    public void load(ZipFile zipFile){
	if(node instanceof ActivityNode){
	    ((ActivityScript)node).load(zipFile);
	}
    }
    /**
     * Failures are shown through the node's showError rather than thrown.
     */
    public void saveFile(File file){
	file.getName();
        try {
	    ((ActivityScript)node).writeText(new FileOutputStream(file));
	}catch(Exception e){
	    ((ActivityScript)node).showError(e);
	}
    }

    public void setText(String text){
	buffer.setText(text);
    }

    public TextBuffer getBuffer(){
	return buffer;
    }

    /**
     * With an Activity attached, the item keeps whatever name the node reports after setName, so
     * item and node agree.
     */
    public void setName(String name){
	if(node instanceof Activity){
	    ((ActivityScript)node).setName(name);
	    this.name = ((ActivityScript)node).getName();
	}else{
	    this.name = name;
	}
    }
    
    public String getName(){ return name; }

    /**
     * Post-increment: with the counter at 3 this returns 3 and leaves 4.
     */
    public static int getNextItemNumber(){
        return itemNumber++;
    }

    public static void setItemNumber(int n){
        itemNumber = n;
    }

    public static void resetItemNumber(){
        itemNumber = 0;
    }

    public int getID(){ return id; }

    public void setID(int id){ this.id = id; }


    public String getItemID(){
	return NODE_ELEMENT + id;
    }

    /**
     * Adds the menu items to the given vector in pre-order (own item, then nested items
     * recursively) and returns that same vector.
     */
    public Vector getNodeList(Vector nodeList){
	nodeList.addElement(nodeView);
	for(int i = 0; i < nestedNodeItems.size(); i++){
	    ActivityNodeItem item = (ActivityNodeItem)nestedNodeItems.elementAt(i);
	    item.getNodeList(nodeList);
	}
	return nodeList;
    }

    /**
     * Comes from the node.
     */
    public Throwable getLastError() {
	return ((ActivityScript)node).getLastError();
    }

    public void clearLastError() {
	((ActivityScript)node).clearLastError();
    }

    /**
     * Both error callbacks forward this item to the handler set by setActivityView; with no
     * handler nothing happens.
     */
    public void parseError(ActivityScript as){
	if(errorHandler instanceof ActivityItemErrorHandler){
	    errorHandler.itemError(this);
	}
    }
    
    public void runError(ActivityScript as){
	if(errorHandler instanceof ActivityItemErrorHandler){
	    errorHandler.itemError(this);
	}
    }

}
