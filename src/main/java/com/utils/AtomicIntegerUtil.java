/*
 * Issues short ids from one static counter that wraps back to zero.
 */
package com.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 获取自增id
 */

public final class AtomicIntegerUtil {
    private static final AtomicInteger  mAtomicInteger = new AtomicInteger();
    private static final int initedValue=0;

    short short_max = Short.MAX_VALUE;
    public static synchronized short getIncrementID(){
        // When the counter holds 32767 it is reset to 0 first, so ids run from 0 to 32766 and then
        // repeat.
        mAtomicInteger.compareAndSet(Short.MAX_VALUE,initedValue);
        return (short)mAtomicInteger.getAndIncrement();

    }


}
