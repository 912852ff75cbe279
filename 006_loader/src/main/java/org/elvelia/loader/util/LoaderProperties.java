/*
 * Keeps string properties in a Properties table and reads and writes them in its own line format.
 * Each entry is written as one key=value line, with whitespace and backslashes escaped by a
 * backslash, '=' written as \e and '#' as \o, so each line splits into exactly two parts on '='
 * and holds no comment marker. restore joins lines ending in a backslash, drops text after '#',
 * converts unicode and control escapes, then undoes the escaping that save applied.
 */
package org.elvelia.loader.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class LoaderProperties extends Properties
{
	private static final long serialVersionUID = 1L;

	/**
	 * When true, save(Writer) closes the writer after flushing; the no-argument and File
	 * constructors leave it false.
	 */
	protected boolean doClose = false;
	
	public LoaderProperties()
	{
		super();
	}

	public LoaderProperties(boolean closeSave)
	{
		doClose = closeSave;
	}

	public LoaderProperties(File f)
		throws IOException
	{
		super();
		load(f);
	}	
		
	public void setDoClose(boolean b)
	{
		doClose = b;
	}
	
	public void addProperty(String name, String val)
	{
		setProperty(name, val);
	}

	/**
	 * A null name or value fails the instanceof test, so nothing is stored and null is returned.
	 */
	public Object setProperty(String name, String val)
	{
		if ((name instanceof String) && (val instanceof String))
			return put(name.intern(), val);
		return null;
	}
	
	public void removeProperty(String name)
	{
		remove(name.intern());
	}
		
	public String getProperty(String name, String defaultValue)
	{
		String val = (String)get(name.intern());
		return (val==null)?(defaultValue):(val);
	}

	/**
	 * Missing keys yield an empty string, not null.
	 */
	public String getProperty(String name)
	{
		return getProperty(name, "");
	}

	/**
	 * Example: "a b=c#" becomes a\ b\ec\o. A newline inside a value becomes a backslash followed
	 * by the newline, so the written line ends in a backslash and restore joins it with the next
	 * line.
	 */
	public static String escapeWhitespace(String in)
	{
		StringBuffer out = new StringBuffer();
		for (int i=0; i<in.length();i++)
		{
			char c = in.charAt(i);
			if ((Character.isWhitespace(c)) || (c == '\\'))
			{
				out.append('\\');
				out.append(c);
			}
			else
			if (c == '=')
			{
				out.append('\\');
				out.append('e');
			}
			else
			if (c == '#')
			{
				out.append('\\');
				out.append('o');
			}
			else
				out.append(c);
		}
		return out.toString();
	}
	
	/**
	 * Reverses escapeWhitespace: a backslash before any other character is dropped and that
	 * character is kept on the next pass, so backslash-newline yields a newline. A lone trailing
	 * backslash becomes a newline.
	 */
	public static String stripEscape(String in)
	{
		StringBuffer out = new StringBuffer();
		int len = in.length();
		for (int i=0; i<len;i++)
		{
			char c = in.charAt(i);
			if (c == '\\')
			{
				if (i < len-1)
				{
					if (in.charAt(i+1) == '\\')
					{
						out.append(c);
						i++;
					}
					else
					if (in.charAt(i+1) == 'e')
					{
						out.append('=');
						i++;
					}
					else
					if (in.charAt(i+1) == 'o')
					{
						out.append('#');
						i++;
					}
				}
				else
					out.append('\n');	// end of word!
			}
			else
				out.append(c);
		}
		return out.toString();
	}
	
    private static String convertUnicodeData(String data)
    {
		if(data == null)
			return data;

		char aChar;
		int len = data.length();
		int i = 0;
		StringBuffer outBuffer = new StringBuffer();
		while (i < len)
		{
			aChar = data.charAt(i++);
			if ((aChar == '\\') && (i < len))
			{
				aChar = data.charAt(i++);
				if (aChar == 'u')
				{
				// Read the xxxx
				int value = 0;
				for (int j=0; j<4; j++)
				{
					aChar = data.charAt(i++);
					if ((aChar >= '0') && (aChar <= '9'))
						value = (value << 4) + aChar - '0';
					else
					if ((aChar >= 'a') && (aChar <= 'f'))
						value = (value << 4) + 10 + aChar - 'a';
					else
					if ((aChar >= 'A') && (aChar <= 'F'))
						value = (value << 4) + 10 + aChar - 'A';
					else
						throw new IllegalArgumentException("Bad Unicode character.");
				}
				outBuffer.append((char)value);
				continue;
			}
			else
			if (aChar == 'r')
				aChar = '\r';
			else
			if (aChar == 'n')
				aChar = '\n';
			else
			if (aChar == 'f')
				aChar = '\f';
			else
			if (aChar == 't')
				aChar = '\t';
			else
				outBuffer.append('\\');	// stripEscape reads the other escapes
			}
			outBuffer.append(aChar);
		}
		return outBuffer.toString();
    }
	
	/**
	 * Text is cut at the first '#' and only then trimmed; a line with no '#' is returned
	 * unchanged.
	 */
	public static String stripComment(String str)
	{
		if (str == null)
			return null;
		int i = str.indexOf("#");
		if (i > -1)
			str = str.substring(0, i).trim();
		return str;
	}

	public void store(OutputStream out, String comments)
	{
		save(out,comments);
	}
	
	public void save(File f)
		throws IOException
	{
		FileOutputStream fos = new FileOutputStream(f);
		save(fos);
		fos.close();
	}
	
	public void save(OutputStream out, String comments)
	{
		save(new OutputStreamWriter(out));
	}

	public void save(OutputStream out)
	{
		save(new OutputStreamWriter(out));
	}

	/**
	 * The flush is needed because the OutputStreamWriter made by the stream overloads buffers its
	 * output; the writer is closed only when doClose is set.
	 */
	public void save(Writer wtr)
	{
		PrintWriter out = new PrintWriter(wtr);
		for (Enumeration eKeys = keys(); eKeys.hasMoreElements();)
		{
			String key = (String)eKeys.nextElement();
			out.print(escapeWhitespace(key)+"=");
			out.println(escapeWhitespace(getProperty(key)));
		}
		try {
			wtr.flush();
			if (doClose)
				wtr.close();			
		}
		catch (IOException ioe) {
			System.out.println("WorkspaceProperties.save: "+ioe);
		}
	}
	
	public void load(File f)
		throws IOException
	{
		FileInputStream fis = new FileInputStream(f);
		load(fis);
		fis.close();
	}
	
	public void load(URL url)
		throws IOException
	{
		InputStream in = url.openStream();
		load(in);
		in.close();
	}
	
	public void load(InputStream in)
		throws IOException
	{
		restore(in);
	}

	public void restore(InputStream in)
		throws IOException
	{
		restore(new InputStreamReader(in));
	}
	
	public void restore(Reader rdr)
		throws IOException
	{
		StringBuffer prop = new StringBuffer();
		BufferedReader br = new BufferedReader(rdr);
		String line = stripComment(br.readLine());
		while (line != null)
		{
			while ((line != null) && (line.endsWith("\\")))
			{
				String s = stripComment(br.readLine());
				if (s != null)
					line += "\n"+s;
				else break;
			}
			
			// StringTokenizer skips empty tokens, so a line with no '=', an empty key or value (k=
			// or =v), or a second '=' is silently ignored.
			StringTokenizer st = new StringTokenizer(line, "=");
			if (st.countTokens() == 2)
			{
				// Keys skip convertUnicodeData, so unicode and \n escapes are decoded only in
				// values.
				String key = stripEscape(st.nextToken().trim());
				String val = stripEscape(convertUnicodeData(st.nextToken().trim()));
				put(key, val);
			}		
			line = stripComment(br.readLine());
		}
	}

	public Enumeration propertyNames()
	{
		return keys();
	}
		
	public void print(PrintStream prt)
	{
		// Get all the keys.
		for (Enumeration eKeys = keys(); eKeys.hasMoreElements();)
		{
			String key = (String)eKeys.nextElement();

			String val = getProperty(key);
			prt.println(key+"="+val);
		}
	}
	
	/**
	 * Prints the properties read from a single file argument; any other argument count does
	 * nothing.
	 */
	public static void main(String args[])
	{
		if (args.length == 1)
		{
			String fileName = args[0];
			LoaderProperties props = new LoaderProperties();
			try
			{
				props.restore(new FileInputStream(new File(fileName)));
				props.print(System.out);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println(e);
			}
		}
	}
}
