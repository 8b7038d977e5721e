/*
 * Keeps one lazily created Downloader for thumbnails and one for files inside a process-wide
 * singleton. Both public getters go through getDownloader, which creates the downloader for its
 * type if absent and returns it. releaseDownloader quits and clears both under the same locks, so
 * a later get builds a fresh one.
 */
package com.calvavik.nightvision.protocol.rom.download;

import java.security.InvalidParameterException;

public class DownloadManager {

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization only once, so a single instance exists without explicit locking.
     */
    private static final class SingletonHolder{
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    public static DownloadManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private Downloader mThumbnailDownloader;
    private Downloader mFileDownloader;

    public Downloader getThumbDownloader(){
        return getDownloader(Downloader.Type.THUMBNAIL_DOWNLOADER);
    }

    public Downloader getFileDownloader(){
        return getDownloader(Downloader.Type.FILE_DOWNLOADER);
    }

    private Downloader getDownloader(Downloader.Type type){
        Downloader downloader;
        if(type == Downloader.Type.THUMBNAIL_DOWNLOADER){
            // Each type locks on its own constant, so creating a thumbnail downloader never waits
            // on the file downloader. Checking for null inside the lock keeps two threads from
            // creating two downloaders of the same type.
            synchronized (Downloader.Type.THUMBNAIL_DOWNLOADER){
                if(mThumbnailDownloader == null){
                    mThumbnailDownloader = new Downloader(Downloader.Type.THUMBNAIL_DOWNLOADER);
                }
                downloader = mThumbnailDownloader;
            }
        }else if(type == Downloader.Type.FILE_DOWNLOADER){
            synchronized (Downloader.Type.FILE_DOWNLOADER){
                if(mFileDownloader == null){
                    mFileDownloader = new Downloader(Downloader.Type.FILE_DOWNLOADER);
                }
                downloader = mFileDownloader;
            }
        }else{
            throw new InvalidParameterException("unknown type" + type);
        }
        return downloader;
    }

    public void releaseDownloader(){
        synchronized (Downloader.Type.THUMBNAIL_DOWNLOADER){
            if(mThumbnailDownloader != null){
                mThumbnailDownloader.quit();
                mThumbnailDownloader = null;
            }
        }
        synchronized (Downloader.Type.FILE_DOWNLOADER){
            if(mFileDownloader != null){
                mFileDownloader.quit();
                mFileDownloader = null;
            }
        }
    }
}
