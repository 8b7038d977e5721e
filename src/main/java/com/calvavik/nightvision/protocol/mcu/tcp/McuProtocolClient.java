/*
 * Keeps a MINA TCP connection to the MCU at a given ip and port and turns its frames into app
 * state and EventBus events. The constructor connects and blocks until the attempt ends. When the
 * session opens, sessionOpened stores it in a static port-to-session map and sends the device
 * clock. Incoming bytes go to PacketParser, which calls onResponce for each frame. Heartbeats are
 * decoded into McuValueManager and EventBus events. getMcuVersion sends a query and waits on a
 * condition of mLock until onReply signals it, giving a blocking request and answer over the
 * asynchronous socket.
 */
package com.calvavik.nightvision.protocol.mcu.tcp;

import android.text.TextUtils;
import android.util.Log;

import com.calvavik.nightvision.protocol.base.DataCompleteness;
import com.calvavik.nightvision.protocol.base.LockItem;
import com.calvavik.nightvision.protocol.mcu.McuValueManager;
import com.calvavik.nightvision.protocol.mcu.base.FromMcuPacket;
import com.calvavik.nightvision.protocol.mcu.base.McuConstant;
import com.calvavik.nightvision.protocol.mcu.base.McuPacket;
import com.calvavik.nightvision.protocol.mcu.base.PacketParser;
import com.calvavik.nightvision.protocol.mcu.base.ResponceParser;
import com.calvavik.nightvision.protocol.mcu.base.SendOperationDescription;
import com.calvavik.nightvision.protocol.mcu.base.ToMcuPacket;
import com.calvavik.nightvision.protocol.mcu.event.HeartBeatFatigueWarnEvent;
import com.calvavik.nightvision.protocol.mcu.event.HeartBeatFirstEvent;
import com.calvavik.nightvision.protocol.mcu.event.HeartBeatSecondEvent;
import com.calvavik.nightvision.protocol.mcu.event.McuConnectFailedEvent;
import com.calvavik.nightvision.protocol.mcu.event.McuConnectSuccessEvent;
import com.calvavik.nightvision.protocol.mcu.responce.McuVersionResponce;
import com.utils.DataUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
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

public class McuProtocolClient extends IoHandlerAdapter implements PacketParser.onResponseListener {

    public static String TAG = "McuProtocolClient";
    public static String TAG_PAIR = "McuProtocolClientPair";
    /**
     * 同步接口的超时时间
     */
    private static final int TIME_OUT_INTERFACE = 5;
    /**
     * Static, so every client instance shares it; the key is the remote port, and every send and
     * isConnected look up the session by sendPort here.
     */
    public static Map<Integer, IoSession> mPortMapSession = new ConcurrentHashMap<Integer, IoSession>(5);
    public IoConnector connector;
    private PacketParser parser = new PacketParser();
    /**
     * Holds requests waiting for a reply, keyed by LockItem.generateId of the command and
     * sub-command, so the reply path can find the waiter with the same two values.
     */
    private Hashtable<Long, LockItem> busyLockItemList = new Hashtable<Long, LockItem>(10);
    /**
     * Pool of finished LockItems reused by getFreeLockItem, so new Conditions are created only
     * when the pool is empty.
     */
    private ConcurrentLinkedQueue<LockItem> freeLockItemList = new ConcurrentLinkedQueue<LockItem>();
    //发送,监听同步锁
    private Lock mLock = new ReentrantLock();

    /* 发端口*/
    private String ip;
    private int sendPort;

