/*
 * Holds one global share URL, null until some caller assigns it.
 */
package com.utils;

public class TrackShare {
    public static String shareUrl;
}
