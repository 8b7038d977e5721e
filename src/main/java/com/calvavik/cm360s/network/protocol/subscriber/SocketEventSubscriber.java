/*
 * Callback contract for a socket exchange: onCompleted on success, onError with a ServerError on
 * failure.
 */
package com.calvavik.cm360s.network.protocol.subscriber;

import com.calvavik.cm360s.network.protocol.exception.ServerError;

public interface SocketEventSubscriber {
    void onCompleted();

    void onError(ServerError e);
}
