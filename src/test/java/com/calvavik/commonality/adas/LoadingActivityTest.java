package com.calvavik.commonality.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import standin.CloudServer;
import standin.Dashcam;

// start: splash video, entry button, main screen with its tabs
// It is also the README's start run: the dashcam and cloud stand-ins are up, and each screen the app
// shows is saved as a PNG under target/screens/.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoadingActivityTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private Dashcam mDashcam;
    private CloudServer mCloud;
    private ActivityController<MainActivity> mMain;

    @Before
    public void startStandIns() throws Exception {
        mDashcam = Dashcam.start(sd.getRoot(), false);
        mCloud = CloudServer.start(0);
        System.setProperty("cloud.host", "127.0.0.1:" + mCloud.port());
        DashcamMain.wifi("192.168.42.2", mDashcam);
    }

    @After
    public void stopStandIns() {
        CloudUser.stop(mCloud);
        DashcamMain.close(mMain, mDashcam);
    }

    @Test
    public void theLauncherLeadsThroughTheSplashToTheMainScreenAndEachTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity loading = splash.get();
        ShadowVideoView video = shadowOf((VideoView) loading.findViewById(R.id.video_play));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        String raw = Uri.parse(video.getVideoURIString()).getLastPathSegment();
        assertEquals("raw", app.getResources().getResourceTypeName(Integer.parseInt(raw)));
        View entry = loading.findViewById(R.id.entry_app);
        assertEquals(View.INVISIBLE, entry.getVisibility());
        ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, entry.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, entry.getVisibility());
        save(loading, "1_splash");

        entry.performClick();
        assertTrue(loading.isFinishing());
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        splash.pause().stop().destroy();

        mMain = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = mMain.get();
        showTab(main, R.id.tab_adas, "adas", R.id.adasPreview_entry);
        save(main, "2_main_home");
        showTab(main, R.id.tab_obd, "obd", R.id.check);
        save(main, "3_main_obd");
        final RecyclerView menu = (RecyclerView) showTab(main, R.id.tab_settings, "settings", R.id.menu);
        DashcamMain.runUntil("settings rows", new CloudUser.Check() {
            public boolean done() {
                return menu.getChildCount() == 3;
            }
        });
        save(main, "4_main_settings");
    }

    /** Taps the tab and waits until its fragment shows the view a person looks at there. */
    private static View showTab(MainActivity main, int tab, String tag, int content) throws InterruptedException {
        main.findViewById(tab).performClick();
        final View view = main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(content);
        DashcamMain.runUntil(tag + " tab shown", new CloudUser.Check() {
            public boolean done() {
                return view.isShown() && view.getHeight() > 0;
            }
        });
        return view;
    }

    private static void save(Activity activity, String name) throws Exception {
        // a few frames, so the last changes are laid out
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        OutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        try {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        } finally {
            out.close();
        }
    }
}
