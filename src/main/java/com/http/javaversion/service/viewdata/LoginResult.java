/*
 * Flattens a login response into a session, a User, a set of service host names and four tokens.
 * Hosts come from the server_config section when present, and otherwise from the info section. The
 * two sources fill different subsets of host fields. The nested ServerConfig separately copies the
 * five hosts of a JsonServerConfig into an object with its own accessors.
 */
package com.http.javaversion.service.viewdata;

import com.http.javaversion.pojo.User;
import com.http.javaversion.service.responce.LoginResponse;
import com.http.javaversion.service.responce.objects.JsonServerConfig;
import com.http.javaversion.service.responce.objects.JsonServerInfo;

public class LoginResult {
    private String session;
    private User user;
    /**
     * Host fields are package-private so from can assign them directly. frontHost has no setter,
     * so from is the only place that sets it.
     */
    String storeHost;
    String frontHost;
    String liveHost;
    String obdHost;
    String avatarUploadHost;
    String avatarDownLoadHost;
    private String avatarToken;
    private String writeToken;
    private String readToken;
    private String pollingToken;

    /**
     * resp and resp.getToken() must both be non-null, since both are dereferenced. The User is
     * built from the response's userinfo, and the session is copied as is.
     */
    public static LoginResult from(LoginResponse resp){
        LoginResult ret = new LoginResult();
        ret.session = resp.getSession();
        ret.setUser(new User(resp.getUserinfo()));
        JsonServerConfig sinfo = resp.getServer_config();
        JsonServerInfo info = resp.getInfo();
        // server_config takes priority. When it is present, info is ignored entirely and frontHost
        // stays null. Only when server_config is null is info used. That branch sets the front,
        // OBD and avatar hosts but leaves storeHost and liveHost null. If both sections are null,
        // every host field stays null.
        if(sinfo != null){
            ret.storeHost = sinfo.getStore_host();
            ret.liveHost = sinfo.getLive_host();
            ret.obdHost = sinfo.getObd_host();
            ret.avatarUploadHost = sinfo.getAvatar_u_host();
            ret.avatarDownLoadHost = sinfo.getAvatar_d_host();
        }else if(info != null){
            ret.frontHost = info.getFront_host();
            ret.obdHost = info.getObd_host();
            ret.avatarUploadHost = info.getAvatar_u_host();
            ret.avatarDownLoadHost = info.getAvatar_d_host();
        }
        // The four tokens are copied whichever host branch ran, or neither. getToken() is called
        // once per token.
        ret.setAvatarToken(resp.getToken().getUatoken());
        ret.setWriteToken(resp.getToken().getSwtoken());
        ret.setReadToken(resp.getToken().getSrtoken());
        ret.setPollingToken(resp.getToken().getPtoken());
        return ret;
    }

    /**
     * A snapshot of the five host strings taken when the object is constructed. sc must be
     * non-null. Because strings are immutable, later changes made to sc through its setters do not
     * reach this object.
     */
    public static class ServerConfig {
        String storeHost;
        String liveHost;
        String obdHost;
        String avatarUploadHost;
        String avatarDownLoadHost;

        public ServerConfig(JsonServerConfig sc) {
            this.storeHost = sc.getStore_host();
            this.liveHost = sc.getLive_host();
            this.obdHost = sc.getObd_host();
            this.avatarUploadHost = sc.getAvatar_u_host();
            this.avatarDownLoadHost = sc.getAvatar_d_host();
        }

        public String getLiveHost() {
            return liveHost;
        }

        public void setLiveHost(String liveHost) {
            this.liveHost = liveHost;
        }

        public String getAvatarDownLoadHost() {
            return avatarDownLoadHost;
        }

        public void setAvatarDownLoadHost(String avatarDownLoadHost) {
            this.avatarDownLoadHost = avatarDownLoadHost;
        }

        public String getAvatarUploadHost() {
            return avatarUploadHost;
        }

        public void setAvatarUploadHost(String avatarUploadHost) {
            this.avatarUploadHost = avatarUploadHost;
        }

        public String getStoreHost() {
            return storeHost;
        }

        public void setStoreHost(String storeHost) {
            this.storeHost = storeHost;
        }

        @Override
        public String toString() {
            return "ServerConfig{" +
                    "storeHost='" + storeHost + '\'' +
                    ", liveHost='" + liveHost + '\'' +
                    ", obdHost='" + obdHost + '\'' +
                    ", avatarUploadHost='" + avatarUploadHost + '\'' +
                    ", avatarDownLoadHost='" + avatarDownLoadHost + '\'' +
                    '}';
        }

        public String getObdHost() {
            return obdHost;
        }

        public void setObdHost(String obdHost) {
            this.obdHost = obdHost;
        }
    }

    /**
     * Non-null only when the response had no server_config but did have info.
     */
    public String getFrontHost() {
        return frontHost;
    }

    public String getStoreHost() {
        return storeHost;
    }

    public void setStoreHost(String storeHost) {
        this.storeHost = storeHost;
    }

    public String getLiveHost() {
        return liveHost;
    }

    public void setLiveHost(String liveHost) {
        this.liveHost = liveHost;
    }

    public String getObdHost() {
        return obdHost;
    }

    public void setObdHost(String obdHost) {
        this.obdHost = obdHost;
    }

    public String getAvatarUploadHost() {
        return avatarUploadHost;
    }

    public void setAvatarUploadHost(String avatarUploadHost) {
        this.avatarUploadHost = avatarUploadHost;
    }

    public String getAvatarDownLoadHost() {
        return avatarDownLoadHost;
    }

    public void setAvatarDownLoadHost(String avatarDownLoadHost) {
        this.avatarDownLoadHost = avatarDownLoadHost;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getAvatarToken() {
        return avatarToken;
    }

    public String getReadToken() {
        return readToken;
    }

    public String getWriteToken() {
        return writeToken;
    }

    public void setAvatarToken(String avatarToken) {
        this.avatarToken = avatarToken;
    }

    public void setWriteToken(String writeToken) {
        this.writeToken = writeToken;
    }

    public void setReadToken(String readToken) {
        this.readToken = readToken;
    }

    public String getPollingToken() {
        return pollingToken;
    }

    public void setPollingToken(String pollingToken) {
        this.pollingToken = pollingToken;
    }

    /**
     * Lists every field, session and tokens included. String values are wrapped in single quotes,
     * and a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "LoginResult{" +
                "session='" + session + '\'' +
                ", user=" + user +
                ", storeHost='" + storeHost + '\'' +
                ", frontHost='" + frontHost + '\'' +
                ", liveHost='" + liveHost + '\'' +
                ", obdHost='" + obdHost + '\'' +
                ", avatarUploadHost='" + avatarUploadHost + '\'' +
                ", avatarDownLoadHost='" + avatarDownLoadHost + '\'' +
                ", avatarToken='" + avatarToken + '\'' +
                ", writeToken='" + writeToken + '\'' +
                ", readToken='" + readToken + '\'' +
                ", pollingToken='" + pollingToken + '\'' +
                '}';
    }
}
