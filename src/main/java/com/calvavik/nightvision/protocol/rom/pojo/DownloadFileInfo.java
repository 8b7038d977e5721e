/*
 * Tracks one file download that is written into a temp file beside the target and moved onto the
 * target path at the end. A caller first runs createTempFileIfNotExist to get an empty temp file
 * and feeds each received chunk length to increaseOffset. It reads getRemainFileSize to learn how
 * much is still due, then ends with onDownloadFinish to rename, or deleteTempFile to discard.
 * State, offset and progress are plain fields the caller sets; the class itself only ever moves
 * the state to FINISHED.
 */
package com.calvavik.nightvision.protocol.rom.pojo;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class DownloadFileInfo {
    private static final String TAG = "DownloadFileInfo";

    public enum State {
        NOT_START,
        DOWNLOADING,
        PAUSED,
        FINISHED,
        FAILED
    }

    private int mId;
    private long mSize;
    private String mPath;
    private long mCreateAt;
    private int mFileType;
    /**
     * Bytes received so far; getRemainFileSize subtracts it from mSize, and only setOffset or
     * increaseOffset change it.
     */
    private long mOffset = 0;
    private int mProgress = 0;
    private State mState;
    /**
     * Never assigned in this class, so toString prints it as null; the real temp path always comes
     * from getTempFilePath.
     */
    private String tempFilePath;
    private File mTempFile;
    private boolean isThumb;
    private String mFileName;

    /**
     * Starts in NOT_START with offset and progress at 0, stamps the creation time from the current
     * clock in milliseconds, and widens the int size to long.
     */
    public DownloadFileInfo(int id, int size, String path, int fileType, boolean isThumb) {
        this.mId = id;
        this.mSize = size;
        this.mPath = path;
        this.mFileType = fileType;
        this.isThumb = isThumb;
        this.mCreateAt = System.currentTimeMillis();
        this.mState = State.NOT_START;
        this.mOffset = 0;
        this.mProgress = 0;
    }

    /**
     * Leaves id, size and creation time at 0 and the state null, so a caller must set size and
     * state before using the remaining-size or state logic.
     */
    public DownloadFileInfo(int fileType, String fileName, String fileSavePath) {
        this.mFileType = fileType;
        this.mFileName = fileName;
        this.mPath = fileSavePath;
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
     * Needs createTempFileIfNotExist to have run first, since that is the only place mTempFile is
     * set; the state becomes FINISHED even when the rename fails, which is only logged.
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
     * Uses mTempFile, so it also depends on createTempFileIfNotExist having run; the result of
     * delete is ignored.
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
     * Example: size 1000 after chunks of 400 and 350 leaves 250; nothing clamps it, so an offset
     * past the size gives a negative result.
     */
    public long getRemainFileSize() {
        return mSize - mOffset;
    }

    /**
     * An existing temp file is deleted first, so every call restarts from an empty file and
     * earlier partial data is lost. A failed delete or create is only logged, while an IOException
     * from createNewFile is logged and rethrown.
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
     * Example: a target path of a.mp4 gives a.mp4_temp, so the temp file sits in the same
     * directory as the target, which the final rename relies on.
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

    public void setProgress(int mProgress) {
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

    public int getId() {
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
                ", tempFilePath='" + tempFilePath + '\'' +
                ", mTempFile=" + mTempFile +
                ", isThumb=" + isThumb +
                ", mFileName='" + mFileName + '\'' +
                '}';
    }
}
