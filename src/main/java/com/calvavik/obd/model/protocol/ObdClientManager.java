/*
 * Owns one background thread that creates an ObdClient and holds it until interrupted, and
 * forwards connection checks, calibration values and MCU requests to that client. start() replaces
 * any running thread. stop() interrupts it, which ends the thread's wait so it disposes the
 * client's connector. The client is created on the new thread after start() returns, so each
 * forwarding method checks both the thread and its client and does nothing in that gap or after
 * stop().
 */
package com.calvavik.obd.model.protocol;

public enum ObdClientManager {
    INSTANCE;
    private static final String TAG = "ObdClientManager";
    /**
     * Null before start() and after stop(); the forwarding methods read it without locking.
     */
    ObdClientThread obdClientThread;

    public void start() {
        // Stopping first means only the newest thread is referenced here; an old thread disposes
        // its own connector once interrupted.
        stop();
        obdClientThread = new ObdClientThread();
        obdClientThread.start();
    }

    public void stop() {
        if (obdClientThread != null) {
            obdClientThread.interrupt();
            obdClientThread = null;
        }
    }

    /**
     * Returns false while no thread or client exists, so "not started yet" looks the same as
     * "disconnected".
     */
    public boolean isConnected(int type) {
        if (obdClientThread != null) {
            ObdClient obdClient = obdClientThread.getClient();
            if (obdClient != null) {
                return obdClient.isConnected(type);
            }
        }
        return false;
    }

    public void calibrateProtocol(byte protocol) {
        if (obdClientThread != null) {
            ObdClient obdClient = obdClientThread.getClient();
            if (obdClient != null) {
                obdClient.calibrateProtocol(protocol);
            }
        }
    }

    public void calibrateModel(byte carSeries, byte carModel, byte carYear) {
        if (obdClientThread != null) {
            ObdClient obdClient = obdClientThread.getClient();
            if (obdClient != null) {
                obdClient.calibrateModel(carSeries, carModel, carYear);
            }
        }
    }

    public void calibrateMileage(int mileage) {
        if (obdClientThread != null) {
            ObdClient obdClient = obdClientThread.getClient();
            if (obdClient != null) {
                obdClient.calibrateMileage(mileage);
            }
        }
    }

    public void calibrateDisplacement(short displacement) {
        if (obdClientThread != null) {
            ObdClient obdClient = obdClientThread.getClient();
            if (obdClient != null) {
                obdClient.calibrateDisplacement(displacement);
            }
        }
    }

    public void requestMcuVersion() {
        if (obdClientThread != null) {
            ObdClient obdClient = obdClientThread.getClient();
            if (obdClient != null) {
                obdClient.requestMcuVersion();
            }
        }
    }

    public void requestMcuUpdate() {
        if (obdClientThread != null) {
            ObdClient obdClient = obdClientThread.getClient();
            if (obdClient != null) {
                obdClient.requestMcuUpdate();
            }
        }
    }

    class ObdClientThread extends Thread {
        /**
         * Volatile because run() writes it on this thread while the manager's callers read it from
         * other threads.
         */
        volatile ObdClient client;

        @Override
        public void run() {
            client = new ObdClient();
            // Keep the client alive until the thread is interrupted
            try {
                Thread.sleep(1471228928L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Reached whether the sleep was interrupted by stop() or ran out, so the connector is
            // disposed in both cases.
            client.connector.dispose(true);
        }

        public ObdClient getClient() {
            return client;
        }
    }

}
