package com.calvavik.commonality.adas.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.service.UpdateService;
import com.calvavik.nightvision.protocol.McuClientManager;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.support.DashcamMain;
import com.calvavik.obd.support.MainEvents;
import com.utils.ContextHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;

import standin.CloudServer;
import standin.Dashcam;

// updates: app version check and download, device ROM FOTA, MCU box update
@RunWith(RobolectricTestRunner.class)
public class VerUpdateActivityTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private CloudServer cloud;
    private Dashcam dashcam;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60717");
        ContextHelper.INSTANCE.setMcuUpdatableVersion(null);
        MainEvents.release();
        cloud = CloudServer.start(0);
        System.setProperty("cloud.host", "127.0.0.1:" + cloud.port());
        dashcam = Dashcam.start(sd.getRoot(), true); // Mifi mode: the app's ROM port is the fixed 5000
    }

    @After
    public void tearDown() {
        DashcamMain.close(main, dashcam);
        cloud.stop();
    }

    @Test
    public void theAppDownloadsItsNewVersionTheDeviceTakesItsOtaAndTheBoxItsMcuBuild() throws Exception {
        DashcamMain.wifi("192.168.43.2", dashcam);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity home = main.get();
        DashcamMain.runUntil("device online, box connected, box build offered", new CloudUser.Check() {
            public boolean done() {
                return ContextHelper.INSTANCE.isDeviceOnline() && McuClientManager.INSTANCE.isConnected()
                        && ContextHelper.INSTANCE.getMcuUpdatableVersion() != null;
            }
        });
        home.findViewById(R.id.tab_settings).performClick();
        DashcamMain.runUntil("settings rows", new CloudUser.Check() {
            public boolean done() {
                return row(home, "设备升级") != null;
            }
        });
        row(home, "设备升级").performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("cloud.host", "127.0.0.1:" + closed.getLocalPort());
        closed.close();
        final VerUpdateActivity update = Robolectric.buildActivity(VerUpdateActivity.class, open).setup().get();

        // the app: a check that fails is tried again from the button; the cloud has 1.1.5, and
        // its package is fetched and handed to the installer
        final Button app = (Button) update.findViewById(R.id.btn_app_update);
        shows(update, R.id.tv_app_content, "版本检测失败");
        System.setProperty("cloud.host", "127.0.0.1:" + cloud.port());
        app.performClick();
        shows(update, R.id.tv_app_content, "已发现新版本：V1.1.5");
        app.performClick();
        Intent download = shadowOf(update).getNextStartedService();
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        DashcamMain.runUntil("installer", new CloudUser.Check() {
            public boolean done() {
                if (install[0] == null) {
                    install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                return install[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        File apk = new File(install[0].getData().getPath());
        assertEquals("adas-1.1.5.apk", apk.getName());
        assertTrue(apk.length() > 64 * 1024);
        assertFalse(UpdateService.isInUpdating);
        // started again by the system without its intent, the service stops itself
        UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
        restarted.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());

        // the device: check, download, upgrade its ROM
        Button device = (Button) update.findViewById(R.id.btn_device_update);
        shows(update, R.id.tv_device_content, "已发现新版本：V1.2.4");
        device.performClick();
        shows(update, R.id.tv_device_content, "已下载新版本：V1.2.4");
        assertEquals("立即升级", device.getText().toString());
        device.performClick();
        shows(update, R.id.tv_device_current_state, "当前信息：正在升级新版本设备V1.2.4");

        // the box: the device offered V1.03, the box installs it
        Button box = (Button) update.findViewById(R.id.btn_box_update);
        shows(update, R.id.tv_box_content, "已下载新版本：V1.03");
        box.performClick();
        shows(update, R.id.tv_box_content, "已升级新版本：V1.03");
        assertFalse(box.isEnabled());
        assertEquals(null, ContextHelper.INSTANCE.getMcuUpdatableVersion());
    }

    private static void shows(final VerUpdateActivity screen, final int id, final String text) throws InterruptedException {
        DashcamMain.runUntil(text, new CloudUser.Check() {
            public boolean done() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        });
    }

    /** The settings row with this label (the row, not the label, takes the click). */
    private static View row(MainActivity home, String label) {
        ArrayList<View> found = new ArrayList<>();
        home.findViewById(R.id.tab_settings).getRootView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            while (v != null && !v.hasOnClickListeners()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }
}
