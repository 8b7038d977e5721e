package com.calvavik.nightvision.protocol.rom.event;

/**
 * Marker event with no data; its type alone is the message.
 */
public class FormatUnrecognizedSdcard {
}
