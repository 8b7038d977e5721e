/*
 * Runs a TCP client on its own thread that receives framed packets from the device and sends
 * queued command packets. run() calls connect(), which takes the address and port from
 * ContextHelper. Each loop pass then reads once, feeds the bytes to onDataReceive and writes at
 * most one packet from the queue. onDataReceive keeps unconsumed bytes across reads and cuts out
 * whole Packets, and live-data units become an ObdRTData snapshot posted on EventBus. Other
 * threads touch only the queue, the connection state and quit(); connection changes and each send
 * result are posted as events.
 */
package com.calvavik.obd.model.live;

import android.util.Log;

import com.calvavik.obd.model.live.event.ObdDataSocketConnectedEvent;
import com.calvavik.obd.model.live.event.ObdDataSocketDisconnectedEvent;
import com.calvavik.obd.model.live.event.SendPacketFailureMsg;
import com.calvavik.obd.model.live.event.SendPacketSuccessMsg;
import com.calvavik.obd.model.live.exception.InvalidPacketException;
import com.calvavik.obd.model.live.obddata.ObdRTData;
import com.calvavik.obd.model.live.obddata.live.Live02AirDamperVar;
import com.calvavik.obd.model.live.obddata.live.Live02EngineRpm;
import com.calvavik.obd.model.live.obddata.live.Live02Speed;
import com.calvavik.obd.model.live.obddata.live.Live02TotalMileage;
import com.calvavik.obd.model.live.obddata.live.Live02Voltage;
import com.calvavik.obd.model.live.obddata.live.Live03CoolingFluidTemp;
import com.calvavik.obd.model.live.obddata.live.Live03EngineLoad;
import com.calvavik.obd.model.live.obddata.live.Live03ErrorCount;
import com.calvavik.obd.model.live.obddata.live.LiveErrorCode;
import com.utils.ContextHelper;
import com.utils.DataUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs one connection: connect once, then alternate reading and sending until quit, a failed
 * connect or the end of the stream. It never reconnects; ObdClientManager replaces the instance.
 */
public class ObdClient extends Thread {
    private static final String TAG = "ObdClient";
    private Socket mSocket;
    private DataInputStream mInStream;
    private DataOutputStream mOutStream;
    /**
     * Bytes received but not yet consumed as whole packets, possibly ending in a partial packet;
     * owned by the run thread and set to null when a packet uses up every byte.
     */
    private byte[] mAccumulatingBuf;
    /**
     * Count of valid bytes in mAccumulatingBuf, kept equal to its length and 0 whenever the buffer
     * is null or empty.
     */
    private int mAccumulatingLen;
    /**
     * Volatile because quit() is called from other threads, such as ObdClientManager, while the
     * run loop polls the flag.
     */
    private volatile boolean mStop = false;
    /**
     * Written only on the run thread by connect() and run(); other threads read it through
     * getConnectionState().
     */
    private ObdClient.State mConnectionState;
    private final LinkedBlockingQueue<Packet> mPendingPackets = new LinkedBlockingQueue<>();

    public State getConnectionState() {
        return mConnectionState;
    }

    public enum State {
        CONNECTING, DISCONNECT, CONNECTED
    }

    /**
     * Callable from any thread. The packet is written on a later loop pass, and its outcome
     * arrives as a SendPacketSuccessMsg or SendPacketFailureMsg carrying the same object.
     */
    public void send(Packet packet) {
        mPendingPackets.add(packet);
    }

    public boolean hasPendingPackets() {
        return !mPendingPackets.isEmpty();
    }

