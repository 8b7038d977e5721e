package com.drarilor.server.model;

import com.drarilor.server.utils.StringUtil;

import org.apache.mina.core.buffer.IoBuffer;

import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * One packet of the legacy OBD protocol: [identify][encrypt][version][cmd u16][bodyLen u16]
 * [seq u16], little-endian, then the body and one CRC byte (StringUtil.crc over header and body).
 * Identify: 0xFC sent by the app, 0xFB reply, 0xFA event.
 */
public class Packet {

    public static final int HEADER_LENGTH = 9;
    public static final byte ENCRYPT = 0x00;
    public static final byte VERSION = 0x05;

    protected byte packageIdentify;
    protected byte packageEncrypt = ENCRYPT;
    protected byte packageVersion = VERSION;
    protected short cmdType;
    protected int dataLength;
    protected short seqNum;
    protected byte[] body;
    protected byte crc;

    public void parserHeader(IoBuffer ib) {
        ib.order(ByteOrder.LITTLE_ENDIAN);
        packageIdentify = ib.get();
        packageEncrypt = ib.get();
        packageVersion = ib.get();
        cmdType = ib.getShort();
        dataLength = ib.getUnsignedShort();
        seqNum = ib.getShort();
    }

    /**
     * Reads dataLength body bytes and the CRC byte after them.
     */
    public void parserBody(IoBuffer ib) {
        body = new byte[dataLength];
        ib.get(body);
        crc = ib.get();
    }

    public boolean isValid() {
        return crc == StringUtil.crc(getCrcData());
    }

    public void setBody(byte[] body) {
        this.body = body;
        dataLength = body == null ? 0 : body.length;
    }

    public byte[] getBody() {
        return body;
    }

    public byte getPackageIdentify() {
        return packageIdentify;
    }

    public byte getPackageEncrypt() {
        return packageEncrypt;
    }

    public byte getPackageVersion() {
        return packageVersion;
    }

    public short getCmdType() {
        return cmdType;
    }

    public int getDataLength() {
        return dataLength;
    }

    public short getSeqNum() {
        return seqNum;
    }

    public void setCRC(byte crc) {
        this.crc = crc;
    }

    public byte getCRC() {
        return crc;
    }

    /**
     * Header and body as written on the wire, without the CRC byte.
     */
    public byte[] getCrcData() {
        IoBuffer buff = IoBuffer.allocate(HEADER_LENGTH + dataLength);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(packageIdentify);
        buff.put(packageEncrypt);
        buff.put(packageVersion);
        buff.putShort(cmdType);
        buff.putUnsignedShort(dataLength);
        buff.putShort(seqNum);
        if (dataLength > 0) {
            buff.put(body, 0, dataLength);
        }
        return buff.array();
    }

    public int getTotalLength() {
        return HEADER_LENGTH + dataLength + 1;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{identify=" + packageIdentify + ", cmd=" + cmdType + ", len=" + dataLength
                + ", seq=" + seqNum + ", body=" + Arrays.toString(body) + '}';
    }
}
