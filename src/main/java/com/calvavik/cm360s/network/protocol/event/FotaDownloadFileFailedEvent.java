package com.calvavik.cm360s.network.protocol.event;

/**
 * The device reports a failed firmware download, with the same body as the ROM protocol's event.
 */
public class FotaDownloadFileFailedEvent extends com.calvavik.nightvision.protocol.rom.event.FotaDownloadFileFailedEvent {
}