    /**
     * Returns null when the queue is empty.
     */
    public Packet pullPacket() {
        return mPendingPackets.poll();
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable target is supplied on construction.
        super.run();

        connect();

        byte[] buffer = new byte[2048];
        // A failed connect leaves state DISCONNECT, so the loop never runs. Read errors are only
        // logged and do not end it; the end of the stream does.
        while (!mStop && mConnectionState == State.CONNECTED) {
            try {
                // With sends queued, only available bytes are read, so read does not block up to
                // the 3000 ms timeout and hold them back. With none, read waits and sees the end.
                if (mInStream.available() > 0 || !hasPendingPackets()) {
                    // With the 3000 ms read timeout set in connect(), a read that gets no data
                    // throws SocketTimeoutException. The catch below logs it, and the loop goes on
                    // to the send step.
                    int len = mInStream.read(buffer);
                    if (len > 0) {
                        onDataReceive(buffer, len);
                    } else if (len < 0) {
                        // A negative count means the peer closed the stream. The state change ends
                        // the loop, and quit() then closes the socket.
                        mConnectionState = State.DISCONNECT;
                        EventBus.getDefault().post(new ObdDataSocketDisconnectedEvent());
                    }
                } else {
                    Log.v(TAG, "run read mInStream available=" + mInStream.available() + ",skip");
                }
            } catch (IOException e) {
                Log.e(TAG, "run read", e);
            }

            // Only one packet is sent per pass, so reads keep interleaving with sends even when
            // the queue is long.
            if (hasPendingPackets()) {
                Packet packet = pullPacket();
                try {
                    Log.d(TAG, "send command packet " + DataUtil.bytesToHexString(packet.getData()));
                    mOutStream.write(packet.getData());
                    EventBus.getDefault().post(new SendPacketSuccessMsg(packet));
                } catch (IOException e) {
                    Log.e(TAG, "send command error", e);
                    EventBus.getDefault().post(new SendPacketFailureMsg(packet));
                }
            }

            // The 200 ms pause is skipped while packets remain, so a backlog drains one packet per
            // pass without delay. An interrupt, such as ObdClientManager sends, only cuts the
            // pause short.
            if (!hasPendingPackets()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }

        }
        // Also reached after a failed connect, where quit() finds the streams and socket already
        // null and only sets mStop.
        if (mStop || mConnectionState == State.DISCONNECT) {
            quit();
        }
    }

