package com.calvavik.commonality.adas;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.RadioGroup;

import com.calvavik.commonality.adas.adas.AdasFragment;
import com.calvavik.commonality.adas.setting.SettingsFragment;
import com.calvavik.nightvision.protocol.McuClientManager;
import com.calvavik.nightvision.protocol.RomClientManager;
import com.calvavik.nightvision.protocol.event.DeviceConnectEvent;
import com.calvavik.nightvision.protocol.rom.event.FormatUnrecognizedSdcard;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.calvavik.obd.view.fragment.ObdFragment;
import com.net.RemoteCam;
import com.net.WifiHelper;
import com.net.event.NetConnectedEvent;
import com.net.event.NetDisconnectedEvent;
import com.utils.Constant;
import com.utils.ContextHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen with three tabs: the dashcam home (AdasFragment), OBD and settings. It watches the
 * Wi-Fi link, derives the connection mode and device address from it and hands the link to
 * AdasFragment, which opens the device channels. Declared singleTask, so the screens that lose
 * the link come back to this instance.
 */
public class MainActivity extends BaseAdasActivity {
    private static final String TAG = "MainActivity";

    private AdasFragment mAdasFragment;
    private ObdFragment mObdFragment;
    private SettingsFragment mSettingsFragment;
    /**
     * The link last handed to AdasFragment, null before the first check. Only a change is handed
     * on, because AdasFragment reconnects on every call.
     */
    private String mWifiState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WifiHelper.INSTANCE.init(getApplicationContext());
        ContextHelper.INSTANCE.setAlreadyInMainActivity(true);
        EventBus.getDefault().register(this);

        // After a re-creation the fragment manager has restored the tabs already.
        FragmentManager fm = getSupportFragmentManager();
        mAdasFragment = (AdasFragment) fm.findFragmentByTag("adas");
        mObdFragment = (ObdFragment) fm.findFragmentByTag("obd");
        mSettingsFragment = (SettingsFragment) fm.findFragmentByTag("settings");
        if (mAdasFragment == null) {
            mAdasFragment = AdasFragment.newInstance();
            mObdFragment = new ObdFragment();
            mSettingsFragment = SettingsFragment.newInstance();
            fm.beginTransaction()
                    .add(R.id.main_content, mAdasFragment, "adas")
                    .add(R.id.main_content, mObdFragment, "obd")
                    .add(R.id.main_content, mSettingsFragment, "settings")
                    .hide(mObdFragment)
                    .hide(mSettingsFragment)
                    .commit();
        }
        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_adas:
                        showTab(mAdasFragment);
                        break;
                    case R.id.tab_obd:
                        showTab(mObdFragment);
                        break;
                    case R.id.tab_settings:
                        showTab(mSettingsFragment);
                        break;
                }
            }
        });

        // The device reported an unrecognised SD card while the splash screen was showing.
        if (ContextHelper.INSTANCE.isHaveFSMsgInLaunching()) {
            ContextHelper.INSTANCE.setHaveFSMsgInLaunching(false);
            showFormatSdcardDialog();
        }
    }

    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .hide(mAdasFragment)
                .hide(mObdFragment)
                .hide(mSettingsFragment)
                .show(fragment)
                .commit();
    }

    /**
     * Runs after the tabs have resumed, so AdasFragment is the channel listener before a
     * connection starts.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        updateWifiState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnectedEvent(NetConnectedEvent event) {
        updateWifiState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetDisconnectedEvent(NetDisconnectedEvent event) {
        updateWifiState();
    }

    /**
     * Wi-Fi with a phone address in 192.168.43.x is the Mifi mode, any other the DVR mode, e.g.
     * 192.168.42.2 on the camera's own access point. The device address follows the mode.
     */
    private void updateWifiState() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        WifiInfo wifiInfo = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        boolean connect = networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
        String state = connect ? ip : "";
        if (state.equals(mWifiState)) {
            return;
        }
        mWifiState = state;
        Log.i(TAG, "updateWifiState: connect " + connect + " ip " + ip);
        Constant.wifiConnect = connect;
        if (connect) {
            Constant.ip = ip;
            Constant.mac = wifiInfo.getMacAddress();
            Constant.isMifiVersion(ip.contains("192.168.43"));
            ContextHelper.INSTANCE.setDeviceIp(Constant.CMDIP);
        }
        mAdasFragment.setConnect(connect, WifiHelper.INSTANCE.getWifiMac(true), ip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFormatUnrecognizedSdcard(FormatUnrecognizedSdcard event) {
        showFormatSdcardDialog();
    }

    private void showFormatSdcardDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.sdcard_unrecognized)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * AdasFragment posts this once the device has announced its ports, the MCU port among them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectEvent(DeviceConnectEvent event) {
        if (event.isConnected()) {
            McuClientManager.INSTANCE.start();
        }
    }

    @Override
    public void onBackPressed() {
        if (!mSettingsFragment.isHidden() && mSettingsFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ContextHelper.INSTANCE.setAlreadyInMainActivity(false);
        RemoteCam remoteCam = RemoteCam.getInstance();
        remoteCam.cmdDisconnect();
        remoteCam.dataDisconnect();
        Constant.socketConnect = false;
        remoteCam.stopHeartBeat();
        RomClientManager.INSTANCE.uninit();
        McuClientManager.INSTANCE.close();
        WifiHelper.INSTANCE.unInit();
        super.onDestroy();
    }
}
