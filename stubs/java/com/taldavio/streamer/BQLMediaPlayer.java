// Stand-in for BQLMediaPlayer of the native "streamer" library (com.taldavio.streamer), an RTSP
// video player no registry serves. It draws nothing: it reports prepared, the first frame and
// (for a recorded clip) completion in real time, and a snapshot is a plain grey JPEG.
package com.taldavio.streamer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Callbacks run on the looper of the thread that built the player (the main looper if it has
 * none). A source ending in "/live" is a live stream without duration; any other is a recorded
 * clip of CLIP_DURATION ms.
 */
public class BQLMediaPlayer {
    private static final String TAG = "BQLMediaPlayer";
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;
    private static final int CLIP_DURATION = 60000;

    public interface OnPreparedListener {
        void onPrepared(BQLMediaPlayer mp, int what);
    }

    public interface OnFirstFrameListener {
        void OnFirstFrame(BQLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(BQLMediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(BQLMediaPlayer mp);
    }

    public interface OnSnapShotListener {
        boolean onCompletion(BQLMediaPlayer mp, BQLBuffer data);
    }

    private final Handler mHandler;
    private String mUrl;
    private int mPlayBufferTime;
    private boolean mPrepared;
    private boolean mFirstFrame;
    private long mStartedAt = -1;
    private int mPosition;
    private OnPreparedListener mOnPreparedListener;
    private OnFirstFrameListener mOnFirstFrameListener;
    private OnErrorListener mOnErrorListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSnapShotListener mOnSnapShotListener;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPosition = getDuration();
            mStartedAt = -1;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(BQLMediaPlayer.this);
            }
        }
    };

    public BQLMediaPlayer(String packageName) {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setDataSource(String url) {
        mUrl = url;
    }

    public void setSurface(Surface surface) {
    }

    public void setParams(String params) {
        Log.d(TAG, "setParams " + params);
    }

    public void setPlayBufferTime(int ms) {
        mPlayBufferTime = ms;
    }

    public int getPlayBufferTime() {
        return mPlayBufferTime;
    }

    public void setHardwareDecode(int hardware) {
    }

    public void setFeedbackDataType(int type, boolean enable) {
    }

    /**
     * No raw frames are fed back, so the listener is never called.
     */
    public void setDataAvailableListener(Object listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnFirstFrameListener(OnFirstFrameListener listener) {
        mOnFirstFrameListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSnapShotListener(OnSnapShotListener listener) {
        mOnSnapShotListener = listener;
    }

    public void prepareAsync() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUrl == null) {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(BQLMediaPlayer.this, -1, 0);
                    }
                    return;
                }
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(BQLMediaPlayer.this, 0);
                }
            }
        });
    }

    public void play() {
        if (!mPrepared || mStartedAt >= 0) {
            return;
        }
        mStartedAt = SystemClock.uptimeMillis();
        if (!mFirstFrame) {
            mFirstFrame = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnFirstFrameListener != null) {
                        mOnFirstFrameListener.OnFirstFrame(BQLMediaPlayer.this);
                    }
                }
            });
        }
        if (getDuration() > 0) {
            mHandler.postDelayed(mCompletion, getDuration() - mPosition);
        }
    }

    public void pause() {
        if (mStartedAt >= 0) {
            mPosition = getCurrentPosition();
            mStartedAt = -1;
            mHandler.removeCallbacks(mCompletion);
        }
    }

    public void stop() {
        pause();
        mPosition = 0;
        mPrepared = false;
    }

    public void release() {
        stop();
        mHandler.removeCallbacksAndMessages(null);
        mOnPreparedListener = null;
        mOnFirstFrameListener = null;
        mOnErrorListener = null;
        mOnCompletionListener = null;
        mOnSnapShotListener = null;
    }

    public int getCurrentPosition() {
        long position = mPosition + (mStartedAt >= 0 ? SystemClock.uptimeMillis() - mStartedAt : 0);
        return getDuration() > 0 ? (int) Math.min(position, getDuration()) : (int) position;
    }

    public int getDuration() {
        return mUrl == null || mUrl.endsWith("/live") ? 0 : CLIP_DURATION;
    }

    public int getVideoWidth() {
        return VIDEO_WIDTH;
    }

    public int getVideoHeight() {
        return VIDEO_HEIGHT;
    }

    public int getAudioChannel() {
        return 1;
    }

    public int getAudioSampleRate() {
        return 8000;
    }

    public int getAudioDepth() {
        return 16;
    }

    /**
     * Writes the current frame (plain grey, width x height or the video size for 0) as a JPEG
     * to path, then reports it to the snapshot listener. False before the first frame or when the
     * file can't be written.
     */
    public boolean snapshot(int width, int height, String path) {
        if (!mFirstFrame) {
            return false;
        }
        Bitmap frame = Bitmap.createBitmap(width > 0 ? width : VIDEO_WIDTH, height > 0 ? height : VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "snapshot " + path, e);
            return false;
        }
        final BQLBuffer data = BQLBuffer.fromBitmap(frame);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSnapShotListener != null) {
                    mOnSnapShotListener.onCompletion(BQLMediaPlayer.this, data);
                }
            }
        });
        return true;
    }
}
