/*
 * Callback receiving a request's outcome: network type, request id, result and error codes, and
 * two opaque values.
 */
package com.http.listener;

public interface HttpResultListener {
    public void OnResult(int netType, int requestId, int resultCode, int errCode, Object param1, Object param2);
}