    /**
     * Appends the new bytes to the buffer, then cuts out every complete Packet it holds and leaves
     * a partial one for the next read. For example, with 50 bytes buffered and a header whose
     * length field is 40, the first 40 bytes are parsed. The other 10 wait, since 10 is not more
     * than HEADER_LEN.
     */
    private void onDataReceive(byte[] receivedBuf, int len) {

        byte[] data = new byte[len];
        System.arraycopy(receivedBuf, 0, data, 0, len);
        // print received message
        Log.d(TAG, "onReceiveData len=" + len + ",hex=" + DataUtil.bytesToHexString(data));

        // mAccumulatingBuf may be null here after an earlier packet consumed every byte;
        // mAccumulatingLen is then 0, so the copy from it below is skipped.
        byte[] tmpBuffer = new byte[mAccumulatingLen + len];
        // copy every buffers before buf to tmp buffer.
        if (mAccumulatingLen > 0) {
            System.arraycopy(mAccumulatingBuf, 0, tmpBuffer, 0, mAccumulatingLen);
        }
        System.arraycopy(receivedBuf, 0, tmpBuffer, mAccumulatingLen, len);
        mAccumulatingBuf = tmpBuffer;
        mAccumulatingLen = mAccumulatingBuf.length;

        Log.d(TAG, "mAccumulatingBuf Len=" + mAccumulatingLen + ":\n" + DataUtil
                .bytesToHexString(mAccumulatingBuf));

        byte[] remainBuf;

        // More than HEADER_LEN bytes must be buffered before any header is parsed, both here and
        // for each further packet in the loop.
        if (mAccumulatingLen > Packet.HEADER_LEN) {
            // 有数据包头部，尝试从缓存中解包
            while (mAccumulatingLen > Packet.HEADER_LEN) {
                Packet packet = Packet.parseHeader(mAccumulatingBuf);
                Log.d(TAG, "parse header, packet=" + packet);

                // A length field of HEADER_LEN or less leaves no payload. The 27 header bytes are
                // dropped, and the next pass reads a header right after them.
                if (packet.getDataLen() <= 0) {
                    Log.e(TAG, "packet.getDataLen()<=0 :" + packet.getDataLen());
                    int remainLen = mAccumulatingLen - Packet.HEADER_LEN;
                    if (remainLen <= 0) {
                        mAccumulatingBuf = new byte[0];
                        mAccumulatingLen = 0;
                        return;
                    }
                    remainBuf = new byte[remainLen];
                    System.arraycopy(mAccumulatingBuf, Packet.HEADER_LEN, remainBuf, 0, remainLen);
                    mAccumulatingBuf = remainBuf;
                    mAccumulatingLen = remainLen;
                    continue;
                }

                // This equals the header's length field, since Packet.parseHeader sets dataLen to
                // that field minus HEADER_LEN.
                int packetTotal = packet.getDataLen() + Packet.HEADER_LEN;
                Log.i(TAG, "packet total length=" + packetTotal);
                if (mAccumulatingLen < packetTotal) {
                    // 包长度还不够，稍后再处理
                    Log.d(TAG, "mAccumulatingLen < total ,waiting for more...");
                    break;
                }

                // parseData reads from offset HEADER_LEN of the buffer, so the packet must start
                // at index 0; the trimming below keeps that true for the next one.
                try {
                    packet.parseData(mAccumulatingBuf);
                } catch (InvalidPacketException e) {
                    Log.e(TAG, "packet.parseData error", e);
                    // 不能识别的包，清除所有已收到的包避免出现死循环..
                    mAccumulatingBuf = new byte[0];
                    mAccumulatingLen = 0;
                    return;
                }
                // 解包成功, 去除已解包的部分...
                mAccumulatingLen = mAccumulatingLen - packetTotal;
                Log.d(TAG, "process data remain buffer len=" + mAccumulatingLen);
                if (mAccumulatingLen > 0) {
                    remainBuf = new byte[mAccumulatingLen];
                    System.arraycopy(mAccumulatingBuf, packetTotal, remainBuf, 0, mAccumulatingLen);
                    mAccumulatingBuf = remainBuf;
                    Log.d(TAG, "remain buffer: " + DataUtil.bytesToHexString(mAccumulatingBuf));
                } else {
                    Log.d(TAG, "no remain data: ");
                    mAccumulatingLen = 0;
                    mAccumulatingBuf = null;
                }
                try {
                    Log.i(TAG, "[receive] packet " + packet.getDataList().size() + " packet.toString() : " + packet
                            .toString());
                    processPacket(packet);
                } catch (Exception e) {
                    Log.e(TAG, "onData packet parse error:", e);
                }
            }
        } else {
            // 数据包不足，继续等待
            Log.d(TAG, "onData no header wait for more..");
            return;
        }
    }

    // process a parsed packet
    private void processPacket(Packet packet) {
        // Only live-data blocks are decoded. The other two known types are skipped without
        // logging, and any other type is logged and skipped.
        for (ObdPacketData data : packet.getDataList()) {
            byte type = data.getType();
            switch (type) {
                case ObdPacketData.LIVE_OBD_DATA:
                    notifyLiveObdData(data);
                    break;
                case ObdPacketData.CURRENT_DRIVE_DATA:
                case ObdPacketData.DRIVE_BEHAVIOR_DATA:
                    break;
                default:
                    Log.d(TAG, "unknown type " + type);
            }
        }
    }

