package com.calvavik.nightvision.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.calvavik.commonality.adas.R;
import com.calvavik.nightvision.protocol.rom.pojo.DevicePortInfo;
import com.calvavik.nightvision.protocol.rom.response.IMEIResponce;
import com.calvavik.obd.model.live.ObdClientManager;
import com.calvavik.obd.model.live.obddata.ObdRTData;
import com.net.WifiHelper;
import com.utils.Constant;
import com.utils.ContextHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.Dashcam;

/**
 * Mifi mode against the dashcam stand-in, reached through -Ddevice.host: the ROM client connects, the port
 * handshake names the project the app accepts and is confirmed, the IMEI is read, and the announced OBD port
 * streams live data to the app's OBD client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashcamRomHandshakeTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private final BlockingQueue<ObdRTData> live = new LinkedBlockingQueue<>();
    private Dashcam dashcam;

    @Subscribe
    public void onObdRTData(ObdRTData data) {
        live.add(data);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ObdClientManager.INSTANCE.stop();
        RomClientManager.INSTANCE.uninit();
        dashcam.stop();
        Constant.isMifiVersion(false);
    }

    @Test
    public void handshakeNamesTheProjectAndThePortsServe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHelper.INSTANCE.init(app);
        WifiHelper.INSTANCE.init(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        EventBus.getDefault().register(this);
        dashcam = Dashcam.start(sd.getRoot(), false);
        System.setProperty("device.host", "127.0.0.1");
        Constant.isMifiVersion(true); // as MainActivity does on a 192.168.43.x Wi-Fi
        assertEquals("127.0.0.1", Constant.CMDIP);
        ContextHelper.INSTANCE.setDeviceIp(Constant.CMDIP);

        // RomClientManager.start() with the stand-in's ROM port in place of the fixed 5000
        RomClientManager.INSTANCE.clientThread = new RomClientManager.ClientThread(ContextHelper.INSTANCE.getDeviceIp(), dashcam.romPort());
        RomClientManager.INSTANCE.clientThread.start();
        for (int i = 0; i < 50 && !RomClientManager.INSTANCE.isConnected(); i++) {
            Thread.sleep(100);
        }
        RomClientManager.INSTANCE.init();

        DevicePortInfo ports = RomClientManager.INSTANCE.getDevicePort();
        assertEquals(app.getString(R.string.project_c41), ports.getProjectName());
        assertTrue(RomClientManager.INSTANCE.replyDevicePort((byte) 1).isSuccess());
        IMEIResponce imei = RomClientManager.INSTANCE.getIMEI();
        assertTrue(imei.getImei().matches("\\d{15}"));
        assertEquals(imei.getImei(), RomClientManager.INSTANCE.getCachedImei());

        ContextHelper.INSTANCE.setObdPort(ports.getObdPort());
        ObdClientManager.INSTANCE.start();
        ObdRTData data = live.poll(5, TimeUnit.SECONDS);
        assertNotNull("no live OBD data", data);
        int speed = data.getSpeed().getValue();
        assertTrue("speed " + speed, speed >= 20 && speed <= 100);

        dashcam.stop(); // the device goes away, and the OBD client sees its stream end
        for (int i = 0; i < 50 && ObdClientManager.INSTANCE.isConnected(); i++) {
            Thread.sleep(100);
        }
        assertFalse(ObdClientManager.INSTANCE.isConnected());
    }
}
