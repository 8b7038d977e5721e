/*
 * Runs as a worker thread that opens a TCP connection to the device IP on a port chosen by its
 * type, then polls a shared job list and downloads its head job over that one connection. For the
 * head job it opens a temp file, asks NativeSocket to request the file from the device, and then
 * reads the socket one chunk per pass. It drops a 41-byte header from the first data, appends the
 * rest to the temp file, and posts progress or success events on EventBus. The list is guarded by
 * the obj lock, which the worker shares with the public add, remove and query methods. A failed
 * start drops the job, a read IOException moves it to the tail, and end-of-stream or a non-timeout
 * error stops the loop, which then calls quit() to close the socket and clear the list.
 */
package com.calvavik.cm360s.network.protocol;

import android.os.SystemClock;
import android.util.Log;

import com.calvavik.cm360s.config.Constants;
import com.calvavik.cm360s.network.model.DownloadFileInfo;
import com.calvavik.cm360s.network.protocol.event.FileDownLoadProgressEvent;
import com.calvavik.cm360s.network.protocol.event.FileDownLoadSuccessEvent;
import com.calvavik.nativesocket.NativeSocket;
import com.utils.ContextHelper;
import com.utils.DataUtil;
import com.utils.FileUtil;
import com.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloader is responsible for downloading files from a device over a socket. A downloader downloads queued files one at a
 * time, always taking the first job in its queue.
 */
public class Downloader implements Runnable {
    private static final String TAG = "Downloader";
    /**
     * Upper bound for a single read; readBuf is shrunk below it when the job's remaining size is
     * smaller.
     */
    private final int BUFF_SIZE = 16 * 1024;
    private int mPort;
    private boolean mStarted;
    /**
     * Written by start() and quit(), possibly from other threads, and checked on every loop pass.
     */
    private volatile boolean mStop;
    /**
     * Header bytes already taken by short first reads of the current job; reset to 0 each time a
     * job's temp file is opened.
     */
    private int mHeaderReadLen;
    private LinkedList<DownloadFileInfo> mDownloadFileInfos = new LinkedList<>();
    /**
     * Job being received. It stays in the list until it finishes or fails, and null makes the next
     * pass pick the list head.
     */
    private DownloadFileInfo mCurrentDownloadInfo;
    private final Type mType;
    private byte[] readBuf = new byte[BUFF_SIZE];
    private Socket mSocket;
    private InputStream mInStream;
    /**
     * Stream to the current job's temp file; null when no job is open or after a finished job
     * closed it.
     */
    private BufferedOutputStream mSaveFileOutputStream;
    /**
     * Lock for mDownloadFileInfos, shared by the worker thread and the public methods.
     */
    private Object obj = new Object();


    public enum Type {
        THUMBNAIL_DOWNLOADER,
        FILE_DOWNLOADER
    }

    public Downloader(Type type) {
        mType = type;
        // Any type other than THUMBNAIL_DOWNLOADER, null included, gets port 9003.
        if (type == Type.THUMBNAIL_DOWNLOADER) {
            mPort = 9004;
        } else {
            mPort = 9003;
        }
    }
    public Type getType() {
        return mType;
    }

    public void addDownloadFileJob(DownloadFileInfo downloadFileInfo) {
        // Appends at the tail without checking for duplicates. The worker only reaches it after
        // every job ahead of it is finished or dropped.
        synchronized (obj) {
            mDownloadFileInfos.add(downloadFileInfo);
        }


    }

    public void removeAllDownloadJob() {
        // mCurrentDownloadInfo is left as it is, so a job already being read is not dropped here.
        synchronized (obj) {
            Iterator<DownloadFileInfo> infoIterator = mDownloadFileInfos.iterator();

            while (infoIterator.hasNext()) {
                infoIterator.next();
                infoIterator.remove();
            }
        }

    }

