/*
 * Five playback mode constants; their ordinals follow declaration order.
 */
package com.calvavik.commonality.adas.utils;

public enum  PlayMode {
    PLAY_MODE_NULL,
    PLAY_MODE_PIC,
    PLAY_MODE_STREAM_RTSP,
    PLAY_MODE_STREAM_RTMP,
    PLAY_MODE_VIDEO
}
