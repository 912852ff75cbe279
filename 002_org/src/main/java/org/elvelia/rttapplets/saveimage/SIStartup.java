package org.elvelia.rttapplets.saveimage;

/**
 * Pings a new server once and sets it UP or DOWN; a bad URL stays FATALERROR.
 */
class SIStartup extends Thread {

    SaveImageServer server;

    public SIStartup(SaveImageServer server) {
        this.server = server;
    }

    public void run() {
        boolean up = false;
        if (server.getStatus() != SaveImageServer.FATALERROR) {
            try {
                up = server.ping();
            } catch (NullPointerException npe) {
                // no reply
            }
            server.setStatus(up ? SaveImageServer.UP : SaveImageServer.DOWN);
        }
        // Listeners are told in every case, also when the status stays FATALERROR.
        server.notifyStatusChanged();
    }
}
