package com.calvavik.commonality.adas.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calvavik.cm360s.config.Constants;
import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.model.util.DeviceHelper;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.support.MainEvents;
import com.http.javaversion.service.DeviceService;
import com.http.model.download.Downloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.CloudServer;

// remote control through the cloud: wake up + take photo, follow progress, download the result
@RunWith(RobolectricTestRunner.class)
public class SelectDeviceActivityTest {
    private CloudServer cloud;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        MainEvents.release();
        cloud = CloudUser.startAndLogin("13800000151", "secret151");
        new DeviceService().bindDevice("862107043500151", "SN0151").toBlocking().first();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        CloudUser.stop(cloud);
    }

    @Test
    public void theWokenCarTakesAPhotoThatIsSavedOnThePhone() throws Exception {
        File pictures = new File(Constants.MEDIA_FILE_PATH);
        List<String> before = pictures.exists() ? Arrays.asList(pictures.list()) : new ArrayList<String>();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity home = main.get();
        home.findViewById(R.id.remote_control).performClick();
        CloudUser.idleUntil("device list", new CloudUser.Check() {
            public boolean done() {
                return DeviceHelper.INSTACE.getDevices().size() == 1;
            }
        });
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class, pick.intent).setup().get();
        ListView devices = (ListView) select.findViewById(R.id.lv_devices);
        // a tap on the cancel row under the list picks nothing
        int footer = devices.getCount() - 1;
        devices.performItemClick(devices.getAdapter().getView(footer, null, devices), footer, 0);
        assertFalse(select.isFinishing());
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        shadowOf(home).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        ShadowActivity.IntentForResult choose = shadowOf(home).getNextStartedActivityForResult();
        SelectRemoteControlActionActivity action =
                Robolectric.buildActivity(SelectRemoteControlActionActivity.class, choose.intent).setup().get();
        action.findViewById(R.id.wake_up_take_photo).performClick();
        shadowOf(home).receiveResult(choose.intent, shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        final Intent[] started = new Intent[1];
        CloudUser.idleUntil("progress screen", new CloudUser.Check() {
            public boolean done() {
                // the two popups were started too
                while (started[0] == null || !started[0].getComponent().getClassName().equals(RemoteControlProcessActivity.class.getName())) {
                    started[0] = shadowOf(home).getNextStartedActivity();
                    if (started[0] == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertEquals(4, started[0].getIntExtra(RemoteControlProcessActivity.PARAM_REMOTE_CMD, -1));

        final RemoteControlProcessActivity process =
                Robolectric.buildActivity(RemoteControlProcessActivity.class, started[0]).setup().get();
        final Button done = (Button) process.findViewById(R.id.done_btn);
        // the car wakes, takes the picture and uploads it at once; the app polls every 10 s of its clock: run it fast
        cloud.setEventStep(1);
        runFast("picture uploaded", new CloudUser.Check() {
            public boolean done() {
                return done.getVisibility() == View.VISIBLE && "下载".contentEquals(done.getText());
            }
        });
        done.performClick();
        runFast("picture saved", new CloudUser.Check() {
            public boolean done() {
                return process.isFinishing();
            }
        });

        List<String> saved = new ArrayList<>(Arrays.asList(pictures.list()));
        saved.removeAll(before);
        assertEquals(1, saved.size());
        File picture = new File(pictures, saved.get(0));
        FileInputStream in = new FileInputStream(picture);
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();
        assertTrue(picture.delete());
        // two pictures fetched within one second are saved under their own names
        assertNotEquals(Downloader.getPhotoPath(), Downloader.getPhotoPath());
        assertEquals(9, new DeviceService().listDevices().toBlocking().first().getDevices().get(0).getRemainWakeUpSms());
    }

    private static void runFast(String what, CloudUser.Check check) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!check.done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out waiting: " + what, check.done());
    }
}
