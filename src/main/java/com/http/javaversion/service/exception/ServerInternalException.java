package com.http.javaversion.service.exception;

/**
 * The server failed or its reply can't be used: HTTP 5xx, an empty body (30001) or a body that
 * can't be read (30003).
 */
public class ServerInternalException extends CodedException {

    public ServerInternalException(int errCode, String msg) {
        super(errCode, msg);
    }

    public ServerInternalException(int errCode, String msg, Throwable cause) {
        super(errCode, msg, cause);
    }
}
