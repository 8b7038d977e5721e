package com.calvavik.commonality.adas.setting;

import android.content.Context;

import com.utils.ContextHelper;

import java.io.File;
import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscriber;

/**
 * Clears the app's caches (the image caches of Glide and Fresco live in the cache folders) and
 * reports how much was freed, "0B" when there was nothing.
 */
public class CleanStorageService {

    /**
     * Size of a file or of everything under a folder, e.g. "0B", "512B", "1.50KB", "2.00MB".
     */
    public static String fileSize(File file) {
        return formatSize(getSize(file));
    }

    private static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                child.delete();
            }
        }
    }

    public Observable<String> cleanStorage() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Context context = ContextHelper.INSTANCE.getContext();
                long size = 0;
                for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
                    if (dir != null) {
                        size += getSize(dir);
                        delete(dir);
                    }
                }
                subscriber.onNext(formatSize(size));
                subscriber.onCompleted();
            }
        });
    }
}
