package com.calvavik.obd.support;

import android.os.Handler;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * EventBus's default instance, and its poster of main-thread events, outlive a test, while Robolectric empties the
 * main looper's queue between tests: a delivery still queued when a test ended leaves the poster marked busy, and it
 * never delivers a main-thread event posted from another thread again. A test that waits for such events calls
 * release() first.
 */
public final class MainEvents {
    private MainEvents() {
    }

    public static void release() throws Exception {
        Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Handler poster = (Handler) field.get(EventBus.getDefault());
        // delivers what waits, then marks the poster idle
        poster.sendMessage(poster.obtainMessage());
    }
}
