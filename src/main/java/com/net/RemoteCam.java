package com.net;

import android.content.Context;
import android.util.Log;

import com.calvavik.commonality.adas.HeartBeatTask;
import com.calvavik.obd.model.event.SendObdData;
import com.utils.Constant;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The camera's control channel. Wire format, shared with the dashcam stand-in:
 *
 * COMMAND CHANNEL: TCP Constant.CMDIP:Constant.CMDPORT (7878), opened by connectToCmdChannel().
 * Every message, both ways, is one JSON object as UTF-8 text on a single line, ended by one '\n'
 * (JSON text never holds a raw line break). Key "msg_id" is the message code; it equals the
 * IChannelListener event code the answer is delivered under (CMD_CHANNEL_MSG is 0).
 *  - Request (app to device): {"msg_id":N, ...arguments}. Most take one argument, "param"; the
 *    JSON fragments callers hand over (setFileLock, setObdInit, setAdasFcw) and the map of
 *    setAdasOk become members of the object as they are.
 *  - Reply (device to app): one per request, same msg_id, "rval" (int, 0 = ok) plus the result
 *    members, e.g. {"msg_id":1282,"rval":0,"mic":1,...}, {"msg_id":5,"rval":0,"listing":[...]},
 *    {"msg_id":1291,"rval":0,"param":"<13 chars per name>"}.
 *  - Notification (device to app, unsolicited): {"msg_id":N, ...}, e.g. {"msg_id":1537,
 *    "status":0}, {"msg_id":21,"param":"35"}, {"msg_id":2053,"param":"fw_upgrade_complete"},
 *    {"msg_id":65,"param":"put_file_complete"}, OBD frames {"msg_id":1287,"param":"<hex>"}.
 *  - Delivery to the listener: the rval as Integer for 1283 1284 1285 1286 1292 1293 1803 2051
 *    2054 20482; the "param" text as String for 21 65 1291 2053; the whole message as JSONObject
 *    for any other code. 23 with rval 0 starts the heartbeat and is delivered as 23(0); any other
 *    rval is delivered as 135 (session held by another phone). 1287 without rval is posted on
 *    EventBus as SendObdData(param).
 *  - Request codes: 23 start session (sent on connect), 24 stop session, 20482 heartbeat (every 2 s;
 *    three unanswered in a row give 1540), 1282 get settings, 1283 set setting {"type":key,
 *    "param":value}, 1284 factory reset, 1288 get app mode (reply "app_mode"), 1281 stream switch
 *    (reply "mode"), 1537 record ("param" "1" start / "0" stop, reply "status" 1 / 0), 1544
 *    setting mode and 1543 playback mode ("param" "1" enter / "0" leave; on entering, the device
 *    stops recording and notifies 1537 status 0), 1290 lock the current clip, 5 list ("param"
 *    path), 1291 lock states ("param" 12-char names, "count"), 1286 lock ("file_lock" path), 1289
 *    unlock ("param" path), 6 delete, 18 format ("param" "C:"; later 1539 status 3), 1292 Wi-Fi
 *    ("param" text), 1293 burn firmware ("param" device path; later 1545, then 2053), 17 device
 *    info, 1287 OBD stream ("param" "1" on / "0" off), 20481 OBD init, 1802 turn-lamp info
 *    ("param" 1 on: notifications 1801 follow / 0 off), 1799 lever type, 1800 turn step (reply
 *    "turnlamp"), 1803 calibration timeout, 2050 line info, 2052 calibration info, 2051
 *    calibration ok, 2055 get FCW, 2054 set FCW, 257 client info ("param" phone IP), 258 / 259
 *    cancel get / put ("param" device path), 260 change directory.
 *
 * DATA CHANNEL: TCP Constant.CMDIP:Constant.DATAPORT (8787), opened before the first transfer and
 * kept; it carries raw file bytes only. The device uses its most recently accepted data
 * connection, waiting up to 5 s for one when a transfer command comes first.
 *  - get:   {"msg_id":7,"param":path}; reply {"msg_id":7,"rval":0,"param":path,"size":N}, then
 *    exactly N bytes on the data channel. Events 512(path), 513(percent), 514(local file
 *    Constant.VIDEOS_PATH/<name>).
 *  - thumb: {"msg_id":37,"param":path}; reply as for get, N bytes of JPEG. Event 520(local file
 *    Constant.PHOTOS_PATH/<name>.thumb). When it has no thumbnail the device replies rval < 0 and
 *    notifies {"msg_id":65,"param":"get_thumb_fail"}.
 *  - put:   {"msg_id":19,"param":device path,"size":N}; reply {"msg_id":19,"rval":0,"param":
 *    path}, then the app writes exactly N bytes. Events 516(percent), 517(device path); once the
 *    device has stored the file it notifies {"msg_id":65,"param":"put_file_complete"}.
 *  - cancel (258 / 259) and dataDisconnect() close the data connection; the next transfer opens
 *    a new one.
 * Locally made events: 48 connected, 4 connect failed, 132 link lost, 135, 1540 (above).
 *
 * Events reach the listener in order on one worker thread, never the UI thread; listeners may
 * call back into this class and may block.
 */
