/*
 * Sends the form that the save-image feature posts to its server. send writes each pair of the
 * DataPairList as one multipart part over the given URLConnection, then reads the whole reply as
 * lines. toBufferedImage turns any Image into one that ImageIO can encode.
 */
package org.elvelia.rttapplets.saveimage;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Posts a DataPairList as multipart/form-data (strings as fields, images as PNG files) and reads
 * the reply lines.
 */
public class SaveImageHttpRequest {

    // the boundary SaveImageServer.HTTPBOUNDARY names
    static final String BOUNDARY = "f93dcbA3";

    URLConnection conn;
    DataPairList data;

    public SaveImageHttpRequest(URLConnection conn, DataPairList data) {
        this.conn = conn;
        this.data = data;
    }

    /**
     * @return the reply lines; at least one, "" for an empty reply
     */
    public String[] send() throws IOException {
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        for (int i = 0; i < data.size(); i++) {
            Object value = data.getValue(i);
            // Each part starts with the boundary line and a Content-Disposition naming the field;
            // images add a filename made of the field name plus .png.
            String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + data.getName(i) + "\"";
            if (value instanceof Image) {
                out.write((head + "; filename=\"" + data.getName(i) + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
                ImageIO.write(toBufferedImage((Image) value), "png", out);
            } else {
                out.write((head + "\r\n\r\n" + value).getBytes("UTF-8"));
            }
            // Ends the part's body, so the next boundary starts on its own line.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing boundary carries the trailing --, which marks the end of the multipart body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();

        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        Vector lines = new Vector();
        String line;
        while ((line = in.readLine()) != null) lines.add(line);
        in.close();
        // An empty reply still yields one empty line, so callers can read element 0.
        if (lines.size() == 0) lines.add("");
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    static BufferedImage toBufferedImage(Image image) {
        if (image instanceof BufferedImage) return (BufferedImage) image;
        // Any other image is drawn onto a new RGB image of the same size, which drops
        // transparency.
        BufferedImage copy = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(image, 0, 0, null);
        return copy;
    }
}
