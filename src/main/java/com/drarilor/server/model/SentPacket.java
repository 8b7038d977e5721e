package com.drarilor.server.model;

import com.utils.AtomicIntegerUtil;

/**
 * A request sent by the app (identify 0xFC). The no-argument form is filled by parserHeader.
 */
public class SentPacket extends Packet {

    public static final byte IDENTIFY = (byte) 0xFC;

    public SentPacket() {
    }

    public SentPacket(short cmdType) {
        packageIdentify = IDENTIFY;
        this.cmdType = cmdType;
        seqNum = AtomicIntegerUtil.getIncrementID();
    }
}
