/*
 * Fragment that shows live OBD readings and runs a user-started check that fills them in. The
 * check button calls checkObd, which requires the device Wi-Fi, sets isCheckingObdData and starts
 * the animation. It then takes one of two paths: with Constant.isMifi it starts ObdClientManager
 * and arms a 5-second timeout; otherwise it asks RemoteCam for data and schedules message 101,
 * which stops the check after 2 seconds. While the flag is set, EventBus delivers ObdRTData (shown
 * through updateObdView, which ends the check) or SendObdData (parsed by processingObdData).
 * Displacement, mileage and protocol responses mark calibration per Wi-Fi name in ObdPreference.
 * The bus is registered in onActivityCreated and unregistered in onDestroy.
 */
package com.calvavik.obd.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.net.RemoteCam;
import com.net.WifiHelper;
import com.calvavik.cm360s.network.SocketClient;
import com.calvavik.cm360s.network.protocol.event.ConnectionStateChangeEvent;
import com.calvavik.obd.R;
import com.calvavik.obd.databinding.FragmentObdBinding;
import com.calvavik.obd.model.event.CreateRemoteCamEvent;
import com.calvavik.obd.model.event.ObdConnectionCreateFailedEvent;
import com.calvavik.obd.model.event.SendObdData;
import com.calvavik.obd.model.live.ObdClientManager;
import com.calvavik.obd.model.live.obddata.ObdRTData;
import com.calvavik.obd.model.obddata.ObdDisplacement;
import com.calvavik.obd.model.obddata.ObdMileage;
import com.calvavik.obd.model.obddata.ObdProtocol;
import com.calvavik.obd.model.pref.ObdPreference;
import com.calvavik.obd.view.activity.ObdData;
import com.calvavik.obd.view.fragment.base.BaseFragment;
import com.calvavik.obd.viewmodel.ObdFragmentViewModel;
import com.calvavik.uilibrary.utils.LogUtil;
import com.utils.Constant;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ObdFragment extends BaseFragment {

    /**
     * The timeout message's "what" value. It is armed only on the isMifi path; the other path uses
     * the literal 101.
     */
    private static final int MSG_CHECK_TIMEOUT = 100;
    private static final int CHECK_TIMEOUT = 5 * 1000;

    /**
     * Gates the check button and both data subscribers. It is set by checkObd and cleared only by
     * stopCheck.
     */
    boolean isCheckingObdData = false;
    FragmentObdBinding binding;
    ObdFragmentViewModel mViewModel;
    /**
     * May be null; every use is null-checked, and it is refreshed when a CreateRemoteCamEvent
     * reports that the camera was created.
     */
    private RemoteCam mRemoteCam;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "start register event bus");
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onActivityCreated harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRemoteCam = RemoteCam.getInstance();
        // The OBD client starts here only if the socket is already up; otherwise
        // onSocketConnectChange starts it once the socket reports CONNECTED.
        if (SocketClient.getInstance().isSocketConnected() && !ObdClientManager.INSTANCE.isConnected()) {
            Log.i(TAG, "ObdClientManager.INSTANCE.start()");
            ObdClientManager.INSTANCE.start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_obd, container, false);
        // initView reads binding, so it must run after the inflate above.
        initView();
        return binding.getRoot();
    }

    private void initView() {
        mViewModel = new ObdFragmentViewModel(this);
        binding.setModel(mViewModel);
        binding.faultCode.setOnClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        binding.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a running check are ignored, so no second timeout or camera request
                // is queued.
                if (!isCheckingObdData) {
                    checkObd();
                }
            }
        });
    }

    @Override
    public void loadDefault() {
    }


    void checkObd() {
        // Without Wi-Fi, the dialog asks the user to connect to the device Wi-Fi, and OK opens the
        // system Wi-Fi settings; no check starts.
        if (!WifiHelper.INSTANCE.isConnectedWifi()) {
            new AlertDialog.Builder(getContext()).setMessage("请连接设备WIFI").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            }).create().show();
        } else {
            isCheckingObdData = true;
            doObdCheckingAnim();
            if (Constant.isMifi) {
                if (!ObdClientManager.INSTANCE.isConnected()) {
                    ObdClientManager.INSTANCE.start();
                }
                // If no ObdRTData arrives within 5 seconds, the handler stops the check and shows
                // the timeout dialog.
                mHandler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, CHECK_TIMEOUT);
            } else {
                if (mRemoteCam != null) {
                    // Sends "1" here and "0" when message 101 fires, so SendObdData shown by
                    // processingObdData arrives within this 2-second window.
                    mRemoteCam.getOrStopObdData("1");
                }
                mHandler.sendEmptyMessageDelayed(101, 2000);
            }
        }
    }

    /**
     * Stops ObdClientManager on both check paths, including the RemoteCam path that never started
     * it.
     */
    private void stopCheck() {
        isCheckingObdData = false;
        stopObdCheckingAnim();
        ObdClientManager.INSTANCE.stop();
    }

    private void doObdCheckingAnim() {
        // Setting the background again makes getBackground return the frame animation; the cast
        // depends on obd_checking_spot being an animation drawable.
        binding.obdAnimationImg.setBackgroundResource(R.drawable.obd_checking_spot);
        AnimationDrawable frameAnimation = (AnimationDrawable) binding.obdAnimationImg.getBackground();
        frameAnimation.start();
        binding.labelChecking.setVisibility(View.VISIBLE);
        binding.labelCheckNow.setVisibility(View.GONE);
        binding.checkImg.setImageResource(R.drawable.btn_check_white_bg);
    }

    private void stopObdCheckingAnim() {
        binding.obdAnimationImg.setBackgroundResource(R.drawable.obd_checking_spot);
        AnimationDrawable frameAnimation = (AnimationDrawable) binding.obdAnimationImg.getBackground();
        frameAnimation.stop();
        // Shows the first frame again, so the idle image is the same whichever frame the animation
        // stopped on.
        frameAnimation.selectDrawable(0);
        binding.labelChecking.setVisibility(View.GONE);
        binding.labelCheckNow.setVisibility(View.VISIBLE);
        binding.checkImg.setImageResource(R.drawable.btn_check);
    }

    @Override
    public void onDestroy() {
        // The pending timeout is removed before the handler reference is dropped, so the timeout
        // dialog cannot open after destroy.
        mHandler.removeMessages(MSG_CHECK_TIMEOUT);
        mHandler = null;
        Log.i(TAG, "start unregister event bus");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObdDataReceived(ObdRTData data) {
        // Readings that arrive while no check is running are not displayed.
        if (isCheckingObdData) {
            Log.i(TAG, "onObdDataReceived");
            // The Wi-Fi name is the per-device key for every ObdPreference lookup and calibration
            // flag.
            String uuid = WifiHelper.INSTANCE.getWifiName();
            boolean needUpdateCalibrateData = false;
            if (!TextUtils.isEmpty(uuid)) {
                if (!ObdPreference.INSTANCE.isProtocolCalibrated(uuid)) {
                    int protocol = ObdPreference.INSTANCE.getProtocol(uuid);
                    if (protocol == ObdPreference.VALUE_INVALID) {
                        needUpdateCalibrateData = true;
                    }
                }
                if (!ObdPreference.INSTANCE.isMileageCalibrated(uuid)) {
                    int mileage = ObdPreference.INSTANCE.getMileage(uuid);
                    if (mileage == ObdPreference.VALUE_INVALID) {
                        needUpdateCalibrateData = true;
                    }
                }
                if (!ObdPreference.INSTANCE.isDisplacementCalibrated(uuid)) {
                    int displacement = ObdPreference.INSTANCE.getDisplacement(uuid);
                    if (displacement == ObdPreference.VALUE_INVALID) {
                        needUpdateCalibrateData = true;
                    }
                }
            }
            // Ending the check and then removing the timeout means a successful reading never also
            // produces the timeout dialog.
            stopCheck();
            updateObdView(data);
            mHandler.removeMessages(MSG_CHECK_TIMEOUT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObdConnection(ObdConnectionCreateFailedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObdRequestResponce(ObdDisplacement item) {
        Log.i(TAG, "on receive ObdDisplacement value = " + String.valueOf(item.getValue()));
        // Displacement counts as calibrated only on a valid reply with error code 0, whereas the
        // mileage and protocol handlers below mark calibration on any reply.
        if (item.isValid() && item.getErrorCode() == 0) {
            String uuid = WifiHelper.INSTANCE.getWifiName();
            if (!TextUtils.isEmpty(uuid)) {
                ObdPreference.INSTANCE.setIsDisplacementCalibrated(uuid, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObdRequestResponce(ObdMileage item) {
        Log.i(TAG, "on receive ObdMileage value " + String.valueOf(item.getValue()));
        String uuid = WifiHelper.INSTANCE.getWifiName();
        if (!TextUtils.isEmpty(uuid)) {
            ObdPreference.INSTANCE.setIsMileageCalibrated(uuid, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObdRequestResponce(ObdProtocol item) {
        Log.i(TAG, "on receive ObdProtocol value " + String.valueOf(item.getValue()));
        String uuid = WifiHelper.INSTANCE.getWifiName();
        if (!TextUtils.isEmpty(uuid)) {
            ObdPreference.INSTANCE.setIsProtocolCalibrated(uuid, true);
        }
    }


    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, and it
     * dispatches both the timeout and the 101 message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_TIMEOUT:
                    stopCheck();
                    // The message reports that the check timed out with no real-time OBD data
                    // received.
                    new AlertDialog.Builder(getActivity()).setMessage("检测超时,未收到实时OBD数据.").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    break;
                case 101:
                    if (mRemoteCam != null) {
                        // Tells the camera to stop sending data, then resets the UI and the flag.
                        mRemoteCam.getOrStopObdData("0");
                    }
                    stopCheck();
                    break;
            }
        }
    };

    boolean isClick = false;

    /**
     * Each reading shows its value's toString, or "--" when the reading is invalid. Unlike
     * processingObdData, this method leaves the progress bars unchanged.
     */
    void updateObdView(ObdRTData data) {

        if (data.getErrorCount().isValid) {
            binding.faultCode.setValue(data.getErrorCount().getValue().toString());
        } else {
            binding.faultCode.setValue("--");
        }
        if (data.getVoltage().isValid) {
            binding.voltage.setValue(data.getVoltage().getValue().toString());
        } else {
            binding.voltage.setValue("--");
        }

        if (data.getEngineRpm().isValid) {
            binding.engineRpm.setValue(data.getEngineRpm().getValue().toString());
        } else {
            binding.engineRpm.setValue("--");
        }

        if (data.getSpeed().isValid) {
            binding.speed.setValue(data.getSpeed().getValue().toString());
        } else {
            binding.speed.setValue("--");
        }

        if (data.getAirDamperVar().isValid) {
            binding.airDamperValue.setValue(data.getAirDamperVar().getValue().toString());
        } else {
            binding.airDamperValue.setValue("--");
        }

        if (data.getEngineLoad().isValid) {
            binding.engineLoad.setValue(data.getEngineLoad().getValue().toString());
        } else {
            binding.engineLoad.setValue("--");
        }

        if (data.getCoolingFluidTemp().isValid) {
            binding.coolingFluidTemp.setValue(data.getCoolingFluidTemp().getValue().toString());
        } else {
            binding.coolingFluidTemp.setValue("--");
        }

        if (data.getTotalMileage().isValid) {
            binding.totalMileage.setValue(data.getTotalMileage().getValue().toString());
        } else {
            binding.totalMileage.setValue("--");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: getUserVisibleHint :" + getUserVisibleHint());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketConnectChange(ConnectionStateChangeEvent event) {
        Log.i(TAG, "onSocketConnectChange event" + event);
        // Starts the OBD client on every reconnect unless it is already connected; the other
        // states change nothing.
        if (event.getState() == SocketClient.ConnectionState.CONNECTED) {
            if (!ObdClientManager.INSTANCE.isConnected()) {
                Log.i(TAG, "ObdClientManager.INSTANCE.start()");
                ObdClientManager.INSTANCE.start();
            }
        } else if (event.getState() == SocketClient.ConnectionState.DISCONNECT) {
        } else if (event.getState() == SocketClient.ConnectionState.CONNECTING) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedObdData(SendObdData data) {
        if (isCheckingObdData) {
            // ObdData.getObdData turns the raw payload into typed beans, which are drawn only
            // while a check is running.
            processingObdData(ObdData.getObdData(data.getData()));
        }
    }

    private void processingObdData(List<ObdData.Bean> list) {
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i).getType();
            // Characters 2 and 3 of the type pick the reading; for example, "0x0a" becomes "0a".
            // Matching is case-sensitive, so "0A" hits no case, and a type shorter than four
            // characters throws.
            str = str.substring(2, 4);
            String string = list.get(i).getData();
            // Split the hex payload into two-character bytes
            String strs[] = new String[Math.max(10, (string.length() + 1) / 2)];
            // strs holds at least 10 bytes and grows with the payload; an odd length fails in
            // substring.
            for (int j = 0; j < string.length(); j += 2) {
                strs[j / 2] = string.substring(j, j + 2);
            }
            int data = 0;
            switch (str) {
                case "02":
                    // One byte is read as is; for example, "3C" gives 60, and the progress value
                    // data * 100 / 100 is also 60.
                    data = Integer.parseInt(strs[0], 16);
                    binding.airDamperValue.setValue(data + "");
                    binding.airDamperValue.setProgress(data * 100 / 100);
                    break;
                case "04":
                    data = Integer.parseInt(strs[0], 16);
                    binding.faultCode.setValue(data + "");
                    break;
                case "06":
                    // Two bytes are read big-endian and divided by 100; for example, "1F40" gives
                    // 8000, which shows 80.0. A one-byte payload leaves strs[1] null, so parsing
                    // "xxnull" throws NumberFormatException.
                    float var = (float) (Integer.parseInt(strs[0]+strs[1], 16) * 1.0 / 100.0);
                    binding.engineLoad.setValue(var + "");
                    binding.engineLoad.setProgress((int) (100 * var / 100));
                    break;
                case "07":
                    // For example, "0BB8" gives 3000 rpm.
                    data = Integer.parseInt(strs[0]+strs[1], 16);
                    binding.engineRpm.setValue(data + "");
                    float per = data/6500f*180;
                    break;
                case "0a":
                    data = Integer.parseInt(strs[0], 16);
                    binding.speed.setValue(data + "");
                    // The bar is scaled to 300; for example, speed 150 fills 50.
                    binding.speed.setProgress(data * 100 / 300);
                    break;
                case "0e":
                    // Four bytes are read big-endian; for example, "00001388" gives 5000. Any
                    // value above 7FFFFFFF exceeds int, and parseInt throws.
                    data = Integer.parseInt(strs[0]+strs[1]+strs[2]+strs[3], 16);
                    binding.totalMileage.setValue(data + "");
                    break;
                case "01":
                    // Hundredths of a volt; for example, "04B0" gives 12.0, and the bar is scaled
                    // to 24, so 12.0 fills 50.
                    float var1 = (float) (Integer.parseInt(strs[0]+strs[1], 16) * 1.0 / 100.0);
                    binding.voltage.setValue(var1+"");
                    binding.voltage.setProgress((int) (100 *  var1 / 24));
                    break;
                case "03":
                    data = Integer.parseInt(strs[0], 16);
                    // The raw byte carries an offset of 40; for example, "5A" gives 90 - 40 = 50,
                    // and the bar is 50 * 100 / 80 = 62 after integer division. Raw values below
                    // 40 go negative.
                    data = data - 40;
                    binding.coolingFluidTemp.setValue(data + "");
                    binding.coolingFluidTemp.setProgress(data * 100 / 80);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateRemoteCam(CreateRemoteCamEvent event){
        if(event.isCreateRemoteCam()){
            // Picks up the camera instance once it exists, so checks started later take the
            // RemoteCam path instead of skipping the request.
            mRemoteCam = RemoteCam.getInstance();
        }
    }
}
