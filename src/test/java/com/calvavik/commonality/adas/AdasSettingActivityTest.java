package com.calvavik.commonality.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.calvavik.commonality.adas.adasSetting.LoopRecordTimeActivity;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.support.DashcamMain;
import com.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import standin.Dashcam;

// camera settings; device firmware upgrade from the phone
@RunWith(RobolectricTestRunner.class)
public class AdasSettingActivityTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private Dashcam mDashcam;
    private ActivityController<MainActivity> mMain;
    private ActivityController<AdasSettingActivity> mSettings;

    @Before
    public void setUp() throws Exception {
        mDashcam = Dashcam.start(sd.getRoot(), false);
        mMain = DashcamMain.open(mDashcam);
        // Constant's folders were fixed by the first test in this JVM: the phone's storage is theirs
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constant.UPDATA_PATH).getParent().getParent());
        mSettings = Robolectric.buildActivity(AdasSettingActivity.class).setup();
        // the stand-in's settings: voice, watermark and buzzer on, parking monitor off, loop 3 min, card in
        waitOn("settings shown", R.id.adasSetting_buzzer, true);
    }

    @After
    public void tearDown() {
        mSettings.pause().stop().destroy();
        DashcamMain.close(mMain, mDashcam);
    }

    @Test
    public void aSwitchAndTheLoopTimeAreChangedOnTheCamera() throws Exception {
        assertFalse(on(R.id.adasSetting_control));
        mSettings.get().findViewById(R.id.adasSetting_control).performClick();
        waitOn("parking monitor on", R.id.adasSetting_control, true);

        mSettings.get().findViewById(R.id.v1).performClick();
        Intent open = shadowOf(mSettings.get()).getNextStartedActivity();
        assertEquals(LoopRecordTimeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("split"));
        mSettings.pause();
        ActivityController<LoopRecordTimeActivity> loop = Robolectric.buildActivity(LoopRecordTimeActivity.class, open).setup();
        final LoopRecordTimeActivity screen = loop.get();
        screen.findViewById(R.id.loopRecordTime_time5).performClick();
        // the mark moves only on the camera's settings reply
        DashcamMain.runUntil("5 min marked", new CloudUser.Check() {
            public boolean done() {
                return screen.findViewById(R.id.loopRecordTime_select5).isShown();
            }
        });
        assertFalse(screen.findViewById(R.id.loopRecordTime_select3).isShown());
        loop.pause().stop().destroy();
    }

    @Test
    public void firmwareIsUploadedBurnedAndTheAppReturnsToTheMainScreen() throws Exception {
        final File firmware = new File(Constant.UPDATA_PATH, "firmware_C41.bin");
        firmware.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(firmware);
        out.write(new byte[200000]);
        out.close();

        mSettings.get().findViewById(R.id.v9).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // the camera burns only a file it received; on "fw_upgrade_complete" the local copy goes
        DashcamMain.runUntil("upgrade done", new CloudUser.Check() {
            public boolean done() {
                return !firmware.exists();
            }
        });
        assertEquals(mSettings.get().getString(R.string.updata_success), ShadowToast.getTextOfLatestToast());
        // 3 s later the app leaves the camera and goes back to the main screen
        DashcamMain.runUntil("back to the main screen", new CloudUser.Check() {
            public boolean done() {
                return shadowOf(mSettings.get()).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(mSettings.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Constant.socketConnect);
    }

    private boolean on(int id) {
        ImageView view = (ImageView) mSettings.get().findViewById(id);
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.mipmap.switch_on;
    }

    private void waitOn(String what, final int id, final boolean on) throws InterruptedException {
        DashcamMain.runUntil(what, new CloudUser.Check() {
            public boolean done() {
                return on(id) == on;
            }
        });
    }
}
