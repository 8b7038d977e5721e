package com.http.javaversion.service.responce;

/**
 * The part every reply shares: code (0 = OK) and, on replies to writes, the next write token.
 */
public class BaseResponse {
    int code;
    String token;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + '}';
    }
}
