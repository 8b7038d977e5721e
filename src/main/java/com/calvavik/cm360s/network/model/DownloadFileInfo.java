/*
 * Describes one download job: its target path, id, size, type, state and progress. Bytes go to a
 * temp file at the target path plus "_temp", which onDownloadFinish renames onto the target.
 * increaseOffset accumulates the received bytes, and getRemainFileSize reports size minus offset.
 * createTempFileIfNotExist must run before getTempFile, deleteTempFile or onDownloadFinish,
 * because mTempFile is null until then.
 */
package com.calvavik.cm360s.network.model;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class DownloadFileInfo {
    private static final String TAG = "DownloadFileInfo";
    private String mPath;
    private int mId;
    private long mSize;
    private long mCreateAt;
    private int mFileType;
    /**
     * Running total of bytes received; getRemainFileSize subtracts it from mSize.
     */
    private long mOffset = 0;
    private int mProgress = 0;
    private State mState;
    private String tempFilePath;
    /**
     * Null until createTempFileIfNotExist runs; deleteTempFile and onDownloadFinish dereference
     * it.
     */
    private File mTempFile;
    private boolean isThumb;
    private String mFileName;

    public DownloadFileInfo(int mId, int mSize, String mPath, int mFileType, boolean isThumb) {
        this.mId = mId;
        this.mSize = mSize;
        this.mPath = mPath;
        this.mFileType = mFileType;
        this.isThumb = isThumb;
        this.mCreateAt = System.currentTimeMillis();
        this.mState = State.NOT_START;
        this.mOffset = 0;
        this.mProgress = 0;
    }

    /**
     * For a name-based job, mId, mSize and mCreateAt stay 0 and mState stays null, because only
     * the other constructor sets them.
     */
    public DownloadFileInfo(int mFileType,String fileName, String mPath) {
        this.mFileType = mFileType;
        this.mFileName = fileName;
        this.mPath = mPath;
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



    public enum State {
        NOT_START, DOWNLOADING, PAUSED, FINISHED, FAILED
    }

    public void onDownloadFinish() {
        this.mState = State.FINISHED;
        // The state becomes FINISHED before the rename, and a failed rename is only logged, so the
        // state reads FINISHED while the data is still at the temp path.
        boolean ret = mTempFile.renameTo(new File(mPath));
        if (!ret) {
            Log.e(TAG, "onDownloadFinish but rename failed");
        }
    }

    public File getTempFile() {
        return mTempFile;
    }

    /**
     * remove temp file on disk
     */
    public void deleteTempFile() {
        if (mTempFile.exists()) {
            mTempFile.delete();
        }
    }
    public void increaseOffset(int offset) {
        // Adds to the running total; setOffset replaces it instead.
        mOffset += offset;
    }

    /**
     * the file size to download,it'll decrease while downloading.
     *
     * @return the remain file size of
     */
    public long getRemainFileSize() {
        // For example, a size of 1000 after increaseOffset(400) twice gives 200.
        return mSize - mOffset;
    }

    public void createTempFileIfNotExist() throws IOException {
        mTempFile = new File(getTempFilePath());
        if (mTempFile.exists()) {
            // Despite the name, an existing temp file is deleted, so each call starts from an
            // empty file. A failed delete or create is only logged, while an IOException from
            // createNewFile is logged and rethrown.
            boolean ret = mTempFile.delete();
            if (!ret) {
                Log.e(TAG, "createFileIfNotExist remove old file failure.");
            }
        }
        Log.d(TAG, "createTempFile=" + getTempFilePath());
        try {
            boolean ret = mTempFile.createNewFile();
            if (!ret) {
                Log.e(TAG, "unable to createTempFile");
            }
        } catch (IOException e) {
            Log.e(TAG, "createTempFile", e);
            throw e;
        }
    }

    public String getTempFilePath() {
        // The temp file sits next to the target, so /a/b.jpg gives /a/b.jpg_temp and the final
        // renameTo stays within one directory.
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

    public void setState(State state) {
        this.mState = state;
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
