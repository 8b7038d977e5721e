/*
 * Stand-in for PersistentCookieJar's cookie cache interface (not served here): the cookies held in
 * memory, where a new cookie replaces one with the same name, domain and path.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
}
