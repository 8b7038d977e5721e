/*
 * Subscriber whose result is raw bytes and whose id is tied to the packet it waits on.
 */
package com.calvavik.cm360s.network.protocol.subscriber;

import com.calvavik.cm360s.network.protocol.packet.base.Packet;

/**
 * packet EventSubscriber
 */
public abstract class OnPacketSubscriber extends BaseSocketEventSubscriber<byte[]> {

    private Packet packet;

    public void setPacket(Packet packet) {
        this.packet = packet;
        // Replaces the random id with commandId_sequence; e.g. command 0x1501 with sequence 7
        // gives "5377_7". The packet must not be null.
        mId = packet.getCommandId() + "_" + packet.getSequence();
    }

    public Packet getPacket() {
        return packet;
    }
}
