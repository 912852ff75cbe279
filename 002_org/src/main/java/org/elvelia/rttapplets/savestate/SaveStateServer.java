/*
 * Sends saved application state to server scripts. The constructor points the AppProperties
 * scripts URL at a cgi-bin folder next to this class's jar when one answers, and otherwise keeps
 * the default. It then builds a DataServer on that URL. The cohort list comes from a GET, and a
 * save POSTs five text fields followed by the image.
 */
package org.elvelia.rttapplets.savestate;

import java.awt.Image;
import java.util.Vector;

public class SaveStateServer {

	DataServer ds;

	public SaveStateServer() {
		this(null);
	}

	public SaveStateServer(ErrorStream err) {
		// This must run before getScriptsUrl so that a reachable jar-relative URL replaces the
		// default.
		AppProperties.setScriptsURL(this.getClass());
		ds = new DataServer(AppProperties.getScriptsUrl(), err);
	}

	public Vector getCohortList() {
		return ds.transferData(AppProperties.SCRIPT_URL_getCohortList);
	}

	public String saveStateAsImage(String cohortId, String username, String title, String comment, String interactiveName, Image image) {
		Vector outputData = new Vector();
		outputData.add(cohortId);
		outputData.add(username);
		outputData.add(title);
		outputData.add(comment);
		outputData.add(interactiveName);
		outputData.add(image);

		String[] out = ds.transferData(AppProperties.SCRIPT_URL_saveStateAsImage, outputData);
		// The reply is the first response line. Failed transfers give "", and an empty response
		// gives null.
		if(out!=null && out.length>0) return out[0];
		return "";
	}

	public ErrorStream getErrorStream() {
		if(ds==null) return null;
		return ds.getErrorStream();
	}

	public String getErrorMessage() {
		if(ds==null) return "";
		return ds.getErrorMessage();
	}

	public void clearErrorMessage() {
		if(ds==null) return;
		ds.clearErrorMessage();
	}

}
