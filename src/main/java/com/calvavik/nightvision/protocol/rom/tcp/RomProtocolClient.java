/*
 * Keeps one TCP connection to a device through a MINA NioSocketConnector and offers blocking
 * request methods over a binary packet protocol. Each request method builds a body that starts
 * with a length-prefixed Android id, wraps it in a ToRomPacket and writes it through send. It then
 * waits up to TIME_OUT_INTERFACE seconds on a LockItem condition, stored in busyLockItemList under
 * the packet's command and sequence number. Incoming buffers pass from messageReceived to the
 * PacketParser, which hands packets to onResponce; onReply decodes replies and signals the
 * matching waiter, and onEvent turns device-pushed events into EventBus posts. The open session
 * lives in the static mPortMapSession map, filled by sessionOpened and cleared by sessionClosed,
 * and send, isConnected and close all look it up by sendPort.
 */
package com.calvavik.nightvision.protocol.rom.tcp;

import android.text.TextUtils;
import android.util.Log;

import com.calvavik.nightvision.protocol.base.CodeResponse;
import com.calvavik.nightvision.protocol.base.DataCompleteness;
import com.calvavik.nightvision.protocol.base.LockItem;
import com.calvavik.nightvision.protocol.rom.base.EventParser;
import com.calvavik.nightvision.protocol.rom.base.PacketParser;
import com.calvavik.nightvision.protocol.rom.base.ResponceParser;
import com.calvavik.nightvision.protocol.rom.base.RomConstant;
import com.calvavik.nightvision.protocol.rom.base.RomPacket;
import com.calvavik.nightvision.protocol.rom.base.ToRomPacket;
import com.calvavik.nightvision.protocol.rom.event.DeviceOccupiedEvent;
import com.calvavik.nightvision.protocol.rom.event.FormatUnrecognizedSdcard;
import com.calvavik.nightvision.protocol.rom.event.FotaCheckVersionEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaCheckVersionFailedEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaCheckVersionSuccessEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaDownloadFileEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaDownloadFileFailedEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaDownloadFileSuccessEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaStartUpdateEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaUpdateEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaUpdateFailedEvent;
import com.calvavik.nightvision.protocol.rom.event.McuUpgradeEvent;
import com.calvavik.nightvision.protocol.rom.event.RomConnectCloseEvent;
import com.calvavik.nightvision.protocol.rom.event.RomConnectFailedEvent;
import com.calvavik.nightvision.protocol.rom.event.RomConnectSuccessEvent;
import com.calvavik.nightvision.protocol.rom.event.WifiNameAndKeyFailEvent;
import com.calvavik.nightvision.protocol.rom.event.WifiNameAndKeySuccEvent;
import com.calvavik.nightvision.protocol.rom.pojo.DevicePortInfo;
import com.calvavik.nightvision.protocol.rom.response.FileCountResponse;
import com.calvavik.nightvision.protocol.rom.response.FileInfosResponse;
import com.calvavik.nightvision.protocol.rom.response.IMEIResponce;
import com.calvavik.nightvision.protocol.rom.response.OtgFileInfosResponse;
import com.calvavik.nightvision.protocol.rom.response.VersionResponce;
import com.utils.ContextHelper;
import com.utils.DataUtil;
import com.utils.Timeout;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.greenrobot.eventbus.EventBus;

/**
 * MINA's I/O threads call the IoHandler callbacks, and through the parser onResponce, while
 * application threads call the blocking request methods; mLock and the per-request conditions
 * connect the two sides.
 */
public class RomProtocolClient extends IoHandlerAdapter implements PacketParser.onResponseListener{
    public static String TAG = "RomProtocolClient";

    /**
     * send logs outgoing hex dumps under this separate tag, so they can be filtered apart from the
     * rest of this class's logging.
     */
    public static String TAG_PAIR = "RomProtocolClientPair";

    /**
     * Created in the constructor with this object as its handler, so every session it opens
     * reports to the callbacks below.
     */
    public IoConnector connector;

    /**
     * Seconds each request method waits on its condition; the same value goes to timeout.pass to
     * decide whether an unanswered wait counts as a timeout.
     */
    private static final int TIME_OUT_INTERFACE = 5;

    /**
     * Used in the constructor to resolve the device address.
     */
    private String ip;
    /**
     * Carried in every RomConnectFailedEvent this class posts and returned by getWifiName.
     */
    private String wifiName;
    /**
     * Null until getIMEI receives a successful IMEIResponce; read back through getCachedImei.
     */
    private String imei;

    /**
     * Requests currently waiting for a reply, keyed by LockItem.generateId(cmd, seq). Hashtable
     * methods are synchronized.
     */
    private Hashtable<Long, LockItem> busyLockItemList = new Hashtable<>(10);
    /**
     * Pool of LockItems handed back after each request, so later calls reuse items and their
     * conditions; getFreeLockItem resets each one before use.
     */
    private ConcurrentLinkedQueue<LockItem> freeLockItemList = new ConcurrentLinkedQueue<>();
    /**
     * One lock shared by all requests and by onReply; every LockItem condition is created from it,
     * so await and signal on those conditions are only legal while it is held.
     */
    private Lock mLock = new ReentrantLock();

    /**
     * Static, so every client instance shares it: it maps a remote port to its open session.
     * sessionOpened stores under sendPort, so two clients with the same port overwrite each
     * other's entry.
     */
    public static Map<Integer, IoSession> mPortMapSession = new ConcurrentHashMap<>(5);

    /**
     * Remote port of the device; it is the key into mPortMapSession and the filter messageReceived
     * applies to incoming data.
     */
    private int sendPort;

    /**
     * One parser per client; messageReceived feeds it every buffer from sendPort and passes this
     * as the listener for complete packets.
     */
    private PacketParser parser = new PacketParser();

