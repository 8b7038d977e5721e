package com.drarilor.server.utils;

import com.utils.DataUtil;

public class StringUtil {

    /**
     * Little-endian, unsigned; the width (1 to 4) is b.length, as in ObdClient.bytesToInt.
     */
    public static int bytesToInt(byte[] b, int off) {
        int value = 0;
        for (int i = b.length - 1; i >= 0; i--) {
            value = (value << 8) | (b[off + i] & 0xFF);
        }
        return value;
    }

    /**
     * The phone id sent in every request, the same one the ROM protocol uses.
     */
    public static String getUUID() {
        return DataUtil.getAndroidId();
    }

    /**
     * Two bytes, little-endian like every other length of the protocol.
     */
    public static byte[] intTo2byte(int value) {
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};
    }

    /**
     * The packet checksum, the same as the ROM protocol's.
     */
    public static byte crc(byte[] data) {
        return DataUtil.crc(data);
    }
}
