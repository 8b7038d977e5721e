/*
 * TimerTask singleton whose run sends one heartbeat through the RemoteCam most recently passed to
 * getInstance.
 */
package com.calvavik.commonality.adas;

import com.net.RemoteCam;

import java.util.TimerTask;

public class HeartBeatTask extends TimerTask {
    private static RemoteCam mRemoteCam;

    private HeartBeatTask() {
    }

    private static class SingletonHolder {
        private static HeartBeatTask instance = new HeartBeatTask();
    }

    public static HeartBeatTask getInstance(RemoteCam remoteCam) {
        // Every call replaces the shared static RemoteCam while returning the same instance.
        // Because there is one instance, a Timer can schedule it only once; a second schedule
        // throws IllegalStateException.
        mRemoteCam = remoteCam;
        return SingletonHolder.instance;
    }

    //心跳
    @Override
    public void run() {
        // getInstance must have been called first, or mRemoteCam is still null.
        mRemoteCam.sendHeartBeat();
    }
}
