package com.calvavik.nightvision.protocol.mcu.event;

/**
 * 发送表示连接失败
 */
public class McuConnectFailedEvent {
}
