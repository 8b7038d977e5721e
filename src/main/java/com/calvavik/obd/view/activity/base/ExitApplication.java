/*
 * Application class that initializes Fresco, RemoteCam, MobSDK and the app's helper singletons at
 * startup, and keeps a list of open activities. getApp returns the instance the system created,
 * which onCreate stores, while getInstance lazily builds a separate object on its first call.
 * addActivity, removeActivity and exit all act on the list held by that separate object.
 * BaseAdasActivity calls exit to finish every listed activity when the app goes to the background.
 * A single Downloader is also created on demand and released by stopDownloader.
 */
package com.calvavik.obd.view.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.http.javaversion.HttpHelper;
import com.http.model.download.Downloader;
import com.mob.MobSDK;
import com.net.NetHelper;
import com.net.RemoteCam;
import com.calvavik.obd.model.pref.ObdPreference;
import com.calvavik.uilibrary.utils.ToastUtil;
import com.utils.ActivityHelper;
import com.utils.Constant;
import com.utils.ContextHelper;

import java.util.LinkedList;
import java.util.List;

public class ExitApplication extends MultiDexApplication {
    private static final String TAG = "ExitApplication";
    private static ExitApplication instance;
    private static com.calvavik.obd.view.activity.base.ExitApplication mApp;
    private List<Activity> activityList = new LinkedList<Activity>();
    private Downloader mDownloader;
    private RemoteCam mRemoteCam;


    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.init(this);
        MobSDK.init(this, "YOUR_MOB_APP_KEY","YOUR_MOB_APP_SECRET");
        // Set only after RemoteCam and MobSDK have been initialized, so getApp returns null to any
        // code those calls run.
        mApp = this;
        ContextHelper.INSTANCE.init(getApplicationContext());
        ContextHelper.INSTANCE.setDeviceIp(Constant.CMDIP);
        ToastUtil.getInstance().init(getApplicationContext());
        ObdPreference.INSTANCE.init(getApplicationContext());
        HttpHelper.INSTANCE.init(getApplicationContext());
        NetHelper.INSTANCE.init(getApplicationContext());
        ActivityHelper.getInstance().init(this);
    }

    public static ExitApplication getInstance() {
        if (null == instance) {
            // Builds the object with new instead of returning mApp, so the activity list lives on
            // an instance the system never started.
            instance = new ExitApplication();
        }
        return instance;
    }

    public static com.calvavik.obd.view.activity.base.ExitApplication getApp() {
        return mApp;
    }

    public ExitApplication(){
        super();
    }

    // 添加Activity方法
    public void addActivity(Activity activity) {
        Log.i(TAG, "addActivity: " + activity.getClass().getSimpleName());
        // Compares by simple class name, so any class called MainActivity, in any package, stays
        // off the list and is left running by exit.
        if (!activity.getClass().getSimpleName() .equals("MainActivity")){  //将启动页面排除在外
            activityList.add(activity);
        }
    }

    //删除Activity
    public void removeActivity(Activity activity) {
        // Removing an activity that was never added, such as a MainActivity, leaves the list
        // unchanged.
        activityList.remove(activity);
    }

    //遍历所有Activity并finish
    public void exit() {
        if (activityList.size() > 0) {
            for (Activity activity : activityList) {
                Log.i(TAG, "exit: "  + activity.getClass().getSimpleName());
                // finish only schedules destruction, so the removeActivity call from onDestroy
                // comes after this loop and does not change the list while it is being iterated.
                activity.finish();
            }
        }
    }

    public String getRunningActivityName(){
        // Reads the top activity of the most recent task; an empty task list makes get(0) throw.
        String runningActivity=((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1).get(0).topActivity.getClassName();
        return runningActivity;
    }

    /**
     * The downloader is created and started on first use, and again after it has been stopped. Synchronization keeps two callers
     * from each creating one.
     */
    public synchronized Downloader getDownloader() {
        if (mDownloader == null) {
            mDownloader = new Downloader();
            mDownloader.start();
        }
        return mDownloader;
    }

    public synchronized void stopDownloader() {
        if (mDownloader != null) {
            // Cleared after quit so that the next getDownloader call creates and starts a new one.
            // Sharing the lock with getDownloader keeps a caller from getting a downloader that is
            // being stopped.
            mDownloader.quit();
            mDownloader = null;
        }
    }
}
