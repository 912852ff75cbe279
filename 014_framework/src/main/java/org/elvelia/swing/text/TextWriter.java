package org.elvelia.swing.text;

import java.io.Writer;

import javax.swing.JTextArea;

/**
 * A writer that appends what is written to a text area.
 */
public class TextWriter extends Writer
{
	protected JTextArea textArea;

	public TextWriter(JTextArea textArea)
	{
		this.textArea = textArea;
	}

	public void write(char[] buffer, int offset, int length)
	{
		// Each write appends at once, so nothing is buffered for flush or close.
		textArea.append(new String(buffer, offset, length));
	}

	public void flush()
	{
	}

	public void close()
	{
	}
}
