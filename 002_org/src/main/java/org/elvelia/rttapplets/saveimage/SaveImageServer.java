/*
 * Talks to a single HTTP endpoint. Each request is a list of name/value pairs including an action,
 * sent by SaveImageHttpRequest over a new URLConnection, and the reply comes back as a string
 * array. Cohort lookups run on the caller's thread, while saveImage hands the upload to a new
 * thread that reports the outcome through the message manager. The status field, read through
 * getStatus, plus listener calls and notifyAll on this object, let other threads wait for changes
 * such as the server coming UP.
 */
package org.elvelia.rttapplets.saveimage;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

public class SaveImageServer {

    public static final int CONNECTING = 0;
    public static final int UP         = 1;
    public static final int DOWN       = 2;
    public static final int FATALERROR = 3;
    public static final int SAVING     = 4;

    public final String HTTPBOUNDARY = "f93dcbA3";

    /**
     * Reply of the latest save, written by SendThread and read by saveInternal after the request.
     * It is reset to null at the start of each save.
     */
    protected String[] saveReturn;

    private int status = 0;

    private Thread sendThread;
    private Vector listeners     = new Vector();
    private String server;
    private URL    serverUrl;
    SaveImageMessageManager messageManager = null;

    /**
     * A malformed URL marks the server FATALERROR and leaves serverUrl null; the startup thread is
     * started in either case.
     */
    public SaveImageServer(String server, SaveImageMessageManager message) {
        this.server = server;
        this.messageManager = message;

        SIStartup startupThread = new SIStartup(this);

        try {
            serverUrl =  new URL(server);
        } catch (MalformedURLException mue) {
            this.status = SaveImageServer.FATALERROR;
            mue.printStackTrace();
        }
        startupThread.start();
    }

    public void setMessageManager(SaveImageMessageManager em) {
        messageManager = em;
    }

    public void addSaveImageListener(SaveImageListener l) {
        listeners.add(l);
    }

    public void removeSaveImageListener(SaveImageListener l) {
        listeners.remove(l);
    }

    /**
     * Returns true only when the first reply entry equals "true", ignoring case.
     */
    public boolean ping() {
        String[] result = sendActionCommand("ping");
        // A null result after a connection failure counts as not reachable.
        if (result != null && result[0].toLowerCase().equals("true"))
            return true;
        else
            return false;
    }

    public String[] getCohorts() {
        return sendActionCommand("cohort");
    }

    /**
     * When date is true the request adds date=today; otherwise it is the plain cohort action.
     */
    public String[] getCohorts(boolean date) {
        if (date) {
            DataPairList data = new DataPairList();
            data.add("action", "cohort");
            data.add("date","today");
            return sendCommand(data);
        } else {
            return getCohorts();
        }
    }

    public String[] getCohorts(String organizationid) {
        DataPairList data = new DataPairList();
        data.add("action", "cohort");
        data.add("organizationid", organizationid);
        return sendCommand(data);
    }

    /**
     * Builds the request on the caller's thread and returns once the new thread is started. The
     * upload and the result report happen in saveInternal.
     */
    public synchronized void saveImage(String interactiveName,
                                       String cohortId,
                                       String userName,
                                       String title,
                                       String Comment,
                                       Image image)
    {
        final DataPairList data = new DataPairList();
        data.add("action",  "saveimage");
        data.add("cohortid", cohortId);
        data.add("username", userName);
        data.add("title",    title);
        data.add("comments", Comment);
        data.add("image",    image);

        Thread saveThread = new Thread(){
                public void run(){
                    saveInternal(data);
                }
            };
        saveThread.start();
    }

    /**
     * The request itself runs while this object's lock is held, so it cannot overlap other
     * sendCommand calls. The following wait releases the lock for up to five seconds.
     */
    public synchronized void saveInternal(final DataPairList data){
        saveReturn = null;
        sendThread = new SendThread(this, data);
        this.setStatus(SAVING);
        System.out.println("SaveImageServer: Starting Save Thread");
        if(messageManager != null) messageManager.showSavingBox();
        // The request runs on this thread; then wait up to 5 seconds for a notification
        try {
            sendThread.run();
            this.wait(5000);
        } catch (InterruptedException ie) {}

        if (messageManager != null) messageManager.hideSavingBox();
                
        System.out.println
            ("SaveImageServer: saveReturn = " + saveReturn);

        // A failed connection (null) or an empty reply array is reported as "No Response."
        if (saveReturn == null || saveReturn.length == 0) {
            messageManager.serverError("No Response.");
        }
        else
        {
            if (saveReturn[0].startsWith("ERR")) {
                messageManager.serverError(saveReturn[0]);
            }
            else
            {
                // Reply is "<imageNumber>\t<imageURL>\t<browseURL>"
                StringPopper working = new StringPopper(saveReturn[0]);
                try{
                    // Example: the reply "42\tpic\tlist" gives image number 42, imageURL "pic" and
                    // browseURL "list". A non-numeric first field is reported as a server error
                    // carrying the whole reply.
                    int imageNumber = Integer.parseInt(working.toNextTab());
                    String imageURL = working.toNextTab();
                    String browseURL = working.toNextTab();
                    messageManager.success(server, imageNumber, imageURL, 
                            browseURL);
                } catch (NumberFormatException nfe){
                    messageManager.serverError(saveReturn[0]);
                }
            }
        }
    }

    public String[] sendActionCommand(String action) {
        return sendActionCommand(action, true);
    }
    
    public String[] sendActionCommand(String action, boolean errorDialog) {
        
        DataPairList list = new DataPairList();
        list.add("action", action);

        return sendCommand(list);
    }
    
    public String[] sendCommand(DataPairList output) {
        return sendCommand(output, true);
    }
    
    /**
     * Opens a fresh connection for every request. Any Throwable, including one thrown inside send,
     * sets the status to DOWN and returns null. A reply whose first entry starts with ERR is
     * reported through the message manager and still returned to the caller.
     */
    public synchronized String[] sendCommand(DataPairList output, boolean errorDialog) {
        String[] retval;
        
        try {
            URLConnection conn = serverUrl.openConnection();
            conn.setDoOutput(true);
            SaveImageHttpRequest httpRequest = 
                new SaveImageHttpRequest(conn, output);
            retval = httpRequest.send();
        } 
        catch (Throwable e) {
            System.err.println("Trouble opening URL connection: " + this.server);
            e.printStackTrace();
            this.status = DOWN;
            return null;
        }
        
        if(retval[0].startsWith("ERR")) messageManager.serverError(retval[0]);

        return retval; 
    }
    
    public synchronized int getStatus() {
        return this.status;
    }

    protected void setStatus(int status) {
        this.status = status;
    }

    /**
     * Calls each listener first, then wakes threads waiting on this object, such as the panel's
     * SetUpThread, which check the status again themselves.
     */
    public synchronized void notifyStatusChanged() {
        Enumeration lists = listeners.elements();
        SaveImageEvent e = new SaveImageEvent(this);
        while (lists.hasMoreElements()) {
            ((SaveImageListener)lists.nextElement()).statusChanged(e);
        }
        notifyAll();
    }
}
