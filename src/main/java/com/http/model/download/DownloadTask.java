/*
 * Holds one download's source URL, local path, media type and extra info string, plus mutable
 * progress, retry count and completion flag. onFailure and setDownloadSuccess move the task
 * between failed and done states, and reachMaxRetryTimes compares the retry count with a limit.
 */
package com.http.model.download;

public class DownloadTask {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * With a limit of one, reachMaxRetryTimes turns true after the first onFailure, as retryTimes
     * goes from 0 to 1.
     */
    private static final int MAX_RETRY_TIMES = 1;

    private final String addtionInfo;
    private final int type;
    String thumbUrl;
    String path;
    int progress;
    int retryTimes;
    boolean completed;

    public DownloadTask(String thumbUrl, String path, int type, String addtionInfo) {
        this.thumbUrl = thumbUrl;
        this.path = path;
        this.type = type;
        this.addtionInfo = addtionInfo;
    }

    public String getAddtionInfo() {
        return addtionInfo;
    }

    public int getType() {
        return type;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Counts one failed attempt and resets progress and completion, so a retried task starts from
     * zero.
     */
    public void onFailure() {
        retryTimes++;
        progress = 0;
        completed = false;
    }

    /**
     * Sets progress to its full value of 100 together with the completed flag.
     */
    public void setDownloadSuccess() {
        progress = 100;
        completed = true;
    }

    public boolean reachMaxRetryTimes() {
        return retryTimes >= MAX_RETRY_TIMES;
    }

    @Override
    public String toString() {
        return "DownloadTask{" +
                "addtionInfo='" + addtionInfo + '\'' +
                ", type=" + type +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", path='" + path + '\'' +
                ", progress=" + progress +
                ", retryTimes=" + retryTimes +
                ", completed=" + completed +
                '}';
    }
}
