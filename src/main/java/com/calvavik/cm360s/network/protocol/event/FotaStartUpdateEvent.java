/*
 * Field-free start-update signal: BASE_LENGTH is 0 and the constructor does nothing.
 */
package com.calvavik.cm360s.network.protocol.event;

public class FotaStartUpdateEvent {

    public static final int BASE_LENGTH = 0;

    public FotaStartUpdateEvent() {
    }
}
