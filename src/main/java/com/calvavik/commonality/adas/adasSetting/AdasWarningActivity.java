/*
 * Shows and toggles two ADAS warning switches on a remote camera: lane departure and collision.
 * The starting state comes from a two-character "warning" intent extra, and later states come from
 * camera-setting replies. Both paths go through sendMessage, which posts handler codes 0 to 3, so
 * the switch images and the boolean flags only change on the handler's thread. A tap sends the
 * opposite of the current flag to the camera and then requests all settings, so a switch flips
 * only when that reply arrives. A heartbeat error posts code 25, which drops the connection and
 * opens MainActivity.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class AdasWarningActivity extends BaseAdasActivity implements IChannelListener{


    private ImageView mAdas_warning__lane_departure;
    private ImageView mAdas_warning_crashproof;
    /**
     * These flags mirror the switch images. onClick sends "0" while a flag is true and "1" while
     * it is false, and only the handler changes them.
     */
    private boolean isAdas_warning__lane_departure=true;
    private boolean isAdas_warning_crashproof=true;
    private String mAdas_lane;
    private String mAdas_collision;
    /**
     * Handler message codes: 0 and 1 set lane off and on, and 2 and 3 set collision off and on.
     * Code 25, used for heartbeat loss, is written as a literal.
     */
    private static final int mAdas_lane_0=0;
    private static final int mAdas_lane_1=1;
    private static final int mAdas_collision_0=2;
    private static final int mAdas_collision_1=3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adas_warning);
        initView();
    }

    private void initView() {
        mAdas_warning__lane_departure = (ImageView) findViewById(R.id.adas_warning__lane_departure);
        mAdas_warning_crashproof = (ImageView) findViewById(R.id.adas_warning_crashproof);
        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.setChannelListener(this);
        // Expects at least two characters: the first is the lane state and the second the
        // collision state. For example, "01" gives lane off and collision on.
        String warning = getIntent().getStringExtra("warning");
        mAdas_lane=warning.substring(0,1);
        mAdas_collision=warning.substring(1,2);
        sendMessage();
    }

    /**
     * Any value other than "0" counts as on, so "2" also shows the switch on. A null field posts
     * nothing for that switch.
     */
    private void sendMessage() {
        if(mAdas_lane!=null){
            if(mAdas_lane.equals("0")){
                mHandler.sendEmptyMessage(mAdas_lane_0);
            }else{
                mHandler.sendEmptyMessage(mAdas_lane_1);
            }
        }
        if(mAdas_collision!=null){
            if(mAdas_collision.equals("0")){
                mHandler.sendEmptyMessage(mAdas_collision_0);
            }else{
                mHandler.sendEmptyMessage(mAdas_collision_1);
            }
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adas_warning_back:
                onBackPressed();
                break;
            case R.id.adas_warning__lane_departure:
                // Nothing is flipped locally: the new value is written, then getCamera asks for
                // the settings, and the reply to that request repaints both switches.
                if(isAdas_warning__lane_departure){
                    mRemoteCam.setCamera("adas_lane","0");
                }else{
                    mRemoteCam.setCamera("adas_lane","1");
                }
                mRemoteCam.getCamera();
                break;
            case R.id.adas_warning_crashproof:
                if(isAdas_warning_crashproof){
                    mRemoteCam.setCamera("adas_collision","0");
                }else{
                    mRemoteCam.setCamera("adas_collision","1");
                }
                mRemoteCam.getCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChannelEvent(int event, Object obj, String... extra) {
        switch (event){
            case CMD_CHANNEL_EVENT_AMBA_GET_CAMERA_SETTING:

                JSONObject getSetting = (JSONObject) obj;
                try {
                    // sendMessage runs only when both keys are read. If the second lookup throws,
                    // mAdas_lane keeps its new value but nothing is repainted.
                    mAdas_lane=getSetting.getString("adas_lane");
                    mAdas_collision=getSetting.getString("adas_collision");
                    sendMessage();
                } catch (JSONException e) {
                }


                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                mHandler.sendEmptyMessage(25);
                break;
            case CMD_CHANNEL_EVENT_START_SESSION:
                Constant.connects=true;
                break;
            case CMD_CHANNEL_EVENT_AMBA_SET_CAMERA_SETTING:
                // A result of 0 shows mStr as a toast, posted through runOnUiThread. Any other
                // result shows nothing.
                int set = (int) obj;
                if(set==0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AdasWarningActivity.this, mStr, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    private RemoteCam mRemoteCam;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * thread that created the activity, normally the main thread, where views may be changed.
     */
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case mAdas_lane_0:
                    mAdas_warning__lane_departure.setImageResource(R.mipmap.switch_off);
                    isAdas_warning__lane_departure=false;
                    break;
                case mAdas_lane_1:
                    mAdas_warning__lane_departure.setImageResource(R.mipmap.switch_on);
                    isAdas_warning__lane_departure=true;
                    break;
                case mAdas_collision_0:
                    mAdas_warning_crashproof.setImageResource(R.mipmap.switch_off);
                    isAdas_warning_crashproof=false;
                    break;
                case mAdas_collision_1:
                    mAdas_warning_crashproof.setImageResource(R.mipmap.switch_on);
                    isAdas_warning_crashproof=true;
                    break;
                // Calls the RemoteCam disconnect and stop-heartbeat methods and clears
                // Constant.socketConnect before opening MainActivity.
                case 25:
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect =false;
                    mRemoteCam.stopHeartBeat();
                    Intent intent=new Intent(AdasWarningActivity.this, MainActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Resource id of the toast text shown after a setting reply of 0.
     */
    private int mStr=R.string.setitng_succcess;
}
