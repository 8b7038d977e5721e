/*
 * Callback receiving a state code, a progress value, the total file size and an opaque parameter.
 */
package com.http.listener;

/**
 * 下载进度监听器
 */
public interface HttpProgressListener {
    void OnProgress(int state, int progress, int fileSize, Object param);
}
