package com.calvavik.commonality.adas.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.file.PhotosActivity;
import com.calvavik.commonality.adas.viewmodel.SettingsViewModel;
import com.calvavik.constants.ConstsDef;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.support.DashcamMain;
import com.calvavik.obd.view.activity.MyDeviceActivity;
import com.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.CloudServer;

// settings tab: clear cache, my photos, my devices, version
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void settingsClearTheCacheShowTheVersionAndOpenPhotosAndDevices() throws Exception {
        File[] earlier = new File(Constant.PHOTOS_PATH).listFiles();
        for (int i = 0; earlier != null && i < earlier.length; i++) {
            earlier[i].delete(); // thumbnails and snapshots of tests that ran before
        }
        File thumb = fill(new File(Constant.PHOTOS_PATH, "thumb.jpg"), 2048);
        File cached = fill(new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.cache"), 1024);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_settings).performClick();
        final RecyclerView menu = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("settings")
                .getView().findViewById(R.id.menu);
        DashcamMain.runUntil("settings rows", new CloudUser.Check() {
            public boolean done() {
                return menu.getChildCount() == 3 && menu.isShown();
            }
        });
        assertEquals("1.1.4", value(menu, 0));
        assertEquals("2.00KB", value(menu, 2));

        CloudServer cloud = CloudServer.start(0);
        System.setProperty("cloud.host", "127.0.0.1:" + cloud.port());
        menu.getChildAt(0).performClick(); // the version row asks the cloud, which has a newer app
        DashcamMain.runUntil("update offered", new CloudUser.Check() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        cloud.stop();
        ArrayList<View> title = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(title,
                main.getString(R.string.new_version_available), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());

        menu.getChildAt(2).performClick();
        DashcamMain.runUntil("cache cleared", new CloudUser.Check() {
            public boolean done() {
                return "清除缓存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        DashcamMain.runUntil("row shows 0B", new CloudUser.Check() {
            public boolean done() {
                return "0B".equals(value(menu, 2));
            }
        });
        assertFalse(thumb.exists());
        assertFalse(cached.exists());

        main.findViewById(R.id.my_photo).performClick();
        assertEquals(PhotosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.my_device).performClick();
        assertEquals(MyDeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ConstsDef.ACTION_LOGIN_SUCCESS))) {
            assertFalse(r.getClass().getName().startsWith(SettingsViewModel.class.getName()));
        }
    }

    private static String value(RecyclerView menu, int row) {
        return ((TextView) menu.getChildAt(row).findViewById(R.id.value)).getText().toString();
    }

    private static File fill(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }
}
