package com.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvavik.obd.model.event.SendObdData;
import com.utils.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * RemoteCam against a dashcam played by this test on local sockets: one JSON object per line on
 * the command channel, raw bytes on the data channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteCamTest {
    private final RemoteCam cam = RemoteCam.getInstance();
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> obdFrames = new LinkedBlockingQueue<>();
    private ServerSocket cmdServer;
    private ServerSocket dataServer;
    private Socket device;
    private BufferedReader fromApp;

    @Before
    public void setUp() throws Exception {
        cmdServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        dataServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Constant.CMDIP = "127.0.0.1";
        Constant.CMDPORT = cmdServer.getLocalPort();
        Constant.DATAPORT = dataServer.getLocalPort();
        cam.setChannelListener(new IChannelListener() {
            @Override
            public void onChannelEvent(int event, Object param, String... args) {
                events.add(new Object[]{event, param});
            }
        });
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        cam.stopHeartBeat();
        cam.cmdDisconnect();
        cam.dataDisconnect();
        cmdServer.close();
        dataServer.close();
    }

    @Subscribe
    public void onObdData(SendObdData data) {
        obdFrames.add(data.getData());
    }

    /** The payload of the next event with this code; other codes in between are skipped. */
    private Object next(int code) throws InterruptedException {
        while (true) {
            Object[] event = events.poll(5, TimeUnit.SECONDS);
            assertNotNull("no event " + code, event);
            if ((Integer) event[0] == code) {
                return event[1];
            }
        }
    }

    /** The next request from the app, heartbeats skipped. */
    private JSONObject read() throws Exception {
        while (true) {
            JSONObject msg = new JSONObject(fromApp.readLine());
            if (msg.getInt("msg_id") != 20482) {
                return msg;
            }
        }
    }

    private void send(String json) throws Exception {
        device.getOutputStream().write((json + "\n").getBytes("UTF-8"));
    }

    private void connectWithSession() throws Exception {
        cam.connectToCmdChannel();
        device = cmdServer.accept();
        fromApp = new BufferedReader(new InputStreamReader(device.getInputStream(), "UTF-8"));
        next(IChannelListener.CMD_CHANNEL_EVENT_CONNECT_SUCCESS);
        assertEquals(23, read().getInt("msg_id"));
        send("{\"msg_id\":23,\"rval\":0}");
        assertEquals(0, next(23));
        assertTrue(Constant.socketConnect);
    }

    @Test
    public void repliesAndNotificationsReachTheListenerByCodeFamily() throws Exception {
        connectWithSession();

        cam.setCamera("mic", "1");
        JSONObject set = read();
        assertEquals(1283, set.getInt("msg_id"));
        assertEquals("mic", set.getString("type"));
        assertEquals("1", set.getString("param"));
        send("{\"msg_id\":1283,\"rval\":0}");
        assertEquals(0, next(1283));

        cam.getCamera();
        assertEquals(1282, read().getInt("msg_id"));
        send("{\"msg_id\":1282,\"rval\":0,\"record_status\":5,\"card_free\":\"1024\"}");
        assertEquals(5, ((JSONObject) next(1282)).getInt("record_status"));

        cam.setFileLock("\"file_lock\":\"/tmp/SD0/DCIM/180101000/103001BB.MP4\"");
        assertEquals("/tmp/SD0/DCIM/180101000/103001BB.MP4", read().getString("file_lock"));
        send("{\"msg_id\":21,\"param\":\"35\"}");
        assertEquals("35", next(21));

        cam.getOrStopObdData("1");
        assertEquals("1", read().getString("param"));
        send("{\"msg_id\":1287,\"rval\":0}");
        send("{\"msg_id\":1287,\"param\":\"EFFF0010\"}");
        assertEquals("EFFF0010", obdFrames.poll(5, TimeUnit.SECONDS));
        assertTrue(obdFrames.isEmpty());
    }

    @Test
    public void filesTravelOnTheDataChannel() throws Exception {
        connectWithSession();
        byte[] clip = new byte[100000];
        new Random(7).nextBytes(clip);

        String remote = "/tmp/SD0/DCIM/180101000/103001BA.MP4";
        cam.getFile(remote);
        Socket data = dataServer.accept();
        JSONObject get = read();
        assertEquals(7, get.getInt("msg_id"));
        assertEquals(remote, get.getString("param"));
        send("{\"msg_id\":7,\"rval\":0,\"param\":\"" + remote + "\",\"size\":" + clip.length + "}");
        data.getOutputStream().write(clip);
        assertEquals(remote, next(IChannelListener.DATA_CHANNEL_EVENT_GET_START));
        String local = (String) next(IChannelListener.DATA_CHANNEL_EVENT_GET_FINISH);
        assertEquals(new File(Constant.VIDEOS_PATH, "103001BA.MP4").getPath(), local);
        assertArrayEquals(clip, Files.readAllBytes(new File(local).toPath()));

        File firmware = File.createTempFile("firmware", ".bin");
        OutputStream out = new FileOutputStream(firmware);
        out.write(clip, 0, 5000);
        out.close();
        cam.putFile(firmware.getPath(), "/tmp/SD0/firmware.bin");
        JSONObject put = read();
        assertEquals(19, put.getInt("msg_id"));
        assertEquals(5000, put.getInt("size"));
        send("{\"msg_id\":19,\"rval\":0,\"param\":\"/tmp/SD0/firmware.bin\"}");
        byte[] received = new byte[5000];
        new DataInputStream(data.getInputStream()).readFully(received);
        assertEquals("/tmp/SD0/firmware.bin", next(IChannelListener.DATA_CHANNEL_EVENT_PUT_FINISH));
        assertArrayEquals(Arrays.copyOf(clip, 5000), received);
    }

    @Test
    public void aLostLinkIsReportedAndAFailedConnectToo() throws Exception {
        connectWithSession();
        device.close();
        next(IChannelListener.CMD_CHANNEL_ERROR_BROKEN_CHANNEL);
        assertFalse(Constant.socketConnect);

        cmdServer.close();
        cam.connectToCmdChannel();
        next(IChannelListener.CMD_CHANNEL_EVENT_SHOW_ALERT);
        assertFalse(Constant.socketConnect);
    }
}
