package com.calvavik.obd.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.net.RemoteCam;
import com.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import standin.Dashcam;

/** The main screen on the dashcam's own Wi-Fi (DVR mode), its camera session up with the dashcam stand-in. */
public final class DashcamMain {
    private DashcamMain() {
    }

    public static ActivityController<MainActivity> open(Dashcam dashcam) throws Exception {
        wifi("192.168.42.2", dashcam);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final View preview = main.get().findViewById(R.id.adasPreview_entry);
        runUntil("camera session", new CloudUser.Check() {
            public boolean done() {
                return preview.getVisibility() == View.VISIBLE;
            }
        });
        return main;
    }

    /** The phone joins the dashcam's Wi-Fi with this address (192.168.43.x: Mifi mode); the device is the stand-in. */
    public static void wifi(String phoneIp, Dashcam dashcam) throws Exception {
        // frames run only as the clock advances: the home tab's waves repeat forever and would keep an idle looper busy
        ShadowChoreographer.setPaused(true);
        System.setProperty("device.host", "127.0.0.1");
        Constant.CMDPORT = dashcam.cmdPort();
        Constant.DATAPORT = dashcam.dataPort();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(phoneIp));
        shadowOf(info).setSSID("C41_DASHCAM");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * Runs the main looper, its clock keeping pace with real time (delayed messages, timers), until the check holds; at
     * most 20 s. With frames paused only a moving clock runs the layout pass that releases the messages queued behind it.
     */
    public static void runUntil(String what, CloudUser.Check check) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!check.done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out waiting: " + what, check.done());
    }

    /** The camera's command channel straight to the stand-in, as the calibration screens find it open. */
    public static void connect(Dashcam dashcam) {
        System.setProperty("device.host", "127.0.0.1");
        Constant.isMifiVersion(false);
        Constant.CMDPORT = dashcam.cmdPort();
        Constant.DATAPORT = dashcam.dataPort();
        RemoteCam.getInstance().connectToCmdChannel();
    }

    public static void disconnect(Dashcam dashcam) {
        RemoteCam.getInstance().stopHeartBeat();
        RemoteCam.getInstance().cmdDisconnect();
        dashcam.stop();
        Constant.isMifiVersion(false);
        Constant.CMDPORT = 7878;
        Constant.DATAPORT = 8787;
    }

    public static void close(ActivityController<MainActivity> main, Dashcam dashcam) {
        main.pause().stop().destroy();
        dashcam.stop();
        Constant.isMifiVersion(false);
        Constant.CMDPORT = 7878;
        Constant.DATAPORT = 8787;
    }
}
