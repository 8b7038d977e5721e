/*
 * Lists media files in one folder whose last-modified time lies in a window ending at a given
 * instant and starting seven calendar days before it, newest first. Each list method first makes
 * the folder if needed, then lists it through a TimestampRangeFileFilter set up with a type
 * (images, MP4 or a combined set) and sorts with LastModifiedFileComparator. The filter fixes its
 * window when built, so each call uses either the current time or the caller's timestamp as the
 * end.
 */
package com.http.model.download;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 对媒体目录做管理。按时间范围得到其中最新的文件。
 *
 */

public class MediaManager {


    /**
     * Type keys for the filter; TYPE_ALL, or any value other than the first two, selects the
     * combined extension list.
     */
    public static final String TYPE_MP4 = "mp4";
    public static final String TYPE_IMG = "img";
    public static final String TYPE_ALL = "";
    private static final String TAG = "MediaManager";
    /**
     * Width of the window in calendar days, counted back from its end instant.
     */
    private static final int DAY_RANGE = 7;// 7 days

    private final String mPath;

    public MediaManager(String path) {
        mPath = path;
    }

    /**
     * Creates the folder with its parents if absent; it returns false only when mkdirs fails, and
     * the list methods then return an empty list.
     */
    public boolean isPhotoFolderExist() {
        boolean success;
        File file = new File(mPath);
        if (!file.exists()) {
            success = file.mkdirs();
        } else {
            success = true;
        }
        return success;
    }

    /**
     * Images modified in the seven days up to now, newest first; empty if the folder cannot be
     * made or listed.
     */
    public List<File> getLatest7DaysImages() {
        List<File> images = new ArrayList<File>();

        boolean success = isPhotoFolderExist();
        if (!success) {
            Log.e(TAG, "getLatest7DaysImages folder is not exist");
            return images;
        }
        File file = new File(mPath);
        FileFilter filefilter = new TimestampRangeFileFilter(TYPE_IMG);
        File[] imageFiles = file.listFiles(filefilter);
        if (imageFiles != null) {
            Arrays.sort(imageFiles, new LastModifiedFileComparator());
            Collections.addAll(images, imageFiles);
        } else {
            return images;
        }
        return images;
    }

    /**
     * Like getLatest7DaysImages but with the combined set of image, lower-case bmp and MP4
     * extensions.
     */
    public List<File> getLatestDaysFiles() {
        List<File> images = new ArrayList<File>();

        boolean success = isPhotoFolderExist();
        if (!success) {
            Log.e(TAG, "getLatest7DaysImages folder is not exist");
            return images;
        }
        File file = new File(mPath);
        FileFilter filefilter = new TimestampRangeFileFilter(TYPE_ALL);
        File[] imageFiles = file.listFiles(filefilter);
        if (imageFiles != null) {
            Arrays.sort(imageFiles, new LastModifiedFileComparator());
            Collections.addAll(images, imageFiles);
        } else {
            return images;
        }
        return images;
    }

    private boolean fileIn7Days(File file, long ts) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(file.lastModified());
        int dayOfFile = cal.get(Calendar.DAY_OF_YEAR);
        cal.setTimeInMillis(ts);
        int dayOfNow = cal.get(Calendar.DAY_OF_YEAR);