    @Override
    public void run() {
        mStarted = true;
        //init socket

        try {
            Log.d(TAG, "run connecting mPort:" + mPort);
            mSocket = new Socket(ContextHelper.INSTANCE.getDeviceIp(), mPort);
            mSocket.setKeepAlive(true);
            // A read blocked for 30 s throws SocketTimeoutException, which requeues the job but
            // keeps the loop running.
            mSocket.setSoTimeout(30000);
            mInStream = mSocket.getInputStream();
            Log.d("PORT", "mPort:" + mPort + "; isClosed()? " + mSocket.isClosed());
        } catch (IOException e) {
            Log.e(TAG, "run init socket IOException", e);
            // With mStop set the loop is skipped, and quit() below still runs to clean up.
            mStop = true;
            mStarted = false;
        }

        while (!mStop) {
            // Idle passes, with an empty list, sleep 500 ms.
            int sleepTime = 500;
            if (!mDownloadFileInfos.isEmpty()) {
                if (mCurrentDownloadInfo == null) {
                    synchronized (obj) {
                        Log.d(TAG, "run mDownloadFileInfos size=" + mDownloadFileInfos.size());
                        // peekFirst leaves the job in the list; it is removed only on completion
                        // or failure.
                        mCurrentDownloadInfo = mDownloadFileInfos.peekFirst();
                        Log.d(TAG, "run mCurrentDownloadInfo " + mCurrentDownloadInfo);
                    }
                    // Another thread may have emptied the list between the isEmpty check and the
                    // peek; continue skips the sleep and rechecks at once.
                    if (mCurrentDownloadInfo == null) {
                        continue;
                    }

                    try {
                        mCurrentDownloadInfo.createTempFileIfNotExist();
                        // FileOutputStream opens without append, so each attempt truncates the
                        // temp file and starts at byte 0, matching the offset reset done on
                        // requeue.
                        closeSaveFileStream();
                        mSaveFileOutputStream = new BufferedOutputStream(new FileOutputStream(mCurrentDownloadInfo.getTempFile()));
                        mHeaderReadLen = 0;
                    } catch (IOException e) {
                        synchronized (obj) {
                            Log.e(TAG, "run can't start down mCurrentDownloadInfo " + mCurrentDownloadInfo + ","
                                    + "IOException:\n", e);
                            // A job whose temp file can't be opened is dropped without an event.
                            mDownloadFileInfos.remove(mCurrentDownloadInfo);
                            mCurrentDownloadInfo = null;
                            continue;
                        }
                    }

                    // Screenshot jobs are requested by file name; every other job by type, free
                    // space, id, size and path.
                    if (isScreenshotImg()) {
                        int result = NativeSocket.getInstance().screenshotImgDownload(mCurrentDownloadInfo.getFileName());
                        if (result < 0) {
                            //if screenshotImgDownload failed, try next DownloadFileInfo
                            synchronized (obj) {
                                Log.e(TAG, "can't start down mCurrentDownloadInfo " + mCurrentDownloadInfo
                                        + ", " + "NativeSocket.getInstance().downFileFromDevice return " + result);
                                // This failure event is keyed by path, while the one in the other
                                // branch is keyed by id, and both carry the negative result as the
                                // progress value.
                                EventBus.getDefault().post(new FileDownLoadProgressEvent(mCurrentDownloadInfo.getPath(), result));
                                mDownloadFileInfos.remove(mCurrentDownloadInfo);
                                mCurrentDownloadInfo = null;
                                continue;
                            }
                        }
                    } else {
                        int result = NativeSocket.getInstance().downFileFromDevice(mCurrentDownloadInfo.getFileType(),
                                FileUtil.getUsableSpace(), mCurrentDownloadInfo.getId(), (int) mCurrentDownloadInfo.getSize(), mCurrentDownloadInfo.getPath());
                        LogUtil.d(TAG, "downFileFromDevice(" + mCurrentDownloadInfo.getFileType() + ", "
                                + FileUtil.getUsableSpace() + ", "
                                + mCurrentDownloadInfo.getId() + ", "
                                + (int) mCurrentDownloadInfo.getSize() + ", "
                                + mCurrentDownloadInfo.getPath() + ");");
                        if (result < 0) {
                            //if downFileFromDevice failed, try next DownloadFileInfo
                            Log.e(TAG, "can't start down mCurrentDownloadInfo " + mCurrentDownloadInfo + ", "
                                    + "NativeSocket.getInstance().downFileFromDevice return " + result);
                            EventBus.getDefault().post(new FileDownLoadProgressEvent(mCurrentDownloadInfo.getId(), result));
                            synchronized (obj) {
                                mDownloadFileInfos.remove(mCurrentDownloadInfo);
                            }
                            mCurrentDownloadInfo = null;
                            continue;
                        }
                    }
                    // isFileIsDownloading looks for this state.
                    mCurrentDownloadInfo.setState(DownloadFileInfo.State.DOWNLOADING);
                    Log.d(TAG, "run startDownload fileId=" + mCurrentDownloadInfo.getId());
                }


                int readLen;
                try {
                    readLen = readDataAndSave();
                    // A zero or end-of-stream read ends the current job. It is reported failed and
                    // dropped with its offset reset, not retried.
                    if (readLen <= 0) {
                        closeSaveFileStream();
                        EventBus.getDefault().post(new FileDownLoadProgressEvent(mCurrentDownloadInfo.getId(), -1));
                        synchronized (obj) {
                            mCurrentDownloadInfo.setOffset(0);
                            mCurrentDownloadInfo.deleteTempFile();
                            mDownloadFileInfos.remove(mCurrentDownloadInfo);
                            mCurrentDownloadInfo = null;
                        }
                        // The stream has ended, so the socket is no longer usable.
                        mStop = true;
                    }
                } catch (IOException e) {
                    // The size check keeps the log's percentage from dividing by zero; offset 8192
                    // of size 32768 logs 25.
                    if (mCurrentDownloadInfo.getSize() != 0) {
                        int progress = (int) (mCurrentDownloadInfo.getOffset() * 100 / mCurrentDownloadInfo.getSize());
                        Log.w(TAG, "IOException while readDataAndSave, current progress:" + progress, e);
                    }

                    // put the failed job back at the end of the queue
                    if (mCurrentDownloadInfo != null && mDownloadFileInfos != null) {
                        synchronized (obj) {
                            mCurrentDownloadInfo.setOffset(0);
                            DownloadFileInfo cur = mCurrentDownloadInfo;
                            mDownloadFileInfos.remove(mCurrentDownloadInfo);
                            mCurrentDownloadInfo = null;
                            mDownloadFileInfos.add(cur);
                        }

                    }
                    // Only a read timeout leaves the socket usable; any other error ends the loop.
                    if (!(e instanceof SocketTimeoutException)) {
                        mStop = true;
                    }
                    continue;
                }

                // A positive read skips the sleep so the next chunk is read at once; a zero read
                // has already set mStop, so its 100 ms pause comes just before the loop exits.
                if (readLen == 0) {
                    sleepTime = 100;
                } else {
                    sleepTime = 0;
                }

                Log.d(TAG, "run readLen=" + readLen);
            }

            // Logged on every pass, idle ones included.
            Log.d(TAG, "connected mPort:" + mPort + "isBound:" + mSocket.isBound() + "; isClosed:" + mSocket
                    .isClosed() + "; isConnected:" + mSocket.isConnected() + "; isInputShutdown:" + mSocket.isInputShutdown() +
                    "; isOutputShutdown:" + mSocket.isOutputShutdown());

            if (sleepTime > 0) {
                try {
                    // An interrupt only cuts the sleep short; the loop still runs until mStop is
                    // set.
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    // ignore here
                    Log.w(TAG, "InterruptedException", e);
                }
            }
        }

        quit();
    }