    /**
     * Connects synchronously: the calling thread blocks until the connect attempt finishes.
     * Success is reported by sessionOpened, which registers the session and posts
     * RomConnectSuccessEvent, while a failure here only posts RomConnectFailedEvent and the object
     * is still constructed.
     */
    public RomProtocolClient(String wifiName,String ip, int sendPort){
        this.wifiName = wifiName;
        this.ip = ip;
        this.sendPort = sendPort;

        // The check runs after the fields are set but before the connector is created, so a
        // rejected call leaves nothing to close.
        if (TextUtils.isEmpty(ip) || sendPort <= 0) {
            throw new IllegalArgumentException("ip or port is empty,please set it previously");
        }
        connector = new NioSocketConnector();

        // MINA refuses to connect without a handler, and sessionCreated and sessionOpened fire on
        // this handler as soon as the socket opens, so this must precede connect.
        connector.setHandler(this);

        Log.i(TAG, "writeTimeout = " + connector.getSessionConfig().getWriteTimeout());

        ConnectFuture cf;

        try {
            // InetAddress.getByName may perform a DNS lookup and throw UnknownHostException, which
            // lands in the catch below.
            InetSocketAddress isa = new InetSocketAddress(InetAddress.getByName(ip), sendPort);

            cf = connector.connect(isa);

            // Interrupts do not end this wait; it returns only when the connect attempt succeeds
            // or fails.
            cf.awaitUninterruptibly();
            // After a failed connect, isConnected returns false unless some other client
            // registered a session under the same port.
            if (!cf.isConnected()) {

                EventBus.getDefault().post(new RomConnectFailedEvent(wifiName));

                Log.i(TAG, "port = " + sendPort + " send socket connected failed");
            }
        } catch (Exception e) {
            // Exceptions such as host resolution failures are logged and reported with
            // RomConnectFailedEvent.
            Log.i(TAG,"e = " + e.toString());
            EventBus.getDefault().post(new RomConnectFailedEvent(wifiName));
            e.printStackTrace();
        }
    }

