/*
 * Field-free success signal: BASE_LENGTH is 0 and the constructor does nothing.
 */
package com.calvavik.cm360s.network.protocol.event;

public class FotaDownloadFileSuccessEvent {

    public static final int BASE_LENGTH = 0;

    public FotaDownloadFileSuccessEvent() {

    }
}
