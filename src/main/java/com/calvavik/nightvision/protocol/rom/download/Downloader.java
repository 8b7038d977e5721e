/*
 * Downloads files from the device over one socket per instance, on its own thread. The port comes
 * from the type, thumbnail or file. Jobs wait in a lock-guarded queue and are taken one at a time
 * from its head. For each job, run() opens a temp file and asks RomClientManager to start the
 * transfer (snapshots send no request). It then reads chunks, strips a 41-byte header from the
 * first chunk and appends the rest to the temp file, posting progress and success events on
 * EventBus. Callers queue work with addDownloadFileJob and launch with start(); the loop ends on a
 * socket error, end of stream or quit(), and quit() then releases everything.
 */
package com.calvavik.nightvision.protocol.rom.download;

import android.os.SystemClock;
import android.util.Log;

import com.calvavik.nightvision.protocol.RomClientManager;
import com.calvavik.nightvision.protocol.base.CodeResponse;
import com.calvavik.nightvision.protocol.rom.base.RomConstant;
import com.calvavik.nightvision.protocol.rom.event.FileDownloadProgressEvent;
import com.calvavik.nightvision.protocol.rom.event.FileDownloadSuccessEvent;
import com.calvavik.nightvision.protocol.rom.pojo.DownloadFileInfo;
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

public class Downloader implements Runnable {
    private static final String TAG = "Downloader";
    /**
     * Default read chunk of 16 KiB; readDataAndSave shrinks the buffer below this only for the
     * last part of a file.
     */
    private final int BUFF_SIZE = 16 * 1024;
    private BufferedOutputStream mSaveFileOutputStream;//输出流，把服务器返回的流写入到本地文件
    /**
     * Pending jobs; the job being read stays at the head until it finishes or fails. Adds and
     * removes happen under mLock.
     */
    private LinkedList<DownloadFileInfo> mDownloadFileInfos = new LinkedList<>();//下载列表
    private Object mLock = new Object();

    /**
     * Volatile because quit() and start() may set it from a thread other than the one running the
     * loop.
     */
    private volatile boolean mStop;
    /**
     * Set by start() and run(), cleared when the socket cannot be opened and by quit();
     * isNotStart() reports it.
     */
    private boolean mStarted;
    private Socket mSocket;
    private InputStream mInStream;//服务器返回的流
    /**
     * Job whose bytes are being read; null between jobs, which makes the loop pick the queue head
     * next.
     */
    private DownloadFileInfo mCurrentDownloadInfo;
    /**
     * Reallocated by readDataAndSave to match what is left of the current file.
     */
    private byte[] readBuf = new byte[BUFF_SIZE];
    private final Type mType;
    private int mPort;

    /**
     * The type fixes the port for the life of this instance.
     */
    public Downloader(Type type) {
        mType = type;
        if (type == Type.THUMBNAIL_DOWNLOADER) {
            mPort = ContextHelper.INSTANCE.getThumbnailPort();
        } else {
            mPort = ContextHelper.INSTANCE.getFilePort();
        }
    }

    public Type getType() {
        return mType;
    }

    /**
     * Appends to the tail; the loop reaches it once every job ahead of it has finished or failed.
     */
    public void addDownloadFileJob(DownloadFileInfo info) {
        synchronized (mLock) {
            mDownloadFileInfos.add(info);
        }
    }

