/*
 * Checked exception that carries a command type and a short error code beside its message. The
 * constructor sets both, and setters can replace them later; the message stays fixed.
 */
package com.calvavik.nightvision.protocol.exception;

public class CodeException extends Exception {

    int cmdType;

    short errCode;

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public short getErrCode() {
        return errCode;
    }

    public void setErrCode(short errCode) {
        this.errCode = errCode;
    }

    public CodeException(int cmdType, short errCode, String message) {
        super(message);
        this.cmdType = cmdType;
        this.errCode = errCode;
    }
}
