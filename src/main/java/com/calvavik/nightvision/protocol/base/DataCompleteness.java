/*
 * Byte codes for how complete a reply is; LockItem starts at NULL and stores one of these.
 */
package com.calvavik.nightvision.protocol.base;

public class DataCompleteness {
    public static final byte NULL = 0;
    public static final byte COMPLETE = 1;
    public static final byte NOT_COMPLETE = 2;
}
