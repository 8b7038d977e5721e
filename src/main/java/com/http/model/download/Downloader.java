/*
 * Queues download tasks and runs them one at a time, each on its own worker thread that hands the
 * task to the shared API client. Success and failure events from the event bus, or a crash of the
 * worker, remove the task, clear the busy flag and post a message so this HandlerThread's looper
 * starts the next task. start registers with the event bus and quit unregisters.
 */
package com.http.model.download;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.http.javaversion.webapi.ApiClientManager;
import com.calvavik.cm360s.config.Constants;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Downloader extends HandlerThread {

    private static final String TAG = "Downloader";

    public static final String ROOT_PATH =
            Environment.getExternalStorageDirectory().toString();
    public static final String CALVAVIK_PATH = "CALVAVIK";
    public static final String CALVAVIK_ROOT = ROOT_PATH + "/" + CALVAVIK_PATH;

    /**
     * Both thumb folders are the same constant, so photo and video URL paths land in one
     * directory.
     */
    public static final String REMOTE_PHOTO_THUMBS_PATH = Constants.MEDIA_FILE_PATH;
    public static final String REMOTE_VIDEO_THUMBS_PATH = Constants.MEDIA_FILE_PATH;



    private static final int MAX_RETRY_TIMES = 3;
    private static final int MSG_DOWNLOAD_NEXT = 101;
    /**
     * FIFO of pending tasks; the running task stays at the head until its outcome removes it.
     */
    private LinkedBlockingQueue<DownloadTask> tasks = new LinkedBlockingQueue<>();

    private Handler mHandler;
    /**
     * True from launching a worker until its outcome is handled, so only one download runs at
     * once.
     */
    private boolean mDownloading;



    private boolean registeredEventBus;

    public Downloader() {
        super("downloader", android.os.Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // The handler can exist only once the looper is ready; the event handlers post
        // MSG_DOWNLOAD_NEXT through it.
        mHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_DOWNLOAD_NEXT:
                        startDownload();
                        break;
                }
            }
        };
    }


    @Override
    public synchronized void start() {
        super.start();
        registeredEventBus = true;
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so the empty and busy checks and setting the flag act as one step for callers
     * on different threads.
     */
    public synchronized void startDownload() {
        if (tasks.isEmpty()) {
            Log.d(TAG, "startDownload no task");
            return;
        }
        if (mDownloading) {
            Log.d(TAG, "startDownload downloading return.");
            return;
        }
        // Peek rather than poll keeps the task queued, so duplicate URLs are still detected and
        // the outcome handlers can remove it.
        DownloadTask task = tasks.peek();
        Log.d(TAG, "startDownload task=" + task);
        mDownloading = true;
        new DownloadThread(task).start();
    }

    /**
     * A URL already queued is ignored, so two calls with the same pending URL add one task; an
     * unknown type throws InvalidParameterException.
     */
    public void download(@NonNull String url, int type, String addtionInfo) {
        for (DownloadTask t : tasks) {
            if (url.equals(t.getThumbUrl())) {
                Log.d(TAG, "download thumbUrl is in queue.return");
                return;
            }
        }
        // The path comes from a timestamp; the URL does not shape it.
        String path = genStoragePath(type, url);
        Log.d(TAG, "download path=" + path);
        if (path == null) {
            Log.w(TAG, "download not start,path is null");
        } else {
            DownloadTask task = new DownloadTask(url, path, type, addtionInfo);
            try {
                tasks.put(task);
            } catch (InterruptedException e) {
                Log.e(TAG, "download thumbUrl failure", e);
            }
            // Returns at once if a task is running; the new one then waits for the next
            // MSG_DOWNLOAD_NEXT.
            startDownload();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDownloadRetry(DownloadRetryEvent event) {
        Log.d(TAG, "onDownloadRetry task=" + event.getTask().getThumbUrl());
        startDownload();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDownloadFailure(DownloadFailureEvent event) {
        DownloadTask task = event.getTask();
        // todo deal with retry task.
        Log.d(TAG, "task download failure retry " + task.getRetryTimes());
        // The failed task is dropped, not re-queued, and the flag cleared so the next message can
        // start the following task.
        tasks.remove(task);
        mDownloading = false;
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDownloadSuccess(DownloadSuccessEvent event) {
        DownloadTask task = event.getTask();
        tasks.remove(task);
        // post event to update unread num in preview.
        Log.d(TAG, "onDownloadSuccess " + task);
        mDownloading = false;
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT); // next loop to download.

        int unreadCount = findAllRemoteMsg();
        saveDownloadedMsg(task);
        EventBus.getDefault().post(
                new UnreadPreviewMsg(task.getPath(),
                        task.getThumbUrl(),
                        unreadCount,task.getAddtionInfo()));
    }

    private void saveDownloadedMsg(DownloadTask task) {
    }

    private int findAllRemoteMsg() {
        return 0;
    }

    private class DownloadThread extends Thread {
        private DownloadTask mTask;

        public DownloadThread(DownloadTask task) {
            mTask = task;
            // If download throws, this handler does the cleanup itself: counts the failure,
            // removes the task, clears the flag and schedules the next one.
            setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    Log.e(TAG, "downloadThread uncaughtException", e);
                    mTask.onFailure();
                    tasks.remove(mTask);
                    mDownloading = false;
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
                }
            });
        }

        @Override
        public void run() {
            ApiClientManager.INSTANCE.getClient().download(mTask);
        }
    }

    private String genStoragePath(int type, String thumbUrl) {
        String path;
        switch (type) {
            case DownloadTask.TYPE_IMAGE:
                path = getPhotoPath();
                break;
            case DownloadTask.TYPE_VIDEO:
                path = getVideoPath();
                break;
            default:
                throw new InvalidParameterException("unknown type");
        }

        return path;
    }

    /**
     * The flag makes unregistering happen at most once, however often quit is called.
     */
    @Override
    public boolean quit() {
        if (registeredEventBus) {
            registeredEventBus = false;
            EventBus.getDefault().unregister(this);
        }
        return super.quit();
    }



    /**
     * Uses the text after the last slash, so a URL ending in a/b.jpg gives the thumb folder plus
     * /b.jpg; null or slash-free URLs give null.
     */
    public static String getPhotoPathForUrl(String url){
        String path = null;
        if (!(url == null || !url.contains("/"))) {
            String[] paths = url.split("/");
            String  fileName = paths[paths.length -1];
            Log.d(TAG, "file name of url="+fileName);
            path = REMOTE_PHOTO_THUMBS_PATH + "/" + fileName;
        } else {
            Log.e(TAG, "can't get file name from url");
        }
        return path;

    }

    public static String getVideoPathForUrl(String url){
        String path = null;
        if (!(url == null || !url.contains("/"))) {
            String[] paths = url.split("/");
            String  fileName = paths[paths.length -1];
            Log.d(TAG, "file name of url="+fileName);
            path = REMOTE_VIDEO_THUMBS_PATH + "/" + fileName;
        } else {
            Log.e(TAG, "can't get file name from url");
        }
        return path;
    }

    private static long sLastNameTime;

    /**
     * Returns now, or one past the previous value if the clock has not advanced; two calls at 1000
     * give 1000 and 1001, keeping file names distinct.
     */
    private static synchronized long nextNameTime() {
        long now = System.currentTimeMillis();
        sLastNameTime = Math.max(now, sLastNameTime + 1);
        return sLastNameTime;
    }

    public static String getPhotoPath(){
        // The name is "IMG" + yyyyMMdd_HHmmss_SSS + ".jpg". Each call uses a distinct millisecond,
        // so calls within the same process produce distinct paths.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS.");
        Date curDate = new Date(nextNameTime());//获取当前时间
        String sDateTime = "IMG" + formatter.format(curDate)+"jpg";
        return REMOTE_PHOTO_THUMBS_PATH +"/"+ sDateTime;
    }
    /**
     * Holds the most recently generated video path.
     */
    public static String VIDEONAME;
    public static String getVideoPath(){
        SimpleDateFormat formatter    =   new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date curDate    =   new Date(nextNameTime());//获取当前时间
        String    sDateTime    =    formatter.format(   curDate   )+".MP4";
        return VIDEONAME =Constants.VIDEOS_PATH +"/"+ sDateTime;
    }

}
