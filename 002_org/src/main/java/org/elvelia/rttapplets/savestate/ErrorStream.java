/*
 * Collects everything written to it, whether bytes or strings, into one in-memory text buffer that
 * toString returns and clear empties. DataServer prints its failure messages and stack traces into
 * it so callers can show them later.
 */
package org.elvelia.rttapplets.savestate;

import java.io.OutputStream;

public class ErrorStream extends OutputStream {

	StringBuffer errorString;

	public ErrorStream() {
		super();
		errorString = new StringBuffer();
	}

	byte[] bytes = new byte[1];

	public void write(int b) {
		// The one-element array is reused on every call, and each byte is decoded on its own with
		// the platform default charset.
		bytes[0] = (byte)b;
		errorString.append(new String(bytes));
	}

	public void write(byte[] b) {
		errorString.append(new String(b));
	}

	public void write(byte[] b, int off, int len) {
		errorString.append(new String(b, off, len));
	}

	public void print(String s) {
		errorString.append(s);
	}

	public void println(String s) {
		errorString.append(s);
		errorString.append("\n");
	}

	public void clear() {
		errorString.delete(0, errorString.length());
	}

	public String toString() {
		return errorString.toString();
	}

}
