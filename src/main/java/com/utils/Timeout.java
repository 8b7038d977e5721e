/*
 * Stopwatch that reports whether a span has passed since the last start; start must come first,
 * and calling it again resets the reference time.
 */
package com.utils;

import java.util.concurrent.TimeUnit;

public class Timeout {
    /**
     * -1 marks that start has not been called.
     */
    long begin = -1;

    public void start() {
        begin = System.currentTimeMillis();
    }

    public boolean pass(long timeout, TimeUnit timeUnit) {
        if (begin == -1) {
            throw new IllegalStateException("please call the interface start previously");
        }
        return System.currentTimeMillis() - begin >= timeUnit.toMillis(timeout);
    }

    public boolean pass(long timeout){
        return pass(timeout,TimeUnit.MILLISECONDS);
    }
}
