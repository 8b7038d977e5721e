/*
 * Shared string constants: a log tag and the key for a player URL extra.
 */
package com.net;

public class CommonUtility {
    public static final String LOG_TAG = "General";
    public static final String PLAYER_EXTRA =  "player_extra_url";
}
