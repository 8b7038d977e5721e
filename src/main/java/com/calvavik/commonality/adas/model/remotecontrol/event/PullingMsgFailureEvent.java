/*
 * Carries the Throwable of a failed status request for EventBus subscribers.
 */
package com.calvavik.commonality.adas.model.remotecontrol.event;

public class PullingMsgFailureEvent {
    private Throwable mErr;

    public PullingMsgFailureEvent(Throwable err) {
        mErr = err;
    }

    public Throwable getErr() {
        return mErr;
    }
}
