/*
 * Holds at most one ObdClient as an enum singleton. start() leaves a CONNECTED client alone;
 * otherwise it quits and interrupts any existing client and starts a new one. stop() quits the
 * client and drops the reference.
 */
package com.calvavik.obd.model.live;

import android.util.Log;

public enum ObdClientManager {

    INSTANCE;

    private static final String TAG = "ObdClientManager";

    ObdClient client;

    public ObdClient getClient() {
        return client;
    }

    public boolean isConnected(){
        return client != null && client.getConnectionState() == ObdClient.State.CONNECTED;
    }

    public void start() {
        // A client still CONNECTING counts as not connected, so calling start() then replaces it.
        if (!isConnected()) {
            if (client != null) {
                Log.d(TAG, "stop client");
                client.quit();
                client.interrupt();
            }
            client = new ObdClient();
            client.start();
            Log.d(TAG, "startClient...");
        }
    }

    public void stop() {
        if (client != null) {
            client.quit();
            client = null;
        }
    }

    public void requestMcuVersion() {
    }

    public void requestMcuUpdate() {
    }

}
