/*
 * Lazily creates and holds one thumbnail Downloader and one file Downloader. Each is guarded by a
 * lock on its Downloader.Type constant. releaseDownloader quits and clears both, so the next
 * getter call builds a fresh instance.
 */
package com.calvavik.cm360s.network.protocol;

import java.security.InvalidParameterException;

public class DownloadManager {
    private Downloader mFileDownloader;
    private Downloader mThumbnailDownloader;

    public static DownloadManager getInstance() {
        return DownloadManager.SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }


    public Downloader getThumbDownloader() {
        return getDownloader(Downloader.Type.THUMBNAIL_DOWNLOADER);
    }


    public Downloader getFileDownloader() {
        return getDownloader(Downloader.Type.FILE_DOWNLOADER);
    }

    private Downloader getDownloader(Downloader.Type type) {
        if (type == Downloader.Type.THUMBNAIL_DOWNLOADER) {
            // The null check and creation run under the lock on the enum constant, so concurrent
            // callers share one instance per type.
            synchronized (Downloader.Type.THUMBNAIL_DOWNLOADER) {
                if (mThumbnailDownloader == null) {
                    mThumbnailDownloader = new Downloader(Downloader.Type.THUMBNAIL_DOWNLOADER);
                }
                return mThumbnailDownloader;
            }
        }
        else if (type == Downloader.Type.FILE_DOWNLOADER) {
            synchronized (Downloader.Type.FILE_DOWNLOADER) {
                if (mFileDownloader == null) {
                    mFileDownloader = new Downloader(Downloader.Type.FILE_DOWNLOADER);
                }
                return mFileDownloader;
            }
        }
        // Reached for a null type or for any Type other than the two handled above.
        throw new InvalidParameterException("unknown type" + type);
    }

    public void releaseDownloader(){
        // The field is nulled after quit, so a later getter call creates a new Downloader instead
        // of returning the one that was quit.
        synchronized (Downloader.Type.THUMBNAIL_DOWNLOADER) {
            if (mThumbnailDownloader!=null) {
                mThumbnailDownloader.quit();
                mThumbnailDownloader = null;
            }
        }
        synchronized (Downloader.Type.FILE_DOWNLOADER) {
            if (mFileDownloader!=null) {
                mFileDownloader.quit();
                mFileDownloader = null;
            }
        }
    }
}
