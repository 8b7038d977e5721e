/*
 * Watches Wi-Fi through a broadcast receiver and answers questions about the OBD device's access
 * point. It reports whether the phone is on that access point with a live event connection, gives
 * the access point's BSSID, and gives the digits taken from its SSID. init() must run first,
 * because it obtains the WifiManager and ConnectivityManager the other methods use and registers
 * the receiver that caches scan results; unInit() unregisters it. connectChemiWifi() joins a given
 * access point, reusing a saved configuration or creating a WPA-PSK one.
 */
package com.calvavik.obd.model.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.calvavik.obd.model.protocol.ConnectionType;
import com.calvavik.obd.model.protocol.ObdClientManager;

import java.util.ArrayList;
import java.util.List;

public enum WifiHelper {
    INSTANCE;

    private static final String TAG = "WifiHelper";

    private WifiManager mWifiManager;
    private ConnectivityManager mConnManager;
    private Context mContext;
    /**
     * Filled only when a scan-results broadcast arrives, so it stays null until then.
     */
    private List<ScanResult> mWifiScanResultList;

    public void init(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        context.registerReceiver(mWifiReceiver, filter);

    }

    public void unInit() {
        // The null check and the reset make a second call do nothing instead of unregistering
        // twice; the two managers stay set.
        if (mContext != null) {
            mContext.unregisterReceiver(mWifiReceiver);
            mContext = null;
        }
    }

    public boolean isConnectedObdWifi() {
        boolean isConnectedObdWifi = false;
        // Needs mConnManager from init(). The result is true only when the active network is
        // Wi-Fi, that network is connected, and the OBD client reports an EVENT connection.
        NetworkInfo active = mConnManager.getActiveNetworkInfo();
        if (active != null && active.getType() == ConnectivityManager.TYPE_WIFI) {
            if (!active.isConnected()) {
                Log.d(TAG, "isConnectedObdWifi no Connected");
            } else {
                if (ObdClientManager.INSTANCE.isConnected(ConnectionType.EVENT)) {
                    Log.d(TAG, "isConnectedObdWifi true");
                    isConnectedObdWifi = true;
                } else {
                    Log.d(TAG, "isConnectedObdWifi false");
                }
            }
        } else {
            Log.d(TAG, "isConnectedObdWifi no wifi");
        }

        return isConnectedObdWifi;
    }


    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                Log.d(TAG, "WIFI_STATE_CHANGED_ACTION ");
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                Log.d(TAG, "SCAN_RESULTS_AVAILABLE_ACTION ");
                mWifiScanResultList = mWifiManager.getScanResults();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                    WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                    String ssid = wifiInfo.getSSID();
                }
            }
        }
    };

    /**
     * Works on the WifiManager passed in, not the one from init(). Returns true once a matching
     * network has been enabled and a reconnect requested, which does not mean the link is up yet.
     * Returns false when the configuration can't be added or isn't found afterwards.
     */
    public boolean connectChemiWifi(WifiManager wifiManager, ScanResult scanResult) {
        boolean result = true;
        // Reuse a saved configuration for this SSID if there is one
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration network : networks) {
            // Saved configurations hold the SSID wrapped in double quotes, so a scanned SSID such
            // as HDAV_ab12c is compared with quotes added around it.
            if (network.SSID != null && network.SSID.equals("\"" + scanResult.SSID + "\"")) {
                wifiManager.disconnect();
                // Passing true selects this network as the one to connect to; the disconnect
                // before and the reconnect after make the switch happen now.
                wifiManager.enableNetwork(network.networkId, true);
                wifiManager.reconnect();
                Log.d(TAG, "connectChemiWifi with saved configuration");
                return result;
            }
        }

        // No saved entry was found, so a WPA/WPA2 pre-shared-key configuration is built for this
        // SSID.
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = "\"" + scanResult.SSID + "\"";
        conf.preSharedKey = "\"12345678\"";
        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

        int networkId = wifiManager.addNetwork(conf);
        if (networkId != -1) {
            // The list is read again so the new entry can be found by SSID before it is enabled.
            networks = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration network : networks) {
                if (network.SSID != null && network.SSID.equals("\"" + scanResult.SSID + "\"")) {
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(network.networkId, true);
                    wifiManager.reconnect();
                    Log.d(TAG, "connectChemiWifi...");
                    return result;
                }
            }
            result = false;
            Log.e(TAG, "connectChemiWifi wifi configuration added but not found.");
        } else {
            result = false;
            Log.e(TAG, "connectChemiWifi can't add wifi configuration");
        }

        return result;
    }


    private List<ScanResult> getCheimiWifiList() {
        List<ScanResult> cheimiWifiList = new ArrayList<>();
        for (ScanResult scanResult : mWifiScanResultList) {
            // Keeps SSIDs made of HDAV_ followed by 5 to 26 lowercase hex characters, so
            // HDAV_0a1b2c matches but HDAV_0A1B2C does not. It reads the cached scan list, so a
            // scan broadcast must have arrived first.
            if (scanResult.SSID.matches("HDAV_[a-f0-9]{5,26}")) {
                cheimiWifiList.add(scanResult);
            }
        }
        return cheimiWifiList;
    }

    /**
     * Returns the current access point's BSSID in upper case, keeping colons when contain is true
     * and removing them otherwise. For example, aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF. The result
     * is empty when the phone is not on the OBD Wi-Fi.
     */
    public String getWifiMac(boolean contain) {
        String mac = "";
        if (isConnectedObdWifi()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            mac = wifiInfo.getBSSID();
            if (!TextUtils.isEmpty(mac) && !contain) {
                mac = mac.replaceAll(":", "");
            }
        }
        return mac.toUpperCase();
    }

    public String getDeviceImei() {

        String imei = "";
        if (isConnectedObdWifi()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            String tempSSID = wifiInfo.getSSID();
            // The SSID carries surrounding quotes, which are stripped before its length is
            // checked.
            tempSSID = tempSSID.replaceAll("\"", "");

            // The IMEI is the last 15 digits of the SSID
            if (!TextUtils.isEmpty(tempSSID) && tempSSID.length() >= 15) {
                String subImei = tempSSID.substring(tempSSID.length() - 15);
                // A tail containing any non-digit leaves the result empty. HDAV_123456789012345
                // gives 123456789012345, while an SSID shorter than 15 characters gives an empty
                // string.
                if (TextUtils.isDigitsOnly(subImei)) {
                    imei = subImei;
                }
            }
        }
        return imei;
    }


}
