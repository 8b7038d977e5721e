/*
 * Copies the session, read token and avatar download host out of a guest login response. It also
 * picks a live host from the first data entry when that entry qualifies. The result is a plain
 * holder and is not parceled.
 */
package com.http.javaversion.service.viewdata;

import android.text.TextUtils;

import com.http.javaversion.service.responce.GuestLoginResponse;

public class GuestLoginResult {
    String session;
    String readToken;
    String othersAvatarhost;
    /**
     * Defaults to an empty string, so callers get "" rather than null when no live host qualifies.
     */
    String liveHost = "";

    public static GuestLoginResult convert(GuestLoginResponse rsp){
        GuestLoginResult ret = new GuestLoginResult();
        ret.session = rsp.getSession();
        ret.readToken = rsp.getSrtoken();
        ret.othersAvatarhost = rsp.getAvatar_d_host();
        // Only the first entry is examined. It is used only when its type is 3 and its host is
        // non-empty. If the first entry has type 2, liveHost stays "" even when a later entry has
        // type 3.
        if(rsp.getData() != null && rsp.getData().size() > 0 && rsp.getData().get(0).getType() == 3
                && !TextUtils.isEmpty(rsp.getData().get(0).getHost())){
            ret.liveHost = rsp.getData().get(0).getHost();
        }
        return ret;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getReadToken() {
        return readToken;
    }

    public void setReadToken(String readToken) {
        this.readToken = readToken;
    }

    public String getOthersAvatarhost() {
        return othersAvatarhost;
    }

    public void setOthersAvatarhost(String othersAvatarhost) {
        this.othersAvatarhost = othersAvatarhost;
    }

    public String getLiveHost() {
        return liveHost;
    }

    public void setLiveHost(String liveHost) {
        this.liveHost = liveHost;
    }
}
