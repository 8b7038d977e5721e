package com.calvavik.nightvision.protocol.mcu.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calvavik.nightvision.protocol.mcu.base.FromMcuPacket;
import com.calvavik.nightvision.protocol.mcu.base.McuConstant;
import com.calvavik.nightvision.protocol.mcu.base.PacketParser;
import com.utils.DataUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The box's version reply, as McuProtocolClient asks for it and parses it, whole or in pieces. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class McuProtocolClientTest {

    @Test
    public void versionQueryIsAnsweredFromTheBoxReply() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread box = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = server.accept();
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) { // the time comes first, then the query
                        byte[] header = new byte[4];
                        in.readFully(header);
                        byte[] rest = new byte[header[2] & 0xFF];
                        in.readFully(rest);
                        if (rest[0] == McuConstant.OperationTypeOfSend.QUERY_COMMAND) {
                            socket.getOutputStream().write(versionReply(1100));
                            return;
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        box.start();

        McuProtocolClient client = new McuProtocolClient("127.0.0.1", server.getLocalPort());
        for (int i = 0; i < 50 && !client.isConnected(); i++) {
            Thread.sleep(100);
        }
        String version = client.getMcuVersion().getVer();
        client.connector.dispose();
        server.close();

        assertEquals("1.100", version);
    }

    @Test
    public void framesSplitIntoShortPiecesArePutTogether() {
        byte[] first = versionReply(1100);
        byte[] second = versionReply(1203);
        final List<FromMcuPacket> frames = new ArrayList<>();
        PacketParser.onResponseListener listener = new PacketParser.onResponseListener() {
            @Override
            public void onResponce(FromMcuPacket packet) {
                frames.add(packet);
            }
        };
        PacketParser parser = new PacketParser();
        parser.parse(IoBuffer.wrap(Arrays.copyOf(first, 5)), listener);
        byte[] middle = Arrays.copyOfRange(first, 5, first.length + 3);
        System.arraycopy(second, 0, middle, first.length - 5, 3);
        parser.parse(IoBuffer.wrap(middle), listener);
        parser.parse(IoBuffer.wrap(Arrays.copyOfRange(second, 3, second.length)), listener);

        assertEquals(2, frames.size());
        assertArrayEquals(new byte[]{0x04, 0x4C}, frames.get(0).getParam());
        assertArrayEquals(new byte[]{0x04, (byte) 0xB3}, frames.get(1).getParam());
    }

    private static byte[] versionReply(int version) {
        FromMcuPacket reply = new FromMcuPacket();
        reply.setFrameHeaderFlag(McuConstant.FrameHeader.MCU_TO_WIFI);
        reply.setDataLength((byte) 5);
        reply.setDataLengthFanMa((byte) ~5);
        reply.setOperateType(McuConstant.OperationTypeOfReceive.MCU_VERSION);
        reply.setParam(new byte[]{(byte) (version >> 8), (byte) version});
        reply.setCrc(DataUtil.crc16(reply.getCrcData()));
        return reply.getAllData();
    }
}
