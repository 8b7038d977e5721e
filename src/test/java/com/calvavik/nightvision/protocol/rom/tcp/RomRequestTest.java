package com.calvavik.nightvision.protocol.rom.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.calvavik.nightvision.protocol.rom.response.IMEIResponce;
import com.utils.ContextHelper;
import com.utils.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A ROM request as RomProtocolClient encodes it (ToRomPacket: header, phone-id body, checksum),
 * answered by a device played here with the request's sequence number echoed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RomRequestTest {

    @Test
    public void imeiRequestIsEncodedWithChecksumAndItsReplyMatchedBySeq() throws Exception {
        ContextHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final AtomicReference<byte[]> request = new AtomicReference<>();
        Thread device = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = server.accept();
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] header = new byte[9];
                    in.readFully(header);
                    byte[] frame = Arrays.copyOf(header, 9 + (header[5] & 0xFF) + 1);
                    in.readFully(frame, 9, frame.length - 9);
                    request.set(frame);
                    byte[] imei = "861234567890123".getBytes("US-ASCII");
                    byte[] reply = new byte[9 + 3 + imei.length + 1];
                    reply[0] = (byte) 0xFB;
                    reply[2] = 0x05;
                    reply[3] = frame[3];
                    reply[4] = frame[4];
                    reply[5] = (byte) (3 + imei.length);
                    reply[7] = frame[7];
                    reply[8] = frame[8];
                    reply[10] = (byte) imei.length;
                    System.arraycopy(imei, 0, reply, 12, imei.length);
                    reply[reply.length - 1] = DataUtil.crc(Arrays.copyOf(reply, reply.length - 1));
                    Thread.sleep(50);
                    socket.getOutputStream().write(reply);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        device.start();

        RomProtocolClient client = new RomProtocolClient("dashcam", "127.0.0.1", server.getLocalPort());
        for (int i = 0; i < 50 && !client.isConnected(); i++) {
            Thread.sleep(100);
        }
        IMEIResponce reply = client.getIMEI();
        client.close();
        client.connector.dispose();
        server.close();

        assertEquals(0, reply.getCode());
        assertEquals("861234567890123", reply.getImei());
        assertEquals("861234567890123", client.getCachedImei());
        byte[] frame = request.get();
        assertArrayEquals(new byte[]{(byte) 0xFC, 0x00, 0x05, 0x19, 0x16, 18, 0}, Arrays.copyOf(frame, 7));
        byte[] body = Arrays.copyOfRange(frame, 9, frame.length - 1);
        assertArrayEquals(new byte[]{16, 0}, Arrays.copyOf(body, 2));
        assertEquals("a1b2c3d4e5f60718", new String(body, 2, 16, "US-ASCII"));
        assertEquals(DataUtil.crc(Arrays.copyOf(frame, frame.length - 1)), frame[frame.length - 1]);
    }
}
