/*
 * Screen for the collision-warning sensitivity: a speed threshold plus least_ttc and maximum_ttc.
 * onResume registers the activity as RemoteCam's listener and calls getAdasFcw. The get event
 * stores the three values as strings, and handler message 2 writes them into the fields. The title
 * bar's right button validates the fields and sends them through setAdasFcw; a zero result posts
 * message 1, which shows a success toast. A heartbeat error disconnects and returns to
 * MainActivity.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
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
 * 预警
 */
public class AdasDemarcate_4Activity extends BaseAdasActivity implements IChannelListener {

    private RemoteCam mRemoteCam;
    private String mStr;
    private EditText mEt_1, mEt_2, mEt_3;
    /**
     * Set from the get event; a missing key leaves the previous value, which starts as null, and
     * setText(null) shows an empty field.
     */
    String speed_threshold;
    String least_ttc;
    String maximum_ttc;
    private IosTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adas_demarcate_4);
        initView();
    }
    private void initView() {
        mEt_1 = findViewById(R.id.et_1);
        mEt_2 = findViewById(R.id.et_2);
        mEt_3 = findViewById(R.id.et_3);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
               onBackPressed();
            }
        });

        mTitleBar.setOnRightBtnClickListener(new IosTitleBar.OnRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                // All three fields must be non-empty, the first must be in 60-80, the second in
                // 500-700 and the third in 600-800 (inclusive), and the second must be strictly
                // less than the third. Example: 550 and 650 pass, but 700 and 700 fail.
                if(TextUtils.isEmpty(mEt_1.getText()) || TextUtils.isEmpty(mEt_2.getText()) || TextUtils.isEmpty(mEt_3.getText())){
                    Toast.makeText(AdasDemarcate_4Activity.this, R.string.set_emissionss_datas, Toast.LENGTH_SHORT).show();
                }else if(Integer.parseInt(mEt_1.getText().toString())<60 || Integer.parseInt(mEt_1.getText().toString())>80
                        || Integer.parseInt(mEt_2.getText().toString())<500 || Integer.parseInt(mEt_2.getText().toString())>700
                        || Integer.parseInt(mEt_3.getText().toString())<600 || Integer.parseInt(mEt_3.getText().toString())>800
                        || Integer.parseInt(mEt_2.getText().toString())>=Integer.parseInt(mEt_3.getText().toString())
                    ){
                    Toast.makeText(AdasDemarcate_4Activity.this, R.string.set_emissionss_datas, Toast.LENGTH_SHORT).show();
                } else {
                    // Builds key/value pairs without outer braces, e.g.
                    // "speed_threshold":70,"least_ttc":550,"maximum_ttc":650.
                    mStr = "\"speed_threshold\":" + mEt_1.getText().toString() +
                            ",\"least_ttc\":" + mEt_2.getText().toString() +
                            ",\"maximum_ttc\":" + mEt_3.getText().toString();
                    mRemoteCam.setAdasFcw(mStr);
                }
            }
        });
        mRemoteCam=RemoteCam.getInstance();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is re-registered on each resume, so this screen takes over events from
        // whichever screen held RemoteCam before.
        mRemoteCam.setChannelListener(this);
        mRemoteCam.getAdasFcw();
    }
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(AdasDemarcate_4Activity.this,"设置成功",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    mEt_1.setText(speed_threshold);
                    mEt_2.setText(least_ttc);
                    mEt_3.setText(maximum_ttc);
                    break;
                case 25:
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect=false;
                    mRemoteCam.stopHeartBeat();
                    startActivity(new Intent(AdasDemarcate_4Activity.this, MainActivity.class));
                    break;
            }
        }
    };
    @Override
    public void onChannelEvent(int eventCode, Object data, String... args) {
        switch (eventCode) {
            case CMD_CHANNEL_EVENT_ABAM_GET_FCW_SENSITIVITY:
                // Values are read with getString, so they are shown exactly as the device sent
                // them; each key is in its own try, so one missing key does not block the others.
                JSONObject jsonObject = (JSONObject) data;
                try {
                    speed_threshold = jsonObject.getString("speed_threshold");
                } catch (JSONException e) {

                }
                try {
                    least_ttc = jsonObject.getString("least_ttc");
                } catch (JSONException e) {

                }
                try {
                    maximum_ttc = jsonObject.getString("maximum_ttc");
                } catch (JSONException e) {

                }
                mHandler.sendEmptyMessage(2);
                break;
            case CMD_CHANNEL_EVENT_ABAM_SET_FCW_SENSITIVITY:
                // data is an Integer result code, and only zero triggers the success toast.
                int ravl = (int) data;
                if (ravl == 0) {
                    mHandler.sendEmptyMessage(1);
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                mHandler.sendEmptyMessage(25);
                break;
        }
    }
    /*back按键返回*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through onBackPressed, the same path as the title bar's left
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
