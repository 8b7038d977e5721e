package com.calvavik.commonality.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.utils.Constant;
import com.utils.ContextHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.nio.file.Files;

import standin.Dashcam;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The home tab's wave rings animate forever: their frames, like the other posted work, run
        // only as the clock moves, so the tests move it in steps.
        ShadowChoreographer.setPaused(true);
    }

    private void setLink(NetworkInfo.State state, String ip) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private void idleUntilVisible(View view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void theCameraLinkIsDerivedFromWifiAndHandedToTheHomeTab() throws Exception {
        System.setProperty("device.host", "127.0.0.1");
        Dashcam dashcam = Dashcam.start(Files.createTempDirectory("sd").toFile(), false);
        Constant.CMDPORT = dashcam.cmdPort();
        Constant.DATAPORT = dashcam.dataPort();
        setLink(NetworkInfo.State.CONNECTED, "192.168.42.2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertTrue(Constant.wifiConnect);
        assertEquals("192.168.42.2", Constant.ip);
        assertFalse(Constant.isMifi);
        assertEquals("127.0.0.1", ContextHelper.INSTANCE.getDeviceIp());
        // The home tab connects to the camera; its session shows the preview entry.
        idleUntilVisible(activity.findViewById(R.id.adasPreview_entry));

        // The link drops: the home tab shows the Wi-Fi picture again.
        setLink(NetworkInfo.State.DISCONNECTED, "0.0.0.0");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(Constant.wifiConnect);
        assertEquals(View.GONE, activity.findViewById(R.id.adasPreview_entry).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adas_fragment_bg).getVisibility());

        controller.pause().stop().destroy();
        dashcam.stop();
    }

    @Test
    public void theTabsSwitchAndBackFromTheSettingsTabLeaves() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tab_settings).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("adas").isHidden());
        assertFalse(fm.findFragmentByTag("settings").isHidden());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
