/*
 * Event id constants; interface fields are implicitly public static final compile-time values.
 */
package com.calvavik.cm360s.network.protocol.packet.base;

public interface PacketEventTable {
    static int HEART_BEAT = 0x0015;
}
