package com.http.javaversion.service.exception;

/**
 * Maps codes from the server into the domains of {@link CodedException}.
 */
public class ErrorCode {
    private static final int DOMAIN_SERVER = 30000;
    private static final int DOMAIN_SERVICE = 40000;

    /**
     * A service reply code (or an HTTP 4xx status): 620 gives 40620.
     */
    public static int getServiceErrCode(int code) {
        return DOMAIN_SERVICE + code;
    }

    /**
     * An HTTP 5xx status: 500 gives 30500.
     */
    public static int getServerCode(int httpCode) {
        return DOMAIN_SERVER + httpCode;
    }
}
