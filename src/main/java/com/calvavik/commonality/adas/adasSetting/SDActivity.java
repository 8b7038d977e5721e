/*
 * Shows the free space on the camera's card and formats the card on request. Formatting runs as a
 * chain: the confirm button sets isFormatTF and asks for settings, and the settings reply checks
 * card_status. A ready card triggers formatSD, a loading dialog and a 10-second timer, and then
 * the camera's format notification or the end of the timer produces the success or failure
 * message. Channel callbacks only post message codes to mHandler, which changes the views, dialogs
 * and timer. The listener is registered again in onResume because ShowSDUseActivity registers
 * itself on the same RemoteCam instance.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.utils.Constant;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SDActivity extends BaseAdasActivity implements IChannelListener {
    private static final String TAG = "SDActivity";
    private RemoteCam mRemoteCam;
    private String mCard_avail;
    private TextView mSd_capacity;
    private Dialog mAlertDialog;
    /**
     * Static, so it is shared by every instance of this screen; it marks that the next settings
     * reply belongs to a format request and is cleared as soon as one such reply has been checked.
     */
    private static boolean isFormatTF = false;
    private AlertDialog mLoading;
    /**
     * Timeout timer for a running format; it is non-null only from message 4 until the success,
     * failure or disconnect message cancels it.
     */
    private CountDownTimer previewSwitch;
    private int card_status;

    /**
     * Handler codes for the format-done event and a capacity refresh; the other codes (3, 4, 100,
     * 1000, 25) appear as literals in handleMessage and onChannelEvent.
     */
    private static final int formatSD = 0;
    private static final int sdCapacity = 1;

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case sdCapacity:
                    // Divides card_free by 1024 twice and shows two decimals, e.g. "31250000"
                    // gives 29.8023… and is shown as "29.80GB可用"; "##0.00" keeps at least one
                    // integer digit, so 0.5 shows as "0.50".
                    DecimalFormat fnum = new DecimalFormat("##0.00");

                    mSd_capacity.setText(fnum.format(Float.parseFloat(mCard_avail) / 1024/1024) + "GB可用");
                    break;

                case formatSD:
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                    break;
                // Card not ready for a format request: closes the confirm dialog and reports the
                // TF error.
                case 3:
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }

                    Toast.makeText(SDActivity.this,R.string.tf_error,Toast.LENGTH_SHORT).show();

                    break;
                case 4: // card ready: start formatting
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                    // The format target is passed as the drive string "C:", and previewSwitch then
                    // shows the loading dialog and starts the timeout.
                    mRemoteCam.formatSD("C:");
                    previewSwitch();
                    break;

                // Success path, reached 2 seconds after a format notification with status 3. It
                // refreshes the settings so the capacity text updates, closes the loading dialog
                // and stops the timer so the timer cannot also report failure.
                case 100:
                    mRemoteCam.getCamera();
                    cancelLoading();
                    Toast.makeText(SDActivity.this,R.string.foramt_tf_success,Toast.LENGTH_SHORT).show();

                    if (previewSwitch != null){
                        previewSwitch.cancel();
                        previewSwitch = null;
                    }
                    break;
                // Failure path, posted by the timer's onFinish when no success message cancelled
                // it within 10 seconds.
                case 1000:
                    mRemoteCam.getCamera();
                    cancelLoading();
                    Toast.makeText(SDActivity.this,R.string.foramt_tf_error,Toast.LENGTH_SHORT).show();

                    if (previewSwitch != null){
                        previewSwitch.cancel();
                        previewSwitch = null;
                    }
                    break;

                case 25: // device disconnected: tear down and go back to the main screen
                    // The loading dialog and the timer are cleared first, so the timer cannot post
                    // the failure message after the screen has handed over to MainActivity.
                    cancelLoading();

                    if (previewSwitch != null) {
                        previewSwitch.cancel();
                        previewSwitch = null;
                    }

                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    Intent intent = new Intent(SDActivity.this,MainActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;

            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd);
        Log.i(TAG, "onCreate: ");
        mRemoteCam = RemoteCam.getInstance();
        mSd_capacity = (TextView) findViewById(R.id.sd_capacity);
        // sdFree is parsed with Float.parseFloat right away, so the starting screen must pass a
        // numeric string.
        mCard_avail = getIntent().getStringExtra("sdFree");
        DecimalFormat fnum = new DecimalFormat("##0.00");
        mSd_capacity.setText(fnum.format(Float.parseFloat(mCard_avail) / 1024/1024) + "GB可用");

        IosTitleBar iosTitleBar = (IosTitleBar) findViewById(R.id.title_bar);

        iosTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Registered on every return to the front because ShowSDUseActivity, opened from here,
        // sets itself as listener on the same RemoteCam instance.
        mRemoteCam.setChannelListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sd_time1:
                formatTFDialog();
                break;
            case R.id.sd_time2:
                Intent intent = new Intent(this,ShowSDUseActivity.class);
                startActivity(intent);

                break;
            default:
                break;
        }
    }


    /**
     * Builds the confirm dialog; its window attributes and content view are set after show(), and
     * its width is 60% of the display width, e.g. 648 px on a 1080 px wide screen. Cancel only
     * dismisses it, while confirm leaves it open until message 3 or 4 closes it.
     */
    private void formatTFDialog(){
        mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.show();
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(false);
        Window view = mAlertDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = view.getAttributes();
        p.width = (int) (d.getWidth() * 0.6);
        view.setAttributes(p);
        view.setContentView(R.layout.update_factory_layout);

        TextView updateTitle = (TextView) view.findViewById(R.id.title);
        updateTitle.setText(R.string.formatTF);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();

            }
        });
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFormatTF = true;
                // The format is not started here: the settings reply decides through card_status
                // whether message 3 or message 4 follows.
                mRemoteCam.getCamera();

            }
        });
    }

    @Override
    public void onChannelEvent(int type, Object arg, String... s) {
        switch (type) {
            // Dismisses the confirm dialog, if it is still showing, through the formatSD message.
            case CMD_CHANNEL_EVENT_FORMAT_SD:
                Log.e(TAG, "onChannelEvent: formatSD");
                mHandler.sendEmptyMessage(formatSD);
                break;
            case CMD_CHANNEL_EVENT_START_SESSION: // socket connected
                Constant.connects = true;
                break;
            case CMD_CHANNEL_EVENT_AMBA_GET_CAMERA_SETTING: // device settings received
                Log.e(TAG, "onChannelEvent: 111111111111111");
                JSONObject getSetting = (JSONObject) arg;
                try {
                    // Every settings reply refreshes the capacity text, whether or not a format
                    // was requested.
                    mCard_avail = getSetting.getString("card_free");
                    mHandler.sendEmptyMessage(sdCapacity);
                    card_status = getSetting.getInt("card_status");
                    // Only card_status 1 lets the format start, and any other value with a pending
                    // request reports an error. In both cases the request is consumed, so later
                    // replies only update the capacity.
                    if (card_status != 1 && isFormatTF) {
                        mHandler.sendEmptyMessage(3);
                        isFormatTF = false;
                    }
                    if (card_status == 1 && isFormatTF) {
                        mHandler.sendEmptyMessage(4);
                        isFormatTF = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CHANNEL_EVENT_ABAM_FORMAT_TF_NOTIFICATION: //设备格式化结果
                JSONObject object = (JSONObject) arg;
                try {
                    int format = object.getInt("status");
                    // Only status 3 leads to success, after a 2-second delay; other statuses are
                    // ignored, and if no status 3 arrives the timer reports failure when it ends.
                    if (3 == format) {
                        mHandler.sendEmptyMessageDelayed(100,2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                mHandler.sendEmptyMessage(25);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the loading dialog and starts a 10-second CountDownTimer with 1-second ticks that do
     * nothing; only onFinish has an effect.
     */
    private void previewSwitch(){
        loadingShow(R.string.tf_format);
        // report a failure if formatting doesn't finish within 10 seconds
        previewSwitch = new CountDownTimer(10000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                mHandler.sendEmptyMessage(1000);
            }
        };
        previewSwitch.start();
    }

    /**
     * Does nothing when no loading dialog is showing, so the success, failure and disconnect paths
     * can all call it.
     */
    private void cancelLoading(){
        if(mLoading != null && mLoading.isShowing()){

            mLoading.cancel();
            mLoading = null;

        }
    }
    /**
     * Makes the loading dialog a square whose sides are both 30% of the display height, e.g. 576 x
     * 576 px on a 1920 px tall screen, and shows the given string resource in it.
     */
    private void loadingShow(int s){
        mLoading = new AlertDialog.Builder(this).create();
        mLoading.show();
        mLoading.setCanceledOnTouchOutside(false);
        mLoading.setCancelable(true);
        Window view = mLoading.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = view.getAttributes();
        p.width = (int) (d.getHeight() * 0.3);
        p.height = (int) (d.getHeight() * 0.3);
        view.setAttributes(p);
        view.setContentView(R.layout.device_loading_dialog);
        TextView strs = (TextView) view.findViewById(R.id.str);

        strs.setText(s);
    }

}
