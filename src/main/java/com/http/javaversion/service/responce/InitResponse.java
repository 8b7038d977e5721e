package com.http.javaversion.service.responce;

/**
 * Reply to Init: the login host and the token used before login.
 */
public class InitResponse extends BaseResponse {
    String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
