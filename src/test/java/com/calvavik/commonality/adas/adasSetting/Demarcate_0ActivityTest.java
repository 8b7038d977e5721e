package com.calvavik.commonality.adas.adasSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvavik.commonality.adas.R;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.support.DashcamMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.Dashcam;

// turn-lamp lever calibration
@RunWith(RobolectricTestRunner.class)
public class Demarcate_0ActivityTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private Dashcam mDashcam;

    @Before
    public void setUp() throws Exception {
        mDashcam = Dashcam.start(sd.getRoot(), false);
        DashcamMain.connect(mDashcam);
    }

    @After
    public void tearDown() {
        DashcamMain.disconnect(mDashcam);
    }

    @Test
    public void leverCalibratedStepByStepThenTheCameraView() {
        // the lever's state and battery; the camera then starts the calibration
        Demarcate_0Activity status = Robolectric.buildActivity(Demarcate_0Activity.class).setup().get();
        waitForText((TextView) status.findViewById(R.id.tv2), "未标定;电量信息 : 80%");
        Intent next = waitForNextScreen(status);
        assertEquals(BluetoothActivity.class.getName(), next.getComponent().getClassName());

        // lever springs back, then middle, right and left, each confirmed by the camera
        BluetoothActivity lever = Robolectric.buildActivity(BluetoothActivity.class, next).setup().get();
        assertEquals("80%", ((TextView) lever.findViewById(R.id.textView_5)).getText().toString());
        lever.findViewById(R.id.check_1).performClick();
        lever.findViewById(R.id.check_11).performClick();
        waitForEnabled(lever, R.id.check_22);
        lever.findViewById(R.id.check_22).performClick();
        waitForEnabled(lever, R.id.check_33);
        lever.findViewById(R.id.check_33).performClick();
        final String done = lever.getString(R.string.bluetooth_tips_3);
        CloudUser.idleUntil(done, new CloudUser.Check() {
            public boolean done() {
                TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title);
                return tip != null && done.equals(tip.getText().toString());
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(1, mDashcam.calibration("leverType"));
        next = shadowOf(lever).getNextStartedActivity();
        assertEquals(Demarcate_0Activity.class.getName(), next.getComponent().getClassName());

        // back on the status screen, calibrated; on to the camera view and the ADAS lines
        status = Robolectric.buildActivity(Demarcate_0Activity.class, next).setup().get();
        waitForText((TextView) status.findViewById(R.id.tv2), "标定;电量信息 : 80%");
        status.findViewById(R.id.v1).performClick();
        next = shadowOf(status).getNextStartedActivity();
        assertEquals(AdasDemarcate_1Activity.class.getName(), next.getComponent().getClassName());
        AdasDemarcate_1Activity camera = Robolectric.buildActivity(AdasDemarcate_1Activity.class, next).setup().get();
        camera.findViewById(R.id.right).performClick();
        assertEquals(AdasDemarcate_2Activity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCalibrationStartWithin30sIsReported() {
        Demarcate_0Activity status = Robolectric.buildActivity(Demarcate_0Activity.class).setup().get();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        final String failed = status.getString(R.string.bluetooth_tips_4);
        CloudUser.idleUntil(failed, new CloudUser.Check() {
            public boolean done() {
                return failed.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForText(final TextView view, final String text) {
        CloudUser.idleUntil(text, new CloudUser.Check() {
            public boolean done() {
                return text.equals(view.getText().toString());
            }
        });
    }

    private static void waitForEnabled(final Activity screen, final int id) {
        CloudUser.idleUntil("step enabled", new CloudUser.Check() {
            public boolean done() {
                return screen.findViewById(id).isEnabled();
            }
        });
    }

    private static Intent waitForNextScreen(final Activity from) {
        final Intent[] next = new Intent[1];
        CloudUser.idleUntil("next screen", new CloudUser.Check() {
            public boolean done() {
                next[0] = next[0] != null ? next[0] : shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
