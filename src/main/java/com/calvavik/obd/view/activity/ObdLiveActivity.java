/*
 * Shows live vehicle data on a screen with two gauges and a list. Values arrive over EventBus on
 * the main thread, either as ObdRTData objects or as SendObdData hex payloads. Both paths write
 * speed and rpm straight into the gauge views, push the other six values into objects the list
 * adapter shows, and then refresh the adapter. The screen registers on EventBus in onCreate and
 * unregisters in onDestroy. It starts the shared ObdClientManager in onCreate and onResume and
 * stops it in onPause and onDestroy. When Constant.isMifi is false, it also sends RemoteCam "1" on
 * resume and "0" on pause.
 */
package com.calvavik.obd.view.activity;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.net.RemoteCam;
import com.calvavik.obd.R;
import com.calvavik.obd.databinding.ActivityObdLiveBinding;
import com.calvavik.obd.model.event.ObdConnectionCreateFailedEvent;
import com.calvavik.obd.model.event.ObdConnectionCreateSuccessEvent;
import com.calvavik.obd.model.event.SendObdData;
import com.calvavik.obd.model.live.ObdClientManager;
import com.calvavik.obd.model.live.obddata.ObdRTData;
import com.calvavik.obd.model.obddata.live.Live02AirDamperVar;
import com.calvavik.obd.model.obddata.live.Live02EngineRpm;
import com.calvavik.obd.model.obddata.live.Live02Speed;
import com.calvavik.obd.model.obddata.live.Live02TotalMileage;
import com.calvavik.obd.model.obddata.live.Live02Voltage;
import com.calvavik.obd.model.obddata.live.Live03CoolingFluidTemp;
import com.calvavik.obd.model.obddata.live.Live03EngineLoad;
import com.calvavik.obd.model.obddata.live.Live03ErrorCount;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.calvavik.obd.view.adapter.ObdDataAdapter;
import com.calvavik.obd.view.pojo.ColoredObdData;
import com.calvavik.obd.viewmodel.ObdLiveViewModel;
import com.calvavik.uilibrary.view.LoadingDialog;
import com.utils.Constant;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ObdLiveActivity extends BaseAdasActivity {

    private static final String TAG = "ObdLiveActivity";
    ActivityObdLiveBinding mBinding;
    private ObdDataAdapter mLiveObdDataAdapter;
    /**
     * Created by initObd but kept out of the list; speed and rpm are drawn on the gauges directly
     * from incoming data.
     */
    private Live02Speed mLiveSpeed;
    private Live02EngineRpm mLiveRpm;
    /**
     * These six belong to each instance of this screen. Each onCreate creates them through
     * initObd.
     */
    private Live03ErrorCount mLive03ErrorCount;
    private Live02Voltage mLive02Voltage;
    private Live02AirDamperVar mLive02AirDamperVar;
    private Live03EngineLoad mLive03EngineLoad;
    private Live03CoolingFluidTemp mLive03CoolingFluidTemp;
    private Live02TotalMileage mLive02TotalMileage;

    private Animation mStarAnim;
    private LoadingDialog mLoadingDialog;
    private RemoteCam mRemoteCam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_obd_live);
        ObdLiveViewModel model = new ObdLiveViewModel(this);
        mBinding.setModel(model);
        mBinding.obdLiveList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mLiveObdDataAdapter = new ObdDataAdapter(this);
        mStarAnim = AnimationUtils.loadAnimation(this, R.anim.obd_live_star_anim);


        // Must run before the adds below, otherwise the rows would be built around null fields.
        initObd();
        // The data handlers later change these same objects through setValue and then call
        // notifyDataSetChanged to redraw the rows.
        mLiveObdDataAdapter.getList().add(new ColoredObdData(R.color.live_obd_color_lightgreen, mLive03ErrorCount, 0xFF));
        mLiveObdDataAdapter.getList().add(new ColoredObdData(R.color.live_obd_color_orange, mLive02Voltage, 24));
        mLiveObdDataAdapter.getList().add(new ColoredObdData(R.color.live_obd_color_yellow_green, mLive02AirDamperVar, 100));
        mLiveObdDataAdapter.getList().add(new ColoredObdData(R.color.live_obd_color_lightgreen, mLive03EngineLoad, 100));
        mLiveObdDataAdapter.getList().add(new ColoredObdData(R.color.live_obd_color_orange, mLive03CoolingFluidTemp, 80));
        mLiveObdDataAdapter.getList().add(new ColoredObdData(R.color.live_obd_color_yellow_green, mLive02TotalMileage, 1000));
        mBinding.obdLiveList.setAdapter(mLiveObdDataAdapter);


        // Balanced by unregister in onDestroy. All three subscribers run on the main thread, so
        // they may touch views directly.
        EventBus.getDefault().register(this);
        startObdClient();
        // Read by onResume and onPause, which run only after onCreate has set it.
        mRemoteCam = RemoteCam.getInstance();
    }

    private void initObd() {
        mLiveSpeed = new Live02Speed();
        mLiveRpm = new Live02EngineRpm();
        mLive03ErrorCount = new Live03ErrorCount();
        mLive02Voltage = new Live02Voltage();
        mLive02AirDamperVar = new Live02AirDamperVar();
        mLive03EngineLoad = new Live03EngineLoad();
        mLive03CoolingFluidTemp = new Live03CoolingFluidTemp();
        mLive02TotalMileage = new Live02TotalMileage();
    }

    /**
     * Starts the shared client only when it reports no connection, so repeated calls from
     * onCreate, onResume and the retry button do not restart a live one.
     */
    private void startObdClient() {
        if (!ObdClientManager.INSTANCE.isConnected()) {
            ObdClientManager.INSTANCE.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObdConnection(ObdConnectionCreateSuccessEvent event) {
        // Only connection type 2 starts the needle star animation; other types are ignored.
        if (2 == event.getConnectionType()) {
            mBinding.speedNeedleStar.startAnimation(mStarAnim);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObdConnection(ObdConnectionCreateFailedEvent event) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        startObdClient();
        // When Constant.isMifi is false, RemoteCam is sent "1" here and "0" in onPause.
        if (!Constant.isMifi) {
            if (mRemoteCam != null) {
                Log.e(TAG, "onResume: ");
                mRemoteCam.getOrStopObdData("1");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
        // Stops the shared client whenever the screen leaves the foreground; onResume starts it
        // again.
        ObdClientManager.INSTANCE.stop();
        if (!Constant.isMifi) {
            if (mRemoteCam != null) {
                mRemoteCam.getOrStopObdData("0");
            }
        }
    }

    /**
     * Stops the needle animation and closes the loading dialog, then offers OK, which calls
     * startObdClient again, or cancel, which closes the screen.
     */
    private void onObdClientDisconnect() {
        mBinding.speedNeedleStar.clearAnimation();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        new AlertDialog.Builder(this)
                .setTitle("无法建立实时连接")
                .setMessage("请连接至设备wifi并重试")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startObdClient();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObdDataReceived(ObdRTData data) {
        Log.d(TAG, "onObdDataReceived");
        updateObdDataLiveResult(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedObdData(SendObdData data) {
        // The hex payload is turned into a list of beans, and processingObdData decodes them one
        // field at a time.
        processingObdData(ObdData.getObdData(data.getData()));
    }


    private void updateObdDataLiveResult(ObdRTData data) {

        // The six list values are copied first, and the adapter is refreshed once at the end of
        // this method.
        mLive02Voltage.setValue(data.getVoltage().getValue().floatValue());
        mLive02AirDamperVar.setValue(data.getAirDamperVar().getValue().intValue());
        mLive03CoolingFluidTemp.setValue(data.getCoolingFluidTemp().getValue().intValue());
        mLive03ErrorCount.setValue(data.getErrorCount().getValue().intValue());
        mLive03EngineLoad.setValue(data.getEngineLoad().getValue().floatValue());
        mLive02TotalMileage.setValue(data.getTotalMileage().getValue().intValue());

        mBinding.liveSpeedValueText.setText(data.getSpeed().getValue() + "");
        // Speed maps linearly onto a 180 degree arc, with 260 at the full sweep: 130 gives (130 /
        // 260) * 180 = 90 degrees. The float cast matters, because integer division would give 0
        // for any speed under 260.
        float degree = ((float) data.getSpeed().getValue().intValue() / 260) * 180;
        mBinding.speedArcView.setAngle(degree);
        mBinding.speedNeedleStar.startAnimation(mStarAnim);

        mBinding.liveRpmValueText.setText(data.getEngineRpm().getValue() + "");
        // Uses the same mapping with 6500 at the full sweep, so 3250 gives 90 degrees. shortValue
        // keeps only 16 bits, so a value above 32767 turns negative.
        float rpmDegree = ((float) data.getEngineRpm().getValue().shortValue() / 6500) * 180;
        mBinding.rpmArcView.setAngle(rpmDegree);
        mLiveObdDataAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        // Stops the client and unregisters before super.onDestroy, so no event reaches a destroyed
        // screen.
        ObdClientManager.INSTANCE.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Characters 2 and 3 of each bean's type pick the field. The data is hex, two characters per
     * byte, big-endian. It needs an even length, or the split throws. Types not listed here are
     * skipped.
     */
    private void processingObdData(List<ObdData.Bean> list) {
        for(int i=0;i<list.size();i++){
            // The type must be at least four characters long, or substring throws. Matching is
            // case-sensitive, so an upper-case code such as "0A" falls through every case.
            String str = list.get(i).getType();
            String type = str.substring(2, 4);
            String data = list.get(i).getData();
            // split the hex payload into byte pairs
            String[] array = new String[Math.max(10, (data.length() + 1) / 2)];
            for (int k = 0; k < data.length(); k+=2) {
                array[k / 2] = data.substring(k, k + 2);
            }
            switch (type){
                case "0a":
                    // One byte, shown unchanged: "50" gives 80, drawn at (80 / 260) * 180, about
                    // 55.4 degrees.
                    int speed = Integer.parseInt(array[0], 16);
                    mBinding.liveSpeedValueText.setText(speed+"");
                    float speedDegree = ((float) speed / 260) * 180;
                    mBinding.speedArcView.setAngle(speedDegree);
                    mBinding.speedNeedleStar.startAnimation(mStarAnim);
                    break;
                case "07":
                    // Two bytes joined big-endian: "0C" and "B2" give 0x0CB2 = 3250, drawn at 90
                    // degrees.
                    int rpm = Integer.parseInt(array[0]+array[1],16);
                    mBinding.liveRpmValueText.setText(rpm+"");
                    float rpmDegree = ((float) rpm / 6500) * 180;
                    mBinding.rpmArcView.setAngle(rpmDegree);
                    break;
                case "04":
                    int error = Integer.parseInt(array[0], 16);
                    mLive03ErrorCount.setValue(error);
                    break;
                case "01":
                    // Two bytes divided by 100: "04B0" is 1200, which gives 12.0.
                    float voltage = (float) (Integer.parseInt(array[0]+array[1],16)*1.0/100);
                    mLive02Voltage.setValue(voltage);
                    break;
                case "02":
                    int r = Integer.parseInt(array[0],16);
                    mLive02AirDamperVar.setValue(r);
                    break;
                case "06":
                    // Same scaling as voltage: "1F40" is 8000, which gives 80.0.
                    float load = (float) (Integer.parseInt(array[0]+array[1],16)*1.0/100);
                    mLive03EngineLoad.setValue(load);
                    break;
                case "03":
                    // One byte minus 40: "5A" is 90, which gives 50, and the smallest byte "00"
                    // gives -40.
                    int cooling = Integer.parseInt(array[0],16)-40;
                    mLive03CoolingFluidTemp.setValue(cooling);
                    break;
                case "0e":
                    // Four bytes joined into eight hex digits: "000003E8" gives 1000. A first byte
                    // of 80 or above exceeds the int range, and parseInt throws.
                    int mileage = Integer.parseInt(array[0]+array[1]+array[2]+array[3],16);
                    mLive02TotalMileage.setValue(mileage);
                    break;
            }
            // Runs once per bean, including beans whose type matched no case.
            mLiveObdDataAdapter.notifyDataSetChanged();
        }
    }
}
