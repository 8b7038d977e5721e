/*
 * A settings screen for a camera device reached through RemoteCam. onResume makes the activity the
 * channel listener and asks for the camera settings. Each reply in onChannelEvent updates the
 * static values and the switch flags, and sends messages to mHandler so the views change on the
 * main thread. A switch click sends the opposite value and asks for the settings again, so the
 * screen always shows what the device reports. A firmware upgrade queues local files whose names
 * start with "firmware" and uploads them one at a time; after the last one it burns the first
 * ".bin" file, and device notifications then drive a progress dialog with a five-minute timeout
 * and a return to MainActivity. Wi-Fi name and key changes go through RomClientManager, with the
 * result coming back as EventBus events, when Constant.isMifi is set, and through RemoteCam
 * otherwise.
 */
package com.calvavik.commonality.adas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.net.IChannelListener;
import com.net.RemoteCam;
import com.net.WifiHelper;
import com.calvavik.commonality.adas.adasSetting.AdasDemarcate_3Activity;
import com.calvavik.commonality.adas.adasSetting.AdasDemarcate_4Activity;
import com.calvavik.commonality.adas.adasSetting.AdasWarningActivity;
import com.calvavik.commonality.adas.adasSetting.BluetoothActivity;
import com.calvavik.commonality.adas.adasSetting.DemarcateDataActivity;
import com.calvavik.commonality.adas.adasSetting.Demarcate_0Activity;
import com.calvavik.commonality.adas.adasSetting.GsensorActivity;
import com.calvavik.commonality.adas.adasSetting.LanguageActivity;
import com.calvavik.commonality.adas.adasSetting.LoopRecordTimeActivity;
import com.calvavik.commonality.adas.adasSetting.SDActivity;
import com.calvavik.nightvision.protocol.RomClientManager;
import com.calvavik.nightvision.protocol.rom.event.WifiNameAndKeyFailEvent;
import com.calvavik.nightvision.protocol.rom.event.WifiNameAndKeySuccEvent;
import com.calvavik.nightvision.protocol.rom.response.VersionResponce;
import com.calvavik.nightvision.protocol.rx.RxRomInterface;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.calvavik.uilibrary.utils.ToastUtil;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.utils.Constant;
import com.utils.GetTimeZone;
import com.utils.SPUtils;
import com.utils.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements IChannelListener so RemoteCam can hand command-channel and data-channel events to
 * onChannelEvent; the listener is attached again in each onResume.
 */
