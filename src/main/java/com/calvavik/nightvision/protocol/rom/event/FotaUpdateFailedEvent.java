package com.calvavik.nightvision.protocol.rom.event;

/**
 * The device reports a failed firmware update.
 */
public class FotaUpdateFailedEvent extends FotaFailedEvent {
}
