/*
 * Wraps one SocketClient.ConnectionState value so that a state change can be passed around as an
 * object. No setter exists, so code outside this package cannot change the state after
 * construction.
 */
package com.calvavik.cm360s.network.protocol.event;

import com.calvavik.cm360s.network.SocketClient.ConnectionState;

public class ConnectionStateChangeEvent {
    ConnectionState state;

    public ConnectionStateChangeEvent(ConnectionState state) {
        this.state = state;
    }

    public ConnectionState getState() {
        return state;
    }

    @Override public String toString() {
        return "ConnectionStateChangeEvent{" +
                "state=" + state +
                '}';
    }
}
