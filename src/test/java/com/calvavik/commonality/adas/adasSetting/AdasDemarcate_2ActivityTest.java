package com.calvavik.commonality.adas.adasSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.Dashcam;

// ADAS calibration (lines over a snapshot, car geometry, OBD mileage/fuel init, FCW sensitivity)
@RunWith(RobolectricTestRunner.class)
public class AdasDemarcate_2ActivityTest {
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
    public void linesGeometryObdInitAndWarningsReachTheCamera() throws Exception {
        // step 2: SUV, a snapshot of the stream with the camera's lane lines over it, lines accepted
        ActivityController<AdasDemarcate_2Activity> step2 = Robolectric.buildActivity(AdasDemarcate_2Activity.class).setup();
        final AdasDemarcate_2Activity lines = step2.get();
        Dialog carType = ShadowDialog.getLatestDialog();
        carType.findViewById(R.id.suv_car).performClick();
        carType.findViewById(R.id.confirm).performClick();
        step2.pause().resume(); // the pick lasts through a pause
        lines.findViewById(R.id.get_photo).performClick();
        final ImageView photo = (ImageView) lines.findViewById(R.id.show_photo);
        final View left = lines.findViewById(R.id.line0);
        // the camera's left lane line starts at (224 - 20, 128 + 12) of its 448x256 frame
        CloudUser.idleUntil("lines over the snapshot", new CloudUser.Check() {
            public boolean done() {
                return photo.getDrawable() != null && photo.getWidth() > 0
                        && Math.abs(drawnLine(left).startX - (204 * photo.getWidth() / 448f + photo.getLeft())) < 0.01;
            }
        });
        assertEquals(140 * photo.getWidth() / 448f + photo.getTop(), drawnLine(left).startY, 0.01);
        lines.findViewById(R.id.next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(AdasDemarcate_3Activity.class.getName(), nextScreen(lines));

        // step 3: the camera's geometry and height, one distance changed, saved on the camera
        final AdasDemarcate_3Activity geometry = Robolectric.buildActivity(AdasDemarcate_3Activity.class).setup().get();
        final EditText toLeft = (EditText) geometry.findViewById(R.id.et_1);
        CloudUser.idleUntil("camera geometry", new CloudUser.Check() {
            public boolean done() {
                return "80".equals(toLeft.getText().toString());
            }
        });
        assertEquals("120", ((EditText) geometry.findViewById(R.id.et_4)).getText().toString());
        toLeft.setText("95");
        geometry.findViewById(R.id.but).performClick();
        CloudUser.idleUntil("calibration confirmed", new CloudUser.Check() {
            public boolean done() {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the screen leaves 3 s after the camera's answer
                return geometry.isFinishing();
            }
        });
        assertEquals(Demarcate_0Activity.class.getName(), nextScreen(geometry));
        assertEquals(95, mDashcam.calibration("lenToLeftWheel"));
        assertEquals(1, mDashcam.calibration("car_model"));

        // FCW sensitivity: the camera's values shown, new ones set
        AdasDemarcate_4Activity fcw = Robolectric.buildActivity(AdasDemarcate_4Activity.class).setup().get();
        final EditText speed = (EditText) fcw.findViewById(R.id.et_1);
        CloudUser.idleUntil("FCW values", new CloudUser.Check() {
            public boolean done() {
                return "60".equals(speed.getText().toString());
            }
        });
        assertEquals("600", ((EditText) fcw.findViewById(R.id.et_2)).getText().toString());
        speed.setText("70");
        ((EditText) fcw.findViewById(R.id.et_3)).setText("750");
        fcw.findViewById(R.id.title_bar_right_menu_text).performClick();
        CloudUser.idleUntil("FCW on the camera", new CloudUser.Check() {
            public boolean done() {
                return Integer.valueOf(750).equals(mDashcam.calibration("maximum_ttc"));
            }
        });
        assertEquals(70, mDashcam.calibration("speed_threshold"));

        // OBD init: mileage and fuel in litres, tenths on the wire; the screen closes on the answer
        final DemarcateDataActivity obd = Robolectric.buildActivity(DemarcateDataActivity.class).setup().get();
        ((EditText) obd.findViewById(R.id.et_1)).setText("1200");
        ((EditText) obd.findViewById(R.id.et_2)).setText("5.5");
        obd.findViewById(R.id.title_bar_right_menu_text).performClick();
        CloudUser.idleUntil("OBD init answered", new CloudUser.Check() {
            public boolean done() {
                return obd.isFinishing();
            }
        });
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1200, mDashcam.calibration("Mileage"));
        assertEquals(55, mDashcam.calibration("Emissions"));
    }

    private static ShadowCanvas.LinePaintHistoryEvent drawnLine(View line) {
        Canvas canvas = new Canvas();
        line.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        return drawn.getDrawnLine(0);
    }

    private static String nextScreen(Activity from) {
        assertTrue(from.isFinishing());
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }
}
