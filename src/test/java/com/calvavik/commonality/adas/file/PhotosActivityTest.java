package com.calvavik.commonality.adas.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.videofile.CommonConstant;
import com.calvavik.obd.support.CloudUser;
import com.mob.MobSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.wechat.friends.Wechat;

// phone album: downloaded clips and snapshots by day, play, view, delete, share
@RunWith(RobolectricTestRunner.class)
public class PhotosActivityTest {
    private File clip, snapshot, older;

    @Before
    public void setUp() throws Exception {
        // the album's folder was fixed when CommonConstant was loaded; the external storage is that one
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(CommonConstant.ROOT_PATH));
        File album = new File(CommonConstant.VIDEOS_PATH);
        File[] left = album.listFiles();
        for (File f : left == null ? new File[0] : left) {
            f.delete();
        }
        album.mkdirs();
        clip = write(new File(album, "20180101080000.MP4"));
        older = write(new File(album, "20180101081500.jpg"));
        snapshot = write(new File(album, "20180102090000.jpg"));
    }

    private static File write(File f) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(f.getName().getBytes("UTF-8"));
        out.close();
        return f;
    }

    @Test
    public void showsByDayPlaysViewsSharesAndDeletes() throws Exception {
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class).setup().get();
        final ListView days = (ListView) photos.findViewById(R.id.lv_gallery_fragment_file_manage);
        CloudUser.idleUntil("album scanned", new CloudUser.Check() {
            public boolean done() {
                return days.getChildCount() == 2;
            }
        });
        assertTrue(text(days, 0).startsWith("2018年01月02日"));
        assertTrue(text(days, 1).startsWith("2018年01月01日"));
        GridView firstDay = grid(days, 1);
        assertEquals(2, firstDay.getAdapter().getCount());

        // the snapshot of 1 January is viewed, its clip played
        shadowOf(firstDay).performItemClick(0);
        Intent view = shadowOf(photos).getNextStartedActivity();
        assertEquals(PlayPhotoActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("sdcard/ADAS/VIDEOS/20180101081500.jpg", view.getStringExtra("urlPath"));
        shadowOf(firstDay).performItemClick(1);
        Intent play = shadowOf(photos).getNextStartedActivity();
        assertEquals(LocalPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("sdcard/ADAS/VIDEOS/20180101080000.MP4", play.getStringExtra("urlPath"));

        // the viewed snapshot goes to WeChat friends through the share sheet
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        PlayPhotoActivity photo = Robolectric.buildActivity(PlayPhotoActivity.class, view).setup().get();
        photo.findViewById(R.id.title_bar_right_menu_text).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView platforms = (GridView) sheet.findViewById(R.id.share_gridView);
        shadowOf(platforms).populateItems();
        assertEquals(2, platforms.getAdapter().getCount());
        int before = MobSDK.getShared().size();
        shadowOf(platforms).performItemClick(0);
        List<HashMap<String, Object>> shared = MobSDK.getShared();
        assertEquals(before + 1, shared.size());
        assertEquals(Wechat.NAME, shared.get(before).get("platform"));
        assertEquals("sdcard/ADAS/VIDEOS/20180101081500.jpg", shared.get(before).get("imagePath"));

        // edit, pick the 2 January snapshot, delete: the file and its day are gone
        photos.findViewById(R.id.edit).performClick();
        CloudUser.idleUntil("edit mode", new CloudUser.Check() {
            public boolean done() {
                return days.getChildCount() == 2;
            }
        });
        shadowOf(grid(days, 0)).performItemClick(0);
        photos.findViewById(R.id.btn_delete).performClick();
        CloudUser.idleUntil("deleted", new CloudUser.Check() {
            public boolean done() {
                return days.getChildCount() == 1;
            }
        });
        assertFalse(snapshot.exists());
        assertTrue(clip.exists() && older.exists());
        assertTrue(text(days, 0).startsWith("2018年01月01日"));
    }

    private static GridView grid(ListView days, int row) {
        GridView grid = (GridView) days.getChildAt(row).findViewById(R.id.gridview_gallery);
        shadowOf(grid).populateItems();
        return grid;
    }

    private static String text(ListView days, int row) {
        return ((TextView) days.getChildAt(row).findViewById(R.id.tv_date_gallery)).getText().toString();
    }
}
