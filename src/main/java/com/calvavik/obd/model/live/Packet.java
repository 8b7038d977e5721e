/*
 * Parses one received frame: a 27-byte header followed by a payload of ObdPacketData blocks.
 * parseHeader decodes the header and derives dataLen from the length field, which counts the whole
 * frame. parseData then cuts the payload from the same buffer and collects its blocks in
 * mDataList. ObdClient checks that enough bytes are buffered between the two calls.
 */
package com.calvavik.obd.model.live;

import android.util.Log;

import com.calvavik.obd.model.live.exception.InvalidPacketException;
import com.utils.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class Packet {
	private static final String TAG = "Packet";
	// length(2) + version(1) + deviceId(4) + timeStamp(4) + sign(16)
	public static final int HEADER_LEN = 27;
	private static final int DATA_HEAD_LEN = 5;
	private ArrayList<ObdPacketData> mDataList = new ArrayList<>();

	public byte[] getData() {
		return data;
	}

	private byte data[];
	private int dataLen;

	public int getDataLen() {
		return dataLen;
	}

	private short length;
	private byte version;
	private int deviceId;
	private int timeStamp;
	private byte sign[];

	/**
	 * Reads length at offset 0, version at 2, deviceId at 3, timestamp at 7 and the 16-byte sign
	 * at 11, so buf needs at least 27 bytes. A length of 40 gives dataLen 13. Because length is a
	 * short, a field above 32767 reads as negative and makes dataLen negative.
	 */
	public static Packet parseHeader(byte[] buf){
		Packet packet = new Packet();

		byte[] intBuf = DataUtil.read2Byte(buf, 0);
		packet.length = DataUtil.bytesToShort(intBuf);

		packet.version = buf[2];

		intBuf = DataUtil.read4Byte(buf, 3);
		packet.deviceId = DataUtil.bytesToInt(intBuf);

		intBuf = DataUtil.read4Byte(buf, 7);
		packet.timeStamp = DataUtil.bytesToInt(intBuf);

		packet.sign = DataUtil.readNByte(buf, 11,16);

		packet.dataLen = packet.length - HEADER_LEN;
		
		Log.d(TAG, "packet length="+ packet.length + ",v=" + packet.version + ",deviceId=" + packet.deviceId + ",ts="+packet.timeStamp + ",sign"+ DataUtil.bytesToHexString(packet.sign));
		Log.d(TAG, "packet dataLen="+ packet.dataLen);

		return  packet;
	}

	/**
	 * buf must begin with this packet's header. With no payload nothing is parsed and mDataList
	 * stays empty.
	 */
	public void parseData(byte[] buf) throws InvalidPacketException{
		if (dataLen <= 0) {
			Log.e(TAG, "parseData dataLen <= 0 ," + dataLen);
			return;
		}

		byte[] dataBuf = DataUtil.readNByte(buf, HEADER_LEN, dataLen);
		parsePacketData(dataBuf);
	}

	/**
	 * Each block is a 5-byte header followed by getDataLen() bytes. For example, a 13-byte payload
	 * whose block length is 5 yields 8 more bytes, 4 of unit data and 4 of CRC, using all 13. A
	 * block claiming more bytes than remain stops the loop and keeps earlier blocks. Header or
	 * unit errors become an InvalidPacketException.
	 */
	private void parsePacketData(byte[] buffer) throws InvalidPacketException {
		int offset = 0;
		int remainLen = buffer.length;
		byte[] headBuf = null;


		while (remainLen > 0) {
			headBuf = DataUtil.readNByte(buffer, offset, DATA_HEAD_LEN);
			ObdPacketData packetData;
			try {
				packetData = ObdPacketData.parseHeader(headBuf);
			} catch (Exception e) {
				Log.e(TAG, "ObdPacketData.parseHeader e=" + e.getMessage());
				throw new InvalidPacketException("parsePacketData failed to parse head offset=" + offset + ",head=" + DataUtil.bytesToHexString(headBuf));
			}

			offset += DATA_HEAD_LEN;

			int len = packetData.getDataLen();
			if (len > (buffer.length - offset)) {
				Log.e(TAG, "ObdPacketData.unit len " + len + " > (buf " + buffer.length + " - offset " + offset + ")");
				break;
			}

			byte[] unitsBytes = DataUtil.readNByte(buffer, offset, len);
			offset += len;
			try {
				packetData.parseUnits(unitsBytes);
			} catch (Exception e) {
				Log.e(TAG, "ObdPacketData.parseUnits e=" + e.getMessage());
				throw new InvalidPacketException("parsePacketData failed to parse units offset=" + offset + ",units=" +DataUtil.bytesToHexString(unitsBytes));
			}
			mDataList.add(packetData);

			remainLen = buffer.length - offset;
			Log.d(TAG, "parsePacketData remainLen=" + remainLen);
		}
	}


	public ArrayList<ObdPacketData> getDataList() {
		return mDataList;
	}

	@Override
	public String toString() {
		return "Packet{" +
				"data=" + Arrays.toString(data) +
				", dataLen=" + dataLen +
				", length=" + length +
				", version=" + version +
				", deviceId=" + deviceId +
				", timeStamp=" + timeStamp +
				", sign=" + Arrays.toString(sign) +
				", mDataList=" + mDataList +
				'}';
	}
}
