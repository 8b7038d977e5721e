/*
 * Lets the user choose among three loop recording lengths on the camera, sent as the "split"
 * setting with values "0", "1" and "2". A click does not change the selection on screen: onClick
 * sends the new value and asks for the full settings again, and the reply in onChannelEvent
 * becomes a handler message that updates the rows. The same handler closes the connection and
 * opens MainActivity when the heartbeat fails. The first selection comes from the "split" extra.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class LoopRecordTimeActivity extends BaseAdasActivity implements IChannelListener{
    private ImageView mLoopRecordTime_select1;
    private ImageView mLoopRecordTime_select3;
    private ImageView mLoopRecordTime_select5;
    private LinearLayout mLoopRecordTime_time1;
    private LinearLayout mLoopRecordTime_time3;
    private LinearLayout mLoopRecordTime_time5;

    private RemoteCam mRemoteCam;
    private String mSplit;
    private String mStr = "设置成功.";

    /**
     * Handler message codes for the rows: split "0" maps to spint_1, "1" to spint_3 and "2" to
     * spint_5.
     */
    private static final int spint_1 = 1;
    private static final int spint_3 = 3;
    private static final int spint_5 = 5;

    /**
     * Created as a field on the main thread, so handleMessage runs there and all view updates from
     * channel events go through it. Each row case disables the selected row so it cannot be picked
     * again, enables the other two, and shows only that row's check mark.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case spint_1:
                    mLoopRecordTime_time1.setEnabled(false);
                    mLoopRecordTime_time3.setEnabled(true);
                    mLoopRecordTime_time5.setEnabled(true);

                    loopRecordTimeSelect(View.VISIBLE,View.GONE,View.GONE);
                    break;
                case spint_3:
                    mLoopRecordTime_time1.setEnabled(true);
                    mLoopRecordTime_time3.setEnabled(false);
                    mLoopRecordTime_time5.setEnabled(true);

                    loopRecordTimeSelect(View.GONE,View.VISIBLE,View.GONE);
                    break;
                case spint_5:
                    mLoopRecordTime_time1.setEnabled(true);
                    mLoopRecordTime_time3.setEnabled(true);
                    mLoopRecordTime_time5.setEnabled(false);

                    loopRecordTimeSelect(View.GONE,View.GONE,View.VISIBLE);
                    break;
                case 25: // device disconnected: tear down and go back to the main screen
                    // Closes both channels and stops the heartbeat, clears Constant.socketConnect
                    // and opens MainActivity; this screen itself is not finished.
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    Intent intent = new Intent(LoopRecordTimeActivity.this,MainActivity.class);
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
        setContentView(R.layout.activity_loop_record_time);
        initView();
    }


    private void initView() {
        mLoopRecordTime_select1 = (ImageView) findViewById(R.id.loopRecordTime_select1);
        mLoopRecordTime_select3 = (ImageView) findViewById(R.id.loopRecordTime_select3);
        mLoopRecordTime_select5 = (ImageView) findViewById(R.id.loopRecordTime_select5);

        mLoopRecordTime_time1 = (LinearLayout) findViewById(R.id.loopRecordTime_time1);
        mLoopRecordTime_time3 = (LinearLayout) findViewById(R.id.loopRecordTime_time3);
        mLoopRecordTime_time5 = (LinearLayout) findViewById(R.id.loopRecordTime_time5);


        IosTitleBar iosTitleBar = (IosTitleBar) findViewById(R.id.title_bar);
        iosTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
        // A null or unknown split leaves all rows enabled and the marks as the layout set them.
        // For a known value the row is disabled here and again by the handler message, which also
        // sets the check mark.
        final String split = getIntent().getStringExtra("split");
        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.setChannelListener(this);

        if (split != null) {
            if(split.equals("0")) {
                mLoopRecordTime_time1.setEnabled(false);
                mHandler.sendEmptyMessage(spint_1);

            }else if (split.equals("1")){
                mLoopRecordTime_time3.setEnabled(false);
                mHandler.sendEmptyMessage(spint_3);

            }else if (split.equals("2")){
                mLoopRecordTime_time5.setEnabled(false);
                mHandler.sendEmptyMessage(spint_5);

            }
        }

    }

    /**
     * Sends the chosen value and then requests the settings; the rows follow the split value the
     * camera reports back in its reply, not the click itself.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.loopRecordTime_time1:
                mRemoteCam.setCamera("split","0");
                mRemoteCam.getCamera();
                break;
            case R.id.loopRecordTime_time3:
                mRemoteCam.setCamera("split","1");
                mRemoteCam.getCamera();
                break;
            case R.id.loopRecordTime_time5:
                mRemoteCam.setCamera("split","2");
                mRemoteCam.getCamera();
                break;
            default:
                break;
        }
    }

    /**
     * Applies one visibility to each of the three check marks, in row order.
     */
    private void loopRecordTimeSelect(int visibility_1,int visibility_3,int visibility_5){
        mLoopRecordTime_select1.setVisibility(visibility_1);
        mLoopRecordTime_select3.setVisibility(visibility_3);
        mLoopRecordTime_select5.setVisibility(visibility_5);

    }

    @Override
    public void onChannelEvent(int type, Object arg, String... s) {
        switch (type) {
            case CMD_CHANNEL_EVENT_START_SESSION: // socket connected
                Constant.connects = true;
                break;
            case CMD_CHANNEL_EVENT_AMBA_GET_CAMERA_SETTING: // device settings received
                // A reply without a "split" key throws JSONException, which is ignored, so the
                // rows keep their current state.
                JSONObject object = (JSONObject)arg;
                try{
                    mSplit = object.getString("split");
                    if (mSplit != null){
                        if (mSplit.equals("0")){
                            mHandler.sendEmptyMessage(spint_1);
                        }else if (mSplit.equals("1")){
                            mHandler.sendEmptyMessage(spint_3);

                        }else if (mSplit.equals("2")){
                            mHandler.sendEmptyMessage(spint_5);

                        }
                    }
                }catch (JSONException e){

                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_SET_CAMERA_SETTING: // setting change result
                // The result arrives as a boxed int; 0 shows the success toast and any other value
                // is ignored.
                final int set = (int) arg;
                if (set == 0) {
                    // Posted to the UI thread because this callback is not routed through
                    // mHandler.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoopRecordTimeActivity.this, R.string.setitng_succcess, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
                break;
            // Forwarded as message 25 so the disconnect handling runs in mHandler on the main
            // thread.
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                mHandler.sendEmptyMessage(25);
                break;
            default:
                break;
        }
    }
}
