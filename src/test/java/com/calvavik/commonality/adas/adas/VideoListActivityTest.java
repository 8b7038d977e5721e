package com.calvavik.commonality.adas.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.model.VideoList;
import com.calvavik.obd.support.CloudUser;
import com.http.javaversion.service.DeviceService;
import com.utils.Constant;
import com.utils.ContextHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import standin.CloudServer;

// cloud crash videos: list, play online, download, delete
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    private CloudServer cloud;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        cloud = CloudUser.startAndLogin("13800000161", "secret161");
        new DeviceService().bindDevice("862107043500161", "SN0161").toBlocking().first();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        CloudUser.stop(cloud);
    }

    @Test
    public void theSelectedCarsCrashClipsPlayDownloadAndDelete() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        // the drawer of the home tab loads the account's devices and selects the first
        home.findViewById(R.id.add_device).performClick();
        CloudUser.idleUntil("device selected", new CloudUser.Check() {
            public boolean done() {
                return ContextHelper.INSTANCE.getSelectedDevice() != null;
            }
        });
        home.findViewById(R.id.iv_video_list).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<VideoListActivity> list = Robolectric.buildActivity(VideoListActivity.class, open).setup();
        final VideoListActivity videos = list.get();
        final ListView rows = (ListView) videos.findViewById(R.id.lv_video);
        CloudUser.idleUntil("three crash clips", new CloudUser.Check() {
            public boolean done() {
                return rows.getAdapter().getCount() == 3;
            }
        });

        View row = rows.getAdapter().getView(0, null, rows);
        rows.performItemClick(row, 0, 0);
        row = rows.getAdapter().getView(0, row, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.content).getVisibility());
        row.findViewById(R.id.play).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        String url = play.getStringExtra("url");
        PlayNetVideoActivity player = Robolectric.buildActivity(PlayNetVideoActivity.class, play).setup().get();
        assertEquals(url, ((JCVideoPlayerStandard) player.findViewById(R.id.playvideo)).url);

        row.findViewById(R.id.download).performClick();
        // the download goes on while the screen is briefly in the background
        list.pause().resume();
        CloudUser.idleUntil("clip downloaded", new CloudUser.Check() {
            public boolean done() {
                return "下载完成.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        VideoList.DataBean clip = (VideoList.DataBean) rows.getAdapter().getItem(0);
        File saved = new File(Constant.VIDEOS_PATH, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(clip.getCreate_ts() * 1000L)) + ".MP4");
        assertEquals(clip.getSize(), saved.length());
        assertTrue(saved.delete());

        row.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        CloudUser.idleUntil("clip deleted", new CloudUser.Check() {
            public boolean done() {
                return rows.getAdapter().getCount() == 2;
            }
        });
        // the cloud no longer lists it
        final ListView again = (ListView) Robolectric.buildActivity(VideoListActivity.class, open).setup().get().findViewById(R.id.lv_video);
        CloudUser.idleUntil("list reloaded", new CloudUser.Check() {
            public boolean done() {
                return again.getAdapter().getCount() == 2;
            }
        });
        for (int i = 0; i < 2; i++) {
            assertTrue(!url.equals(((VideoList.DataBean) again.getAdapter().getItem(i)).getUrl()));
        }
    }
}