    /**
     * Fills one ObdRTData from the block's units, each unit's type choosing which field it sets.
     * Type 36 is only logged as text, and unlisted types are logged as hex. The snapshot is posted
     * only when isComplete() returns true; otherwise it is dropped.
     */
    private void notifyLiveObdData(ObdPacketData data) {
        ObdRTData obdRTData = new ObdRTData();
        for (ObdPacketDataUnit unit : data.getUnitList()) {
            short unitType = unit.getType();
            switch (unitType) {
                case 1:
                    obdRTData.setVoltage(new Live02Voltage(unit.getData()));
                    break;
                case 2:
                    obdRTData.setAirDamperVar(new Live02AirDamperVar(unit.getData()));
                    break;
                case 3:
                    obdRTData.setCoolingFluidTemp(new Live03CoolingFluidTemp(unit.getData()));
                    break;
                case 39:
                    obdRTData.setErrorCode(new LiveErrorCode(unit.getData()));
                    break;
                case 10:
                    obdRTData.setSpeed(new Live02Speed(unit.getData()));
                    break;
                case 7:
                    obdRTData.setEngineRpm(new Live02EngineRpm(unit.getData()));
                    break;
                case 14:
                    obdRTData.setTotalMileage(new Live02TotalMileage(unit.getData()));
                    break;
                case 6:
                    obdRTData.setEngineLoad(new Live03EngineLoad(unit.getData()));
                    break;
                case 36:
                    Log.d(TAG, "gps GPRMC=" + new String(unit.getData()));
                    break;
                case 4:
                    obdRTData.setErrorCount(new Live03ErrorCount(unit.getData()));
                    break;
                default:
                    Log.d(TAG, "notifyLiveObdData ignored data" + DataUtil.bytesToHexString(unit.getData()));
                    break;
            }
        }

        if (obdRTData.isComplete()) {
            EventBus.getDefault().post(obdRTData);
        }
    }

    /**
     * Uses a 5000 ms connect timeout and a 3000 ms read timeout, so a read in run() never blocks
     * longer than that before the loop can send. On failure it closes and nulls whatever was
     * opened, leaves the state DISCONNECT and posts the same disconnected event that run() posts
     * at end of stream.
     */
    private void connect() {
        int port = ContextHelper.INSTANCE.getObdPort();
        mConnectionState = State.CONNECTING;
        try {
            mSocket = new Socket();
            mSocket.connect(new InetSocketAddress(ContextHelper.INSTANCE.getDeviceIp(), port), 5000);
            mSocket.setKeepAlive(true);
            mSocket.setSoTimeout(3000);
            mInStream = new DataInputStream(mSocket.getInputStream());
            mOutStream = new DataOutputStream(mSocket.getOutputStream());
            mConnectionState = State.CONNECTED;
            Log.i(TAG, "connected to server  : port " + port);
            EventBus.getDefault().post(new ObdDataSocketConnectedEvent());
        } catch (IOException e) {
            Log.e(TAG, "can't connect to server", e);
            mConnectionState = State.DISCONNECT;
            if (mInStream != null) {
                try {
                    mInStream.close();
                } catch (IOException e1) {
                }
                mInStream = null;
            }

            if (mOutStream != null) {
                try {
                    mOutStream.close();
                } catch (IOException e1) {
                }
                mOutStream = null;
            }
            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (IOException e1) {
                }
                mSocket = null;
            }
            EventBus.getDefault().post(new ObdDataSocketDisconnectedEvent());
        }
    }

    /**
     * Callable from any thread. Closing the socket makes a read blocked on the run thread fail at
     * once instead of waiting out the timeout, and mStop then ends the loop. The connection state
     * is left unchanged.
     */
    public void quit() {
        this.mStop = true;
        if (mInStream != null) {
            try {
                mInStream.close();
            } catch (IOException e) {
            }
        }
        if (mOutStream != null) {
            try {
                mOutStream.close();
            } catch (IOException e) {
            }
        }
        if (mSocket != null) {
            try {
                Log.i(TAG, "quit: mSocket.close");
                mSocket.close();
            } catch (IOException e) {
            }
        }
    }
}
