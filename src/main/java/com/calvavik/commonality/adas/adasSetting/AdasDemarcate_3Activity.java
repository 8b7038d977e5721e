/*
 * Calibration screen that loads four mounting measurements from the camera, lets the user edit
 * them, validates them and sends them along with the horizon and window values and car type held
 * in Constant. onResume registers the activity as RemoteCam's channel listener and asks for the
 * current values. onChannelEvent stores the parsed numbers in fields and posts to mHandler, whose
 * handleMessage writes them into the EditTexts. Pressing the set button sends a map through
 * setAdasOk and starts a 30-second timer behind a progress dialog. A zero result saves the four
 * texts to the "adas" preferences and, 3 seconds later, opens Demarcate_0Activity; a heartbeat
 * error disconnects and returns to MainActivity.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.utils.Constant;
import com.utils.SPUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标定页
 */
public class AdasDemarcate_3Activity extends BaseAdasActivity implements IChannelListener {

    /**
     * Shared RemoteCam instance, fetched in initView during onCreate so it is set before onResume
     * registers the listener.
     */
    private RemoteCam mRemoteCam;
    private static final String TAG = "DemarcateActivity";
    private EditText mEt_1, mEt_2, mEt_3, mEt_4, mEt_5, mEt_6;
    private String mStr;
    /**
     * Filled by the calibration-info event and read by handler message 3; a key missing from the
     * JSON leaves the previous value, which starts at 0.
     */
    private int lenToLeftWheel;
    private int lenToRightWheel;
    private int lenToMiddle;
    private int lenHight;
    /**
     * Preferences store named "adas", written only when the device reports a zero result for the
     * set request.
     */
    private SPUtils mAdasSp;
    private ProgressDialog mProgressDialog;
    /**
     * Single timeout timer; demarcateTimeout replaces it, and handler message 2 and onDestroy
     * cancel it and null it out.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demarcate);
        initView();
        mAdasSp = new SPUtils(this, "adas");
    }

    private void initView() {
        mEt_1 = findViewById(R.id.et_1);
        mEt_2 = findViewById(R.id.et_2);
        mEt_3 = findViewById(R.id.et_3);
        mEt_4 = findViewById(R.id.et_4);
        mEt_5 = findViewById(R.id.et_5);
        mEt_6 = findViewById(R.id.et_6);
        LinearLayout line1 = findViewById(R.id.line1);
        LinearLayout line2 = findViewById(R.id.line2);
        LinearLayout layout = findViewById(R.id.line3);
        LinearLayout line4 = findViewById(R.id.line4);
        // In simple mode rows 1, 2 and 4 are hidden and only line3 stays visible.
        if (Constant.isSimple_denercate) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }
        mRemoteCam = RemoteCam.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume routes channel events to this screen whenever it is in front;
        // getAdasCall is answered by the calibration-info event, which fills the fields.
        mRemoteCam.setChannelListener(this);
        mRemoteCam.getAdasCall();
    }

    /*
     * 标定页点击事件
     * 设置按键和返回按键
     * */
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the on-screen back button and the hardware back key finish this screen and open
            // step 2 explicitly instead of relying on the back stack.
            case R.id.back:
                finish();
                startActivity(new Intent(this, AdasDemarcate_2Activity.class));
                break;
            case R.id.but:
            /*点击设置按钮，
            * 对每个EditText进行判断，
            * 如果每个EditText不为空则把设置的数据发给服务器
            * 如果为空则给它一个默认值发给服务器
            * */
                closeKeyboard();
                // Accepts only strings of one or more ASCII digits, so signs, spaces and decimals
                // are rejected; "007" passes and parses to 7.
                String isNum = "^[0-9]*[0-9][0-9]*$";
                // Each field is checked in order: empty gets a default written into the EditText,
                // non-digits give a toast, and an out-of-range value gets an error; any failure
                // returns without sending. Defaults already written to earlier fields stay.
                // Example: field 1 empty and field 2 "30" sets field 1 to "80", then shows the
                // 45-100 error on field 2.
                if (!mEt_1.getText().toString().isEmpty()) {
                    if (!mEt_1.getText().toString().matches(isNum)) {
                        Toast.makeText(this, R.string.set_emissionss_datas, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Bounds are inclusive: 70 and 122 pass, 69 and 123 fail.
                        if (Integer.parseInt(mEt_1.getText().toString()) < 70 || Integer.parseInt(mEt_1.getText().toString()) > 122) {
                            CharSequence charSequence = Html.fromHtml("<font color='black'>70-122</font>");
                            mEt_1.setError(charSequence);
                            return;
                        }
                    }
                } else {
                    Log.e(TAG, "onClick: mEt_1");
                    mEt_1.setText("80");
                }
                if (!mEt_2.getText().toString().isEmpty()) {
                    if (!mEt_2.getText().toString().matches(isNum)) {
                        Toast.makeText(this, R.string.set_emissionss_datas, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (Integer.parseInt(mEt_2.getText().toString()) < 45 || Integer.parseInt(mEt_2.getText().toString()) > 100) {
                            CharSequence html = Html.fromHtml("<font color='black'>45-100</font>");
                            mEt_2.setError(html);
                            return;
                        }
                    }
                } else {
                    mEt_2.setText("80");
                }
                if (!mEt_3.getText().toString().isEmpty()) {
                    if (!mEt_3.getText().toString().matches(isNum)) {
                        Toast.makeText(this, R.string.set_emissionss_datas, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (Integer.parseInt(mEt_3.getText().toString()) < 0 || Integer.parseInt(mEt_3.getText().toString()) > 25) {
                            CharSequence html = Html.fromHtml("<font color='black'>0-25</font>");
                            mEt_3.setError(html);
                            return;
                        }
                    }
                } else {
                    mEt_3.setText("0");
                }
                if (!mEt_4.getText().toString().isEmpty()) {
                    if (!mEt_4.getText().toString().matches(isNum)) {
                        Toast.makeText(this, R.string.set_emissionss_datas, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (Integer.parseInt(mEt_4.getText().toString()) < 100 || Integer.parseInt(mEt_4.getText().toString()) > 195) {
                            CharSequence html = Html.fromHtml("<font color='black'>100-195</font>");
                            mEt_4.setError(html);
                            return;
                        }
                    }
                } else {
                    // An empty height defaults by car type, 120 for type 0 and 140 for any other
                    // type.
                    if (Constant.mCarType == 0) {
                        mEt_4.setText("120");
                    } else {
                        mEt_4.setText("140");
                    }
                }
                mStr = "\"skyLine_x\":" + Constant.skyLine_x + "," + "\"skyLine_y\":" + Constant.skyLine_y + "," +
                        "\"wind_adven_x\":" + Constant.wind_adven_x + "," + "\"wind_adven_y\":" + Constant.wind_adven_y +
                        "," + "\"car_model\":" + Constant.mCarType +
                        ",\"lenToLeftWheel\":" + mEt_1.getText().toString() +
                        ",\"lenToRightWheel\":" + mEt_2.getText().toString() +
                        ",\"lenToMiddle\":" + mEt_3.getText().toString() +
                        ",\"lenHight\":" + mEt_4.getText().toString();
                // Nine keys are sent. Every EditText has digits by now, because empty fields were
                // filled with defaults above, so these parseInt calls never see empty text.
                HashMap<String, Integer> adasOkMap = new HashMap<>();
                adasOkMap.put("skyLine_x", Constant.skyLine_x);
                adasOkMap.put("skyLine_y", Constant.skyLine_y);
                adasOkMap.put("wind_adven_x", Constant.wind_adven_x);
                adasOkMap.put("wind_adven_y", Constant.wind_adven_y);
                adasOkMap.put("car_model", Constant.mCarType);
                adasOkMap.put("lenToLeftWheel", Integer.parseInt(mEt_1.getText().toString()));
                adasOkMap.put("lenToRightWheel", Integer.parseInt(mEt_2.getText().toString()));
                adasOkMap.put("lenToMiddle", Integer.parseInt(mEt_3.getText().toString()));
                adasOkMap.put("lenHight", Integer.parseInt(mEt_4.getText().toString()));
                mRemoteCam.setAdasOk(adasOkMap);
                // If no success event arrives within 30 seconds, the timer shows a failure toast
                // and closes the dialog, and the screen stays open so the user can retry.
                demarcateTimeout();
                break;
        }
    }

    /*点击完设置按钮之后 收起软键盘*/
    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor yet, in which case there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Handler created when the activity is constructed, so handleMessage runs on the main thread
     * and may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://3秒后发送跳转消息
                    mHandler.sendEmptyMessageDelayed(2, 3000);
                    break;
                case 2://取消倒计时并跳转
                    // Message 2 arrives 3 seconds after a success. Cancelling the timer first
                    // keeps its onFinish from reporting failure after the screen has moved on.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    dismissDialog();//关闭进度框
                    finish();
                    startActivity(new Intent(AdasDemarcate_3Activity.this, Demarcate_0Activity.class));
                    break;
                // All four values come from the device. Only when it sent no height is the car
                // type default (120 for type 0, 140 otherwise) shown.
                case 3://显示设置参数
                    mEt_1.setText(lenToLeftWheel + "");
                    mEt_2.setText(lenToRightWheel + "");
                    mEt_3.setText(lenToMiddle + "");

                    if (lenHight == 0) {
                        if (Constant.mCarType == 0) {
                            lenHight = 120;
                        } else {
                            lenHight = 140;
                        }
                    }
                    mEt_4.setText(lenHight + "");
                    break;
                case 25://通道断开
                    // Both channels are closed, the shared connection flag is cleared and the
                    // heartbeat stops before MainActivity is started; this activity itself is not
                    // finished.
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    startActivity(new Intent(AdasDemarcate_3Activity.this, MainActivity.class));
                    break;
            }
        }
    };

    /*
     * IChannelListener的实现
     * 配置ADAS的编辑框
     * 设置ADAS的成功
     * */
    @Override
    public void onChannelEvent(int eventCode, Object data, String... args) {
        switch (eventCode) {
            // Each key is read in its own try, so one missing or non-integer key only prints a
            // trace and the other values still update.
            case CMD_CHANNEL_AMBA_NET_ADAS_CALI_INFO_TO_APP://配置ADAS的编辑框
                JSONObject jsonObject = (JSONObject) data;
                try {
                    lenToLeftWheel = jsonObject.getInt("lenToLeftWheel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    lenToRightWheel = jsonObject.getInt("lenToRightWheel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    lenToMiddle = jsonObject.getInt("lenToMiddle");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    lenHight = jsonObject.getInt("lenHight");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(3);
                break;
            case AMBA_NET_ADAS_CALI_OK_INFO://设置ADAS的成功
                // data is an Integer result code. Zero means success: the texts currently in the
                // fields, defaults included, are saved as c1 to c4, then message 2 is posted after
                // 3 seconds. A nonzero code is ignored and the timeout reports failure.
                int rvals = (int) data;
                if (rvals == 0) {
                    mAdasSp.putString("c1", mEt_1.getText().toString());
                    mAdasSp.putString("c2", mEt_2.getText().toString());
                    mAdasSp.putString("c3", mEt_3.getText().toString());
                    mAdasSp.putString("c4", mEt_4.getText().toString());
                    mHandler.sendEmptyMessageDelayed(2, 3000);
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_LENS_CORRECTION://设置ADAS的成功
                int rval = (int) data;
                if (rval == 0) {
                    // The toast is posted through runOnUiThread, just as the other events go
                    // through mHandler, rather than being shown from inside the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AdasDemarcate_3Activity.this, R.string.setitng_succcess, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR://通道断开
                mHandler.sendEmptyMessage(25);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer's onFinish from showing a toast after the screen is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    /*back键返回*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivity(new Intent(this, AdasDemarcate_2Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     *关闭标定进度框
     * */
    private void dismissDialog() {
        // Dismisses only a showing dialog and clears the reference, so repeated calls do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // 处于显示状态，就隐藏，并设置null
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /*显示标定进度框*/
    private void showProgressDialog() {
        // A new dialog is built on every call. It can be cancelled with back, but cancelling it
        // does not stop the timeout timer.
        mProgressDialog = new ProgressDialog(this);
        Window window = mProgressDialog.getWindow();
        mProgressDialog.setCancelable(true); // 设置是否可以通过点击Back键取消
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        // The custom layout is set after show(), because the dialog installs its own content on
        // first show and would replace layout set earlier.
        window.setContentView(R.layout.progress_dialog_item);
        ProgressBar pbar = (ProgressBar) window.findViewById(R.id.scanning_progress);
        TextView textView = (TextView) window.findViewById(R.id.str);
        textView.setText("ADAS正在标定...");
    }

    /*ADAS标定超时计时
     * 30秒
     * */
    private void demarcateTimeout() {
        showProgressDialog();
        // Cancelling the previous timer keeps repeated presses from leaving two timeouts running.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // 30000 ms total with 1000 ms ticks; each tick only logs.
        mCountDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick: ");
            }

            @Override
            public void onFinish() {
                Log.e(TAG, "onFinish: ");
                Toast.makeText(AdasDemarcate_3Activity.this, "ADAS标定失败。", Toast.LENGTH_SHORT).show();
                dismissDialog();
            }
        }.start();
    }
}
