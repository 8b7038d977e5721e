package com.drarilor.server.model;

import com.utils.AtomicIntegerUtil;

/**
 * An unsolicited packet (identify 0xFA) whose cmd is the event id.
 */
public class EventPacket extends Packet {

    public static final byte IDENTIFY = (byte) 0xFA;

    public EventPacket(short cmdType) {
        packageIdentify = IDENTIFY;
        this.cmdType = cmdType;
        seqNum = AtomicIntegerUtil.getIncrementID();
    }
}
