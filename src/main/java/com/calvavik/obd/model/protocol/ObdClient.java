/*
 * Connects over TCP with Apache MINA to the device address from ContextHelper on three ports:
 * 26310 for commands, 26311 for events and 26312 for files. Each open session is kept in a static
 * port-to-session map. Command methods build a body of a two-byte UUID length, the UUID and a
 * payload, wrap it in a SentPacket and write it on the 26310 session. Data arriving on 26310 or
 * 26311 goes through PacketParser, which calls back onResponce, and that method turns known
 * command types into data objects posted on the EventBus. Connection results are reported as
 * EventBus success or failure events, and sessionClosed drops closed sessions from the map.
 */
package com.calvavik.obd.model.protocol;

import android.util.Log;

import com.drarilor.server.constant.CmdType;
import com.drarilor.server.impl.PacketParser;
import com.drarilor.server.model.EventPacket;
import com.drarilor.server.model.Packet;
import com.drarilor.server.model.SentPacket;
import com.drarilor.server.utils.StringUtil;
import com.calvavik.obd.model.event.MCUCanUpdateEvent;
import com.calvavik.obd.model.event.MCUUpdateFinishEvent;
import com.calvavik.obd.model.event.ObdConnectionCreateFailedEvent;
import com.calvavik.obd.model.event.ObdConnectionCreateSuccessEvent;
import com.calvavik.obd.model.obddata.MCUVersion;
import com.calvavik.obd.model.obddata.ObdDisplacement;
import com.calvavik.obd.model.obddata.ObdMileage;
import com.calvavik.obd.model.obddata.ObdProtocol;
import com.calvavik.obd.model.obddata.ObdRTData;
import com.calvavik.obd.model.obddata.RequestUpdateMcuResult;
import com.utils.ContextHelper;
import com.utils.DataUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.greenrobot.eventbus.EventBus;

public class ObdClient extends IoHandlerAdapter implements PacketParser.onResponseListener {

    public static String TAG = "TCPClient";
    /**
     * Created in the constructor and used to open all three sessions.
     */
    public IoConnector connector;
    public static FileThumnailDownload mFileDownload;
    public static FileThumnailDownload mFileThumnailDownload;
    /**
     * Static, so every ObdClient instance shares it, keyed by remote port 26310, 26311 or 26312.
     * The constructor fills it, send and isConnected read it, and sessionClosed removes from it.
     */
    public static Map<Integer, IoSession> mPortMapSession = new ConcurrentHashMap<>(5);

    /**
     * Only logs the error; the session is left as it is.
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        Log.i(TAG, "messageSent:" + session.getId() + cause.toString());
        cause.printStackTrace();
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // The remote port tells which channel the data came from. Only the command port 26310 and
        // the event port 26311 are parsed, so data on 26312 is ignored here.
        int port = ((InetSocketAddress) session.getRemoteAddress()).getPort();
        if (port == 26310) {
            Log.i(TAG, "session id:" + session.getId() + ";client messageReceived:" + message);
            Log.i(TAG, "Hex dump11:" + ((IoBuffer) message).getHexDump());
            // A new parser is made for each message and given this as the listener, so parsed
            // packets arrive in onResponce.
            PacketParser parser = new PacketParser();
            parser.parse((IoBuffer) message, this);
        } else if (port == 26311) {
            Log.i(TAG, "session id:" + session.getId() + ";client messageReceived:" + message);
            Log.i(TAG, "Hex dump:" + ((IoBuffer) message).getHexDump());
            PacketParser parser = new PacketParser();
            parser.parse((IoBuffer) message, this);
        }
    }

    /**
     * Probes the command port with a throwaway connector. On success the session is closed at once
     * and not stored; on failure an INTERACTIONS failure event is posted; an exception is only
     * logged. The connector is disposed in every case.
     */
    public void connectTest() {
        NioSocketConnector connector;
        connector = new NioSocketConnector();
        connector.setHandler(this);// 设置事件处理器
        try {
            InetSocketAddress isa = new InetSocketAddress(InetAddress.getByName(ContextHelper.INSTANCE.getDeviceIp()), 26310);
            ConnectFuture cf = connector.connect(isa);
            // Blocks the calling thread until the attempt succeeds or fails.
            cf.awaitUninterruptibly();
            if (cf.isConnected()) {
                Log.i(TAG, "send socket connected success");
                cf.getSession().close(true);
            } else {
                EventBus.getDefault().post(new ObdConnectionCreateFailedEvent(ConnectionType.INTERACTIONS));
            }
        } catch (Exception e) {
            Log.i(TAG, "e = " + e.toString());
            e.printStackTrace();
        } finally {
            connector.dispose();
        }
    }

