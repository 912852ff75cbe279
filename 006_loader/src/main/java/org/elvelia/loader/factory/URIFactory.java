package org.elvelia.loader.factory;

import java.io.File;
import java.net.URI;
import java.net.URL;

/**
 *	URIFactory.java
 *
 *	Makes the URIs of files, paths and URLs without checked exceptions.
 */
public class URIFactory
	{
	/**
	 *	Characters that a URI may not hold as they are.
	 */

	protected static final String ILLEGAL = "\"<>\\^`{|}";

	/**
	 *	The absolute URI of the file; a directory's URI ends in "/".  The file
	 *	URI is always encoded, whatever the flag.
	 */

	public static URI create(File file, boolean encode)
		{
		return file.getAbsoluteFile().toURI();
		}

	/**
	 *	The URI of the text, which must already be a legal URI.
	 */

	public static URI create(String data)
		{
		return URI.create(data);
		}

	/**
	 *	The URI of the text; when encode is true, spaces and other characters a URI
	 *	may not hold (as in typed URLs and paths) are escaped first.
	 */

	public static URI create(String data, boolean encode)
		{
		if (encode)
			{
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < data.length(); i++)
				{
				char c = data.charAt(i);

				// Control characters, space and the ILLEGAL characters are percent-escaped: "a b"
				// gives "a%20b", a tab gives "%09". "%" itself is kept, so escapes already present
				// pass through.
				if (c <= ' ' || ILLEGAL.indexOf(c) >= 0)
					{
					// The "%0" pad keeps two hex digits for codes below 16.
					buffer.append(c < 16 ? "%0" : "%").append(Integer.toHexString(c).toUpperCase());
					}
				else
					{
					buffer.append(c);
					}
				}

			data = buffer.toString();
			}

		// Throws IllegalArgumentException if the text is still not a legal URI.
		return create(data);
		}

	/**
	 *	The URI of the URL.
	 */

	public static URI create(URL url)
		{
		return create(url.toString(), true);
		}

	/**
	 *	The URL of an absolute URI, or null if it has none.
	 */

	public static URL toURL(URI uri)
		{
		try
			{
			return uri.toURL();
			}
		catch (Exception e)
			{
			// Relative URIs, and schemes with no URL handler, end here as null.
			return null;
			}
		}
	}
