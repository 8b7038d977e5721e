/*
 * Lets the user pick one of four G-sensor sensitivity values and shows which one the device
 * currently has. The current value comes from the "gsensor" intent extra and later from the
 * device's camera-setting reply; sendMessage maps it to a handler message that marks that option.
 * A tap sends the chosen value with setCamera, waits 200 ms and asks for the settings again, so
 * the mark follows the device's reply rather than the tap. The set reply shows a success toast,
 * and a heartbeat error closes the connection and opens MainActivity.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * gsensor灵敏度设置
 */
public class GsensorActivity extends BaseAdasActivity implements IChannelListener {
    private RemoteCam mRemoteCam;
    private ImageView mGsensorSensitivity_select1, mGsensorSensitivity_select3, mGsensorSensitivity_select4, mGsensorSensitivity_select2;
    private LinearLayout mGsensorSensitivity_time1, mGsensorSensitivity_time2, mGsensorSensitivity_time3, mGsensorSensitivity_time4;
    /**
     * These are handler message codes, one per option, and must not clash with 25, the
     * connection-error code.
     */
    private static final int gsensor_1 = 1;
    private static final int gsensor_3 = 3;
    private static final int gsensor_0 = 0;
    private static final int gsensor_2 = 2;
    /**
     * Holds the device's value as text; null until the intent extra or a settings reply provides
     * it.
     */
    private String mGsensor;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each case disables the row of the current option so it cannot be sent again, and
                // shows only that option's check image.
                case gsensor_0:
                    mGsensorSensitivity_time1.setEnabled(false);
                    mGsensorSensitivity_time2.setEnabled(true);
                    mGsensorSensitivity_time3.setEnabled(true);
                    mGsensorSensitivity_time4.setEnabled(true);
                    // 0 and 8 are View.VISIBLE and View.GONE, so only the first image stays on
                    // screen.
                    gsensorSensitivitySelect(0, 8, 8, 8);
                    break;
                case gsensor_1:
                    mGsensorSensitivity_time1.setEnabled(true);
                    mGsensorSensitivity_time2.setEnabled(false);
                    mGsensorSensitivity_time3.setEnabled(true);
                    mGsensorSensitivity_time4.setEnabled(true);
                    gsensorSensitivitySelect(8, 0, 8, 8);
                    break;
                case gsensor_2:
                    mGsensorSensitivity_time1.setEnabled(true);
                    mGsensorSensitivity_time2.setEnabled(true);
                    mGsensorSensitivity_time3.setEnabled(false);
                    mGsensorSensitivity_time4.setEnabled(true);
                    gsensorSensitivitySelect(8, 8, 0, 8);
                    break;
                case gsensor_3:
                    mGsensorSensitivity_time1.setEnabled(true);
                    mGsensorSensitivity_time2.setEnabled(true);
                    mGsensorSensitivity_time3.setEnabled(true);
                    mGsensorSensitivity_time4.setEnabled(false);
                    gsensorSensitivitySelect(8, 8, 8, 0);
                    break;
                case 25: //网络失败,跳转到主界面
                    // Closes both channels, clears the shared connection flag and stops the
                    // heartbeat before MainActivity opens.
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    startActivity(new Intent(GsensorActivity.this, MainActivity.class));
                    break;
            }
        }
    };
    private String mStr = "设置成功.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsensor);
        initView();
    }

    private void initView() {
        mGsensorSensitivity_select1 = (ImageView) findViewById(R.id.gsensorSensitivity_select1);
        mGsensorSensitivity_select2 = (ImageView) findViewById(R.id.gsensorSensitivity_select2);
        mGsensorSensitivity_select3 = (ImageView) findViewById(R.id.gsensorSensitivity_select3);
        mGsensorSensitivity_select4 = (ImageView) findViewById(R.id.gsensorSensitivity_select4);
        mGsensorSensitivity_time1 = (LinearLayout) findViewById(R.id.gsensorSensitivity_time1);
        mGsensorSensitivity_time2 = (LinearLayout) findViewById(R.id.gsensorSensitivity_time2);
        mGsensorSensitivity_time3 = (LinearLayout) findViewById(R.id.gsensorSensitivity_time3);
        mGsensorSensitivity_time4 = (LinearLayout) findViewById(R.id.gsensorSensitivity_time4);

        IosTitleBar mTitleBar = (IosTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.setChannelListener(this);
        mGsensor = getIntent().getStringExtra("gsensor");
        // Marks the option passed in by the intent straight away; if the extra is missing nothing
        // is marked until a settings reply arrives.
        sendMessage();
    }

    private void sendMessage() {
        // Three values select the first three options; any other non-null value, including "0",
        // selects the fourth, e.g. "1892" posts gsensor_1 and marks the second row.
        if (mGsensor != null) {
            if (mGsensor.equals("1631")) {
                mHandler.sendEmptyMessage(gsensor_0);
            } else if (mGsensor.equals("1892")) {
                mHandler.sendEmptyMessage(gsensor_1);
            } else if (mGsensor.equals("2153")) {
                mHandler.sendEmptyMessage(gsensor_2);
            } else {
                mHandler.sendEmptyMessage(gsensor_3);
            }
        }
    }

    /**
     * Each row sends its own value; the 200 ms sleep blocks the calling thread before getCamera
     * reads the settings back, and that reply's event then moves the mark.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gsensorSensitivity_time1:
                mRemoteCam.setCamera("gsensor", "1631");
                SystemClock.sleep(200);
                mRemoteCam.getCamera();
                break;
            case R.id.gsensorSensitivity_time2:
                mRemoteCam.setCamera("gsensor", "1892");
                SystemClock.sleep(200);
                mRemoteCam.getCamera();
                break;
            case R.id.gsensorSensitivity_time3:
                mRemoteCam.setCamera("gsensor", "2153");
                SystemClock.sleep(200);
                mRemoteCam.getCamera();
                break;
            case R.id.gsensorSensitivity_time4:
                mRemoteCam.setCamera("gsensor", "0");
                SystemClock.sleep(200);
                mRemoteCam.getCamera();
                break;
        }
    }

    /**
     * Takes a visibility constant for each of the four check images, in row order.
     */
    private void gsensorSensitivitySelect(int visible1, int visible2, int visible3, int visible4) {
        mGsensorSensitivity_select1.setVisibility(visible1);
        mGsensorSensitivity_select2.setVisibility(visible2);
        mGsensorSensitivity_select3.setVisibility(visible3);
        mGsensorSensitivity_select4.setVisibility(visible4);
    }

    @Override
    public void onChannelEvent(int event, Object param, String... arg) {
        switch (event) {
            case CMD_CHANNEL_EVENT_START_SESSION:
                Constant.connects = true;
                break;
            case CMD_CHANNEL_EVENT_AMBA_GET_CAMERA_SETTING:
                JSONObject arg0 = (JSONObject) param;
                try {
                    // A reply without a "gsensor" key is skipped and the current mark stays.
                    mGsensor = arg0.getString("gsensor");
                    sendMessage();
                } catch (JSONException e) {
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_SET_CAMERA_SETTING:
                // The set result is unboxed as an int; only 0 shows the success toast, and no
                // other value shows anything.
                int arg1 = (int) param;
                if(arg1 == 0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shown through runOnUiThread because the toast must be made on the UI
                            // thread, unlike the settings reply, which goes through mHandler.
                            Toast.makeText(GsensorActivity.this,R.string.setitng_succcess,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                mHandler.sendEmptyMessage(25);
                break;
        }
    }
}
