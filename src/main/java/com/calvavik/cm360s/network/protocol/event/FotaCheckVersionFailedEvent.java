package com.calvavik.cm360s.network.protocol.event;

/**
 * The device reports a failed version check, with the same body as the ROM protocol's event.
 */
public class FotaCheckVersionFailedEvent extends com.calvavik.nightvision.protocol.rom.event.FotaCheckVersionFailedEvent {
}
