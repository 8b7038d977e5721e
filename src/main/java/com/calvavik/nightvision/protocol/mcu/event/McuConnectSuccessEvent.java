package com.calvavik.nightvision.protocol.mcu.event;

/**
 * 发送表示连接成功
 */
public class McuConnectSuccessEvent {
}
