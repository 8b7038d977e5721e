/*
 * Plays the video at the "urlPath" intent extra on a SurfaceView through BQLMediaPlayer. onCreate
 * wires the views, registers the surface callback and starts an 8-second timeout behind a progress
 * dialog. Once the surface exists, initPlayVideo builds the player and prepares it asynchronously.
 * The player's callbacks post numeric codes to mHandler, which updates the UI on the main thread:
 * 2 starts playback, 3 polls progress, 5 marks the first frame, 4 reports an error and 0/1 mean
 * completion. stopMediaPlayer is the shared teardown, and the lifecycle, back-key and message
 * paths all call it.
 */
package com.calvavik.commonality.adas.file;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavio.streamer.BQLBuffer;
import com.taldavio.streamer.BQLMediaPlayer;
import com.taldavio.streamer.BQLMediaRecorder;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PlayActivity extends BaseAdasActivity implements Camera.PreviewCallback {
    private SurfaceView mPlayVideo_surfaceView;
    private TextView mPlayVideo_name;
    private ImageView mPlayVideo_stop_start;
    private TextView mPlayVideo_play_time;
    private TextView mPlayVideo_total_time;
    private ProgressBar mPlayVideo_seekBar;
    private SimpleDateFormat mFormatter;
    private RelativeLayout mPlayVideo_relativeLayout_top;
    private RelativeLayout mPlayVideo_relativeLayout_bottom;
    private String mVideoName;
    private String mDirectory;
    private static final String CFG = "config.xml";
    private static final String TAG = "PlayActivity";
    public boolean mIsRecording = false;
    public BQLMediaRecorder mMediaRecorder = null;

    private Camera mCamera;
    private Surface mSurface = null;
    private SurfaceView mSv = null;
    private SurfaceHolder mSh = null;
    private String mStr;
    private BQLMediaPlayer mMediaPlayer = null;
    private boolean isPlaying = false;
    private int last_change = -1;
    private boolean isScreen = false;
    private HandlerThread mMediaThread = null;
    private HandlerThread mWorkerThread = null;
    private int mDuration = 0;
    private ProgressDialog mProgressDialog;
    private CountDownTimer mCountDownTimer;

    /**
     * Created on the main thread during construction, so every player callback that posts here
     * gets its UI work moved onto the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 0 has no break, so after dropping pending progress polls it runs the
                // completion handling of code 1 as well.
                case 0:
                    removeMessages(3);//移除获取进度信息的方法
                case 1:
                    Toast.makeText(PlayActivity.this, "播放完成.", Toast.LENGTH_SHORT).show();
                    // Completion tears the player down and leaves the screen, so no replay is
                    // possible from here.
                    isPlaying = false;
                    mPlayVideo_stop_start.setImageResource(R.mipmap.fm_icon_player);
                    stopMediaPlayer();
                    onBackPressed();
                    if (mMediaPlayer != null && mMediaRecorder != null) {
                        Log.i(TAG, "recordtime: " + mMediaRecorder.getRecordTime() + "ms");
                        mMediaRecorder.StopAndRelease();
                        mMediaRecorder = null;
                        Log.d(TAG, "destory live/vod recoder done");
                    }
                    break;
                case 2:
                    if (mMediaPlayer == null) {
                        break;
                    }
                    mPlayVideo_seekBar.setMax(mDuration);
                    // The formatter is built only once the duration is known; code 3 checks it for
                    // null because a poll can arrive before this. UTC keeps a millisecond count
                    // from being shifted by the local zone, so 65000 formats as "01:05".
                    mFormatter = new SimpleDateFormat("mm:ss");//设置时间格式(分：秒)
                    mFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    mPlayVideo_total_time.setText("" + mFormatter.format(mDuration));
                    isPlaying = true;
                    mMediaPlayer.play();//播放......
                    mPlayVideo_stop_start.setImageResource(R.mipmap.fm_icon_pause);//当播放的时候切换图片
                    // Starts the one-second polling loop that code 3 keeps rescheduling.
                    sendEmptyMessage(3);//获取当前进度
                    break;
                case 3:
                    if (isPlaying && mMediaPlayer != null) {
                        int currentProgress = mMediaPlayer.getCurrentPosition();
                        Log.e(TAG, "handleMessage: 当前进度: " + currentProgress + "   总时长 : " + mMediaPlayer.getDuration());
                        // The loop stops rescheduling once position reaches the duration or
                        // playback is paused. For example, with mDuration 65000 a position of
                        // 64000 shows "01:04" and schedules another poll, while 65000 ends the
                        // loop.
                        if (currentProgress < mDuration && mFormatter != null) {
                            mPlayVideo_seekBar.setProgress(currentProgress);
                            mPlayVideo_play_time.setText("" + mFormatter.format(currentProgress));
                            sendEmptyMessageDelayed(3, 1000);
                        }
                    }
                    break;
                case 4:
                    if (mMediaPlayer != null) {
                        stopMediaPlayer();
                    }
                    isPlaying = false;
                    dismissDialog();
                    mPlayVideo_stop_start.setImageResource(R.mipmap.fm_icon_player);
                    // The play/pause button is disabled after an error, so the user cannot toggle
                    // a player that has been released.
                    mPlayVideo_stop_start.setEnabled(false);
                    Toast.makeText(PlayActivity.this, R.string.file_error, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // The first frame has arrived, so the timeout is cancelled before its onFinish
                    // toast can fire. The bottom bar is shown without resetting isScreen.
                    mPlayVideo_relativeLayout_bottom.setVisibility(View.VISIBLE);
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    dismissDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These threads are quit in onDestroy. Each instance keeps its own references.
        mMediaThread = new HandlerThread("MediaThread");
        mMediaThread.start();
        mWorkerThread = new HandlerThread("MyWorkerThread");
        mWorkerThread.start();
        setContentView(R.layout.activity_play);
        mStr = getIntent().getStringExtra("urlPath");
        // Keeps the text after the last slash: "/a/b/clip.mp4" gives "clip.mp4". With no slash,
        // lastIndexOf returns -1 and the whole string is kept.
        mVideoName = mStr.substring(mStr.lastIndexOf("/") + 1);
        mDirectory = getIntent().getStringExtra("directory");
        initView();
        initVideo();//初始化视频播放相关信息
        initEvent();
        playTimeout();
    }

    private void initEvent() {
        //设置开始或暂停按钮的点击事件
        mPlayVideo_stop_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer != null) {
                    // Resuming re-sends code 3 because the poll loop stops scheduling itself while
                    // isPlaying is false.
                    if (isPlaying) {
                        mMediaPlayer.pause();
                        mPlayVideo_stop_start.setImageResource(R.mipmap.fm_icon_player);
                        isPlaying = false;
                    } else {
                        mMediaPlayer.play();
                        mPlayVideo_stop_start.setImageResource(R.mipmap.fm_icon_pause);
                        isPlaying = true;
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }
        });
        //设置整个区域的点击事件，点击显示或隐藏控制条
        mPlayVideo_surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer != null) {
                    // isScreen true means both control bars are hidden. Taps are ignored until a
                    // player exists.
                    if (isScreen) {
                        mPlayVideo_relativeLayout_top.setVisibility(View.VISIBLE);
                        mPlayVideo_relativeLayout_bottom.setVisibility(View.VISIBLE);
                        isScreen = false;
                    } else {
                        mPlayVideo_relativeLayout_top.setVisibility(View.GONE);
                        mPlayVideo_relativeLayout_bottom.setVisibility(View.GONE);
                        isScreen = true;
                    }
                }
            }
        });
    }

    private void initView() {
        mPlayVideo_surfaceView = (SurfaceView) findViewById(R.id.playVideo_surfaceView);
        mPlayVideo_name = (TextView) findViewById(R.id.playVideo_name);
        mPlayVideo_name.setText(mVideoName);
        mPlayVideo_stop_start = (ImageView) findViewById(R.id.playVideo_stop_start);
        mPlayVideo_play_time = (TextView) findViewById(R.id.playVideo_play_time);
        mPlayVideo_total_time = (TextView) findViewById(R.id.playVideo_total_time);
        mPlayVideo_seekBar = (ProgressBar) findViewById(R.id.playVideo_seekBar);
        mPlayVideo_relativeLayout_top = (RelativeLayout) findViewById(R.id.playVideo_relativeLayout1);
        mPlayVideo_relativeLayout_bottom = (RelativeLayout) findViewById(R.id.playVideo_relativeLayout2);
    }

    private void initVideo() {
        mSv = (SurfaceView) findViewById(R.id.playVideo_surfaceView);
        mSh = mSv.getHolder();
        mSh.setKeepScreenOn(true);
        mSh.addCallback(new MySurfaceCallback());
    }

    /**
     * Each resource is nulled after release, so repeated calls from onPause, onDestroy, the back
     * key and completion do nothing after the first. The camera is released only when mIsRecording
     * is set. The player's data listener is cleared before stop and release.
     */
    public void stopMediaPlayer() {
        if (mIsRecording) {
            mIsRecording = false;
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.StopAndRelease();
            mMediaRecorder = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.setFeedbackDataType(104, false);
            mMediaPlayer.setFeedbackDataType(103, false);
            mMediaPlayer.setDataAvailableListener(null);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Each preview frame is copied into a recorder buffer sized to the frame's byte length and
        // then written, but only while recording.
        if (mIsRecording) {
            BQLBuffer frame = mMediaRecorder.acquireBuffer(data.length);
            frame.mData.put(data);
            mMediaRecorder.write(1704042, Long.MIN_VALUE, frame);
        }
    }

    /**
     * The back control stops playback before leaving, the same as the hardware back key.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playVideo_back:
                stopMediaPlayer();
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private class MySurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // If the player was torn down and the surface is later created again, the null check
            // lets a new player be built on the new surface.
            mSurface = holder.getSurface();
            Log.i(TAG, "surfaceCreated: initPlayVideo");
            if (mMediaPlayer == null) {
                initPlayVideo();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "surfaceCreated destroyed");
        }
    }

    private void initPlayVideo() {
        // Without a surface the player cannot render, so nothing is created and only a toast is
        // shown.
        if (mSurface != null) {
            if (mMediaPlayer == null) {
                mMediaPlayer = new BQLMediaPlayer(getPackageName());//创建播放器
                mMediaPlayer.setDataSource(mStr);//设置路径
                Log.e(TAG, "initPlayVideo: " + mStr);
                mMediaPlayer.setSurface(mSurface);
                Log.e(TAG, "initPlayVideo: " + mMediaPlayer.getPlayBufferTime());
                mMediaPlayer.setParams("viamethod=0");
                mMediaPlayer.setPlayBufferTime(500);
                mMediaPlayer.setHardwareDecode(0);

                mMediaPlayer.setOnErrorListener(new BQLMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(BQLMediaPlayer mp, int what, int extra) {
                        Log.e(TAG, "onError: 视频出错");
                        mHandler.sendEmptyMessage(4);
                        // Returning false leaves further error handling to the player; the UI
                        // reaction comes only through code 4.
                        return false;
                    }
                });
                mMediaPlayer.setOnFirstFrameListener(new BQLMediaPlayer.OnFirstFrameListener() {
                    @Override
                    public void OnFirstFrame(BQLMediaPlayer mp) {
                        mHandler.sendEmptyMessage(5);
                    }
                });

                mMediaPlayer.setOnPreparedListener(new BQLMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final BQLMediaPlayer mp, final int error) {
                        // The duration is stored in the field that code 2 and the poll loop read.
                        // The bundle of stream details rides on the message, but code 2 does not
                        // read it. The post is delayed by one second before playback starts.
                        mDuration = mMediaPlayer.getDuration();
                        int videoHeight = mMediaPlayer.getVideoHeight();
                        int videoWidth = mMediaPlayer.getVideoWidth();
                        int audioChannel = mMediaPlayer.getAudioChannel();
                        int audioSampleRate = mMediaPlayer.getAudioSampleRate();
                        int audioDepth = mMediaPlayer.getAudioDepth();
                        Bundle data = new Bundle();
                        data.putInt("h", videoHeight);
                        data.putInt("w", videoWidth);
                        data.putInt("d", mDuration);
                        data.putInt("s", audioSampleRate);
                        data.putInt("c", audioChannel);
                        data.putInt("e", audioDepth);
                        Message msg = mHandler.obtainMessage(2);
                        msg.setData(data);
                        mHandler.sendMessageDelayed(msg, 1000);
                    }
                });
                mMediaPlayer.setOnCompletionListener(new BQLMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(BQLMediaPlayer mp) {
                        // Posts code 1 rather than 0, so any poll already queued may still run
                        // once before teardown.
                        mHandler.sendEmptyMessage(1);
                        Log.e("CmdChannel", "onCompletion: ");
                    }
                });
                // Preparation is asynchronous. Playback starts only when onPrepared posts code 2,
                // so the play button does nothing useful before then.
                mMediaPlayer.prepareAsync();
            }
        } else {
            Toast.makeText(this, "Please wait for surface created", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Safe to call repeatedly and before the dialog exists; the timeout, first frame, error and
     * onPause paths all use it.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        Window mWindow = mProgressDialog.getWindow();
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // The custom layout is set after show, so it replaces the default content that show
        // installs.
        mWindow.setContentView(R.layout.progress_dialog_item);
    }

    @Override
    @TargetApi(18)
    protected void onDestroy() {
        // The player is torn down before the handler threads quit. quitSafely requires API 18,
        // which the annotation targets.
        stopMediaPlayer();
        mMediaThread.quitSafely();
        mWorkerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopMediaPlayer();
        // Cancelling here keeps the timeout toast from appearing after the user has left the
        // screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        dismissDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the player is stopped before leaving; all other keys get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopMediaPlayer();
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void playTimeout() {
        showProgressDialog();
        // Runs 8000 ms with ignored one-second ticks. It is cancelled by the first frame (code 5)
        // or onPause. If it finishes, only the dialog and a toast react, and playback is not
        // stopped.
        mCountDownTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismissDialog();
                Toast.makeText(PlayActivity.this, R.string.play_timeout, Toast.LENGTH_SHORT).show();
            }
        }.start();
    }
}
