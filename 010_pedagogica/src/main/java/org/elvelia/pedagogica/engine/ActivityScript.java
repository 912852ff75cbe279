package org.elvelia.pedagogica.engine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.elvelia.framework.text.TextContained;
import org.elvelia.framework.util.Named;
import org.elvelia.loader.util.LoaderProperties;
import org.elvelia.pedagogica.script.Script;
import org.elvelia.pedagogica.script.ScriptError;
import org.elvelia.pedagogica.script.ScriptRuntime;

/**
 * Holds the text of one activity script, parses it through a ScriptRuntime chosen by script type,
 * and saves or restores its state and shared string variables through zip archives.
 */
public class ActivityScript implements Runnable, ScriptError, Named
{
	
	public static final int BUFFER_SIZE = 1024;

	public static final String STRINGS = "Strings";
	
	protected String name;
	protected String tryName;
	protected String ext;
	
	protected HashMap scriptGlobals;

	protected Activity parent, root;

	protected LoaderProperties classesProperties;
	
	protected ScriptRuntime runtime;
	protected Script script;
	protected String scriptType;
	protected TextContained scriptText;
	protected String viewText;
	protected File scriptFile;
	protected NodeAccess nodeAccess;
	
	protected ActivityScript prototype;	
	protected String prototypeName;
	
	protected Object synchronizer = new Object();
	
	protected TextSelection textSelection;
	protected Throwable lastError;
	protected ActivityErrorHandler errorHandler;
	
	protected Preprocessor preprocessor;
	
	protected Map stringVariables;

	/**
	 * Default text holder; it never stores null, so getText always has a string to prepend to.
	 */
	class DefaultHolder implements TextContained
	{
		String text = "";
		
		/* (non-Javadoc)
		 * @see org.elvelia.framework.text.TextContained#setText(java.lang.String)
		 */
		public void setText(String text)
		{
			this.text = (text == null) ? "" : text;
		}
		
		/* (non-Javadoc)
		 * @see org.elvelia.framework.text.TextContained#getText()
		 */
		public String getText()
		{
			return text;
		}
	}

	/**
	 * Constructs an activity script.
	 */
	protected ActivityScript()
	{
		this.textSelection = new TextSelection();
		this.preprocessor = Preprocessor.create();
		
		name = "";
		// Text lives in a replaceable holder so an editor component can be plugged in with
		// setScriptTextHolder.
		scriptText = new DefaultHolder();
	}
	
	public void setScriptTextHolder(TextContained holder)
	{
		scriptText = holder;
	}
	
	public void delete() {
		if (script instanceof Script) {
			script = null;
		}
	}
	
	public ActivityScript getPrototype()
	{
		return prototype;
	}
	
	public void setPrototype(ActivityScript prototype)
	{
		this.prototype = prototype;
	}

	public void setPrototypeName(String prototypeName)
	{
		this.prototypeName = prototypeName;
	}

	
	/**
	 * Initializes the script engine by parsing and interpreting the text
	 * and grabbing any required data.
	 * This is called before running the script object.
	 */
	public void initialize()
	{
		// The runtime is looked up once and cached, so a script type changed later has no effect
		// on this instance.
		if (runtime == null) {
			runtime = NodeAccess.getRuntime(getScriptType());
		}
		if (runtime instanceof ScriptRuntime) {

			lastError = null;
			// The selection is reset to 1,1,1,1 so an error position from an earlier parse is not
			// shown against the new text.
			textSelection.setTextSelection(1,1,1,1);
			
			try {
				/**
				 * If a prototype name has been defined
				 * use it to get a prototype for this
				 * activity from the root activity
				 */
				if ( !(prototypeName instanceof String) || prototype != null) { 
				} else {
					setPrototype( root.findPrototypeScript(prototypeName) );
				}
				
				// The parent script is obtained before parsing; getScript initializes the parent
				// first if it has no script yet, so parents are parsed before children.
				Script parentScript = (parent == null) ? null : ((ActivityScript)parent).getScript();
				
				/**
				 * The runtime parses the text
				 * into a script object.
				 */
				script = runtime.parseText( name, getText(), parentScript );
				
				if (classesProperties != null) {
					script.importClasses( classesProperties );
				}
				
				// String variables are set as globals before interpret, so script code can read
				// them while it runs.
				setStringGlobals(getStringVariables());
				
				if (nodeAccess != null) {
					nodeAccess.parseInput(this);
					nodeAccess.addGlobals(script);
				}
				
				script.interpret();

			}
			catch (Throwable t)
			{
				// Any failure, including a null root or a runtime that returned no script,
				// surfaces as a RuntimeException naming this script.
				t.printStackTrace();
				throw new RuntimeException( "Error initializing "+name+": " + t.getMessage() );
			}

		}

	}
	
