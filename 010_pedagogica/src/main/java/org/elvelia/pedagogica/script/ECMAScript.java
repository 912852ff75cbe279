package org.elvelia.pedagogica.script;

import java.util.StringTokenizer;

import org.elvelia.loader.IDynamicLoader;
import org.elvelia.loader.factory.DynamicLoaderFactory;
import org.elvelia.loader.factory.URIFactory;
import org.elvelia.loader.util.LoaderProperties;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * An ECMA script on Rhino. Its names live in a scope of its own inside the scope of its parent
 * script, so it sees the globals, functions and imports of its parents. Java classes are found
 * through the dynamic loader. interpret compiles and runs the text; an error goes to the script's
 * ScriptError with its line and column, and is thrown on.
 */
public class ECMAScript implements Script
{
	/**
	 * One loader for all scripts: a class path element added by one script reaches them all.
	 */
	protected static IDynamicLoader classLoader = new DynamicLoaderFactory().getDefaultDynamicLoader();

	protected String name;
	protected String text;
	protected Scriptable scope;
	protected ScriptError scriptError;

	public ECMAScript(String name, String text, ECMAScript parent)
	{
		this.name = name;
		this.text = text;
		// Rhino needs a Context entered on the current thread; every enter here is paired with an
		// exit in finally.
		Context context = enter();
		try {
			if (parent == null) {
				// The root scope is an ImporterTopLevel, which provides importPackage and
				// importClass.
				scope = new ImporterTopLevel(context);
			} else {
				// Names this script defines stay in its own object; names it lacks are looked up
				// through the parent's scope.
				scope = context.newObject(parent.scope);
				scope.setParentScope(parent.scope);
			}
		} finally {
			Context.exit();
		}
	}

	protected Context enter()
	{
		Context context = Context.enter();
		// Java classes named by scripts are resolved through the shared dynamic loader.
		context.setApplicationClassLoader((ClassLoader) classLoader);
		return context;
	}

	public void setScriptError(ScriptError scriptError)
	{
		this.scriptError = scriptError;
	}

	/**
	 * Adds the class path elements to the dynamic loader and imports the packages and classes
	 * (";"-separated lists).
	 */
	public void importClasses(LoaderProperties classesProperties)
	{
		// A missing property gives an empty list; each element is trimmed.
		StringTokenizer paths = new StringTokenizer(classesProperties.getProperty("class.path", ""), ";");
		while (paths.hasMoreTokens()) {
			classLoader.addClassPathElement(URIFactory.create(paths.nextToken().trim()));
		}
		Context context = enter();
		try {
			importNames(context, "importPackage", classesProperties.getProperty("imported.packages", ""));
			importNames(context, "importClass", classesProperties.getProperty("imported.classes", ""));
		} finally {
			Context.exit();
		}
	}

	protected void importNames(Context context, String function, String names)
	{
		// Looked up in the root script's top-level scope, where ImporterTopLevel defines it.
		Function importer = (Function) ScriptableObject.getProperty(ScriptableObject.getTopLevelScope(scope), function);
		StringTokenizer tokens = new StringTokenizer(names, ";");
		while (tokens.hasMoreTokens()) {
			// Each dotted name is walked from Packages one part at a time, e.g. "java.util" gives
			// Packages.java, then its util.
			Object value = ScriptableObject.getProperty(ScriptableObject.getTopLevelScope(scope), "Packages");
			StringTokenizer parts = new StringTokenizer(tokens.nextToken().trim(), ".");
			while (parts.hasMoreTokens()) {
				value = ScriptableObject.getProperty((Scriptable) value, parts.nextToken());
			}
			importer.call(context, scope, scope, new Object[] {value});
		}
	}

	public void setGlobal(String name, String value)
	{
		// Only entering matters here; the returned context is not needed.
		enter();
		try {
			ScriptableObject.putProperty(scope, name, value);
		} finally {
			Context.exit();
		}
	}

	public void interpret()
	{
		Context context = enter();
		try {
			org.mozilla.javascript.Script compiled;
			try {
				// Lines count from 1 under the script's name, so errors point into this script's
				// text.
				compiled = context.compileString(text, name, 1, null);
			} catch (EvaluatorException e) {
				if (scriptError != null) {
					// Column and line go in as both the start and the end of the error.
					scriptError.parseError(e, e.columnNumber(), e.lineNumber(), e.columnNumber(), e.lineNumber());
				}
				// Thrown on after the report; without a ScriptError the exception only propagates.
				throw e;
			}
			try {
				compiled.exec(context, scope);
			} catch (RhinoException e) {
				if (scriptError != null) {
					scriptError.runError(e, e.columnNumber(), e.lineNumber(), e.columnNumber(), e.lineNumber());
				}
				throw e;
			}
		} finally {
			Context.exit();
		}
	}

	public Object getScriptObject()
	{
		// The script's scope serves as its script object.
		return scope;
	}
}
