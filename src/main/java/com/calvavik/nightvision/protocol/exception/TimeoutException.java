/*
 * Checked exception that records a command type beside its message. It shares its simple name with
 * java.util.concurrent.TimeoutException, so code that imports both must qualify one.
 */
package com.calvavik.nightvision.protocol.exception;

public class TimeoutException extends Exception {

    int cmdType;

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public TimeoutException(int cmdType, String message) {
        super(message);
        this.cmdType = cmdType;
    }
}
