package com.calvavik.nightvision.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.view.View;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.nightvision.protocol.rom.base.RomConstant;
import com.calvavik.nightvision.protocol.rom.event.FileDownloadSuccessEvent;
import com.calvavik.nightvision.protocol.rom.otgdownload.OtgDownloadManager;
import com.calvavik.nightvision.protocol.rom.pojo.OtgFileInfo;
import com.calvavik.nightvision.protocol.rx.RxRomInterface;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.support.DashcamMain;
import com.calvavik.obd.support.MainEvents;
import com.utils.Constant;
import com.utils.ContextHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.Dashcam;

// Mifi mode device channel
@RunWith(RobolectricTestRunner.class)
public class RomClientManagerTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private final BlockingQueue<FileDownloadSuccessEvent> downloaded = new LinkedBlockingQueue<>();
    private Dashcam dashcam;
    private ActivityController<MainActivity> main;

    @Subscribe
    public void onFileDownloadSuccessEvent(FileDownloadSuccessEvent event) {
        downloaded.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        DashcamMain.close(main, dashcam);
    }

    @Test
    public void onTheMifiWifiTheHomeTabBringsTheDeviceOnlineAndItsChannelServes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        MainEvents.release();
        EventBus.getDefault().register(this);
        dashcam = Dashcam.start(sd.getRoot(), true); // the app's ROM port is the fixed 5000
        DashcamMain.wifi("192.168.43.2", dashcam);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        final View preview = main.get().findViewById(R.id.adasPreview_entry);
        DashcamMain.runUntil("device online with its IMEI, camera session", new CloudUser.Check() {
            public boolean done() {
                return preview.getVisibility() == View.VISIBLE && RomClientManager.INSTANCE.getCachedImei() != null;
            }
        });
        assertTrue(Constant.isMifi && ContextHelper.INSTANCE.isDeviceOnline());
        assertTrue(RomClientManager.INSTANCE.getCachedImei().matches("\\d{15}"));

        assertEquals("C41_V001_203", RxRomInterface.getRomVersion().toBlocking().first().getVersion());
        assertTrue(RomClientManager.INSTANCE.setWifiNameAndKey("C41_CAR", "87654321").isSuccess());
        // the length before each text counts its UTF-8 bytes
        assertTrue(RomClientManager.INSTANCE.setWifiNameAndKey("C41_车载", "87654321").isSuccess());

        // the newest clip on the device's storage, listed and fetched over the announced file port
        OtgFileInfo clip = RxRomInterface.otgGetFileInfos((byte) 3, (short) 0, (short) 1, (byte) 0).toBlocking().first().getFileInfos().get(0);
        File saved = new File(app.getFilesDir(), "clip.mp4");
        OtgDownloadManager.getInstance().downloadFile(RomConstant.DownFileType.VIDEO, clip.getId(), clip.getFileSize(), saved.getPath());
        assertNotNull("no download", downloaded.poll(10, TimeUnit.SECONDS));
        assertArrayEquals(Files.readAllBytes(new File(sd.getRoot(), clip.getId()).toPath()), Files.readAllBytes(saved.toPath()));
    }
}