        return !(dayOfNow - dayOfFile < DAY_RANGE);
    }


    /**
     * MP4 files with an upper- or lower-case extension from the seven days up to now, newest
     * first.
     */
    public List<File> getLatest7DaysVideos() {
        List<File> videos = new ArrayList<File>();
        boolean success = isPhotoFolderExist();
        if (!success) {
            Log.e(TAG, "getLatest7DaysImages folder is not exist");
            return videos;
        }
        File file = new File(mPath);
        FileFilter filefilter = new TimestampRangeFileFilter(TYPE_MP4);
        File[] videoFiles = file.listFiles(filefilter);
        if (videoFiles != null) {
            Arrays.sort(videoFiles, new LastModifiedFileComparator());
            Collections.addAll(videos, videoFiles);
        } else {
            return videos;
        }
        return videos;
    }

    /**
     * The window ends at startTs rather than now: a startTs at noon on day 20 keeps files modified
     * from 23:59:59 on day 13 up to that noon. type picks the extensions as in the filter.
     */
    public List<File> get7daysMedia(long startTs, String type) {
        List<File> images = new ArrayList<>();

        Log.d(TAG, "get7daysMedia path=" + mPath);
        boolean success = isPhotoFolderExist();
        if (!success) {
            Log.e(TAG, "getLatest7DaysImages folder is not exist");
            return images;
        }
        File file = getMediaFolder();
        FileFilter filefilter = new TimestampRangeFileFilter(type, startTs);
        File[] imageFiles = file.listFiles(filefilter);
        if (imageFiles != null) {
            Arrays.sort(imageFiles, new LastModifiedFileComparator());

            Log.d(TAG, "get7daysMedia size=" + imageFiles.length);
            Collections.addAll(images, imageFiles);
        } else {
            return images;
        }
        return images;

    }

    /**
     * Returns a new File each call; nothing is created here.
     */
    public File getMediaFolder() {
        return new File(mPath);
    }

    // newest files first
    private class LastModifiedFileComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            // Comparing o2 before o1 puts larger timestamps first, and Long.compare avoids the
            // overflow that subtracting could cause.
            return Long.compare(o2.lastModified(), o1.lastModified());
        }

    }



    /**
     * Accepts non-directory files with a matching suffix whose last-modified time is at or after
     * mEndTs and before mStartTs; mEndTs is the older bound and mStartTs the newer.
     */
    private class TimestampRangeFileFilter implements FileFilter {

        private final String mType;
        private final long mStartTs;
        /**
         * Not final, but assigned only in the constructors.
         */
        private long mEndTs;

        public TimestampRangeFileFilter(String type, long ts) {
            mStartTs = ts;
            mType = type;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ts);
            Log.d(TAG, "filter start day=" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH)));
            // Steps back seven days by day of year: day 3 gives -4, which becomes 361 in the
            // previous year, and day 7 gives 0, which the lenient Calendar rolls back to the last
            // day of the previous year.
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR) - DAY_RANGE;
            if (dayOfYear < 0) {
                dayOfYear += 365;
                int year = calendar.get(Calendar.YEAR) - 1;
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
            } else {
                calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
            }
            // Moves the bound to 23:59:59 on that day; milliseconds keep the value they had in the
            // start instant.
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            mEndTs = calendar.getTimeInMillis();
            Log.d(TAG, "filter end day  is=" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH)));

        }

        /**
         * Same window, ending at the moment the filter is built.
         */
        public TimestampRangeFileFilter(String type) {
            mType = type;
            Calendar calendar = Calendar.getInstance();
            mStartTs = calendar.getTimeInMillis();
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR) - DAY_RANGE;
            if (dayOfYear < 0) {
                dayOfYear += 365;
                int year = calendar.get(Calendar.YEAR) - 1;
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
            } else {
                calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            mEndTs = calendar.getTimeInMillis();
            Log.d(TAG, "filter end day=" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH)));
        }

        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return false;
            }
            // Suffix checks are case-sensitive and cover only the listed forms, so names ending in
            // .Mp4 or .Jpg are rejected.
            if (mType.equals(MediaManager.TYPE_MP4)) {
                if ((file.getName().endsWith("MP4") || file.getName().endsWith("mp4"))
                        && file.lastModified() >= mEndTs && file.lastModified() < mStartTs) {
                    return true;
                } else {
                    return false;
                }
            } else if (mType.equals(MediaManager.TYPE_IMG)) {
                if ((file.getName().endsWith("jpg") || file.getName().endsWith("png")
                        || file.getName().endsWith("jpeg")
                        || file.getName().endsWith("JPG") || file.getName().endsWith("PNG")
                        || file.getName().endsWith("JPEG"))
                        && file.lastModified() >= mEndTs && file.lastModified() < mStartTs) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // The combined branch takes lower-case bmp but not upper-case BMP; the time bounds
                // match the other two branches.
                if ((file.getName().endsWith("jpg") || file.getName().endsWith("png")
                        || file.getName().endsWith("jpeg")
                        || file.getName().endsWith("bmp") || file.getName().endsWith("mp4")
                        || file.getName().endsWith("JPG") || file.getName().endsWith("PNG")
                        || file.getName().endsWith("JPEG") || file.getName().endsWith("MP4")
                )
                        && file.lastModified() >= mEndTs && file.lastModified() < mStartTs) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }


}
