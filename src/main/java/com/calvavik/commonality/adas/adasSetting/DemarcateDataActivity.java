/*
 * Lets the user enter a mileage and an emissions figure, pick a unit and send both to the device
 * through the shared RemoteCam. The right title-bar button checks the two texts against patterns
 * and numeric ranges, scales the emissions value by the chosen unit and passes a JSON fragment to
 * setObdInit. The device's reply comes back through onChannelEvent, which shows a success toast
 * and leaves the screen. A heartbeat error is routed through mHandler, which closes the connection
 * and returns to MainActivity.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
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
 * 设置油耗界面
 */
public class DemarcateDataActivity extends BaseAdasActivity implements IChannelListener {
    private static final String TAG = "DemarcateDataActivity";
    private IosTitleBar mTitleBar;
    private EditText mEd_1;
    private EditText mEd_2;
    private RemoteCam mRemoteCam;
    private String mUnits;
    private int mMileage_1;
    private float mEmissions_1 = 0;
    /**
     * Kept so onPause can cancel the success toast when the screen goes away.
     */
    private Toast mToast;

    /**
     * Created on the activity's thread, so channel events that post here get their UI and
     * navigation work done on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25: //网络失败,跳转到主界面
                    // Closes both the command and data channels, clears the shared connection flag
                    // and stops the heartbeat before MainActivity opens, so other screens see the
                    // link as down.
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    startActivity(new Intent(DemarcateDataActivity.this, MainActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demarcate_data);
        mEd_1 = (EditText) findViewById(R.id.et_1);
        mEd_2 = (EditText) findViewById(R.id.et_2);

        mTitleBar = (IosTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });

        mTitleBar.setOnRightBtnClickListener(new IosTitleBar.OnRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                if (mEd_1 == null && mEd_2 == null) {
                    Toast.makeText(DemarcateDataActivity.this, R.string.no_set_data, Toast.LENGTH_SHORT).show();
                }else {
                    String Mileage = mEd_1.getText().toString();
                    String Emissions = mEd_2.getText().toString();
                    // reg_1 takes one to seven digits and nothing else, so signs and decimal
                    // points fail here; seven digits still allow 9,999,999, which is why the range
                    // check below is needed.
                    String reg_1 = "[0-9]{1,7}";   //正则表达式
                    String reg_2 = "^[0-9]\\d*([.][0-9])?${1,3}";//正则表达式
                    Log.e(TAG, "onClick: "+!Mileage.matches(reg_1)+"............."+!Emissions.matches(reg_2));
                    if (Mileage.matches(reg_1) && Emissions.matches(reg_2)) {//判断是否是正数
                        mMileage_1 = Integer.parseInt(Mileage);
                        mEmissions_1 = Float.parseFloat(Emissions);
                        // Accepted ranges are mileage 0 to 5,000,000 and emissions above 0 up to
                        // 6; e.g. mileage "6000000" passes reg_1 but is rejected here, and nothing
                        // is sent.
                        if(mMileage_1 > 5000000 || mMileage_1 < 0 || mEmissions_1 > 6||mEmissions_1 <=0){//不在设置范围内
                            Toast.makeText(DemarcateDataActivity.this, R.string.set_emissionss_datas, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else{//不符合要求提示重新输入
                        // Reached only when a pattern failed, so this always toasts and returns;
                        // code below therefore runs only with two matching, in-range values.
                        if(!Mileage.matches(reg_1) || !Emissions.matches(reg_2)){
                            Toast.makeText(DemarcateDataActivity.this, R.string.set_emissionss_datas, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    Log.e(TAG, "onClick: "+mEmissions_1);
                    if (Mileage.matches(reg_1) && Emissions.matches(reg_2)) {//判断是否是正数
                        // With unit "L" the value is multiplied by 10, otherwise 100 is added as
                        // well, so 5.5 becomes 55 or 155; the cast below drops any fraction left
                        // by float rounding.
                        if(mUnits.equals("L")){
                            mEmissions_1 = mEmissions_1*10;
                        }else{
                            mEmissions_1 =100 + (mEmissions_1*10);
                        }
                        // The payload is a JSON fragment without braces, e.g.
                        // "Mileage":1200,"Emissions":55. Mileage is sent as the parsed
                        // number.
                        mRemoteCam.setObdInit("\"Mileage\":" + mMileage_1 + ",\"Emissions\":" + (int) mEmissions_1 );
                    }
                }
            }
        });
        // Registering this activity as the listener routes the setObdInit reply and heartbeat
        // errors to onChannelEvent.
        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.setChannelListener(this);

        Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);
        // mUnits starts as the array's first entry; later the spinner position is used as an index
        // into the same array, so the spinner's entries must follow that order.
        final String[] unit = this.getResources().getStringArray(R.array.languages);
        mUnits = unit[0];
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mUnits = unit[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onChannelEvent(int event, Object param, String... arg) {
        // Only three events are handled; any other event is ignored.
        switch (event) {
            case CMD_CHANNEL_EVENT_START_SESSION:
                Constant.connects = true;
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                mHandler.sendEmptyMessage(25);
                break;
            case CMD_CHANNEL_EVENT_ABAM_SET_OBD_INIT:
                // The set reply is a JSONObject whose "rval" is 0 on success; if it has no "rval"
                // the exception is printed and the screen stays open.
                JSONObject arg0 = (JSONObject) param;
                try {
                    final int rval = arg0.getInt("rval");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen is left on any rval, but the success toast appears only
                            // for 0.
                            if (rval == 0) {
                                mToast = Toast.makeText(DemarcateDataActivity.this, R.string.setitng_succcess, Toast.LENGTH_SHORT);
                                mToast.show();
                            }
                            onBackPressed();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending success toast so it does not keep showing after the screen is left.
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
