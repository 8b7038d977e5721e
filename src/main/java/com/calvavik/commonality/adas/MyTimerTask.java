package com.calvavik.commonality.adas;

import com.net.RemoteCam;

import java.util.TimerTask;

public class MyTimerTask extends TimerTask {
    private static RemoteCam mRemoteCam;

    private MyTimerTask() {
    }

    private static class SingletonHolder {
        private static MyTimerTask instance = new MyTimerTask();
    }

    /**
     * Each call replaces the shared RemoteCam used by the single instance. A TimerTask can be
     * scheduled only once.
     */
    public static MyTimerTask getInstance(RemoteCam remoteCam) {
        mRemoteCam = remoteCam;
        return SingletonHolder.instance;
    }

    //心跳
    @Override
    public void run() {
        mRemoteCam.setHeartBeat();
    }
}
