package org.elvelia.pedagogica.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.JScrollPane;
import javax.swing.RootPaneContainer;
import javax.xml.parsers.DocumentBuilderFactory;

import org.elvelia.framework.domain.DomainView;
import org.elvelia.loader.IDynamicLoader;
import org.elvelia.loader.ILauncher;
import org.elvelia.loader.factory.DynamicLoaderFactory;
import org.elvelia.loader.factory.LauncherFactory;
import org.elvelia.loader.factory.URIFactory;
import org.elvelia.loader.util.DynamicObject;
import org.elvelia.pedagogica.engine.Activity;
import org.elvelia.pedagogica.engine.ActivityArc;
import org.elvelia.pedagogica.engine.ActivityErrorHandler;
import org.elvelia.pedagogica.engine.ActivityNode;
import org.elvelia.pedagogica.engine.ActivityScript;
import org.elvelia.pedagogica.engine.NodeAccess;
import org.elvelia.pedagogica.script.ECMARuntime;
import org.elvelia.pedagogica.script.ECMAScript;
import org.elvelia.pedagogica.script.Script;
import org.elvelia.swing.ViewEditor;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;

/**
 * The activity player: loads an activity archive, restores its saved state, initializes the
 * scripts of the start node (the first child of the activity) parent first, and shows the node's
 * view as a frame of the class the view names holding the components its placements name. The
 * control window (ActivityEditControl) starts it, switches between Run and Edit mode, and saves
 * and loads the state. The editor keeps one, so making it costs nothing.
 */
