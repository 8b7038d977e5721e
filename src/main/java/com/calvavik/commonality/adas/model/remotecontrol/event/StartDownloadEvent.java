/*
 * Empty marker event; the polling thread reacts to it by downloading its stored result.
 */
package com.calvavik.commonality.adas.model.remotecontrol.event;

public class StartDownloadEvent {
    @Override
    public String toString() {
        return "StartDownloadEvent{" +
                '}';
    }
}
