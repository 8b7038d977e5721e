package com.calvavik.nightvision.protocol.rom.base;

import com.utils.AtomicIntegerUtil;

/**
 * A request from the app (identify 0xFC) with a fresh sequence number, which the device echoes in
 * its reply.
 */
public class ToRomPacket extends RomPacket {

    private static final long serialVersionUID = 5021317797010431874L;

    public ToRomPacket(short cmdType) {
        headerLength = RomConstant.SENT_PACKET_HEADER_LENGTH;
        packageIdentify = RomConstant.SEND_PACKEY_IDENTIFY;
        packageEncrypt = RomConstant.PACKEY_ENCRYPT;
        packageVersion = RomConstant.PACKEY_VERSION;
        this.cmdType = cmdType;
        seqNum = AtomicIntegerUtil.getIncrementID();
    }
}