public class RunActivity extends NodeAccess
	implements Runnable, ActivityErrorHandler
{
	public static final String ACTIVITY_ENTRY = "activity.xml";
	public static final String SAVE_ENTRY = "Resources/save.jar";
	public static final String DEFAULT_VIEW_CLASS = "org.elvelia.pedagogica.ui.ActivityFrame";

	/**
	 * Static so that main can use them before any instance exists.
	 */
	protected static ILauncher launcher = new LauncherFactory().getDefaultLauncher();
	protected static IDynamicLoader classLoader = new DynamicLoaderFactory().getDefaultDynamicLoader();

	static {
		// Registers the ECMA runtime when the class loads, before any script is parsed.
		NodeAccess.setRuntime("ECMA", new ECMARuntime());
	}

	protected File activityFile;
	protected ActivityScript startNode;
	protected ActivityEditControl control;
	protected ViewEditor viewEditor = new ViewEditor();
	protected ConfirmQuit confirmQuit;

	/** node to its frame */
	protected Hashtable frameTable = new Hashtable();
	/** component name (and internal name) to the component */
	protected Hashtable componentTable = new Hashtable();
	/** the node and the frame pane of the view being parsed */
	protected ActivityNode viewNode;
	protected Container viewPane;
	/** the script whose view was parsed last, whose script is interpreted next */
	protected ActivityScript parsedScript;

	public RunActivity()
	{
	}

	/**
	 * Loads the activity and shows the control window, which restores the state and starts it.
	 */
	public void start(File file) throws Exception
	{
		activityFile = file;
		activity = loadActivity(file);
		activity.setActivityContainer(file.getPath());
		startNode = activity;
		// An activity with no child nodes starts at the activity itself.
		if (activity.getActivityNodes().size() > 0) {
			startNode = (ActivityScript) activity.getActivityNodes().elementAt(0);
		}
		control = new ActivityEditControl(this);
		confirmQuit = new ConfirmQuit(control);
		control.setVisible(true);
		control.setStartThread(new Thread(this));
	}

	/**
	 * Reads the tree of nodes and arcs from activity.xml, then the scripts, views and string
	 * variables from their entries.
	 */
	protected Activity loadActivity(File file) throws Exception
	{
		ZipFile zipFile = new ZipFile(file);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With external entities turned off, activity.xml cannot pull in content from outside
			// the archive.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Element root = factory.newDocumentBuilder().parse(
				zipFile.getInputStream(zipFile.getEntry(ACTIVITY_ENTRY))).getDocumentElement();
			Hashtable items = new Hashtable();
			Activity rootActivity = (Activity) createScript(root, null, items);
			// getElementsByTagName("*") returns every descendant but not the root, so the root is
			// resolved on its own.
			NodeList elements = root.getElementsByTagName("*");
			// Links are resolved only after the whole tree exists, so an id may refer to an
			// element that comes later.
			resolveItems(root, items);
			for (int i = 0; i < elements.getLength(); i++) {
				resolveItems((Element) elements.item(i), items);
			}
			// Scripts, views and string variables are read after the structure and links are in
			// place.
			rootActivity.load(zipFile);
			rootActivity.loadStringData(zipFile);
			return rootActivity;
		} finally {
			zipFile.close();
		}
	}

	protected ActivityScript createScript(Element element, Activity parent, Hashtable items)
	{
		ActivityScript script;
		// An arc element becomes an ActivityArc; the root and every node element become an
		// Activity.
		if (element.getTagName().equalsIgnoreCase("arc")) {
			script = new ActivityArc(parent);
		} else {
			script = new Activity(parent);
		}
		script.setName(element.getAttribute("name"));
		script.setNodeAccess(this);
		script.setErrorHandler(this);
		// If two elements share an id, the later one replaces the earlier one in the table.
		items.put(element.getAttribute("id"), script);
		if (script instanceof ActivityArc) {
			parent.getActivityArcs().addElement(script);
			return script;
		}
		if (parent != null) {
			parent.getActivityNodes().addElement(script);
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Only node and arc children count, in any letter case; other children are ignored.
			if (child instanceof Element && (((Element) child).getTagName().equalsIgnoreCase("node")
				|| ((Element) child).getTagName().equalsIgnoreCase("arc"))) {
				createScript((Element) child, (Activity) script, items);
			}
		}
		return script;
	}

	/**
	 * Joins the prototype and the view parent that an item names by id.
	 */
	protected void resolveItems(Element element, Hashtable items)
	{
		Object script = items.get(element.getAttribute("id"));
		Object prototype = items.get(element.getAttribute("prototype"));
		Object viewParent = items.get(element.getAttribute("viewparent"));
		// The instanceof checks skip ids that name no item, and the view parent must be a node,
		// not an arc.
		if (script instanceof ActivityScript && prototype instanceof ActivityScript) {
			((ActivityScript) script).setPrototype((ActivityScript) prototype);
		}
		if (script instanceof Activity && viewParent instanceof Activity) {
			((Activity) script).setViewParent((Activity) viewParent);
		}
	}

	/**
	 * The start thread: initializes the start node's scripts (and so its view) and shows its
	 * frame, then gives the node to the control window for editing.
	 */
	public void run()
	{
		try {
			// Errors are reported through parseError or runError. The frame is shown and the
			// control gets the node anyway.
			startNode.getScript();
		} catch (RuntimeException e) {
			// already reported through parseError or runError
		}
		// A frame exists only if the start node's scripts created a view.
		Frame frame = (Frame) frameTable.get(startNode);
		if (frame != null) {
			frame.setVisible(true);
		}
		control.setNode(startNode);
		control.setEditor(viewEditor);
	}

	public boolean parseInput(ActivityScript script)
	{
		// Remembered so that addGlobals can send this script's errors to it.
		parsedScript = script;
		return super.parseInput(script);
	}

	/**
	 * Errors of the script go to the activity script that it was parsed for.
	 */
	public void addGlobals(Script script)
	{
		if (script instanceof ECMAScript) {
			((ECMAScript) script).setScriptError(parsedScript);
		}
	}

	public void parseError(ActivityScript script)
	{
		reportError("Parse error", script);
	}

	public void runError(ActivityScript script)
	{
		reportError("Run error", script);
	}

	protected void reportError(String kind, ActivityScript script)
	{
		System.out.println(kind + " in " + script.getPathName() + " at line " +
			script.getTextSelection().beginLine + ", column " +
			script.getTextSelection().beginColumn + ": " + script.getLastError().getMessage());
	}

	/**
	 * A frame of the class the view names, made once per node.
	 */
	public Object createView(Attributes atts, ActivityNode node)
	{
		// One frame per node; a repeated view reuses it but sets its layout, title and bounds
		// again.
		Frame frame = (Frame) frameTable.get(node);
		if (frame == null) {
			String className = atts.getValue("class");
			DynamicObject object = new DynamicObject();
			object.setInstanceClass((ClassLoader) classLoader,
				(className == null || className.length() == 0) ? DEFAULT_VIEW_CLASS : className);
			frame = (Frame) object.getInstance();
			if (frame == null) {
				// When the named class gives no instance, an ActivityFrame is used.
				frame = new ActivityFrame();
			}
			if (frame instanceof DomainView) {
				((DomainView) frame).setDomainActivityOwner(activity);
			}
			frameTable.put(node, frame);
			// The node's component-to-placement table is created together with its frame.
			nodeTable.put(node, new Hashtable());
		}
		viewNode = node;
		viewPane = (frame instanceof RootPaneContainer) ? ((RootPaneContainer) frame).getContentPane() : frame;
		// With a null layout, placements keep exactly the bounds they are given.
		viewPane.setLayout(null);
		frame.setTitle(atts.getValue("title"));
		// A missing or non-numeric bound throws NumberFormatException.
		frame.setBounds(Integer.parseInt(atts.getValue("x")), Integer.parseInt(atts.getValue("y")),
			Integer.parseInt(atts.getValue("width")), Integer.parseInt(atts.getValue("height")));
		return frame;
	}

	/**
	 * An instance of the component's class, made through the dynamic loader once per name.
	 */
	public Object createComponent(Attributes atts)
	{
		String name = atts.getValue("name");
		// Components are shared across views by name, so the same name gets the same instance.
		Component component = (Component) componentTable.get(name);
		if (component == null) {
			DynamicObject object = new DynamicObject();
			object.setInstanceClass((ClassLoader) classLoader, atts.getValue("class"));
			component = (Component) object.getInstance();
			if (component == null) {
				// With no instance, nothing is stored, and a placement naming this component is
				// skipped.
				return null;
			}
			if ("true".equalsIgnoreCase(atts.getValue("scrollable"))) {
				// The tables then hold the scroll pane, so placement bounds and state apply to the
				// pane, not the wrapped component.
				component = new JScrollPane(component);
			}
			component.setName(name);
			componentTable.put(name, component);
			// Also stored under the internal name, so a placement still finds it after a rename.
			if (atts.getValue("internal") != null) {
				componentTable.put(atts.getValue("internal"), component);
			}
		}
		return component;
	}

	/**
	 * Puts the named component into the frame of the view at the placement's bounds.
	 */
	public Object createPlacement(Attributes atts)
	{
		// Looks up the display name first, then the internal name.
		Object component = componentTable.get(atts.getValue("component"));
		if (component == null && atts.getValue("internal") != null) {
			component = componentTable.get(atts.getValue("internal"));
		}
		if (component == null) {
			return null;
		}
		RunTimePlacement placement = new RunTimePlacement();
		placement.getRect().setBounds(Integer.parseInt(atts.getValue("x")), Integer.parseInt(atts.getValue("y")),
			Integer.parseInt(atts.getValue("width")), Integer.parseInt(atts.getValue("height")));
		((Component) component).setBounds(placement.getRect());
		// Adds the component to the view parsed last, so createView must run before the placements
		// of its view.
		viewPane.add((Component) component);
		((Hashtable) nodeTable.get(viewNode)).put(component, placement);
		return placement;
	}

	/**
	 * Sets the bean properties (name to value text) of the placement's component.
	 */
	public void managePlacementState(Object placement, Object state)
	{
		// Finds the component by searching for the placement among the values.
		Hashtable placements = (Hashtable) nodeTable.get(viewNode);
		for (Enumeration e = placements.keys(); e.hasMoreElements(); ) {
			Object component = e.nextElement();
			if (placements.get(component) == placement) {
				try {
					BeanInfo info = Introspector.getBeanInfo(component.getClass());
					PropertyDescriptor[] properties = info.getPropertyDescriptors();
					for (int i = 0; i < properties.length; i++) {
						// The state must be a Map of property names to value texts; names with no
						// entry are left unchanged.
						String value = (String) ((Map) state).get(properties[i].getName());
						if (value != null && properties[i].getWriteMethod() != null) {
							// A property type with no editor ends in showError, like any other
							// failure here.
							PropertyEditor editor = PropertyEditorManager.findEditor(properties[i].getPropertyType());
							editor.setAsText(value);
							properties[i].getWriteMethod().invoke(component, new Object[] {editor.getValue()});
						}
					}
				} catch (Exception ex) {
					showError(ex);
				}
			}
		}
	}

	public void closeEverything()
	{
		for (Enumeration e = frameTable.elements(); e.hasMoreElements(); ) {
			((Frame) e.nextElement()).dispose();
		}
		viewEditor.setEditing(false);
		if (control != null) {
			control.dispose();
		}
	}

	/**
	 * A modified activity asks whether to save first; true when it may end.
	 */
	public boolean quit(boolean cancelEnabled)
	{
		// An unmodified activity ends at once. Saving ends it only if the save succeeds, and any
		// choice other than SAVE_QUIT or ONLY_QUIT keeps it running.
		if (!isModified()) {
			return true;
		}
		int choice = confirmQuit.showDialog(cancelEnabled);
		if (choice == ConfirmQuit.SAVE_QUIT) {
			return control.save();
		}
		return choice == ConfirmQuit.ONLY_QUIT;
	}

	public boolean isAuthoringMode()
	{
		// The player always reports that it is not in authoring mode.
		return false;
	}

	public File getActivityFile()
	{
		return activityFile;
	}

	public void setSavedState(String key, byte[] data)
	{
		stateTable.put(key, data);
	}

	public byte[] getSavedState(String key)
	{
		return (byte[]) stateTable.get(key);
	}

	/**
	 * Starts from the state the activity was loaded with.
	 */
	public void restoreInternal()
	{
		stateTable.clear();
	}

	/**
	 * Restores the state saved inside the activity archive, if any.
	 */
	public void restore()
	{
		try {
			// The activity archive itself may hold a saved state under SAVE_ENTRY.
			FileInputStream input = new FileInputStream(activityFile);
			restore(input);
			input.close();
		} catch (IOException e) {
			showError(e);
		}
	}

	/**
	 * The state: string variables and state table, as a zip.
	 */
	public void save(OutputStream output)
	{
		activity.save(output);
	}

	/**
	 * Reads the state from the Resources/save.jar entry of a saved activity archive.
	 */
	public void restore(InputStream input)
	{
		try {
			ZipInputStream zipIn = new ZipInputStream(input);
			// Stops at the first SAVE_ENTRY; without one, the state stays as it was.
			for (ZipEntry entry = zipIn.getNextEntry(); entry != null; entry = zipIn.getNextEntry()) {
				if (entry.getName().equals(SAVE_ENTRY)) {
					activity.restore(zipIn);
					return;
				}
			}
		} catch (IOException e) {
			showError(e);
		}
	}

	public Element serializeAsElement(org.w3c.dom.Document document)
	{
		return null;
	}

	public Object restoreFromElement(Element element)
	{
		return null;
	}

	/**
	 * "-start path": the activity archive, found through the loader cache like the editor's.
	 */
	public static void main(String[] args) throws Exception
	{
		List argList = Arrays.asList(args);

		// Reads the code base from the arguments first, so the cache lookup below can use it.
		launcher.getCodeBaseFromArguments(argList, classLoader);
		if (!argList.contains("-start")) {
			System.out.println("Usage: RunActivity [-codebase URL] -start activity.jar");
			return;
		}
		String activityPath = (String) argList.get(argList.indexOf("-start") + 1);
		File file = new File(activityPath);
		// An absolute path becomes a file URI; any other path is used as given.
		URI uri = file.isAbsolute() ? URIFactory.create(file, true) : URIFactory.create(activityPath, true);
		File cacheFile = classLoader.getCache().getCacheFile(uri);
		// A null result means the archive is not in the loader cache.
		if (cacheFile == null) {
			System.out.println("RunActivity: cannot find " + activityPath);
			return;
		}
		new RunActivity().start(cacheFile);
	}
}
