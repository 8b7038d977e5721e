// Stand-in for BQLMediaRecorder of the native "streamer" library (com.taldavio.streamer), which no
// registry serves: it takes the frames and keeps only their count and the recording time.
package com.taldavio.streamer;

import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;

public class BQLMediaRecorder {
    private static final String TAG = "BQLMediaRecorder";
    private long mFirstFrameAt = -1;
    private long mLastFrameAt = -1;
    private int mFrames;

    public BQLBuffer acquireBuffer(int size) {
        return new BQLBuffer(ByteBuffer.allocate(size), 0, 0);
    }

    public void write(int fourcc, long pts, BQLBuffer frame) {
        mLastFrameAt = SystemClock.uptimeMillis();
        if (mFirstFrameAt < 0) {
            mFirstFrameAt = mLastFrameAt;
        }
        mFrames++;
    }

    /**
     * Milliseconds from the first written frame to the last, 0 before any.
     */
    public long getRecordTime() {
        return mFirstFrameAt < 0 ? 0 : mLastFrameAt - mFirstFrameAt;
    }

    public void StopAndRelease() {
        Log.i(TAG, "stopped after " + mFrames + " frames, " + getRecordTime() + " ms");
    }
}
