/*
 * Runs a step-by-step turn-lamp calibration over the remote camera channel. The user first picks a
 * lever type (check_1 sends 1, check_2 sends 0), then presses check_11, check_22 and check_33 in
 * turn, and each press sends a turn number and starts a 30-second wait behind a progress dialog. A
 * turn-lamp reply becomes handler message 2, 3 or 4, which cancels the wait, marks the answered
 * step and enables only the next one; if the timer ends first, it posts 5 instead. Heartbeat loss
 * posts 25, which closes the dialogs and, a second later through message 6, disconnects and opens
 * MainActivity. Leaving by the back key, by cancelling the progress dialog or by closing the final
 * or timeout tip returns to Demarcate_0Activity.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothActivity extends BaseAdasActivity implements IChannelListener {

    private TextView mCheck_1;
    private TextView mCheck_2;
    private TextView mCheck_11;
    private TextView mCheck_22;
    private TextView mCheck_33;

    /**
     * Tells isCheck_1 which lever button to mark next. It starts true, so onCreate marks check_1.
     */
    private boolean isChreck_1=true;
    private boolean isChreck_2_0=true;
    private boolean isChreck_2_1=false;
    private boolean isChreck_2_2=false;
    /**
     * Messages 2, 3 and 4 stand for replies 1, 2 and anything else. Each of them disables both
     * lever buttons, so the lever type cannot change after the first reply. The handler runs on
     * the thread that created the activity, so dialogs and views can be touched here.
     */
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply 1 means step one is done, and only check_22 stays enabled.
                case 2:
                    isCheck_2(true,false,false);
                    if(mCountDownTimer!=null){
                        mCountDownTimer.cancel();
                    }
                    dismissDialog();
                    isBluetoothDenercateTip(R.string.bluetooth_tips_1);
                    mCheck_1.setEnabled(false);
                    mCheck_2.setEnabled(false);
                    mCheck_11.setEnabled(false);
                    mCheck_22.setEnabled(true);
                    mCheck_33.setEnabled(false);
                    break;
                // Reply 2 means step two is done, and only check_33 stays enabled.
                case 3:
                    isCheck_2(false,true,false);
                    if(mCountDownTimer!=null){
                        mCountDownTimer.cancel();
                    }
                    dismissDialog();
                    isBluetoothDenercateTip(R.string.bluetooth_tips_2);
                    mCheck_1.setEnabled(false);
                    mCheck_2.setEnabled(false);
                    mCheck_11.setEnabled(false);
                    mCheck_22.setEnabled(false);
                    mCheck_33.setEnabled(true);
                    break;
                // Any reply other than 1 or 2 disables every step. Closing the bluetooth_tips_3
                // dialog then returns to Demarcate_0Activity.
                case 4:
                    isCheck_2(false,false,true);
                    if(mCountDownTimer!=null){
                        mCountDownTimer.cancel();
                    }
                    dismissDialog();
                    isBluetoothDenercateTip(R.string.bluetooth_tips_3);
                    mCheck_1.setEnabled(false);
                    mCheck_2.setEnabled(false);
                    mCheck_11.setEnabled(false);
                    mCheck_22.setEnabled(false);
                    mCheck_33.setEnabled(false);
                    break;
                // Timeout: onFinish has already dismissed the progress dialog. Closing the
                // bluetooth_tips_6 dialog also leads back to Demarcate_0Activity.
                case 5:
                    if(mCountDownTimer!=null){
                        mCountDownTimer.cancel();
                    }
                    isBluetoothDenercateTip(R.string.bluetooth_tips_6);
                    break;
                case 6:
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect =false;
                    mRemoteCam.stopHeartBeat();
                    Intent intent=new Intent(BluetoothActivity.this, MainActivity.class);
                    startActivity(intent);
                    break;
                // Dialogs and timer are cleared first, and the disconnect waits one second in
                // message 6.
                case 25:
                    blueTipDismiss();
                    dismissDialog();
                    if(mCountDownTimer!=null){
                        mCountDownTimer.cancel();
                    }
                    mHandler.sendEmptyMessageDelayed(6,1000);
                    break;
            }
        }
    };
    private CountDownTimer mCountDownTimer;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        initView();
        // Marks and disables check_1 without sending a lever type, so nothing reaches the camera
        // until a lever button is tapped.
        isCheck_1(isChreck_1);
    }

    private void initView() {
        mCheck_1 = (TextView) findViewById(R.id.check_1);
        mCheck_2 = (TextView) findViewById(R.id.check_2);
        mCheck_11 = (TextView) findViewById(R.id.check_11);
        mCheck_22 = (TextView) findViewById(R.id.check_22);
        mCheck_33 = (TextView) findViewById(R.id.check_33);
        mTextView_5 = (TextView) findViewById(R.id.textView_5);
    }

    private TextView mTextView_5;
    private RemoteCam mRemoteCam;

    /**
     * Fetches the shared RemoteCam and registers this activity for its channel events on every
     * resume. It also shows Constant.battery as a percentage, for example 80 as "80%".
     */
    @Override
    protected void onResume() {
        super.onResume();
        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.setChannelListener(this);
        mTextView_5.setText(Constant.battery+"%");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                // finish() only schedules the close, so the next screen is still started from
                // here.
                Intent intent=new Intent(this,Demarcate_0Activity.class);
                startActivity(intent);
                break;
            case R.id.check_1:
                // The tapped lever button becomes marked and disabled, and the other one becomes
                // tappable. Afterwards only check_11 is enabled, so the turn steps start again at
                // one.
                isCheck_1(isChreck_1);
                mRemoteCam.setBleLeverType(1);
                isBluetoothDenercateTip(R.string.bluetooth_tips_0);
                mCheck_11.setEnabled(true);
                mCheck_22.setEnabled(false);
                mCheck_33.setEnabled(false);
                break;
            case R.id.check_2:
                isCheck_1(isChreck_1);
                mRemoteCam.setBleLeverType(0);
                isBluetoothDenercateTip(R.string.bluetooth_tips_0);
                mCheck_11.setEnabled(true);
                mCheck_22.setEnabled(false);
                mCheck_33.setEnabled(false);
                break;
            case R.id.check_11:
                // Turn steps send 1, 2 or 3. The buttons stay as they are until a reply or a
                // timeout arrives.
                mRemoteCam.setBleTurn(1);
                bleTimeout();
                break;
            case R.id.check_22:
                mRemoteCam.setBleTurn(2);
                bleTimeout();
                break;
            case R.id.check_33:
                mRemoteCam.setBleTurn(3);
                bleTimeout();
                break;
        }
    }

    /**
     * With flag true, check_1 gets the number_1 shape and is disabled, check_2 gets number_2 and
     * is enabled, and the field turns false; flag false does the reverse. Callers pass isChreck_1,
     * so each call swaps which button is marked.
     */
    private void isCheck_1(boolean flag) {
        if(flag){
            mCheck_1.setBackgroundResource(R.drawable.bluetooth_shape_number_1);
            mCheck_2.setBackgroundResource(R.drawable.bluetooth_shape_number_2);
            mCheck_1.setEnabled(false);
            mCheck_2.setEnabled(true);
            isChreck_1=false;
        }else{
            mCheck_1.setBackgroundResource(R.drawable.bluetooth_shape_number_2);
            mCheck_2.setBackgroundResource(R.drawable.bluetooth_shape_number_1);
            isChreck_1=true;
            mCheck_1.setEnabled(true);
            mCheck_2.setEnabled(false);
        }
    }
    /**
     * Each flag picks the number_1 or number_2 shape for one of the three turn steps. The handler
     * passes exactly one true flag.
     */
    private void isCheck_2(boolean flag_0,boolean flag_1,boolean flag_2) {
        if(flag_0){
            mCheck_11.setBackgroundResource(R.drawable.bluetooth_shape_number_1);
        }else{
            mCheck_11.setBackgroundResource(R.drawable.bluetooth_shape_number_2);
        }

        if(flag_1){
            mCheck_22.setBackgroundResource(R.drawable.bluetooth_shape_number_1);
        }else{
            mCheck_22.setBackgroundResource(R.drawable.bluetooth_shape_number_2);
        }
        if(flag_2){
            mCheck_33.setBackgroundResource(R.drawable.bluetooth_shape_number_1);
        }else{
            mCheck_33.setBackgroundResource(R.drawable.bluetooth_shape_number_2);
        }
    }

    @Override
    public void onChannelEvent(int event,final Object obj,final String... extra) {
        switch (event){
            // A turnlamp value of 1 posts 2, 2 posts 3, and any other number posts 4. A missing or
            // non-integer field is logged and posts nothing, so the timeout keeps running.
            case CMD_CHANNEL_EVENT_AMBA_NET_TURNLAMP_CALL:
                JSONObject object= (JSONObject) obj;
                int trunType= 0;
                try {
                    trunType = object.getInt("turnlamp");
                    if(1==trunType){
                        mHandler.sendEmptyMessage(2);
                    }else
                    if(2==trunType){
                        mHandler.sendEmptyMessage(3);
                    }else{
                        mHandler.sendEmptyMessage(4);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                mHandler.sendEmptyMessage(25);
                Log.e(TAG, "onChannelEvent: 通信异常" );
                break;

        }

    }
    private static final String TAG = "BluetoothActivity";

    /**
     * The back key cancels any pending wait before leaving for Demarcate_0Activity, and returning
     * true skips the default back handling. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(TAG, "onKeyDown: " );
        boolean result=false;
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                if(mCountDownTimer!=null){
                    mCountDownTimer.cancel();
                }
                finish();
                Intent intent=new Intent(this,Demarcate_0Activity.class);
                startActivity(intent);
                result=true;
                break;
            default:
                result=super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Only the latest tip dialog is held, because each tip call replaces mAlertDialog.
     */
    private void blueTipDismiss() {
        if(mAlertDialog!=null&&mAlertDialog.isShowing()){
            mAlertDialog.cancel();
        }
    }

    private Dialog mAlertDialog;

    /**
     * Builds a new dialog on each call. It is shown first so its window exists, then its width is
     * set to half the display width (a 1080 px display gives 540) and its content replaced by
     * update_factory_layout.
     */
    private void isBluetoothDenercateTip(final int tips) {
        mAlertDialog = new AlertDialog.Builder(this).create();//创建对话框窗口
        mAlertDialog.show();
        Window view = mAlertDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = view.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.5); //宽度
        view.setAttributes(p);
        view.setContentView(R.layout.update_factory_layout);
        // The back key can cancel the dialog but outside touches cannot. The key listener only
        // logs and returns false, so back still cancels.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.e(TAG, "onCancel: mAlertDialog.setOnCancelListener");
            }
        });
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e(TAG, "onKey: mAlertDialog.setOnKeyListener");
                    return false;
                }
                    return false; //默认返回 false
            }
        });

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(tips);
        // The layout's cancel button becomes the only button, labelled confirm; the other button
        // and view2 are hidden.
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setText(R.string.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                // Only the final-step tip and the timeout tip end the screen.
                if (tips==R.string.bluetooth_tips_3||tips==R.string.bluetooth_tips_6){
                    finish();
                    Intent intent=new Intent(BluetoothActivity.this,Demarcate_0Activity.class);
                    startActivity(intent);
                }
            }
        });
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setVisibility(View.GONE);
        View view2 = view.findViewById(R.id.view2);
        view2.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no progress dialog is showing.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Cancelling the progress dialog with back stops the timer and leaves for Demarcate_0Activity,
     * ending the calibration.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(BluetoothActivity.this);
        Window view = mProgressDialog.getWindow();
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(mCountDownTimer!=null){
                    mCountDownTimer.cancel();
                }
                finish();
                Intent intent=new Intent(BluetoothActivity.this,Demarcate_0Activity.class);
                startActivity(intent);
            }
        });

        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        // The content is replaced after show() so that progress_dialog_item shows
        // bluetooth_tips_4.
        view.setContentView(R.layout.progress_dialog_item);
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.scanning_progress);
        TextView str = (TextView) view.findViewById(R.id.str);
        str.setText(R.string.bluetooth_tips_4);
    }

    /**
     * Each turn step calls this. onTick does nothing, and after 30000 ms onFinish dismisses the
     * progress dialog and posts 5, unless a reply or the back key cancelled the timer first.
     */
    private void bleTimeout() {
        showProgressDialog();
        // 30s timeout waiting for the turn-lamp response
        mCountDownTimer=new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismissDialog();
                mHandler.sendEmptyMessage(5);
            }
        };
        mCountDownTimer.start();
    }
}
