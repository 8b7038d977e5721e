package com.calvavik.commonality.adas.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.support.DashcamMain;
import com.utils.Constant;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import standin.Dashcam;

// connect to the dashcam and show the home tab
@RunWith(RobolectricTestRunner.class)
public class AdasFragmentTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private Dashcam dashcam;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        DashcamMain.close(main, dashcam);
    }

    private static void visible(final View view, String what) throws InterruptedException {
        DashcamMain.runUntil(what, new CloudUser.Check() {
            public boolean done() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void anOccupiedCameraIsToldThenATapConnectsAndALostHeartbeatShowsTheWifiPicture() throws Exception {
        Constant.isHeartBeatOn = true;
        dashcam = Dashcam.start(sd.getRoot(), false);
        // another phone holds the camera's session
        Socket other = new Socket("127.0.0.1", dashcam.cmdPort());
        other.getOutputStream().write("{\"msg_id\":23}\n".getBytes("UTF-8"));
        new BufferedReader(new InputStreamReader(other.getInputStream(), "UTF-8")).readLine();

        DashcamMain.wifi("192.168.42.2", dashcam);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        DashcamMain.runUntil("occupied dialog", new CloudUser.Check() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog occupied = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.reminder_1), ((TextView) occupied.findViewById(R.id.titles)).getText().toString());
        View preview = activity.findViewById(R.id.adasPreview_entry);
        View wifiPicture = activity.findViewById(R.id.adas_fragment_bg);
        assertEquals(View.GONE, preview.getVisibility());

        // the other phone leaves; a tap on the Wi-Fi picture connects
        other.close();
        View button = wifiPicture.findViewById(R.id.iv_btn);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        visible(preview, "preview entry after the tap");
        assertEquals(View.GONE, wifiPicture.getVisibility());
        assertFalse(occupied.isShowing());

        // the camera goes away: its heartbeat stops answering and the home tab shows the Wi-Fi picture
        dashcam.stop();
        visible(wifiPicture, "Wi-Fi picture after the lost heartbeat");
        assertEquals(View.GONE, preview.getVisibility());
        assertFalse(Constant.socketConnect);
    }
}
