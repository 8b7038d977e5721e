package com.http.javaversion.service.responce.objects;

/**
 * The hosts of a login reply in its server_config form.
 */
public class JsonServerConfig {
    String store_host;
    String live_host;
    String obd_host;
    String avatar_u_host;
    String avatar_d_host;

    public String getStore_host() {
        return store_host;
    }

    public void setStore_host(String store_host) {
        this.store_host = store_host;
    }

    public String getLive_host() {
        return live_host;
    }

    public void setLive_host(String live_host) {
        this.live_host = live_host;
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
