/*
 * Plain data holder for client, OS, screen, locale and network identity details, which NetCommand
 * passes to HttpRequest.CreateHttpRequest.
 */
package com.http.param;

public class PhoneInfoParam {
    public String cver;
    public String mver;
    public String osver;

    public String res_dir;

    public String work_dir;

    public String ua;
    public String platform;
    public String language;
    public int width;
    public int height;
    public int keypad_type;
    public String timezone;
    //Network help info
    public String mcc;
    public String mnc;
    public String smsc;
    public String imsi;
    public String ip;
    public String imei;
    public String channel;
}
