/*
 * Integer codes for stream status messages: MSG_TYPE_STATUS at 0, then even error and play codes
 * up to 12, with 10 unassigned.
 */
package com.calvavik.cm360s.core;

public final class Consts {
    /**
     * stream status
     */
    public final static int MSG_TYPE_STATUS = 0;
    public final static int MSG_TYPE_STATUS_OPTION_ERR = 2;
    public final static int MSG_TYPE_STATUS_DESCRIBE_ERR = 4;
    public final static int MSG_TYPE_STATUS_SETUP_ERR = 6;
    public final static int MSG_TYPE_STATUS_PLAY_ERR = 8;
    public final static int MSG_TYPE_STATUS_STREAMER_ACT_PLAY = 12;
}
