package stubs.saveimage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the save-image server that SaveImageServer talks to, on 127.0.0.1 only.
 * Usage: SaveImageStandIn PORT DIR [ID=NAME ...]
 * <ul>
 * <li>POST /si/index.php takes multipart/form-data fields; by "action":
 * ping answers "true"; cohort lists the cohorts given on the command line, one "ID\tNAME" line
 * each; saveimage (cohortid, username, title, comments and the file "image") stores DIR/N.png
 * and DIR/N.txt and answers "N\tIMAGEURL\tBROWSEURL", or a line starting with "ERR".</li>
 * <li>GET /img/N.png gives a stored image back; GET /browse lists the stored images.</li>
 * </ul>
 */
public class SaveImageStandIn implements HttpHandler {

	File dir;
	int port;
	Vector cohorts = new Vector();

	public SaveImageStandIn(int port, File dir, String[] cohortArgs) {
		this.port = port;
		this.dir = dir;
		for(int i = 0; i < cohortArgs.length; i++) {
			int eq = cohortArgs[i].indexOf('=');
			cohorts.addElement(new String[] {cohortArgs[i].substring(0, eq), cohortArgs[i].substring(eq + 1)});
		}
	}

	public static HttpServer start(int port, File dir, String[] cohortArgs) throws IOException {
		dir.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		SaveImageStandIn handler = new SaveImageStandIn(server.getAddress().getPort(), dir, cohortArgs);
		server.createContext("/si/index.php", handler);
		server.createContext("/img/", handler);
		server.createContext("/browse", handler);
		server.start();
		return server;
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] reply;
		String type = "text/plain; charset=UTF-8";
		int code = 200;
		if(path.equals("/si/index.php") && ex.getRequestMethod().equals("POST")) {
			reply = answer(parts(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()))).getBytes("UTF-8");
		} else if(path.startsWith("/img/") && new File(dir, path.substring(5)).isFile()) {
			reply = readAll(new FileInputStream(new File(dir, path.substring(5))));
			type = "image/png";
		} else if(path.equals("/browse")) {
			StringBuffer sb = new StringBuffer();
			for(int n = 1; new File(dir, n + ".txt").exists(); n++) sb.append(imageUrl(n)).append('\n');
			reply = sb.toString().getBytes("UTF-8");
		} else {
			code = 404;
			reply = "not found\n".getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	synchronized String answer(Hashtable fields) throws IOException {
		String action = (String)fields.get("action");
		if("ping".equals(action)) return "true\n";
		if("cohort".equals(action)) {
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < cohorts.size(); i++) {
				String[] c = (String[])cohorts.elementAt(i);
				sb.append(c[0]).append('\t').append(c[1]).append('\n');
			}
			return sb.toString();
		}
		if(!"saveimage".equals(action)) return "ERR unknown action " + action + "\n";
		if(!isCohort((String)fields.get("cohortid"))) return "ERR unknown cohort " + fields.get("cohortid") + "\n";
		byte[] image = (byte[])fields.get("image");
		if(image == null || image.length < 4 || image[1] != 'P' || image[2] != 'N' || image[3] != 'G') return "ERR no image\n";

		int n = 1;
		while(new File(dir, n + ".txt").exists()) n++;
		FileOutputStream file = new FileOutputStream(new File(dir, n + ".png"));
		file.write(image);
		file.close();
		Writer text = new OutputStreamWriter(new FileOutputStream(new File(dir, n + ".txt")), "UTF-8");
		text.write("cohort\t" + fields.get("cohortid") + "\nuser\t" + fields.get("username") + "\ntitle\t"
			+ fields.get("title") + "\ncomment\t" + fields.get("comments") + "\nimage\t" + n + ".png\n");
		text.close();
		return n + "\t" + imageUrl(n) + "\thttp://127.0.0.1:" + port + "/browse\n";
	}

	String imageUrl(int n) {
		return "http://127.0.0.1:" + port + "/img/" + n + ".png";
	}

	boolean isCohort(String id) {
		for(int i = 0; i < cohorts.size(); i++) {
			if(((String[])cohorts.elementAt(i))[0].equals(id)) return true;
		}
		return false;
	}

	/**
	 * Splits a multipart/form-data body: a field gives its text (UTF-8), a file part its bytes.
	 */
	static Hashtable parts(String contentType, byte[] body) throws IOException {
		Hashtable fields = new Hashtable();
		if(contentType == null || contentType.indexOf("boundary=") < 0) return fields;
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		String all = new String(body, "ISO-8859-1");
		int at = all.indexOf(boundary);
		while(at >= 0) {
			int start = at + boundary.length();
			int next = all.indexOf("\r\n" + boundary, start);
			if(next < 0 || all.startsWith("--", start)) break;
			String part = all.substring(start + 2, next);
			int headEnd = part.indexOf("\r\n\r\n");
			String head = part.substring(0, headEnd);
			int nameAt = head.indexOf("name=\"") + 6;
			String name = head.substring(nameAt, head.indexOf('"', nameAt));
			byte[] data = part.substring(headEnd + 4).getBytes("ISO-8859-1");
			if(head.indexOf("filename=") >= 0) fields.put(name, data);
			else fields.put(name, new String(data, "UTF-8"));
			at = next + 2;
		}
		return fields;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int r;
		while((r = in.read(b)) > 0) buf.write(b, 0, r);
		in.close();
		return buf.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		String[] cohortArgs = new String[args.length - 2];
		System.arraycopy(args, 2, cohortArgs, 0, cohortArgs.length);
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]), cohortArgs);
		System.out.println("Save-image server at http://127.0.0.1:" + server.getAddress().getPort() + "/si/index.php");
	}
}
