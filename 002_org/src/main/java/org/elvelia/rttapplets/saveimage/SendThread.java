/*
 * Performs one request through sendCommand, stores the reply in the server's saveReturn, sets the
 * server UP and fires its status notifications.
 */
package org.elvelia.rttapplets.saveimage;

class SendThread extends Thread {

    SaveImageServer server;
    DataPairList data;
    
    public SendThread(SaveImageServer server, DataPairList data) {
        this.server = server;
        this.data   = data;
    }
    
    public void run() {
        this.server.saveReturn = server.sendCommand(this.data);
        this.server.setStatus(SaveImageServer.UP);
        this.server.notifyStatusChanged();
    }

}
