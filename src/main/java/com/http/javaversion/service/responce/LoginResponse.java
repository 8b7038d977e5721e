/*
 * Holds a login reply: a result code, a session string, user info, server info, server config and
 * a login token, each with a plain getter and setter. Unlike the other responses in this package,
 * it does not extend BaseResponse, so it declares its own code and token fields.
 */
package com.http.javaversion.service.responce;

import com.alibaba.fastjson.annotation.JSONField;
import com.http.javaversion.service.responce.objects.JsonLoginToken;
import com.http.javaversion.service.responce.objects.JsonServerConfig;
import com.http.javaversion.service.responce.objects.JsonServerInfo;
import com.http.javaversion.service.responce.objects.JsonUserInfo;

public class LoginResponse {

    int code;
    String session;
    /**
     * The JSONField names fix the JSON keys that fastjson maps to these fields, so renaming a Java
     * field leaves the expected key unchanged.
     */
    @JSONField(name = "userinfo")
    JsonUserInfo userinfo;
    @JSONField(name = "info")
    JsonServerInfo info;
    @JSONField(name = "server_config")
    JsonServerConfig server_config;
    @JSONField(name = "token")
    JsonLoginToken token;

    public int getCode() {
        return code;
    }

    public String getSession() {
        return session;
    }

    public JsonLoginToken getToken() {
        return token;
    }

    public JsonUserInfo getUserinfo() {
        return userinfo;
    }

    public JsonServerInfo getInfo() {
        return info;
    }

    public JsonServerConfig getServer_config() {
        return server_config;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setToken(JsonLoginToken token) {
        this.token = token;
    }

    public void setUserinfo(JsonUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public void setInfo(JsonServerInfo info) {
        this.info = info;
    }

    public void setServer_config(JsonServerConfig server_config) {
        this.server_config = server_config;
    }
}
