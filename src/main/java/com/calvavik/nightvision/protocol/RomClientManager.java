/*
 * Manages the single ROM-protocol connection to the device and decides when to reconnect. init()
 * starts a timer that calls start() every 2000 ms while the current Wi-Fi name has failed at most
 * MAX_REPEAT_COUNT times, and registers for EventBus network, occupation and connect-failure
 * events that reset, read or raise a per-Wi-Fi failure count. start() spawns a ClientThread that
 * builds a RomProtocolClient and then parks until interrupted, after which it disposes the
 * connector; close() interrupts it and stops the heartbeat timer. The request methods forward to
 * the current client and return an ERR_CONNECT_BREAK response when none exists.
 */
package com.calvavik.nightvision.protocol;

import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.net.WifiHelper;
import com.net.event.NetConnectedEvent;
import com.net.event.NetDisconnectedEvent;
import com.calvavik.nightvision.protocol.base.CodeResponse;
import com.calvavik.nightvision.protocol.rom.event.DeviceOccupiedEvent;
import com.calvavik.nightvision.protocol.rom.event.RomConnectFailedEvent;
import com.calvavik.nightvision.protocol.rom.base.RomConstant;
import com.calvavik.nightvision.protocol.rom.pojo.DevicePortInfo;
import com.calvavik.nightvision.protocol.rom.response.FileCountResponse;
import com.calvavik.nightvision.protocol.rom.response.FileInfosResponse;
import com.calvavik.nightvision.protocol.rom.response.IMEIResponce;
import com.calvavik.nightvision.protocol.rom.response.OtgFileInfosResponse;
import com.calvavik.nightvision.protocol.rom.response.VersionResponce;
import com.calvavik.nightvision.protocol.rom.tcp.RomProtocolClient;
import com.calvavik.obd.R;
import com.calvavik.uilibrary.utils.ToastUtil;
import com.utils.ContextHelper;
import com.utils.DataUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public enum RomClientManager {
    INSTANCE;
    private static final String TAG = "RomClientManager";
    volatile ClientThread clientThread;
    /**
     * Failure count per Wi-Fi name, created in init() and set to null in uninit(); getFailedCount
     * tolerates the null map, but the other counter methods need init() to have run first.
     */
    private HashMap<String, Integer> mWifiConnectFailedCount;

    /**
     * With the value 1, the reconnect timer keeps trying while a network's count is 0 or 1 and
     * stops at 2; the occupied-device toast fires at 2 and resets the count to 1, which lets the
     * timer try that network once more.
     */
    private static final int MAX_REPEAT_COUNT = 1;
    /**
     * Milliseconds between reconnect attempts; the first attempt runs with no delay.
     */
    private static final int RECYCLE_CONNECT_PERIOD = 2000;
    private Timer mRecycleConnectTimer;
    private Timer mHeartBeatTimer;

    /**
     * Must run before the failure counters or the reconnect timer are used; the isRegistered check
     * lets init() be called again without registering with EventBus twice.
     */
    public void init() {
        mWifiConnectFailedCount = new HashMap<String, Integer>(4);
        startRecycleConnectTimer();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reverses init(): stops event delivery and periodic reconnects, closes the connection and
     * heartbeat, then drops the counters.
     */
    public void uninit() {
        EventBus.getDefault().unregister(this);
        cancelRecycleConnectTimer();
        close();
        mWifiConnectFailedCount = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnectedEvent(NetConnectedEvent event) {
        Log.d(TAG, "onNetConnectedEvent event" + event);
        // Joining Wi-Fi gives every network a fresh set of attempts, because the reconnect timer
        // stops trying a name once its count passes MAX_REPEAT_COUNT.
        if (event.getType() == ConnectivityManager.TYPE_WIFI) {
            cleanFailedCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetDisconnectedEvent(NetDisconnectedEvent event) {
        Log.d(TAG, "event NetDisconnectedEvent");
        // Only tears down the connection; the reconnect timer keeps running, so start() is
        // attempted again once a Wi-Fi name is available and still under the failure limit.
        close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOccupiedEvent(DeviceOccupiedEvent event) {
        Log.d(TAG, "event DeviceOccupiedEvent");
        //被别人占用，而不是被自己占用
        if (!DataUtil.getAndroidId().equals(event.getPhoneUUID())) {
            // Prefers the Wi-Fi name the client was built with and falls back to the phone's
            // current Wi-Fi name when there is no client or it has no name.
            String wifiName = null;
            ClientThread thread = clientThread;
            if (thread != null) {
                RomProtocolClient client = thread.getClient();
                if (client != null) {
                    wifiName = client.getWifiName();
                }
            }
            if (TextUtils.isEmpty(wifiName)) {
                wifiName = WifiHelper.INSTANCE.getWifiName();
            }
            //失败次数超过上限时提示设备已被其他手机占用，并重置计数防止继续toast
            if (!TextUtils.isEmpty(wifiName) && getFailedCount(wifiName) >= MAX_REPEAT_COUNT + 1) {
                ToastUtil.getInstance().showToast(R.string.device_already_accupated_by_another_app);
                putFailedCount(wifiName, MAX_REPEAT_COUNT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRomConnectFailedEvent(RomConnectFailedEvent event) {
        Log.d(TAG, "onRomConnectFailedEvent event" + event);
        // Each failed connect raises this network's count by one; starting from 0, two failures
        // reach 2 and the reconnect timer stops trying that name.
        increaseFailedCount(event.getWifiName());
    }

    /**
     * The read and the write run under the same enum lock, so increments from the timer thread and
     * the main thread are not lost.
     */
    synchronized void increaseFailedCount(String wifiName) {
        Integer count = getFailedCount(wifiName);
        putFailedCount(wifiName, count + 1);
    }

    synchronized void cleanFailedCount() {
        mWifiConnectFailedCount.clear();
    }

    /**
     * Null or empty names are ignored, so failures with no known network are never counted.
     */
    synchronized void putFailedCount(String wifiName, int count) {
        if (!TextUtils.isEmpty(wifiName)) {
            mWifiConnectFailedCount.put(wifiName, count);
        }
    }

    /**
     * Unknown names and a missing map both read as 0, so the timer may still call start() after
     * uninit() has cleared the map.
     */
    synchronized int getFailedCount(String wifiName) {
        Integer count = mWifiConnectFailedCount == null ? null : mWifiConnectFailedCount.get(wifiName);
        if (count == null) {
            count = 0;
        }
        return count;
    }

    /**
     * Synchronized so that the timer thread and other callers cannot create two threads at once;
     * skipped while connected or while the current thread is still constructing its client.
     */
    public synchronized void start() {
        if (!isConnected() && !isConnecting()) {
            Log.i(TAG, "start: ");
            // The old thread is interrupted so it disposes its connector; unlike close(), this
            // path leaves the heartbeat timer running.
            if (clientThread != null) {
                clientThread.interrupt();
            }
            clientThread = new ClientThread(ContextHelper.INSTANCE.getDeviceIp(), ContextHelper.INSTANCE.getRomPort());
            clientThread.start();
        }
    }

    /**
     * Wakes anything waiting on the client through signalAll, then interrupts the thread so it
     * disposes its connector; the heartbeat timer is cancelled even when no thread exists.
     */
    public synchronized void close() {
        if (clientThread != null) {
            RomProtocolClient client = clientThread.getClient();
            if (client != null) {
                client.signalAll();
            }
            Log.e(TAG, "close: clientThread");
            clientThread.interrupt();
            clientThread = null;
        }
        cancelHeartBeatTimer();
    }

    public boolean isConnected() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.isConnected();
            }
        }
        return false;
    }

    /**
     * True only while run() is constructing the client; before run() starts and after construction
     * finishes it is false, so start() uses it together with isConnected() to avoid replacing a
     * thread that is still connecting.
     */
    boolean isConnecting() {
        ClientThread thread = clientThread;
        return thread != null && thread.isStarting();
    }

    /**
     * Like the other request methods below, this returns an ERR_CONNECT_BREAK response instead of
     * calling the client when no thread or client exists.
     */
    public CodeResponse setWifiName(String wifiName) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.setWifiName(wifiName);
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse setWifiKey(String wifiKey) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.setWifiKey(wifiKey);
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse setWifiNameAndKey(String wifiName, String wifiKey) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.setWifiNameAndKey(wifiName, wifiKey);
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public DevicePortInfo getDevicePort() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.getDevicePort();
            }
        }
        return new DevicePortInfo(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    /**
     * Besides forwarding the reply it drives the reconnect limit: two wrong-port replies in a row
     * take a network's count from 0 to 2 and stop the reconnect timer for it. With no client,
     * nothing is counted and only the connect-break response comes back.
     */
    public CodeResponse replyDevicePort(byte isRightPort) {
        CodeResponse responce;
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                responce = client.replyDevicePort(isRightPort);
                //端口确认成功则清零失败次数，否则累加失败次数
                if (isRightPort == RomConstant.PROJECT_IS_RIGHT && responce.isSuccess()) {
                    putFailedCount(client.getWifiName(), 0);
                } else {
                    increaseFailedCount(client.getWifiName());
                }
                return responce;
            }
        }
        responce = new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
        return responce;
    }

    /**
     * Sends the storage file-count command; otgGetFileCounts makes the same client call with the
     * OTG command instead.
     */
    public FileCountResponse getFileCounts(byte fileType) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.getFileCounts(RomConstant.FileCmd.FILE_GET_STORAGE_COUNTS, fileType);
            }
        }
        return new FileCountResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public FileInfosResponse getFileInfos(byte fileType, short startPos, short fileNumber, byte order) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.getFileInfos(fileType, startPos, fileNumber, order);
            }
        }
        return new FileInfosResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    /**
     * downloadFile and downloadThumbnailFile differ only in the command they pass; the OTG
     * variants below address files by name instead of by numeric id.
     */
    public CodeResponse downloadFile(int fileId, int startOffset) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.downloadFile(RomConstant.FileCmd.FILE_DOWNLOAD_FILE, fileId, startOffset);
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse downloadThumbnailFile(int fileId, int startOffset) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.downloadFile(RomConstant.FileCmd.FILE_DOWNLOAD_THUMB_FILE, fileId, startOffset);
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse deleteAllFile() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.deleteAllFile(RomConstant.FileCmd.FILE_DELETE_ALL);
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    /**
     * Goes through the client's otgdeleteFiles overload that takes an array of numeric ids, while
     * otgDeleteFiles uses the overload taking names.
     */
    public CodeResponse deleteFiles(int[] fids) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.otgdeleteFiles(fids);
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public FileCountResponse otgGetFileCounts(byte fileType) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.getFileCounts(RomConstant.OtgFileCmd.OTG_FILE_GET_STORAGE_COUNTS, fileType);
            }
        }
        return new FileCountResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public OtgFileInfosResponse otgGetFileInfos(byte fileType, short startPos, short fileNumber, byte order) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.otgGetFileInfos(fileType, startPos, fileNumber, order);
            }
        }
        return new OtgFileInfosResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse otgDownloadFile(String name, int startOffset) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.downloadFile(RomConstant.OtgFileCmd.OTG_FILE_DOWNLOAD_FILE, name, startOffset);
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse otgDownloadThumbnailFile(String name, int startOffset) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.downloadFile(RomConstant.OtgFileCmd.OTG_FILE_DOWNLOAD_THUMB_FILE, name, startOffset);
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse otgDeleteFiles(List<String> names) {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.otgdeleteFiles(names);
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    /**
     * Issues OTG_FILE_DELETE_ALL through the same client call that deleteAllFile uses with
     * FILE_DELETE_ALL.
     */
    public CodeResponse otaDeleteAllFile() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.deleteAllFile(RomConstant.OtgFileCmd.OTG_FILE_DELETE_ALL);
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public VersionResponce getRomVersion() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.getRomVersion();
            }
        }
        return new VersionResponce(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse checkRomVersion() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.checkRomVersion();
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse downloadOtaFile() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.downloadOtaFile();
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse updateRom() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.updateRom();
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse checkMcuUpdatableVersion() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.checkMcuUpdatableVersion();
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    public CodeResponse updateMcu() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.updateMcu();
            }
        }
        return new CodeResponse(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    /**
     * Returns an empty string rather than null when no thread or client exists.
     */
    public String getCachedImei() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.getCachedImei();
            }
        }
        return "";
    }

    public IMEIResponce getIMEI() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                return client.getIMEI();
            }
        }
        return new IMEIResponce(RomConstant.ErrorCode.ERR_CONNECT_BREAK);
    }

    /**
     * Logs only when no thread exists; a thread whose client is still being built is skipped
     * without a log.
     */
    public void sendHeartBeat() {
        ClientThread thread = clientThread;
        if (thread != null) {
            RomProtocolClient client = thread.getClient();
            if (client != null) {
                client.sendHeartBeat();
            }
        } else {
            Log.e(TAG,"rom client has closed");
        }
    }

    /**
     * Cancels any previous timer first, so repeated calls leave one schedule. Each tick runs on
     * the Timer's own thread and calls the synchronized start(), which itself returns early while
     * connected or connecting.
     */
    public void startRecycleConnectTimer() {
        cancelRecycleConnectTimer();
        mRecycleConnectTimer = new Timer();
        mRecycleConnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String wifiName = WifiHelper.INSTANCE.getWifiName();
                if (!TextUtils.isEmpty(wifiName) && getFailedCount(wifiName) <= MAX_REPEAT_COUNT) {
                    start();
                }
            }
        }, 0, RECYCLE_CONNECT_PERIOD);
    }

    public void cancelRecycleConnectTimer() {
        if (mRecycleConnectTimer != null) {
            mRecycleConnectTimer.cancel();
            mRecycleConnectTimer = null;
        }
    }

    /**
     * Fires at once and then every 2000 ms; nothing in this class starts it, while close() and
     * repeated calls here cancel the previous timer.
     */
    public void startHeartBeatTimer() {
        cancelHeartBeatTimer();
        mHeartBeatTimer = new Timer();
        mHeartBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendHeartBeat();
            }
        }, 0, 2000);
    }

    public void cancelHeartBeatTimer() {
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;
        }
    }


    /**
     * Holds one connection for its lifetime: the client is built inside run(), so getClient() is
     * null until then and every caller must check for it.
     */
    static class ClientThread extends Thread {
        String ip;
        int port;
        boolean starting;

        volatile RomProtocolClient client;

        ClientThread(String ip, int port) {
            super("RomClientThread");
            this.ip = ip;
            this.port = port;
            starting = false;
        }

        @Override
        public void run() {
            // starting covers only the construction of the client, so isConnecting() is true
            // during that window and false once the thread is parked.
            starting = true;
            client = new RomProtocolClient(WifiHelper.INSTANCE.getWifiName(), ip, port);
            starting = false;
            try {
                //长时间阻塞，直到线程被中断后释放连接
                Thread.sleep(1471228928L);
            } catch (InterruptedException e) {

            }
            // Reached after close() or start() interrupts the sleep; the connector of whichever
            // client is set at that moment is disposed on this thread.
            client.connector.dispose(true);
        }

        public boolean isStarting() {
            return starting;
        }

        public RomProtocolClient getClient() {
            return client;
        }

        /**
         * Replaces the client held by this thread; run() disposes whichever client is set when the
         * sleep ends, not necessarily the one it created.
         */
        public void setClient(RomProtocolClient client) {
            this.client = client;
        }
    }
}