    /**
     * Empties the queue but leaves mCurrentDownloadInfo set.
     */
    public void removeAllDownloadJob() {
        synchronized (mLock) {
            Iterator<DownloadFileInfo> iterator = mDownloadFileInfos.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    @Override
    public void run() {
        mStarted = true;
        //连接文件服务器
        try {
            Log.d(TAG, "run connecting mPort:" + mPort);
            // If connecting fails, mStop is set, so the while loop is skipped and quit() runs at
            // once.
            mSocket = new Socket(ContextHelper.INSTANCE.getDeviceIp(), mPort);
            mSocket.setKeepAlive(true);
            mSocket.setSoTimeout(30 * 1000);
            mInStream = mSocket.getInputStream();
            Log.d("PORT", "mPort:" + mPort + "; isClosed()? " + mSocket.isClosed());
        } catch (IOException e) {
            Log.e(TAG, "run init socket IOException", e);
            mStop = true;
            mStarted = false;
        }
        // Each pass reads at most one chunk; it sleeps 500 ms when the queue is empty and does not
        // sleep after a successful read.
        while (!mStop) {
            int sleepTime = 500;
            if (!mDownloadFileInfos.isEmpty()) {
                if (mCurrentDownloadInfo == null) {
                    synchronized (mLock) {
                        Log.d(TAG, "run mDownloadFileInfos size=" + mDownloadFileInfos.size());
                        // Peeks rather than polls, so the job stays queued and
                        // isFileInDownloadingQueue still finds it while it is read.
                        mCurrentDownloadInfo = mDownloadFileInfos.peekFirst();
                        Log.d(TAG, "run mCurrentDownloadInfo " + mCurrentDownloadInfo);
                    }
                    if (mCurrentDownloadInfo == null) {
                        // The queue may have been emptied between the isEmpty check and the peek.
                        continue;
                    }
                    //create temp file
                    try {
                        // Closing first avoids leaking the stream of an earlier job; a
                        // FileOutputStream opened without append truncates the temp file, so each
                        // attempt writes from byte zero.
                        closeSaveFileOutputStream();
                        mCurrentDownloadInfo.createTempFileIfNotExist();
                        mSaveFileOutputStream = new BufferedOutputStream(new FileOutputStream(mCurrentDownloadInfo.getTempFile()));
                    } catch (IOException e) {
                        synchronized (mLock) {
                            Log.e(TAG, "run can't start down mCurrentDownloadInfo " + mCurrentDownloadInfo + ",IOException:\n", e);
                            mDownloadFileInfos.remove(mCurrentDownloadInfo);
                            mCurrentDownloadInfo = null;

                        }
                        continue;
                    }
                    //begin download
                    if (!isScreenshotImg()) {
                        //to download actual files(images, videos) via interface of downFileFromDevice()

                        CodeResponse rsp;
                        // Both requests ask for the file from offset 0, matching the truncated
                        // temp file.
                        if (mType == Type.THUMBNAIL_DOWNLOADER) {
                            rsp = RomClientManager.INSTANCE.downloadThumbnailFile(mCurrentDownloadInfo.getId(), 0);
                        } else {

                            rsp = RomClientManager.INSTANCE.downloadFile(mCurrentDownloadInfo.getId(), 0);
                        }
                        LogUtil.d(TAG, "downFileFromDevice(" + mCurrentDownloadInfo.getFileType()
                                + ", " + FileUtil.getUsableSpace() + ", " + mCurrentDownloadInfo.getId()
                                + ", " + (int) mCurrentDownloadInfo.getSize() + ", " + mCurrentDownloadInfo.getPath() + ");");
                        // On a refused request, listeners get a progress event carrying the
                        // negated response code, and the job is dropped so the next one can start.
                        if (!rsp.isSuccess()) {
                            Log.e(TAG, "can't start down mCurrentDownloadInfo " + mCurrentDownloadInfo + ", NativeSocket.getInstance().downFileFromDevice return " + (int) rsp.getCode());
                            //post update event
                            FileDownloadProgressEvent event = new FileDownloadProgressEvent(String.valueOf(mCurrentDownloadInfo.getId()), -rsp.getCode());
                            EventBus.getDefault().post(event);
                            synchronized (mLock) {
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
                    // A read of 0 or end of stream ends this job, reported failed. Its offset is
                    // reset so a later request starts clean.
                    if (readLen <= 0) {
                        closeSaveFileOutputStream();
                        EventBus.getDefault().post(new FileDownloadProgressEvent(String.valueOf(mCurrentDownloadInfo.getId()), -1));
                        synchronized (mLock) {
                            mCurrentDownloadInfo.setOffset(0);
                            mCurrentDownloadInfo.deleteTempFile();
                            mDownloadFileInfos.remove(mCurrentDownloadInfo);
                            mCurrentDownloadInfo = null;
                        }
                        // The stream has ended, so the socket is no longer usable.
                        mStop = true;
                    }
                } catch (IOException e) {
                    // Percentage for the log only, e.g. offset 4096 of size 16384 gives 25.
                    if (mCurrentDownloadInfo.getSize() != 0L) {
                        //current download progress
                        int downloadProgress = (int) (mCurrentDownloadInfo.getOffset() * 100 / mCurrentDownloadInfo.getSize());
                        Log.w(TAG, "IOException while readDataAndSave, current progress:" + downloadProgress, e);
                    }
                    // The failed job is moved to the tail with offset 0, so other queued jobs run
                    // before it restarts from the beginning.
                    if (mCurrentDownloadInfo != null && mDownloadFileInfos != null) {
                        synchronized (mLock) {
                            mCurrentDownloadInfo.setOffset(0);
                            DownloadFileInfo fileInfo = mCurrentDownloadInfo;
                            mDownloadFileInfos.remove(mCurrentDownloadInfo);
                            mCurrentDownloadInfo = null;
                            mDownloadFileInfos.add(fileInfo);
                        }
                    }
                    // Only a read timeout leaves the socket usable; any other error ends the loop.
                    if (!(e instanceof SocketTimeoutException)) {
                        mStop = true;
                    }
                    continue;
                }
                // A positive read loops again at once; after a zero read mStop is already set, so
                // the short sleep comes just before the loop exits.
                sleepTime = readLen == 0 ? 100 : 0;
                Log.d(TAG, "run readLen=" + readLen);
            }

            // Socket state is logged on every pass, including idle ones.
            Log.d(TAG, "connected mPort:" + mPort + "isBound:"+mSocket.isBound() +"; isClosed:" + mSocket.isClosed() + "; isConnected:" + mSocket.isConnected() + "; isInputShutdown:" + mSocket.isInputShutdown() + "; isOutputShutdown:" + mSocket.isOutputShutdown());

            if (sleepTime > 0) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    Log.w(TAG, "InterruptedException", e);
                }
            }
        }
        // Every way out of the loop ends here, so the socket and the temp file stream are always
        // released.
        quit();
    }

    /**
     * Can be called from another thread. Closing the socket makes a read blocked in run() fail,
     * which ends the loop, and that loop then calls quit() a second time.
     */
    public void quit() {
        Log.w(TAG, "quit downloader, port: " + mPort);
        mStop = true;
        mStarted = false;
        // Gives the loop thread time to see mStop before the queue and streams are torn down.
        SystemClock.sleep(200);
        synchronized (mLock) {
            mDownloadFileInfos.clear();
        }
        if (null != mInStream) {
            try {
                mInStream.close();
            } catch (IOException e) {
            }
        }
        if (null != mSocket) {
            try {
                mSocket.close();
            } catch (IOException e) {
            }
        }
        // The temp file of an unfinished job is deleted, so a later attempt starts from nothing.
        closeSaveFileOutputStream();
        if (mCurrentDownloadInfo != null) {
            mCurrentDownloadInfo.deleteTempFile();
        }
    }

    /**
     * Safe to call repeatedly; the field is nulled so a later write sees no stream.
     */
    private void closeSaveFileOutputStream() {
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
     * writeDataToFile logs errors and returns without throwing, so failure is detected here. If
     * the same job is still current and its offset did not move, the write failed or there was no
     * stream. A finished job has already cleared mCurrentDownloadInfo, so the comparison is false
     * and nothing is thrown.
     */
    private void writeDataToFileOrThrow(byte[] buf, int len) throws IOException {
        DownloadFileInfo info = mCurrentDownloadInfo;
        long offsetBefore = info.getOffset();
        writeDataToFile(buf, len);
        if (mCurrentDownloadInfo == info && info.getOffset() == offsetBefore) {
            throw new IOException("writeDataToFile failed, fileId=" + info.getId());
        }
    }

    private boolean isScreenshotImg() {
        return mCurrentDownloadInfo.getFileType()
                == RomConstant.DownFileType.SNAPSHOT;
    }

    /**
     * Returns the number of bytes taken from the socket, header included, or 0 at end of stream.
     * Write failures surface as IOException.
     */
    private int readDataAndSave() throws IOException {
        int len = 0;
        if (isScreenshotImg()) {
            // Snapshot size is unknown until the header is read, so a full 16 KiB buffer is always
            // used.
            readBuf = new byte[BUFF_SIZE];
        } else {
            long remainFileSize = mCurrentDownloadInfo.getRemainFileSize();
            Log.d(TAG, "readDataAndSave remainFileSize = " + remainFileSize);
            // Example: 1000 bytes left gives a 1000-byte buffer, so one read cannot take more than
            // this file's remaining bytes. When more than the current buffer is left, it returns
            // to 16 KiB. When nothing is left, the buffer is kept as is.
            if (remainFileSize > 0 && remainFileSize < BUFF_SIZE) {
                readBuf = new byte[(int) remainFileSize];
            } else {
                if (readBuf.length < remainFileSize) {
                    readBuf = new byte[BUFF_SIZE];
                }
            }
        }
        Log.d(TAG, "-------mCurrentDownloadInfo Id:"+mCurrentDownloadInfo.getId());
        len = mInStream.read(readBuf);
        Log.d(TAG, "mInStream.read(readBuf):::" + len);
        // Both -1 and 0 map to 0, which run() treats as the end of the connection.
        if (len <= 0) {
            return 0;
        }
        // Offset 0 means no payload has been written yet, so this chunk starts with the header.
        if (mCurrentDownloadInfo.getOffset() == 0) {
            //读取包头的文件大小
            Log.d(TAG, "mInStream.read(readBuf)::: first package");
            final int headerLen=41;
            // A short first read is topped up until the header and at least one data byte are in.
            while (len <= headerLen && len < readBuf.length) {
                int more = mInStream.read(readBuf, len, readBuf.length - len);
                if (more <= 0) {
                    break;
                }
                len += more;
            }

            if (isScreenshotImg()) {
                //截图文件格式：4字节大小+图片文件数据流
                mCurrentDownloadInfo.setSize(DataUtil.byteArrayToInt(readBuf, 0, 4));
            }
            // Example: a 16384-byte chunk writes 16343 payload bytes. With 41 or fewer, nothing is
            // written and the offset stays 0, so the next chunk is parsed as a header again.
            if (len > headerLen) {
                Log.d(TAG, "len > headerLen");
                byte[] bytes = new byte[len - headerLen];
                System.arraycopy(readBuf, headerLen, bytes, 0, len - headerLen);
                writeDataToFileOrThrow(bytes, len - headerLen);
            } else {
                Log.e(TAG, "read len <= header len ");
            }
        } else {
            Log.d(TAG, "readDataAndSave len=" + len);
            writeDataToFileOrThrow(readBuf, len);
        }
        return len;
    }

    /**
     * Writes and flushes, advances the offset, and stores the progress percentage. It finishes the
     * job when the offset reaches the size exactly, and otherwise posts a progress event.
     */
    private void writeDataToFile(byte[] readBuf, int len) {
        Log.d(TAG, "writeDataToFile begin");
        if (mSaveFileOutputStream == null) {
            Log.w(TAG, "writeDataToFile mSaveFileOutputStream is null");
            return;
        }

        try {
            mSaveFileOutputStream.write(readBuf, 0, len);
            mSaveFileOutputStream.flush();
            mCurrentDownloadInfo.increaseOffset(len);
            Log.d(TAG, "writeDataToFile offset=" + mCurrentDownloadInfo.getOffset() + ",remain=" + (mCurrentDownloadInfo.getSize() - mCurrentDownloadInfo.getOffset()));
            // Example: offset 8192 of size 32768 gives 25.
            int downloadProgress = (int) (mCurrentDownloadInfo.getOffset() * 100 / mCurrentDownloadInfo.getSize());
            mCurrentDownloadInfo.setProgress(downloadProgress);
            Log.d(TAG, "writeDataToFile mCurrentDownloadProgress=" + downloadProgress);
            if (mCurrentDownloadInfo.getOffset() == mCurrentDownloadInfo.getSize()) {
                //download success
                Log.d(TAG, "writeDataToFile download success=" + mCurrentDownloadInfo + ",cost=" + (System.currentTimeMillis() - mCurrentDownloadInfo.getCreateAt()));
                // The success path closes the stream here, because run() only closes it when a new
                // job starts or on failure.
                mCurrentDownloadInfo.onDownloadFinish();
                synchronized (mLock) {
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
                FileDownloadSuccessEvent event = new FileDownloadSuccessEvent(mCurrentDownloadInfo);
                EventBus.getDefault().post(event);
                // Clearing this makes the loop take the next queued job, and makes
                // writeDataToFileOrThrow skip its failure check.
                mCurrentDownloadInfo = null;
            } else {
                //post update event
                FileDownloadProgressEvent event = new FileDownloadProgressEvent(String.valueOf(mCurrentDownloadInfo.getId()), mCurrentDownloadInfo.getProgress());
                EventBus.getDefault().post(event);
            }
        } catch (FileNotFoundException e) {
            // The offset is left unchanged, which writeDataToFileOrThrow reports as an
            // IOException.
            Log.e(TAG, "writeDataToFile FileNotFoundException:", e);
        } catch (IOException e) {
            Log.e(TAG, "writeDataToFile IOException:", e);
        }
    }

    /**
     * True for any queued job, including the one being read.
     */
    public boolean isFileInDownloadingQueue(int fileId) {
        synchronized (mLock) {
            for (DownloadFileInfo info : mDownloadFileInfos) {
                if (info.getId() == fileId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike isFileInDownloadingQueue, waiting jobs do not count, only those run() has marked
     * DOWNLOADING.
     */
    public boolean isFileIsDownloading(int fileId) {
        synchronized (mLock) {
            for (DownloadFileInfo info : mDownloadFileInfos) {
                if (info.getId() == fileId && info.getState() == DownloadFileInfo.State.DOWNLOADING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each call starts a new thread running run(), and each thread opens its own socket.
     */
    public void start() {
        Log.d(TAG, "starting downloader port: " + mPort);
        mStop = false;
        mStarted = true;
        new Thread(this).start();
    }

    public boolean isNotStart() {
        return !mStarted;
    }

    /**
     * Read without mLock, so the count may be momentarily out of date.
     */
    public int getJobCount() {
        return mDownloadFileInfos.size();
    }

    enum Type {
        THUMBNAIL_DOWNLOADER,
        FILE_DOWNLOADER
    }
}
