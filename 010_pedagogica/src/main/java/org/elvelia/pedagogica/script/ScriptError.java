package org.elvelia.pedagogica.script;

/**
 * Receives the errors of a script with their position in its text.
 */
public interface ScriptError
{
	/**
	 * Positions are given column before line, for both the beginning and the end of the failing
	 * text.
	 */
	public void parseError(Throwable t, int beginColumn, int beginLine, int endColumn, int endLine);

	public void runError(Throwable t, int beginColumn, int beginLine, int endColumn, int endLine);
}
