package com.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvavik.nightvision.protocol.mcu.base.McuPacket;
import com.calvavik.nightvision.protocol.rom.base.PacketParser;
import com.calvavik.nightvision.protocol.rom.base.ResponceParser;
import com.calvavik.nightvision.protocol.rom.base.RomConstant;
import com.calvavik.nightvision.protocol.rom.base.RomPacket;
import com.calvavik.nightvision.protocol.rom.pojo.DevicePortInfo;
import com.calvavik.obd.model.live.ObdPacketData;
import com.calvavik.obd.model.live.ObdPacketDataUnit;
import com.calvavik.obd.model.live.Packet;
import com.calvavik.obd.model.live.obddata.live.Live02EngineRpm;
import com.calvavik.obd.model.live.obddata.live.Live02TotalMileage;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The byte rules the device channels rest on, through the protocol code that uses them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataUtilTest {

    /** Port reply: code 0, "C41", ports 48609..48612 (above 32767, so they must read unsigned). */
    private static byte[] portReply() {
        return new byte[]{(byte) 0xFB, 0x00, 0x05, 0x21, 0x16, 14, 0, 7, 0,
                0, 3, 0, 'C', '4', '1', (byte) 0xE1, (byte) 0xBD, (byte) 0xE2, (byte) 0xBD,
                (byte) 0xE3, (byte) 0xBD, (byte) 0xE4, (byte) 0xBD, (byte) 0x81};
    }

    /** Feeds the reads, in order, to one parser. */
    private static List<RomPacket> parseRom(byte[]... reads) {
        final List<RomPacket> got = new ArrayList<>();
        PacketParser parser = new PacketParser();
        for (byte[] read : reads) {
            parser.parse(IoBuffer.wrap(read), new PacketParser.onResponseListener() {
                @Override
                public void onResponce(RomPacket pack) {
                    got.add(pack);
                }
            });
        }
        return got;
    }

    @Test
    public void romReplyIsLittleEndianAndCheckedByItsXorByte() {
        byte[] frame = portReply();
        List<RomPacket> got = parseRom(frame);
        assertEquals(1, got.size());
        assertEquals(0x1621, got.get(0).getCmdType());
        assertEquals(7, got.get(0).getSeqNum());
        DevicePortInfo ports = ResponceParser.getPortInfo(got.get(0).getBody());
        assertEquals("C41", ports.getProjectName());
        assertEquals(48609, ports.getFilePort());
        assertEquals(48610, ports.getThumbnailPort());
        assertEquals(48611, ports.getMcuPort());
        assertEquals(48612, ports.getObdPort());

        frame[frame.length - 1] ^= 1;
        assertEquals(0, parseRom(frame).size());

        // both ways the app writes the phone-id length agree
        assertArrayEquals(DataUtil.shortToBytes((short) 300, RomConstant.BYTE_ORDER), DataUtil.intTo2Byte(300));
    }

    @Test
    public void romRepliesSplitAcrossReadsAreJoined() {
        byte[] frame = portReply();
        // a read ends 3 bytes into the second reply, and the next read brings the rest
        byte[] first = new byte[frame.length + 3];
        System.arraycopy(frame, 0, first, 0, frame.length);
        System.arraycopy(frame, 0, first, frame.length, 3);
        byte[] rest = new byte[frame.length - 3];
        System.arraycopy(frame, 3, rest, 0, rest.length);
        List<RomPacket> got = parseRom(first, rest);
        assertEquals(2, got.size());
        assertEquals(7, got.get(1).getSeqNum());
    }

    @Test
    public void liveObdDataIsBigEndian() throws Exception {
        ObdPacketData block = new ObdPacketData(ObdPacketData.LIVE_OBD_DATA);
        block.addData(new ObdPacketDataUnit((short) 7, new byte[]{0x0B, (byte) 0xB8}));
        block.addData(new ObdPacketDataUnit((short) 14, new byte[]{0x00, 0x01, (byte) 0xE2, 0x40}));
        byte[] blockBytes = block.toBytes();
        assertEquals(0, blockBytes[2]);
        assertEquals(1 + 5 + 7, blockBytes[3]);

        byte[] frame = new byte[Packet.HEADER_LEN + blockBytes.length];
        frame[1] = (byte) frame.length;
        System.arraycopy(blockBytes, 0, frame, Packet.HEADER_LEN, blockBytes.length);
        Packet packet = Packet.parseHeader(frame);
        packet.parseData(frame);

        List<ObdPacketDataUnit> units = packet.getDataList().get(0).getUnitList();
        assertEquals(7, units.get(0).getType());
        assertEquals(3000, (int) new Live02EngineRpm(units.get(0).getData()).getValue());
        assertEquals(14, units.get(1).getType());
        assertEquals(123456, (int) new Live02TotalMileage(units.get(1).getData()).getValue());
    }

    @Test
    public void mcuFrameCarriesXmodemCrc16BigEndian() {
        assertArrayEquals(new byte[]{0x31, (byte) 0xC3}, DataUtil.crc16("123456789".getBytes()));

        // version reply F6 16 05 FA 0C 0BB8 + CRC
        byte[] frame = {(byte) 0xF6, 0x16, 0x05, (byte) 0xFA, 0x0C, 0x0B, (byte) 0xB8, 0x42, 0x21};
        McuPacket packet = new McuPacket();
        packet.parse(IoBuffer.wrap(frame));
        assertTrue(packet.isValid());
        frame[8] = 0x22;
        packet.parse(IoBuffer.wrap(frame));
        assertEquals(false, packet.isValid());
    }
}
