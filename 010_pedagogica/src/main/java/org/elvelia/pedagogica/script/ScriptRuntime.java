package org.elvelia.pedagogica.script;

/**
 * Parses script texts of one script type; a script sees the names of its parent script.
 */
public interface ScriptRuntime
{
	/**
	 * Parses text into a Script of this runtime's type; the new script sees the names of parent.
	 */
	public Script parseText(String name, String text, Script parent);
}
