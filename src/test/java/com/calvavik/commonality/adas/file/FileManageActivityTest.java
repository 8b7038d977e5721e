package com.calvavik.commonality.adas.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calvavik.commonality.adas.R;
import com.calvavik.obd.support.CloudUser;
import com.net.RemoteCam;
import com.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import standin.Dashcam;

// device recordings: folders, files with thumbnails and lock marks, play, download, lock/unlock, delete
@RunWith(RobolectricTestRunner.class)
public class FileManageActivityTest {
    private Dashcam dashcam;
    private File day;

    @Before
    public void setUp() throws Exception {
        // Constant's phone paths were fixed when it was loaded; the external storage is that one.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constant.VIDEOS_PATH).getParent().getParent());
        File sd = Files.createTempDirectory("sd").toFile();
        day = new File(sd, "180101000");
        day.mkdirs();
        for (String name : new String[]{"080000BB.MP4", "080000BA.MP4", "080100BB.MP4", "080100BA.MP4"}) {
            FileOutputStream out = new FileOutputStream(new File(day, name));
            out.write((name + " clip bytes").getBytes("UTF-8"));
            out.close();
        }
        RandomAccessFile big = new RandomAccessFile(new File(day, "080100BA.MP4"), "rw");
        big.setLength(3L << 30); // a clip past 2 GB in the listing (sparse: nothing is written)
        big.close();
        dashcam = Dashcam.start(sd, false);
        Constant.CMDIP = "127.0.0.1";
        Constant.CMDPORT = dashcam.cmdPort();
        Constant.DATAPORT = dashcam.dataPort();
        RemoteCam.getInstance().setChannelListener(null);
        RemoteCam.getInstance().connectToCmdChannel();
    }

    @After
    public void tearDown() {
        RemoteCam.getInstance().cmdDisconnect();
        RemoteCam.getInstance().dataDisconnect();
        dashcam.stop();
        Constant.CMDPORT = 7878;
        Constant.DATAPORT = 8787;
    }

    @Test
    public void browsesDownloadsLocksAndDeletesCameraClips() throws Exception {
        // album → device files: the camera goes to playback mode, then its folders are shown
        final FileManageActivity album = Robolectric.buildActivity(FileManageActivity.class).setup().get();
        album.findViewById(R.id.device).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CloudUser.idleUntil("playback mode", new CloudUser.Check() {
            public boolean done() {
                return shadowOf(album).peekNextStartedActivity() != null;
            }
        });
        assertEquals(DeviceDirectoryActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        // the folder: clips newest first, with thumbnails fetched from the camera
        DeviceActivity folder = Robolectric.buildActivity(DeviceActivity.class,
                new Intent().putExtra("name", "180101000")).setup().get();
        final GridView grid = (GridView) folder.findViewById(R.id.gv_video_list);
        final File thumb = new File(Constant.PHOTOS_PATH, "180101000080000BB.MP4.thumb.jpg");
        CloudUser.idleUntil("clips and thumbnails", new CloudUser.Check() {
            public boolean done() {
                return grid.getAdapter() != null && grid.getChildCount() == 2 && thumb.exists();
            }
        });
        assertTrue(new File(Constant.PHOTOS_PATH, "180101000080100BB.MP4.thumb.jpg").exists());
        assertEquals("080100BB", text(grid, 0, R.id.name));
        assertEquals("080000BB", text(grid, 1, R.id.name));

        // edit mode, the older clip: its small twin lands in the album as yyyyMMddHHmmss.MP4
        // (rows hold views with the bar's ids, so the bar's buttons are looked up in the bar)
        View bar = folder.findViewById(R.id.line1);
        folder.findViewById(R.id.title_bar_right_menu_text).performClick();
        shadowOf(grid).performItemClick(1);
        bar.findViewById(R.id.download).performClick();
        final File clip = new File(Constant.VIDEOS_PATH, "20180101080000.MP4");
        CloudUser.idleUntil("download", new CloudUser.Check() {
            public boolean done() {
                return clip.exists() && mark(grid, 1, R.id.download) == View.VISIBLE;
            }
        });
        assertArrayEquals(Files.readAllBytes(new File(day, "080000BA.MP4").toPath()), Files.readAllBytes(clip.toPath()));

        // lock it: the camera confirms and the row shows the lock mark
        shadowOf(grid).performItemClick(1);
        bar.findViewById(R.id.lock).performClick();
        CloudUser.idleUntil("lock", new CloudUser.Check() {
            public boolean done() {
                return mark(grid, 1, R.id.lock) == View.VISIBLE;
            }
        });

        // delete the newer clip: gone from the card and the list
        shadowOf(grid).performItemClick(0);
        bar.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        CloudUser.idleUntil("delete", new CloudUser.Check() {
            public boolean done() {
                return grid.getChildCount() == 1;
            }
        });
        assertFalse(new File(day, "080100BB.MP4").exists());
        assertTrue(new File(day, "080000BB.MP4").exists());
        assertEquals(View.VISIBLE, mark(grid, 0, R.id.lock));

        // unlock the kept clip: the mark goes
        shadowOf(grid).performItemClick(0);
        bar.findViewById(R.id.unlock).performClick();
        CloudUser.idleUntil("unlock", new CloudUser.Check() {
            public boolean done() {
                return mark(grid, 0, R.id.lock) == View.INVISIBLE;
            }
        });

        // out of edit mode a tap plays the clip from the camera
        folder.findViewById(R.id.title_bar_right_menu_text).performClick();
        shadowOf(grid).performItemClick(0);
        Intent play = shadowOf(folder).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("rtsp://127.0.0.1/tmp/SD0/DCIM/180101000/080000BB.MP4", play.getStringExtra("urlPath"));
    }

    private static String text(GridView grid, int row, int id) {
        return ((TextView) grid.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int mark(GridView grid, int row, int id) {
        return grid.getChildAt(row) == null ? View.GONE : grid.getChildAt(row).findViewById(id).getVisibility();
    }
}
