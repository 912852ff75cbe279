package quicktime.std.movies.media;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import quicktime.QTException;
import quicktime.util.QTHandle;

/**
 * Stand-in for QuickTime for Java (not available): a reference to media data, either a block in
 * memory or a URL. A string that is not a URL is taken as a file path.
 */
public class DataRef
{
	private QTHandle handle;
	private URL url;

	public DataRef(QTHandle handle)
	{
		this.handle = handle;
	}

	public DataRef(String urlString) throws QTException
	{
		try{
			url = new URL(urlString);
		}catch(MalformedURLException e){
			try{
				url = new File(urlString).toURI().toURL();
			}catch(Exception e2){
				throw new QTException("bad URL " + urlString);
			}
		}
	}

	public InputStream openStream() throws IOException
	{
		if(handle != null) return new ByteArrayInputStream(handle.getBytes());
		return url.openStream();
	}
}
