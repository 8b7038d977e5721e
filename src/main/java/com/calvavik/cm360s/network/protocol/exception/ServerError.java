/*
 * Checked exception that carries an integer error code and optional extra bytes, and puts the code
 * in front of both its message and its string form.
 */
package com.calvavik.cm360s.network.protocol.exception;

public class ServerError extends Exception {

    private static final int UNKNOWN = -1;

    /**
     * Starts at UNKNOWN (-1), but all three constructors overwrite it, so -1 appears only when a
     * caller passes it.
     */
    private int mCode = UNKNOWN;
    /**
     * Null until setExtra is called; setExtra and getExtra pass the same array reference through
     * without copying.
     */
    private byte[] mExtra;

    public ServerError(int code, String detailMessage) {
        super(detailMessage);
        mCode = code;
    }

    public ServerError(int code, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mCode = code;
    }

    public ServerError(int code, Throwable throwable) {
        super(throwable);
        mCode = code;
    }

    public int getErrorCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        // For code 5 and detail "x" this returns "ErrCode=5,messagex"; a null detail gives
        // "ErrCode=5,messagenull".
        return "ErrCode=" + mCode + ",message" + super.getMessage();
    }

    @Override
    public String toString() {
        // Throwable.toString builds its text from getMessage, so the code appears twice, e.g.
        // "ErrCode=5,<class name>: ErrCode=5,messagex".
        return "ErrCode=" + mCode + "," + super.toString();
    }

    public byte[] getExtra(){
        return mExtra;
    }

    public void setExtra(byte[] extra){
        this.mExtra = extra;
    }
}
