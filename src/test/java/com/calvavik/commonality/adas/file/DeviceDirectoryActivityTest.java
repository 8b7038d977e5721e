package com.calvavik.commonality.adas.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calvavik.commonality.adas.R;
import com.net.RemoteCam;
import com.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.Dashcam;

@RunWith(RobolectricTestRunner.class)
public class DeviceDirectoryActivityTest {
    private Dashcam dashcam;

    @Before
    public void setUp() throws Exception {
        // the loading dialog's animation repeats forever: frames run only as the clock advances
        ShadowChoreographer.setPaused(true);
        File sd = Files.createTempDirectory("sd").toFile();
        new File(sd, "180101000").mkdirs();
        new File(sd, "180102000").mkdirs();
        dashcam = Dashcam.start(sd, false);
        Constant.CMDIP = "127.0.0.1";
        Constant.CMDPORT = dashcam.cmdPort();
        Constant.DATAPORT = dashcam.dataPort();
        RemoteCam.getInstance().connectToCmdChannel();
    }

    @After
    public void tearDown() {
        RemoteCam.getInstance().cmdDisconnect();
        dashcam.stop();
    }

    @Test
    public void listsTheCameraFoldersNewestFirstAndOpensOne() throws Exception {
        DeviceDirectoryActivity activity = Robolectric.setupActivity(DeviceDirectoryActivity.class);
        ListView folders = (ListView) activity.findViewById(R.id.lv_directory);
        for (int i = 0; i < 500 && folders.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals("180102000", folders.getAdapter().getItem(0));
        assertEquals("180101000", folders.getAdapter().getItem(1));

        shadowOf(folders).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("180101000", intent.getStringExtra("name"));
    }
}
