/*
 * Pairs a drawn diagram arc with an engine ActivityArc, keeping the arc's name, script text and
 * error reports in step with the view. The constructor takes an ID, builds an engine arc under the
 * parent node's activity and registers the view as text-change listener and error handler. Script
 * text lives in a TextBuffer that is handed to the engine arc as its script text holder. The XML
 * save writes only connection attributes, while the zip save and load move the script text.
 * resolveItems later turns a stored prototype name into an item through a lookup table.
 */
package org.elvelia.pedagogica.ui;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.elvelia.pedagogica.engine.Activity;
import org.elvelia.pedagogica.engine.ActivityArc;
import org.elvelia.pedagogica.engine.ActivityErrorHandler;
import org.elvelia.pedagogica.engine.ActivityScript;
import org.elvelia.pedagogica.engine.NodeAccess;
import org.elvelia.swing.map.ArcItem;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ActivityArcItem extends ArcItem implements ActivityItem,
		ActivityErrorHandler,SearchableItem {
	public static final String ARC_ELEMENT = "arc";

	protected static final int RADIUS = 5;
	protected int id;
	protected ActivityArc arc = null;
	protected File file;
	protected String name;
	protected static int arcNumber = 0;
	protected ActivityView activityView;
	protected ActivityItemErrorHandler errorHandler;
	protected ActivityItem prototypeItem;
	protected String prototypeName;
	protected Throwable lastError;
	protected TextBuffer buffer;

	/**
	 * The buffer must exist before setArc, which copies text into it; setName runs while arc is
	 * still null, so it only sets the drawn label, which setArc then copies onto the engine arc.
	 */
	public ActivityArcItem(ActivityNodeItem node, ActivityView view) {
		super(node);
		buffer = new TextBuffer(this);
		bounds = new Rectangle();
		// For example, id 7 yields the item ID "arc7" through getItemID.
		id = ActivityNodeItem.getNextItemNumber();
		setName(getItemID());
		setArrowRatio(3, 5);
		// Only an ActivityNodeItem parent supplies an activity; otherwise no engine arc is made,
		// and the ActivityArc-guarded methods return null or do nothing.
		if (parent instanceof ActivityNodeItem) {
			Activity activity = getParentNode().getNode();
			setArc(new ActivityArc(activity));
		}
		setActivityView(view);
	}

	public void delete() {
		super.delete();
		if (arc instanceof ActivityArc) {
			arc.delete();
		}
	}

	public String getScriptType() {
		if (getArc() instanceof ActivityArc) {
			return ((ActivityArc) getArc()).getScriptType();
		}
		return null;
	}

	public void setScriptType(String scriptType) {
		if (getArc() instanceof ActivityArc) {
			((ActivityArc) getArc()).setScriptType(scriptType);
		}
	}

	public void setParentNode(ActivityNodeItem node) {
	}

	public ActivityNodeItem getParentNode() {
		return (ActivityNodeItem) parent;
	}

	public void setArc(ActivityArc arc) {
		this.arc = arc;
		Activity activity = arc.getParent();
		if (activity instanceof Activity) {
			Vector arcs = activity.getActivityArcs();
			// Because this.arc already holds the new arc, removeElement followed by addElement
			// keeps it in the activity's list exactly once, at the end.
			if (this.arc instanceof ActivityArc) {
				arcs.removeElement(this.arc);
			}
			arcs.addElement(arc);
		}
		arc.setErrorHandler(this);
		arc.setName(super.getName());
		// Seeds the buffer with the engine arc's current text before registering the buffer as
		// that arc's script text holder.
		buffer.setText(arc.getText());
		arc.setScriptTextHolder(buffer);
	}

	public ActivityArc getArc() {
		return arc;
	}

	public ActivityItem getPrototypeItem() {
		return prototypeItem;
	}

	public void setPrototypeItem(ActivityItem prototypeItem) {
		this.prototypeItem = prototypeItem;
	}

	public void setPrototype(String prototypeName) {
		this.prototypeName = prototypeName;
	}

	/**
	 * Runs only when a name was set and no item is linked yet; an unknown name or a
	 * non-ActivityItem entry leaves prototypeItem null, so a later call can retry.
	 */
	public void resolveItems(Hashtable itemTable) {
		if (prototypeName instanceof String && prototypeItem == null) {
			Object prototype = itemTable.get(prototypeName);
			if (prototype instanceof ActivityItem) {
				setPrototypeItem((ActivityItem) prototype);
			}
		}
	}

	public void setActivityView(ActivityView handler) {
		activityView = handler;
		buffer.addPropertyChangeListener(handler);
		setErrorHandler(handler);
	}

	public void setErrorHandler(ActivityItemErrorHandler handler) {
		errorHandler = handler;
	}

	/**
	 * Clears only the matching ends; a node that is both source and sink clears both.
	 */
	public void removeNode(ActivityNodeItem node) {
		if (node == sourceItem) {
			setSourceNode(null);
		}
		if (node == sinkItem) {
			setSinkNode(null);
		}
	}

	/**
	 * Unlike removeNode, this also tells each end node to drop this arc before clearing the
	 * reference.
	 */
	public void removeNodes() {
		if (sourceItem != null) {
			sourceItem.removeArcItem(this);
			sourceItem = null;
		}
		if (sinkItem != null) {
			sinkItem.removeArcItem(this);
			sinkItem = null;
		}
	}

	public boolean isDisconnected() {
		return sourceItem == null || sinkItem == null;
	}

	// implement SearchableItem

	public void search(String target,List foundList,boolean all) {
		buffer.search(target, foundList);
	}
	
	/**
	 * The entry name is the given name plus the script type's extension; a null text is written as
	 * an empty entry rather than skipped.
	 */
	public void save(ZipOutputStream zipOutput, String name) {
		String extension = NodeAccess.getExtension(getScriptType());
		String text = ((ActivityArc) arc).getText();
		if (text == null) {
			text = "";
		}
		// Bytes use the platform default charset.
		name += extension;
		((ActivityArc)arc).writeEntry(zipOutput, name, text.getBytes());
	}

	protected void save(Document document, Node parent) {
		Element element = document.createElement(ARC_ELEMENT);
		element.setAttribute("name", super.getName());
		element.setAttribute("id", getItemID());
		element.setAttribute("script", getScriptType());
		if (prototypeItem instanceof ActivityItem) {
			element.setAttribute("prototype", prototypeItem.getItemID());
		}
		// A connected end is saved as "node" plus the node's ID, a loose end as its x and y point,
		// so each end gets either source or sourcex and sourcey.
		if (sourceItem instanceof ActivityNodeItem) {
			element.setAttribute("source", "node" + sourceItem.getID());
		} else {
			element.setAttribute("sourcex", "" + sourcePoint.x);
			element.setAttribute("sourcey", "" + sourcePoint.y);
		}
		if (sinkItem instanceof ActivityNodeItem) {
			element.setAttribute("sink", "node" + sinkItem.getID());
		} else {
			element.setAttribute("sinkx", "" + sinkPoint.x);
			element.setAttribute("sinky", "" + sinkPoint.y);
		}
		parent.appendChild(element);
	}

	public void load(ZipFile zipFile) {
		String scriptType = getScriptType();
		String extension = NodeAccess.getExtension(scriptType);
		try {
			// The entry path is the source node's path, this arc's name and the extension, e.g.
			// path "p/", name "arc3" and extension ".x" give "p/arc3.x"; any failure, including a
			// source that is not a node, goes to showError.
			String path = ((ActivityNodeItem) sourceItem).getPath() + super.getName() + extension;
			InputStream in = arc.openInput(zipFile,path);
			arc.setText(arc.readText(in));
		} catch (Exception e) {
			arc.showError(e);
		}
	}

	public void saveFile(File file) {
		String scriptName = file.getName();
		try {
			((ActivityArc) arc).writeText(new FileOutputStream(file));
		} catch (Exception e) {
			// Errors opening or writing the file are reported through the engine arc instead of
			// propagating.
			arc.showError(e);
		}
	}

	public void setText(String text) {
		buffer.setText(text);
	}
	
	public TextBuffer getBuffer() {
		return buffer;
	}

	public void setName(String name) {
		if (arc instanceof ActivityArc) {
			arc.setName(name);
			// The label is read back from the engine arc, so any change the arc makes to the name
			// is what gets displayed.
			super.setName(arc.getName());
		} else {
			super.setName(name);
		}
	}

	public Throwable getLastError() {
		return arc.getLastError();
	}

	public void clearLastError() {
		arc.clearLastError();
	}

	// implement ActivityErrorHandler

	public void parseError(ActivityScript script) {
		// Parse and run failures both report the whole item to the handler; the script argument is
		// not used.
		if (errorHandler instanceof ActivityItemErrorHandler) {
			errorHandler.itemError(this);
		}
	}

	public void runError(ActivityScript script) {
		if (errorHandler instanceof ActivityItemErrorHandler) {
			errorHandler.itemError(this);
		}
	}

	// interface ActivityItem

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getItemID() {
		return "arc" + id;
	}

	public String toString() {
		return super.getName();
	}
}
