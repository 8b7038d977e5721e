/*
 * Represents a packet received from the device: the constructor sets the reply header length and
 * identifier before parsing, and setBody keeps dataLength equal to the body it stores.
 */
package com.calvavik.nightvision.protocol.rom.base;

import org.apache.mina.core.buffer.IoBuffer;

public class FromRomPacket extends RomPacket{

    private static final long serialVersionUID = 3813995891591627286L;

    public FromRomPacket() {
        headerLength = RomConstant.REPLY_PACKET_HEADER_LENGTH;
        packageIdentify = RomConstant.REPLAY_PACKEY_IDENTIFY;
    }

    @Override
    public void parserHeader(IoBuffer ib) {
        super.parserHeader(ib);
    }

    @Override
    public void setBody(byte[] body) {
        super.setBody(body);
        dataLength = body.length;
    }
}