    /**
     * Only logs the exception; it neither closes the session nor wakes waiting requests, which
     * then end through their own timeout.
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        Log.i(TAG, "messageSent:" + session.getId() + cause.toString());
        cause.printStackTrace();
    }

    /**
     * Runs on a MINA I/O thread for each buffer read from the socket.
     */
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        int port = ((InetSocketAddress)(session.getRemoteAddress())).getPort();
        // Buffers from any other remote port are ignored without a log line.
        if (port == sendPort) {
            // The cast relies on the filter chain delivering raw IoBuffer messages, as MINA does
            // when no codec filter is added.
            IoBuffer buff = (IoBuffer)message;
            Log.i(TAG, "received: hex " + buff.getHexDump());
            // Complete packets come back from the parser through onResponce.
            parser.parse(buff, this);
        }
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
    }

    /**
     * Posts RomConnectCloseEvent for every closed session of this handler, then removes the map
     * entry for this session.
     */
    @Override
    public void sessionClosed(IoSession session) throws Exception {
        Log.i(TAG, "sessionClosed:" + session.getId() + " session.getRemoteAddress() = " + session.getRemoteAddress());

        // Posted before the map entry is removed.
        EventBus.getDefault().post(new RomConnectCloseEvent());

        // Searches by value because the key is the port the session was stored under; the first
        // match is removed and the method returns, skipping the port fallback below.
        for (Integer key : mPortMapSession.keySet()) {
            IoSession value = mPortMapSession.get(key);
            if (value == session) {
                IoSession result = mPortMapSession.remove(key);
                Log.i(TAG, "sessionClosed: mPortMapSession remove" + session.getId() + "result = " + (result != null));
                return;
            }
        }
        // Fallback when no entry held this session: whatever is mapped under sendPort is removed
        // if the closed session's remote port equals it; the null check guards the cast.
        if (session.getRemoteAddress() != null) {
            int port = ((InetSocketAddress)session.getRemoteAddress()).getPort();
            if (port == sendPort) {
                Log.i(TAG, "sessionClosed: mPortMapSession remove port = " + port);
                mPortMapSession.remove(port);
            }
        }
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        Log.i(TAG, "client sessionCreated()... from " + session.getRemoteAddress());
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {

        Log.i(TAG, "sessionIdle:" + session.getId());
    }

    /**
     * Runs once the connection is up and is where a successful connect becomes visible to the rest
     * of the class.
     */
    @Override
    public void sessionOpened(IoSession session) throws Exception {
        Log.i(TAG, "sessionOpened:" + session.getId());
        // Registering under sendPort lets isConnected, close and send find this session; until
        // this runs, send drops every packet.
        mPortMapSession.put(sendPort, session);

        EventBus.getDefault().post(new RomConnectSuccessEvent());

        Log.i(TAG,"port = " + sendPort + " send socket connected successid = " + session.getId());
    }

    public String getWifiName() {
        return wifiName;
    }

    /**
     * Returns the IMEI from the last successful getIMEI without contacting the device; null before
     * that.
     */
    public String getCachedImei() {
        return imei;
    }

    /**
     * A missing map entry and a session MINA no longer reports as connected both yield false.
     */
    public boolean isConnected() {
        IoSession session = mPortMapSession.get(sendPort);
        if (session == null) {
            return false;
        }
        return session.isConnected();
    }

    /**
     * close(false) lets MINA flush queued writes before closing; the map entry is removed later in
     * sessionClosed, not here.
     */
    public void close() {
        IoSession session = mPortMapSession.get(sendPort);
        if (session != null) {
            session.close(false);
        }
    }

    /**
     * Null packets and packets whose identifier matches neither constant are ignored.
     */
    @Override
    public void onResponce(RomPacket packet) {
        if (packet == null) {
            return;
        }
        // -6: event pushed by the device, -5: reply to a request
        switch (packet.getPackageIdentify()) {
            case RomConstant.EVENT_PACKEY_IDENTIFY:
                onEvent(packet);
                break;
            case RomConstant.REPLAY_PACKEY_IDENTIFY:
                onReply(packet);
                break;
        }
    }

    /**
     * Matches a reply to the caller waiting for it by command type and sequence number. The lookup
     * runs with mLock held. If the waiter has already timed out and removed its entry, or
     * never registered one, the reply is dropped here without a signal.
     */
    private void onReply(RomPacket packet) {
        // Because mLock is taken here, a reply cannot be matched until the requesting thread has
        // entered await, which releases the lock; this is why request methods may register their
        // LockItem after send.
        mLock.lock();
        LockItem lockItem = getBusyLockItem(packet.getCmdType(), packet.getSeqNum());
        // Returns early without a waiter, so the unlock has to happen here; the unlock at the end
        // is skipped on this path.
        if (lockItem == null) {
            mLock.unlock();
            return;
        }
        byte[] body = packet.getBody();
        // Each case stores a response and a completeness value for the waiter; a command type with
        // no case leaves completeness at NULL, yet the waiter is still signalled below.
        short cmdType = packet.getCmdType();
        // completeness: 1 = complete response, 2 = incomplete data
        switch (cmdType) {
            //--------------------------------------WifiCmd---------------------------------
            //wifi设置名字
            case RomConstant.WifiCmd.WIFI_SET_SSID:
                // A missing or empty body is marked NOT_COMPLETE, which the waiter turns into
                // ERR_DATA_NOT_COMPLETE.
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    break;
                }
                CodeResponse responce0 = new CodeResponse();
                // Only the first body byte is read as the status code; for example a body {2, 9}
                // yields code 2 and the 9 is ignored.
                responce0.setCode(body[0]);
                lockItem.setResponce(responce0);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;
            //wifi设置密码
            case RomConstant.WifiCmd.WIFI_SET_KEY:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    break;
                }
                CodeResponse responce1 = new CodeResponse();
                responce1.setCode(body[0]);
                lockItem.setResponce(responce1);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;
            //wifi设置密码+名字
            case RomConstant.WifiCmd.WIFI_SET_SSID_KEY:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    Log.e(TAG, "onReply WifiCmd.WIFI_SET_KEY data is not complete please check,body = " + String.valueOf(body));
                    break;
                }
                // The combined SSID-and-key command uses the same one-byte status layout as the
                // two single settings.
                CodeResponse responce6 = new CodeResponse();
                responce6.setCode(body[0]);
                lockItem.setResponce(responce6);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;

            //--------------------------------------FileCmd---------------------------------
            //获取指定类型文件个数
            case RomConstant.FileCmd.FILE_GET_STORAGE_COUNTS:
            // Card and OTG counts share one decoder; only the log text differs by command.
            case RomConstant.OtgFileCmd.OTG_FILE_GET_STORAGE_COUNTS:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    if (cmdType == RomConstant.FileCmd.FILE_GET_STORAGE_COUNTS) {
                        Log.e(TAG, "onReply FileCmd.FILE_GET_STORAGE_COUNTS data is not complete please check,body = " + String.valueOf(body));
                    } else if (cmdType == RomConstant.OtgFileCmd.OTG_FILE_GET_STORAGE_COUNTS) {
                        Log.e(TAG, "onReply OtgFileCmd.OTG_FILE_GET_STORAGE_COUNTS data is not complete please check,body = " + String.valueOf(body));
                    }
                    break;
                }
                // The waiter in getFileCounts accepts this only if it is a FileCountResponse.
                FileCountResponse responce2 = ResponceParser.getFileCount(body);
                lockItem.setResponce(responce2);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;
            //获取指定类型文件信息
            case RomConstant.FileCmd.FILE_GET_OBJECT_HANDLES:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    Log.e(TAG, "onReply FileCmd.FILE_GET_OBJECT_HANDLES data is not complete please check,body = " + String.valueOf(body));
                    break;
                }
                // Card listings and OTG listings use different decoders and response types, so
                // these two commands cannot share a case the way the count commands do.
                FileInfosResponse responce3 = ResponceParser.getFileInfos(body);
                lockItem.setResponce(responce3);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;
            //获取OTG指定类型文件信息
            case RomConstant.OtgFileCmd.OTG_FILE_GET_OBJECT_HANDLES:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    Log.e(TAG, "onReply OtgFileCmd.OTG_FILE_GET_OBJECT_HANDLES data is not complete please check,body = " + String.valueOf(body));
                    break;
                }
                OtgFileInfosResponse responceOTG = ResponceParser.otgGetFileInfos(body);
                lockItem.setResponce(responceOTG);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;

            //下载文件
            case RomConstant.FileCmd.FILE_DOWNLOAD_FILE:
            // All five download commands reply with a one-byte status only; the stored response
            // carries no file data.
            case RomConstant.FileCmd.FILE_DOWNLOAD_THUMB_FILE:
            case RomConstant.OtgFileCmd.OTG_FILE_DOWNLOAD_FILE:
            case RomConstant.OtgFileCmd.OTG_FILE_DOWNLOAD_THUMB_FILE:
            case RomConstant.FileCmd.FILE_DOWNLOAD_SNAPSHOT_FILE:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    if (cmdType == RomConstant.FileCmd.FILE_DOWNLOAD_FILE) {
                        Log.e(TAG, "onReply FileCmd.FILE_DOWNLOAD_FILE data is not complete please check,body = " + String.valueOf(body));
                    } else if (cmdType == RomConstant.FileCmd.FILE_DOWNLOAD_THUMB_FILE) {
                        Log.e(TAG, "onReply FileCmd.FILE_DOWNLOAD_THUMB_FILE data is not complete please check,body = " + String.valueOf(body));
                    } else if (cmdType == RomConstant.OtgFileCmd.OTG_FILE_DOWNLOAD_FILE) {
                        Log.e(TAG, "onReply OtgFileCmd.OTG_FILE_DOWNLOAD_FILE data is not complete please check,body = " + String.valueOf(body));
                    } else if (cmdType == RomConstant.OtgFileCmd.OTG_FILE_DOWNLOAD_THUMB_FILE) {
                        Log.e(TAG, "onReply OtgFileCmd.OTG_FILE_DOWNLOAD_THUMB_FILE data is not complete please check,body = " + String.valueOf(body));
                    } else if (cmdType == RomConstant.FileCmd.FILE_DOWNLOAD_SNAPSHOT_FILE) {
                        Log.e(TAG, "onReply FileCmd.FILE_DOWNLOAD_SNAPSHOT_FILE data is not complete please check,body = " + String.valueOf(body));
                    }

                    break;
                }
                CodeResponse responce4 = new CodeResponse();
                responce4.setCode(body[0]);
                lockItem.setResponce(responce4);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;
            //删除文件
            case RomConstant.FileCmd.FILE_DELETE_ALL:
            // Whole and batch deletions, on card or OTG, all reduce to a one-byte status.
            case RomConstant.FileCmd.FILE_DELETE_BATCH:
            case RomConstant.OtgFileCmd.OTG_FILE_DELETE_ALL:
            case RomConstant.OtgFileCmd.OTG_FILE_DELETE_BATCH:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    if (cmdType == RomConstant.FileCmd.FILE_DELETE_ALL) {
                        Log.e(TAG, "onReply FileCmd.FILE_DELETE_ALL data is not complete please check,body = " + String.valueOf(body));
                    } else if (cmdType == RomConstant.FileCmd.FILE_DELETE_BATCH) {
                        Log.e(TAG, "onReply FileCmd.FILE_DELETE_BATCH data is not complete please check,body = " + String.valueOf(body));
                    } else if (cmdType == RomConstant.OtgFileCmd.OTG_FILE_DELETE_ALL) {
                        Log.e(TAG, "onReply OtgFileCmd.OTG_FILE_DELETE_ALL data is not complete please check,body = " + String.valueOf(body));
                    } else if (cmdType == RomConstant.OtgFileCmd.OTG_FILE_DELETE_BATCH) {
                        Log.e(TAG, "onReply  OtgFileCmd.OTG_FILE_DELETE_BATCH data is not complete please check,body = " + String.valueOf(body));
                    }

                    break;
                }
                CodeResponse responce5 = new CodeResponse();
                responce5.setCode(body[0]);
                lockItem.setResponce(responce5);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;

            //--------------------------------------FotaCmd---------------------------------
            case RomConstant.SystemCmd.SYS_UPGRADE_CHECK_VERSION:
            // The check, download and execute steps of a firmware upgrade each reply with a
            // one-byte status; the FOTA events handled in onEvent are separate packets.
            case RomConstant.SystemCmd.SYS_UPGRADE_DOWNLOAD_OTA_FILE:
            case RomConstant.SystemCmd.SYS_UPGRADE_EXEC_UPGRADE:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    if (cmdType == RomConstant.SystemCmd.SYS_UPGRADE_CHECK_VERSION) {
                        Log.e(TAG, "onReply SystemCmd.SYS_UPGRADE_CHECK_VERSION data is not complete please check,body = " + String.valueOf(body));
                    } else if (cmdType == RomConstant.SystemCmd.SYS_UPGRADE_EXEC_UPGRADE) {
                        Log.e(TAG, "onReply SystemCmd.SYS_UPGRADE_EXEC_UPGRADE data is not complete please check,body = " + String.valueOf(body));
                    } else if (cmdType == RomConstant.SystemCmd.SYS_UPGRADE_DOWNLOAD_OTA_FILE) {
                        Log.e(TAG, "onReply SystemCmd.SYS_UPGRADE_DOWNLOAD_OTA_FILE data is not complete please check,body = " + String.valueOf(body));
                    }

                    break;
                }
                CodeResponse responce8 = new CodeResponse();
                responce8.setCode(body[0]);

                lockItem.setResponce(responce8);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;
            case RomConstant.SystemCmd.SYS_GET_VERSION:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    Log.e(TAG, "onReply SystemCmd.SYS_GET_VERSION data is not complete please check,body = " + String.valueOf(body));
                    break;
                }
                // The only check made here is that the body is non-empty; decoding is left to
                // ResponceParser.getVersion.
                VersionResponce versionResponce = ResponceParser.getVersion(body);
                lockItem.setResponce(versionResponce);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;

            case RomConstant.SystemCmd.SYS_GET_IMEI:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    Log.e(TAG, "onReply SystemCmd.SYS_GET_IMEI data is not complete please check,body = " + String.valueOf(body));
                    break;
                }
                IMEIResponce imeiResponce = ResponceParser.getIMEI(body);
                lockItem.setResponce(imeiResponce);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;

            //--------------------------------------SystemCmd---------------------------------
            case RomConstant.SystemCmd.SYS_MCU_UPGRADE_CHECK_VERSION:
            // MCU check and execute replies share the one-byte status layout of the firmware
            // upgrade commands.
            case RomConstant.SystemCmd.SYS_MCU_UPGRADE_EXEC:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    if (cmdType == RomConstant.SystemCmd.SYS_MCU_UPGRADE_CHECK_VERSION) {
                        Log.e(TAG, "onReply SystemCmd.SYS_MCU_UPGRADE_CHECK_VERSION data is not complete please check,body = " + String.valueOf(body));
                    } else if (cmdType == RomConstant.SystemCmd.SYS_MCU_UPGRADE_EXEC) {
                        Log.e(TAG, "onReply SystemCmd.SYS_MCU_UPGRADE_EXEC data is not complete please check,body = " + String.valueOf(body));
                    }

                    break;
                }
                CodeResponse responce10 = new CodeResponse();
                responce10.setCode(body[0]);

                lockItem.setResponce(responce10);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;

            case RomConstant.SystemCmd.SYS_GET_SERVER_PORT:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    Log.e(TAG, "onReply SystemCmd.SYS_GET_SERVER_PORT data is not complete please check,body = " + String.valueOf(body));
                    break;
                }
                // Decoded straight into DevicePortInfo, which getDevicePort returns as is.
                DevicePortInfo responce7 = ResponceParser.getPortInfo(body);
                lockItem.setResponce(responce7);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;

            case RomConstant.SystemCmd.SYS_RESPONCE_SERVER_PORT:
                if (body == null || body.length < 1) {
                    lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                    Log.e(TAG, "onReply SystemCmd.SYS_RESPONCE_SERVER_PORT data is not complete please check,body = " + String.valueOf(body));
                    break;
                }
                // Acknowledgement of replyDevicePort; logged on arrival, then read as a one-byte
                // status.
                Log.i(TAG, "SYS_RESPONCE_SERVER_PORT receive");
                CodeResponse responce9 = new CodeResponse();
                responce9.setCode(body[0]);
                lockItem.setResponce(responce9);
                lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                break;

        }
        // Signalled for every matched item, including NOT_COMPLETE and unhandled command types, so
        // the waiter wakes at once instead of at the timeout.
        lockItem.getCondition().signal();
        mLock.unlock();
    }

    /**
     * Turns device-pushed packets into EventBus posts; no LockItem is involved and no caller waits
     * on them. Unknown command types and bodies that fail a length check are dropped without a log
     * line.
     */
    private void onEvent(RomPacket packet) {
        byte[] data = packet.getBody();
        short cmdType = packet.getCmdType();
        switch (cmdType) {
            case RomConstant.Event.EVENT_FORMAT_UNRECOGNIZED_SDCARD:
                // Posts only when the main activity is up; otherwise just a flag is set on
                // ContextHelper and no event is posted.
                if (ContextHelper.INSTANCE.isAlreadyInMainActivity()) {
                    FormatUnrecognizedSdcard event = new FormatUnrecognizedSdcard();
                    EventBus.getDefault().post(event);
                } else {
                    ContextHelper.INSTANCE.setHaveFSMsgInLaunching(true);
                }
                break;
            //固件检查到新版本
            case RomConstant.Event.EVENT_FOTA_CHECK_VERSION_SUCCESS:
                // This case needs at least 5 bytes while the failure cases below need 4; for
                // example a 4-byte body is dropped here but accepted by
                // EVENT_FOTA_CHECK_VERSION_FAIL.
                if (data == null || data.length <= 4) {
                    break;
                }
                FotaCheckVersionSuccessEvent success = EventParser.fotaCheckVersionSuccess(data);
                // Success and failure are both wrapped in FotaCheckVersionEvent, so subscribers
                // receive a single event type for either outcome.
                EventBus.getDefault().post(new FotaCheckVersionEvent(success));
                Log.i(TAG, "FotaCheckVersionSuccessEvent " + success);
                break;
            //固件检查新版本失败
            case RomConstant.Event.EVENT_FOTA_CHECK_VERSION_FAIL:
                if (data == null || data.length < 4) {
                    break;
                }
                FotaCheckVersionFailedEvent failed = EventParser.fotaCheckVersionFailed(data);
                EventBus.getDefault().post(new FotaCheckVersionEvent(failed));
                Log.i(TAG, "FotaCheckVersionFailedEvent " + failed);
                break;

            //下载文件成功
            case RomConstant.Event.EVENT_FOTA_DOWNLOAD_FILE_FINISH:
                // No body is read for this event, so no length check is made.
                FotaDownloadFileSuccessEvent success1 = new FotaDownloadFileSuccessEvent();
                EventBus.getDefault().post(new FotaDownloadFileEvent(success1));
                Log.i(TAG, "FotaDownloadFileSuccessEvent " + success1);
                break;
            //下载文件失败
            case RomConstant.Event.EVENT_FOTA_DOWNLOAD_FILE_FAIL:
                if (data == null || data.length < 4) {
                    break;
                }
                // The parsed failure is wrapped in FotaDownloadFileEvent, the same type used for
                // the finish case above.
                FotaDownloadFileFailedEvent failed1 = EventParser.fotaDownloadFileFailed(data);
                EventBus.getDefault().post(new FotaDownloadFileEvent(failed1));
                Log.i(TAG, "FotaDownloadFileFailedEvent " + failed1);
                break;
            //启动升级
            case RomConstant.Event.EVENT_FOTA_SYSTEM_UPGRADE_START:
                // Upgrade start reads no body; the start and failure cases both post
                // FotaUpdateEvent.
                FotaStartUpdateEvent success2 = new FotaStartUpdateEvent();
                EventBus.getDefault().post(new FotaUpdateEvent(success2));
                Log.i(TAG, "FotaStartUpdateEvent " + success2);
                break;

            case RomConstant.Event.EVENT_FOTA_SYSTEM_UPGRADE_FAIL:
                if (data == null || data.length < 4) {
                    break;
                }
                FotaUpdateFailedEvent failed2 = EventParser.fotaUpdateFailed(data);
                EventBus.getDefault().post(new FotaUpdateEvent(failed2));
                Log.i(TAG, "FotaUpdateFailedEvent " + failed2);
                break;

            case RomConstant.Event.EVENT_MCU_CHECK_NEW_VERSION:

                if (data == null || data.length < 1) {
                    break;
                }
                // The MCU check event is posted as McuUpgradeEvent itself, not wrapped the way the
                // FOTA events are.
                McuUpgradeEvent success3 = EventParser.fotaCheckVersionSuccess(cmdType,data);
                EventBus.getDefault().post(success3);
                //条件为true时需要升级
                if (success3.getError() == 0 && !TextUtils.isEmpty(success3.getVersion())) {
                    // Stores the version only for error 0 with a non-empty version; any other
                    // result leaves an earlier stored version in place.
                    ContextHelper.INSTANCE.setMcuUpdatableVersion(success3.getVersion());
                }
                Log.i(TAG, "EVENT_MCU_CHECK_NEW_VERSION " + success3);
                break;

            case RomConstant.Event.EVENT_MCU_UPGRADING:
                // No body is read; the second argument is fixed at 0.
                McuUpgradeEvent upgrading = new McuUpgradeEvent(McuUpgradeEvent.UpgradeStatus.START,0);
                EventBus.getDefault().post(upgrading);
                Log.i(TAG, "EVENT_MCU_UPGRADING " + upgrading);
                break;

            case RomConstant.Event.EVENT_MCU_UPGRADE_FINISH:
                if (data == null || data.length < 1) {
                    break;
                }
                // data[0] becomes the completion code; for example a body {3} posts COMPLETED with
                // 3.
                McuUpgradeEvent finish = new McuUpgradeEvent(McuUpgradeEvent.UpgradeStatus.COMPLETED, data[0]);
                EventBus.getDefault().post(finish);
                Log.i(TAG, "EVENT_MCU_UPGRADE_FINISH " + finish);
                break;

            case RomConstant.Event.EVENT_CLIENT_CONNECTED:
                // No length check is made here; the body goes straight to
                // EventParser.getDeviceOccupiedEvent.
                DeviceOccupiedEvent occupied = EventParser.getDeviceOccupiedEvent(data);
                EventBus.getDefault().post(occupied);
                break;
        }

    }

    /**
     * Formats epoch milliseconds as fourteen digits, year down to second, in the default time
     * zone; for example 0 in a UTC zone gives 19700101000000. A new SimpleDateFormat per call
     * keeps that class from being shared between threads.
     */
    public static String getTimeInfo(long recordTime) {
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
        java.util.Date date = new Date(recordTime);
        return formatter.format(date);
    }

    /**
     * Uses LockItem.generateId on the reply's command and sequence, which must match the key each
     * request method stored from lock.getId().
     */
    private LockItem getBusyLockItem(short cmdId, short seqNo) {
        long id = LockItem.generateId(cmdId,seqNo);
        return busyLockItemList.get(id);
    }

    /**
     * Takes a pooled item or creates one, then resets id, response and completeness so nothing
     * from an earlier request carries over. Callers hold mLock, though the pool itself is a
     * concurrent queue.
     */
    private LockItem getFreeLockItem(short cmdId, short seqNo) {
        LockItem lockItem = freeLockItemList.poll();
        if (lockItem == null) {
            // Each new item gets its own condition from mLock, so a reply's signal wakes only its
            // own waiter.
            lockItem = new LockItem(mLock.newCondition());
        }
        lockItem.setId(cmdId,seqNo);
        lockItem.setResponce(null);
        lockItem.setDataCompleteness(DataCompleteness.NULL);
        return lockItem;
    }

    /**
     * Body layout: 2-byte id length in BYTE_ORDER, the Android id in UTF-8, then the int in
     * BYTE_ORDER. For a 16-character ASCII id this is 2 + 16 + 4 = 22 bytes.
     */
    private byte[] generateBody(int data) {
        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(RomConstant.BYTE_ORDER);
        String str = DataUtil.getAndroidId();
        // The prefix is the id's char count, cast to a short.
        mBuffer.put(DataUtil.shortToBytes((short)str.length(), RomConstant.BYTE_ORDER));
        try {
            // If encoding fails the exception is only printed and the int is still appended after
            // whatever was written.
            mBuffer.putString(str, Charset.forName("UTF-8").newEncoder());
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        mBuffer.putInt(data);
        // flip sets the limit to the bytes written, so the copy below takes exactly the body; the
        // 16-byte starting capacity grows through auto-expand.
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        return mm;
    }

    /**
     * Same layout with one trailing byte; for a 16-character ASCII id, 2 + 16 + 1 = 19 bytes.
     */
    private byte[] generateBody(byte data) {
        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(RomConstant.BYTE_ORDER);
        String str = DataUtil.getAndroidId();
        mBuffer.put(DataUtil.shortToBytes((short)str.length(), RomConstant.BYTE_ORDER));
        try {
            mBuffer.putString(str, Charset.forName("UTF-8").newEncoder());
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        mBuffer.put(data);
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        return mm;
    }

    /**
     * Same layout with a trailing array. A null or empty array adds nothing, so generateBody(null)
     * yields just the id part; null binds to this overload because the other two take primitives.
     */
    private byte[] generateBody(byte[] data) {
        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(RomConstant.BYTE_ORDER);
        String str = DataUtil.getAndroidId();
        mBuffer.put(DataUtil.shortToBytes((short)str.length(), RomConstant.BYTE_ORDER));
        try {
            mBuffer.putString(str, Charset.forName("UTF-8").newEncoder());
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        if (data != null && data.length > 0)
            mBuffer.put(data);
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        return mm;
    }

    /**
     * Two length-prefixed strings: the Android id, then data. The id prefix comes from
     * DataUtil.intTo2Byte, while data's prefix is its UTF-8 byte count from shortToBytes in
     * BYTE_ORDER. For example a 16-character ASCII id and data "abc" give 2 + 16 + 2 + 3 = 23
     * bytes; null data throws NullPointerException at getBytes.
     */
    private byte[] generateBodys(String data) {
        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(RomConstant.BYTE_ORDER);
        String str = DataUtil.getAndroidId();
        mBuffer.put(DataUtil.intTo2Byte(str.length()));
        try {
            mBuffer.putString(str, Charset.forName("UTF-8").newEncoder());
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        mBuffer.put(DataUtil.shortToBytes((short)data.getBytes(Charset.forName("UTF-8")).length,RomConstant.BYTE_ORDER));
        try {
            mBuffer.putString(data, Charset.forName("UTF-8").newEncoder());
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        return mm;
    }



    /**
     * One length-prefixed UTF-8 string with no id; setWifiNameAndKey appends it after
     * generateBodys so the key follows the name.
     */
    private byte[] generateLength(String data) {

        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(RomConstant.BYTE_ORDER);
        mBuffer.put(DataUtil.shortToBytes((short)data.getBytes(Charset.forName("UTF-8")).length,RomConstant.BYTE_ORDER));
        try {
            mBuffer.putString(data, Charset.forName("UTF-8").newEncoder());
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        return mm;
    }

    /**
     * Concatenates two arrays into a new one; either being null throws NullPointerException. For
     * example lengths 23 and 5 give 28.
     */
    public byte[] addBytes(byte[] data1, byte[] data2) {
        byte[] data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }

    /**
     * Serialises header, optional body and CRC into a buffer sized by getTotalLength; the buffer
     * does not auto-expand, so that total must match what is written. The write is asynchronous:
     * the call returns once MINA queues the buffer.
     */
    public void send(RomPacket packet){
        IoBuffer buff = IoBuffer.allocate(packet.getTotalLength());
        buff.order(RomConstant.BYTE_ORDER);
        buff.put(packet.getPackageIdentify());
        buff.put(packet.getPackageEncrypt());
        buff.put(packet.getPackageVersion());
        // Command type, data length and sequence number each take two bytes in BYTE_ORDER.
        buff.putShort(packet.getCmdType());
        // Written as an unsigned short, so lengths up to 65535 can be described.
        buff.putUnsignedShort(packet.getDataLength());
        buff.putShort(packet.getSeqNum());
        // With a zero length the body is not read at all.
        if(packet.getDataLength() > 0) {
            buff.put(packet.getBody());
        }
        // The CRC is computed from getCrcData and stored on the packet before it is written, so
        // the packet's CRC field matches what was sent.
        packet.setCRC(DataUtil.crc(packet.getCrcData()));
        buff.put(packet.getCRC());
        buff.flip();
        Log.i(TAG_PAIR, "send:" + buff.getHexDump());
        // With no session under sendPort the packet is dropped after only the hex-dump log;
        // request methods then wait out their full timeout.
        if (mPortMapSession.get(sendPort) != null) {
            mPortMapSession.get(sendPort).write(buff);
        }
    }

    /**
     * Blocking request pattern shared by the request methods below: take mLock, start the timer,
     * get a reset LockItem keyed by command and sequence, register it, send, then await up to
     * TIME_OUT_INTERFACE seconds, which releases mLock so onReply can run. In finally the entry is
     * removed, the result is taken from the reply or derived from completeness, and the item
     * returns to the pool before unlocking. Returns null when the wait ends early without a reply
     * or a reply of another type was stored.
     */
    public CodeResponse setWifiName(String data) {
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.WifiCmd.WIFI_SET_SSID);
        // Body: the Android id, then the name as a length-prefixed UTF-8 string.
        packet.setBody(generateBodys(data));
        long id = 0;
        mLock.lock();
        // The timer starts after mLock is acquired, so time spent waiting for the lock does not
        // count toward the timeout.
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            // Here the entry is registered before send, while most methods send first; either
            // order works because onReply cannot take mLock until this thread awaits.
            busyLockItemList.put(id, lock);
            send(packet);
            // The boolean result of await is ignored; the finally block decides from the LockItem
            // state instead.
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag so callers can still see it; the finally block still
            // builds a result.
            Thread.currentThread().interrupt();
        }finally {
            // Removed first, so a reply arriving after this point finds no waiter and is dropped
            // in onReply.
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            // A stored response is returned whatever its status code; the caller inspects the
            // code.
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                // NULL completeness means no reply was processed; it counts as a timeout only once
                // the full interval has passed, so an early wake-up leaves result null.
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "set wifiName time out,please check");
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            // The item goes back to the pool on every path, including interruption.
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

    /**
     * Same exchange as setWifiName for the key; the body is the Android id followed by the key as
     * a length-prefixed string.
     */
    public CodeResponse setWifiKey(String data) {
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.WifiCmd.WIFI_SET_KEY);
        packet.setBody(generateBodys(data));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "set wifikey time out,please check");
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

    /**
     * Sends name and key in one packet and, besides returning the result, posts
     * WifiNameAndKeySuccEvent or WifiNameAndKeyFailEvent. An incomplete reply, or an early wake-up
     * that leaves result null, posts neither event.
     */
    public CodeResponse setWifiNameAndKey(String data1,String data2) {
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.WifiCmd.WIFI_SET_SSID_KEY);
        // Body: id, name, then key, each with a 2-byte length; for example a 16-character id, name
        // "cam" and key "12345678" give 2 + 16 + 2 + 3 + 2 + 8 = 33 bytes.
        byte[] ad = addBytes(generateBodys(data1), generateLength(data2));
        packet.setBody(ad);
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
                // Any code other than ERR_SUCCESS posts the failure event.
                if (result.getCode() == RomConstant.ErrorCode.ERR_SUCCESS) {
                    EventBus.getDefault().post(new WifiNameAndKeySuccEvent());
                } else {
                    EventBus.getDefault().post(new WifiNameAndKeyFailEvent());
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "set wifikeyNameAndKey time out,please check");
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                    // A timeout posts the failure event as well as returning ERR_TIMEOUT.
                    EventBus.getDefault().post(new WifiNameAndKeyFailEvent());
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

    /**
     * Asks for the device's server port information with an id-only body; the reply is decoded in
     * onReply into DevicePortInfo, and a timeout or incomplete data comes back as a DevicePortInfo
     * carrying the error code.
     */
    public DevicePortInfo getDevicePort() {
        DevicePortInfo result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.SystemCmd.SYS_GET_SERVER_PORT);
        packet.setBody(generateBody(null));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            busyLockItemList.put(id, lock);
            send(packet);
            Log.i(TAG, "getDevicePort: " + packet.toString());
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof DevicePortInfo) {
                result = (DevicePortInfo) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "getDevicePort time out,please check");
                    result = new DevicePortInfo(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new DevicePortInfo(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

    /**
     * Wakes every waiting request and empties the busy table under mLock. Each woken caller finds
     * completeness still NULL and returns null unless its interval has already passed; replies
     * arriving afterwards find no entry and are dropped.
     */
    public void signalAll() {
        LockItem temp;
        mLock.lock();
        for (Iterator<Long> iterator = busyLockItemList.keySet().iterator(); iterator.hasNext(); ) {
            Long key = iterator.next();
            temp = busyLockItemList.get(key);
            temp.getCondition().signalAll();
            // Removing through the iterator is supported by the Hashtable key set and avoids a
            // ConcurrentModificationException during the loop.
            iterator.remove();
        }
        mLock.unlock();
    }

    /**
     * Answers the device with a one-byte status after the id; for a 16-character ASCII id the body
     * is 19 bytes. The acknowledgement is decoded under SYS_RESPONCE_SERVER_PORT.
     */
    public CodeResponse replyDevicePort(byte wifiStatus) {
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.SystemCmd.SYS_RESPONCE_SERVER_PORT);
        byte[] ad = generateBody(wifiStatus);
        packet.setBody(ad);
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "replyDevicePort time out,please check");
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

//获取指定类型文件个数
    public FileCountResponse getFileCounts(short cmdId, byte data) {
        // cmdId selects the card or OTG count command; onReply decodes both into
        // FileCountResponse, while a command it has no case for only wakes this call with NULL
        // completeness. The body is the id plus the one-byte data argument.
        FileCountResponse result = null;
        ToRomPacket packet = new ToRomPacket(cmdId);
        packet.setBody(generateBody(data));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(), packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof FileCountResponse) {
                result = (FileCountResponse) object;
                // The log adds the error code only when isSuccess is false.
                Log.i(TAG,"getFileCounts = " + result.getFileCount() + (result.isSuccess() ? "" : ("errcode = " + (int) result.getCode())));
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "getFileCounts time out,please check");
                    result = new FileCountResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new FileCountResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }


//获取固定类型文件信息，文件类型、起始位置、需要获取的文件个数、顺序或者逆序
    public FileInfosResponse getFileInfos(byte data1,short data2, short data3, byte data4) {
        // The body is the id followed by six parameter bytes: one byte, two shorts in BYTE_ORDER,
        // one byte. For example 1, 0, 20, 0 become 01, two zero bytes, the two bytes of 20, then
        // 00, so a 16-character id gives 2 + 16 + 6 = 24 bytes.
        FileInfosResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.FileCmd.FILE_GET_OBJECT_HANDLES);
        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(RomConstant.BYTE_ORDER);
        mBuffer.put(data1);
        mBuffer.putShort(data2);
        mBuffer.putShort(data3);
        mBuffer.put(data4);
        mBuffer.flip();
        byte[] params = new byte[mBuffer.limit()];
        mBuffer.get(params);
        // The encoded parameters go through the byte[] overload so the id is put in front of them.
        packet.setBody(generateBody(params));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(), packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof FileInfosResponse) {
                result = (FileInfosResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "getFileInfos time out,please check");
                    result = new FileInfosResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new FileInfosResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

    //获取固定类型文件信息，文件类型、起始位置、需要获取的文件个数、顺序或者逆序
    public OtgFileInfosResponse otgGetFileInfos(byte data1,short data2, short data3, byte data4) {
        // Same six-byte parameter layout as getFileInfos, but sent as the OTG command and decoded
        // into OtgFileInfosResponse.
        OtgFileInfosResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.OtgFileCmd.OTG_FILE_GET_OBJECT_HANDLES);
        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(RomConstant.BYTE_ORDER);
        mBuffer.put(data1);
        mBuffer.putShort(data2);
        mBuffer.putShort(data3);
        mBuffer.put(data4);
        mBuffer.flip();
        byte[] params = new byte[mBuffer.limit()];
        mBuffer.get(params);
        packet.setBody(generateBody(params));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(), packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof OtgFileInfosResponse) {
                result = (OtgFileInfosResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "otgGetFileInfos time out,please check");
                    result = new OtgFileInfosResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new OtgFileInfosResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

    //根据文件id，断开位置下载文件
    public CodeResponse downloadFile(short cmdId,int data1, int data2) {
        // Two ints follow the id, 8 bytes in BYTE_ORDER; cmdId picks which download command
        // onReply answers, and the reply is only a status byte.
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(cmdId);

        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(RomConstant.BYTE_ORDER);
        mBuffer.putInt(data1);
        mBuffer.putInt(data2);
        mBuffer.flip();
        byte[] params = new byte[mBuffer.limit()];
        mBuffer.get(params);

        packet.setBody(generateBody(params));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(), packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    // Only the two card download commands get a specific log line; other cmdIds
                    // still return ERR_TIMEOUT, just without logging.
                    if (cmdId == RomConstant.FileCmd.FILE_DOWNLOAD_FILE) {
                        Log.e(TAG, "downloadFile time out,please check");
                    } else if (cmdId == RomConstant.FileCmd.FILE_DOWNLOAD_THUMB_FILE) {
                        Log.e(TAG, "downloadThumbnailFile time out,please check");
                    }
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

//删除全部文件
    public CodeResponse deleteAllFile(short cmdId) {
        // cmdId picks the card or OTG delete-all command; the body is the id alone.
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(cmdId);
        packet.setBody(generateBody(null));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "deleteAllFile time out,please check");
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

    //删除指定文件
    public CodeResponse otgdeleteFiles(int[] fileIds) {
        // Sends FileCmd.FILE_DELETE_BATCH with each id as a 4-byte int; for example three ids add
        // 12 bytes after the Android id. An empty array sends only the id, and a null array throws
        // before the lock is taken.
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.FileCmd.FILE_DELETE_BATCH);
        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(RomConstant.BYTE_ORDER);
        for (int i = 0; i < fileIds.length; i++) {
            mBuffer.putInt(fileIds[i]);
        }
        mBuffer.flip();
        byte[] params = new byte[mBuffer.limit()];
        mBuffer.get(params);
        packet.setBody(generateBody(params));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "deleteFiles time out,please check");
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }


    //删除指定文件
    public CodeResponse otgdeleteFiles(List<String> fileIds) {
        // The OTG batch delete names files by string: each entry is a 2-byte UTF-8 length and the
        // bytes, in list order; for example "a.jpg" adds 2 + 5 = 7 bytes.
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.OtgFileCmd.OTG_FILE_DELETE_BATCH);
        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(RomConstant.BYTE_ORDER);
        for (int i = 0; i < fileIds.size(); i++) {
            String str = fileIds.get(i);
            mBuffer.put(DataUtil.shortToBytes((short)str.getBytes(Charset.forName("UTF-8")).length,RomConstant.BYTE_ORDER));
            try {
                mBuffer.putString(str, Charset.forName("UTF-8").newEncoder());
            } catch (CharacterCodingException e) {
                e.printStackTrace();
            }
        }
        mBuffer.flip();
        byte[] params = new byte[mBuffer.limit()];
        mBuffer.get(params);
        packet.setBody(generateBody(params));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "otgdeleteFiles time out,please check");
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

    //根据文件id，断开位置下载文件
    public CodeResponse downloadFile(short cmdId,String data1, int data2) {
        // String variant of downloadFile: a length-prefixed UTF-8 string then a 4-byte int. For
        // example "v.mp4" with 1024 adds 2 + 5 + 4 = 11 bytes after the id.
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(cmdId);

        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(RomConstant.BYTE_ORDER);
        mBuffer.put(DataUtil.shortToBytes((short)data1.getBytes(Charset.forName("UTF-8")).length,RomConstant.BYTE_ORDER));
        try {
            mBuffer.putString(data1, Charset.forName("UTF-8").newEncoder());
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        mBuffer.putInt(data2);
        mBuffer.flip();
        byte[] params = new byte[mBuffer.limit()];
        mBuffer.get(params);

        packet.setBody(generateBody(params));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(), packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    if (cmdId == RomConstant.FileCmd.FILE_DOWNLOAD_FILE) {
                        Log.e(TAG, "downloadFile time out,please check");
                    } else if (cmdId == RomConstant.FileCmd.FILE_DOWNLOAD_THUMB_FILE) {
                        Log.e(TAG, "downloadThumbnailFile time out,please check");
                    }
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }



//获取固件版本
    public VersionResponce getRomVersion() {
        // Id-only request whose reply is decoded into VersionResponce.
        VersionResponce result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.SystemCmd.SYS_GET_VERSION);
        packet.setBody(generateBody(null));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof VersionResponce) {
                result = (VersionResponce) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "getRomVersion time out,please check");
                }
                // Assigned outside the pass check, so an early wake-up without a reply also
                // returns ERR_TIMEOUT; the check only controls the log line.
                result = new VersionResponce(RomConstant.ErrorCode.ERR_TIMEOUT);
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new VersionResponce(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

//检查固件版本
    public CodeResponse checkRomVersion() {
        // Same shape as getRomVersion: when no reply was processed, ERR_TIMEOUT is returned
        // whether or not timeout.pass succeeds.
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.SystemCmd.SYS_UPGRADE_CHECK_VERSION);
        packet.setBody(generateBody(null));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "checkVersion time out,please check");
                }
                result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

