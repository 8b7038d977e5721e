package com.calvavik.cm360s.network.protocol.event;

/**
 * The device reports a failed firmware update, with the same body as the ROM protocol's event.
 */
public class FotaUpdateFailedEvent extends com.calvavik.nightvision.protocol.rom.event.FotaUpdateFailedEvent {
}
