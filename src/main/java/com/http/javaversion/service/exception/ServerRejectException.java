package com.http.javaversion.service.exception;

/**
 * The server answered but refused the request: a non-zero service code (40000 + code) or an HTTP
 * 4xx status.
 */
public class ServerRejectException extends CodedException {

    public ServerRejectException(int errCode, String msg) {
        super(errCode, msg);
    }

    /**
     * The full 4xxxx code, e.g. 40620 for a wrong account or password.
     */
    public int getSubErrCode() {
        return getErrCode();
    }
}