public class RemoteCam {
    private static final String TAG = "RemoteCam";

    private static final int CONNECT_TIMEOUT = 3000;
    private static final long HEARTBEAT_PERIOD = 2000;
    private static final int MAX_MISSED_BEATS = 3;

    private static final int MSG_START_SESSION = IChannelListener.CMD_CHANNEL_EVENT_START_SESSION;
    private static final int MSG_STOP_SESSION = IChannelListener.CMD_CHANNEL_EVENT_STOP_SESSION;
    private static final int MSG_HEARTBEAT = IChannelListener.CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_REPLY;
    private static final int MSG_GET_FILE = IChannelListener.CMD_CHANNEL_EVENT_GET_FILE;
    private static final int MSG_GET_THUMB = IChannelListener.CMD_CHANNEL_EVENT_GET_THUMB;
    private static final int MSG_PUT_FILE = IChannelListener.CMD_CHANNEL_EVENT_PUT_FILE;
    private static final int MSG_OBD_DATA = IChannelListener.CMD_CHANNEL_EVENT_AMBA_OBD_DATA;
    private static final int MSG_RECORD = IChannelListener.CMD_CHANNEL_EVENT_ABAM_RECORDING_NOTIFICATION;
    private static final int MSG_SET_CLIENT_INFO = 0x101;
    private static final int MSG_CANCEL_GET = 0x102;
    private static final int MSG_CANCEL_PUT = 0x103;
    private static final int MSG_CD = 0x104;

    private static final int[] RVAL_EVENTS = {
            IChannelListener.CMD_CHANNEL_EVENT_AMBA_SET_CAMERA_SETTING,
            IChannelListener.CMD_CHANNEL_EVENT_AMBA_RESTORE_FACTORY,
            IChannelListener.CMD_CHANNEL_EVENT_AMBA_LENS_CORRECTION,
            IChannelListener.CMD_CHANNEL_EVENT_AMBA_FILE_LOCK,
            IChannelListener.CMD_CHANNEL_EVENT_AMBA_SET_WIFI_SETTING,
            IChannelListener.CMD_CHANNEL_EVENT_AMBA_BURN_FW,
            IChannelListener.CMD_CHANNEL_AMBA_NET_TURNLAMP_BEGIN_CALI_TIMEOUT,
            IChannelListener.AMBA_NET_ADAS_CALI_OK_INFO,
            IChannelListener.CMD_CHANNEL_EVENT_ABAM_SET_FCW_SENSITIVITY,
            IChannelListener.CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_REPLY};
    private static final int[] PARAM_EVENTS = {
            IChannelListener.CMD_CHANNEL_EVENT_RECORD_TIME,
            IChannelListener.CMD_CHANNEL_EVENT_SHOW_ALERT_1,
            IChannelListener.CMD_CHANNEL_EVENT_AMBA_GET_FILE_ATTRIBUTE,
            IChannelListener.CMD_CHANNEL_EVENT_ABAM_UPDATA_NOTIFICATION};

    private static RemoteCam sInstance;

