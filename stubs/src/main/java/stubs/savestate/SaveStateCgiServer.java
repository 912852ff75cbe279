package stubs.savestate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the save-state CGI scripts that SaveStateServer talks to, on
 * 127.0.0.1 only. Usage: SaveStateCgiServer PORT DIR [ID=NAME ...]
 * <ul>
 * <li>GET /cgi-bin/ answers 200 (the reachability test).</li>
 * <li>GET /cgi-bin/cohortlist.pl lists the cohorts given on the command
 * line, one "ID\tNAME" line each.</li>
 * <li>POST /cgi-bin/saveStateAsImage.pl takes the url-encoded values
 * cohort&amp;user&amp;title&amp;comment&amp;interactive&amp; followed by the
 * raw image bytes; it stores DIR/N.gif (or .png) and DIR/N.txt and answers
 * the line "N", or a line starting with "ERR".</li>
 * </ul>
 */
public class SaveStateCgiServer implements HttpHandler {

	File dir;
	Vector cohorts = new Vector();

	public SaveStateCgiServer(File dir, String[] cohortArgs) {
		this.dir = dir;
		for(int i = 0; i < cohortArgs.length; i++) {
			int eq = cohortArgs[i].indexOf('=');
			cohorts.addElement(new String[] {cohortArgs[i].substring(0, eq), cohortArgs[i].substring(eq + 1)});
		}
	}

	public static HttpServer start(int port, File dir, String[] cohortArgs) throws IOException {
		dir.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/cgi-bin/", new SaveStateCgiServer(dir, cohortArgs));
		server.start();
		return server;
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String reply;
		int code = 200;
		if(path.equals("/cgi-bin/")) {
			reply = "save-state scripts\n";
		} else if(path.equals("/cgi-bin/cohortlist.pl")) {
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < cohorts.size(); i++) {
				String[] c = (String[])cohorts.elementAt(i);
				sb.append(c[0]).append('\t').append(c[1]).append('\n');
			}
			reply = sb.toString();
		} else if(path.equals("/cgi-bin/saveStateAsImage.pl") && ex.getRequestMethod().equals("POST")) {
			reply = save(readAll(ex.getRequestBody())) + "\n";
		} else {
			code = 404;
			reply = "not found\n";
		}
		byte[] bytes = reply.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Splits off the five values, checks the cohort and stores the image with
	 * a text file of the values beside it.
	 */
	synchronized String save(byte[] body) throws IOException {
		String[] values = new String[5];
		int start = 0;
		for(int i = 0; i < values.length; i++) {
			int amp = start;
			while(amp < body.length && body[amp] != '&') amp++;
			if(amp >= body.length) return "ERR expected five values and an image";
			values[i] = URLDecoder.decode(new String(body, start, amp - start, "ISO-8859-1"), "UTF-8");
			start = amp + 1;
		}
		if(!isCohort(values[0])) return "ERR unknown cohort " + values[0];
		int length = body.length - start;
		String type;
		if(length > 4 && body[start] == 'G' && body[start + 1] == 'I' && body[start + 2] == 'F') type = "gif";
		else if(length > 4 && body[start + 1] == 'P' && body[start + 2] == 'N' && body[start + 3] == 'G') type = "png";
		else return "ERR no image";

		int n = 1;
		while(new File(dir, n + ".txt").exists()) n++;
		FileOutputStream image = new FileOutputStream(new File(dir, n + "." + type));
		image.write(body, start, length);
		image.close();
		Writer text = new OutputStreamWriter(new FileOutputStream(new File(dir, n + ".txt")), "UTF-8");
		text.write("cohort\t" + values[0] + "\nuser\t" + values[1] + "\ntitle\t" + values[2]
			+ "\ncomment\t" + values[3] + "\ninteractive\t" + values[4] + "\nimage\t" + n + "." + type + "\n");
		text.close();
		return "" + n;
	}

	boolean isCohort(String id) {
		for(int i = 0; i < cohorts.size(); i++) {
			if(((String[])cohorts.elementAt(i))[0].equals(id)) return true;
		}
		return false;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int r;
		while((r = in.read(b)) > 0) buf.write(b, 0, r);
		return buf.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		String[] cohortArgs = new String[args.length - 2];
		System.arraycopy(args, 2, cohortArgs, 0, cohortArgs.length);
		start(Integer.parseInt(args[0]), new File(args[1]), cohortArgs);
		System.out.println("Save-state scripts at http://127.0.0.1:" + args[0] + "/cgi-bin");
	}
}
