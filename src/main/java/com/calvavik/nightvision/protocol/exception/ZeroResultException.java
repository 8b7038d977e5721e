/*
 * Checked exception that holds a command type beside its message. It has the same shape as
 * TimeoutException but is a separate type, so callers can catch the two cases apart.
 */
package com.calvavik.nightvision.protocol.exception;

public class ZeroResultException extends Exception {

    int cmdType;

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public ZeroResultException(int cmdType, String message) {
        super(message);
        this.cmdType = cmdType;
    }
}
