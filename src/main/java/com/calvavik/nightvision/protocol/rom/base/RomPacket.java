package com.calvavik.nightvision.protocol.rom.base;

import com.utils.DataUtil;

import org.apache.mina.core.buffer.IoBuffer;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One ROM protocol packet: [identify][encrypt][version][cmd u16][bodyLen u16][seq u16], all
 * little-endian, then the body and one CRC byte computed by DataUtil.crc over header and body.
 */
public abstract class RomPacket implements Serializable {

    private static final long serialVersionUID = -2164930374820166587L;

    protected int headerLength = RomConstant.SENT_PACKET_HEADER_LENGTH;
    protected byte packageIdentify;
    protected byte packageEncrypt;
    protected byte packageVersion;
    protected short cmdType;
    protected int dataLength;
    protected short seqNum;
    protected byte[] body;
    protected byte crc;

    public void parserHeader(IoBuffer ib) {
        ib.order(RomConstant.BYTE_ORDER);
        packageIdentify = ib.get();
        packageEncrypt = ib.get();
        packageVersion = ib.get();
        cmdType = ib.getShort();
        dataLength = ib.getUnsignedShort();
        seqNum = ib.getShort();
    }

    /**
     * Reads dataLength body bytes and the CRC byte that follows them.
     */
    public void parserBody(IoBuffer ib) {
        body = new byte[dataLength];
        ib.get(body);
        crc = ib.get();
    }

    public boolean isValid() {
        return crc == DataUtil.crc(getCrcData());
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
     * The header and the body as they go on the wire, without the CRC byte.
     */
    public byte[] getCrcData() {
        IoBuffer buff = IoBuffer.allocate(headerLength + dataLength);
        buff.order(RomConstant.BYTE_ORDER);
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
        return headerLength + dataLength + RomConstant.PACKET_CRC_LENGHT;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{identify=" + packageIdentify + ", cmd=0x" + Integer.toHexString(cmdType & 0xFFFF)
                + ", len=" + dataLength + ", seq=" + seqNum + ", body=" + Arrays.toString(body) + ", crc=" + crc + '}';
    }
}
