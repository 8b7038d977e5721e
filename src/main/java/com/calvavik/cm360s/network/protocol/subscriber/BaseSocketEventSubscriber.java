/*
 * Abstract base for socket event subscribers: each instance gets a random UUID id and a typed slot
 * for result data. Server errors are only logged by default, and onCompleted is left to
 * subclasses.
 */
package com.calvavik.cm360s.network.protocol.subscriber;

import android.util.Log;

import com.calvavik.cm360s.network.protocol.exception.ServerError;

import java.util.UUID;

/**
 * baseSocket EventSubscriber
 */
public abstract class BaseSocketEventSubscriber<T> implements SocketEventSubscriber {
    private static final String TAG = "BaseSocketEvent[S]";

    protected String mId;
    private T mData;

    public BaseSocketEventSubscriber() {
        // A random UUID keeps ids distinct between instances; subclasses may replace mId, as
        // OnPacketSubscriber does.
        mId = UUID.randomUUID().toString();
    }

    public String getId() {
        return mId;
    }

    @Override
    public void onError(ServerError e) {
        Log.e(TAG, "onServerError", e);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }
}
