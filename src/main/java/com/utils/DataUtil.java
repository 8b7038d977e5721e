package com.utils;

import android.provider.Settings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 字节、数字、字符串之间的转换，校验和手机标识
 * Conversions without a ByteOrder are big-endian, as the live OBD data is; byteArrayToInt,
 * intTo2Byte and intToByteArray are little-endian, as the ROM and cm360s protocols are.
 */
public class DataUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Unsigned little-endian value of len bytes (1, 2 or 4) from off: {0x88, 0x13} gives 5000.
     */
    public static int byteArrayToInt(byte[] b, int off, int len) {
        int value = 0;
        for (int i = len - 1; i >= 0; i--) {
            value = (value << 8) | (b[off + i] & 0xFF);
        }
        return value;
    }

    public static short bytesToShort(byte[] b) {
        return bytesToShort(b, ByteOrder.BIG_ENDIAN);
    }

    public static short bytesToShort(byte[] b, ByteOrder order) {
        return ByteBuffer.wrap(b).order(order).getShort();
    }

    public static int bytesToInt(byte[] b) {
        return bytesToInt(b, ByteOrder.BIG_ENDIAN);
    }

    public static int bytesToInt(byte[] b, ByteOrder order) {
        return ByteBuffer.wrap(b).order(order).getInt();
    }

    public static long bytesToLong(byte[] b, ByteOrder order) {
        return ByteBuffer.wrap(b).order(order).getLong();
    }

    public static byte[] shortToBytes(short value, ByteOrder order) {
        return ByteBuffer.allocate(2).order(order).putShort(value).array();
    }

    public static byte[] intToBytes(int value, ByteOrder order) {
        return ByteBuffer.allocate(4).order(order).putInt(value).array();
    }

    /** Low 2 bytes, little-endian like the other length prefixes of the ROM protocol. */
    public static byte[] intTo2Byte(int value) {
        return shortToBytes((short) value, ByteOrder.LITTLE_ENDIAN);
    }

    public static byte[] intToByteArray(int value) {
        return intToBytes(value, ByteOrder.LITTLE_ENDIAN);
    }

    public static byte[] read2Byte(byte[] b, int off) {
        return readNByte(b, off, 2);
    }

    public static byte[] read4Byte(byte[] b, int off) {
        return readNByte(b, off, 4);
    }

    public static byte[] readNByte(byte[] b, int off, int n) {
        byte[] out = new byte[n];
        System.arraycopy(b, off, out, 0, n);
        return out;
    }

    public static short readShort(byte[] b, int off) {
        return bytesToShort(read2Byte(b, off));
    }

    public static String bytesToString(byte[] b, int off, int len) {
        return new String(b, off, len, UTF_8);
    }

    /** Lower-case hex, two digits a byte; null for null. */
    public static String bytesToHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            sb.append(byteToHex(x));
        }
        return sb.toString();
    }

    public static String byteToHex(byte b) {
        return String.format("%02x", b & 0xFF);
    }

    public static String shortToHexString(short s) {
        return String.format("%04x", s & 0xFFFF);
    }

    public static String intToHexString(int i) {
        return Integer.toHexString(i);
    }

    public static String formatFloat(float f, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", f);
    }

    /**
     * One-byte packet check of the ROM protocol: the XOR of every byte (header and body). The
     * device side computes the same over the same bytes.
     */
    public static byte crc(byte[] data) {
        byte c = 0;
        for (byte b : data) {
            c ^= b;
        }
        return c;
    }

    /** CRC-16/XMODEM (PortUtil.bleCalCrc16), 2 bytes big-endian as the MCU frame carries it. */
    public static byte[] crc16(byte[] data) {
        int crc = PortUtil.bleCalCrc16(data, data.length);
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's identity in every ROM request. */
    public static String getAndroidId() {
        return Settings.Secure.getString(ContextHelper.INSTANCE.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
