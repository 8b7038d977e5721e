package com.http.javaversion.service.responce.objects;

/**
 * The hosts of a login reply in its info form.
 */
public class JsonServerInfo {
    String front_host;
    String obd_host;
    String avatar_u_host;
    String avatar_d_host;

    public String getFront_host() {
        return front_host;
    }

    public void setFront_host(String front_host) {
        this.front_host = front_host;
    }

    public String getObd_host() {
        return obd_host;
    }

    public void setObd_host(String obd_host) {
        this.obd_host = obd_host;
    }

    public String getAvatar_u_host() {
        return avatar_u_host;
    }

    public void setAvatar_u_host(String avatar_u_host) {
        this.avatar_u_host = avatar_u_host;
    }

    public String getAvatar_d_host() {
        return avatar_d_host;
    }

    public void setAvatar_d_host(String avatar_d_host) {
        this.avatar_d_host = avatar_d_host;
    }
}
