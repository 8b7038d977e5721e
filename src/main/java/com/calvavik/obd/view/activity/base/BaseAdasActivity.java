/*
 * Base activity that keeps the screen on and records each instance in the activity list reached
 * through ExitApplication.getInstance, removing it again in onDestroy. In onStop it checks whether
 * the app's own process still has foreground importance. If not, it stops the RemoteCam session,
 * clears Constant.isHeartBeatOn and finishes every listed activity. getResources resets the
 * configuration to defaults on each call.
 */
package com.calvavik.obd.view.activity.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.WindowManager;

import com.net.RemoteCam;
import com.utils.Constant;

import java.util.List;

public class BaseAdasActivity extends FragmentActivity {
    private static final String TAG = "BaseAdasActivity";
    /**
     * Set true on the first onResume after startup or after a return from the background, and set
     * false in onStop when the app leaves the foreground.
     */
    private boolean isActive;  //是否处于活动状态
    private RemoteCam mRemoteCam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //把这个Activity加入集合里
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assigned on every resume; onStop relies on this having run before it calls stopSession.
        mRemoteCam = RemoteCam.getInstance();
        Log.e(TAG, "onResume: isActive " + isActive);
        if (!isActive) {
            isActive = true;
            Log.e(TAG, "onResume: ");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also fires when another screen of this app covers this one, so the foreground
        // check decides whether the whole app has gone to the background.
        if (!isAppOnForeground()) {
            // 应用进入后台时关闭会话并结束所有Activity
            mRemoteCam.stopSession();
            Constant.isHeartBeatOn = false;
            isActive = false;
            Log.e(TAG, "onStop: isActive : " +  isActive);
            ExitApplication.getInstance().exit();
        }
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        //getPackageName()是你当前类的包名
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background, which makes onStop shut the session down.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process named after the package counts, and only at IMPORTANCE_FOREGROUND;
            // a visible process below that level counts as background.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
        Log.e(TAG, "onDestroy: " );
    }

    @Override
    public Resources getResources() {//禁止字体更改配置
        Resources res = super.getResources();
        // setToDefaults puts font scale back at its default, and doing this on every call
        // overrides any user font size setting.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