	public Script getScript()
	{
		// Lazy initialization; if no runtime is found for the type, initialize does nothing and
		// the result stays null.
		if (script == null) initialize();
		return script;
	}
	
	public Object getScriptObject()
	{
		if (script == null) initialize();
		// Throws NullPointerException when initialize could not produce a script.
		return script.getScriptObject();
	}
	
	/* --------------------- Initialisation -------------------------- */
	
	public NodeAccess getNodeAccess()
	{
		return nodeAccess;
	}


	public void setNodeAccess(NodeAccess nodeAccess)
	{
		this.nodeAccess = nodeAccess;
	}		
	
	/**
	 * Obtains the nesting level of this activity.
	 * The level of the root activity is zero,
	 * any children of the root activity have 
	 * level zero etc.
	 * @return the nesting level
	 */
	public int getLevel()
	{
		// Counts steps up to the root; a direct child of the root and the root itself both give 0,
		// a grandchild gives 1.
		int level = 0;
		ActivityScript item = this;
		while (item.parent != item.root && item.parent != null)
		{
			item = item.parent;
			level++;
		}
		
		return level;
	}

	public String getScriptType()
	{
		// The script type is shared across the tree: a non-root script always takes the type of
		// its root.
		if (root != null && root != this) {
			scriptType = ((ActivityScript)root).getScriptType();
		}
		
		if (scriptType == null) {
			scriptType = "ECMA";
		}
		
		return scriptType;
	}
	
	public void setScriptType(String value)
	{
		if (value==null) value = "ECMA";
		
		/**
		 * The type of this script is always
		 * set to the default ECMA.
		 */
		scriptType = "ECMA";
		
		if (root != null && root != this) {
			((ActivityScript)root).setScriptType(value);
		}
	}

	public Activity getParent()
	{
		return parent;
	}

	public Activity getRoot()
	{
		return root;
	}
	
	public void setRoot(Activity activity)
	{
		this.root = activity;
		// Links this script to the root's shared string map, creating it on the root if needed;
		// root must not be null here.
		stringVariables = getStringVariables();
	}

	public ResourceBundle getResourceBundle()
	{
		return root.getResourceBundle();
	}
	
	public String getLocaleString(String key)
	{
		ResourceBundle r = getResourceBundle();
		// A null bundle or null key returns the key itself; a key missing from the bundle throws
		// MissingResourceException.
		if (r != null && key != null) {
			return r.getString(key);
		}
		else {
			return key;
		}
	}
	
	public ActivityVersion getVersion()
	{
		return root.getVersion();
	}

	/* ----------- Various access methods ------------- */

