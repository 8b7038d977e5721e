/*
 * Keeps one process-wide receiver that listens for Wi-Fi state, Wi-Fi network state and
 * connectivity broadcasts, and turns connectivity changes into EventBus posts. Call init once with
 * a context before events are needed, and call unInit with no call to init in between to detach
 * it. Only CONNECTIVITY_ACTION produces an event: NetConnectedEvent carrying the active network's
 * type, or NetDisconnectedEvent; the other actions are only logged or ignored.
 */
package com.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.net.event.NetConnectedEvent;
import com.net.event.NetDisconnectedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络监听类
 *
 */
public enum NetHelper {
    INSTANCE;

    private static final String TAG = "NetHelper";

    private NetBroadcastReceiver mNetBroadcastReceiver;

    private Context mContext;

    public void init(Context context) {
        // The stored context is the one unInit later unregisters from, so the receiver must be
        // registered on this same context.
        mContext = context;
        mNetBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mNetBroadcastReceiver, filter);
    }

    public void unInit(){
        // The null check and the reset below make a second unInit call do nothing.
        if (mContext != null) {
            mContext.unregisterReceiver(mNetBroadcastReceiver);
            mContext = null;
        }
    }

    /**
     * Static nested, so it uses only the enum's TAG constant and holds no link to the enum's
     * fields.
     */
    static class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG,"action  = "+action);
            if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)){
                //这个监听wifi的打开与关闭，与wifi的连接无关
                Log.d(TAG,"WIFI_STATE_CHANGED_ACTION");
            }else if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)){
                Log.d(TAG,"SCAN_RESULTS_AVAILABLE_ACTION ");
            }else if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)){
                // 网络连接变化统一在CONNECTIVITY_ACTION中处理
            }else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // A null active network and a network that is present but not connected are both
                // reported as disconnected.
                if (networkInfo != null && networkInfo.isConnected()){
                    // The type is ConnectivityManager's network type constant, for example
                    // TYPE_WIFI.
                    EventBus.getDefault().post(new NetConnectedEvent(networkInfo.getType()));
                }else {
                    Log.d(TAG," no net connected");
                    EventBus.getDefault().post(new NetDisconnectedEvent());
                }
            }
        }
    }
}
