/*
 * Subscriber with no data result that holds a file id and a local path; the two values are set
 * together through setParams, and errors are only logged by the base class.
 */
package com.calvavik.cm360s.network.protocol.subscriber;

import com.calvavik.cm360s.network.protocol.exception.ServerError;

public abstract class OnFileDownloadSubscriber extends BaseSocketEventSubscriber<Void> {
    private static final String TAG = "OnFileDownload[S]";

    private int mFileId;
    private String mFilePath;

    @Override
    public void onError(ServerError e) {
        super.onError(e);
    }

    public int getFileId() {
        return mFileId;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Both values are stored as given; until this is called, the id is 0 and the path is null.
     */
    public void setParams(int fileId, String filePath) {
        mFileId = fileId;
        mFilePath = filePath;
    }
}
