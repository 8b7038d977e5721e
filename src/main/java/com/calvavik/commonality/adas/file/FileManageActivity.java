/*
 * Opens the file-management screen, whose two buttons lead either to the phone's photos or to the
 * files stored on the camera. Choosing the camera shows a blocking "stopping record" dialog, arms
 * a 10-second timeout and asks the camera to switch to playback mode. Channel events from the
 * shared RemoteCam then decide the outcome. Events become messages for mHandler, which does the UI
 * work: message 2 sends the mode change, message 1 opens the device directory once recording
 * reports stopped, and message 25 tears the connection down after a heartbeat error. The activity
 * receives events only after onResume registers it as the listener.
 */
package com.calvavik.commonality.adas.file;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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

public class FileManageActivity extends BaseAdasActivity implements IChannelListener {

    private RemoteCam mRemoteCam;
    private ProgressDialog mProgressDialog;
    private CountDownTimer mCountDownTimer;
    /**
     * Last record_status read from the camera settings. It starts at 1, so before any report
     * arrives onClick treats the camera as recording and adds the 1 s delay.
     */
    private int record_status = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manage);
        back();
    }

    private void back() {
        IosTitleBar titleBar = (IosTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    /**
     * When record_status is 1, the mode request goes out 1000 ms after the dialog and timeout
     * start; otherwise it is sent at once. Either way the dialog stays up until message 1, message
     * 25 or the timeout closes it.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device:
                if (1 == record_status) {
                    stopRecordTimeout();
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    stopRecordTimeout();
                    mHandler.sendEmptyMessage(2);
                }
                break;
            case R.id.phone:
                Intent intent = new Intent(this, PhotosActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched and registered on every resume, so channel events reach onChannelEvent from this
        // point on.
        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.setChannelListener(this);
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * type is passed straight to setVisibility for the spinner and the text, so 0 (View.VISIBLE)
     * shows both. Any earlier dialog is dismissed first so only one is on screen. The content is
     * set after show() because the dialog installs its own layout when first shown. The method
     * also clears Constant.isRecord.
     */
    private void showProgressDialog(int type) {
        dismissDialog();
        mProgressDialog = new ProgressDialog(this);
        Window window = mProgressDialog.getWindow();
        mProgressDialog.setCancelable(false);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        window.setContentView(R.layout.progress_dialog_item);
        ProgressBar mProgress = (ProgressBar) window.findViewById(R.id.scanning_progress);
        mProgress.setVisibility(type);
        TextView mStr = (TextView) window.findViewById(R.id.str);
        mStr.setText(R.string.stoping_record);
        Constant.isRecord = false;
        mStr.setVisibility(type);
    }

    @Override
    public void onChannelEvent(int type, Object param, String... extra) {
        switch (type) {
            case CMD_CHANNEL_EVENT_AMBA_GET_CAMERA_SETTING:
                JSONObject jsonObject = (JSONObject) param;
                try {
                    record_status = jsonObject.getInt("record_status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CHANNEL_EVENT_ABAM_RECORDING_NOTIFICATION:
                JSONObject json = (JSONObject) param;
                try {
                    int status = json.getInt("status");
                    if (status == 0) {
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CHANNEL_EVENT_ABAM_TF_CARD_NOTIFICATION:
                // A card notification re-requests the camera state through getCamera.
                mRemoteCam.getCamera();
                break;

            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                mHandler.sendEmptyMessage(25);

                break;
            default:
                break;
        }
    }

    /**
     * Built with no Looper argument in a field initializer, so it is bound to the thread that
     * constructs the activity, and its messages run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25:
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    dismissDialog();
                    // Both channels are closed and the heartbeat is stopped before returning to
                    // MainActivity. Constant.socketConnect is cleared to mark the link as down.
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    startActivity(new Intent(FileManageActivity.this,
                            MainActivity.class));
                    break;
                case 1:
                    // Cancelling the timer here keeps onFinish from showing the failure toast
                    // after a success.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    dismissDialog();
                    startActivity(new Intent(FileManageActivity.this, DeviceDirectoryActivity.class));
                    break;
                case 2:
                    mRemoteCam.setPlaybackMode("1");
                    break;

            }
        }

    };

    private void stopRecordTimeout() {
        showProgressDialog(0);
        // The timer runs 10000 ms with 1000 ms ticks. The ticks do nothing; only onFinish matters.
        // If neither message 1 nor message 25 arrives within 10 s, the dialog closes and a failure
        // toast appears.
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismissDialog();
                Toast.makeText(FileManageActivity.this, R.string.stop_record_failure, Toast.LENGTH_LONG).show();

            }
        };
        mCountDownTimer.start();
    }

}
