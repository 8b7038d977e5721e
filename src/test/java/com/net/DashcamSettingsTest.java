package com.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.utils.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.Dashcam;

/** RemoteCam against the dashcam stand-in, reached through -Ddevice.host: session, then a setting kept by the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashcamSettingsTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private final RemoteCam cam = RemoteCam.getInstance();
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    private Dashcam dashcam;

    @Before
    public void setUp() throws Exception {
        dashcam = Dashcam.start(sd.getRoot(), false);
        System.setProperty("device.host", "127.0.0.1");
        Constant.isMifiVersion(false); // as MainActivity does when the camera's Wi-Fi comes up
        Constant.CMDPORT = dashcam.cmdPort();
        Constant.DATAPORT = dashcam.dataPort();
        cam.setChannelListener(new IChannelListener() {
            @Override
            public void onChannelEvent(int event, Object param, String... args) {
                events.add(new Object[]{event, param});
            }
        });
    }

    @After
    public void tearDown() {
        cam.stopHeartBeat();
        cam.cmdDisconnect();
        cam.dataDisconnect();
        dashcam.stop();
        Constant.isMifiVersion(false);
        Constant.CMDPORT = 7878;
        Constant.DATAPORT = 8787;
    }

    private Object next(int code) throws InterruptedException {
        while (true) {
            Object[] event = events.poll(5, TimeUnit.SECONDS);
            assertNotNull("no event " + code, event);
            if ((Integer) event[0] == code) {
                return event[1];
            }
        }
    }

    @Test
    public void sessionStartsAndTheCameraKeepsASetting() throws Exception {
        assertEquals("rtsp://127.0.0.1/live", Constant.STREAM_URL_FILE_LIVE);
        cam.connectToCmdChannel();
        next(IChannelListener.CMD_CHANNEL_EVENT_CONNECT_SUCCESS);
        assertEquals(0, next(IChannelListener.CMD_CHANNEL_EVENT_START_SESSION));

        cam.setCamera("split", "2");
        assertEquals(0, next(IChannelListener.CMD_CHANNEL_EVENT_AMBA_SET_CAMERA_SETTING));
        cam.getCamera();
        JSONObject settings = (JSONObject) next(IChannelListener.CMD_CHANNEL_EVENT_AMBA_GET_CAMERA_SETTING);
        assertEquals("2", settings.getString("split"));
        assertEquals(1, settings.getInt("card_status"));
        assertEquals(0, next(IChannelListener.CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_REPLY));
    }
}
