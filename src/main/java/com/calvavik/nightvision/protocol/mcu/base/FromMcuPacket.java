/*
 * Parses a frame exactly as McuPacket does, then throws IllegalArgumentException unless the header
 * short is MCU_TO_WIFI. By that point the buffer has already been read past the frame.
 */
package com.calvavik.nightvision.protocol.mcu.base;

import org.apache.mina.core.buffer.IoBuffer;

public class FromMcuPacket extends McuPacket {

    @Override
    public void parse(IoBuffer buff) {
        super.parse(buff);
        if (McuConstant.FrameHeader.MCU_TO_WIFI != frameHeaderFlag) {
            throw new IllegalArgumentException("data error");
        }
    }
}
