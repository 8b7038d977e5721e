// Stand-in for MobSDK (com.mob), which no registry serves.
package com.mob;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The share service behind ShareSDK. init keeps the application context; a share is not sent
 * anywhere, it is recorded here.
 */
public class MobSDK {
    private static final String TAG = "MobSDK";
    private static Context sContext;
    private static final List<HashMap<String, Object>> sShared = new ArrayList<>();

    public static void init(Context context, String appKey, String appSecret) {
        sContext = context.getApplicationContext();
        Log.i(TAG, "init: " + appKey);
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized void share(HashMap<String, Object> content) {
        Log.i(TAG, "share: " + content);
        sShared.add(content);
    }

    /**
     * What was shared so far, oldest first.
     */
    public static synchronized List<HashMap<String, Object>> getShared() {
        return new ArrayList<>(sShared);
    }
}
