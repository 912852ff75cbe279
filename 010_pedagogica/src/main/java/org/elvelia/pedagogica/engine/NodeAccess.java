package org.elvelia.pedagogica.engine;

import java.io.File;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.elvelia.framework.domain.DomainPersistentElement;
import org.elvelia.pedagogica.script.Script;
import org.elvelia.pedagogica.script.ScriptRuntime;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Access of the scripts to the views of the activity nodes: the registry of script runtimes,
 * the reader of a node's view XML, which hands each element to the subclass's create methods,
 * the components, the state table (archive path to bytes) and the node table.
 */
public abstract class NodeAccess implements DomainPersistentElement
{
	/** script type to its ScriptRuntime */
	protected static Hashtable runtimes = new Hashtable();

	/** the components the views place */
	protected Vector components = new Vector();
	/** set while a view is parsed */
	protected boolean loadingView = false;
	/** set while the view of the view parent is parsed */
	protected boolean parseInheriting = false;
	/** the placement being parsed */
	protected Object placement;
	protected Map stateTable = new Hashtable();
	protected Map nodeTable = new Hashtable();
	protected boolean modified = false;
	protected Activity activity;

	/**
	 * The runtime of the script type, or null when none is registered for it.
	 */
	public static ScriptRuntime getRuntime(String type)
	{
		// A null type gives null without a lookup, since Hashtable.get rejects a null key.
		return (type == null) ? null : (ScriptRuntime) runtimes.get(type);
	}

	public static void setRuntime(String type, ScriptRuntime runtime)
	{
		// Hashtable rejects a null type or runtime with a NullPointerException.
		runtimes.put(type, runtime);
	}

	/**
	 * ECMA is the only script type that is stored (ActivityScript.setScriptType).
	 */
	public static String getExtension(String type)
	{
		// The type is not looked at; every type gets ".js".
		return ".js";
	}

	public abstract Object createView(Attributes atts, ActivityNode node);

	public abstract Object createComponent(Attributes atts);

	public abstract Object createPlacement(Attributes atts);

	public abstract void managePlacementState(Object placement, Object state);

	public abstract void closeEverything();

	public abstract boolean isAuthoringMode();

	public abstract File getActivityFile();

	public abstract void setSavedState(String key, byte[] data);

	public abstract byte[] getSavedState(String key);

	/**
	 * Reads the view of the node, after the view of its view parent. False when the view text
	 * cannot be read.
	 */
	public boolean parseInput(ActivityScript script)
	{
		// Only nodes have views; any other script counts as read.
		if (!(script instanceof ActivityNode)) {
			return true;
		}
		ActivityNode node = (ActivityNode) script;
		// Kept so a parse nested in another puts the flag back as it found it.
		boolean inheriting = parseInheriting;
		loadingView = true;
		try {
			if (node instanceof Activity && ((Activity) node).getViewParent() != null) {
				// The view parent's view is read first, so the node's own elements follow it; only
				// one level is read, since the view parent's own view parent is not.
				parseInheriting = true;
				parseView(((Activity) node).getViewParent().getViewText(), node);
				parseInheriting = inheriting;
			}
			parseView(node.getViewText(), node);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both flags are reset whether or not the parse failed.
			loadingView = false;
			parseInheriting = inheriting;
		}
	}

	protected void parseView(String viewText, ActivityNode node) throws Exception
	{
		// Null or blank text creates nothing and counts as read.
		if (viewText == null || viewText.trim().length() == 0) {
			return;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External general and parameter entities are not read; a parser that lacks either feature
		// throws, and parseInput then gives false.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Element view = factory.newDocumentBuilder().parse(new InputSource(new StringReader(viewText))).getDocumentElement();
		// The root element gives the view, whatever its tag name.
		createView(getAttributes(view), node);
		NodeList children = view.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Only direct children count, text and comments are skipped, and tag names are
			// compared ignoring case.
			if (children.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element element = (Element) children.item(i);
			if (element.getTagName().equalsIgnoreCase("component")) {
				createComponent(getAttributes(element));
			} else if (element.getTagName().equalsIgnoreCase("placement")) {
				// The field holds the last placement parsed.
				placement = createPlacement(getAttributes(element));
				// getElementsByTagName searches all descendants and matches case; only the first
				// componentstate is used, and only for a non-null placement.
				NodeList states = element.getElementsByTagName("componentstate");
				if (placement != null && states.getLength() > 0) {
					managePlacementState(placement, getComponentState((Element) states.item(0)));
				}
			}
		}
	}

	protected Attributes getAttributes(Element element)
	{
		AttributesImpl atts = new AttributesImpl();
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			Node att = map.item(i);
			// Every attribute gets an empty namespace, type CDATA, and its DOM name as both local
			// and qualified name.
			atts.addAttribute("", att.getNodeName(), att.getNodeName(), "CDATA", att.getNodeValue());
		}
		return atts;
	}

	/**
	 * property name to the text of its value element
	 */
	protected Hashtable getComponentState(Element state)
	{
		Hashtable table = new Hashtable();
		// Nested property elements count too; a property without a value element is skipped, and a
		// repeated name keeps the last value.
		NodeList properties = state.getElementsByTagName("property");
		for (int i = 0; i < properties.getLength(); i++) {
			Element property = (Element) properties.item(i);
			NodeList values = property.getElementsByTagName("value");
			if (values.getLength() > 0) {
				table.put(property.getAttribute("name"), values.item(0).getTextContent().trim());
			}
		}
		return table;
	}

	/**
	 * The component whose display name (toString) is the given one, or null.
	 */
	public Object findComponent(String displayName)
	{
		for (int i = 0; i < components.size(); i++) {
			Object component = components.elementAt(i);
			// The first component whose toString matches wins.
			if (component.toString().equals(displayName)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * Forgets the components and the saved state of the last activity.
	 */
	public void reset()
	{
		// The registered runtimes and the modified flag are kept.
		components.removeAllElements();
		stateTable.clear();
		nodeTable.clear();
	}

	/**
	 * Globals a node access offers to the scripts besides the string variables; none here.
	 */
	public void addGlobals(Script script)
	{
	}

	public void showError(Throwable t)
	{
		t.printStackTrace();
	}

	public Map getStateTable()
	{
		return stateTable;
	}

	public Map getNodeTable()
	{
		return nodeTable;
	}

	public Activity getActivity()
	{
		return activity;
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	/**
	 * Ends the activity; true when it may end.
	 */
	public boolean quit(boolean save)
	{
		// The save flag is not looked at; everything is closed and the end is always allowed.
		closeEverything();
		return true;
	}

	public void restore()
	{
		restoreInternal();
	}

	public void restoreInternal()
	{
	}
}
