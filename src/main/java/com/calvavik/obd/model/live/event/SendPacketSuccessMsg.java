/*
 * Wraps one Packet reference, assigned once in the constructor and kept in a final field.
 */
package com.calvavik.obd.model.live.event;

import com.calvavik.obd.model.live.Packet;

public class SendPacketSuccessMsg {
    private final Packet mPacket;

    public SendPacketSuccessMsg(Packet packet) {
        mPacket = packet;
    }
}