//下载ota文件
    public CodeResponse downloadOtaFile() {
        // Id-only request; the reply is a one-byte status, separate from the download events
        // handled in onEvent.
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.SystemCmd.SYS_UPGRADE_DOWNLOAD_OTA_FILE);
        packet.setBody(generateBody(null));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "downloadOtaFile time out,please check");
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

//开始升级固件
    public CodeResponse updateRom() {
        // Id-only request whose reply is a one-byte status code.
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.SystemCmd.SYS_UPGRADE_EXEC_UPGRADE);
        packet.setBody(generateBody(null));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "updateRom time out,please check");
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

    //检查mcu可升级版本
    public CodeResponse checkMcuUpdatableVersion() {
        // Id-only MCU check; the reply here holds only a status byte, and a version string is read
        // only in onEvent from EVENT_MCU_CHECK_NEW_VERSION.
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.SystemCmd.SYS_MCU_UPGRADE_CHECK_VERSION);
        packet.setBody(generateBody(null));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "checkMcuVersion time out,please check");
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

//开始升级mcu
    public CodeResponse updateMcu() {
        // Id-only request; the reply is a status byte, while onEvent posts the MCU upgrading and
        // finish events from separate packets.
        CodeResponse result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.SystemCmd.SYS_MCU_UPGRADE_EXEC);
        packet.setBody(generateBody(null));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof CodeResponse) {
                result = (CodeResponse) object;
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "updateMcu time out,please check");
                    result = new CodeResponse(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new CodeResponse(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

    //获取imei
    public IMEIResponce getIMEI() {
        // Id-only request; a successful IMEIResponce also updates the imei field returned by
        // getCachedImei, and a failed or timed-out call leaves the cached value unchanged.
        IMEIResponce result = null;
        ToRomPacket packet = new ToRomPacket(RomConstant.SystemCmd.SYS_GET_IMEI);
        packet.setBody(generateBody(null));
        long id = 0;
        mLock.lock();
        Timeout timeout = new Timeout();
        timeout.start();
        LockItem lock = getFreeLockItem(packet.getCmdType(),packet.getSeqNum());
        try {
            id = lock.getId();
            send(packet);
            busyLockItemList.put(id, lock);
            lock.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {
            busyLockItemList.remove(id);
            Object object = lock.getResponce();
            if (object != null && object instanceof IMEIResponce) {
                result = (IMEIResponce) object;
                if (result.isSuccess()) {
                    imei = result.getImei();
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NULL) {
                if (timeout.pass(TIME_OUT_INTERFACE, TimeUnit.SECONDS)) {
                    Log.e(TAG, "getIMEI time out,please check");
                    result = new IMEIResponce(RomConstant.ErrorCode.ERR_TIMEOUT);
                }
            } else if (lock.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                result = new IMEIResponce(RomConstant.ErrorCode.ERR_DATA_NOT_COMPLETE);
            }
            freeLockItemList.add(lock);
            mLock.unlock();
        }

        return result;
    }

    /**
     * Fire-and-forget: no LockItem is registered and nothing waits, so a reply to the heartbeat
     * finds no waiter in onReply and is dropped. It takes no lock, and send drops it silently when
     * no session is registered.
     */
    public void sendHeartBeat() {
        ToRomPacket packet = new ToRomPacket(RomConstant.SystemCmd.SYS_CLIENT_HEART_BEAT);
        packet.setBody(generateBody(null));
        send(packet);
    }

}
