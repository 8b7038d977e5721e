/*
 * Encodes one type-length-value unit: a 2-byte type, a 1-byte data length and the data. Outgoing
 * units are built from a type and data and written by toBytes. Incoming ones come from parseHeader
 * on 3 header bytes; the caller then reads getLen() bytes and passes them to setData.
 */
package com.calvavik.obd.model.live;

import android.util.Log;

import com.calvavik.obd.model.live.exception.InvalidPacketException;
import com.utils.DataUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;

public class ObdPacketDataUnit {
    private static final String TAG = "ObdPacketDataUnit";
    short type;
    /**
     * Set only by parseHeader. Units built for sending leave it 0, and toBytes uses data.length
     * instead.
     */
    private int len;
    byte data[] = new byte[0];

    public ObdPacketDataUnit() {
    }

    public ObdPacketDataUnit(short type, byte data) {
        this.type = type;
        this.data = new byte[]{data};
    }

    public ObdPacketDataUnit(short type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Gives the encoded size, for example 5 for 2 data bytes; ObdPacketData sums these into its
     * length field.
     */
    public short length() {
        // type(2) + len(1) + data
        return (short)(data.length + 3);
    }

    public byte[] toBytes() {
        Log.v(TAG, "unit type" + type + ",length=" + length());

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] t = DataUtil.shortToBytes(type, ByteOrder.BIG_ENDIAN);
        stream.write(t, 0, 2);
        // write(int) keeps only the low 8 bits, so data longer than 255 bytes gets a wrapped
        // length; for example, 300 becomes 44.
        stream.write(data.length);
        stream.write(data, 0, data.length);

        return stream.toByteArray();
    }

    /**
     * 解析3byte缓冲区的数据单元头部
     */
    public static ObdPacketDataUnit parseHeader(byte[] buf) throws InvalidPacketException {
        ObdPacketDataUnit unit = new ObdPacketDataUnit();

        unit.type = DataUtil.readShort(buf, 0);
        // The mask reads the length byte as unsigned, giving 0 to 255.
        unit.len = buf[2] & 0xFF;

        Log.d(TAG, "parseHeader type=" + DataUtil.shortToHexString(unit.type) + ",len=" + unit.len);
        return unit;
    }

    public int getLen() {
        return len;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
        Log.d(TAG, "setData=" + DataUtil.bytesToHexString(data));
    }

    @Override
    public String toString() {
        return "ObdPacketDataUnit{" +
                "type=" + type +
                ",len=" + len +
                ",data=" + DataUtil.bytesToHexString(data) +
                ",data len=" + data.length +
                '}';
    }

    public short getType() {
        return type;
    }

}