    /**
     * Called at the end of run() and may also be called from outside. Closing the socket makes a
     * read blocked on the worker thread throw a SocketException, which is not a timeout and so
     * stops the loop.
     */
    public void quit() {
        Log.w(TAG, "quit downloader, port: " + mPort);
        mStop = true;
        mStarted = false;
        // Pauses 200 ms before the list is cleared and the streams are closed.
        SystemClock.sleep(200);
        synchronized (obj) {
            mDownloadFileInfos.clear();
        }

        try {
            if (mInStream != null) mInStream.close();
        } catch (IOException e) { /*ignore here*/ }

        try {
            if (mSocket != null) mSocket.close();
        } catch (IOException e) { /*ignore here*/ }


        closeSaveFileStream();
        if (mCurrentDownloadInfo != null) {
            // The unfinished job's partial file is removed, but the field is not cleared.
            mCurrentDownloadInfo.deleteTempFile();
        }
    }

    private boolean isScreenshotImg() {
        // This test picks the native request call, the buffer sizing, and whether the size is read
        // from the header.
        return mCurrentDownloadInfo.getFileType() == Constants.PTL_VIDEO_SNAPSHOT_DATA_FILE_TYPE;
    }

    /**
     * Returns the bytes read, header bytes included, or 0 when the read returned 0 or
     * end-of-stream. Only one chunk is read per call.
     */
    private int readDataAndSave() throws IOException {
        if (isScreenshotImg()) {
            readBuf = new byte[BUFF_SIZE];
        } else {
            long remainFileSize = mCurrentDownloadInfo.getRemainFileSize();
            Log.d(TAG, "readDataAndSave remainFileSize = " + remainFileSize);
            // With 5000 bytes remaining the buffer becomes 5000 long, so a read can't take bytes
            // beyond the job. A later job with more remaining replaces a short buffer with a full
            // 16 KiB one, and a remaining size of 0 or less keeps the current buffer.
            if (remainFileSize > 0 && remainFileSize < BUFF_SIZE) {
                readBuf = new byte[(int) remainFileSize];
            } else if (readBuf.length < remainFileSize) {
                readBuf = new byte[BUFF_SIZE];
            }
        }

        Log.d(TAG, "-------mCurrentDownloadInfo Id:" + mCurrentDownloadInfo.getId());
        // Blocks for up to the 30 s socket timeout.
        int len = mInStream.read(readBuf);
        Log.d(TAG, "mInStream.read(readBuf):::" + len);
        if (len <= 0) {    //if len == -1, that means EOF
            len = 0;
        } else {
            if (mCurrentDownloadInfo.getOffset() == 0) {//this is the first package
                Log.d(TAG, "mInStream.read(readBuf)::: first package");
                // The first package starts with a 41-byte header, which is never written to the
                // file. Header bytes taken by earlier short reads are not skipped again.
                int headerLen = 41 - mHeaderReadLen;
                // The size is read only when this read begins at the header's start;
                // writeDataToFile needs it for its percentage and its completion test.
                if (isScreenshotImg() && mHeaderReadLen == 0) {
                    //the first 4 bytes record the image length
                    mCurrentDownloadInfo.setSize(DataUtil.byteArrayToInt(readBuf, 0, 4));
                }

                // If the first read is no longer than the header, nothing is written and the
                // offset stays 0. The bytes read count toward the header, so the next read skips
                // only the rest of it.
                if (len > headerLen) {
                    Log.d(TAG, "len > headerLen");
                    // Example: a first read of 30 bytes leaves mHeaderReadLen at 30; a next read
                    // of 100 bytes gives headerLen 11 and writes the last 89 bytes.
                    byte[] tmp = new byte[len - headerLen];
                    System.arraycopy(readBuf, headerLen, tmp, 0, len - headerLen);
                    writeDataToFile(tmp, len - headerLen);
                } else {
                    mHeaderReadLen += len;
                    Log.e(TAG, "read len <= header len ");
                }
            } else {
                Log.d(TAG, "readDataAndSave len=" + len);
                writeDataToFile(readBuf, len);
            }
        }
        return len;
    }

