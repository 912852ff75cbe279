package org.elvelia.pedagogica.script;

/**
 * The runtime of ECMA scripts (JavaScript, on Rhino).
 */
public class ECMARuntime implements ScriptRuntime
{
	public Script parseText(String name, String text, Script parent)
	{
		// The parent must be null or an ECMAScript; any other Script fails the cast.
		return new ECMAScript(name, text, (ECMAScript) parent);
	}
}
