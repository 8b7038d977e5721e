/*
 * Derives a UDP port from a project name and a port type. getPort takes the CRC-16 of the
 * upper-cased name's bytes in the default charset, shifts it left four bits, puts the type in the
 * low nibble and keeps 16 bits. Results below 1024, or equal to the fixed send or streaming ports,
 * get bit 15 set.
 */
package com.utils;

/**
 * udp 端口算法
 */

public final class PortUtil {
    private static final String TAG = "PortUtil";
    public static final byte TYPE_SERVER_PORT_FILE = 1;
    public static final byte TYPE_SERVER_PORT_THUMBNAIL = 2;
    public static final byte TYPE_SERVER_PORT_MCU = 3;
    public static final byte TYPE_SERVER_PORT_OBD = 4;

    // 用于发送和接收的端口 0~65535
    public static final int SERVER_PORT_SEND = 5000;

    //音视频请求端口，直接固定
    public static final int VIDEO_STREAMING_RTSP = 8086;
    public static final int VIDEO_STREAMING_RTP = 5006;
    public static final int VIDEO_STREAMING_RTCP = 5007;

    /**
     * @description Get Client/Server Port
     * @param projectName 项目名称（内部转为大写）
     * @param type 端口映射号类型, TYPE_SERVER_PORT_FILE = 1; TYPE_SERVER_PORT_THUMBNAIL = 2; TYPE_SERVER_PORT_MCU = 3; TYPE_SERVER_PORT_OBD = 4;
     * @return Client/Server UDP Port
     * 最终端口无论类型如何都不能小于1024
     */
    public static int getPort(String projectName, byte type) {
        int ret;
        int crc16;
        crc16 = getProjectNameCrc(projectName.toUpperCase());
        // The top four CRC bits fall off after masking and the type fills the low four; CRC 0x1234
        // with type 2 gives 0x2342.
        ret = (crc16 << 4 | type) & 0xFFFF;
        if (ret < 1024 || ret == VIDEO_STREAMING_RTSP || ret == VIDEO_STREAMING_RTP || ret == VIDEO_STREAMING_RTCP || ret == SERVER_PORT_SEND) {
            // Bit 15 lifts the value to 32768 or more, clear of every listed port and of the range
            // below 1024; 0x0142 (322) becomes 0x8142 (33090).
            ret |= (0x8000);//置最高位
        }
        return ret;
    }

    public static int getProjectNameCrc(String projectName) {
        // Upper-casing again here keeps this method case-insensitive when called on its own.
        byte[] arr = projectName.toUpperCase().getBytes();
        return bleCalCrc16(arr, arr.length);
    }

    /**********************************************************************************************
     **	Function Name: 	bleCalCrc16   		   						                                                                    	 *
     **	Description:	计算数组的crc16校验值											                                                	 *
     **	Parameters: 	Data:要计算CRC的数据										                                                         	 *
     **                       DataNum:Data的字节数															                                      *
     ***********************************************************************************************/
    public static int bleCalCrc16(byte[] Data, int DataNum) {
        // CRC-16 with polynomial 0x1021, initial value 0, most significant bit first and no final
        // XOR.
        int TmpData;
        int TmpCrc16 = 0x0000;
        int i, j;

        for (i = 0; i < DataNum; i++) {
            TmpData = Data[i]& 0xFF; // 必须转成int,对于负数，低八位正常
            // Each byte is fed into the top half of the 16-bit register.
            TmpCrc16 = TmpCrc16 ^ (TmpData << 8);
            for (j = 0; j < 8; j++) {
                if ((TmpCrc16 & 0x8000) != 0) {
                    // The int is never masked to 16 bits, so bits above 15 pile up; only the low
                    // 16 bits are the CRC, and getPort's mask removes the rest.
                    TmpCrc16 = TmpCrc16 << 1;
                    TmpCrc16 = TmpCrc16 ^ 0x1021;
                } else {
                    TmpCrc16 = TmpCrc16 << 1;
                }
            }
        }
        return TmpCrc16;
    }
}