    private volatile IChannelListener mListener;
    private volatile Socket mCmdSocket;
    private volatile Socket mDataSocket;
    private volatile String mClientIp;
    private final ScheduledExecutorService mIo = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService mEvents = Executors.newSingleThreadExecutor();
    private final ExecutorService mData = Executors.newSingleThreadExecutor();
    private ScheduledFuture<?> mHeartBeat;
    private final AtomicInteger mMissedBeats = new AtomicInteger();
    private final Map<String, String> mPendingPuts = new ConcurrentHashMap<>();

    public static synchronized RemoteCam getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteCam();
        }
        return sInstance;
    }

    private RemoteCam() {
    }

    /**
     * Makes the folders that downloads and thumbnails are saved in.
     */
    public void init(Context context) {
        new File(Constant.VIDEOS_PATH).mkdirs();
        new File(Constant.PHOTOS_PATH).mkdirs();
    }

    public void setChannelListener(IChannelListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the phone's address for setClientInfo; the access point's bssid is only logged.
     */
    public void setWifiInfo(String bssid, String ip) {
        Log.i(TAG, "setWifiInfo: bssid " + bssid + " ip " + ip);
        mClientIp = ip;
    }

    // ---------------------------------------------------------------- connection

    /**
     * Blocks until the command channel is open or has failed (event 4), so callers run it off
     * the UI thread. An open channel is closed first without reporting it.
     */
    public void connectToCmdChannel() {
        cmdDisconnect();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(Constant.CMDIP, Constant.CMDPORT), CONNECT_TIMEOUT);
        } catch (IOException e) {
            Log.e(TAG, "connectToCmdChannel " + Constant.CMDIP + ":" + Constant.CMDPORT + " failed", e);
            close(socket);
            post(IChannelListener.CMD_CHANNEL_EVENT_SHOW_ALERT, e.toString());
            return;
        }
        mCmdSocket = socket;
        Constant.socketConnect = true;
        new Thread(new CmdReader(socket), "RemoteCamCmd").start();
        post(IChannelListener.CMD_CHANNEL_EVENT_CONNECT_SUCCESS, null);
        send(MSG_START_SESSION, null);
    }

    public void cmdDisconnect() {
        Socket socket = mCmdSocket;
        mCmdSocket = null;
        if (socket != null) {
            Constant.socketConnect = false;
            stopHeartBeat();
            close(socket);
        }
    }

    public void dataDisconnect() {
        Socket socket = mDataSocket;
        mDataSocket = null;
        close(socket);
    }

    public void stopSession() {
        send(MSG_STOP_SESSION, null);
    }

    /**
     * One heartbeat tick (HeartBeatTask). Nothing is sent while Constant.isHeartBeatOn is false
     * (the settings switch is off or the app is in the background).
     */
    public void sendHeartBeat() {
        if (!Constant.isHeartBeatOn) {
            return;
        }
        if (mMissedBeats.incrementAndGet() > MAX_MISSED_BEATS) {
            stopHeartBeat();
            post(IChannelListener.CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR, null);
            return;
        }
        send(MSG_HEARTBEAT, null);
    }

    public synchronized void stopHeartBeat() {
        if (mHeartBeat != null) {
            mHeartBeat.cancel(false);
            mHeartBeat = null;
        }
        mMissedBeats.set(0);
    }

    private synchronized void startHeartBeat() {
        stopHeartBeat();
        mHeartBeat = mIo.scheduleAtFixedRate(HeartBeatTask.getInstance(this), HEARTBEAT_PERIOD, HEARTBEAT_PERIOD, TimeUnit.MILLISECONDS);
    }

    /**
     * Opens the data channel if needed and tells the device the phone's address.
     */
    public void setClientInfo() {
        sendOnData(MSG_SET_CLIENT_INFO, "\"type\":\"TCP\",\"param\":" + JSONObject.quote(String.valueOf(mClientIp)));
    }

    // ---------------------------------------------------------------- settings and modes

    public void getCamera() {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_GET_CAMERA_SETTING, null);
    }

    public void setCamera(String key, String value) {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_SET_CAMERA_SETTING, "\"type\":" + JSONObject.quote(key) + ",\"param\":" + JSONObject.quote(value));
    }

    public void getCameraMode() {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMAM_GET_APP_MODE, null);
    }

    public void streamSwitch(int mode) {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_VIDEO_SNR_VIN_SWITCH, "\"param\":" + mode);
    }

    public void setSettingMode(String mode) {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_NET_SETTING_MODE, param(mode));
    }

    public void setPlaybackMode(String mode) {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_NET_PLAYBACK_MODE, param(mode));
    }

    public void startRecord() {
        send(MSG_RECORD, param("1"));
    }

    public void stopRecord() {
        send(MSG_RECORD, param("0"));
    }

    public void setFileLockInRecord() {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_FILE_LOCK_IN_RECORD, null);
    }

    // ---------------------------------------------------------------- files

    public void listDir(String path) {
        send(IChannelListener.CMD_CHANNEL_EVENT_LS, param(path));
    }

    public void setCd(String path) {
        send(MSG_CD, param(path));
    }

    public void getFileAttribute_1(String names, int count) {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_GET_FILE_ATTRIBUTE, param(names) + ",\"count\":" + count);
    }

    /**
     * @param fileLock a JSON member, e.g. "file_lock":"/tmp/SD0/DCIM/x/y.MP4"
     */
    public void setFileLock(String fileLock) {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_FILE_LOCK, fileLock);
    }

    /**
     * @param quotedPath the path as a JSON string, quotes included
     */
    public void setFileUnLock(String quotedPath) {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_FILE_UNLOCK, "\"param\":" + quotedPath);
    }

    public void deleteFile(String path) {
        send(IChannelListener.CMD_CHANNEL_EVENT_DEL, param(path));
    }

    public void getFile(String path) {
        sendOnData(MSG_GET_FILE, param(path));
    }

    public void getThumb(String path) {
        sendOnData(MSG_GET_THUMB, param(path));
    }

    public void cancelGetFile(String path) {
        send(MSG_CANCEL_GET, param(path));
        dataDisconnect();
    }

    public void putFile(String localPath, String remotePath) {
        mPendingPuts.put(remotePath, localPath);
        sendOnData(MSG_PUT_FILE, param(remotePath) + ",\"size\":" + new File(localPath).length());
    }

    public void cancelPutFile(String remotePath) {
        mPendingPuts.remove(remotePath);
        send(MSG_CANCEL_PUT, param(remotePath));
        dataDisconnect();
    }

    public void burnFW(String remotePath) {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_BURN_FW, param(remotePath));
    }

    // ---------------------------------------------------------------- device functions

    public void formatSD(String drive) {
        send(IChannelListener.CMD_CHANNEL_EVENT_FORMAT_SD, param(drive));
    }

    public void restoreFactory() {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_RESTORE_FACTORY, null);
    }

    public void setWifiSettings(String setting) {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_SET_WIFI_SETTING, param(setting));
    }

    public void getDeviceInfo() {
        send(IChannelListener.CMD_CHANNEL_EVENT_GET_DEVINFO, null);
    }

    public void getOrStopObdData(String onOff) {
        send(MSG_OBD_DATA, param(onOff));
    }

    /**
     * @param members JSON members, e.g. "Mileage":1200,"Emissions":55
     */
    public void setObdInit(String members) {
        send(IChannelListener.CMD_CHANNEL_EVENT_ABAM_SET_OBD_INIT, members);
    }

    // ---------------------------------------------------------------- calibration

    public void setBleSysinfo(int onOff) {
        send(IChannelListener.CMD_CHANNEL_AMBA_NET_TURNLAMP_SYSINFO_SWITCH, "\"param\":" + onOff);
    }

    public void setBleLeverType(int type) {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_NET_TURNLAMP_LEVER_TYPE, "\"param\":" + type);
    }

    public void setBleTurn(int step) {
        send(IChannelListener.CMD_CHANNEL_EVENT_AMBA_NET_TURNLAMP_CALL, "\"param\":" + step);
    }

    public void setBleTimeout() {
        send(IChannelListener.CMD_CHANNEL_AMBA_NET_TURNLAMP_BEGIN_CALI_TIMEOUT, null);
    }

    public void getAdasRequest() {
        send(IChannelListener.AMBA_NET_ADAS_REQUEST_LINE_INFO, null);
    }

    public void getAdasCall() {
        send(IChannelListener.CMD_CHANNEL_AMBA_NET_ADAS_CALI_INFO_TO_APP, null);
    }

    public void setAdasOk(HashMap<String, Integer> values) {
        StringBuilder members = new StringBuilder();
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            if (members.length() > 0) {
                members.append(',');
            }
            members.append(JSONObject.quote(entry.getKey())).append(':').append(entry.getValue());
        }
        send(IChannelListener.AMBA_NET_ADAS_CALI_OK_INFO, members.toString());
    }

    public void getAdasFcw() {
        send(IChannelListener.CMD_CHANNEL_EVENT_ABAM_GET_FCW_SENSITIVITY, null);
    }

    /**
     * @param members JSON members: "speed_threshold", "least_ttc", "maximum_ttc"
     */
    public void setAdasFcw(String members) {
        send(IChannelListener.CMD_CHANNEL_EVENT_ABAM_SET_FCW_SENSITIVITY, members);
    }

    // ---------------------------------------------------------------- wire

    private static String param(String value) {
        return "\"param\":" + JSONObject.quote(value);
    }

    /**
     * Builds {"msg_id":id,members} and queues it for the command channel. Sockets are written on
     * the I/O thread because callers include the UI thread.
     */
    private void send(int msgId, String members) {
        final String line = message(msgId, members);
        if (line != null) {
            mIo.execute(new Runnable() {
                @Override
                public void run() {
                    write(line);
                }
            });
        }
    }

    /**
     * Like send, but opens the data channel first (on the same I/O thread), so it is up before
     * the device starts a transfer.
     */
    private void sendOnData(int msgId, String members) {
        mIo.execute(new Runnable() {
            @Override
            public void run() {
                openDataChannel();
            }
        });
        send(msgId, members);
    }

    private static String message(int msgId, String members) {
        String text = "{\"msg_id\":" + msgId + (members == null || members.isEmpty() ? "" : "," + members) + "}";
        try {
            return new JSONObject(text).toString();
        } catch (JSONException e) {
            Log.e(TAG, "not a JSON message, dropped: " + text, e);
            return null;
        }
    }

    private void write(String line) {
        Socket socket = mCmdSocket;
        if (socket == null) {
            Log.w(TAG, "command channel closed, dropped " + line);
            return;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write((line + "\n").getBytes("UTF-8"));
            out.flush();
            Log.d(TAG, "send " + line);
        } catch (IOException e) {
            // the reader of this socket reports the lost link
            Log.e(TAG, "send " + line + " failed", e);
        }
    }

    private void openDataChannel() {
        Socket socket = mDataSocket;
        if (socket != null && !socket.isClosed()) {
            return;
        }
        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(Constant.CMDIP, Constant.DATAPORT), CONNECT_TIMEOUT);
            mDataSocket = socket;
        } catch (IOException e) {
            Log.e(TAG, "data channel " + Constant.CMDIP + ":" + Constant.DATAPORT + " failed", e);
            close(socket);
        }
    }

    private static void close(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, "close", e);
            }
        }
    }

    private void post(final int event, final Object param) {
        mEvents.execute(new Runnable() {
            @Override
            public void run() {
                IChannelListener listener = mListener;
                if (listener != null) {
                    listener.onChannelEvent(event, param);
                }
            }
        });
    }

    /**
     * Reads the command channel line by line until it closes; a close not made by cmdDisconnect
     * is reported as a lost link (132).
     */
    private class CmdReader implements Runnable {
        private final Socket mSocket;

        CmdReader(Socket socket) {
            mSocket = socket;
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    Log.d(TAG, "received " + line);
                    try {
                        onMessage(new JSONObject(line));
                    } catch (JSONException e) {
                        Log.e(TAG, "not a JSON message: " + line, e);
                    }
                }
            } catch (IOException e) {
                Log.i(TAG, "command channel: " + e);
            }
            if (mCmdSocket == mSocket) {
                mCmdSocket = null;
                Constant.socketConnect = false;
                // The heartbeat keeps running: the screens learn of the lost link from its 1540.
                close(mSocket);
                post(IChannelListener.CMD_CHANNEL_ERROR_BROKEN_CHANNEL, null);
            }
        }
    }

    private void onMessage(JSONObject msg) {
        int id = msg.optInt("msg_id", -1);
        int rval = msg.optInt("rval", 0);
        switch (id) {
            case MSG_START_SESSION:
                if (rval == 0) {
                    startHeartBeat();
                    post(IChannelListener.CMD_CHANNEL_EVENT_START_SESSION, 0);
                } else {
                    post(IChannelListener.CMD_CHANNEL_ERROR_SESSION_START_FAIL, rval);
                }
                return;
            case MSG_HEARTBEAT:
                mMissedBeats.set(0);
                break;
            case MSG_OBD_DATA:
                if (!msg.has("rval")) {
                    EventBus.getDefault().post(new SendObdData(msg.optString("param")));
                }
                return;
            case MSG_GET_FILE:
            case MSG_GET_THUMB:
                if (rval == 0) {
                    String path = msg.optString("param");
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    if (id == MSG_GET_FILE) {
                        receive(path, new File(Constant.VIDEOS_PATH, name), msg.optLong("size"), false);
                    } else {
                        receive(path, new File(Constant.PHOTOS_PATH, name + ".thumb"), msg.optLong("size"), true);
                    }
                } else {
                    Log.w(TAG, "transfer refused: " + msg);
                }
                return;
            case MSG_PUT_FILE:
                String localPath = mPendingPuts.remove(msg.optString("param"));
                if (rval == 0 && localPath != null) {
                    transmit(msg.optString("param"), new File(localPath));
                } else {
                    Log.w(TAG, "put refused: " + msg);
                }
                return;
        }
        if (contains(RVAL_EVENTS, id)) {
            post(id, rval);
        } else if (contains(PARAM_EVENTS, id)) {
            post(id, msg.optString("param"));
        } else {
            post(id, msg);
        }
    }

    private static boolean contains(int[] codes, int code) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads size bytes from the data channel into file; a broken transfer deletes the part and
     * reports nothing.
     */
    private void receive(final String remotePath, final File file, final long size, final boolean thumb) {
        mData.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = mDataSocket;
                if (socket == null) {
                    Log.e(TAG, "no data channel for " + remotePath);
                    return;
                }
                if (!thumb) {
                    post(IChannelListener.DATA_CHANNEL_EVENT_GET_START, remotePath);
                }
                file.getParentFile().mkdirs();
                try {
                    InputStream in = socket.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        if (copy(in, out, size, thumb ? 0 : IChannelListener.DATA_CHANNEL_EVENT_GET_PROGRESS) < size) {
                            throw new IOException("data channel closed before " + size + " bytes");
                        }
                    } finally {
                        out.close();
                    }
                    post(thumb ? IChannelListener.DATA_CHANNEL_EVENT_GET_FINISH_2 : IChannelListener.DATA_CHANNEL_EVENT_GET_FINISH, file.getPath());
                } catch (IOException e) {
                    Log.e(TAG, "get " + remotePath + " failed", e);
                    file.delete();
                }
            }
        });
    }

    /**
     * Writes the file to the data channel; a broken transfer reports nothing.
     */
    private void transmit(final String remotePath, final File file) {
        mData.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = mDataSocket;
                if (socket == null) {
                    Log.e(TAG, "no data channel for " + remotePath);
                    return;
                }
                try {
                    OutputStream out = socket.getOutputStream();
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out, file.length(), IChannelListener.DATA_CHANNEL_EVENT_PUT_PROGRESS);
                        out.flush();
                    } finally {
                        in.close();
                    }
                    post(IChannelListener.DATA_CHANNEL_EVENT_PUT_FINISH, remotePath);
                } catch (IOException e) {
                    Log.e(TAG, "put " + remotePath + " failed", e);
                }
            }
        });
    }

    /**
     * Copies up to size bytes, posting the percent done under progressEvent (0: none) each time it
     * changes; returns the bytes copied, fewer than size when in ends first.
     */
    private long copy(InputStream in, OutputStream out, long size, int progressEvent) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int percent = -1;
        int n;
        while (done < size && (n = in.read(buffer, 0, (int) Math.min(buffer.length, size - done))) > 0) {
            out.write(buffer, 0, n);
            done += n;
            if (progressEvent != 0 && done * 100 / size != percent) {
                percent = (int) (done * 100 / size);
                post(progressEvent, percent);
            }
        }
        return done;
    }
}
