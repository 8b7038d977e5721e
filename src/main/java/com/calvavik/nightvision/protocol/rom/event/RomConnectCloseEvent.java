/*
 * Marker type with no fields or behaviour.
 */
package com.calvavik.nightvision.protocol.rom.event;

public class RomConnectCloseEvent {
}
