/*
 * Answers questions about the current Wi-Fi link using the context stored by init. getWifiName and
 * getWifiMac both check isConnectedWifi first and return an empty string when the device is not on
 * Wi-Fi. unInit clears the context, and any later query throws until init runs again.
 */
package com.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Wifi网络信息工具
 *
 */
public enum WifiHelper {
    INSTANCE;

    private static final String TAG = "WifiHelper";

    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    public void unInit() {
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * This is true only when the connected active network is Wi-Fi. init must have run first,
     * or mContext is null and this call throws.
     */
    public boolean isConnectedWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取当前网络名称
     */
    public String getWifiName(){
        String name="";
        if(isConnectedWifi()) {
            WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // The SSID is returned exactly as WifiManager gives it, with no trimming or
            // reformatting.
            name=mWifiManager.getConnectionInfo().getSSID();
        }
        return name;
    }

    /**
     * 获取当前网络的Mac
     */
    public String getWifiMac(boolean withColon){
        String mac="";
        if(isConnectedWifi()) {
            WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            mac=mWifiManager.getConnectionInfo().getBSSID();
            // For example, "aa:bb:cc:dd:ee:ff" with withColon false becomes "aabbccddeeff", and
            // the return line then uppercases it to "AABBCCDDEEFF". The isEmpty check keeps
            // replaceAll from running on null.
            if(!TextUtils.isEmpty(mac) && !withColon){
                mac = mac.replaceAll(":","");
            }
        }
        // 非wifi网络时BSSID可能为null
        return mac == null ? "" : mac.toUpperCase();
    }

}
