/*
 * Downloads queued files from the device over a raw socket, writes each one to its temp file, and
 * reports progress, success and failure through EventBus. start() runs run() on a new thread.
 * run() connects once to the thumbnail or file port chosen in the constructor, then loops: it
 * takes the queue head as the current job, opens its temp file and asks RomClientManager to begin
 * sending it (snapshots skip this request). It then calls readDataAndSave repeatedly; that method
 * drops a 41-byte header from the first packet and passes the data to writeDataToFile. Caller
 * threads share the queue under obj, and the current job stays queued until it finishes or fails.
 * quit() stops the loop, closes the connection and deletes the unfinished temp file.
 */
package com.calvavik.nightvision.protocol.rom.otgdownload;

import android.util.Log;

import com.calvavik.nightvision.protocol.RomClientManager;
import com.calvavik.nightvision.protocol.base.CodeResponse;
import com.calvavik.nightvision.protocol.rom.base.RomConstant;
import com.calvavik.nightvision.protocol.rom.event.FileDownloadFailedEvent;
import com.calvavik.nightvision.protocol.rom.event.FileDownloadProgressEvent;
import com.calvavik.nightvision.protocol.rom.event.FileDownloadSuccessEvent;
import com.calvavik.nightvision.protocol.rom.pojo.OtgDownloadFileInfo;
import com.utils.ContextHelper;
import com.utils.DataUtil;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class OtgDownloader implements Runnable {

    private static final String TAG = "OtgDownloader";

    /**
     * Fixed at construction; picks both the port and which RomClientManager request starts each
     * job.
     */
    private final Type mType;

    private int mPort;

    /**
     * Set by quit, by a failed connect or by end of stream; the worker checks it once per loop
     * pass, so other threads can stop the loop.
     */
    private volatile boolean mStop;

    private InputStream mInStream;

    private Socket mSocket;

    private final int BUFF_SIZE = 16 * 1024;      //16k

    /**
     * Resized per read in readDataAndSave so that a read never goes past the current file's end:
     * with 5000 bytes remaining it becomes 5000 bytes, and a later job with 100000 remaining grows
     * it back to 16384.
     */
    private byte[] readBuf = new byte[BUFF_SIZE]; //16k

    /**
     * Job queue whose head is the job in progress; additions, removals and scans are done under
     * obj.
     */
    private LinkedList<OtgDownloadFileInfo> mDownloadFileInfos = new LinkedList<>();

    /**
     * Null means the next loop pass takes a new job from the queue head; otherwise the pass keeps
     * reading this job.
     */
    private OtgDownloadFileInfo mCurrentDownloadInfo;

    /**
     * Open only while a job is in progress; closed and nulled on finish, failure or quit.
     */
    private BufferedOutputStream mSaveFileOutputStream;


    private Object obj = new Object();

    private Thread taskThread;

    /**
     * True from start() until quit() or a failed connect; isNotStart reports the opposite.
     */
    private boolean mStarted;

    /**
     * The port is read once here, and run() connects to this stored value.
     */
    public OtgDownloader(Type type) {
        this.mType = type;
        if (mType == Type.THUMBNAIL_DOWNLOADER) {
            mPort = ContextHelper.INSTANCE.getThumbnailPort();
        } else {
            mPort = ContextHelper.INSTANCE.getFilePort();
        }
    }

    public Type getType() {
        return mType;
    }

    /**
     * Appends to the tail with no duplicate check; the worker picks the job up once it reaches the
     * head.
     */
    public void addDownloadFileJob(OtgDownloadFileInfo downloadFileInfo) {
        synchronized (obj) {
            mDownloadFileInfos.add(downloadFileInfo);
        }
    }

    /**
     * Keeps the current job's entry so that the worker's transfer in progress can still finish or
     * fail through the normal path, which removes it from the queue.
     */
    public void removeAllDownloadJob() {
        synchronized (obj) {
            Iterator<OtgDownloadFileInfo> iterator = mDownloadFileInfos.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() != mCurrentDownloadInfo) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Connection happens on the worker thread. If it fails, mStop is set, so the loop is skipped
     * and quit() runs at once.
     */
    @Override
    public void run() {
        mStarted = true;
        try {
        	mSocket = new Socket(ContextHelper.INSTANCE.getDeviceIp(), mPort);
            mSocket.setKeepAlive(true);
            mSocket.setSoTimeout(30000);
            mInStream = mSocket.getInputStream();
            Log.i(TAG, "connect port:" + mPort + "success; isClosed()? " + mSocket.isClosed());
        } catch (IOException e) {
            Log.e(TAG, "connect port:" + mPort + " IOException", e);
            mStop = true;
            mStarted = false;
        }
        while (!mStop) {
            // The emptiness check is made without the lock; peekFirst under the lock can still
            // return null, which the next check handles.
            if (!mDownloadFileInfos.isEmpty()) {
                if (mCurrentDownloadInfo == null) {
                    synchronized (obj) {
                        mCurrentDownloadInfo = mDownloadFileInfos.peekFirst();
                    }
                    if (mCurrentDownloadInfo == null) {
                        continue;
                    }
                    // If the temp file can't be created or opened, the job is dropped with no
                    // failed event.
                    try {
                        mCurrentDownloadInfo.createTempFileIfNotExist();
                        mSaveFileOutputStream = new BufferedOutputStream(new FileOutputStream(mCurrentDownloadInfo.getTempFile()));
                    } catch (IOException e) {
                        synchronized (obj) {
                            Log.e(TAG, "can't start down mCurrentDownloadInfo " + mCurrentDownloadInfo + ",IOException:\n",e);
                            mDownloadFileInfos.remove(mCurrentDownloadInfo);
                            mCurrentDownloadInfo = null;
                        }
                        continue;
                    }
                    // Snapshot jobs send no start request; reading begins directly, and their size
                    // comes from the packet header.
                    if (!isScreenshotImg()) {
                        CodeResponse rsp = null;
                        // Each request asks for the file from offset 0, which matches the offset
                        // reset on every failure path.
                        if (mType == Type.THUMBNAIL_DOWNLOADER) {
                            rsp = RomClientManager.INSTANCE.otgDownloadThumbnailFile(mCurrentDownloadInfo.getId(), 0);
                        } else {
                            rsp = RomClientManager.INSTANCE.otgDownloadFile(mCurrentDownloadInfo.getId(), 0);
                        }
                        Log.i(TAG, "download mCurrentDownloadInfo " + mCurrentDownloadInfo + "remain size = " + mDownloadFileInfos.size());
                        // A refused request drops the job and posts the returned code.
                        if (!rsp.isSuccess()) {
                            //send message to tell task failed
                            Log.e(TAG, "can't start down mCurrentDownloadInfo " + mCurrentDownloadInfo + " return " + (int) rsp.getCode());
                            EventBus.getDefault().post(new FileDownloadFailedEvent(mCurrentDownloadInfo.getId(), rsp.getCode()));
                            synchronized (obj) {
                                mDownloadFileInfos.remove(mCurrentDownloadInfo);
                            }
                            closeSaveFileOutputStream();
                            mCurrentDownloadInfo = null;
                            continue;
                        }
                    }

                    // This state is what makes isFileIsDownloading return true for the job.
                    mCurrentDownloadInfo.setState(OtgDownloadFileInfo.State.DOWNLOADING);

                    Log.i(TAG, "downloading fileId=" + mCurrentDownloadInfo.getId());
                }

                try {
                    int readLen = readDataAndSave();
                    // A non-positive read, including end of stream mapped to 0, ends the job: its
                    // offset is reset and it is dropped with a failed event.
                    if (readLen <= 0) {
                        closeSaveFileOutputStream();
                        EventBus.getDefault().post(new FileDownloadFailedEvent(mCurrentDownloadInfo.getId(), -4));
                        synchronized (obj) {
                            mCurrentDownloadInfo.setOffset(0);
                            mDownloadFileInfos.remove(mCurrentDownloadInfo);
                            mCurrentDownloadInfo = null;
                        }
                    }
					Log.d(TAG, "run readLen=" + readLen);
                    // A zero read pauses 100 ms before the next pass rather than spinning.
                    if (readLen == 0) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            Log.w(TAG, "InterruptedException");
                        }
                    }
                } catch (IOException e) {
                    if (mCurrentDownloadInfo.getSize() != 0) {
                        // Multiplying by 100L keeps the arithmetic in long; an offset of 500
                        // against a size of 2000 logs 25.
                        int recvProgress = (int) (mCurrentDownloadInfo.getOffset() * 100L / mCurrentDownloadInfo.getSize());
                        Log.w(TAG, "IOException while readDataAndSave, current progress:" + recvProgress, e);
                    }
                    EventBus.getDefault().post(new FileDownloadFailedEvent(mCurrentDownloadInfo.getId(), -4));
                    if (mCurrentDownloadInfo != null && mDownloadFileInfos != null) {
                        closeSaveFileOutputStream();
                        synchronized (obj) {
                            mCurrentDownloadInfo.setOffset(0);
                            OtgDownloadFileInfo otgDownloadFileInfo = mCurrentDownloadInfo;
                            mDownloadFileInfos.remove(mCurrentDownloadInfo);
                            mCurrentDownloadInfo = null;
                            mDownloadFileInfos.add(otgDownloadFileInfo);
                        }
                    }
                }
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.w(TAG, "InterruptedException");
                }
            }
        }
        quit();
    }

    /**
     * Can be called from another thread or from the end of run(). Only a worker in one of its
     * sleeps is in TIMED_WAITING and gets interrupted; a worker blocked in a socket read is
     * released by closing the socket, which makes the read throw.
     */
    public synchronized void quit() {
        Log.w(TAG, "quit downloader, port: " + mPort);
        mStop = true;
        mStarted = false;
        if (taskThread.getState() == Thread.State.TIMED_WAITING) {
            taskThread.interrupt();
        }
        synchronized (obj) {
            // Clears every job, including the current one.
            mDownloadFileInfos.clear();
        }
        try {
            if (mInStream != null) {
                mInStream.close();
            }
        } catch (IOException e) {
        } finally {
            mInStream = null;
        }
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
        } finally {
            mSocket = null;
        }

        closeSaveFileOutputStream();
        // Only an unfinished job is still current here, because a completed job is cleared in
        // writeDataToFile; so this deletes a partial temp file.
        if (mCurrentDownloadInfo != null) {
            mCurrentDownloadInfo.deleteTempFile();
            mCurrentDownloadInfo = null;
        }
    }

    private boolean isScreenshotImg() {
        return mCurrentDownloadInfo.getFileType() == RomConstant.DownFileType.SNAPSHOT;
    }

    /**
     * Nulling the field makes repeat calls do nothing and makes writeDataToFile skip writing.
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
     * Returns the byte count read, header included, or 0 when nothing was read or the stream
     * ended.
     */
    private int readDataAndSave() throws IOException {
        if (isScreenshotImg()) {
            readBuf = new byte[BUFF_SIZE];
        } else {
            long remainFileSize = mCurrentDownloadInfo.getRemainFileSize();
            Log.d(TAG, "readDataAndSave remainFileSize = " + remainFileSize);
            // The buffer shrinks only when 1 to 16383 bytes remain, and grows back only when it is
            // smaller than what remains.
            if (remainFileSize > 0 && remainFileSize < BUFF_SIZE) {
                readBuf = new byte[(int) remainFileSize];
            } else if (readBuf.length < remainFileSize) {
                readBuf = new byte[BUFF_SIZE];
            }
        }
        Log.d(TAG, "readDataAndSave current  fileId = " + mCurrentDownloadInfo.getId());
        int len = mInStream.read(readBuf);
        Log.d(TAG, "mInStream.read(readBuf):::" + len);
        if (len <= 0) {
            // End of stream means the server closed the socket, so the worker stops.
            if (len < 0) {
                mStop = true;
            }
            len = 0;
        } else {
            // Offset 0 marks the first packet, which starts with a 41-byte header that is never
            // written. For example, a 16384-byte read writes 16343 bytes. A short first read is
            // topped up until the header and at least one data byte are in.
            if (mCurrentDownloadInfo.getOffset() == 0) {
                Log.d(TAG, "mInStream.read(readBuf)::: first package");
                int headerLen = 41;
                // Top-up stops once more than 41 bytes are in, the buffer is full, or a read
                // returns nothing.
                while (len <= headerLen && len < readBuf.length) {
                    int more = mInStream.read(readBuf, len, readBuf.length - len);
                    if (more <= 0) {
                        break;
                    }
                    len += more;
                }
                //first 41 byte is head data
                if (isScreenshotImg()) {
                    // For snapshots, the file size is taken from the first 4 header bytes, because
                    // no request supplied it.
                    mCurrentDownloadInfo.setSize(DataUtil.byteArrayToInt(readBuf, 0, 4));
                }
                if (len > headerLen) {// header
                    Log.d(TAG, "len > headerLen");
                    // Copies only the bytes after the header, so writeDataToFile writes from index
                    // 0.
                    byte[] data = new byte[len - headerLen];
                    System.arraycopy(readBuf, headerLen, data, 0, len - headerLen);
                    writeDataToFile(data, len - headerLen);
                } else {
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
     * Writes and flushes the bytes, then advances the offset and stores the progress percent: 8192
     * of 32768 bytes gives 25. When the offset equals the size, the job is complete and is
     * removed; the stream is closed, a success event is posted and the current job is cleared so
     * the next pass starts the new head. Otherwise a progress event is posted only if
     * isProgressChanged reports a change.
     */
    private void writeDataToFile(byte[] readBuf, int len) throws IOException {
        Log.d(TAG, "writeDataToFile begin");
        if(this.mSaveFileOutputStream == null) {
            Log.w(TAG, "writeDataToFile mSaveFileOutputStream is null");
        }else {
            try {
                this.mSaveFileOutputStream.write(readBuf, 0, len);
                this.mSaveFileOutputStream.flush();
                mCurrentDownloadInfo.increaseOffset(len);
                Log.d(TAG, "writeDataToFile offset=" + mCurrentDownloadInfo.getOffset() + ",remain=" + (mCurrentDownloadInfo.getSize() - mCurrentDownloadInfo.getOffset()));
                int mCurrentDownloadProgress = (int) (mCurrentDownloadInfo.getOffset() * 100L / mCurrentDownloadInfo.getSize());
                mCurrentDownloadInfo.setProgress(mCurrentDownloadProgress);
                Log.d(TAG, "writeDataToFile mCurrentDownloadProgress=" + mCurrentDownloadProgress);
                // An exact match is needed, which the buffer sizing in readDataAndSave supports by
                // not reading past the remaining byte count.
                if (mCurrentDownloadInfo.getOffset() == mCurrentDownloadInfo.getSize()) {//download finish
                    Log.d(TAG, "writeDataToFile download success=" + mCurrentDownloadInfo + ",cost=" + (System.currentTimeMillis() - mCurrentDownloadInfo.getCreateAt()));
                    mCurrentDownloadInfo.onDownloadFinish();
                    synchronized (obj) {
                        mDownloadFileInfos.remove(mCurrentDownloadInfo);
                    }
                    if (mSaveFileOutputStream != null) {
                        try {
                            mSaveFileOutputStream.close();
                            mSaveFileOutputStream = null;
                        } catch (IOException e) {
                            Log.e(TAG,"mSaveFileOutputStream.close() catch :",e);
                        }
                    }
                    EventBus.getDefault().post(new FileDownloadSuccessEvent(mCurrentDownloadInfo));
                    mCurrentDownloadInfo = null;
                } else {
                    if (mCurrentDownloadInfo.isProgressChanged()) {
                        EventBus.getDefault().post(new FileDownloadProgressEvent(mCurrentDownloadInfo.getId(), mCurrentDownloadInfo.getProgress()));
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "writeDataToFile FileNotFoundException:", e);
                throw e;
            } catch (IOException e) {
                Log.e(TAG, "writeDataToFile IOException:", e);
                throw e;
            }
        }
    }

    /**
     * Matches by id on any queued job, including the current one, and holds the lock for the whole
     * scan.
     */
    public boolean isFileInDownloadingQueue(String fileId) {
        synchronized (obj) {
            Iterator<OtgDownloadFileInfo> iterator = mDownloadFileInfos.iterator();
            boolean isFileInDownloadingQueue = false;
            while (iterator.hasNext()) {
                OtgDownloadFileInfo otgDownloadFileInfo = iterator.next();
                if (otgDownloadFileInfo.getId().equals(fileId)) {
                    isFileInDownloadingQueue = true;
                    Log.w(TAG, "isFileInDownloadingQueue");
                    break;
                }
            }
            return isFileInDownloadingQueue;
        }
    }

    /**
     * True only for a queued job whose id equals fileId and whose state is DOWNLOADING.
     */
    public boolean isFileIsDownloading(int fileId) {
        synchronized (obj) {
            Iterator<OtgDownloadFileInfo> iterator = mDownloadFileInfos.iterator();
            boolean isDownloading = false;
            while (iterator.hasNext()) {
                OtgDownloadFileInfo otgDownloadFileInfo = iterator.next();
                if (otgDownloadFileInfo.getId().equals(fileId) && otgDownloadFileInfo.getState() == OtgDownloadFileInfo.State.DOWNLOADING) {
                    isDownloading = true;
                    break;
                }
            }
            return isDownloading;
        }
    }

    enum Type {
        THUMBNAIL_DOWNLOADER,
        FILE_DOWNLOADER
    }

    /**
     * Resets mStop and makes a new thread, so a downloader stopped by quit() can be started again;
     * run() then reconnects.
     */
    public void start() {
    	Log.d(TAG, "starting downloader port: " + mPort);
        mStop = false;
        mStarted = true;
        taskThread = new Thread(this);
        taskThread.start();
    }

    public boolean isNotStart() {
        return !mStarted;
    }

    /**
     * Reads the size without the lock; the count includes the current job.
     */
    public int getJobCount() {
        return mDownloadFileInfos.size();
    }
}
