/*
 * Reports either a timeout or one status response from the polling thread, which posts the boolean
 * form when its timeout message fires and the response form for each reply.
 */
package com.calvavik.commonality.adas.model.remotecontrol.event;

import com.http.javaversion.service.responce.RemoteCmdEventStatusResponse;

public class RemoteCmdProcessEvent {
    private boolean isTimeOut;

    /**
     * Leaves eventStatusResponse null, so a subscriber reading the response after a timeout gets
     * null.
     */
    public RemoteCmdProcessEvent(boolean isTimeOut) {
        this.isTimeOut = isTimeOut;
    }

    public RemoteCmdProcessEvent(RemoteCmdEventStatusResponse eventStatusResponse) {
        this.isTimeOut = false;
        this.eventStatusResponse = eventStatusResponse;
    }

    /**
     * Declared after the constructors but still a plain instance field, null unless the response
     * constructor or the setter fills it.
     */
    private RemoteCmdEventStatusResponse eventStatusResponse;

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    public RemoteCmdEventStatusResponse getEventStatusResponse() {
        return eventStatusResponse;
    }

    public void setEventStatusResponse(RemoteCmdEventStatusResponse eventStatusResponse) {
        this.eventStatusResponse = eventStatusResponse;
    }

    @Override
    public String toString() {
        return "RemoteCmdProcessEvent{" +
                "isTimeOut=" + isTimeOut +
                ", eventStatusResponse=" + eventStatusResponse +
                '}';
    }
}
