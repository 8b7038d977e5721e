/*
 * Classifies a token by comparing it with the read, write and avatar tokens stored in preferences,
 * in that order, so a token equal to several of them gets the first match. Null maps to NONE, and
 * anything else is logged as an error and maps to UNKNOWN; BEFORE_LOGIN is never returned here.
 */
package com.http.javaversion.webapi;

import android.util.Log;

import com.http.javaversion.service.pref.HttpPreference;

public enum TokenType {
    NONE,
    BEFORE_LOGIN,
    AVATAR,
    STORE_READ,
    STORE_WRITE,
    UNKNOWN;

    private static final String TAG = "TokenType";
    public static TokenType getTokenType(String token) {
        TokenType type;
        if (token == null) {
            type = NONE;
        } else if (token.equals(HttpPreference.INSTANCE.getReadToken())) {
            type = STORE_READ;
        } else if (token.equals(HttpPreference.INSTANCE.getWriteToken())) {
            type = STORE_WRITE;
        } else if (token.equals(HttpPreference.INSTANCE.getAvatarToken())) {
            type = AVATAR;
        } else {
            Log.e(TAG, "unknown token type");
            type = UNKNOWN;
        }
        return type;
    }
}
