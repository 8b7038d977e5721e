/*
 * Tracks one download that is written into a temp file named after the target path plus _temp and
 * renamed onto the target at the end, keyed by a string id. Progress starts at -1, and setProgress
 * records whether the newest value differs from the previous one, so a poller can call
 * isProgressChanged to skip repeats. Call order is createTempFileIfNotExist, then increaseOffset
 * per chunk, then onDownloadFinish or deleteTempFile. The class only ever sets the state to
 * FINISHED; every other state comes from the caller.
 */
package com.calvavik.nightvision.protocol.rom.pojo;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class OtgDownloadFileInfo {
    private static final String TAG = "OtgDownloadFileInfo";

    /**
     * -1 marks progress as not yet reported, so the first setProgress call with any value from 0
     * up counts as a change.
     */
    private static final int PROGRESS_DFAULT = -1;

    public enum State {
        NOT_START,
        DOWNLOADING,
        PAUSED,
        FINISHED,
        FAILED
    }

    private String mId;
    private long mSize;
    private String mPath;
    private long mCreateAt;
    private int mFileType;
    private long mOffset = 0;
    private int mProgress = PROGRESS_DFAULT;
    private State mState;
    private File mTempFile;
    private boolean isThumb;
    private String mFileName;
    /**
     * Rewritten by every setProgress call, so it reflects only the latest call and is never reset
     * by reading it.
     */
    private boolean mProgressChanged = false;

    /**
     * Starts in NOT_START with offset 0, progress at -1 and a creation time in milliseconds from
     * the current clock; the int size is widened to long.
     */
    public OtgDownloadFileInfo(String id, int size, String path, int fileType, boolean isThumb) {
        this.mId = id;
        this.mSize = size;
        this.mPath = path;
        this.mFileType = fileType;
        this.isThumb = isThumb;
        this.mCreateAt = System.currentTimeMillis();
        this.mState = State.NOT_START;
        this.mOffset = 0;
        this.mProgress = PROGRESS_DFAULT;
    }

    /**
     * Sets progress to -1 but leaves the id null, the size and creation time 0 and the state null
     * until a caller sets them.
     */
    public OtgDownloadFileInfo(int fileType, String fileName, String fileSavePath) {
        this.mFileType = fileType;
        this.mFileName = fileName;
        this.mPath = fileSavePath;
        this.mProgress = PROGRESS_DFAULT;
    }

    public void setSize(int mSize) {
        this.mSize = mSize;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    /**
     * mTempFile is only set by createTempFileIfNotExist, so that call must come first; the state
     * becomes FINISHED even if the rename fails, which is only logged.
     */
    public void onDownloadFinish() {
        mState = State.FINISHED;
        boolean renameSuccess = mTempFile.renameTo(new File(mPath));
        if (!renameSuccess) {
            Log.e(TAG, "onDownloadFinish but rename failed");
        }
    }

    public File getTempFile() {
        return mTempFile;
    }

    /**
     * Depends on mTempFile already being set by createTempFileIfNotExist; the result of delete is
     * ignored.
     */
    public void deleteTempFile() {
        if (mTempFile.exists()) {
            mTempFile.delete();
        }
    }

    public void increaseOffset(int offset) {
        mOffset += offset;
    }

    /**
     * Example: size 2048 with offset 1500 gives 548; the value is not clamped, so it goes negative
     * if the offset passes the size.
     */
    public long getRemainFileSize() {
        return mSize - mOffset;
    }

    /**
     * Any existing temp file is removed first, so each call restarts the download from an empty
     * file. A failed delete or create is only logged, while an IOException is logged and rethrown
     * to the caller.
     */
    public void createTempFileIfNotExist() throws IOException {
        mTempFile = new File(getTempFilePath());
        if (mTempFile.exists()) {
            boolean deleteSuccess = mTempFile.delete();
            if (!deleteSuccess)
                Log.e(TAG, "createFileIfNotExist remove old file failure.");
        }
        Log.d(TAG, "createTempFile=" + getTempFilePath());
        try {
            boolean createSuccess = mTempFile.createNewFile();
            if (!createSuccess)
                Log.e(TAG, "unable to createTempFile");
        } catch (IOException e) {
            Log.e(TAG, "createTempFile", e);
            throw e;
        }
    }

    /**
     * Puts the temp file next to the target, for example b.jpg becomes b.jpg_temp, so the rename
     * in onDownloadFinish stays within one directory.
     */
    public String getTempFilePath() {
        return mPath + "_temp";
    }

    public long getOffset() {
        return mOffset;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setOffset(int mOffset) {
        this.mOffset = mOffset;
    }

    /**
     * Example: from -1, setProgress(5) sets the flag true; a second setProgress(5) sets it false;
     * setProgress(6) sets it true again.
     */
    public void setProgress(int mProgress) {
        if (this.mProgress == mProgress)
            mProgressChanged = false;
        else
            mProgressChanged = true;
        this.mProgress = mProgress;
    }

    public State getState() {
        return mState;
    }

    public void setState(State mState) {
        this.mState = mState;
    }

    public String getPath() {
        return mPath;
    }

    public String getId() {
        return mId;
    }

    public long getSize() {
        return mSize;
    }

    public int getFileType() {
        return mFileType;
    }

    public long getCreateAt() {
        return mCreateAt;
    }

    public boolean isThumb() {
        return isThumb;
    }

    public boolean isProgressChanged() {
        return mProgressChanged;
    }

    @Override
    public String toString() {
        return "DownloadFileInfo{" +
                "mId=" + mId +
                ", mSize=" + mSize +
                ", mPath='" + mPath + '\'' +
                ", mCreateAt=" + mCreateAt +
                ", mFileType=" + mFileType +
                ", mOffset=" + mOffset +
                ", mProgress=" + mProgress +
                ", mState=" + mState +
                ", mTempFile=" + mTempFile +
                ", isThumb=" + isThumb +
                ", mFileName='" + mFileName + '\'' +
                '}';
    }
}
