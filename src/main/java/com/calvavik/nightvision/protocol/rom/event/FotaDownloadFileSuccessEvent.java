/*
 * Field-less type that holds only the BASE_LENGTH constant.
 */
package com.calvavik.nightvision.protocol.rom.event;

public class FotaDownloadFileSuccessEvent {

    public static final int BASE_LENGTH = 0;
}
