/*
 * Drives the first step of a lever calibration over the shared RemoteCam. Each time the screen
 * resumes it registers itself as the channel listener, sends setBleSysinfo(1) and starts
 * blueTimeout, which shows a progress dialog and a 30-second countdown that ends by calling
 * setBleTimeout. Channel events are passed to mHandler: a successful begin reply opens
 * BluetoothActivity, a timeout reply dismisses the dialog with a toast, and sysinfo replies update
 * the status text. isTimeout is shared between the event and handler paths so a late success
 * cannot advance after a timeout. Leaving through the back key or the title bar sends
 * setBleSysinfo(0) first.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class Demarcate_0Activity extends BaseAdasActivity implements IChannelListener {
    private static final String TAG = "DenercateActivity";
    private RemoteCam mRemoteCam;
    /**
     * These four hold the latest sysinfo values; each keeps its previous value when a reply lacks
     * its key.
     */
    int calibrationStatus;
    int leverType;
    int turnLampState;
    int batteryLevel;
    private CountDownTimer mCountDownTimer;
    private ProgressDialog mProgressDialog;
    private TextView mTv;

    String calibrationText;
    String turnLampText;
    String leverText;
    String batteryText;
    /**
     * Set once the device reports a timeout and reset by blueTimeout; while true, begin replies
     * are ignored.
     */
    boolean isTimeout = false;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Checked again here because a timeout can be flagged after the message was
                    // posted; on success the countdown is stopped so setBleTimeout is not sent
                    // afterwards.
                    if (!isTimeout) {
                        dismissDialog();
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                            mCountDownTimer = null;
                        }
                        finish();
                        startActivity(new Intent(Demarcate_0Activity.this, BluetoothActivity.class));
                    }
                    break;
                case 2:
                    // Only a status of 1 counts as calibrated; any other value, including the
                    // default 0, gives the uncalibrated text.
                    if (1 == calibrationStatus) {
                        calibrationText = "标定";
                    } else {
                        calibrationText = "未标定";
                    }
                    // Values outside the listed cases leave the previous text, which starts as
                    // null.
                    switch (leverType) {
                        case 0:
                            leverText = "未知";
                            break;
                        case 1:
                            leverText = "归中";
                            break;
                        case 2:
                            leverText = "不归中";
                            break;
                    }
                    switch (turnLampState) {
                        case 0:
                            turnLampText = "未知";
                            break;
                        case 1:
                            turnLampText = "中";
                            break;
                        case 2:
                            turnLampText = "右";
                            break;
                        case 3:
                            turnLampText = "左";
                            break;
                    }
                    // Shows only the calibration text and the battery, e.g. level 80 gives "80%".
                    batteryText = batteryLevel+"%";
                    mTv.setText(calibrationText+";"+"电量信息 : "+batteryText);
                    break;
                // Sent once the device confirms the timeout; only the dialog is closed, and the
                // screen stays open.
                case 3:
                    dismissDialog();
                    Toast.makeText(Demarcate_0Activity.this, R.string.bluetooth_tips_4, Toast.LENGTH_LONG).show();
                    break;
                case 25: //网络失败,跳转到主界面
                    dismissDialog();
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    startActivity(new Intent(Demarcate_0Activity.this, MainActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denercate);
        IosTitleBar mTitleBar = (IosTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                // Sends setBleSysinfo(0) before leaving, the same as the back key, to pair with
                // the setBleSysinfo(1) sent in onResume.
                mRemoteCam.setBleSysinfo(0);
                onBackPressed();
            }
        });
        mTv = (TextView) findViewById(R.id.tv2);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the listener is registered again and
        // setBleSysinfo(1) is re-sent each time, with the 30 s wait for the lever calibration to begin.
        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.setChannelListener(this);
        mRemoteCam.setBleSysinfo(1);
        blueTimeout();
    }

    /**
     * Finishes this screen before opening the next step, so going back does not return here.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v1:
                finish();
                startActivity(new Intent(Demarcate_0Activity.this, AdasDemarcate_1Activity.class));
                break;
        }
    }

    @Override
    public void onChannelEvent(int event, Object param, String... arg) {
        switch (event) {
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                mHandler.sendEmptyMessage(25);
                Log.e(TAG, "onChannelEvent: 通信异常");
                break;
            // Advances only on rval 0 while no timeout is flagged; any other rval, or a reply with
            // no "rval", is ignored and the dialog stays up.
            case CMD_CHANNEL_EVENT_AMBA_NET_TURNLAMP_BEGIN_CALL:
                JSONObject arg0 = (JSONObject) param;
                try {
                    int rval = arg0.getInt("rval");
                    if(rval == 0 && !isTimeout){
                        isTimeout = false;
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CHANNEL_AMBA_NET_TURNLAMP_BEGIN_CALI_TIMEOUT:
                // The timeout param is unboxed as an int, and only 0 is acted on.
                int timeout = (int) param;
                if (timeout == 0) {
                    isTimeout = true;
                    mHandler.sendEmptyMessage(3);
                }
                break;
            case CMD_CHANNEL_AMBA_NET_TURNLAMP_SYSINFO:
                JSONObject arg1 = (JSONObject) param;
                Log.e(TAG, "onChannelEvent: "+arg1);
                try {
                    // Each key is read in its own try so a missing field does not stop the others
                    // from updating.
                    calibrationStatus = arg1.getInt("Calibration_status");
                } catch (JSONException e) {}
                try {
                    leverType = arg1.getInt("leverType");
                } catch (JSONException e) {}
                try {
                    turnLampState = arg1.getInt("turnlamp");
                } catch (JSONException e) {}
                try {
                    batteryLevel = arg1.getInt("battery");
                    // The battery level is also kept in the shared Constant.battery for other
                    // screens.
                    Constant.battery = batteryLevel;
                } catch (JSONException e) {}

                mHandler.sendEmptyMessage(2);
                break;
        }
    }

    /**
     * Cancels any earlier countdown and dialog first so a repeated onResume leaves one timer and
     * one dialog, and clears isTimeout so a new begin reply can advance.
     */
    private void blueTimeout() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        dismissDialog();
        isTimeout = false;
        showProgressDialog();
        mCountDownTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Only asks the device to time out; isTimeout and the dialog change when the
                // device answers with the timeout event.
                mRemoteCam.setBleTimeout();
            }
        }.start();
    }
    /**
     * Clears the field only when the dialog was showing, so showProgressDialog always builds a
     * fresh one.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        Window window = mProgressDialog.getWindow();
        // Back can cancel the dialog but an outside touch cannot; cancelling stops the countdown,
        // so no setBleTimeout is sent.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
            }
        });
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        // The custom layout is set after show() so it replaces the layout the dialog installs when
        // it is first shown.
        window.setContentView(R.layout.progress_dialog_item);
        ProgressBar progressBar = (ProgressBar) window.findViewById(R.id.scanning_progress);
        TextView progressText = (TextView) window.findViewById(R.id.str);
        progressText.setText(R.string.bluetooth_tips_5);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back itself to send setBleSysinfo(0) before leaving, and returns true so the
        // default back handling does not run a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mRemoteCam.setBleSysinfo(0);
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
