/*
 * Plain data holder for a channel's profile, title, classification and live type.
 */
package com.http.param;

public class ChannelInfoParam {
    public String profile;
    public String title;
    public String classify_id;
    public String classify_name;
    public int live_type;
}