    /**
     * The fields are assigned before the check, so a bad argument still throws
     * IllegalArgumentException before any connector exists. On a failed connect or an exception,
     * the connector is disposed and McuConnectFailedEvent is posted; success is reported later
     * from sessionOpened.
     */
    public McuProtocolClient(String ip, int port) {
        this.ip = ip;
        this.sendPort = port;

        if (TextUtils.isEmpty(ip) || port <= 0) {
            throw new IllegalArgumentException("ip or port is empty,please set it previously");
        }

        // Create TCP/IP connector.
        connector = new NioSocketConnector();
        connector.setHandler(this);

        try {
            InetSocketAddress isa = new InetSocketAddress(InetAddress.getByName(ip), sendPort);
            ConnectFuture cf = connector.connect(isa);
            cf.awaitUninterruptibly();
            if (!cf.isConnected()) {
                connector.dispose();
                EventBus.getDefault().post(new McuConnectFailedEvent());
                Log.i(TAG, "port = " + sendPort + " send socket connected failed");
            }
        } catch (Exception e) {
            Log.i(TAG, "e = " + e.toString());
            e.printStackTrace();
            connector.dispose();
            EventBus.getDefault().post(new McuConnectFailedEvent());
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        Log.i(TAG, "messageSent:" + session.getId() + cause.toString());
        cause.printStackTrace();
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // The remote address is cast to InetSocketAddress, so frames are parsed only when they
        // come from the port this client connected to.
        int port = ((InetSocketAddress) session.getRemoteAddress()).getPort();
        // 说明是接收的
        if (port == sendPort) {
            // Only data from sendPort is parsed; the parser calls onResponce once per whole frame.
            Log.i(TAG, "received:" + ((IoBuffer) message).getHexDump());
            parser.parse((IoBuffer) message, this);
        }
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
    }

    /**
     * First removes the map entry whose value is this exact session; if none matches, it falls
     * back to removing the entry keyed by the remote port when that port equals sendPort.
     */
    @Override
    public void sessionClosed(IoSession session) throws Exception {
        Log.i(TAG, "sessionClosed:" + session.getId() + " session.getRemoteAddress() = " + session.getRemoteAddress());
        for (Integer key : mPortMapSession.keySet()) {
            IoSession ioSession = mPortMapSession.get(key);
            if (ioSession == session) {
                IoSession result = mPortMapSession.remove(key);
                Log.i(TAG, "sessionClosed: mPortMapSession remove" + session.getId() + "result = " + (result != null));
                return;
            }
        }
        if (session.getRemoteAddress() != null) {
            int port = ((InetSocketAddress) session.getRemoteAddress()).getPort();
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
     * Registering under sendPort here is what makes send and isConnected work; until then, writes
     * are skipped.
     */
    @Override
    public void sessionOpened(IoSession session) throws Exception {
        Log.i(TAG, "sessionOpened:" + session.getId());
        mPortMapSession.put(sendPort, session);
        EventBus.getDefault().post(new McuConnectSuccessEvent());
        Log.i(TAG, "port = " + sendPort + " send socket connected success" + "id = " + session.getId());
        // 向硬件发送时间
        sendTime2Device();
    }


    /**
     * False both when no session is registered for sendPort and when the registered one has
     * disconnected.
     */
    public boolean isConnected() {
        int port = this.sendPort;
        IoSession session = mPortMapSession.get(port);
        return session != null ? session.isConnected() : false;
    }

    @Override
    public void onResponce(FromMcuPacket packet) {

        if (packet != null) {
            switch (packet.getOperateType()) {
                case McuConstant.OperationTypeOfReceive.RESPONCE:
                    Log.i(TAG_PAIR, "responce:" + packet.toString());
                    break;
                case McuConstant.OperationTypeOfReceive.HEARTBEAT:
                    onHeartBeat(packet.getParam());
                    break;
                default:
                    //其他指令暂时使用同步
                    onReply(packet);
                    break;
            }
        }
    }

    /**
     * Runs on the socket thread. It takes mLock before signalling because Condition.signal
     * requires the lock that the waiter in getMcuVersion released by awaiting. Only a 2-byte body
     * counts as complete; any other length, or a null body, marks NOT_COMPLETE so the waiter
     * reports -3 instead of timing out.
     */
    private void onReply(FromMcuPacket packet) {
        switch (packet.getOperateType()) {
            case McuConstant.OperationTypeOfReceive.MCU_VERSION:
                //协议版本,得到版本值
                LockItem lockItem = getBusyLockItem((short) SendOperationDescription.QUERY_COMMAND.ordinal(), McuConstant.OperationTypeOfReceive.MCU_VERSION);
                if (lockItem != null) {
                    mLock.lock();
                    byte[] body = packet.getParam();
                    if (body != null && body.length == 2) {
                        McuVersionResponce portInfo = ResponceParser.getVersion(body);
                        lockItem.setResponce(portInfo);
                        lockItem.setDataCompleteness(DataCompleteness.COMPLETE);
                    } else {
                        //数据不完整,返回异常值
                        lockItem.setDataCompleteness(DataCompleteness.NOT_COMPLETE);
                        Log.e(TAG, "onReply  OperationTypeOfReceive.MCU_VERSION data is not complete please check,body = " + Arrays.toString(body));
                    }
                    lockItem.getCondition().signal();
                    mLock.unlock();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Walks a run of entries of the form [type byte][length byte][length bytes]. Entries of types
     * 1 to 5 record where their payload starts in dataOffset. For example, {3,1,a,4,1,b} gives
     * dataOffset[3]=2 and dataOffset[4]=5. The loop stops when fewer than 2 bytes remain, when a
     * length is negative or runs past the end, or after an unknown type.
     */
    public void onHeartBeat(byte[] data) {
        int offset = 0;
        int[] dataOffset = new int[10];
        boolean continueParse = true;
        while (continueParse && (data.length - offset) >= 2) {
            byte type = data[offset];
            int length = data[offset + 1];
            // Rejects a length byte above 127 (negative once it is read as a signed byte) or one
            // that runs past the array, so the payload reads below stay in bounds.
            if (length < 0 || offset + 2 + length > data.length) {
                Log.i(TAG, "onHeartBeat: type = " + type + " length = " + length + " out of range");
                break;
            }
			/*
			 * 参数(1) 1字节 查询的类型
			 */

            switch (type) {
                case 1: {
					/*
					 * 1
					 * 后装
					 */
                    dataOffset[type] = offset + 2;
                    offset += 2 + data[offset + 1];
                }
                break;
                case 2: {
					/*
					 * 2 原车信息
					 */
                    dataOffset[type] = offset + 2;
                    if (length > 0) {
                        // Only the first payload byte is decoded; the second constructor argument
                        // is passed as 0.
                        HeartBeatSecondEvent event = new HeartBeatSecondEvent(data[offset + 2], (byte) 0);
                        McuValueManager.INSTANCE.setObdProtocolCalibrated(event.isObdProtocolCalibrated());
                        McuValueManager.INSTANCE.setObdMileCalibrated(event.isObdMileCalibrated());
                        McuValueManager.INSTANCE.setObdDisplacementCalibrated(event.isObdDisplacementCalibrated());
                        McuValueManager.INSTANCE.setVideoAuthorized(event.isVideoAuthorized());
                        McuValueManager.INSTANCE.setVoltageNormal(event.isVoltageNormal());
                        EventBus.getDefault().post(event);
                    }
                    offset += 2 + data[offset + 1];
                }
                break;
                case 3: {
					/*
					 * 3 当前版本
					 */
                    dataOffset[type] = offset + 2;
                    offset += 2 + data[offset + 1];
                }
                break;
                case 4: {
					/*
					 * 4 mcu信息
					 */
                    dataOffset[type] = offset + 2;
                    offset += 2 + data[offset + 1];
                }
                break;
                case 5: {
                    dataOffset[type] = offset + 2;
                    if (length > 0) {
                        HeartBeatFatigueWarnEvent event = new HeartBeatFatigueWarnEvent(data[offset + 2]);
                        McuValueManager.INSTANCE.setVolume(event.getVolume());
                        McuValueManager.INSTANCE.setShakeMotorOpened(event.isShakeMotorOpened());
                        McuValueManager.INSTANCE.setFatigueCheckingSensor(event.getFatigueCheckingSensor());
                        EventBus.getDefault().post(event);
                    }
                    offset += 2 + data[offset + 1];
                }
                break;
                case 6:
					/*
					 * 6
					 * 收藏锁定 锁文件上的权限
					 */
                    offset += 2 + data[offset + 1];
                    break;
                case 7:
					/*
					 * 7
					 * 光感传感器数据 0-1000
					 */
                    offset += 2 + data[offset + 1];
                    break;

                case 8:
					/*
					 * 8
					 * 启动 停止视频stop/start
					 * 摄像头    1
					 */
                    offset += 2 + data[offset + 1];
                    break;

                case 9:
					/*
					 * 9
					 * 速度0--100
					 */
                    offset += 2 + data[offset + 1];
                    break;

                // A negative type byte also lands here, so a stray high byte ends parsing rather
                // than being used as an index into dataOffset.
                default:
                    Log.i(TAG, "onHeartBeat: type = " + type + " not declare");
                    offset += 2 + data[offset + 1];
                    continueParse = false;
                    break;

            }
        }
        // A recorded offset is at least 2 because a payload follows its 2-byte header, so 0 here
        // means that entry type never appeared. The first-heartbeat event is built only when both
        // type 3 and type 4 entries were seen.
        int offset1 = dataOffset[3];
        int offset2 = dataOffset[4];
        if (offset1 != 0 && offset2 != 0 && offset1 < data.length && offset2 < data.length) {
            HeartBeatFirstEvent event = new HeartBeatFirstEvent(data[offset1], data[offset2]);

            McuValueManager.INSTANCE.setStateFlag(event.getStateFlag());
            McuValueManager.INSTANCE.setPlayback(event.isPlayback());
            McuValueManager.INSTANCE.setRecordingVideo(event.isRecordingVideo());
            McuValueManager.INSTANCE.setRecordingSound(event.isRecordingSound());
            McuValueManager.INSTANCE.setPlayState(event.getPlayState());
            McuValueManager.INSTANCE.setTfState(event.getTfState());
            McuValueManager.INSTANCE.setDayMode(event.isDayMode());
            McuValueManager.INSTANCE.setPenetrateFogOpened(event.isPenetrateFogOpened());
            McuValueManager.INSTANCE.setPreventGlareOpened(event.isPreventGlareOpened());
            McuValueManager.INSTANCE.setRoadConditionPrewarningOpened(event.isRoadConditionPrewarningOpened());
            McuValueManager.INSTANCE.setDisOpened(event.isDisOpened());
            McuValueManager.INSTANCE.setSmartNightVisionOpend(event.isSmartNightVisionOpend());
            McuValueManager.INSTANCE.setGsensorOpened(event.isGsensorOpened());
            McuValueManager.INSTANCE.setBurstOpened(event.isBurstOpened());
            EventBus.getDefault().post(event);
        }
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getSendPort() {
        return sendPort;
    }

    public void setSendPort(int sendPort) {
        this.sendPort = sendPort;
    }

    /**
     * 摄入协议校准
     * "0"   没有特别的协议（沿用标准协议）
     * "1"   科鲁兹
     * "2"   G200
     * "3"   FORD全通道
     * "4"   SAIL
     * "5"   列车黑匣子
     * "6"   排放数据协议
     *
     * @param protocol
     */
    public void calibrateProtocol(byte protocol) {
    }

    /**
     * 摄入车型校准
     *
     * @param carSeries
     * @param carModel
     * @param carYear
     */
    public void calibrateModel(byte carSeries, byte carModel, byte carYear) {
        // TODO:暂时没有该车型
    }

    /**
     * 摄入里程校准
     *
     * @param mileage
     */
    public void calibrateMileage(int mileage) {
    }

    /**
     * 摄入排量校准
     */
    public void calibrateDisplacement(short displacement) {

    }

    //升级mcu
    public void requestMcuUpdate() {

    }

    //获取MCU版本内容
    public synchronized McuVersionResponce getMcuVersion() {
        McuVersionResponce result = null;
        long id = 0;
        mLock.lock();
        LockItem lockItem = getFreeLockItem((short) SendOperationDescription.QUERY_COMMAND.ordinal(), McuConstant.OperationTypeOfReceive.MCU_VERSION);
        try {
            id = lockItem.getId();
            busyLockItemList.put(id, lockItem);
            send(SendOperationDescription.QUERY_COMMAND, McuConstant.QueryCmd.MCU_VERSION);
            // await's boolean result is ignored, so a timeout is detected only through the item
            // still having NULL completeness.
            lockItem.getCondition().await(TIME_OUT_INTERFACE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            busyLockItemList.remove(id);
            Object responce = lockItem.getResponce();
            if (responce != null && responce instanceof McuVersionResponce) {
                result = (McuVersionResponce) responce;
            } else {
                if (lockItem.getDataCompleteness() == DataCompleteness.NULL) {
                    Log.e(TAG, "getMcuVersion time out,please check");
                    result = new McuVersionResponce((short) -1);
                } else if (lockItem.getDataCompleteness() == DataCompleteness.NOT_COMPLETE) {
                    result = new McuVersionResponce((short) -3);
                }
            }
            freeLockItemList.add(lockItem);
            mLock.unlock();
        }
        return result;
    }

    public void setVolume(byte volume) {
        ToMcuPacket packet = new ToMcuPacket();
    }


    /**
     * Formats epoch milliseconds as a 14-digit yyyyMMddHHmmss string in the default time zone,
     * creating a new formatter on each call.
     */
    public static String getTimeInfo(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(time);

        return sf.format(date);
    }

    private LockItem getBusyLockItem(short cmdType, short subCmdType) {
        long id = LockItem.generateId(cmdType, subCmdType);
        return busyLockItemList.get(id);
    }

    /**
     * Resetting the response and setting completeness to NULL matters because a pooled item keeps
     * values from its last use, and getMcuVersion reads NULL as a timeout.
     */
    private LockItem getFreeLockItem(short cmdType, short subCmdType) {
        LockItem item = freeLockItemList.poll();
        if (item == null) {
            item = new LockItem(mLock.newCondition());
        }
        item.setId(cmdType, subCmdType);
        item.setResponce(null);
        item.setDataCompleteness(DataCompleteness.NULL);
        return item;
    }

    /**
     * 向硬件发送年月日时分秒
     */
    void sendTime2Device() {
        // The year is sent as an offset from 2000 and clamped at 0 so it fits in one byte.
        // Calendar.MONTH is zero-based, so 1 is added; January 0 becomes 1. The payload is six
        // bytes: year, month, day, hour, minute, second.
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR) - 2000;//所以我们用减2000
        int mon = mCalendar.get(Calendar.MONTH) + 1;
        int da = mCalendar.get(Calendar.DATE);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minutes = mCalendar.get(Calendar.MINUTE);
        int second = mCalendar.get(Calendar.SECOND);

        if (year < 0) {
            year = 0;
        }
        byte[] time = {(byte) year, (byte) mon, (byte) da, (byte) hour, (byte) minutes, (byte) second};
        send(SendOperationDescription.SYSTEM_TIME, time);
    }

    /**
     * The parameter becomes exactly two bytes, param1 followed by the operation's param2;
     * operations whose param1 length is not 1 are rejected.
     */
    public void send(SendOperationDescription operation, byte param1) {
        ToMcuPacket st = new ToMcuPacket();
        st.setFrameHeaderFlag(operation.getFrameHeaderFlag());
        st.setDataLength(operation.getDataLength());
        st.setDataLengthFanMa(operation.getDataLengthFanMa());
        st.setOperateType(operation.getOperateType());

        if (operation.getParam1Length() == 1) {
            st.setParam(new byte[]{param1, operation.getParam2()});
        } else {
            throw new IllegalArgumentException("param1's length is larger than one byte");
        }
        send(st);
    }

    /**
     * The parameter is param1 followed by the operation's fixed param2 byte. For example, six time
     * bytes become seven. A null or empty param1 leaves only param2.
     */
    public void send(SendOperationDescription operation, byte[] param1) {
        ToMcuPacket st = new ToMcuPacket();
        st.setFrameHeaderFlag(operation.getFrameHeaderFlag());
        st.setDataLength(operation.getDataLength());
        st.setDataLengthFanMa(operation.getDataLengthFanMa());
        st.setOperateType(operation.getOperateType());

        IoBuffer mBuffer = IoBuffer.allocate(16).setAutoExpand(true);
        mBuffer.order(McuConstant.BYTE_ORDER);
        if (param1 != null && param1.length > 0)
            mBuffer.put(param1);
        mBuffer.put(operation.getParam2());

        mBuffer.flip();
        byte[] mm = new byte[mBuffer.limit()];
        mBuffer.get(mm);
        st.setParam(mm);

        send(st);
    }

    /**
     * Writes the header short, the length byte, the getDataLengthFanMa byte, the operate type, the
     * parameter, then a CRC16 over getCrcData, in McuConstant.BYTE_ORDER. The buffer is sized by
     * getTotalLength, so that must count every field. If no session is registered for sendPort,
     * the frame is dropped without an error.
     */
    public void send(McuPacket st) {
        IoBuffer buff = IoBuffer.allocate(st.getTotalLength());
        buff.order(McuConstant.BYTE_ORDER);
        buff.putShort(st.getFrameHeaderFlag());
        buff.put(st.getDataLength());
        buff.put(st.getDataLengthFanMa());
        buff.put(st.getOperateType());
        buff.put(st.getParam());
        byte[] s = st.getCrcData();
        st.setCrc(DataUtil.crc16(s));
        buff.put(st.getCrc());
        buff.flip();
        Log.i(TAG_PAIR, "send:" + buff.getHexDump());
        if (mPortMapSession.get(sendPort) != null)
            mPortMapSession.get(sendPort).write(buff);
    }
}
