/*
 * Shows the card's total, free and locked space. The values start from three intent extras and are
 * replaced by the card_total, card_free and card_lock fields of the settings reply that initView
 * requests right after registering this screen as the channel listener. The reply reaches mHandler
 * as message mCard, which formats the three strings on the main thread. A heartbeat error closes
 * the connection and opens MainActivity directly from the callback.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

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

public class ShowSDUseActivity extends BaseAdasActivity implements IChannelListener {
    private static final String TAG = "ShowSDUseActivity";
    private RemoteCam mRemoteCam;
    private String mCard_total;
    private String mCard_avail;
    private String mCard_lock;
    private TextView mTotal;
    private TextView mFree;
    private TextView mLock;
    private static final int mCard = 0;


    /**
     * Each value is divided by 1024 twice and shown with two decimals, e.g. "62500000" gives
     * 59.6046… and is shown as "59.60GB".
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case mCard:
                    DecimalFormat fnum = new DecimalFormat("##0.00");

                    mTotal.setText(fnum.format(Float.parseFloat(mCard_total)/1024/1024)+"GB");
                    mFree.setText(fnum.format(Float.parseFloat(mCard_avail)/1024/1024)+"GB");
                    mLock.setText(fnum.format(Float.parseFloat(mCard_lock)/1024/1024)+"GB");

                    break;

                case 1540:
                    mHandler.sendEmptyMessage(25);
                    break;
                default:
                    break;


            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        setContentView(R.layout.activity_show_sduse);
        // A missing extra leaves its field null until the settings reply fills it.
        mCard_total = getIntent().getStringExtra("mCard_total");
        mCard_avail = getIntent().getStringExtra("mCard_avail");
        mCard_lock = getIntent().getStringExtra("mCard_lock");

        initView();
    }

    private void initView() {
        mTotal = (TextView) findViewById(R.id.total);
        mFree = (TextView) findViewById(R.id.free);
        mLock = (TextView) findViewById(R.id.lock);

        // The listener is set before getCamera so the settings reply reaches this screen.
        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.setChannelListener(this);
        mRemoteCam.getCamera();

        IosTitleBar iosTitleBar = (IosTitleBar) findViewById(R.id.title_bar);
        iosTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed and consumed, so the default key handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e(TAG, "onClick: 111111111");
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onChannelEvent(int type, Object arg, String... s) {
        switch (type) {
            case CMD_CHANNEL_EVENT_START_SESSION: // socket connected
                Constant.connects = true;
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR: // device disconnected: tear down and go back to the main screen
                // Same teardown as in the other settings screens, but run here inside the callback
                // rather than through mHandler; this screen is not finished.
                mRemoteCam.cmdDisconnect();
                mRemoteCam.dataDisconnect();
                Constant.socketConnect = false;
                mRemoteCam.stopHeartBeat();
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                break;
            case CMD_CHANNEL_EVENT_AMBA_GET_CAMERA_SETTING: // device settings received
                Log.e(TAG, "onChannelEvent: 222222222222222222");
                JSONObject getSetting = (JSONObject) arg;
                try {
                    mCard_total = getSetting.getString("card_total");
                    mCard_avail = getSetting.getString("card_free");
                    // A missing key throws JSONException, which is ignored and leaves the previous
                    // values on screen; the handler gets a message only when all three strings are
                    // set.
                    mCard_lock = getSetting.getString("card_lock");

                    if (mCard_total != null && mCard_avail != null && mCard_lock != null){
                        mHandler.sendEmptyMessage(mCard);
                    }
                } catch (JSONException e) {
                }
                break;
            default:
                break;
        }
    }
}
