/*
 * Describes a recording start or stop, what triggered it, and an error code. All three fields have
 * setters, so an instance can be changed after construction.
 */
package com.calvavik.cm360s.network.protocol.event;

public class RecordingEvent {
    /**
     * isSuccess accepts only SUCCESS. FAIL is one other defined code, and any nonzero value, for
     * example 7, also makes isSuccess return false.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = 2;
    RecordingState mState;
    Trigger mTrigger;
    int mErrCode;

    public RecordingEvent(RecordingState state, Trigger trigger, int errCode) {
        mState = state;
        mTrigger = trigger;
        mErrCode = errCode;
    }

    public RecordingState getState() {
        return mState;
    }

    public void setState(RecordingState state) {
        mState = state;
    }

    public Trigger getTrigger() {
        return mTrigger;
    }

    public void setTrigger(Trigger trigger) {
        mTrigger = trigger;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public void setErrCode(int errCode) {
        mErrCode = errCode;
    }

    /**
     * Checks only the error code, ignoring state and trigger.
     */
    public boolean isSuccess(){
        return mErrCode == SUCCESS;
    }

    public enum RecordingState {
        START, STOP
    }

    public enum Trigger {
        APP_BUTTON, PHYSICAL_KEY
    }

    @Override
    public String toString() {
        return "RecordingEvent{" +
                "mState=" + mState +
                ", mTrigger=" + mTrigger +
                ", mErrCode=" + mErrCode +
                '}';
    }
}
