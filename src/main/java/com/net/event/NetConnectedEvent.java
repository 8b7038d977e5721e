package com.net.event;

/**
 * Posted by NetHelper when a network comes up; type is a ConnectivityManager.TYPE_* value.
 */
public class NetConnectedEvent {
    private int type;

    public NetConnectedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "NetConnectedEvent{type=" + type + '}';
    }
}
