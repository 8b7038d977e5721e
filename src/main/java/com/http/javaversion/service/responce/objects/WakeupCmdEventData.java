package com.http.javaversion.service.responce.objects;

/**
 * Result of a plain wake-up command (cmd 1); it carries nothing the app reads.
 */
public class WakeupCmdEventData implements RemoteCmdEventData {
}
