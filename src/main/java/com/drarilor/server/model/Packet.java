package com.drarilor.server.model;

import com.calvavik.nightvision.protocol.rom.base.RomConstant;
import com.calvavik.nightvision.protocol.rom.base.RomPacket;

/**
 * One packet of the legacy OBD protocol, laid out and checked like a ROM packet (RomPacket).
 * Identify: 0xFC sent by the app, 0xFB reply, 0xFA event.
 */
public class Packet extends RomPacket {

    public Packet() {
        packageEncrypt = RomConstant.PACKEY_ENCRYPT;
        packageVersion = RomConstant.PACKEY_VERSION;
    }
}
