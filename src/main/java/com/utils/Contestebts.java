package com.utils;

public class Contestebts {
    /**
     * Shared static value; it stays null until some code assigns it.
     */
    public static String shareUrl;
}
