package com.http.javaversion.service.responce.objects;

/**
 * The hosts of a login reply in its info form: front_host and the hosts it shares with the
 * server_config form.
 */
public class JsonServerInfo extends JsonServerConfig {
    String front_host;

    public String getFront_host() {
        return front_host;
    }

    public void setFront_host(String front_host) {
        this.front_host = front_host;
    }
}
