/*
 * Shows a remote camera's live stream during the first calibration step, with a back button and a
 * confirm button that lead to the neighbouring steps. onResume registers this activity as the
 * camera channel listener, asks for the camera mode, starts a 5-second loading timeout and
 * attaches a surface callback. Once the surface exists, initPlayVideo builds a BQLMediaPlayer on
 * the live stream URL, and the player starts playing when it is prepared. Channel events and
 * player callbacks are turned into message codes 17, 18, 19 and 25 for mHandler. mHandler then
 * switches the stream, starts the player, hides the loading overlay or disconnects. onPause and
 * onDestroy release the camera, recorder and player through stopMediaPlayer.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavio.streamer.BQLBuffer;
import com.taldavio.streamer.BQLMediaPlayer;
import com.taldavio.streamer.BQLMediaRecorder;
import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives camera channel events through onChannelEvent and applies them to the preview by sending
 * message codes to mHandler.
 */
public class AdasDemarcate_1Activity extends BaseAdasActivity implements IChannelListener  {
    private static final String TAG = "AdasPreviewActivity";
    /**
     * Holds the loading timeout while one is pending. It is nulled when the first frame arrives
     * (code 19) and in onPause.
     */
    private CountDownTimer previewSwitch;
    private HandlerThread mMediaThread = null;
    private HandlerThread mWorkerThread = null;
    /**
     * When true, stopMediaPlayer stops the preview on mCamera, releases it and clears the flag.
     */
    public boolean mIsRecording = false;
    private Camera mCamera;
    public BQLMediaRecorder mMediaRecorder = null;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // The camera reported app_mode 1. The overlay and a new 5s timeout are shown, the
                // current player is dropped and the camera is asked to switch to stream 0. The
                // timer's onFinish rebuilds the player afterwards.
                case 17:
                    previewSwitch();
                    stopMediaPlayer();
                    mRemoteCam.streamSwitch(0);
                    break;
                case 18:
                    // The camera reported mode 0. A player is built only if the surface exists and
                    // no player is present.
                    initPlayVideo();
                    break;
                case 19://连接视频成功
                    mPreview_layout_center_loading.setVisibility(View.GONE);
                    if (previewSwitch != null) {
                        previewSwitch.cancel();
                        previewSwitch = null;
                    }
                    break;
                // A heartbeat failure closes both camera channels, marks the socket as
                // disconnected, stops the heartbeat and opens MainActivity. This activity is not
                // finished here.
                case 25:
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    startIntent(MainActivity.class);
                    break;
            }
        }
    };

    private Surface mSurface = null;

    /**
     * mSurface is non-null only between surfaceCreated and surfaceDestroyed, and initPlayVideo
     * needs it to be non-null.
     */
    private class MySurfaceCallback implements android.view.SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurface = holder.getSurface();
            // If the surface is recreated while a player still exists, the existing player is kept
            // and no new one is built.
            if (mMediaPlayer == null) {
                initPlayVideo();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
            mSurface = null;
        }
    }

    private SurfaceView mSv = null;
    private ImageView mBack;
    private TextView mConfirm;
    private SurfaceHolder mSh = null;

    private BQLMediaPlayer mMediaPlayer = null;
    private RemoteCam mRemoteCam;
    /**
     * Holds whichever key was read last, either "mode" or "app_mode". Only the values 0 and 1
     * trigger any action.
     */
    private int mApp_mode;
    private RelativeLayout mPreview_layout_center_loading;

    @Override
    public void onChannelEvent(int commandID, Object parameter, String... args) {
        switch (commandID) {
            case CMD_CHANNEL_EVENT_AMBA_VIDEO_SNR_VIN_SWITCH://查询录像模式返回
                JSONObject object = (JSONObject) parameter;
                try {
                    mApp_mode = object.getInt("mode");
                    // Any mode other than 0 is only stored.
                    if (mApp_mode == 0) {
                        mHandler.sendEmptyMessage(18);
                    }
                } catch (JSONException e) {
                    // If the JSON cannot be parsed, mApp_mode keeps its old value and no message
                    // is sent.
                    e.printStackTrace();
                }

                break;
            case CMD_CHANNEL_EVENT_AMAM_GET_APP_MODE://设置录像模式结果
                object = (JSONObject) parameter;
                try {
                    mApp_mode = object.getInt("app_mode");
                    // Any app_mode other than 1 is only stored.
                    if (1 == mApp_mode) {
                        mHandler.sendEmptyMessage(17);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR://通信异常
                mHandler.sendEmptyMessage(25);
                Log.e(TAG, "onChannelEvent: 通信异常");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //去掉信息栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mMediaThread = new HandlerThread("MediaThread");
        mMediaThread.start();
        mWorkerThread = new HandlerThread("MyWorkerThread");
        mWorkerThread.start();
        setContentView(R.layout.activity_adas_demarcate_1);
        initView();
        // The channel listener is set in onResume rather than here, so events are routed to this
        // activity again each time it comes back to the foreground.
        mRemoteCam = RemoteCam.getInstance();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mConfirm = (TextView) findViewById(R.id.right);
        mPreview_layout_center_loading = (RelativeLayout) findViewById(R.id.preview_layout_center_loading);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current step is closed before the previous one opens, so only one
                // calibration step stays on the stack from here.
                AdasDemarcate_1Activity.this.finish();
                startIntent(Demarcate_0Activity.class);
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button moves forward the same way, by closing this step and opening
                // step 2.
                AdasDemarcate_1Activity.this.finish();
                startIntent(AdasDemarcate_2Activity.class);
            }
        });
    }

    /**
     * 切换预览成功
     */
    private void previewSwitch() {
        //创建倒计时监听
        mPreview_layout_center_loading.setVisibility(View.VISIBLE);
        // Cancelling first keeps a single countdown running. For example, onResume followed by
        // code 17 restarts the full 5s window.
        if (previewSwitch != null) {
            previewSwitch.cancel();
        }
        // Runs for 5000 ms, and its 500 ms ticks are ignored. If no first frame has cancelled the
        // timer by then, onFinish tears down the player and builds it again.
        previewSwitch = new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                stopMediaPlayer();
                mPreview_layout_center_loading.setVisibility(View.GONE);
                initPlayVideo();
            }
        };
        //开启倒计时监听
        previewSwitch.start();

    }

    private void startIntent(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        mRemoteCam.setBleSysinfo(0);
        // The listener is registered before getCameraMode so that the mode reply reaches
        // onChannelEvent.
        mRemoteCam.setChannelListener(this);
        mRemoteCam.getCameraMode();
        // The timeout starts before the surface is attached, so it also covers the first
        // connection.
        previewSwitch();
        initVideo(); //初始化视频
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Each part is guarded by its flag or by a null check, so a second call after teardown does
     * nothing.
     */
    public void stopMediaPlayer() {
        if (mIsRecording) {
            mIsRecording = false;
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        if (mMediaRecorder != null) { //关闭流解码器
            mMediaRecorder.StopAndRelease();
            mMediaRecorder = null;
        }

        if (mMediaPlayer != null) { //关闭视频解码器
            // Both feedback data types and the data listener are switched off before the player is
            // stopped and released.
            mMediaPlayer.setFeedbackDataType(104, false);
            mMediaPlayer.setFeedbackDataType(103, false);
            mMediaPlayer.setDataAvailableListener(null);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        // The timer is cancelled before teardown so that its onFinish cannot build a player again
        // while the activity is paused.
        if (previewSwitch != null) {
            previewSwitch.cancel();
            previewSwitch = null;
        }
        stopMediaPlayer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Run again here because onDestroy can follow without a further pause. The guards make the
        // repeat a no-op.
        stopMediaPlayer();
        // The two threads are created in every onCreate and quit here.
        mMediaThread.quitSafely();
        mWorkerThread.quitSafely();
        super.onDestroy();
    }


    private void initVideo() {
        mSv = (SurfaceView) findViewById(R.id.surfaceView);
        mSh = mSv.getHolder();
        mSh.setKeepScreenOn(true);
        mSh.addCallback(new MySurfaceCallback());
    }

    private void initPlayVideo() {
        // Without a surface, only a toast is shown. Playback starts later from surfaceCreated,
        // which calls this method when no player exists.
        if (mSurface != null ) {
            if (mMediaPlayer == null) {
                mMediaPlayer = new BQLMediaPlayer(getPackageName());
                mMediaPlayer.setDataSource(Constant.STREAM_URL_FILE_LIVE);
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.setParams("disablertcp=0");  //RSTP/UDP
                mMediaPlayer.setParams("videomfps=30");  //play frame rate 30
                // A play buffer time of 0 makes the player buffer nothing before playback.
                mMediaPlayer.setPlayBufferTime(0);
                mMediaPlayer.setOnFirstFrameListener(new BQLMediaPlayer.OnFirstFrameListener() {
                    @Override
                    public void OnFirstFrame(BQLMediaPlayer arg0) {
                        Log.e(TAG, "OnFirstFrame: " );
                        // Code 19 hides the loading overlay and cancels the timeout, which ends
                        // the automatic retry.
                        mHandler.sendEmptyMessage(19);
                    }
                });
                mMediaPlayer.setOnSnapShotListener(new BQLMediaPlayer.OnSnapShotListener() {
                    @Override
                    public boolean onCompletion(BQLMediaPlayer mediaPlayer, BQLBuffer videoImage) {
                        // Message code 1000 has no case in mHandler's switch. The snapshot buffer
                        // is released here.
                        mHandler.sendEmptyMessageDelayed(1000, 1000);
                        if (videoImage != null) {
                            videoImage.releaseBuffer();
                        }
                        return false;
                    }
                });
                mMediaPlayer.setHardwareDecode(0);
                mMediaPlayer.setOnPreparedListener(new BQLMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(BQLMediaPlayer mp, int arg1) {
                        // The null check matters because stopMediaPlayer may have cleared the
                        // player before preparation finished.
                        if (mMediaPlayer != null) {
                            mMediaPlayer.play();
                        }
                    }
                });


                mMediaPlayer.setOnErrorListener(new BQLMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(BQLMediaPlayer mediaPlayer, int what, int arg2) {
                        Log.e(TAG, "onError: 5s断流 。。。。"+what+"......"+arg2);
                        // Errors are only logged. Once the first frame has cancelled the timeout,
                        // nothing here rebuilds the player.
                        return false;
                    }
                });
                mMediaPlayer.setOnCompletionListener(new BQLMediaPlayer.OnCompletionListener() {
                     @Override
                      public void onCompletion(BQLMediaPlayer arg0) {
                     }
                        });
                // Preparation runs asynchronously, and play() is called from onPrepared.
                mMediaPlayer.prepareAsync();
            }
        } else {
            Toast.makeText(this, "Please wait for surface created", Toast.LENGTH_LONG).show();
        }
    }
}