    /**
     * Appends len bytes, flushes, advances the offset and sets progress as offset * 100 / size, so
     * 4096 of 16384 gives 25.
     */
    private void writeDataToFile(byte[] buff, int len) {
        Log.d(TAG, "writeDataToFile begin");
        if (mSaveFileOutputStream == null) {
            Log.w(TAG, "writeDataToFile mSaveFileOutputStream is null");
            return;
        }
        try {
            mSaveFileOutputStream.write(buff, 0, len);
            mSaveFileOutputStream.flush();
            mCurrentDownloadInfo.increaseOffset(len);
            Log.d(TAG, "writeDataToFile offset=" + mCurrentDownloadInfo.getOffset() + ",remain=" + (mCurrentDownloadInfo
                    .getSize() - mCurrentDownloadInfo.getOffset()));
            int currentPercent = (int) (mCurrentDownloadInfo.getOffset() * 100 / mCurrentDownloadInfo.getSize());
            mCurrentDownloadInfo.setProgress(currentPercent);
            Log.d(TAG, "writeDataToFile mCurrentDownloadProgress=" + currentPercent);

            // Completion needs the offset to equal the size exactly. The job then leaves the list,
            // its stream is closed, the success event is posted, and the null field lets the next
            // pass pick a new job.
            if (mCurrentDownloadInfo.getOffset() == mCurrentDownloadInfo.getSize()) {
                Log.d(TAG, "writeDataToFile download success=" + mCurrentDownloadInfo + ",cost=" + (System.currentTimeMillis
                        () - mCurrentDownloadInfo.getCreateAt()));
                mCurrentDownloadInfo.onDownloadFinish();
                synchronized (obj) {
                    mDownloadFileInfos.remove(mCurrentDownloadInfo);

                }
                if (mSaveFileOutputStream != null) {
                    try {
                        mSaveFileOutputStream.close();
                        mSaveFileOutputStream = null;
                    } catch (IOException e) {
                        Log.e(TAG, "mSaveFileOutputStream.close() catch :", e);
                    }
                }
                EventBus.getDefault().post(new FileDownLoadSuccessEvent(mCurrentDownloadInfo));
                mCurrentDownloadInfo = null;


            } else {
                EventBus.getDefault().post(new FileDownLoadProgressEvent(mCurrentDownloadInfo.getId(), mCurrentDownloadInfo.getProgress()));
            }
        } catch (FileNotFoundException e) {
            // The job is kept and the loop reads its next chunk.
            Log.e(TAG, "writeDataToFile FileNotFoundException:", e);

        } catch (IOException e) {
            // A write failure deletes the temp file and drops the job without posting an event.
            Log.e(TAG, "writeDataToFile IOException:", e);
            closeSaveFileStream();
            mCurrentDownloadInfo.deleteTempFile();
            synchronized (obj) {
                mDownloadFileInfos.remove(mCurrentDownloadInfo);
            }
            mCurrentDownloadInfo = null;
        }
    }

