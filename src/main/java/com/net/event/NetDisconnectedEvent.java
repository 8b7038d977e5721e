/*
 * Event type with no fields; the class itself is all it carries.
 */
package com.net.event;

public class NetDisconnectedEvent {
    public NetDisconnectedEvent() {
    }
}
