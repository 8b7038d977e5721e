package com.net;

/**
 * Enumerates and represents the states of a connection.
 *
 */
public enum ConnectionState{
    /**
     * Declared from no link to established, so ordinal follows that order.
     */
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
