/*
 * Manages the connection to a server through NativeSocket on a background HandlerThread singleton,
 * which must be started before any method that uses mHandler. onConnectionCreate starts a
 * repeating heartbeat, starts the thumbnail and file downloaders, binds with the app version, OS
 * release and device model, and then arms a connect timeout. Each onReceiveLePaiEvent call marks
 * the state CONNECTED and pushes that timeout back. If the timeout fires, the state becomes
 * DISCONNECT, the downloaders are released and NativeSocket is asked to reconnect. State changes
 * are posted on the EventBus, and download requests are routed to the thumbnail or file
 * downloader.
 */
package com.calvavik.cm360s.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.calvavik.cm360s.config.Constants;
import com.calvavik.cm360s.network.model.DownloadFileInfo;
import com.calvavik.cm360s.network.protocol.DownloadManager;
import com.calvavik.cm360s.network.protocol.Downloader;
import com.calvavik.cm360s.network.protocol.event.BindEvent;
import com.calvavik.cm360s.network.protocol.event.ConnectionStateChangeEvent;
import com.calvavik.nativesocket.NativeSocket;
import com.utils.ContextHelper;
import com.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class SocketClient extends HandlerThread {
    private static final String TAG = "SocketClient";
    private static final int ROM_HEARTBEAT_INTERVAL = 2000;
    private final Context mContext;
    /**
     * Written by the handler thread and by whichever threads call onConnectionCreate and
     * onReceiveLePaiEvent; this class only ever assigns CONNECTED and DISCONNECT.
     */
    private ConnectionState mConnectionState = ConnectionState.DISCONNECT;


    private static class SingletonHolder {
        /**
         * Built on the first getInstance call with the context from ContextHelper; the thread is
         * not started here, and mHandler stays null until start() has run onLooperPrepared.
         */
        private static final SocketClient INSTANCE = new SocketClient(ContextHelper.INSTANCE.getContext());
    }

    public static SocketClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SocketClient(Context context) {
        super("SocketClient", Process.THREAD_PRIORITY_BACKGROUND);
        mContext = context;
    }

    public enum ConnectionState {
        CONNECTED, CONNECTING, DISCONNECT
    }

    public int initNativeSocket(String serverIpAddress, int[] ports, String androidId) {
        // Returns the native init result unchanged; this class does not inspect it.
        return NativeSocket.getInstance().init(serverIpAddress, ports, androidId);
    }


    public boolean isSocketConnected() {
        return mConnectionState == ConnectionState.CONNECTED;
    }

    private static final int HEARTBEAT_INTERVAL = 2000;
    /**
     * Window for received packets: 6000 ms after each onReceiveLePaiEvent, and five times that
     * (30000 ms) right after a successful bind.
     */
    private static final int CONNECT_TIME_OUT = 6000;
    private static final int MSG_ID_CONNECT_TIMEOUT = 0;
    private static final int MSG_ID_HEARTBEAT_TO_SERVER = 1;
    /**
     * Runs connect-timeout and heartbeat messages on the "SocketClient" thread.
     */
    private Handler mHandler;

    /**
     * disconnect timeout in CONNECT_TIME_OUT when the app doesn't receive any socket packet!
     */
    public void onReceiveLePaiEvent() {
        //for CONNECT_TIME_OUT
        mConnectionState = ConnectionState.CONNECTED;
        // Connect time out if there is no receive heartbeat package after bind success
        mHandler.removeMessages(MSG_ID_CONNECT_TIMEOUT);
        // Each call moves the deadline forward, so the timeout fires only after 6000 ms pass with
        // no call at all.
        mHandler.sendEmptyMessageDelayed(MSG_ID_CONNECT_TIMEOUT, CONNECT_TIME_OUT);
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Both message kinds are handled on this thread, so a timeout disconnect and a heartbeat
        // send never run at the same time.
        mHandler = new Handler(this.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_ID_CONNECT_TIMEOUT:
                        // connect time out,disconnect & re-new connection.
                        Log.w(TAG, "setConnectionState DISCONNECT cause no heartbeat.");
                        onSocketConnectDisconnect();
                        break;
                    case MSG_ID_HEARTBEAT_TO_SERVER:
                        Log.i(TAG, "app send heartBeatToServer.");
                        NativeSocket.getInstance().heartBeatToServer();
                        // Each heartbeat queues the next one 2000 ms later, so the chain keeps
                        // running until onConnectionCreate removes it; the disconnect path does
                        // not remove it.
                        sendEmptyMessageDelayed(MSG_ID_HEARTBEAT_TO_SERVER,
                                HEARTBEAT_INTERVAL);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Call this method to handle a disconnect socket:
     * releases the downloaders and asks the native socket to reconnect.
     */
    private void onSocketConnectDisconnect() {
        // The event is posted only on a CONNECTED to DISCONNECT change, so a bind failure or a
        // repeated timeout while already disconnected posts no duplicate.
        if (mConnectionState == ConnectionState.CONNECTED) {
            EventBus.getDefault().post(new ConnectionStateChangeEvent(ConnectionState.DISCONNECT));
        }
        mConnectionState = ConnectionState.DISCONNECT;
        Log.v(TAG, "setConnectionState: " + mConnectionState);
        // The downloaders are quit and dropped here; the next onConnectionCreate gets fresh ones
        // from DownloadManager and starts them.
        DownloadManager.getInstance().releaseDownloader();
        Log.d(TAG, "----call nativesocket reConnect device----");
        NativeSocket.getInstance().reConnect();
    }

    public int bind() {
        Log.d(TAG, "start bind server...");
        //clientVer
        Context context = mContext;
        String clientVer = null;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails or versionName is null, the literal text "null" is sent
            // as the client version.
            clientVer = "null";
        }
        if (packageInfo != null) {
            if (packageInfo.versionName == null) {
                clientVer = "null";
            } else {
                clientVer = packageInfo.versionName;
            }
        }
        String systemVer = Build.VERSION.RELEASE;
        String phoneModel = Build.MODEL;
        byte nResult = NativeSocket.getInstance().bindServer(clientVer, systemVer, phoneModel);
        StringBuilder sb = new StringBuilder();
        // Masking turns the signed native byte into 0..255, so a byte of -1 becomes 255 (hex ff);
        // onConnectionCreate treats 0 as success and any other value as failure.
        int val = nResult & 0xFF;
        String hv = Integer.toHexString(val);
        if (hv.length() < 2) {
            sb.append(0).append(hv);
        } else {
            sb.append(hv);
        }
        Log.d(TAG, "bind result:0x" + hv.toString());
        return val;
    }

    public void onConnectionCreate() {
        Log.w(TAG, "setConnectionState, Thread name: " + Thread.currentThread().getName());
        // Removing first leaves a single heartbeat chain when a connection is created again while
        // an earlier chain is still queued.
        mHandler.removeMessages(MSG_ID_HEARTBEAT_TO_SERVER);
        mHandler.sendEmptyMessage(MSG_ID_HEARTBEAT_TO_SERVER);
        // These sleeps block the calling thread for about 500 ms in total, spread between starting
        // heartbeats, starting the downloaders and binding.
        SystemClock.sleep(300);
        if (DownloadManager.getInstance().getThumbDownloader().isNotStart()) {
            DownloadManager.getInstance().getThumbDownloader().start();
        }
        if (DownloadManager.getInstance().getFileDownloader().isNotStart()) {
            DownloadManager.getInstance().getFileDownloader().start();
        }
        SystemClock.sleep(200);
        int state = bind();

        // Any earlier timeout is cleared before the bind outcome decides whether a new one is
        // armed.
        mHandler.removeMessages(MSG_ID_CONNECT_TIMEOUT);
        // On success the first deadline is 30000 ms; the first onReceiveLePaiEvent then shortens
        // it to 6000 ms.
        if (state == 0) {
            //2. bind success,set heartbeat timeout,
            mHandler.sendEmptyMessageDelayed(MSG_ID_CONNECT_TIMEOUT, CONNECT_TIME_OUT * 5);
            LogUtil.d(TAG, "bind success");
            mConnectionState = ConnectionState.CONNECTED;
            EventBus.getDefault().post(new ConnectionStateChangeEvent(mConnectionState));
        } else {
            // A bind failure always posts BindEvent(false); a ConnectionStateChangeEvent follows
            // only if the state was CONNECTED, which onSocketConnectDisconnect checks.
            EventBus.getDefault().post(new BindEvent(false));
            LogUtil.d(TAG, "bind fail");
            //3. bind fail,disconnect socket manually,wait for next connection created.
            onSocketConnectDisconnect();
        }
    }

    //for download

    public boolean downloadFile(int fileDownType, int fileId, int size, @NonNull String fileSavePath) {
        // Returns false for a size of 0 or less; a fileId already queued on the chosen downloader
        // is skipped but still returns true.
        Log.w(TAG, "downloadFile, Thread name: " + Thread.currentThread().getName());
        Log.d(TAG, "downloadFile ,Id=" + fileId + ",savePath=" + fileSavePath + ",size=" + size + ",DownType" + fileDownType);
        if (size <= 0) {
            Log.e(TAG, "download 0 size file,ignore.");
            return false;
        }
        Downloader downloader;
        // The thumbnail type goes to the thumbnail downloader; every other type goes to the file
        // downloader.
        if (fileDownType == Constants.PTL_THUMBNAIL_PICTURE_FILE_TYPE) {
            downloader = DownloadManager.getInstance().getThumbDownloader();
        } else {
            downloader = DownloadManager.getInstance().getFileDownloader();
        }
        if (downloader.isFileInDownloadingQueue(fileId)) {
            Log.d(TAG, "isFileInDownloadingQueue");
        } else {
            Log.d(TAG, "downloader type=" + downloader.getType() + ",fileId=" + fileId + ",fileSavePath=" + fileSavePath);
            // The thumb flag comes from the save path containing "thumb", whichever downloader was
            // picked.
            boolean isThumb = fileSavePath.contains("thumb");
            DownloadFileInfo downloadFileInfo = new DownloadFileInfo(fileId,
                    size, fileSavePath, fileDownType, isThumb);
            downloader.addDownloadFileJob(downloadFileInfo);
        }
        return true;
    }

    public boolean downloadFile(String fileName, String fileSavePath) {
        // Queues the job with no size or duplicate check, using the name-based DownloadFileInfo
        // constructor, whose id, size and state are left unset.
        Downloader downloader = DownloadManager.getInstance().getFileDownloader();
        DownloadFileInfo downloadFileInfo = new DownloadFileInfo(
                Constants.PTL_VIDEO_SNAPSHOT_DATA_FILE_TYPE, fileName, fileSavePath);
        downloader.addDownloadFileJob(downloadFileInfo);
        return true;
    }
}
