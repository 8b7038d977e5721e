/*
 * Outgoing packet whose constructor fixes frameHeaderFlag at -2795 for every instance.
 */
package com.calvavik.nightvision.protocol.mcu.base;

/**
 * 发送给MCU的数据
 */
public class ToMcuPacket extends McuPacket{

    public ToMcuPacket(){
        this.frameHeaderFlag = -2795;
    }
}