public class AdasSettingActivity extends BaseAdasActivity implements IChannelListener {
    private static final String TAG = "AdasSettingActivity";
    /**
     * These flags hold the switch states from the last settings reply, not the user's intent; a
     * click sends the opposite value and the next reply sets the flag through mHandler.
     */
    private boolean isVioce = true;
    private boolean isControl = true;
    private boolean isWatermark = true;
    private boolean isBuzzer = true;
    private ImageView mAdasSetting_control, mAdasSetting_vioce, mAdasSetting_watermark, mAdasSetting_buzzer;
    private TextView mAdasSetting_language_statue, mAdasSetting_time;
    private String mic, language;
    /**
     * Static so the values from the last settings reply outlive this instance; before any reply
     * split and gsensor are 0, and they are passed to their screens as strings such as "0".
     */
    private static int split, gsensor;
    /**
     * warning is the adas_lane and adas_collision digits joined, and sdFree is the raw card_free
     * string; sdFree stays null until a reply arrives, and startIntent then shows a failure toast.
     */
    private static String warning, sdFree;
    private String fw_ver;
    /**
     * tfStatus comes from card_status in the settings reply; a firmware upgrade is offered only
     * when it equals 1, and it is 0 until the first reply.
     */
    private int tfStatus, mParking_monitor, monitor, mMic;
    private LinearLayout mV16;
    /**
     * What codes for mHandler; each _0/_1 pair sets one switch image to off/on and updates its
     * flag, so the image and the flag always change together.
     */
    private static final int mParking_monitor_0 = 0;
    private static final int mParking_monitor_1 = 1;
    private static final int mMic_0 = 2;
    private static final int mMic_1 = 3;
    private static final int mWifiSuccess = 4;
    private static final int updataSuccess = 5;
    private static final int restoreFactory = 6;
    private static final int mWatermark_0 = 7;
    private static final int mWatermark_1 = 8;
    private static final int mBuzzer_0 = 9;
    private static final int mBuzzer_1 = 10;
    private static final int updataSuccessing = 11;
    private static final int updataSuccessingFailed = 12;
    private static final int updataComplete = 13;
    /**
     * Request code for LanguageActivity, matched in onActivityResult together with
     * LanguageActivity.RESULT_CODE.
     */
    private static final int REQUEST_CODE = 10000;
    /**
     * mDialog is the Wi-Fi dialog, closed by mHandler or the EventBus handlers; mDialogUpdata is
     * the upgrade confirmation, closed once the device reports it is updating.
     */
    private Dialog mDialog, mDialogUpdata;
    private ProgressDialog mProgressDialog;
    /**
     * Timeout for the upgrade wait; it is cancelled and set to null on success, on failure and on
     * heartbeat loss, so a late onFinish cannot dismiss a newer dialog.
     */
    private CountDownTimer mCountDownTimer;
    private RemoteCam mRemoteCam;
    private ImageView mIsHeartBeat;
    private LinearLayout mV13;
    /**
     * Built in a field initializer while the activity is created, so it is bound to the main
     * looper and handleMessage runs on the UI thread; onChannelEvent posts here instead of
     * touching views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case mParking_monitor_0:
                    mAdasSetting_control.setImageResource(R.mipmap.switch_off);
                    isControl = false;
                    break;
                case mParking_monitor_1:
                    mAdasSetting_control.setImageResource(R.mipmap.switch_on);
                    isControl = true;
                    break;
                case mMic_0:
                    mAdasSetting_vioce.setImageResource(R.mipmap.switch_off);
                    isVioce = false;
                    break;
                case mMic_1:
                    mAdasSetting_vioce.setImageResource(R.mipmap.switch_on);
                    isVioce = true;
                    break;
                // Nulling mDialog after cancel keeps a second success message from cancelling the
                // same dialog again.
                case mWifiSuccess:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                        mDialog = null;
                    }
                    Toast.makeText(AdasSettingActivity.this, R.string.alter_wifi, Toast.LENGTH_SHORT).show();
                    break;
                // Upgrade done: removes the local upgrade files, stops the timeout and the
                // progress dialog, and after 3000 ms posts updataComplete, which disconnects and
                // returns to MainActivity.
                case updataSuccess:
                    deleteFiles(Constant.UPDATA_PATH);
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    dismissDialog();
                    Toast.makeText(AdasSettingActivity.this, R.string.updata_success, Toast.LENGTH_SHORT).show();
                    sendEmptyMessageDelayed(updataComplete, 3000);
                    break;
                // Only consumed here; the settings refresh after a factory restore is requested in
                // onChannelEvent.
                case restoreFactory:
                    break;
                case mWatermark_0:
                    mAdasSetting_watermark.setImageResource(R.mipmap.switch_off);
                    isWatermark = false;
                    break;
                case mWatermark_1:
                    mAdasSetting_watermark.setImageResource(R.mipmap.switch_on);
                    isWatermark = true;
                    break;
                case mBuzzer_0:
                    mAdasSetting_buzzer.setImageResource(R.mipmap.switch_off);
                    isBuzzer = false;
                    break;
                case mBuzzer_1:
                    mAdasSetting_buzzer.setImageResource(R.mipmap.switch_on);
                    isBuzzer = true;
                    break;
                // The device reports it is updating: the confirmation dialog closes, and the
                // progress dialog and five-minute timeout start only if no progress dialog exists,
                // so repeated updating events do not stack dialogs or timers.
                case updataSuccessing:
                    if (mDialogUpdata != null && mDialogUpdata.isShowing()) {
                        mDialogUpdata.cancel();
                        mDialogUpdata = null;
                    }
                    if (mProgressDialog == null) {
                        updataTimeout();
                    }
                    break;
                // A burn error or an unexpected upgrade notification ends the wait: timer,
                // progress dialog and a failure toast.
                case updataSuccessingFailed:
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    dismissDialog();
                    Toast.makeText(AdasSettingActivity.this, R.string.updata_success_failed, Toast.LENGTH_SHORT).show();
                    break;
                case updataComplete:
                    //升级完成，断开连接并回到主界面
                    mRemoteCam.cmdDisconnect();
                    // Both channels are closed, the shared connected flag is cleared and the
                    // heartbeat is stopped before going to MainActivity, so the main screen starts
                    // with no live session.
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    startActivity(new Intent(AdasSettingActivity.this, MainActivity.class));
                    break;
                // Sent by onChannelEvent on CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR; does the same
                // teardown as updataComplete, but first stops any upgrade timeout and progress
                // dialog, since the link may drop during an upgrade.
                case 25:
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    dismissDialog();
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    startActivity(new Intent(AdasSettingActivity.this, MainActivity.class));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Text of the toast shown when the device accepts a setCamera call (reply value 0).
     */
    private int mStr = R.string.setitng_succcess;
    private boolean isUploading;//true正在上传，false未进行上传
    /**
     * Local path of the firmware file being uploaded, taken from mQueueFirmware.
     */
    private String mName_0;
    /**
     * Every firmware path found by getFileList; once the queue is empty it is searched for the
     * ".bin" file to burn.
     */
    private List<String> pathList;
    /**
     * Files still waiting to upload, in listFiles order; the confirm button sends the first and
     * each upload alert in onChannelEvent sends the next.
     */
    private Queue<String> mQueueFirmware;
    /**
     * Local firmware folder: external storage root, then Constant.filePath, then
     * Constant.updataFile, ending in a separator.
     */
    private String firmwarePath = Environment.getExternalStorageDirectory().getPath() + File.separator + Constant.filePath + File.separator + Constant.updataFile + File.separator;
    /**
     * Device-side path of the current upload under /tmp/SD0/; kept so the cancel button can pass
     * it to cancelPutFile.
     */
    private String mFileName;
    private Dialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen-on flag keeps the display awake while settings are edited and firmware
        // uploads.
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_adas_setting);
        //获取控件
        initView();
        Log.i(TAG, "onCreate: ");
        // Paired with the unregister in onDestroy; it receives the Wi-Fi result events from
        // RomClientManager.
        EventBus.getDefault().register(this);
        // mRemoteCam is set after initView, which is fine because the title bar listener reads it
        // only when clicked.
        mRemoteCam = RemoteCam.getInstance();
    }

    private void initView() {
        //设置语言
        SPUtils spUtils = new SPUtils(this, "languageStatue");
        // Reads the stored language choice; "english" shows the English label, and "chinese",
        // "default" or any other value shows the Chinese label.
        String language = spUtils.getString("language", "default");
        mAdasSetting_language_statue = (TextView) findViewById(R.id.adasSetting_language_statue);
        mAdasSetting_time = (TextView) findViewById(R.id.adasSetting_time);
        mAdasSetting_control = (ImageView) findViewById(R.id.adasSetting_control);
        mAdasSetting_vioce = (ImageView) findViewById(R.id.adasSetting_vioce);
        mAdasSetting_watermark = (ImageView) findViewById(R.id.adasSetting_watermark);
        mAdasSetting_buzzer = (ImageView) findViewById(R.id.adasSetting_buzzer);
        mIsHeartBeat = (ImageView) findViewById(R.id.isHeartBeat);
        mV13 = (LinearLayout) findViewById(R.id.v13);
        mV16 = (LinearLayout) findViewById(R.id.v16);

        if (language.equals("chinese")) {
            mAdasSetting_language_statue.setText(R.string.setting_language_chinese);
        } else if (language.equals("english")) {
            mAdasSetting_language_statue.setText(R.string.setting_language_english);
        } else {
            mAdasSetting_language_statue.setText(R.string.setting_language_chinese);
        }

        //获取心跳状态
        if (Constant.isHeartBeatOn) {
            mIsHeartBeat.setImageResource(R.mipmap.switch_on);
        } else {
            mIsHeartBeat.setImageResource(R.mipmap.switch_off);
        }

        IosTitleBar titleBar = (IosTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                // Leaving through the title bar sets Constant.isRecord and sends setting mode "0"
                // to the device, the same as the back key in onKeyDown, so both exits leave the
                // device in the same state.
                Constant.isRecord = true;
                mRemoteCam.setSettingMode("0");
                onBackPressed();
            }
        });
        //3秒内连续点击标题栏5次，显示隐藏的高级设置
        titleBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each tap starts a HideClick thread that raises the shared count and lowers it 3
                // s later, so the count tracks recent taps without keeping timestamps.
                HideClick hideClick = new HideClick();
                hideClick.start();
                // sTapCount counts taps made within the last 3 s across all HideClick threads. The
                // hidden entry appears once it reaches 5.
                if (HideClick.sTapCount >= 5) {
                    // onResume sets this entry back to GONE, so it stays visible only until the
                    // screen resumes again.
                    mV16.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Dispatches clicks by view id; navigation entries open sub-screens with the latest settings
     * values, and switches send a new value to the device.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            //1、wifi连接设置
            case R.id.v0:
                settingWifi();
                break;
            //3、循环录制时长设置
            case R.id.v1:
                // The static values from the last settings reply are passed as string extras to
                // each sub-screen.
                startIntent(LoopRecordTimeActivity.class, "split", "" + split);
                break;
            //4、碰撞灵敏度设置
            case R.id.v2:
                startIntent(GsensorActivity.class, "gsensor", "" + gsensor);
                break;
            //5、车道偏离报警灵敏度设置
            case R.id.v3:
                // For example adas_lane 1 and adas_collision 2 give warning "12".
                startIntent(AdasWarningActivity.class, "warning", "" + warning);
                break;
            //6、停车时显前端面监控
            case R.id.adasSetting_control:
                // Sends the opposite of the reported state and asks for settings again; the image
                // changes only when the reply reaches mHandler, so a rejected change leaves the
                // switch as it was.
                if (isControl) {
                    mRemoteCam.setCamera("parking_monitor", "0");
                } else {
                    mRemoteCam.setCamera("parking_monitor", "1");
                }
                mRemoteCam.getCamera();
                break;
            //Adas校准_1
            case R.id.v13:
                startActivity(new Intent(this, AdasDemarcate_3Activity.class));

                break;
            //Adas展示数据
            case R.id.v14:
                startActivity(new Intent(this, DemarcateDataActivity.class));
                break;
            //bluetooth more
            case R.id.v15:
                startActivity(new Intent(this, BluetoothActivity.class));
                break;
            //隐藏的高级设置
            case R.id.v16:
                startActivity(new Intent(this, Demarcate_0Activity.class));
                break;
            //8、水印
            case R.id.adasSetting_watermark:
                if (isWatermark) {
                    mRemoteCam.setCamera("stamp", "0");
                } else {
                    mRemoteCam.setCamera("stamp", "1");
                }
                mRemoteCam.getCamera();
                break;
            //蜂鸣器开关
            case R.id.adasSetting_buzzer:
                if (isBuzzer) {
                    mRemoteCam.setCamera("buzzer", "0");
                } else {
                    mRemoteCam.setCamera("buzzer", "1");
                }
                mRemoteCam.getCamera();
                break;
            //12、关闭语音
            case R.id.adasSetting_vioce:
                if (isVioce) {
                    mRemoteCam.setCamera("mic", "0");
                } else {
                    mRemoteCam.setCamera("mic", "1");
                }
                mRemoteCam.getCamera();
                break;
            //15、SD卡管理
            case R.id.v6:
                // sdFree is null until a settings reply arrives, and startIntent then shows a
                // failure toast instead of opening SDActivity.
                startIntent(SDActivity.class, "sdFree", sdFree);
                break;
            //18、语言设置
            case R.id.v7:
                Intent intent = new Intent();
                intent.setClass(this, LanguageActivity.class);
                // The current label text goes to LanguageActivity under the key "languang"; its
                // reply is handled in onActivityResult.
                intent.putExtra("languang", mAdasSetting_language_statue.getText().toString());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            //19、增加系统日期时间设置选项
            case R.id.adasSetting_date_time:
                settingTimeDateDialog();
                break;
            //20、软件升级
            case R.id.v9:
                // tfStatus is 1 only when the last settings reply reported card_status 1.
                if (1 == tfStatus) {
                    dialogSoftware_upgrading();
                } else {
                    Toast.makeText(this, R.string.tf_error_no_updataing, Toast.LENGTH_SHORT).show();
                }
                break;
            //21、重置出厂设置
            case R.id.v10:
                dialogRestoreFactorySettings();
                break;
            //22、关于我们——帮助说明
            case R.id.v11:
                // With Constant.isMifi set, the ROM version is fetched first and getCurrentVersion
                // opens the dialog with it; otherwise fw_ver from the last settings reply is
                // shown, which is null before any reply.
                if (Constant.isMifi) {
                    getCurrentVersion();
                } else {
                    helpVersionDialog(fw_ver);
                }
                break;
            //23、关于我们——访问官网
            case R.id.v12:
                helpVersionDialog("http://www.vendor.example/");
                break;
            //24、心跳是否停止
            case R.id.isHeartBeat:
                // Only the shared Constant.isHeartBeatOn flag and the image change here; nothing
                // is sent to the device.
                if (Constant.isHeartBeatOn) {
                    mIsHeartBeat.setImageResource(R.mipmap.switch_off);
                    Constant.isHeartBeatOn = false;
                } else {
                    Constant.isHeartBeatOn = true;
                    mIsHeartBeat.setImageResource(R.mipmap.switch_on);
                }
                break;
            //Adas校准_2
            case R.id.v17:
                startActivity(new Intent(this, AdasDemarcate_4Activity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 跳转界面，传递参数
     *
     * @param cls
     */
    private void startIntent(Class<?> cls, String name, String value) {
        // A null value means that setting was never received, so the screen is not opened.
        if (value != null) {
            Intent intent = new Intent(this, cls);
            intent.putExtra(name, value);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.get_camera_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The label is updated only when LanguageActivity returns its RESULT_CODE with a "back"
        // extra.
        if (requestCode == REQUEST_CODE && resultCode == LanguageActivity.RESULT_CODE) {
            // The "back" extra is the label text chosen in LanguageActivity.
            mAdasSetting_language_statue.setText(data.getExtras().getString("back"));
        }
    }

    /**
     * The dialog is shown first and then its window is resized to 60% of the screen width and
     * given its own layout, replacing the AlertDialog content.
     */
    private void dialogRestoreFactorySettings() {
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window view = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = view.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.6);    //宽度为屏幕的0.6
        view.setAttributes(p);     //设置生效
        view.setContentView(R.layout.update_factory_layout);
        dialog.setCanceledOnTouchOutside(true);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.restore_factory_settings);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //时区由16进制转换为10进制后设置
                mRemoteCam.setCamera("timeZone", "" + Integer.parseInt(GetTimeZone.getTimeZone_1(), 16));
                mRemoteCam.setCamera("gsensor", "0");
                mRemoteCam.restoreFactory();
                dialog.dismiss();
            }
        });
    }

    /**
     * 软件升级提示添加
     */
    private void dialogSoftware_upgrading() {
        // The file list and queue are rebuilt each time the dialog opens, so a cancelled upload
        // starts again from the first file.
        getFileList(firmwarePath);
        mDialogUpdata = new AlertDialog.Builder(this).create();
        mDialogUpdata.show();
        mDialogUpdata.setCanceledOnTouchOutside(false);
        Window view = mDialogUpdata.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = view.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.6);    //宽度为屏幕的0.6
        view.setAttributes(p);     //设置生效
        view.setContentView(R.layout.update_factory_layout);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.software_upgrading);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isUploading is set by progress events, so cancel is sent only while a transfer
                // is running, using mFileName.
                if (isUploading) {
                    Log.e(TAG, "onClick: " + "cancelPutFile");
                    mRemoteCam.cancelPutFile(mFileName);
                    isUploading = false;
                }
                mDialogUpdata.dismiss();
            }
        });
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first queued file is sent here; onChannelEvent sends each later one
                // when the previous upload reports its alert.
                if (null != mQueueFirmware && !mQueueFirmware.isEmpty()) {
                    //队列第一个元素出队列
                    mName_0 = mQueueFirmware.poll();
                    Log.e(TAG, "onClick: "+mName_0);
                    // The remote name keeps only the local file name, e.g.
                    // /sdcard/x/firmware_a.bin becomes /tmp/SD0/firmware_a.bin.
                    mFileName = "/tmp/SD0/" + mName_0.substring(mName_0.lastIndexOf("/") + 1, mName_0.length());
                    mRemoteCam.setClientInfo();
                    mRemoteCam.putFile(mName_0, mFileName);
                } else {
                    Toast.makeText(AdasSettingActivity.this, R.string.no_upgrad_file, Toast.LENGTH_SHORT).show();
                    mDialogUpdata.dismiss();
                }
            }
        });
    }

    /**
     * 时间日期
     */
    private void settingTimeDateDialog() {
        // Shows the date and time picker, with its buttons labelled around the current time by
        // initDialogView.
        mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(true);
        Window view = mAlertDialog.getWindow();
        view.setContentView(R.layout.time_date2_layout);
        initDialogView(view);
    }

    private void initDialogView(Window view) {
        //Date
        RadioButton date_1 = (RadioButton) view.findViewById(R.id.date_1);
        RadioButton date_2 = (RadioButton) view.findViewById(R.id.date_2);
        RadioButton date_3 = (RadioButton) view.findViewById(R.id.date_3);
        RadioButton date_4 = (RadioButton) view.findViewById(R.id.date_4);
        RadioButton date_5 = (RadioButton) view.findViewById(R.id.date_5);
        // Offsets in ms: 172800000 is 48 h and 86400000 is 24 h, so the five buttons cover two
        // days before to two days after, with the middle one fixed to the today text.
        date_1.setText(formatDate(-172800000L));
        date_2.setText(formatDate(-86400000L));
        date_3.setText("今天");
        date_4.setText(formatDate(86400000L));
        date_5.setText(formatDate(172800000L));
        //Hour
        RadioButton hour_1 = (RadioButton) view.findViewById(R.id.hour_1);
        RadioButton hour_2 = (RadioButton) view.findViewById(R.id.hour_2);
        RadioButton hour_3 = (RadioButton) view.findViewById(R.id.hour_3);
        RadioButton hour_4 = (RadioButton) view.findViewById(R.id.hour_4);
        RadioButton hour_5 = (RadioButton) view.findViewById(R.id.hour_5);
        // Hour buttons show the clock hour at -2, -1, 0, +1 and +2 hours; adding to the current
        // time makes them roll over, e.g. at 23:30 the +1 h button shows "00".
        hour_1.setText(formatDateHour(-2 * 60 * 60 * 1000L));
        hour_2.setText(formatDateHour(-1 * 60 * 60 * 1000L));
        hour_3.setText(formatDateHour(0L));
        hour_4.setText(formatDateHour(1 * 60 * 60 * 1000L));
        hour_5.setText(formatDateHour(2 * 60 * 60 * 1000L));
        //Minute
        RadioGroup group = (RadioGroup) view.findViewById(R.id.group_hour);
        RadioButton minute_1 = (RadioButton) view.findViewById(R.id.minute_1);
        RadioButton minute_2 = (RadioButton) view.findViewById(R.id.minute_2);
        RadioButton minute_3 = (RadioButton) view.findViewById(R.id.minute_3);
        RadioButton minute_4 = (RadioButton) view.findViewById(R.id.minute_4);
        RadioButton minute_5 = (RadioButton) view.findViewById(R.id.minute_5);
        // Minute buttons use minute offsets, so they roll over the same way, e.g. at 10:59 the +1
        // min button shows "00".
        minute_1.setText(formatDateMinute(-2 * 60 * 1000L));
        minute_2.setText(formatDateMinute(-1 * 60 * 1000L));
        minute_3.setText(formatDateMinute(0L));
        minute_4.setText(formatDateMinute(1 * 60 * 1000L));
        minute_5.setText(formatDateMinute(2 * 60 * 1000L));
        RadioButton morning = (RadioButton) view.findViewById(R.id.morning);
        RadioButton night = (RadioButton) view.findViewById(R.id.night);
        Log.e("TAG", hour_3.getText().toString());
        // The current hour picks the half of the day, e.g. "09" checks morning and "15" checks
        // night.
        if (Integer.parseInt(hour_3.getText().toString()) <= 12) {
            morning.setChecked(true);
        } else {
            night.setChecked(true);
        }
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button confirm = (Button) view.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdasSetting_time.setText("");
            }
        });
    }

    /**
     * Formats now plus the offset as "MMdd EEE HH:mm" and cuts it up; with an English locale "0315
     * Fri 14:05" gives month "03", day "15" and week " Fri " (index 4 up to the five-character
     * time).
     */
    private String formatDate(long timeDate) {
        String date0, date1, week;
        long ldateTime = System.currentTimeMillis() + timeDate;
        SimpleDateFormat format = new SimpleDateFormat("MMdd EEE HH:mm", Locale.getDefault());
        String formatTimeDate = TimeUtils.milliseconds2String(ldateTime, format);
        date0 = formatTimeDate.substring(0, 2);
        date1 = formatTimeDate.substring(2, 4);
        week = formatTimeDate.substring(4, formatTimeDate.length() - 5);
        return date0 + "月" + date1 + "日" + " " + week;
    }

    /**
     * The hour is the two characters before the ":mm" tail, e.g. "0315 Fri 14:05" gives "14".
     */
    private String formatDateHour(long timeDate) {
        String hour;
        long ldateTimeHour = System.currentTimeMillis() + timeDate;
        SimpleDateFormat format = new SimpleDateFormat("MMdd EEE HH:mm", Locale.getDefault());
        String formatTimeDate = TimeUtils.milliseconds2String(ldateTimeHour, format);
        hour = formatTimeDate.substring(formatTimeDate.length() - 5, formatTimeDate.length() - 3);
        return hour;
    }

    /**
     * The minute is the last two characters, e.g. "0315 Fri 14:05" gives "05".
     */
    private String formatDateMinute(long timeDate) {
        String minute;
        long ldateTimeMinute = System.currentTimeMillis() + timeDate;
        SimpleDateFormat format = new SimpleDateFormat("MMdd EEE HH:mm", Locale.getDefault());
        String formatTimeDate = TimeUtils.milliseconds2String(ldateTimeMinute, format);
        minute = formatTimeDate.substring(formatTimeDate.length() - 2, formatTimeDate.length());
        return minute;
    }

    /**
     * Shared by the version entries and the website entry; shows the given text in a dialog 60% of
     * the screen wide that closes on an outside touch.
     */
    private void helpVersionDialog(String info) {
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window view = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = view.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.6);    //宽度为屏幕的0.6
        view.setAttributes(p);     //设置生效
        view.setContentView(R.layout.help_dialog_layout);
        TextView help_information = (TextView) view.findViewById(R.id.help_information);
        help_information.setText(info);
    }

    /**
     * Returns the app's versionName, or "" when it is null or empty or the package lookup throws.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * RemoteCam calls this with an event code in i and a payload in param whose type depends on
     * the event; view changes go through mHandler or runOnUiThread.
     */
    @Override
    public void onChannelEvent(int i, Object param, String... strings) {
        switch (i) {
            case CMD_CHANNEL_EVENT_START_SESSION:
                Constant.connects = true;
                break;
            // Progress events mark a transfer as running, so the upgrade cancel button knows
            // whether to call cancelPutFile.
            case DATA_CHANNEL_EVENT_PUT_PROGRESS:
                isUploading = true;
                break;
            //照相机上传文件
            case CMD_CHANNEL_EVENT_SHOW_ALERT_1:
                isUploading = false;
                //升级
                Log.e(TAG, "onChannelEvent: " + param);
                // An empty queue means the last file has just finished: the first pathList entry
                // whose name contains ".bin" is burned after 2 s, e.g. [.../firmware_a.hex,
                // .../firmware_b.bin] burns /tmp/SD0/firmware_b.bin.
                if (null != mQueueFirmware && mQueueFirmware.isEmpty()) {
                    for (int j = 0; j < pathList.size(); j++) {
                        String nameFirmware = pathList.get(j).toString();
                        nameFirmware = nameFirmware.substring(nameFirmware.lastIndexOf("/") + 1, nameFirmware.length());
                        Log.e(TAG, "onChannelEvent  nameFirmware: " + nameFirmware);
                        if (nameFirmware.contains(".bin")) {
                            SystemClock.sleep(2000);
                            mRemoteCam.burnFW("/tmp/SD0/" + nameFirmware);
                            break;
                        }
                    }
                }
                // Otherwise the next file is sent after a 2 s pause; SystemClock.sleep blocks the
                // thread that delivered this event.
                if (null != mQueueFirmware && !mQueueFirmware.isEmpty()) {
                    SystemClock.sleep(2000);
                    mName_0 = mQueueFirmware.poll();
                    mFileName = "/tmp/SD0/" + mName_0.substring(mName_0.lastIndexOf("/") + 1, mName_0.length());
                    mRemoteCam.setClientInfo();
                    mRemoteCam.putFile(mName_0, mFileName);
                }
                break;
            case DATA_CHANNEL_EVENT_PUT_FINISH:
                isUploading = false;
                String name0 = (String) param;
                Log.e(TAG, "name0 : " + name0);
                break;
            case CMD_CHANNEL_EVENT_AMBA_GET_CAMERA_SETTING:
                // If a key is missing, getInt or getString throws, and only the fields assigned
                // before that key are updated.
                JSONObject getSetting = (JSONObject) param;
                try {
                    mMic = getSetting.getInt("mic");
                    mParking_monitor = getSetting.getInt("parking_monitor");
                    // The Mifi variant differs only in spacing, to line up with the MIFI_VER line
                    // added by getCurrentVersion.
                    fw_ver = "DVR_VER:  " + getSetting.getString("dvr_ver") + "\nMCU_VER: " + getSetting.getString("mcu_ver");
                    if (Constant.isMifi) {
                        fw_ver = "DVR_VER:   " + getSetting.getString("dvr_ver") + "\nMCU_VER:  " + getSetting.getString("mcu_ver");
                    }

                    if (mMic == 0) {
                        mHandler.sendEmptyMessage(mMic_0);
                    } else {
                        mHandler.sendEmptyMessage(mMic_1);
                    }
                    if (mParking_monitor == 0) {
                        mHandler.sendEmptyMessage(mParking_monitor_0);
                    } else {
                        mHandler.sendEmptyMessage(mParking_monitor_1);
                    }

                    tfStatus = getSetting.getInt("card_status");
                    int stamp = getSetting.getInt("stamp");
                    if (stamp == 0) {
                        //水印为关闭
                        mHandler.sendEmptyMessage(mWatermark_0);
                    } else {
                        //水印为打开
                        mHandler.sendEmptyMessage(mWatermark_1);
                    }
                    int buzzer = getSetting.getInt("buzzer");
                    if (buzzer == 0) {
                        //蜂鸣器为关闭
                        mHandler.sendEmptyMessage(mBuzzer_0);
                    } else {
                        //蜂鸣器为打开
                        mHandler.sendEmptyMessage(mBuzzer_1);
                    }
                    split = getSetting.getInt("split");
                    gsensor = getSetting.getInt("gsensor");
                    warning = getSetting.getInt("adas_lane") + "" + getSetting.getInt("adas_collision");
                    Log.e(TAG, "onChannelEvent: " + warning);
                    sdFree = getSetting.getString("card_free");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_SET_CAMERA_SETTING:
                Log.e(TAG, "onChannelEvent: " + "CMD_CHANNEL_EVENT_AMBA_SET_CAMERA_SETTING");
                // A zero reply means the device accepted the change; the toast is posted to the UI
                // thread because this may run on another thread.
                int set = (int) param;
                if (set == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AdasSettingActivity.this, mStr, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_RESTORE_FACTORY:
                // A zero result is passed to mHandler; either way the settings are fetched again
                // after 500 ms so the switches show the restored values.
                int factory = (int) param;
                if (factory == 0) {
                    mHandler.sendEmptyMessage(restoreFactory);
                }
                SystemClock.sleep(500);
                mRemoteCam.getCamera();
                break;
            case CMD_CHANNEL_EVENT_AMBA_SET_WIFI_SETTING:
                int rval = (int) param;
                // A zero result closes the Wi-Fi dialog and shows a toast through mHandler.
                if (rval == 0) {
                    mHandler.sendEmptyMessage(mWifiSuccess);
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_BURN_FW:
                int updataRval = (int) param;
                // A nonzero burn result ends the upgrade wait as a failure.
                if (updataRval != 0) {
                    mHandler.sendEmptyMessage(updataSuccessingFailed);
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                // 25 triggers the disconnect-and-return teardown in mHandler.
                mHandler.sendEmptyMessage(25);
                Log.e(TAG, "onChannelEvent: " + "三次重连不上");
                break;
            case CMD_CHANNEL_EVENT_AMBA_UPDATING:
                mHandler.sendEmptyMessage(updataSuccessing);
                break;
            case CMD_CHANNEL_EVENT_ABAM_UPDATA_NOTIFICATION:
                // Only "fw_upgrade_complete" counts as success; any other notification text is
                // treated as a failure.
                if (((String) param).equals("fw_upgrade_complete")) {
                    mHandler.sendEmptyMessage(updataSuccess);
                } else {
                    mHandler.sendEmptyMessage(updataSuccessingFailed);
                }
                Log.e(TAG, "onChannelEvent: " + "升级通知 : " + param);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isRecord is false while this screen is shown and set back to true on both exit paths;
        // the hidden entry is hidden again and the settings are requested, and each reply
        // refreshes the views.
        Constant.isRecord = false;
        Log.e(TAG, "onResume: ");
        mV16.setVisibility(View.GONE);
        mRemoteCam.setChannelListener(this);
        mRemoteCam.getCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 弹出提示框进行wifi名称设置
     */
    private void settingWifi() {
        // The Wi-Fi dialog is 64% of the screen wide; mDialog is kept so success or failure
        // handling can close it later.
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        Window view = mDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = view.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.64);    //宽度为屏幕的0.64
        view.setAttributes(p);     //设置生效
        view.setContentView(R.layout.adas_setting_wifi);
        final EditText wifi_name = (EditText) view.findViewById(R.id.wifi_name);
        final EditText wifi_password = (EditText) view.findViewById(R.id.wifi_password);
        // Prefills the phone's current Wi-Fi name with quotes removed.
        wifi_name.setText(WifiHelper.INSTANCE.getWifiName().replace("\"", ""));
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果通过后，就真的去设置更改了，如果没有成功就弹提示

                final String name = wifi_name.getText().toString();
                final String password = wifi_password.getText().toString();
                // Both fields must be 8 to 32 letters, digits or underscores, e.g. "my_cam_01"
                // passes and "cam-1" fails; the name is checked first, so only one error toast is
                // shown.
                String name_0 = "[a-zA-Z0-9_]{8,32}";

                String password_0 = "[a-zA-Z0-9_]{8,32}";
                if (!name.matches(name_0)) {
                    Toast.makeText(AdasSettingActivity.this, R.string.name_error, Toast.LENGTH_SHORT).show();
                } else if (!password.matches(password_0)) {
                    Toast.makeText(AdasSettingActivity.this, R.string.password_error, Toast.LENGTH_SHORT).show();
                } else if (name.matches(name_0) && password.matches(password_0)) {

                    // In Mifi mode the change is sent from a Timer thread after 1 s and the
                    // outcome comes back as EventBus events; otherwise one string is sent and its
                    // result arrives as CMD_CHANNEL_EVENT_AMBA_SET_WIFI_SETTING.
                    if (Constant.isMifi) {
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                RomClientManager.INSTANCE.setWifiNameAndKey(name, password);
                            }
                        }, 1000);
                    } else {

                        // The Java "\\n" is a backslash followed by n, not a newline, e.g.
                        // "AP_SSID=my_cam_01\nAP_PASSWD=abcd1234" with a literal backslash.
                        String setting = "AP_SSID=" + name + "\\nAP_PASSWD=" + password;
                        mRemoteCam.setWifiSettings(setting);
                    }
                }
            }
        });
    }

    /**
     * 获取固件路径下所有文件路径
     */

    public List<String> getFileList(String strPath) {
        // Replaces pathList and the queue with files whose names start with "firmware", in
        // listFiles order, which Java does not sort; a missing folder makes listFiles return null
        // and leaves both empty.
        pathList = new ArrayList<>();
        mQueueFirmware = new LinkedList<>();

        File dir = new File(strPath);
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().startsWith("firmware")) {
                    pathList.add(files[i].getAbsolutePath());
                    //开始入队列
                    mQueueFirmware.offer(files[i].getAbsolutePath());
                }
            }
        }
        return pathList;
    }

    /**
     * 删除Adas升级文件下的所有文件
     */
    public void deleteFiles(String strPath) {
        // Deletes only the direct entries of strPath; File.delete fails on a non-empty subfolder,
        // and that failure is ignored.
        File dir = new File(strPath);
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                File file = new File(strPath + File.separator + fileName);
                file.delete();
            }
        }
    }

    /**
     * Setting the field to null lets the updataSuccessing case create a new dialog and timeout for
     * a later upgrade.
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * The dialog cannot be cancelled by the user, so it closes only on success, failure, heartbeat
     * loss or timeout; its layout is set after show, replacing the default content.
     */
    private void showProgressDialog(int title) {
        mProgressDialog = new ProgressDialog(this);
        Window view = mProgressDialog.getWindow();
        mProgressDialog.setCancelable(false);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        view.setContentView(R.layout.progress_dialog_item);
        TextView tv = (TextView) view.findViewById(R.id.str);
        tv.setText(title);
    }

    /**
     * 升级等待超时处理
     */
    private void updataTimeout() {
        // Waits 300000 ms (five minutes), ticking every 2000 ms with no work per tick; onFinish
        // closes the progress dialog and shows the timeout toast unless a result cancelled the
        // timer first.
        showProgressDialog(R.string.upgrading_wait);
        mCountDownTimer = new CountDownTimer(300000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismissDialog();
                Toast.makeText(AdasSettingActivity.this, R.string.upgrading_wait_timeout, Toast.LENGTH_LONG).show();

            }
        }.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWifiSuccEvent(WifiNameAndKeySuccEvent event) {
        ToastUtil.getInstance().showToast("修改成功",1000);
        if (mDialog != null && mDialog.isShowing()){
            mDialog.cancel();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWifiSuccEvent(WifiNameAndKeyFailEvent event) {
        ToastUtil.getInstance().showToast("修改失败",1000);
        if (mDialog != null && mDialog.isShowing()){
            mDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A thread per title-bar tap; the shared static count rises by one at start and falls by one 3
     * s later, so it equals the taps from roughly the last three seconds.
     */
    static class HideClick extends Thread {
        public static volatile int sTapCount = 0;

        @Override
        public void run() {

            sTapCount++;
            Log.e(TAG, "run: " + sTapCount);

            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //3秒后将点击计数减一，起到计时的作用
            if (sTapCount > 0)
                sTapCount--;
            super.run();
        }

    }

    /**
     * The back key does the same as the title bar's left button, but calls finish() directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Constant.isRecord = true;
            mRemoteCam.setSettingMode("0");
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Fetches the ROM version on an io thread and handles it on the main thread; it opens the
     * dialog only from onNext, so on error no dialog appears.
     */
    void getCurrentVersion() {
        RxRomInterface.getRomVersion().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VersionResponce>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(VersionResponce versionResponce) {
                        String result = versionResponce.getVersion();
                        if (!TextUtils.isEmpty(result)) {
                            // Example: "rom_v102_345" becomes "ROM_V102_345" and splits at "_V"
                            // into "ROM" and "102_345"; the pattern needs three digits, "_", three
                            // digits.
                            String[] array = result.toUpperCase().split("_V");
                            if (array != null && array.length >= 2) {
                                String subVerson = array[1];
                                if (!TextUtils.isEmpty(subVerson)) {
                                    String regExp = "^\\d{3}_\\d{3}.*$";
                                    Pattern p = Pattern.compile(regExp);
                                    Matcher m = p.matcher(subVerson);
                                    if (m.matches()) {
                                        // From "102_345", v1 is 102 (chars 0-2), v2 is 3 (char 4)
                                        // and v3 is 45 (chars 5-6), giving "V102.3045".
                                        int v1 = Integer.parseInt(subVerson.substring(0, 3));
                                        int v2 = Integer.parseInt(subVerson.substring(4, 5));
                                        int v3 = Integer.parseInt(subVerson.substring(5, 7));
                                        Constant.isMifiVer = "V" + v1 + "." + v2 + "0" + v3;
                                    }
                                }
                            }
                        }
                        // Shown even when parsing fails, with the last stored Constant.isMifiVer.
                        helpVersionDialog(fw_ver + "\nMIFI_VER:  " + Constant.isMifiVer);
                    }
                });
    }
}
