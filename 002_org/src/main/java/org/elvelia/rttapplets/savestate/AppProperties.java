package org.elvelia.rttapplets.savestate;

import java.net.URL;

/**
 * Script URLs are built as getScriptsUrl() plus "/" plus one of these script names.
 */
public class AppProperties {

	private static String defaultScriptsURL =
		"http://internal.scripts.example/development/cgi-bin";
	private static String scriptsURL = null;

	public static final String SCRIPT_URL_getCohortList =
		"cohortlist.pl";	
	public static final String SCRIPT_URL_saveStateAsImage =
		"saveStateAsImage.pl";
	public static final String SCRIPT_URL_getImage =
		"getimages.pl";
	

	public static String getScriptsUrl() {		
		if(scriptsURL == null) return defaultScriptsURL;		
		return scriptsURL;
	}
	
	/**
	 * The URL is kept only if a test connection to it succeeds; otherwise the previous value, or
	 * the default, stays in effect.
	 */
	public static void setScriptsURL(String url) {
		if(DataServer.testUrlConnection(url)) {
			scriptsURL = url;			
		}
	}
	
	/**
	 * This tries to get the http path of the folder holding the jar that this class
	 * file was loaded from. If a "cgi-bin" folder next to that jar answers, the
	 * scriptsURL is set to point to it.
	 *  
	 */
	public static void setScriptsURL(Class c) {
		String strPath = c.getName();
		// Builds the class's own resource path, e.g. "/a/b/C.class" for class a.b.C, so
		// getResource finds the file inside the jar it was loaded from.
		strPath = "/"+strPath.replace('.','/')+".class";
		strPath = getPathFromJarURL(c.getResource(strPath));
		if(!strPath.equals("")) {
			setScriptsURL(strPath+"/cgi-bin");
		}	
	}

	private static String getPathFromJarURL(URL u) {
		String strPath;
		URL url;

		try {
			strPath = u.getHost()+u.getPath();
			url = new URL(strPath);
		} catch (Throwable e) {
			e.printStackTrace();
			return "";
		}
		// Only jars served over http lead to a scripts folder; file or other sources return "".
		if(!url.getProtocol().equals("http")) return "";
		strPath = url.getHost()+url.getPath();
		// Cuts at the "!" and then at the last "/", leaving the folder holding the jar, e.g.
		// "h/dir".
		strPath = strPath.substring(0,strPath.indexOf("!"));
		strPath = strPath.substring(0,strPath.lastIndexOf("/"));
		strPath = "http://"+strPath;
		return strPath;
	}
}
