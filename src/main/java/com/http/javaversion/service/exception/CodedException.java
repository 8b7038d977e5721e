package com.http.javaversion.service.exception;

/**
 * A request failure that carries a numeric code. The code's domain tells where it failed:
 * 1xxxx on the phone (10001: password encryption), 20000 network, 3xxxx server fault (30001 empty
 * reply, 30003 unreadable reply, 30000 + HTTP 5xx), 4xxxx rejected by the service (40000 + its
 * code, see {@link ErrorCode}).
 */
public class CodedException extends Exception {
    private final int mErrCode;

    public CodedException(int errCode, String msg) {
        super(msg);
        mErrCode = errCode;
    }

    public CodedException(int errCode, String msg, Throwable cause) {
        super(msg, cause);
        mErrCode = errCode;
    }

    public int getErrCode() {
        return mErrCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + mErrCode + ", " + getMessage() + "}";
    }
}
