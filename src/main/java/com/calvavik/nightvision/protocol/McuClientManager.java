/*
 * Keeps one background connection to the MCU endpoint behind a process-wide singleton. start()
 * spawns a ClientThread that builds a McuProtocolClient from the device IP and MCU port, then
 * parks until it is interrupted, at which point it disposes that client's connector. close()
 * triggers that teardown by interrupting the thread and dropping the reference. Each forwarding
 * method looks up the current thread's client and passes the call through, doing nothing or
 * returning a fallback while no thread exists or the thread has not yet created its client.
 */
package com.calvavik.nightvision.protocol;

import com.calvavik.nightvision.protocol.mcu.base.SendOperationDescription;
import com.calvavik.nightvision.protocol.mcu.responce.McuVersionResponce;
import com.calvavik.nightvision.protocol.mcu.tcp.McuProtocolClient;
import com.utils.ContextHelper;

/**
 * MCU协议客户端管理器
 */
public enum McuClientManager {
    INSTANCE;
    private static final String TAG = "McuClientManager";
    /**
     * Replaced on every start() and read from other threads, hence volatile; some methods copy it
     * into a local first so that a concurrent close() setting it to null cannot land between the
     * null check and the use.
     */
    volatile ClientThread clientThread;

    /**
     * Rebuilds only when not connected, and calls close() first so that a thread which never
     * connected is interrupted and releases its connector before the new thread takes its place.
     */
    public void start() {
        if (!isConnected()) {
            close();
            clientThread = new ClientThread(ContextHelper.INSTANCE.getDeviceIp(), ContextHelper.INSTANCE.getMcuPort());
            clientThread.start();
        }
    }

    public void close() {
        if (clientThread != null) {
            clientThread.interrupt();
            clientThread = null;
        }
    }

    public boolean isConnected() {
        ClientThread thread = clientThread;
        if (thread != null) {
            McuProtocolClient client = thread.getClient();
            if (client != null) {
                return client.isConnected();
            }
        }
        return false;
    }

    public void calibrateProtocol(byte protocolVersion) {
        if (clientThread != null) {
            McuProtocolClient client = clientThread.getClient();
            if (client != null) {
                client.calibrateProtocol(protocolVersion);
            }
        }
    }

    public void calibrateModel(byte carSeries, byte carModel, byte carYear) {
        if (clientThread != null) {
            McuProtocolClient client = clientThread.getClient();
            if (client != null) {
                client.calibrateModel(carSeries, carModel, carYear);
            }
        }
    }

    public void calibrateMileage(int mileage) {
        if (clientThread != null) {
            McuProtocolClient client = clientThread.getClient();
            if (client != null) {
                client.calibrateMileage(mileage);
            }
        }
    }

    public void calibrateDisplacement(short displacement) {
        if (clientThread != null) {
            McuProtocolClient client = clientThread.getClient();
            if (client != null) {
                client.calibrateDisplacement(displacement);
            }
        }
    }

    public McuVersionResponce getMcuVersion() {
        ClientThread thread = clientThread;
        if (thread != null) {
            McuProtocolClient client = thread.getClient();
            if (client != null) {
                return client.getMcuVersion();
            }
        }
        // Returned while there is no thread or client yet, so callers get a response object here
        // instead of null.
        return new McuVersionResponce((short) -2);
    }

    public void requestMcuUpdate() {
        if (clientThread != null) {
            McuProtocolClient client = clientThread.getClient();
            if (client != null) {
                client.requestMcuUpdate();
            }
        }
    }

    public void send(SendOperationDescription operation, byte sendCount) {
        ClientThread thread = clientThread;
        if (thread != null) {
            McuProtocolClient client = thread.getClient();
            if (client != null) {
                client.send(operation, sendCount);
            }
        }
    }

    /**
     * Owns the client's lifetime: the client is created inside run() rather than in the
     * constructor, so getClient() returns null until run() has reached that point.
     */
    static class ClientThread extends Thread {
        String ip;
        int port;

        volatile McuProtocolClient client;

        ClientThread(String ip, int port) {
            super("McuClientThread");
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {
            client = new McuProtocolClient(ip, port);
            try {
                //长时间阻塞，直到线程被中断后释放连接
                Thread.sleep(1471228928L);
            } catch (InterruptedException e) {

            }
            // Reached once close() interrupts the sleep, so the connection is released on this
            // thread after the manager has already dropped its reference.
            client.connector.dispose(true);
        }

        public McuProtocolClient getClient() {
            return client;
        }
    }
}
