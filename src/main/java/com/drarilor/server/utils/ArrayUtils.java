package com.drarilor.server.utils;

import java.util.Arrays;

public class ArrayUtils {

    /**
     * Bytes from start (inclusive) to end (exclusive); the range is clipped to the array, null
     * gives null.
     */
    public static byte[] subarray(byte[] array, int start, int end) {
        if (array == null) {
            return null;
        }
        start = Math.max(start, 0);
        end = Math.min(end, array.length);
        if (end <= start) {
            return new byte[0];
        }
        return Arrays.copyOfRange(array, start, end);
    }
}
