/*
 * Models one MCU frame: a 2-byte header, a length byte, a second length byte, an operation byte, a
 * parameter block and a 2-byte CRC. parse fills the fields from a buffer, and isValid recomputes
 * the CRC over the bytes before the checksum and compares it with the stored one. getCrcData
 * writes the fields back out without the CRC, and getAllData writes them with it. The length byte
 * counts the operation byte, the parameters and the CRC, so the whole frame is four bytes longer
 * than that value.
 */
package com.calvavik.nightvision.protocol.mcu.base;

import com.utils.DataUtil;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * MCU 通信数据包
 * <p/>
 * 数据包格式 <br>
 * <p/>
 * |---帧头标识---|-数据长度-|-数据长度反码-|-操作命令-|----参数----|---校验数据---| <br/>
 * |---2个字节---|--1字节--|----1字节----|--1字节--|--n个字节--|---2个字节---| <br/>
 * ------------------------------------------------------------------------------
 * <br/>
 * <br/>
 * <p/>
 * 数据长度包括操作命令、参数、校验数据
 */
public class McuPacket implements Serializable {

    private static final long serialVersionUID = 3622111332510104648L;

    /**
     * 最小长度
     */
    protected static final int MINIMUM_LENGTH = 8;

    /**
     * 帧头标识
     */
    protected short frameHeaderFlag;

    /**
     * 数据长度
     */
    protected byte dataLength;

    /**
     * 数据长度(反码)
     */
    protected byte dataLengthFanMa;

    /**
     * 操作命令
     */
    protected byte operateType;

    /**
     * 参数
     */
    protected byte[] param;

    /**
     * 校验数据
     */
    protected byte[] crc;

    /**
     * Reads the fields in wire order from the buffer's current position. The size check uses the
     * limit, not the bytes remaining, so the buffer should sit at the frame's first byte.
     */
    public void parse(IoBuffer buff) {
        if (MINIMUM_LENGTH > buff.limit()) {
            throw new IllegalArgumentException("data error");
        }
        buff.order(McuConstant.BYTE_ORDER);
        frameHeaderFlag = buff.getShort();
        dataLength = buff.get();
        dataLengthFanMa = buff.get();
        operateType = buff.get();
        // Masks the length as unsigned, then subtracts the operation byte and the two CRC bytes. A
        // length of 5 gives 2 parameter bytes and 0x90 gives 141. A length under 3 makes the size
        // negative, which throws NegativeArraySizeException.
        param = new byte[(dataLength & 0xFF) - 3];
        // Throws if the buffer holds fewer bytes than the length byte claims.
        buff.get(param, 0, param.length);
        crc = new byte[2];
        buff.get(crc);
    }

    public boolean isValid() {
        // Compares byte by byte, so it returns false when crc is unset, or when DataUtil.crc16
        // returns null or a result that is not two bytes long.
        byte[] tempCrc = DataUtil.crc16(getCrcData());
        return tempCrc != null && crc != null && tempCrc.length == crc.length && crc.length == 2
                && crc[0] == tempCrc[0] && crc[1] == tempCrc[1];
    }

    /**
     * 获取字节总长度 帧头2个字节+数据长度1个字节+数据长度反码1个字节+ data长度
     *
     * @return 总长度
     */
    public int getTotalLength() {
        // Uses the byte as signed: a length of 5 gives 9, while a length byte above 0x7F gives a
        // total below 4.
        return dataLength + 4;
    }

    /**
     * 需要crc 校验的字节流
     *
     * @return 校验前的字节流
     */
    public byte[] getCrcData() {
        // Capacity 100 is only a starting size; auto-expand grows the buffer for longer
        // parameters. The CRC is left out, so the result is exactly the bytes the checksum covers.
        IoBuffer buff = IoBuffer.allocate(100).setAutoExpand(true);
        //mcu for java 大小端
        buff.order(McuConstant.BYTE_ORDER);
        buff.putShort(frameHeaderFlag);
        buff.put(dataLength);
        buff.put(dataLengthFanMa);
        buff.put(operateType);
        if (param != null && param.length > 0) buff.put(param);
        // flip sets the limit to the number of bytes written, which sizes the copied array.
        buff.flip();
        byte[] date = new byte[buff.limit()];
        buff.get(date);
        buff.clear();
        return date;
    }

    /**
     * 获取发送字节流
     *
     * @return 发送字节流
     */
    public byte[] getAllData() {
        IoBuffer buff = IoBuffer.allocate(100).setAutoExpand(true);
        buff.putShort(frameHeaderFlag);
        buff.put(dataLength);
        buff.put(dataLengthFanMa);
        buff.put(operateType);
        if (param != null && param.length > 0) buff.put(param);
        // crc must be non-null here, or put throws.
        buff.put(crc);
        buff.flip();
        byte[] date = new byte[buff.limit()];
        buff.get(date);
        buff.clear();
        return date;
    }

    /* 以下为get set 方法*/


    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public short getFrameHeaderFlag() {
        return frameHeaderFlag;
    }

    public void setFrameHeaderFlag(short deviceId) {
        this.frameHeaderFlag = deviceId;
    }

    public byte getDataLength() {
        return dataLength;
    }

    public void setDataLength(byte dataLength) {
        this.dataLength = dataLength;
    }

    public byte getDataLengthFanMa() {
        return dataLengthFanMa;
    }

    public void setDataLengthFanMa(byte dataLengthFanMa) {
        this.dataLengthFanMa = dataLengthFanMa;
    }

    public byte getOperateType() {
        return operateType;
    }

    public void setOperateType(byte operateType) {
        this.operateType = operateType;
    }

    public byte[] getParam() {
        return param;
    }

    public void setParam(byte[] param) {
        this.param = param;
    }

    public byte[] getCrc() {
        return crc;
    }

    public void setCrc(byte[] crc) {
        this.crc = crc;
    }

    @Override
    public String toString() {
        // crc prints as an array reference rather than its bytes, unlike param.
        return "McuPacket{" +
                "frameHeaderFlag=" + frameHeaderFlag +
                ", dataLength=" + dataLength +
                ", dataLengthFanMa=" + dataLengthFanMa +
                ", operateType=" + operateType +
                ", param=" + Arrays.toString(param) +
                ", crc=" + crc +
                '}';
    }
}
