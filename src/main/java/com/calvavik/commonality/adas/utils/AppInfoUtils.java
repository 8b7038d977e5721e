/*
 * Reads this app's version name and version code from PackageManager, falling back to "" or 0 when
 * the lookup throws NameNotFoundException. It also returns a fixed package name.
 */
package com.calvavik.commonality.adas.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtils {
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns a literal rather than context.getPackageName(), so it needs no Context; it is the
     * same string SettingsFragment passes to checkVer.
     */
    public static String getPackageName() {
        return "com.calvavik.commonality.adas";
    }
}
