package com.calvavik.commonality.adas;

import static com.calvavik.obd.support.DashcamMain.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.support.DashcamMain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;

import standin.Dashcam;

// live preview
@RunWith(RobolectricTestRunner.class)
public class AdasPreviewActivityTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private Dashcam dashcam;
    private ActivityController<MainActivity> main;
    private ActivityController<AdasPreviewActivity> preview;

    @After
    public void tearDown() {
        preview.pause().stop().destroy();
        DashcamMain.close(main, dashcam);
    }

    /** The camera's settings, read on a second command connection. */
    private JSONObject camera() throws Exception {
        Socket s = new Socket("127.0.0.1", dashcam.cmdPort());
        s.getOutputStream().write("{\"msg_id\":1282}\n".getBytes("UTF-8"));
        JSONObject settings = new JSONObject(new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine());
        s.close();
        return settings;
    }

    private static CloudUser.Check toast(final String text) {
        return new CloudUser.Check() {
            public boolean done() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void theStreamPlaysAndTheButtonsDriveTheCamera() throws Exception {
        dashcam = Dashcam.start(sd.getRoot(), false);
        main = DashcamMain.open(dashcam);
        main.get().findViewById(R.id.adasPreview_entry).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        preview = Robolectric.buildActivity(AdasPreviewActivity.class, next).setup();
        final AdasPreviewActivity activity = preview.get();
        // the window hands the video view its surface
        final Surface surface = new Surface();
        ShadowSurfaceView.FakeSurfaceHolder window = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        SurfaceView video = (SurfaceView) activity.findViewById(R.id.preview_surceView);
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(window);
        }
        final View loading = activity.findViewById(R.id.preview_layout_center_loading);
        final View adas = activity.findViewById(R.id.adas);
        final View record = activity.findViewById(R.id.record);
        final View voice = activity.findViewById(R.id.preview_voice);
        final View time = activity.findViewById(R.id.time_container);
        runUntil("ADAS view playing", new CloudUser.Check() {
            public boolean done() {
                return loading.getVisibility() == View.GONE && !adas.isEnabled();
            }
        });

        // DVR: the camera switches its stream, the recording time shows
        record.performClick();
        runUntil("DVR view playing", new CloudUser.Check() {
            public boolean done() {
                return !record.isEnabled() && voice.getVisibility() == View.VISIBLE && time.getVisibility() == View.VISIBLE
                        && loading.getVisibility() == View.GONE;
            }
        });
        assertEquals("1", camera().getString("app_mode"));

        // the mic icon follows the camera a second after its reply; a tap turns the mic off
        final long later = SystemClock.uptimeMillis() + 1200;
        runUntil("icons settled", new CloudUser.Check() {
            public boolean done() {
                return SystemClock.uptimeMillis() >= later;
            }
        });
        voice.performClick();
        ShadowLooper.idleMainLooper();
        runUntil("mic icon back", new CloudUser.Check() {
            public boolean done() {
                return voice.isEnabled();
            }
        });
        assertEquals("0", camera().getString("mic"));

        activity.findViewById(R.id.preview_backset).performClick();
        runUntil("lock toast", toast(activity.getString(R.string.backset_success)));
        assertNotEquals("0", camera().getString("card_lock"));

        activity.findViewById(R.id.preview_screen).performClick();
        runUntil("snapshot toast", toast(activity.getString(R.string.screenshot_finish)));
        File[] shots = new File(Environment.getExternalStorageDirectory(), "ADAS/VIDEOS").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().matches("\\d{14}\\.jpg") && shots[0].length() > 0);
    }
}
