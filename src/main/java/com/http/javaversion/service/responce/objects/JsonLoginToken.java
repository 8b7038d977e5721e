package com.http.javaversion.service.responce.objects;

/**
 * The tokens of a login: avatar (uatoken), write (swtoken), read (srtoken) and polling (ptoken).
 */
public class JsonLoginToken {
    String uatoken;
    String swtoken;
    String srtoken;
    String ptoken;

    public String getUatoken() {
        return uatoken;
    }

    public void setUatoken(String uatoken) {
        this.uatoken = uatoken;
    }

    public String getSwtoken() {
        return swtoken;
    }

    public void setSwtoken(String swtoken) {
        this.swtoken = swtoken;
    }

    public String getSrtoken() {
        return srtoken;
    }

    public void setSrtoken(String srtoken) {
        this.srtoken = srtoken;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }
}
