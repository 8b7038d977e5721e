/*
 * Models one data block inside a Packet payload: a 2-byte mark, a 2-byte length, a type byte, a
 * run of ObdPacketDataUnits and a 4-byte CRC. Incoming blocks go through parseHeader on the first
 * 5 bytes, then getDataLen to size the rest, then parseUnits. Outgoing blocks are built with
 * addData and serialized by toBytes. The length counts the type byte plus all unit bytes.
 */
package com.calvavik.obd.model.live;

import android.util.Log;

import com.calvavik.obd.model.live.exception.InvalidPacketException;
import com.utils.DataUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class ObdPacketData {
    private static final String TAG = "ObdPacketData";

    public static final byte CURRENT_DRIVE_DATA = 0x63;
    public static final byte LIVE_OBD_DATA = 0x61;
    public static final byte DRIVE_BEHAVIOR_DATA = 0x62;
    public static final byte OBD_CMD = 0x77;
    private static final int CRC_LEN = 4;
    private static final short TYPE_LEN = 1;

    byte[] mark = new byte[]{(byte)0xEF, (byte)0xFF};
    short len;
    byte type;
    ArrayList<ObdPacketDataUnit> unitList = new ArrayList<>();
    byte crc[] = new byte[CRC_LEN];

    public ObdPacketData() {
    }

    public ObdPacketData(byte type) {
        this.type = type;
        Log.d(TAG, "ObdPacketData type=" + type);
    }

    public ArrayList<ObdPacketDataUnit> getUnitList() {
        return unitList;
    }

    /**
     * len is recomputed on every call, so units added later are counted. For example, one unit
     * with 2 data bytes has length 5, so len is 6 and the output is 2 + 2 + 1 + 5 + 4 = 14 bytes.
     */
    public byte[] toBytes() {
        len = TYPE_LEN;

        for (ObdPacketDataUnit unit : unitList) {
            len += unit.length();
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(mark, 0, 2);
        stream.write(DataUtil.shortToBytes(len, ByteOrder.BIG_ENDIAN), 0, 2);
        stream.write(type);
        for (ObdPacketDataUnit unit : unitList) {
            byte[] data = unit.toBytes();
            Log.d(TAG, "unit bytes=" +DataUtil.bytesToHexString(data));
            stream.write(data, 0, data.length);
        }
        stream.write(crc, 0, CRC_LEN);

        return stream.toByteArray();
    }

    public void addData(ObdPacketDataUnit unit) {
        unitList.add(unit);
    }

    /**
     * Takes exactly the 5 header bytes and rejects a length of zero or less, which could not cover
     * even the type byte.
     */
    public static ObdPacketData parseHeader(byte[] buf) throws InvalidPacketException {
        // header: mark(2) + len(2) + type(1)
        if (buf.length != 5) {
            throw new InvalidPacketException("invalid buf length=" + buf.length);
        }

        ObdPacketData obdData = new ObdPacketData();

        obdData.mark = DataUtil.read2Byte(buf, 0);
        obdData.len = DataUtil.readShort(buf, 2);
        if (obdData.len <= 0) {
            throw new InvalidPacketException("invalid buf obdData.len=" + obdData.len);
        }
        obdData.type = buf[4];

        Log.d(TAG, "parseHeader mark=" + DataUtil.bytesToHexString(obdData.mark) + ",len=" + obdData.len + ",type=" + obdData.type);
        return obdData;

    }

    /**
     * Gives the bytes that follow the header: len minus the type byte already read, plus the CRC.
     * For example, len 6 gives 5 unit bytes plus 4 CRC bytes, 9 in all.
     */
    public int getDataLen() {
        return (len - TYPE_LEN) + CRC_LEN;
    }

    /**
     * Expects unit bytes followed by the 4-byte CRC, which is split off into a local. Each pass
     * reads a 3-byte unit header, then the number of data bytes it names, and appends the unit
     * until the bytes run out. A buffer shorter than 4 bytes throws on the negative array size.
     */
    public void parseUnits(byte[] buffer) throws InvalidPacketException {
        byte[] data = new byte[buffer.length - CRC_LEN];
        byte[] crc = new byte[CRC_LEN];
        System.arraycopy(buffer, 0, data, 0, data.length);
        System.arraycopy(buffer, data.length, crc, 0 ,CRC_LEN);
        int offset = 0;

        int remainLen = data.length;
        while (remainLen > 0) {
            byte[] intbuf = DataUtil.readNByte(data, offset, 3);
            ObdPacketDataUnit unit = ObdPacketDataUnit.parseHeader(intbuf);
            offset += 3;

            int len = unit.getLen();
            byte[] dataBuf = DataUtil.readNByte(data, offset, len);
            unit.setData(dataBuf);

            offset += len;
            unitList.add(unit);
            remainLen = data.length - offset;
            Log.d(TAG, "parseUnits remainLen=" + remainLen);
        }
    }

    public byte getType() {
        return type;
    }
}