    /**
     * Maps the ConnectionType to its port and asks the stored session. THUMNAIL or any other code
     * leaves port at -1, which is never a key, so the result is false, as it also is when that
     * port's session was removed or never stored.
     */
    public boolean isConnected(int type) {
        IoSession session = null;
        int port = -1;
        switch (type) {
            case ConnectionType.INTERACTIONS:
                port = 26310;
                break;
            case ConnectionType.EVENT:
                port = 26311;
                break;
            case ConnectionType.FILE:
                port = 26312;
                break;
            default:
                break;
        }
        session = mPortMapSession.get(port);
        if (session != null) {
            return session.isConnected();
        }
        return false;
    }

    public ObdClient() {
        connector = new NioSocketConnector();
        connector.setHandler(this);
        // Records how far the three connection stages got, so the catch block posts failure events
        // only for stages not yet passed. An exception in the first stage (next 0) posts all
        // three, in the second (next 1) posts EVENT and FILE, and in the third posts only FILE.
        int next = 0;
        try {
            InetSocketAddress isa = new InetSocketAddress(InetAddress.getByName(ContextHelper.INSTANCE.getDeviceIp()), 26310);
            ConnectFuture cf = connector.connect(isa);
            // Each of the three attempts blocks until done, so the constructor takes as long as
            // all three attempts together.
            cf.awaitUninterruptibly();
            if (cf.isConnected()) {
                mPortMapSession.put(26310, cf.getSession());
                EventBus.getDefault().post(new ObdConnectionCreateSuccessEvent(ConnectionType.INTERACTIONS));
                Log.i(TAG, "port " + 26310 + " send socket connected success" + "id = " + cf.getSession().getId());
            } else {
                EventBus.getDefault().post(new ObdConnectionCreateFailedEvent(ConnectionType.INTERACTIONS));
            }
            next = 1;
            isa = new InetSocketAddress(InetAddress.getByName(ContextHelper.INSTANCE.getDeviceIp()), 26311);
            cf = connector.connect(isa);
            cf.awaitUninterruptibly();
            if (cf.isConnected()) {
                mPortMapSession.put(26311, cf.getSession());
                EventBus.getDefault().post(new ObdConnectionCreateSuccessEvent(ConnectionType.EVENT));
                Log.i(TAG, "port " + 26311 + "event socket connected success" + "id = " + cf.getSession().getId());
            } else {
                EventBus.getDefault().post(new ObdConnectionCreateFailedEvent(ConnectionType.EVENT));
            }
            next = 2;
            isa = new InetSocketAddress(InetAddress.getByName(ContextHelper.INSTANCE.getDeviceIp()), 26312);
            cf = connector.connect(isa);
            cf.awaitUninterruptibly();
            if (cf.isConnected()) {
                mPortMapSession.put(26312, cf.getSession());
                EventBus.getDefault().post(new ObdConnectionCreateSuccessEvent(ConnectionType.FILE));
                Log.i(TAG, "port " + 26312 + " download file socket connected success" + "id = " + cf.getSession().getId());
            } else {
                EventBus.getDefault().post(new ObdConnectionCreateFailedEvent(ConnectionType.FILE));
            }
        } catch (Exception e) {
            Log.i(TAG, "e = " + e.toString());
            e.printStackTrace();
            if (next < 1) {
                EventBus.getDefault().post(new ObdConnectionCreateFailedEvent(ConnectionType.INTERACTIONS));
            }
            if (next < 2) {
                EventBus.getDefault().post(new ObdConnectionCreateFailedEvent(ConnectionType.EVENT));
            }
            EventBus.getDefault().post(new ObdConnectionCreateFailedEvent(ConnectionType.FILE));
        }
        // Whatever the connection results, a command 4097 carrying only the length-prefixed UUID
        // is sent next; send drops it when no 26310 session was stored.
        SentPacket st1 = new SentPacket((short) 4097);
        // Starts at 4 bytes and auto-expands as the UUID and payload are put.
        IoBuffer mBuffer = IoBuffer.allocate(4).setAutoExpand(true);
        String str = StringUtil.getUUID();
        // The length field holds the string's char count, taken before encoding, and the UTF-8
        // bytes of the UUID follow it.
        mBuffer.put(StringUtil.intTo2byte(str.length()));
        try {
            mBuffer.putString(str, encoder);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        // Flip sets the limit to the bytes written and the position to zero, so the limit is the
        // body length copied out below.
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        st1.setBody(mm);
        send(st1);
    }

    /**
     * Splits an int into four bytes, lowest first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] int2byte(int res) {
        byte[] targets = new byte[4];
        targets[0] = (byte) (res & 0xff);// 最低位
        targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
        targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
        return targets;
    }

    /**
     * Writes the header in little-endian order: identify, encrypt, version, command type, unsigned
     * 16-bit body length and sequence number. The body follows when the length is positive, and
     * the CRC comes last. The buffer is sized from getTotalLength and does not auto-expand, so
     * these fields must add up to that total.
     */
    static void send(SentPacket st) {
        IoBuffer buff = IoBuffer.allocate(st.getTotalLength());
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(st.getPackageIdentify());
        buff.put(st.getPackageEncrypt());
        buff.put(st.getPackageVersion());
        buff.putShort(st.getCmdType());
        buff.putUnsignedShort(st.getDataLength());
        buff.putShort(st.getSeqNum());
        System.out.println("send getCmdType:" + st.getCmdType());
        System.out.println("send getDataLength:" + st.getDataLength());
        System.out.println("send getSeqNum:" + st.getSeqNum());
        if (st.getDataLength() > 0)
            buff.put(st.getBody());
        // The CRC is computed and stored on the packet just before it is written, so it covers the
        // body the caller set.
        st.setCRC(StringUtil.crc(st.getCrcData()));
        buff.put(st.getCRC());
        buff.flip();
        Log.i(TAG, "send packet:" + buff.getHexDump());
        // Goes only on the command port session; with no stored session the packet is dropped with
        // no error or event.
        if (mPortMapSession.get(26310) != null) {
            System.out.println("not null");
            mPortMapSession.get(26310).write(buff);
        }
    }

    /**
     * Same layout as the SentPacket overload, but written to the event port 26311 session, and
     * dropped when that session is absent.
     */
    static void send(EventPacket st) {
        IoBuffer buff = IoBuffer.allocate(st.getTotalLength());
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(st.getPackageIdentify());
        buff.put(st.getPackageEncrypt());
        buff.put(st.getPackageVersion());
        buff.putShort(st.getCmdType());
        buff.putUnsignedShort(st.getDataLength());
        buff.putShort(st.getSeqNum());
        Log.i(TAG, "send getCmdType:" + st.getCmdType());
        Log.i(TAG, "send getDataLength:" + st.getDataLength());
        Log.i(TAG, "send getSeqNum:" + st.getSeqNum());
        if (st.getDataLength() > 0)
            buff.put(st.getBody());
        st.setCRC(StringUtil.crc(st.getCrcData()));
        buff.put(st.getCRC());
        buff.flip();
        System.out.println("send packet:" + buff.getHexDump());
        if (mPortMapSession.get(26311) != null)
            mPortMapSession.get(26311).write(buff);
    }

    /**
     * Concatenates two arrays with body1 first: {1, 2} and {3} give {1, 2, 3}.
     */
    private static byte[] bytePlus(byte[] body1, byte[] body2) {
        byte[] newByte = new byte[body1.length + body2.length];
        System.arraycopy(body1, 0, newByte, 0, body1.length);
        System.arraycopy(body2, 0, newByte, body1.length, body2.length);
        return newByte;
    }

    /**
     * Reads a little-endian unsigned value starting at offset. The width, 1 to 4 bytes, is taken
     * from the array's total length, and any other length returns -1. Example: {0x34, 0x12} at
     * offset 0 gives 0x1234 = 4660.
     */
    public static int bytesToInt(byte[] src, int offset) {

        int len = src.length;
        int value = -1;
        if (1 == len) {
            value = (src[offset] & 0xFF);
        } else if (2 == len) {
            value = (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8);
        } else if (3 == len) {
            value = (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8)
                    | ((src[offset + 2] & 0xFF) << 16);
        } else if (4 == len) {
            value = (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8)
                    | ((src[offset + 2] & 0xFF) << 16)
                    | ((src[offset + 3] & 0xFF) << 24);
        }
        return value;
    }

    /**
     * Combines four bytes with the first as the most significant: {0, 0, 1, 2} gives 258.
     */
    public static int byteToInt2(byte[] b) {

        return (b[0] << 24) + (b[1] << 16) + (b[2] << 8) + b[3];

    }

    /**
     * Builds an unsigned little-endian int from four bytes. The loop takes b[3], b[2] and b[1] in
     * turn, makes each unsigned by adding 256 when it is negative, and multiplies the running sum
     * by 256 after each; b[0] is added last. Example: {0x01, 0x02, 0x00, 0x00} gives
     * ((0*256+0)*256+2)*256+1 = 513.
     */
    public static int lBytesToInt(byte[] b) {
        int s = 0;
        for (int i = 0; i < 3; i++) {
            if (b[3 - i] >= 0) {
                s = s + b[3 - i];
            } else {
                s = s + 256 + b[3 - i];
            }
            s = s * 256;
        }
        if (b[0] >= 0) {
            s = s + b[0];
        } else {
            s = s + 256 + b[0];
        }
        return s;
    }

    /**
     * Returns a copy with one zero byte appended: {0x41} gives {0x41, 0x00}.
     */
    private static byte[] stringAddZero(byte[] body) {
        byte[] newByte = new byte[body.length + 1];
        System.arraycopy(body, 0, newByte, 0, body.length);
        System.arraycopy(new byte[]{0x00}, 0, newByte, body.length, 1);
        return newByte;
    }

    @Override
    public void messageSent(IoSession session, Object message)
            throws Exception {
        Log.i(TAG, "messageSent:" + session.getId());
    }


    @Override
    public void sessionClosed(IoSession session) throws Exception {
        Log.i(TAG, "sessionClosed:" + session.getId() + " session.getRemoteAddress() = " + session.getRemoteAddress());
        // The loop returns as soon as it removes the matching entry.
        for (Integer key : mPortMapSession.keySet()) {
            IoSession ioSession = mPortMapSession.get(key);
            // Compared by identity, so only the exact stored session object matches.
            if (ioSession == session) {
                IoSession result = mPortMapSession.remove(key);
                Log.i(TAG, "sessionClosed: mPortMapSession remove" + session.getId() + "result = " + (result != null));
                return;
            }
        }
        // Fallback for a session object not stored in the map: drop the entry for its remote
        // port only if that entry's session is no longer connected.
        if (session.getRemoteAddress() != null) {
            int port = ((InetSocketAddress)session.getRemoteAddress()).getPort();
            IoSession stored = mPortMapSession.get(port);
            if ((port == 26310 || port == 26311 || port == 26312) && stored != null && !stored.isConnected()) {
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
    public void sessionIdle(IoSession session, IdleStatus status)
            throws Exception {
        Log.i(TAG, "sessionIdle:" + session.getId());
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        Log.i(TAG, "sessionOpened:" + session.getId());
    }

    /**
     * Dispatches parsed packets by identify byte and command type. For the event identify, 4353
     * becomes ObdRTData, 4354 an MCUUpdateFinishEvent and 4355 an MCUCanUpdateEvent. For identify
     * -5, the calibration, version and update replies become their data objects. Each result is
     * posted on the EventBus; a null body or one shorter than its type's minimum is dropped
     * without a post, and unknown identifiers or types are ignored.
     */
    @Override
    public void onResponce(Packet packet) {
        if (packet != null) {
            if (packet.getPackageIdentify() == EventPacket.IDENTIFY) {
                byte[] body = packet.getBody();
                if (packet.getCmdType() == 4353) {
                    // ObdRTData needs at least 14 body bytes.
                    if (body != null && body.length >= 14) {
                        ObdRTData obdRTData = new ObdRTData(body);
                        EventBus.getDefault().post(obdRTData);
                        Log.i(TAG, "post obdRTData");
                    }
                } else if (packet.getCmdType() == 4354) {
                    // Built without the body, so no length check is made.
                    MCUUpdateFinishEvent event = new MCUUpdateFinishEvent();
                    EventBus.getDefault().post(event);
                } else if (packet.getCmdType() == 4355) {
                    if (body != null && body.length > 3) {
                        MCUCanUpdateEvent event = new MCUCanUpdateEvent(body);
                        EventBus.getDefault().post(event);
                    }
                }

            } else if (packet.getPackageIdentify() == -5) {
                byte[] body = packet.getBody();
                if (packet.getCmdType() == CmdType.REQUEST_CALIBRATE_PROTOCOL) {
                    if (body != null && body.length >= ObdProtocol.LENGHT) {
                        ObdProtocol obdProtocol = new ObdProtocol(body);
                        EventBus.getDefault().post(obdProtocol);
                        Log.i(TAG, "post obdProtocol");
                    }
                } else if (packet.getCmdType() == CmdType.REQUEST_CALIBRATE_MILEAGE) {
                    if (body != null && body.length >= ObdMileage.LENGHT) {
                        ObdMileage obdMileage = new ObdMileage(body);
                        EventBus.getDefault().post(obdMileage);
                        Log.i(TAG, "post obdMileage");
                    }
                } else if (packet.getCmdType() == CmdType.REQUEST_CALIBRATE_DISPLACEMENT) {
                    if (body != null && body.length >= ObdDisplacement.LENGHT) {
                        ObdDisplacement obdDisplacement = new ObdDisplacement(body);
                        EventBus.getDefault().post(obdDisplacement);
                        Log.i(TAG, "post obdDisplacement");
                    }
                } else if (packet.getCmdType() == CmdType.REQUEST_MCU_VERSION) {
                    // Must be strictly longer than the base length, whereas the calibration
                    // replies above accept exactly their length.
                    if (body != null && body.length > MCUVersion.BASE_LENGHT) {
                        MCUVersion mcuVersion = new MCUVersion(body);
                        EventBus.getDefault().post(mcuVersion);
                        Log.i(TAG, "post MCUVersion");
                    }
                } else if (packet.getCmdType() == CmdType.REQUEST_UPDATE_MCU) {
                    if (body != null && body.length > RequestUpdateMcuResult.BASE_LENGHT) {
                        RequestUpdateMcuResult result = new RequestUpdateMcuResult(body);
                        EventBus.getDefault().post(result);
                        Log.i(TAG, "post RequestUpdateMcuResult");
                    }
                }
            }
        }
    }

    /**
     * Requests protocol calibration with a body of the length-prefixed UUID followed by the single
     * type byte. The reply arrives later through onResponce and is posted as ObdProtocol.
     */
    public void calibrateProtocol(byte type) {
        SentPacket st1 = new SentPacket(CmdType.REQUEST_CALIBRATE_PROTOCOL);
        IoBuffer mBuffer = IoBuffer.allocate(4).setAutoExpand(true);
        String str = StringUtil.getUUID();
        mBuffer.put(StringUtil.intTo2byte(str.length()));
        try {
            mBuffer.putString(str, encoder);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        mBuffer.put(type);
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        st1.setBody(mm);
        send(st1);
    }

    /**
     * The body ends with the three bytes maker, type and configId, in that order.
     */
    public void calibrateModel(byte maker, byte type, byte configId) {
        SentPacket st1 = new SentPacket(CmdType.REQUEST_CALIBRATE_MODEL);
        IoBuffer mBuffer = IoBuffer.allocate(4).setAutoExpand(true);
        String str = StringUtil.getUUID();
        mBuffer.put(StringUtil.intTo2byte(str.length()));
        try {
            mBuffer.putString(str, encoder);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        mBuffer.put(new byte[]{maker,type,configId});
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        st1.setBody(mm);
        send(st1);
    }

    /**
     * Appends the mileage as four little-endian bytes; the reply is posted as ObdMileage.
     */
    public void calibrateMileage(final int mileage) {
        SentPacket st1 = new SentPacket(CmdType.REQUEST_CALIBRATE_MILEAGE);
        IoBuffer mBuffer = IoBuffer.allocate(4).setAutoExpand(true);
        String str = StringUtil.getUUID();
        mBuffer.put(StringUtil.intTo2byte(str.length()));
        try {
            mBuffer.putString(str, encoder);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        mBuffer.put(DataUtil.intToBytes(mileage, ByteOrder.LITTLE_ENDIAN));
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        st1.setBody(mm);
        send(st1);
    }

    /**
     * Appends the displacement as two little-endian bytes; the reply is posted as ObdDisplacement.
     */
    public void calibrateDisplacement(short displacement) {
        SentPacket st1 = new SentPacket(CmdType.REQUEST_CALIBRATE_DISPLACEMENT);
        IoBuffer mBuffer = IoBuffer.allocate(4).setAutoExpand(true);
        String str = StringUtil.getUUID();
        mBuffer.put(StringUtil.intTo2byte(str.length()));
        try {
            mBuffer.putString(str, encoder);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        mBuffer.put(DataUtil.shortToBytes(displacement, ByteOrder.LITTLE_ENDIAN));
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        st1.setBody(mm);
        send(st1);
    }

    /**
     * Appends a fixed six-byte payload after the UUID; the reply is posted as
     * RequestUpdateMcuResult.
     */
    public void requestMcuUpdate() {
        SentPacket st1 = new SentPacket(CmdType.REQUEST_UPDATE_MCU);
        IoBuffer mBuffer = IoBuffer.allocate(4).setAutoExpand(true);
        String str = StringUtil.getUUID();
        mBuffer.put(StringUtil.intTo2byte(str.length()));
        try {
            mBuffer.putString(str, encoder);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        mBuffer.put(new byte[]{(byte) 0xb5,0x15,0x06,(byte)0x83,0x4a,(byte)0xee});
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        st1.setBody(mm);
        send(st1);
    }
    /**
     * Appends the single byte 0x01; the reply is posted as MCUVersion.
     */
    public void requestMcuVersion() {
        SentPacket st1 = new SentPacket(CmdType.REQUEST_MCU_VERSION);
        IoBuffer mBuffer = IoBuffer.allocate(4).setAutoExpand(true);
        String str = StringUtil.getUUID();
        mBuffer.put(StringUtil.intTo2byte(str.length()));
        try {
            mBuffer.putString(str, encoder);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        byte[] data = {0x01};
        mBuffer.put(data);
        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        st1.setBody(mm);
        send(st1);
    }

    /**
     * Formats epoch milliseconds as a 14-digit year-to-second string in the default time zone.
     */
    public static String getTimeInfo(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(time);
        return sdf.format(curDate);
    }

    /**
     * Shared UTF-8 coders; every command builder uses encoder for the UUID.
     */
    public final static CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();

    public final static CharsetEncoder encoder = Charset.forName("UTF-8").newEncoder();

    public static final int MAX_RECEIVED = 10;

}
