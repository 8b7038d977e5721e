/*
 * Holds a part count, a part length and a server sn on top of the fields inherited from
 * BaseResponse, each exposed through a plain getter and setter.
 */
package com.http.javaversion.service.responce;

public class AvatarInitResponse extends BaseResponse {
    int partnum;

    String server_sn;

    int partlen;

    public int getPartnum() {
        return partnum;
    }

    public void setPartnum(int partnum) {
        this.partnum = partnum;
    }

    public String getServer_sn() {
        return server_sn;
    }

    public void setServer_sn(String server_sn) {
        this.server_sn = server_sn;
    }

    public int getPartlen() {
        return partlen;
    }

    public void setPartlen(int partlen) {
        this.partlen = partlen;
    }
}