    /**
     * Can be called repeatedly; the field is nulled even when close throws.
     */
    private void closeSaveFileStream() {
        if (mSaveFileOutputStream != null) {
            try {
                mSaveFileOutputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "mSaveFileOutputStream.close() catch :", e);
            }
            mSaveFileOutputStream = null;
        }
    }

    /**
     * The current job counts as queued, since it stays in the list until it ends.
     */
    public boolean isFileInDownloadingQueue(int fileId) {
        synchronized (obj) {
            for (DownloadFileInfo next : mDownloadFileInfos) {
                if (next.getId() == fileId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for a job that has reached the DOWNLOADING state, which is set once the device
     * accepts the request.
     */
    public boolean isFileIsDownloading(int fileId) {
        for (DownloadFileInfo next : mDownloadFileInfos) {
            if (next.getId() == fileId && next.getState() == DownloadFileInfo.State.DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears mStop so a downloader that has quit can run again. Each call starts a new thread, and
     * mStarted is set before that thread runs.
     */
    public void start() {
        Log.d(TAG, "starting downloader port: " + mPort);
        mStop = false;
        mStarted = true;
        Thread t = new Thread(this);
        t.start();
    }

    public boolean isNotStart() {
        // False from start() until quit() runs or the connection fails.
        return !mStarted;
    }

    public int getJobCount() {
        // The count includes the job currently being received.
        return mDownloadFileInfos.size();
    }
}
