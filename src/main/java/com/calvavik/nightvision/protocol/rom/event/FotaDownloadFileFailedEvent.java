package com.calvavik.nightvision.protocol.rom.event;

/**
 * The device reports a failed firmware download.
 */
public class FotaDownloadFileFailedEvent extends FotaFailedEvent {
}
