/*
 * Routes OTG download requests to one of two lazily created OtgDownloader instances, one for
 * thumbnails and one for other files, held by a single process-wide manager. downloadFile picks
 * the downloader and queues a job, startDownloader starts whichever downloaders have not started,
 * and closeDownloader quits the started ones and drops both references. Each downloader field is
 * guarded by a lock on its own Type constant, which creation and teardown share. After a close,
 * the next request builds a new, unstarted downloader, so startDownloader must be called again.
 */
package com.calvavik.nightvision.protocol.rom.otgdownload;

import android.support.annotation.NonNull;
import android.util.Log;

import com.calvavik.nightvision.protocol.rom.base.RomConstant;
import com.calvavik.nightvision.protocol.rom.pojo.OtgDownloadFileInfo;

import java.security.InvalidParameterException;

public class OtgDownloadManager {

    private static final String TAG = "OtgDownloadManager";

    private OtgDownloader mThumbnailDownloader;
    private OtgDownloader mFileDownloader;

    /**
     * The JVM initialises this holder class, and so creates INSTANCE, only on the first
     * getInstance call.
     */
    private static final class SingletonHolder {
        private static final OtgDownloadManager INSTANCE = new OtgDownloadManager();
    }

    public static OtgDownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public OtgDownloader getThumbDownloader() {
        return getDownloader(OtgDownloader.Type.THUMBNAIL_DOWNLOADER);
    }

    public OtgDownloader getFileDownloader() {
        return getDownloader(OtgDownloader.Type.FILE_DOWNLOADER);
    }

    /**
     * Queues a file for download unless it is already queued.
     *
     * @return false if size is not positive, otherwise true
     */
    public boolean downloadFile(int fileDownType, String fileId, int size, @NonNull String fileSavePath) {
        // The log line includes the calling thread's name, which shows which thread queued the
        // job.
        Log.d(TAG, "downloadFile ,Id=" + fileId + ",savePath=" + fileSavePath
                + ",size=" + size + ",DownType" + fileDownType + "Thread name: " + Thread.currentThread().getName());
        // Zero or negative sizes are rejected before any downloader is created, and this is the
        // only case that returns false.
        if (size <= 0) {
            Log.e(TAG, "download 0 size file,ignore.");
            return false;
        }

        OtgDownloader downloader;
        // Only THUMBNAIL_PIC goes to the thumbnail downloader; every other type value, including
        // unknown ones, goes to the file downloader.
        if (fileDownType == RomConstant.DownFileType.THUMBNAIL_PIC) {
            downloader = getThumbDownloader();
        } else {
            downloader = getFileDownloader();
        }

        // A duplicate id is not queued again but still returns true, so callers cannot tell a new
        // job from a duplicate. Queuing never calls start.
        if (!downloader.isFileInDownloadingQueue(fileId)) {
            // The thumbnail flag comes from the path text, not from fileDownType. For example,
            // "/sd/thumb/7.jpg" with a non-thumbnail type is marked as a thumbnail but queued on
            // the file downloader.
            boolean isThumb = fileSavePath.contains("thumb");
            downloader.addDownloadFileJob(new OtgDownloadFileInfo(fileId, size, fileSavePath, fileDownType, isThumb));
        } else {
            Log.d(TAG, "isFileInDownloadingQueue");
        }
        return true;
    }

    /**
     * Returns the downloader of the given type, creating it if needed.
     */
    private OtgDownloader getDownloader(OtgDownloader.Type type) {
        // Check and create happen under the same per-type lock that closeDownloader uses, so a
        // downloader is not built while that type is being torn down.
        OtgDownloader result;
        if (type == OtgDownloader.Type.THUMBNAIL_DOWNLOADER) {
            synchronized (OtgDownloader.Type.THUMBNAIL_DOWNLOADER) {
                if (mThumbnailDownloader == null) {
                    mThumbnailDownloader = new OtgDownloader(OtgDownloader.Type.THUMBNAIL_DOWNLOADER);
                }
                result = mThumbnailDownloader;
            }
        } else if (type == OtgDownloader.Type.FILE_DOWNLOADER) {
            synchronized (OtgDownloader.Type.FILE_DOWNLOADER) {
                if (mFileDownloader == null) {
                    mFileDownloader = new OtgDownloader(OtgDownloader.Type.FILE_DOWNLOADER);
                }
                result = mFileDownloader;
            }
        } else {
            // Any other value, including null (which matches neither constant), ends here with an
            // exception.
            throw new InvalidParameterException("unknown type" + type);
        }
        return result;
    }

    public void startDownloader() {
        // Each getter call goes back through getDownloader, so a downloader that is missing is
        // created and then started. isNotStart prevents start from being called twice on the same
        // instance.
        if (getThumbDownloader().isNotStart()) {
            getThumbDownloader().start();
        }
        if (getFileDownloader().isNotStart()) {
            getFileDownloader().start();
        }
    }

    public void closeDownloader() {
        // Only a started downloader is quit, but the reference is cleared in both cases, so the
        // next getter call yields a fresh instance.
        synchronized (OtgDownloader.Type.THUMBNAIL_DOWNLOADER) {
            if (mThumbnailDownloader != null) {
                if (!mThumbnailDownloader.isNotStart()) {
                    mThumbnailDownloader.quit();
                }
                mThumbnailDownloader = null;
            }
        }

        // Same teardown for the file downloader, under its own lock, so the two types never block
        // each other.
        synchronized (OtgDownloader.Type.FILE_DOWNLOADER) {
            if (mFileDownloader != null) {
                if (!mFileDownloader.isNotStart()) {
                    mFileDownloader.quit();
                }
                mFileDownloader = null;
            }
        }
    }
}
