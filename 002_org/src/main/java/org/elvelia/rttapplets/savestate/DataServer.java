/*
 * Exchanges line-based text with HTTP scripts under one base URL. A GET variant reads the response
 * lines. A POST variant writes a body of URL-encoded values joined by "&", and streams any
 * BufferedImage values in as raw image bytes. Each transfer returns null on failure, records the
 * exception in lastException and copies the message and stack trace into the optional ErrorStream;
 * a successful transfer clears lastException. getErrorMessage reads back whichever of the two
 * holds the error, and the static testUrlConnection probes candidate base URLs.
 */
package org.elvelia.rttapplets.savestate;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

public class DataServer {

	private String baseURL;
	private Throwable lastException;
	private ErrorStream errorStream;

	public DataServer(String url) {
		baseURL=url;
	}
	
	public DataServer(String url, ErrorStream errorStream) {
		this(url);
		this.errorStream = errorStream;
	}

	public ErrorStream getErrorStream() {
		return errorStream;
	}

	public boolean testUrlConnection() {
		return testUrlConnection(baseURL);
	}

	public static boolean testUrlConnection(String url) {
		if(url==null) return false;

		String strUrl="";
		URL urlTest;
		int code=0;

		// An empty string makes charAt(-1) throw inside this try, so it also yields false.
		try {
			strUrl = url;		

			// if last character not "/" then add it
			if(strUrl.charAt(strUrl.length()-1)!='/') strUrl = strUrl+"/";
			
			urlTest = new URL(strUrl);
                        // The cast makes a non-HTTP URL throw ClassCastException, which reports
                        // false.
                        HttpURLConnection conn = (HttpURLConnection)urlTest.openConnection();
                                        
                        code = conn.getResponseCode();
                        
                        System.out.println("Url connection OK: " + strUrl
                                        + " response code: " + code);
                        
                        // 200 and 403 count as reachable as they are. For other codes
                        // getInputStream is called, so a 4xx or 5xx status throws IOException and
                        // returns false, while other statuses still return true.
                        if (code != 200 && code != 403) {
                            conn.getInputStream();
                        }
		} catch(Exception e) {
			System.err.println("Trouble opening URL connection. Response code:"+code);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public Vector transferData(String script) {
		String strUrl = "";
		URL url = null;
		URLConnection conn=null;
		OutputStream s_output=null;
		InputStream s_response=null;
		Vector retval = new Vector();

		try {
			// The script is joined with a single slash, e.g. a base ending in cgi-bin and script
			// x.pl give cgi-bin/x.pl.
			strUrl = baseURL+"/"+script;
			url = new URL(strUrl);
			conn = url.openConnection();
			conn.setDoOutput(false);
			s_response = conn.getInputStream();
			
		} catch(Throwable e) {
			System.err.println("Trouble opening URL connection: "+strUrl);
			e.printStackTrace();
			if(errorStream!=null) {
				errorStream.println("Trouble opening URL connection: "+strUrl);
				e.printStackTrace(new PrintStream(errorStream));
			}
			lastException = e;
			return null;
		}
		try {
			String contentType = conn.getContentType();
			BufferedReader in = new BufferedReader(new InputStreamReader(s_response));
			String line;
			// Each response line, without its terminator, becomes one Vector element; an empty
			// body gives an empty Vector, not null.
			while ((line = in.readLine()) != null) {
				retval.addElement(line);
			}
		} catch(Throwable e) {
			System.err.println("Trouble with IO: "+strUrl);
			e.printStackTrace();
			if(errorStream!=null) {
				errorStream.println("Trouble with IO: "+strUrl);
				e.printStackTrace(new PrintStream(errorStream));
			}
			lastException = e;
			return null;
		}
		lastException = null;
		return retval;
	}

	public String[] transferData(String script, Vector outputs) {
		String strUrl="";
		URL url=null;
		URLConnection conn=null;
		OutputStream s_output=null;
		InputStream s_response=null;
		String[] dummy = new String[] {""};
		Vector retval = new Vector();

		try {
			strUrl = baseURL+"/"+script;
			url = new URL(strUrl);
			conn = url.openConnection();
			// Enabling output makes the request a POST once the body is written.
			conn.setDoOutput(true);
			s_output = conn.getOutputStream();
		} catch(Throwable e) {
			System.err.println("Trouble opening URL connection: "+strUrl);
			e.printStackTrace();
			if(errorStream!=null) {
				errorStream.println("Trouble opening URL connection: "+strUrl);
				e.printStackTrace(new PrintStream(errorStream));
			}
			lastException = e;
			return null;
		}
		try {
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(s_output));
			Enumeration eachout = outputs.elements();
			boolean ifFirst = true;
			Object each;
			// Values go out in Vector order with no parameter names: the strings "a b" then "c"
			// produce a+b&c.
			while(eachout.hasMoreElements()) {
				each = eachout.nextElement();
				// A null element aborts the whole transfer through the catch below, which returns
				// null.
				if(each==null) throw new NullPointerException("Trying to save a null object.");
				if(each instanceof BufferedImage) {
					if(!ifFirst) out.write("&");
					// The writer is flushed so that buffered text reaches the raw stream before
					// the image bytes written straight to s_output. ifFirst stays set here, so a
					// string that follows a leading image gets no separator.
					out.flush();
					ComponentScreenshot.saveImageAsOutputStream((BufferedImage)each, s_output);
				} else {
					if(!ifFirst) out.write("&"); // ifFirst is used to skip the first "&"
					ifFirst=false;
					// Single-argument URLEncoder.encode uses the platform default charset.
					out.write(URLEncoder.encode(each.toString()));
				}
			}
			out.close();
			s_output.close();
			// The response is requested only after both streams are closed, which completes the
			// request body.
			s_response = conn.getInputStream();
			String contentType = conn.getContentType();
			BufferedReader in = new BufferedReader(new InputStreamReader(s_response));
			String line;
			while ((line = in.readLine()) != null) {
				retval.addElement(line);
			}
			in.close();
			s_response.close();
		} catch(Throwable e) {
			System.err.println("Trouble with IO: "+strUrl);
			e.printStackTrace();
			if(errorStream!=null) {
				errorStream.println("Trouble with IO: "+strUrl);
				e.printStackTrace(new PrintStream(errorStream));
			}
			lastException = e;
			return null;
		}
		lastException = null;
		// When the response is empty, toArray fills the one-slot dummy and nulls that slot, giving
		// a one-element array that holds null; otherwise a new array of the lines is returned.
		return (String[])retval.toArray(dummy);
	}

	public String getErrorMessage() {
		// With an ErrorStream, its accumulated text is returned. Without one, the trace comes from
		// lastException, which only a failed transfer sets, so call this only after a failure.
		if(errorStream!=null) return errorStream.toString();
		OutputStream outp = new ByteArrayOutputStream();
		PrintStream printp = new PrintStream(outp);
		lastException.printStackTrace(printp);
		return outp.toString();
	}

	public void clearErrorMessage() {
		// Only the ErrorStream is emptied; lastException keeps its value until the next transfer.
		if(errorStream!=null) {
			errorStream.clear();
		}
	}

}
