/*
 * Works out app storage folders, creates them when they are missing, and builds or lists media
 * files inside them. The media and download getters pass a fixed subpath to
 * Context.getExternalFilesDir and call mkdirs when the folder is absent. createSnapShotFile,
 * getVideoFiles and getSnapShotFiles go through those getters, so each call can create the folder
 * as a side effect. The remaining public helpers are stateless checks and actions on one path:
 * existence, non-empty size, MIME lookup by name, folder creation and single-file removal.
 */
package com.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * java.io.File 工具类
 */

public class FileUtil {
    /**
     * Subpaths for getExternalFilesDir; the slash makes a nested folder under the app's external
     * files directory.
     */
    private static final String MEDIA_PHOTO_TAG = "media/photo";
    private static final String MEDIA_VIDEO_TAG = "media/video";
    private static final String MEDIA_THUMB_TAG = "media/thumb";
    private static final String MEDIA_SNAPSHAOT_TAG = "media/snapshot";
    /**
     * Folder name used only when the external downloads directory is unavailable.
     */
    private static final String DOWNLOAD_TAG = "Download";
    public static AtomicInteger uid = new AtomicInteger(1);

    public static final String TAG = "FileUtils";
    /**
     * Upper-case suffixes; the list filters upper-case each name before endsWith, so lower-case
     * extensions still match.
     */
    public static final String MP4_SUFFIX = ".MP4";
    public static final String JPG_SUFFIX = ".JPG";
    /**
     * Same value as JPG_SUFFIX, so snapshot files named with it are also matched by
     * getSnapShotFiles.
     */
    public static final String THUMB_SUFFIX = ".JPG";

    /**
     * 获取本机存储可用空间
     *
     * @return 字节单位
     */
    public static int getUsableSpace() {
        // Stays 0 when external storage is not mounted, so a 0 result can mean either unmounted or
        // full.
        int res = 0;
        boolean mountState = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        com.utils.LogUtil.d(Environment.MEDIA_MOUNTED, "Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) :: " + mountState);
        if (mountState) {
            long usableSpace = Environment.getExternalStorageDirectory().getUsableSpace();
            // Clamped because an int holds at most 2147483647 bytes, so 5,000,000,000 free bytes
            // returns 2147483647.
            if (usableSpace > Integer.MAX_VALUE) {
                res = Integer.MAX_VALUE;
            } else {
                res = (int) usableSpace;
                com.utils.LogUtil.d(Environment.MEDIA_MOUNTED, "Environment.getExternalStorageDirectory().getUsableSpace() :: " + usableSpace + " ; res:" + res);
            }
        }
        return res;
    }

    /**
     * 获取文件的 MimeType
     *
     * @param url
     */
    public static String getMimeType(String url) throws IOException {
        // Lookup goes by the name's extension only and never opens the file; an unknown extension
        // gives null.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(url);
    }

    public static void createFolder(String directory_path) {
        File file = new File(directory_path);
        // mkdirs also creates any missing parent folders.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
    }

    public static void removeFile(File file) {
        // Only regular files are deleted; null, missing paths and directories are skipped without
        // error.
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public static boolean isExist(String path) {
        File f = new File(path);
        return f.exists();
    }

    public static boolean isLargeThanZero(String path) {
        File f = new File(path);
        boolean isLarge = f.exists();
        // False both for a missing file and for an existing file of length 0.
        return isLarge && f.length() > 0;
    }


    private static void cleanFiles(Context context, String floderPath) {

        File rootPath = null;
        // Root is external storage when it is mounted, otherwise the app cache directory.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // 有 SD 卡就存放在有 SD 卡中
            rootPath = Environment.getExternalStorageDirectory();
        } else {
            rootPath = context.getCacheDir();
        }

        // floderPath is appended as-is to the root path, so it must start with a separator, e.g.
        // "/pics".
        File picFolder = new File(rootPath.getAbsolutePath() + floderPath);

        if (picFolder.exists() && picFolder.isDirectory()) {
            File[] tempFiles = picFolder.listFiles();
            if (tempFiles != null) {
                // Deletes only direct children; File.delete fails on a non-empty subfolder, which
                // is logged as false and left in place.
                for (int i = 0; i < tempFiles.length; i++) {
                    File file = tempFiles[i];
                    boolean del = file.delete();
                    Log.d(TAG, "del file = " + file.getAbsolutePath() + " " + del);
                }

            }
        }

    }


    /**
     * 创建截图文件
     *
     * @param context
     * @return File
     */
    public static File createSnapShotFile(Context context) {

        File rootPath = getMediaSnapShotDir(context);

        // Name carries the time down to milliseconds, so two calls in the same millisecond give
        // the same path; only the path is returned, the file is not created.
        String format = new SimpleDateFormat("yyyy_MMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        File mediaFile = new File(rootPath,
                format + FileUtil.THUMB_SUFFIX);
        return mediaFile;

    }

    public static File getDownloadDir(Context context) {
        File rootPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable; getDir then
        // supplies an app-private folder.
        if (rootPath == null) {
            rootPath = context.getDir(DOWNLOAD_TAG, Context.MODE_PRIVATE);

        }

        // Created here so callers can write into the returned folder without checking it.
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        return rootPath;
    }

    public static File getMediaVideoDir(Context context) {
        File rootPath = context.getExternalFilesDir(MEDIA_VIDEO_TAG);
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        return rootPath;
    }

    public static File getMediaPhotoDir(Context context) {
        File rootPath = context.getExternalFilesDir(MEDIA_PHOTO_TAG);
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        return rootPath;
    }

    public static File getMediaThumbDir(Context context) {
        File rootPath = context.getExternalFilesDir(MEDIA_THUMB_TAG);
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        return rootPath;
    }

    public static File getMediaSnapShotDir(Context context) {
        File rootPath = context.getExternalFilesDir(MEDIA_SNAPSHAOT_TAG);
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        return rootPath;
    }

    public static File[] getVideoFiles(Context context) {
        File file = getMediaVideoDir(context);
        // listFiles returns null when the folder cannot be read, so callers must handle null as
        // well as an empty array.
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Upper-casing makes the match case-insensitive: clip.mp4 and CLIP.MP4 both pass.
                if (pathname.getName().toUpperCase().endsWith(MP4_SUFFIX))
                    return true;
                return false;
            }
        });
        return files;
    }

    public static File[] getSnapShotFiles(Context context) {
        File file = getMediaSnapShotDir(context);
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.getName().toUpperCase().endsWith(JPG_SUFFIX))
                    return true;
                return false;
            }
        });
        return files;
    }

}
