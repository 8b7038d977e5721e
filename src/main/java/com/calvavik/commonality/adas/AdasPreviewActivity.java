/*
 * Shows the live video stream of a remote camera device in a SurfaceView and drives the device
 * through the shared RemoteCam instance: record and ADAS modes, microphone, lane and collision
 * warnings, file lock, snapshots and the switch to settings. onResume registers this activity as
 * the channel listener and asks for the mode and settings. Replies arrive in onChannelEvent, which
 * only stores values and posts message codes to mHandler; the handler's cases then update the
 * toolbar and start or stop the player on the main thread. initPlayVideo builds the BQLMediaPlayer
 * once a surface exists, and stopMediaPlayer tears it down, so streaming follows the surface and
 * the activity's pause, resume and destroy calls. A 5 s loading watchdog, a 10 s stop-record
 * timeout and a 500 ms Timer feeding setTime work alongside these messages.
 */
package com.calvavik.commonality.adas;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavio.streamer.BQLBuffer;
import com.taldavio.streamer.BQLMediaPlayer;
import com.taldavio.streamer.BQLMediaRecorder;
import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.adasSetting.AdasDemarcate_2Activity;
import com.calvavik.commonality.adas.app.Media;
import com.calvavik.commonality.adas.file.FileManageActivity;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.utils.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AdasPreviewActivity extends BaseAdasActivity implements IChannelListener, Camera.PreviewCallback {
    private HandlerThread mMediaThread = null;
    private HandlerThread mWorkerThread = null;
    private static final String CFG = "config.xml";
    private Media mMedia;
    /**
     * Gates onPreviewFrame: frames go to mMediaRecorder only while this is true, and
     * stopMediaPlayer clears it before releasing the local camera.
     */
    public boolean mIsRecording = false;
    private Camera mCamera;
    private String mFile_uri;
    public BQLMediaRecorder mMediaRecorder = null;
    /**
     * Elapsed record seconds. It is set from the device's CMD_CHANNEL_EVENT_RECORD_TIME reply,
     * raised by setTime once per wall-clock second, and reset to 0 on restart or a TF card
     * notification.
     */
    private int recTime;
    /**
     * Last wall-clock second seen by setTime; a different value on a later tick means a new second
     * has begun.
     */
    private int second;
    private Button mVer;
    private Toast mToast, mToastScreenshot;
    /**
     * Raw device settings kept as strings; "0" means off and any other value is treated as on.
     */
    private String mMic, mAdas_lane, mAdas_collision;
    private JSONObject mGet_app_mode;

    @Override
    public void onChannelEvent(int cmd, Object parm, String... par) {
        // Called by RemoteCam with device replies and notifications. Each branch only stores state
        // and posts a message code, so the view work runs in mHandler on the main thread.
        switch (cmd) {
            case CMD_CHANNEL_EVENT_AMBA_VIDEO_SNR_VIN_SWITCH:
                JSONObject object = (JSONObject) parm;
                try {
                    // Mode 0 is the ADAS view and 1 the driving-record view; any other value is
                    // stored but posts nothing. Both handler cases also call initPlayVideo, which
                    // builds a new player after a stream switch has stopped the old one.
                    mApp_mode = object.getInt("mode");
                    if (mApp_mode == 0) {
                        mHandler.sendEmptyMessage(DEFAULT_APP_MODE_ADAS);
                    }
                    if (1 == mApp_mode) {
                        mHandler.sendEmptyMessage(DEFAULT_APP_MODE_RECORD);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_GET_CAMERA_SETTING://预览反馈信息
                // All four keys are read before any message is posted. A missing or mistyped key
                // throws JSONException, which is swallowed here, so no toggle update is posted and
                // the fields after it keep their previous values.
                try {
                    JSONObject getSetting = (JSONObject) parm;
                    mMic = getSetting.getString("mic");
                    mAdas_lane = getSetting.getString("adas_lane");
                    mAdas_collision = getSetting.getString("adas_collision");
                    record_status = getSetting.getInt("record_status");
                    // Each toggle posts its UI update 1 s later. For example, mic "0" yields
                    // PREVIEW_MIC_CLOSE, which re-enables the voice button that a click disabled
                    // and sets isPreview_voice to false.
                    if (mMic.equals("0")) {
                        mHandler.sendEmptyMessageDelayed(PREVIEW_MIC_CLOSE, 1000);
                    } else {
                        mHandler.sendEmptyMessageDelayed(PREVIEW_MIC_OPEN, 1000);
                    }
                    if (mAdas_lane.equals("0")) {
                        mHandler.sendEmptyMessageDelayed(PREVIEW_ADAS_LANE_CLOSE, 1000);
                    } else {
                        mHandler.sendEmptyMessageDelayed(PREVIEW_ADAS_LANE_OPEN, 1000);
                    }
                    if (mAdas_collision.equals("0")) {
                        mHandler.sendEmptyMessageDelayed(PREVIEW_ADAS_COLLISION_CLOSE, 1000);
                    } else {
                        mHandler.sendEmptyMessageDelayed(PREVIEW_ADAS_COLLISION_OPEN, 1000);
                    }
                    //mApp_mode == 1(是在行车记录页面)    recode_status == 1（正在录像状态）,显示正在录像的标识。
                    if (record_status == 1 && mApp_mode == 1) {
                        // DEFAULT_PREVIEW_RECORD_START has the same value, 20, as
                        // PREVIEW_RECORD_TIME_START, so this makes the recording time container
                        // visible.
                        mHandler.sendEmptyMessage(DEFAULT_PREVIEW_RECORD_START);
                    }
                    // Status 5 posts code 21, shared with PREVIEW_RECORD_TIME_STOP, which hides
                    // the time container.
                    if (record_status == 5) {
                        mHandler.sendEmptyMessage(DEFAULT_PREVIEW_RECORD_STOP);
                    }
                } catch (JSONException e) {
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                // A heartbeat failure is handled in mHandler, which tears the connection down and
                // returns to MainActivity.
                mHandler.sendEmptyMessage(PREVIEW_RECORD_COMMUNICATION_FAILURE);
                Log.e(TAG, "onChannelEvent: 通信异常");
                break;
            case CMD_CHANNEL_EVENT_AMAM_GET_APP_MODE:
                JSONObject object1 = (JSONObject) parm;
                try {
                    mApp_mode = object1.getInt("app_mode");
                    if (mApp_mode == 0) {
                        mHandler.sendEmptyMessage(DEFAULT_APP_MODE_ADAS);
                    }
                    if (1 == mApp_mode) {
                        mHandler.sendEmptyMessage(DEFAULT_APP_MODE_RECORD);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CHANNEL_EVENT_ABAM_TF_CARD_NOTIFICATION:
                // A card notification restarts the local counter, asks for fresh settings and
                // hides the time display until the device reports recording again.
                recTime = 0;
                mRemoteCam.getCamera();
                mHandler.sendEmptyMessage(PREVIEW_RECORD_TIME_STOP);
                break;
            case CMD_CHANNEL_EVENT_AMBA_LOCKFILE_VOLUME_FULL:
                mHandler.sendEmptyMessage(LOCK_FILE_FULL);
                break;
            case CMD_CHANNEL_EVENT_AMBA_FILE_LOCK_IN_RECORD:
                // The success message is delayed by 1 s, so a LOCKFILE_VOLUME_FULL event arriving
                // in that window can set isLockFull first and suppress the success toast.
                mHandler.sendEmptyMessageDelayed(USE_LOCK_FILE_SUCCESS, 1000);
                break;
            case CMD_CHANNEL_EVENT_AMBA_NET_PLAYBACK_MODE:
                if (record_status == 0) {
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_NET_SETTING_MODE:
                if (record_status == 0) {
                }
                break;
            case CMD_CHANNEL_EVENT_RECORD_TIME:
                String time = (String) parm;
                // The device sends the elapsed time as a decimal string; for example, "42" sets
                // recTime to 42. A non-numeric string throws NumberFormatException, which is not
                // caught here.
                recTime = Integer.parseInt(time);
                mHandler.sendEmptyMessage(PREVIEW_RECORD_TIME_START);
                break;
            case CMD_CHANNEL_EVENT_ABAM_RECORDING_NOTIFICATION:
                Log.e(TAG, "onChannelEvent: CMD_CHANNEL_EVENT_ABAM_RECORDING_NOTIFICATION");
                JSONObject notification = (JSONObject) parm;
                try {
                    int mstatus = notification.getInt("status");
                    // Only the settings click sets isFile to 2. When the device then reports
                    // status 0, isFile returns to 0 before the handler opens the settings screen,
                    // so a later notification does not open it again.
                    if (mstatus == 0 && 1 != isFile) {
                        if (2 == isFile) {
                            isFile = 0;
                            mHandler.sendEmptyMessage(INTENT_SETTING);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case CMD_CHANNEL_EVENT_START_SESSION:
                Constant.connects = true;
                break;
        }
    }

    /**
     * Keeps the start/stop record loop in mHandler going; onPause sets it false so a pending step
     * stops rescheduling itself.
     */
    private boolean isRecording = true;
    /**
     * Loading-overlay watchdog armed by previewSwitch; the first decoded frame or onPause cancels
     * it.
     */
    private CountDownTimer previewSwitch;
    private CountDownTimer previewSwitch_1;
    private Surface mSurface = null;
    private SurfaceView mSv = null;
    private SurfaceHolder mSh = null;
    private BQLMediaPlayer mMediaPlayer = null;
    /**
     * 0 normally; 2 while the switch to the settings screen waits for the device to report that
     * recording stopped.
     */
    private int isFile = 0;

    private static final String TAG = "AdasPreviewActivity";
    private ImageView mAdas, mRecord, mPrview_file, mPreview_screen, mPreview_backset, mPreview_voice, mPreview_setting,
            mPreview_crashproof, mPreview_lane_departure, mPreview_hdv, mPreview_adas_denercate;
    private RadioGroup mPreview_radioGroup;
    private TextView mPreview_time;
    private RadioButton mPreview_driving_record, mPreview_adas;
    private RemoteCam mRemoteCam;
    private Timer showTimer;
    /**
     * Created with the activity on the main thread, so every case runs there. Device callbacks,
     * the Timer task and player listeners only post codes to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_TIME:
                    setTime();
                    break;
                case DEFAULT_APP_MODE_ADAS:
                    // Sets the mode buttons, then starts a player if none exists; without a
                    // surface initPlayVideo only shows a toast.
                    defaultAdas();
                    initPlayVideo();
                    break;
                case DEFAULT_APP_MODE_RECORD:
                    defaultRecord();
                    initPlayVideo();
                    break;
                case INTENT_SETTING:
                    // The 10 s stop-record timeout is cancelled first, so its onFinish cannot
                    // restart the player and show a failure toast after the settings screen has
                    // opened.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    dismissDialog();
                    startIntent(AdasPreviewActivity.this, AdasSettingActivity.class);
                    break;
                case BACKSET_UI_LOCK:
                    mPreview_backset.setEnabled(false);
                    mPreview_backset.setImageResource(R.mipmap.lock);
                    break;
                case SWITCH_RECORD:
                    // The overlay and its 5 s watchdog are armed before the player stops. The
                    // player comes back when the device's mode reply reaches DEFAULT_APP_MODE_*,
                    // or else when the watchdog's onFinish rebuilds it.
                    previewSwitch();
                    stopMediaPlayer();
                    mRemoteCam.streamSwitch(0);
                    mRemoteCam.getCamera();
                    break;
                case SWITCH_RECORD_TO_ADAS:
                    previewSwitch();
                    stopMediaPlayer();
                    mRemoteCam.streamSwitch(1);
                    mRemoteCam.getCamera();
                    break;
                case SWITCH_COMPLETE:
                    Toast.makeText(AdasPreviewActivity.this, "切换成功", Toast.LENGTH_SHORT).show();
                    break;
                case DEFAULT_SWITCH_RECORD_TO_ADAS:
                    // isAdasSwitch false selects the ADAS radio button and tool group; true
                    // selects the driving-record ones.
                    if (!isAdasSwitch) {
                        mPreview_adas.setChecked(true);
                        isAdasShow(View.VISIBLE);
                        isDrivingRecordShow(View.GONE);
                    } else {
                        mPreview_driving_record.setChecked(true);
                        isAdasShow(View.GONE);
                        isDrivingRecordShow(View.VISIBLE);
                    }
                    break;
                case PREVIEW_MIC_OPEN:
                    mPreview_voice.setEnabled(true);
                    mPreview_voice.setImageResource(R.mipmap.nav_ic_rec_open);
                    isPreview_voice = true;
                    break;
                case PREVIEW_MIC_CLOSE:
                    mPreview_voice.setEnabled(true);
                    mPreview_voice.setImageResource(R.mipmap.nav_ic_rec_close);
                    isPreview_voice = false;
                    break;
                case PREVIEW_ADAS_COLLISION_OPEN:
                    mPreview_crashproof.setEnabled(true);
                    mPreview_crashproof.setImageResource(R.mipmap.nav_ic_fcw);
                    preview_crashproof = true;
                    break;
                case PREVIEW_ADAS_COLLISION_CLOSE:
                    mPreview_crashproof.setEnabled(true);
                    mPreview_crashproof.setImageResource(R.mipmap.nav_ic_fcw_focus);
                    preview_crashproof = false;
                    break;
                case PREVIEW_ADAS_LANE_OPEN:
                    mPreview_lane_departure.setEnabled(true);
                    mPreview_lane_departure.setImageResource(R.mipmap.nav_ic_ldw);
                    preview_lane_departure = true;
                    break;
                case PREVIEW_ADAS_LANE_CLOSE:
                    mPreview_lane_departure.setEnabled(true);
                    mPreview_lane_departure.setImageResource(R.mipmap.nav_ic_ldw_focus);
                    preview_lane_departure = false;
                    break;
                case DISABLE_VOICE_UI:
                    mPreview_voice.setEnabled(false);
                    break;
                case PREVIEW_ADAS_COLLISION_UI_CLOSE:
                    mPreview_crashproof.setEnabled(false);
                    break;
                case PREVIEW_ADAS_LANE_UI_CLOSE:
                    mPreview_lane_departure.setEnabled(false);
                    break;
                case LOCK_FILE_FULL:
                    isLockFull = true;
                    Toast.makeText(AdasPreviewActivity.this, R.string.file_lock_full, Toast.LENGTH_SHORT).show();
                    break;
                case USE_LOCK_FILE_SUCCESS:
                    Log.e(TAG, "handleMessage:  isLockFull : " + isLockFull);
                    // isLockFull is reset after each success message, so one full-volume warning
                    // suppresses only one success toast.
                    if (!isLockFull) {
                        mToast = Toast.makeText(AdasPreviewActivity.this, R.string.backset_success, Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                    isLockFull = false;
                    // The lock button comes back 1 s after the success message, and any success
                    // toast still on screen is cancelled then.
                    sendEmptyMessageDelayed(BACKSET_UI_UNLOCK, 1000);
                    break;
                case BACKSET_UI_UNLOCK:
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    mPreview_backset.setEnabled(true);
                    mPreview_backset.setImageResource(R.mipmap.unlock);
                    break;
                case PREVIEW_RECORD_TIME_START:
                    mTime_container.setVisibility(View.VISIBLE);
                    break;
                case PREVIEW_RECORD_TIME_STOP:
                    mTime_container.setVisibility(View.INVISIBLE);
                    break;

                case PREVIEW_RECORD_COMMUNICATION_FAILURE:
                    Log.e(TAG, "handleMessage: PREVIEW_RECORD_COMMUNICATION_FAILURE");
                    // The stop-record timeout and dialog are cleared, both device channels are
                    // closed and the heartbeat stopped before leaving. Constant.socketConnect is
                    // cleared so shared state shows the link as down.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    dismissDialog();
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    startIntent(AdasPreviewActivity.this, MainActivity.class);
                    break;

                case UPDATA_TIME_FOR_RECORD:
                    // These two codes post each other 1 s apart, alternating startRecord and
                    // stopRecord on the device until isRecording turns false; onPause also removes
                    // both pending messages.
                    if (isRecording) {
                        mRemoteCam.startRecord();
                        sendEmptyMessageDelayed(UPDATA_TIME_FOR_STOP_RECORD, 1000);
                    }
                    break;
                case UPDATA_TIME_FOR_STOP_RECORD:
                    if (isRecording) {
                        mRemoteCam.stopRecord();
                        sendEmptyMessageDelayed(UPDATA_TIME_FOR_RECORD, 1000);
                    }
                    break;
                case 14:
                    if (mApp_mode == 0) {
                    }
                    break;
                case PREVIEW_START_RELOAD_VIDEO:
                    Log.e(TAG, "handleMessage: 3333333333333");
                    // First frame received: the overlay is hidden and the watchdog cancelled, so
                    // the watchdog does not tear down a working player.
                    mPreview_layout_center_loading.setVisibility(View.GONE);
                    if (previewSwitch != null) {
                        previewSwitch.cancel();
                        previewSwitch = null;
                    }
                    break;
                case PREVIEW_RECORD_PIC:
                    // Posted 1 s after the snapshot callback. It plays the shutter sound and
                    // re-enables the screenshot button that previewScreenCapture_2 disabled.
                    mMedia.playShutter();
                    mToastScreenshot = Toast.makeText(AdasPreviewActivity.this, R.string.screenshot_finish, Toast.LENGTH_SHORT);
                    mToastScreenshot.show();
                    mPreview_screen.setEnabled(true);
                    break;
            }
        }
    };
    /**
     * Set by a full lock-file volume event and cleared after the next lock success message.
     */
    private boolean isLockFull;
    private boolean isRecordingOrAdas = false;
    private CountDownTimer mCountDownTimer;
    private CountDownTimer mDownTimerFullScreen;
    private RelativeLayout mPreview_topMenu;
    private boolean isFullScreen = false;
    private Dialog isShareDialog;
    private LinearLayout mTime_container;
    /**
     * Last record_status from the device. 1 means recording and makes the settings click show the
     * stop-record timeout; 5 hides the time display.
     */
    private int record_status;
    /**
     * False from onPrepared until the first decoded frame; screenshots are taken only while it is
     * true.
     */
    private boolean isFirstFrame = false;
    private String timeZone;
    private String camera_clock = "camera_clock";
    private RelativeLayout mPreview_layout_center_loading;
    private ProgressDialog mProgressDialog;
    private int mApp_mode;
    /**
     * Mirror the device's lane and collision toggles; only the handler sets them, from device
     * replies.
     */
    private boolean preview_lane_departure = true;
    private boolean preview_crashproof = true;
    private boolean isPreview_voice = false;

    /**
     * ADAS is the current mode, so its button is disabled and the record button enabled. The ADAS
     * tools are shown and the driving-record tools and time display hidden.
     */
    private void defaultAdas() {
        mRecord.setEnabled(true);
        mAdas.setEnabled(false);
        mAdas.setImageResource(R.mipmap.nav_btn_adas_focus);
        mRecord.setImageResource(R.mipmap.nav_btn_dvr);
        isAdasShow(View.VISIBLE);
        isDrivingRecordShow(View.GONE);
        mTime_container.setVisibility(View.GONE);
    }

    /**
     * The reverse of defaultAdas, but the time display is left as it is, because recording state
     * decides it.
     */
    private void defaultRecord() {
        mRecord.setEnabled(false);
        mAdas.setEnabled(true);
        mRecord.setImageResource(R.mipmap.nav_btn_dvr_focus);
        mAdas.setImageResource(R.mipmap.nav_btn_adas);
        isAdasShow(View.GONE);
        isDrivingRecordShow(View.VISIBLE);
    }

    private boolean isAdasSwitch = false;
    /**
     * Message codes for mHandler.
     */
    private static final int SET_TIME = 1;
    private static final int DEFAULT_APP_MODE_ADAS = 18;
    private static final int DEFAULT_APP_MODE_RECORD = 17;
    /**
     * These two share the values 20 and 21 with PREVIEW_RECORD_TIME_START and
     * PREVIEW_RECORD_TIME_STOP, so the handler has one case for each value and sending either
     * shows or hides the time container.
     */
    private static final int DEFAULT_PREVIEW_RECORD_START = 20;
    private static final int DEFAULT_PREVIEW_RECORD_STOP = 21;
    private static final int INTENT_SETTING = 24;
    private static final int SWITCH_RECORD = 15;
    private static final int SWITCH_RECORD_TO_ADAS = 16;
    private static final int SWITCH_COMPLETE = 2;
    private static final int DEFAULT_SWITCH_RECORD_TO_ADAS = 3;
    private static final int PREVIEW_MIC_OPEN = 4;
    private static final int PREVIEW_MIC_CLOSE = 5;
    private static final int PREVIEW_ADAS_COLLISION_OPEN = 6;
    private static final int PREVIEW_ADAS_COLLISION_CLOSE = 7;
    private static final int PREVIEW_ADAS_LANE_OPEN = 8;
    private static final int PREVIEW_ADAS_LANE_CLOSE = 9;
    private static final int LOCK_FILE_FULL = 22;
    private static final int USE_LOCK_FILE_SUCCESS = 11;
    private static final int PREVIEW_RECORD_TIME_START = 20;
    private static final int PREVIEW_RECORD_TIME_STOP = 21;
    private static final int DISABLE_VOICE_UI = 105;
    private static final int PREVIEW_ADAS_COLLISION_UI_CLOSE = 107;
    private static final int PREVIEW_ADAS_LANE_UI_CLOSE = 109;
    private static final int PREVIEW_RECORD_COMMUNICATION_FAILURE = 25;
    private static final int UPDATA_TIME_FOR_RECORD = 10001;
    private static final int UPDATA_TIME_FOR_STOP_RECORD = 10002;
    private static final int BACKSET_UI_LOCK = 10;
    private static final int BACKSET_UI_UNLOCK = 111;
    private static final int PREVIEW_START_RELOAD_VIDEO = 19;
    private static final int PREVIEW_RECORD_PIC = 1000;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mIsRecording) {
            BQLBuffer frame = mMediaRecorder.acquireBuffer(data.length);
            frame.mData.put(data);
            mMediaRecorder.write(1704042, Long.MIN_VALUE, frame);
        }
    }

    /**
     * Releases the local camera, recorder and stream player in that order. Each field is nulled
     * after release, so a second call does nothing, and a later initPlayVideo builds a new player
     * because mMediaPlayer is null.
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
            Log.d(TAG, "destory live/vod recoder done");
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


    /**
     * Full-screen and keep-screen-on flags are set before setContentView. The two handler threads
     * are started, the views bound, the shared RemoteCam fetched and the local folders created;
     * streaming itself starts in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mMediaThread = new HandlerThread("MediaThread");
        mMediaThread.start();
        mWorkerThread = new HandlerThread("MyWorkerThread");
        mWorkerThread.start();
        setContentView(R.layout.activity_adas_preview);
        initView();
        mMedia = new Media(this);
        mRemoteCam = RemoteCam.getInstance();
        createFirmware();
    }


    private void initView() {
        //Adas校准
        Button file = (Button) findViewById(R.id.file);
        // This button opens the ADAS calibration screen, as preview_adas_denercate does in
        // onClick.
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(AdasPreviewActivity.this, AdasDemarcate_2Activity.class);
            }
        });

        mRecord = (ImageView) findViewById(R.id.record);
        mAdas = (ImageView) findViewById(R.id.adas);
        mPrview_file = (ImageView) findViewById(R.id.preview_file);
        mPreview_setting = (ImageView) findViewById(R.id.preview_setting);
        mPreview_voice = (ImageView) findViewById(R.id.preview_voice);
        mPreview_topMenu = (RelativeLayout) findViewById(R.id.preview_topMenu);

        mPreview_driving_record = (RadioButton) findViewById(R.id.preview_driving_record);
        mPreview_adas = (RadioButton) findViewById(R.id.preview_adas);
        mPreview_crashproof = (ImageView) findViewById(R.id.preview_crashproof);
        mPreview_lane_departure = (ImageView) findViewById(R.id.preview_lane_departure);
        mPreview_hdv = (ImageView) findViewById(R.id.preview_hdv);
        mPreview_backset = (ImageView) findViewById(R.id.preview_backset);
        mPreview_screen = (ImageView) findViewById(R.id.preview_screen);
        mPreview_time = (TextView) findViewById(R.id.preview_time);
        mPreview_radioGroup = (RadioGroup) findViewById(R.id.preview_radioGroup);
        mPreview_layout_center_loading = (RelativeLayout) findViewById(R.id.preview_layout_center_loading);
        //回显ADAS 和碰撞的标识图
        mPreview_lane_departure.setImageResource(R.mipmap.nav_ic_ldw);
        mPreview_crashproof.setImageResource(R.mipmap.nav_ic_fcw);
        mPreview_adas_denercate = (ImageView) findViewById(R.id.preview_adas_denercate);
        mPreview_adas_denercate.setImageResource(R.mipmap.nav_ic_adas);
        //时间文字
        mTime_container = (LinearLayout) findViewById(R.id.time_container);
        // initTime runs before the timer starts, so the first setTime tick compares against the
        // current second instead of 0.
        showTimer = new Timer();
        initTime();
        mPreview_time.setText("REC");
        startShowTimer();
        initEvent();
    }


    private void initEvent() {

    }

    /**
     * After 3 s, starts the player if none exists; tapping the video into full screen cancels this
     * pending start.
     */
    private void isFullScreen() {
        mDownTimerFullScreen = new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                initPlayVideo();
            }
        }.start();
    }

    private void isFullScreen(int visible) {
        mPreview_topMenu.setVisibility(visible);
    }

    /**
     * Dispatches clicks by view id. Mode switches and the lock, voice and settings actions go
     * through the device, and the UI waits for its replies before updating.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_surceView:
                // Tapping the video toggles the top menu; entering full screen also cancels the
                // delayed start from isFullScreen().
                if (!isFullScreen) {
                    isFullScreen(View.GONE);
                    isFullScreen = true;
                    mDownTimerFullScreenCancel();
                } else {
                    isFullScreen(View.VISIBLE);
                    isFullScreen = false;
                }
                break;
            case R.id.preview_back:
                onBackPressed();
                break;
            case R.id.preview_adas_denercate:
                startIntent(AdasPreviewActivity.this, AdasDemarcate_2Activity.class);
                break;
            case R.id.record:
                // The record button sends SWITCH_RECORD_TO_ADAS, which selects stream 1; the adas
                // button sends SWITCH_RECORD, which selects stream 0.
                mHandler.sendEmptyMessage(SWITCH_RECORD_TO_ADAS);
                break;
            case R.id.adas:
                mHandler.sendEmptyMessage(SWITCH_RECORD);
                break;
            case R.id.preview_setting:
                // The stream is stopped and isFile set to 2 before asking the device for setting
                // mode. The screen opens only when the device reports recording stopped; while
                // recording, a 10 s timeout dialog covers the wait.
                stopMediaPlayer();
                isFile = 2;
                mRemoteCam.setSettingMode("1");
                if (1 == record_status) {
                    stopRecordTimeout();
                }
                break;
            case R.id.preview_screen:
                //截图
                previewScreenCapture_2();
                break;
            case R.id.preview_voice:
                // The button stays disabled until the getCamera reply re-enables it through
                // PREVIEW_MIC_OPEN or PREVIEW_MIC_CLOSE. The value sent is the opposite of the
                // current isPreview_voice.
                mHandler.sendEmptyMessage(DISABLE_VOICE_UI);
                if (isPreview_voice) {
                    mRemoteCam.setCamera("mic", "0");
                } else {
                    mRemoteCam.setCamera("mic", "1");
                }
                mRemoteCam.getCamera();
                break;
            case R.id.preview_file:
                startIntent(AdasPreviewActivity.this, FileManageActivity.class);
                break;
            case R.id.preview_backset:
                // Locks the current recording on the device and disables the button. It is
                // re-enabled about 2 s after the device's lock event, through
                // USE_LOCK_FILE_SUCCESS and then BACKSET_UI_UNLOCK.
                mRemoteCam.setFileLockInRecord();
                mHandler.sendEmptyMessage(BACKSET_UI_LOCK);
                break;
        }
    }

    private void mDownTimerFullScreenCancel() {
        if (mDownTimerFullScreen != null) {
            mDownTimerFullScreen.cancel();
        }
    }

    /**
     * Shows the loading overlay and arms a new 5 s watchdog; any earlier watchdog is cancelled so
     * only one can fire.
     */
    private void previewSwitch() {
        mPreview_layout_center_loading.setVisibility(View.VISIBLE);
        if (previewSwitch != null) {
            previewSwitch.cancel();
        }
        // The overlay stays up until the first frame arrives. PREVIEW_START_RELOAD_VIDEO then
        // cancels this timer; otherwise, after 5 s, the player is rebuilt from scratch.
        previewSwitch = new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long l) {
                Log.e(TAG, "onTick: mPreview_layout_center_loading.setVisibility(View.VISIBLE)");
            }

            @Override
            public void onFinish() {
                // No first frame within 5 s: the player is dropped and a new one built.
                stopMediaPlayer();
                mPreview_layout_center_loading.setVisibility(View.GONE);
                initPlayVideo();

            }
        }.start();
    }

    /**
     * On every 500 ms tick, cancels the full-screen delayed start and calls initPlayVideo, which
     * does nothing while a player exists, so the ticks only retry creation. After 3 s it reports
     * the switch and shows the driving-record tools.
     */
    private void previewSwitch_1() {
        previewSwitch_1 = new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long l) {
                mDownTimerFullScreenCancel();
                initPlayVideo();
            }

            @Override
            public void onFinish() {
                mHandler.sendEmptyMessage(SWITCH_COMPLETE);
                if (isRecordingOrAdas) {
                    mRecord.setImageResource(R.mipmap.nav_btn_dvr_focus);
                    mAdas.setImageResource(R.mipmap.nav_btn_adas);
                }
                isRecordingOrAdas = false;
                isAdasShow(View.GONE);
                isDrivingRecordShow(View.VISIBLE);
            }
        }.start();
    }


    /**
     * Starts cls with a plain intent; the activity argument only supplies the context.
     */
    private void startIntent(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);

    }

    /**
     * Voice, file and lock buttons belong to the driving-record view.
     */
    private void isDrivingRecordShow(int visible) {
        mPreview_voice.setVisibility(visible);
        mPrview_file.setVisibility(visible);
        mPreview_backset.setVisibility(visible);
    }

    /**
     * Collision, lane and hdv indicators belong to the ADAS view.
     */
    private void isAdasShow(int visible) {
        mPreview_crashproof.setVisibility(visible);
        mPreview_lane_departure.setVisibility(visible);
        mPreview_hdv.setVisibility(visible);
    }


    /**
     * Runs only once a player exists and has shown its first frame. The button is disabled until
     * the snapshot finishes: if snapshot returns false it is re-enabled at once, otherwise
     * PREVIEW_RECORD_PIC re-enables it.
     */
    private void previewScreenCapture_2() {
        if (mMediaPlayer != null) {
            Log.e(TAG, "previewScreenCapture_2 2222222222: isFirstFrame : " + isFirstFrame);
            if (isFirstFrame) {
                mPreview_screen.setEnabled(false);
                mMediaPlayer.getVideoHeight();
                mMediaPlayer.getVideoWidth();
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                // buildVideoFile returns the full path ending in "%s.jpg", and String.format puts
                // the 14-digit yyyyMMddHHmmss local time in place of %s. The image lands in the
                // Constant.videosFile folder.
                mFile_uri = String.format(buildVideoFile("%s.jpg"), df.format(new Date()));
                Log.e(TAG, "previewScreenCapture_2: " + mFile_uri);
                if (!mMediaPlayer.snapshot(1080, 720, mFile_uri)) {
                    mPreview_screen.setEnabled(true);
                }
            }
        }
    }

    /**
     * Runs every 500 ms on the main thread and counts a second only when the wall-clock second
     * differs from the last one seen. For example, with 7 seen, a tick still at 7 changes nothing
     * and a tick at 8 adds 1; a jump of several seconds between ticks also adds only 1.
     */
    private void setTime() {
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int s = t.second;
        if (second != s) {
            second = s;
            recTime++;
            // Splits recTime; for example, 3725 gives 1 h, 2 min and 5 s. The label itself stays
            // "REC".
            int hours = recTime / (60 * 60);
            int minutes = (recTime % (60 * 60)) / (60);
            int seconds = recTime % 60;
            mPreview_time.setText("REC");
        }
    }

    private void initTime() {
        Time time = new Time();
        time.setToNow();
        second = time.second;
    }

    private void clearTime() {
        second = 0;
    }

    /**
     * Cancels any earlier task before scheduling, so one ShowTimerTask posts SET_TIME at a time,
     * first after 500 ms.
     */
    private void startShowTimer() {
        if (showTimer != null) {
            if (showTimerTask != null) {
                showTimerTask.cancel();
            }
        }
        showTimerTask = new ShowTimerTask();
        showTimer.schedule(showTimerTask, 500, 500);
    }
    private ShowTimerTask showTimerTask;

    /**
     * Runs on the Timer's background thread and only posts SET_TIME, leaving view updates to
     * mHandler.
     */
    private class ShowTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(SET_TIME);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart: ");
        // Returning from another screen restarts the counter at 0; the device's next record time
        // reply overwrites it.
        recTime = 0;
    }

    @Override
    protected void onResume() {
        // Registers for device events, then asks for mode and settings, whose replies drive the
        // buttons and player. The watchdog and surface callback are set up on each resume because
        // onPause cancels the watchdog and stops the player.
        super.onResume();
        Constant.isRecord = true;
        Log.i(TAG, "onResume: ");
        mRemoteCam.setChannelListener(this);
        mRemoteCam.getCameraMode();
        mRemoteCam.getCamera();
        previewSwitch();
        initVideo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Returns the path of photoName inside the Constant.photosFile folder under external storage,
     * creating the folder and an empty file if they are missing. On an I/O error it returns an
     * empty string.
     */
    private String buildVideoFile(String fold, String photoName) {
        final int REQUEST_EXTERNAL_STORAGE = 1;
        String[] PERMISSIONS_STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        //检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        // requestPermissions is asynchronous, so the code below runs at once whether or not the
        // user has granted the permission yet.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
        try {
            String folds = Constant.photosFile;
            String photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + Constant.filePath + File.separator + folds;
            File folder = new File(photoPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File savePhoto = new File(photoPath, photoName);
            if (!savePhoto.exists()) {
                savePhoto.createNewFile();
            }
            return savePhoto.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same permission step, but under Constant.videosFile. Only the folder is created; the path to
     * photoName is returned without creating the file.
     */
    private String buildVideoFile(String photoName) {
        final int REQUEST_EXTERNAL_STORAGE = 1;
        String[] PERMISSIONS_STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        //检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
        String folds = Constant.videosFile;
        String photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + Constant.filePath + File.separator + folds;
        File folder = new File(photoPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File savePhoto = new File(photoPath, photoName);
        Log.e(TAG, "buildVideoFile: " + photoName);
        return savePhoto.getAbsolutePath();
    }

    /**
     * Makes sure the Constant.PHOTOS_PATH and Constant.UPDATA_PATH folders exist, requesting
     * storage permission first if it is missing; onCreate calls it once.
     */
    private void createFirmware() {
        final int REQUEST_EXTERNAL_STORAGE = 1;
        String[] PERMISSIONS_STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        //检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
        String updataFile = Constant.PHOTOS_PATH;
        File folder = new File(updataFile);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String photosFile = Constant.UPDATA_PATH;
        File folders = new File(photosFile);
        if (!folders.exists()) {
            folders.mkdirs();
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause: stopMediaPlayer()");
        isRecording = false;
        mHandler.removeMessages(UPDATA_TIME_FOR_RECORD);
        mHandler.removeMessages(UPDATA_TIME_FOR_STOP_RECORD);
        mTime_container.setVisibility(View.GONE);
        if (previewSwitch != null) {
            previewSwitch.cancel();
            previewSwitch = null;
        }
        stopMediaPlayer();
        super.onPause();
    }

    @TargetApi(18)
    @Override
    protected void onDestroy() {
        stopMediaPlayer();
        // Cancelling showTimer ends its Timer, so no SET_TIME is posted after destroy.
        showTimer.cancel();
        // These threads are started in onCreate and quit here. Each instance keeps its own
        // references.
        mMediaThread.quitSafely();
        mWorkerThread.quitSafely();
        super.onDestroy();
    }

    /**
     * Called from every onResume, so each resume adds one more callback; the null check in
     * surfaceCreated keeps them from building a second player.
     */
    private void initVideo() {
        mSv = (SurfaceView) findViewById(R.id.preview_surceView);
        mSh = mSv.getHolder();
        mSh.setKeepScreenOn(true);
        mSh.addCallback(new MySurfaceCallback());
    }

    /**
     * mSurface holds the surface only while it exists, and initPlayVideo will not start without
     * it.
     */
    private class MySurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurface = holder.getSurface();
            Log.i(TAG, "surfaceCreated");
            // A player may already be running, for example one built for a device mode reply; one
            // is created only if none exists.
            if (mMediaPlayer == null) {
                initPlayVideo();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
            Log.d(TAG, "surfaceCreated destroyed");
            mSurface = null;
        }
    }

    private void initPlayVideo() {
        // Builds at most one player, and only when a surface exists; otherwise it shows a toast,
        // and surfaceCreated calls it again later. The chain is prepareAsync, then onPrepared
        // (isFirstFrame false, play), then OnFirstFrame (overlay hidden, watchdog cancelled,
        // screenshots allowed).
        if (mSurface != null) {
            if (mMediaPlayer == null) {
                mMediaPlayer = new BQLMediaPlayer(getPackageName());
                mMediaPlayer.setDataSource(Constant.STREAM_URL_FILE_LIVE);
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.setParams("disablertcp=0");//disablertcp=1 表示关闭 RTCP
                mMediaPlayer.setParams("videomfps=30");
                Log.e(TAG, "initPlayVideo: ");
                mMediaPlayer.setPlayBufferTime(0);
                mMediaPlayer.setOnFirstFrameListener(new BQLMediaPlayer.OnFirstFrameListener() {
                    @Override
                    public void OnFirstFrame(BQLMediaPlayer mp) {
                        Log.e(TAG, "OnFirstFrame: ");
                        mHandler.sendEmptyMessage(PREVIEW_START_RELOAD_VIDEO);
                        isFirstFrame = true;
                    }
                });
                mMediaPlayer.setOnSnapShotListener(new BQLMediaPlayer.OnSnapShotListener() {
                    @Override
                    public boolean onCompletion(BQLMediaPlayer mp, BQLBuffer data) {
                        // Only schedules PREVIEW_RECORD_PIC on mHandler 1 s later and hands the
                        // buffer back; no image data is read here.
                        mHandler.sendEmptyMessageDelayed(PREVIEW_RECORD_PIC, 1000);
                        if (data != null) {
                            data.releaseBuffer();
                        }
                        return false;
                    }
                });
                mMediaPlayer.setHardwareDecode(0);
                mMediaPlayer.setOnPreparedListener(new BQLMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(BQLMediaPlayer mp, int what) {
                        isFirstFrame = false;
                        Log.e(TAG, "onPrepared:  mMediaPlayer.play()");
                        mMediaPlayer.play();
                    }
                });
                mMediaPlayer.setOnErrorListener(new BQLMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(BQLMediaPlayer mp, int what, int extra) {
                        // Errors are only logged; recovery comes from the previewSwitch watchdog
                        // when it is armed.
                        Log.e(TAG, "onError: 5s断流 。。。。" + what + "......" + extra);
                        return false;
                    }
                });
                mMediaPlayer.setOnCompletionListener(new BQLMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(BQLMediaPlayer mp) {
                        Log.e(TAG, "onCompletion: ");

                    }
                });
                mMediaPlayer.prepareAsync();
            }
        } else {
            Toast.makeText(this, "Please wait for surface created", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing unless a progress dialog is showing, and clears the field so a later call does
     * nothing.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * The custom layout is set after show(), once the dialog has built its own content, so the
     * custom layout replaces it. Back and outside touches cannot cancel it, so dismissDialog
     * closes it.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        Window view = mProgressDialog.getWindow();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        view.setContentView(R.layout.progress_dialog_item);
        TextView str = (TextView) view.findViewById(R.id.str);
        str.setText(R.string.stoping_record);
    }

    /**
     * Shows the stopping dialog and gives the device 10 s to report that recording stopped.
     * INTENT_SETTING or a communication failure cancels it; otherwise onFinish restarts the
     * stream, closes the dialog and reports failure.
     */
    private void stopRecordTimeout() {
        showProgressDialog();
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                initPlayVideo();
                dismissDialog();
                Toast.makeText(AdasPreviewActivity.this, R.string.stop_record_failure, Toast.LENGTH_LONG).show();
            }
        }.start();
    }

    /**
     * The dialog is sized to 60% of the display width; for example, a 1080 px wide display gives
     * 648 px. Its content is set after show() for the same reason as in showProgressDialog, and
     * both buttons only dismiss it.
     */
    private void isShareDialog() {
        isShareDialog = new AlertDialog.Builder(this).create();
        isShareDialog.show();
        isShareDialog.setCanceledOnTouchOutside(false);
        Window view = isShareDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = view.getAttributes();
        p.width = (int) (d.getWidth() * 0.6);
        view.setAttributes(p);
        view.setContentView(R.layout.update_factory_layout);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.is_share);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShareDialog.dismiss();
            }
        });
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShareDialog.dismiss();

            }
        });
    }
}