	public void setName(String name)
	{
		// The requested name is remembered even when rejected, so load can still try entries under
		// it.
		tryName = name;
		if (parent instanceof Activity) {
			/**
			 * Sibling scripts may not share a name,
			 * so the current name is kept if it is taken.
			 */
			Activity activity = parent;
			ActivityScript activityScript = activity.findChildActivityScript(name);
			if (activityScript instanceof ActivityScript) {
				name = this.name;
			}
		}
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * Sets the script text.
	 * @param text the text to be set
	 */
	
	public void setText(String text)
	{
		// The text is trimmed and always ends in one newline; null text throws
		// NullPointerException.
		scriptText.setText(text.trim()+"\n");
	}

	/**
	 * Sets the script text and name.
	 * @param name the script name
	 * @param text the script text
	 */
	public void setText(String name, String text)
	{
		setText(text);
		setName(name);
	}

	public String getText()
	{
		/*
		 * The prototype text, if any,
		 * precedes the text of this script.
		 */
		String pText = "";

		if (prototype instanceof ActivityScript) {
			// The prototype's text, followed by a newline, precedes this script's own text; a
			// prototype chain is followed recursively.
			pText = prototype.getText()+"\n";
		}

		return pText+scriptText.getText();
	}

	public void setViewText(String viewText)
	{
		this.viewText = viewText.trim()+"\n";
		if (nodeAccess instanceof NodeAccess) {
			// The view text is also written to the saved state under path+name+".view", and
			// getViewText prefers that copy.
			nodeAccess.setSavedState(getPath()+getName()+".view", this.viewText.getBytes());
		}
	}

	public String getViewText()
	{
		String result = (viewText == null) ? "" : viewText;
		if (nodeAccess instanceof NodeAccess) {
			// Saved state, when present, overrides the field, so a restored archive wins over text
			// set at load time.
			byte[] data = (byte[]) nodeAccess.getSavedState(getPath()+getName()+".view");
			if (data instanceof byte[]) {
				result = new String(data);
			}
		}
		return result;
	}
	
	/**
	 * Returns a string path corresponding to the location
	 * of this script inside the file archive.
	 * @return a String path containing the ancestor names of this script
	 */
	public String getPath()
	{
		ActivityScript item = parent;
		String path = "";
		// Builds ancestor names from the outermost down, e.g. parents "root" then "unit" give
		// "root/unit/". With no parent the script's own name is used, giving "name/".
		for ( ; item instanceof ActivityScript; item = item.parent)
		{
			path = item.getName()+"/" + path;
		}
		if (path.length() == 0) {
			path = getName()+"/";
		}
		return path;
	}
	
	/**
	 * The path and name combined
	 * @return a String consisting of path followed by name
	 */
	public String getPathName() 
	{
		String path = getPath();
		String pathName = path + getName();
		return pathName;
	}
	
	/**
	 * Attempts to load script from a zip file.
	 * For activities the view text is loaded as well.
	 * @param zipFile the zip file
	 * @param useName the name of the entries to be read
	 * @return true if loaded successfully false if not
	 */
	protected boolean load(ZipFile zipFile, String useName)
	{
		InputStream input = null;
		try {
			String path = getPath();
			String entryName = path + useName;
			
			// Reads path+name+".js"; only an Activity also reads a matching ".view" entry. Returns
			// false when the ".js" entry is absent.
			input = openInput(zipFile,entryName+".js");
			if (input!=null) {
				scriptType = "ECMA";
				setText(name, readText(input));
				if (this instanceof Activity) {
					input = openInput(zipFile,entryName+".view");
					if (input!=null) {
						setViewText(readText(input));
					}
				}
			}

		}
		catch (Exception e)
		{
			showError(e);
			return false;
		}
		return input!=null;
	}
	
	public void load(ZipFile zipFile)
	{
		// The classes.properties file is read only while the root has none, and is stored on this
		// instance, not on the root.
		if ( ((ActivityScript)root).classesProperties == null ) {
			
			classesProperties = new LoaderProperties();
			String entryName = "classes/classes.properties";
			InputStream input = openInput(zipFile,entryName);
			if (input!=null) {
				try {
					classesProperties.load(input);
				}
				catch (IOException e) {
					;
				}
			}
		}
		
		// Falls back to the rejected requested name when nothing exists under the current name.
		if (!load(zipFile,getName())) {
			load(zipFile,tryName);
		}
	}
	
	public void writeText(OutputStream output) throws Exception
	{		
		// Writes only this script's own text without the prototype text, and closes the stream.
		output.write(scriptText.getText().getBytes());
		output.close();
	}
		
	/* --------------------- Error handling -------------------------- */
	
	public void setErrorHandler(ActivityErrorHandler handler)
	{
		this.errorHandler = handler;
	}
	
	public TextSelection getTextSelection()
	{
		return textSelection;
	}
	
	public Throwable getLastError()
	{
		return lastError;
	}
	
	public void setLastError(Throwable error)
	{
		lastError = error;
	}
	
	public void clearLastError()
	{
		lastError = null;
	}
	
	/**
	 * Called to handle error during token parsing.
	 * Error position supplied to enable GUI display.
	 * The error and its position are recorded
	 * and the error handler is notified.
	 */
	public void parseError(Throwable t, int beginColumn, int beginLine, int endColumn, int endLine)
	{
		// Positions below 1 are raised to 1 by TextSelection before the handler is told.
		textSelection.setTextSelection(beginColumn, beginLine, endColumn, endLine);
		lastError = t;
		if (errorHandler instanceof ActivityErrorHandler) {
			errorHandler.parseError(this);
		}
	}
	
	/**
	 * Called by runtime framework
	 * to handle error during run.
	 * The error and its position are recorded
	 * and the error handler is notified.
	 */
	public void runError(Throwable t, int beginColumn, int beginLine, int endColumn, int endLine)
	{
		textSelection.setTextSelection(beginColumn, beginLine, endColumn, endLine);	
		lastError = t;
		if (errorHandler instanceof ActivityErrorHandler) {
			errorHandler.runError(this);
		}
	}

	public void showError(Throwable t)
	{
		if (nodeAccess instanceof NodeAccess) {
			nodeAccess.showError(t);
		}
	}

	public void run() 
	{
		if (script instanceof Script) {
		}
	}

	/* ---------------------- Input/output ------------------------ */
	
	
	
	/**
	 * Opens the specified archive entry for reading.
	 */
	public InputStream openInput(ZipFile zipFile,String path)
	{
		InputStream input = null;
		try
		{			
			ZipEntry entry = zipFile.getEntry(path);
			if (entry!=null) {
				input = zipFile.getInputStream(entry);
			}
		}
		catch (Exception e)
		{
			// end of stream is not reported
			if ( !(e instanceof java.io.EOFException) ) {
				System.out.println("ActivityScrpt.openInput: "+e);
			}
		}
		return input;
	}

	public void closeInput(ZipFile zipFile)
	{
		
	}
	
	public byte[] readEntry(ZipFile zipFile, String path)
	{
		try {
			InputStream input = openInput(zipFile,path);
			// Relies on available() covering the whole entry in one read; a missing entry gives
			// null input, caught and returned as null.
			int available = input.available();
			byte[] data = new byte[available];
			input.read(data);
			closeInput(zipFile);
			return data;
		}
		catch (Exception e)
		{
			// end of stream is not reported
			if ( !(e instanceof java.io.EOFException) ) {
				System.out.println(e);
			}
		}
		return null;
	}

	/**
	 * Opens the specified archive entry.
	 * @param path the entry path
	 */
	public OutputStream openOutput(ZipOutputStream zipOut, String path)
	{
		// The zip stream itself is returned; callers must use closeOutput rather than close so
		// later entries can still be written.
		OutputStream output = zipOut;
		try
		{
			ZipEntry entry = new ZipEntry(path);
			zipOut.putNextEntry(entry);
		}
		catch (Exception e)
		{
			// end of stream is not reported
			if ( !(e instanceof java.io.EOFException) ) {
				System.out.println(e);
			}
		}
		return output;
	}

	public void closeOutput(ZipOutputStream zipOut)
	{		
		try
		{
			zipOut.flush();
			zipOut.closeEntry();
		}
		catch (Exception e)
		{
			// end of stream is not reported
			if ( !(e instanceof java.io.EOFException) ) {
				System.out.println(e);
			}
		}
	}

	public void writeEntry(ZipOutputStream zipOut, String path, byte[] data)
	{
		try
		{
			OutputStream output = openOutput(zipOut,path);
			output.write(data);
			output.flush();
			closeOutput(zipOut);
		}
		catch (Exception e)
		{
			// end of stream is not reported
			if ( !(e instanceof java.io.EOFException) ) {
				System.out.println(e);
			}
		}
	}
	
	/**
	 * Gets all the paths for all archive entries.
	 */
	public Iterator getPaths(ZipFile zipFile)
	{
		final Enumeration entries = zipFile.entries();

		Iterator paths = new Iterator() {
			public void remove() {
			}
			public boolean hasNext() {
				return entries.hasMoreElements();
			}
				
			public Object next() {
				ZipEntry entry = (ZipEntry)entries.nextElement();
				// Backslashes are turned into slashes so entry names compare the same across
				// platforms.
				String path = entry.getName().replace('\\','/');
				return path;
			}
		};
		
		return paths;
	}
		
	/**
	 * Reads text from the input stream
	 * in chunks of size declared by member variable BUFFER_SIZE
	 * @param input the input stream
	 * @return the text read from the input
	 */
	 public String readText(InputStream input)
	 {
		 String text = "";
		 byte[] buffer = new byte[BUFFER_SIZE];
		 ByteArrayOutputStream collected = new ByteArrayOutputStream();
		 // Reads until read returns 0 or -1; the bytes are gathered and decoded once with the
		 // platform charset.
		 int count = BUFFER_SIZE;
		 try
		 {
			 for (int total = input.read(buffer,0,count); total > 0; total = input.read(buffer,0,count))
			 {
				 collected.write(buffer,0,total);
			 }
		 }
		 catch (Exception e)
		 {
			 // end of stream is not reported
			 if ( !(e instanceof java.io.EOFException) ) {
				 System.out.println(e);
			 }
		 }
		 text = collected.toString();
		 return text;
	 }
	
	 
	 public Map getStringVariables()
	 {
		  // The string map lives only on the root, so every script in the tree sees and changes
		  // the same variables.
		  if ( ((ActivityScript)root).stringVariables == null) {
			  ((ActivityScript)root).stringVariables = new TreeMap();
		  }

		  return ((ActivityScript)root).stringVariables;
	 }

	 public void saveStringData(ZipOutputStream out)
	 {
		 try {
			 Set strings = stringVariables.keySet();
			 for( Iterator it = strings.iterator(); it.hasNext(); ) {
				String key = (String)it.next();
				String data = (String)stringVariables.get(key);
				byte[] bytes = data.getBytes();
				// Each variable becomes its own entry "Strings/key"; loadStringData strips that
				// prefix back off.
				writeEntry(out, STRINGS+"/"+key, bytes);
			 }
		 }
		 catch (Exception e) {
			 showError(e);
		 }
	 }

	public void setStringGlobals(Map map)
	{
		Set strings = map.keySet();
		for( Iterator it = strings.iterator(); it.hasNext(); ) {
			String key = (String)it.next();
			String value = (String)map.get(key);
			script.setGlobal(key,value);
		}
	}
	
	 public void loadStringData(ZipFile zipFile)
	 {
		 Iterator paths = getPaths(zipFile);
		 while (paths.hasNext()) {
			 String path = (String)paths.next();
			 if (path.startsWith(STRINGS)) {
				 try {
					 // Strips "Strings/" from the entry name, e.g. "Strings/answer" gives key
					 // "answer".
					 String key = path.substring(STRINGS.length()+"/".length(),path.length());
					 InputStream in = openInput(zipFile,path);
					 String value = new String(readText(in));
					 in.close();
					 stringVariables.put(key,value);
				 }
				 catch (Exception e)
				 {
				 }
			 }
		 }
	 }

	 public void loadStringData(Map map)
	 {		 
		 Set paths = map.keySet();
		 for (Iterator it = paths.iterator(); it.hasNext(); )
		 {
			 String path = (String) it.next();
			 if (path.startsWith(STRINGS)) {
				 try {
					 String key = path.substring(STRINGS.length()+"/".length(),path.length());
					 byte[] data = (byte[]) map.get(path);
					 String value = new String(data);
					 stringVariables.put(key,value);
				 }
				 catch (Exception e) {
					 System.out.println("loadStringData(Map varMap): "+e);
				 }
			 }
		 }
	 }

	 public String getStringText(String name) {
		 return (String)stringVariables.get(name);
	 }
		 
	 public void save(OutputStream output)
	 {
		 ZipOutputStream zipOut = new ZipOutputStream(output);
		 
		 saveStringData(zipOut);

		 Set paths = nodeAccess.getStateTable().keySet();
		 for (Iterator it = paths.iterator(); it.hasNext(); )
		 {
			 String path = (String) it.next();
			 // String entries were already written by saveStringData and are skipped to avoid
			 // duplicate zip entries.
			 if (path.startsWith(STRINGS)) continue;
			 byte[] data = (byte[]) nodeAccess.getStateTable().get(path);
			 writeEntry(zipOut, path, data);
		 }

		 try
		 {
			 zipOut.close();
		 }
		 catch (IOException e)
		 {
			 System.out.println("RunActivity.save: "+e);
		 }
	 }

	 public void restore(InputStream input)
	 {		 
		 byte buffer[] = new byte[BUFFER_SIZE];
		 ZipInputStream zipIn = new ZipInputStream(input);
		 ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		 try {
			 ZipEntry entry = zipIn.getNextEntry();
			 while (entry != null) {
				 String path = entry.getName();
				 // Each entry is copied whole into the state table, and the buffer is reset so
				 // entries do not run into each other.
				 int m = zipIn.read(buffer, 0, BUFFER_SIZE);
				 while (m > 0)
				 {
					 bytes.write(buffer, 0, m);
					 m = zipIn.read(buffer, 0, BUFFER_SIZE);
				 }
				 zipIn.closeEntry();
				 nodeAccess.getStateTable().put(path,bytes.toByteArray());
				 bytes.reset();
				 entry = zipIn.getNextEntry();
			 }
			 // String variables are rebuilt from the state table only after every entry has been
			 // read.
			 loadStringData(nodeAccess.getStateTable());
		 } catch (IOException e) {
			 System.out.println("RunActivity.restore: "+e);
		 }
	 }
		 
	 /* ------------------------ Inner classes ----------------------- */


	 public class TextSelection
	 {
		 public int beginColumn;
		 public int beginLine;
		 public int endColumn;
		 public int endLine;

		 public TextSelection()
		 {
			 beginColumn = 1;
			 beginLine = 1;
			 endColumn = 1;
			 endLine = 1;
		 }

		 public TextSelection(int beginColumn, int beginLine, int endColumn, int endLine)
		 {
			 setTextSelection(beginColumn, beginLine, endColumn, endLine);
		 }

		 public void setTextSelection(int beginColumn, int beginLine, int endColumn, int endLine)
		 {
			 // Lines and columns start at 1; lower values are clamped to 1.
			 this.beginColumn = (beginColumn < 1) ? 1 : beginColumn;
			 this.beginLine = (beginLine < 1) ? 1 : beginLine;
			 this.endColumn = (endColumn < 1) ? 1 : endColumn;
			 this.endLine = (endLine < 1) ? 1 : endLine;
		 }
	 }

}
