/*
 * Callback taking a message code, an object and its id, and returning a boolean.
 */
package com.http.listener;

public interface HttpSysListener {
    public boolean OnSysMsgProc(int msg, Object obj, int objId);
}
