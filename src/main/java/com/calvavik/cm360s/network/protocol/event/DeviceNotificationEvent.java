/*
 * Represents a device notification with an integer id and, optionally, a response split into a
 * leading result-code byte and the remaining body bytes. With the one-argument constructor the
 * result code stays 0, so isSuccessful returns true and the body stays null.
 */
package com.calvavik.cm360s.network.protocol.event;

import com.utils.DataUtil;

import java.security.InvalidParameterException;

public class DeviceNotificationEvent {

    private final int mEventId;
    private byte mResultCode = 0;
    private byte[] mResultBuf;

    public DeviceNotificationEvent(int id) {
        mEventId = id;
    }

    /**
     * The response must be non-empty. Byte 0 becomes the result code and bytes from 1 onward are
     * copied into a new array. For example, {5, 7, 9} gives result code 5 and body {7, 9}, and a
     * one-byte response gives an empty body.
     */
    public DeviceNotificationEvent(int id, byte[] response) {
        mEventId = id;
        if (response == null || response.length == 0) {
            throw new InvalidParameterException("response is empty");
        }
        mResultCode = response[0];
        mResultBuf = new byte[response.length - 1];
        System.arraycopy(response, 1, mResultBuf, 0, mResultBuf.length);
    }

    public int getEventId() {
        return mEventId;
    }

    public byte getResultCode() {
        return mResultCode;
    }

    public byte[] getResultBuf() {
        return mResultBuf;
    }

    /**
     * Zero is the only result code treated as success.
     */
    public boolean isSuccessful() {
        return mResultCode == 0;
    }

    @Override
    public String toString() {
        return "DeviceNotificationEvent{" +
                "mEventId=" + mEventId +
                ", mResultCode=" + mResultCode +
                ", mResultBuf=" + DataUtil.bytesToHexString(mResultBuf) +
                '}';
    }
}
