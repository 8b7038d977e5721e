/*
 * Stand-in for the native library "streamer" behind com.taldavio.streamer.BQLRtspService (an
 * RTSP server), which can't load in a JVM: a Robolectric shadow that keeps each service's state
 * (created, started) under its handle. It serves no stream; nothing in the app starts one.
 */
package com.taldavio.streamer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(value = BQLRtspService.class, isInAndroidSdk = false)
public class ShadowBQLRtspService {
    private static final Map<Long, Boolean> sStarted = new ConcurrentHashMap<>();
    private static final AtomicLong sLastHandle = new AtomicLong();

    @Implementation
    protected long native_createService(Object rtspObjectRef, String origin, String extraData) {
        long handle = sLastHandle.incrementAndGet();
        sStarted.put(handle, false);
        return handle;
    }

    @Implementation
    protected int native_prepareStream(long service, String path) {
        return sStarted.containsKey(service) ? 0 : -1;
    }

    @Implementation
    protected void native_releaseStream(long service, int size) {
    }

    @Implementation
    protected boolean native_start(long service, int bindPort) {
        return sStarted.containsKey(service) && sStarted.put(service, true) != null;
    }

    @Implementation
    protected void native_stop(long service) {
        if (sStarted.containsKey(service)) {
            sStarted.put(service, false);
        }
    }

    @Implementation
    protected boolean native_setParams(long service, String newParam) {
        return sStarted.containsKey(service);
    }

    @Implementation
    protected boolean native_pushByteBuffer(long service, boolean ftype, ByteBuffer payload, int offset, int size, long timestamp) {
        return Boolean.TRUE.equals(sStarted.get(service));
    }

    @Implementation
    protected void native_deleteService(long service) {
        sStarted.remove(service);
    }
}
