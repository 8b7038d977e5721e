package com.calvavik.nightvision.protocol.rom.event;

/**
 * The device reports a failed version check.
 */
public class FotaCheckVersionFailedEvent extends FotaFailedEvent {
}
