package com.http.javaversion.service.responce;

import java.util.List;

/**
 * Reply to GuestLogin: a session, a read token and the hosts the guest may use, each with its type.
 */
public class GuestLoginResponse extends BaseResponse {
    String session;
    String srtoken;
    String avatar_d_host;
    List<HostInfo> data;

    public static class HostInfo {
        int type;
        String host;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSrtoken() {
        return srtoken;
    }

    public void setSrtoken(String srtoken) {
        this.srtoken = srtoken;
    }

    public String getAvatar_d_host() {
        return avatar_d_host;
    }

    public void setAvatar_d_host(String avatar_d_host) {
        this.avatar_d_host = avatar_d_host;
    }

    public List<HostInfo> getData() {
        return data;
    }

    public void setData(List<HostInfo> data) {
        this.data = data;
    }
}
