/*
 * Bridges the app to the "native-socket" library and fans the results back out to the rest of the
 * app. Callers use the singleton's native methods either directly or through wrapper methods. Each
 * wrapper runs one native call in a new AsyncTask and turns the integer it returns into a listener
 * callback. Static callbacks such as eventRecvCallback and fileHandlesInfoCallBack take server
 * events and file lists, parse their byte buffers with NetDataParser and post the results on the
 * default EventBus, sometimes also asking SocketClient for a download. The static mLogger is only
 * built by the singleton's constructor, so getInstance must run before eventRecvCallback reaches
 * its mLogger calls.
 */
package com.calvavik.nativesocket;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.calvavik.cm360s.config.Constants;
import com.calvavik.cm360s.core.CommandId;
import com.calvavik.cm360s.gallery.entity.MediaFile;
import com.calvavik.cm360s.gallery.util.GalleryUtils;
import com.calvavik.cm360s.gallery.util.NetDataParser;
import com.calvavik.cm360s.network.SocketClient;
import com.calvavik.cm360s.network.protocol.event.FatigueDriveWarning;
import com.calvavik.cm360s.network.protocol.event.FileGetObjectHandlesEvent;
import com.calvavik.cm360s.network.protocol.event.FormatUnrecognizedSdcard;
import com.calvavik.cm360s.network.protocol.event.FotaCheckVersionEvent;
import com.calvavik.cm360s.network.protocol.event.FotaCheckVersionFailedEvent;
import com.calvavik.cm360s.network.protocol.event.FotaCheckVersionSuccessEvent;
import com.calvavik.cm360s.network.protocol.event.FotaDownloadFileEvent;
import com.calvavik.cm360s.network.protocol.event.FotaDownloadFileFailedEvent;
import com.calvavik.cm360s.network.protocol.event.FotaDownloadFileSuccessEvent;
import com.calvavik.cm360s.network.protocol.event.FotaStartUpdateEvent;
import com.calvavik.cm360s.network.protocol.event.FotaUpdateEvent;
import com.calvavik.cm360s.network.protocol.event.FotaUpdateFailedEvent;
import com.calvavik.cm360s.network.protocol.event.NotifyFileDownloadProgressEvent;
import com.calvavik.cm360s.network.protocol.event.NotifyFileDownloadSuccessEvent;
import com.calvavik.cm360s.network.protocol.event.RecordingEvent;
import com.calvavik.cm360s.network.protocol.event.SimFlowQueryResultEvent;
import com.calvavik.cm360s.network.protocol.event.SimFlowWarningNotification;
import com.calvavik.cm360s.network.protocol.subscriber.BaseSocketEventSubscriber;
import com.utils.DataUtil;
import com.utils.LogUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class NativeSocket {
    /**
     * Marked volatile so that a thread reading a non-null INSTANCE in getInstance's unlocked first
     * check also sees the fully constructed object, including the logger it set up.
     */
    private static volatile NativeSocket INSTANCE = null;
    private static final String TAG = NativeSocket.class.getSimpleName();

    /** 日志*/
    public static Logger mLogger;

    /** 测试连接用的buffer*/
    private static ByteBuffer mDirectBuffer;

    // 测试连接用的buffer size
    public static final int TEST_BUFFER_SIZE = 128;

    /** 加载native库*/
    static {
        // Runs once, when the class is first initialised, so the first touch of NativeSocket loads
        // the library; if the library cannot be found, the JVM throws UnsatisfiedLinkError at that
        // point and every later use of the class fails.
        System.loadLibrary("native-socket");
    }

    /** 监听服务器事件的订阅者列表*/
    private HashMap<String, BaseSocketEventSubscriber> mCommandSubscriberMap = new HashMap<>();

    /** 消息序列*/
    private AtomicInteger mPacketSequence = new AtomicInteger(0);

    private HashSet<Integer> mDownloadingFileSet = new HashSet<>();

    /** 无效音量*/
    public static final Integer VOLUME_INVALID = -1;
    /** 低音量*/
    public static final Integer VOLUME_LOW = 4;
    /** 中音量*/
    public static final Integer VOLUME_MIDDLE = 8;
    /** 高音量*/
    public static final Integer VOLUME_HIGH = 14;

    /** 打开驾驶辅助*/
    public static final Integer LDWS_OPEN = 1;
    /** 关闭驾驶辅助*/
    public static final Integer LDWS_CLOSE = 0;

    /**
     * Private so that getInstance is the only way to create the object; it builds the shared
     * static logger as its one side effect.
     */
    private NativeSocket() {
        prepareLogger();
    }

    /**
     * Double-checked locking: the outer null test avoids taking the class lock on every call once
     * the instance exists, and the inner test stops two threads that both passed the outer test
     * from each building an instance (and each calling prepareLogger).
     */
    public static NativeSocket getInstance() {
        if (INSTANCE == null) {
            synchronized (NativeSocket.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NativeSocket();
                }
            }
        }
        return INSTANCE;
    }

    /*----------------------------------------------服务端回调 begin---------------------------------------------*/
    /**
     * 文件下载回调函数
     * @param progress 下载进度
     * @param fileType
     * @param availableStorage
     * @param fileId
     * @param fileSize 文件大小
     * @param fileSavePath 文件保存完整路径
     */
    public static void fileDownProgressCallback(int progress, int fileType, int availableStorage, int fileId, int fileSize, String fileSavePath) {
        // Only writes the values to logcat; nothing is posted or stored, so download progress
        // received here reaches no other part of the app.
        Log.d(TAG,"fileDownProgressCallback progress: "+progress+"fileSavePath: "+fileSavePath+"fileSize: "+fileSize+"fileDownType: "+fileType);
    }

    /**
     * 日志设置
     */
    private void prepareLogger() {
        // Sets the global XLog level to VERBOSE, so the logger built below passes every level
        // through to its printers.
        XLog.init(LogLevel.VERBOSE);

        // Log files go into a directory named by Constants.LEPAI at the root of external storage,
        // and DateFileNameGenerator names each file after the day, so each day's entries share one
        // file.
        Printer filePrinter = new FilePrinter
                .Builder(new File(Environment.getExternalStorageDirectory(), Constants.LEPAI).getPath())
                .fileNameGenerator(new DateFileNameGenerator())
                .build();

        // Every entry is tagged "CM360S" and carries the calling thread, a five-frame stack trace
        // and a border, so file entries are larger than the plain logcat lines written through
        // Log.
        Logger.Builder builder = new Logger.Builder()
                .tag("CM360S")
                .t() // Enable thread info
                .st(5) // Enable stack trace info with depth 5
                .b(); // Enable border
        // Two printers are registered, so each mLogger call is written both to logcat and to the
        // dated file.
        builder.printers(
                new AndroidPrinter(),
                filePrinter
        );

        // Stored in a static field, so the static callbacks can use it, but it stays null until
        // the first getInstance call has run this constructor path.
        mLogger = builder.build();
    }

    /**
     * 服务器事件回调
     * @param flag
     * @param requestID 具体的请求号
     * @param dataLength buff的数据大小
     * @param buff 服务端传回的数据
     * @param sockConnectFlag socket连接状态
     */
    public static void eventRecvCallback(int flag, int requestID, int dataLength, byte[] buff, byte sockConnectFlag) {
        // Writes the same dump twice, to logcat and through mLogger, with the request ID, flags
        // and the whole buffer rendered as hex, so buffer contents can be compared against the
        // parsers below.
        Log.i(TAG, "服务器事件回调,sockConnectFlag: 0X"+ DataUtil.intToHexString(sockConnectFlag)+"; flag: 0x"+DataUtil.intToHexString(flag)+"; requestID: 0X"+ DataUtil.intToHexString(requestID)+"; dataLength: "+dataLength+"; buff: 0X"+
                DataUtil.bytesToHexString(buff));
        mLogger.d("服务器事件回调,sockConnectFlag: 0X"+ DataUtil.intToHexString(sockConnectFlag)+"; flag: 0x"+DataUtil.intToHexString(flag)+"; requestID: 0X"+ DataUtil.intToHexString(requestID)+"; dataLength: "+dataLength+"; buff: 0X"+
                DataUtil.bytesToHexString(buff));

        // Any event that arrives with sockConnectFlag 0 while SocketClient still reports no
        // connection marks the socket as connected. The second check means onConnectionCreate runs
        // only on the change of state, not on every later event.
        if (sockConnectFlag == 0 && !SocketClient.getInstance().isSocketConnected()) {
            //通知网络通信模块此时socket已连接
            SocketClient.getInstance().onConnectionCreate();
        }

        // Each case builds an event object and posts it on EventBus; request IDs not listed fall
        // to default and are dropped without a log line beyond the dump above.
        switch (requestID) {
            case CommandId.Event.EVENT_FORMAT_UNRECOGNIZED_SDCARD: {
                FormatUnrecognizedSdcard formatUnrecognizedSdcard = new FormatUnrecognizedSdcard();
                EventBus.getDefault().post(formatUnrecognizedSdcard);
                Log.i(TAG, "FormatUnrecognizedSdcard " + formatUnrecognizedSdcard);
                break;
            }
            // Heartbeats are not posted; they go straight to SocketClient.onReceiveLePaiEvent,
            // which is the only place in this switch that feeds SocketClient without a payload.
            case CommandId.Event.EVENT_WIFI_HEART_BEAT: {
                SocketClient.getInstance().onReceiveLePaiEvent();
                Log.d(TAG, "EVENT_WIFI_HEART_BEAT");
                break;
            }
            case CommandId.Event.EVENT_FOTA_CHECK_VERSION_SUCCESS: {
                // The success parser is only called for buffers longer than four bytes, so a
                // buffer of exactly four bytes is dropped here, while the failure cases below
                // accept four.
                if (buff != null && buff.length > 4) {
                    FotaCheckVersionSuccessEvent event = NetDataParser.fotaCheckVersionSuccess(buff);
                    EventBus.getDefault().post(new FotaCheckVersionEvent(event));
                    Log.i(TAG, "FotaCheckVersionSuccessEvent " + event);
                }
                break;
            }
            case CommandId.Event.EVENT_FOTA_CHECK_VERSION_FAIL: {
                // Both the success and failure results are wrapped in the same
                // FotaCheckVersionEvent, so one subscriber type receives either outcome and must
                // tell them apart by the inner event.
                if (buff != null && buff.length >= 4) {
                    FotaCheckVersionFailedEvent event = NetDataParser.fotaCheckVersionFailed(buff);
                    EventBus.getDefault().post(new FotaCheckVersionEvent(event));
                    Log.i(TAG, "FotaCheckVersionFailedEvent " + event);
                }
                break;
            }
            case CommandId.Event.EVENT_FOTA_DOWNLOAD_FILE_FINISH: {
                // Carries no payload, so it is posted even when buff is null or empty.
                FotaDownloadFileSuccessEvent event = new FotaDownloadFileSuccessEvent();
                EventBus.getDefault().post(new FotaDownloadFileEvent(event));
                Log.i(TAG, "FotaDownloadFileSuccessEvent " + event);
                break;
            }
            case CommandId.Event.EVENT_FOTA_DOWNLOAD_FILE_FAIL: {
                if (buff != null && buff.length >= 4) {
                    FotaDownloadFileFailedEvent event = NetDataParser.fotaDownloadFileFailed(buff);
                    EventBus.getDefault().post(new FotaDownloadFileEvent(event));
                    Log.i(TAG, "FotaDownloadFileFailedEvent " + event);
                }
                break;
            }
            case CommandId.Event.EVENT_FOTA_SYSTEM_UPGRADE_START: {
                FotaStartUpdateEvent event = new FotaStartUpdateEvent();
                EventBus.getDefault().post(new FotaUpdateEvent(event));
                Log.i(TAG, "FotaStartUpdateEvent " + event);
                break;
            }
            case CommandId.Event.EVENT_FOTA_SYSTEM_UPGRADE_FAIL: {
                if (buff != null && buff.length >= 4) {
                    FotaUpdateFailedEvent event = NetDataParser.fotaUpdateFailed(buff);
                    EventBus.getDefault().post(new FotaUpdateEvent(event));
                    Log.i(TAG, "FotaUpdateFailedEvent " + event);
                }
                break;
            }
            case CommandId.Event.EVENT_SIM_FLOW_WARN: {
                // The used-flow value is read only when at least eight bytes arrived; a shorter
                // buffer produces no warning at all.
                if (buff != null && buff.length >= 8) {
                    float usedFlow = NetDataParser.getSimUsedFlow(buff);
                    SimFlowWarningNotification event = new SimFlowWarningNotification(usedFlow);
                    EventBus.getDefault().post(event);

                    Log.i(TAG, "EVENT_SIM_FLOW_WARN = " + event);
                }
                break;
            }
            case CommandId.Event.EVENT_FATIGUE_DRIVING_WARN: {
                FatigueDriveWarning event = new FatigueDriveWarning();
                EventBus.getDefault().post(event);
                Log.d(TAG, "EVENT_FATIGUE_DRIVING_WARN = " + event);
                break;
            }
            case CommandId.Event.EVENT_SIM_FLOW_QUERY_RESULT:
                // The query result is parsed only from buffers of three or more bytes, and the
                // parsed object itself is posted, not wrapped.
                if (buff != null && buff.length > 2) {
                    SimFlowQueryResultEvent queryResult = NetDataParser.queryFlow(buff);
                    EventBus.getDefault().post(queryResult);
                    Log.i(TAG, "EVENT_SIM_FLOW_QUERY_RESULT" + queryResult);
                }
                break;
            case CommandId.Event.EVENT_START_RECORDING: {
                // Defaults to 2 when the buffer is null or empty, so a START RecordingEvent is
                // always posted, carrying either 2 or the first payload byte.
                int errcode = 2;
                if (buff != null && buff.length > 0) {
                    // Masking with 0xff reads the byte as unsigned: a byte of 0xFF gives 255, not
                    // -1.
                    errcode = buff[0] & 0xff;
                }
                RecordingEvent event = new RecordingEvent(RecordingEvent.RecordingState.START, RecordingEvent.Trigger.APP_BUTTON, errcode);
                EventBus.getDefault().post(event);
                mLogger.d("--EVENT_START_RECORDING---" + event.toString());
                break;
            }
            case CommandId.Event.EVENT_COMPLETE_RECORDING: {
                // Three outcomes, chosen by payload length: more than one byte is a finished
                // recording, exactly one byte is an error code, and a null or empty buffer posts
                // nothing.
                if (buff != null && buff.length > 1) {
                    MediaFile pathAndFileID = NetDataParser.completeRecording(buff);
                    // The parser's MediaFile is marked as a video here; the capture and snapshot
                    // cases below do not set a type.
                    pathAndFileID.setFileType(Constants.FILE_TYPE_VIDEO);
                    pathAndFileID.getAbsolutePath();

                    // 录像完成，自动请求缩略图
                    SocketClient.getInstance().downloadFile(Constants.PTL_THUMBNAIL_PICTURE_FILE_TYPE, pathAndFileID.getFileID(),
                            pathAndFileID.getThumbSize(), pathAndFileID.getThumbAbsolutePath());

                    // The thumbnail request is made before the MediaFile is posted, so subscribers
                    // see the file only after the download has been asked for, though not
                    // necessarily finished.
                    EventBus.getDefault().post(pathAndFileID);

                    mLogger.d("--EVENT_COMPLETE_RECORDING---" + pathAndFileID);
                } else if (buff != null && buff.length == 1) {
                    int errcode = buff[0] & 0xff;
                    mLogger.w("--EVENT_COMPLETE_RECORDING---errcode:" + errcode);
                    // 错误码
                    RecordingEvent event = new RecordingEvent(RecordingEvent.RecordingState.STOP, RecordingEvent.Trigger.APP_BUTTON, errcode);
                    EventBus.getDefault().post(event);
                }
                break;
            }
            case CommandId.Event.EVENT_COMPLETE_CAPTURING: {
                // Like the recording case it requests the thumbnail and then posts the MediaFile,
                // but it has no one-byte error branch, so a one-byte payload is ignored.
                if (buff != null && buff.length > 1) {
                    MediaFile pathAndFileID = NetDataParser.completeCapturing(buff);

                    // 抓拍完成，自动请求缩略图
                    SocketClient.getInstance().downloadFile(Constants.PTL_THUMBNAIL_PICTURE_FILE_TYPE, pathAndFileID.getFileID(),
                            pathAndFileID.getThumbSize(), pathAndFileID.getThumbAbsolutePath());
                    mLogger.d("downloadFile(0, " + pathAndFileID.getFileID() + ", " + pathAndFileID.getThumbSize() + ", " + pathAndFileID.getThumbAbsolutePath() + ");");
                    EventBus.getDefault().post(pathAndFileID);
                    mLogger.d("--EVENT_COMPLETE_CAPTURING---" + pathAndFileID);
                }
                break;
            }
            case CommandId.Event.EVENT_CMOPELET_SNAPSHOT: {
                // Unlike the two cases above, the file is fetched by its name into the app's
                // screenshot path and the MediaFile is only logged, not posted on EventBus.
                if (buff != null && buff.length > 1) {
                    MediaFile pathAndFileID = NetDataParser.completeSnapshot(buff);
                    String fileSavePath = Constants.getScreenShotAbsolutePath();
                    SocketClient.getInstance().downloadFile(pathAndFileID.getFilename(), fileSavePath);

                    Log.i(TAG, "EVENT_CMOPELET_SNAPSHOT " + pathAndFileID);
                    mLogger.d("EVENT_CMOPELET_SNAPSHOT" + pathAndFileID);
                }
                break;
            }
            // Unknown request IDs are ignored.
            default:
                break;
        }
    }

    /**
     * 回调一个包含MediaFile信息的List
     * @param errorCode 错误码，成功为0
     * @param buff 服务器传回的文件信息
     */
    public static void fileHandlesInfoCallBack(byte errorCode, byte[] buff, Object classData) {
        // The signed byte is masked so that any nonzero code, including bytes that read as
        // negative in Java, counts as failure. On failure it logs and returns without posting, so
        // subscribers waiting for FileGetObjectHandlesEvent receive nothing.
        if ((errorCode & 0xff) != 0) { // 成功为0
            LogUtil.e(TAG, "fileHandlesInfoCallBack: error code:0X" + DataUtil.intToHexString(errorCode & 0xff));
            return;
        }

        LogUtil.i(TAG, "fileHandlesInfoCallBack: buff:0X" + DataUtil.bytesToHexString(buff));
        // The whole buffer is handed to NetDataParser; its size() result below is used without a
        // null check.
        List<MediaFile> mediaFileList = NetDataParser.fileHandlesInfo(buff);
        LogUtil.w(TAG, "fileHandlesInfoCallBack,returns mediaFileList, size:" + mediaFileList.size());
        // The list is added to GalleryUtils' device-storage list before the event is posted, so a
        // subscriber reacting to the event can already read the new entries there.
        GalleryUtils.getInstance().addDeviceStorageMediaFileList(mediaFileList);

        for (MediaFile mf : mediaFileList) {
            Log.i(TAG, "fileHandlesInfoCallBack-->" + mf);
        }

        // Posts success with the number of parsed entries and 0 in the last argument; an empty
        // list still posts an event with size 0.
        FileGetObjectHandlesEvent event = new FileGetObjectHandlesEvent(true, mediaFileList.size(), 0);
        EventBus.getDefault().post(event);
    }

    /**
     * 通知下载进度或下载完成
     * @param progress 下载进度。范围为0-100。
     * @param fileType 下载文件类型
     * @param fileId 下载文件ID
     * @param fileAbsolutePath 下载文件完整路径
     */
    private static void notifyProgress(int progress, int fileType, int fileId, String fileAbsolutePath, boolean downLoadSucc) {
        // Exactly 100 is treated as completion and carries downLoadSucc; any other value, such as
        // 99, or values outside 0 to 100, is posted only as progress with the file ID.
        if (progress == 100) {
            // 通知下载完成
            EventBus.getDefault().post(new NotifyFileDownloadSuccessEvent(fileId, fileType, fileAbsolutePath, downLoadSucc));
        } else {
            // 通知下载进度
            EventBus.getDefault().post(new NotifyFileDownloadProgressEvent(fileId, progress));
        }
    }

    public static void msgRecvCallback(int ulRequest, int ulCmdSize, int ulSeq, int ulFlag, byte[] arrCmdData, byte ucFlg) {
        // Only logs the command, sequence, size, flag and hex payload; nothing is dispatched.
        Log.i(TAG, "服务器消息回调,cmd=" + DataUtil.intToHexString(ulRequest) + ",seq=" + ulSeq + ",cmdSize=" + ulCmdSize + ",retMsgFlag=" + DataUtil.byteToHex(ucFlg) + ",buff=" + DataUtil.bytesToHexString(arrCmdData));
    }

    /**
     * 设置订阅者，已有同id订阅者时替换其引用
     */
    public void setSubscriber(String id, BaseSocketEventSubscriber subscriber) {
        // A later call with the same id replaces the earlier subscriber in the map and logs the
        // earlier one's id; a null id is accepted as a HashMap key.
        BaseSocketEventSubscriber previousListener = mCommandSubscriberMap.get(id);
        if (previousListener != null) {
            Log.e(TAG, "replacing previous socket event subscriber uiduid = " + previousListener.getId());
        }

        mCommandSubscriberMap.put(id, subscriber);
    }
    /*----------------------------------------------服务端回调 end---------------------------------------------*/


    /*----------------------------------------------回调接口 begin----------------------------------------------*/
    public interface SocketCmdListener {
        /** 操作完成，成功*/
        void onSuccess();

        /** 操作完成，失败*/
        void onErrCode(int errCode);

        /** 操作完成，失败*/
        void onFailure();
    }

    /**
     * Used by the two status queries, which pass the returned 0 or 1 to onSuccess and any other
     * value except -1 to onErrCode.
     */
    public interface WorkModeListener {
        /**
         * 操作完成，成功
         * @param mWorkMode 当前的工作模式
         */
        void onSuccess(int mWorkMode);

        /**
         * 操作完成，失败
         * @param errCode 错误码
         */
        void onErrCode(int errCode);

        /** 操作完成，失败*/
        void onFailure();
    }

    /**
     * Generic form used by getDeviceVolume, where onSuccess receives the non-negative volume as an
     * Integer.
     */
    public interface SocketCmdGListener<T> {
        /**
         * 操作完成，成功
         * @param t 命令的返回值
         */
        void onSuccess(T t);

        /**
         * 操作完成，失败
         * @param errCode 错误码
         */
        void onErrCode(int errCode);

        /** 操作完成，失败*/
        void onFailure();
    }

    /**
     * Used by getDeviceVersion: a non-null string goes to onSuccess and null goes to onFailure; it
     * has no error-code path.
     */
    public interface SocketCmdStringListener {
        /**
         * 操作完成，成功
         * @param result 命令结果
         */
        void onSuccess(String result);

        /** 操作完成，失败*/
        void onFailure();
    }

    /**
     * Used by the firmware, frame and SD-card wrappers, which have no onFailure: a return of -1 is
     * reported through onErrCode(-1).
     */
    public interface SocketCmdSimplifyListener {
        /** 操作完成，成功*/
        void onSuccess();

        /**
         * 操作完成，失败
         * @param errCode 错误码
         */
        void onErrCode(int errCode);
    }
    /*----------------------------------------------回调接口 end----------------------------------------------*/


    /*----------------------------------------------业务操作 begin----------------------------------------------*/
    /**
     * 序列自增
     * @return 自增前的值(比如0号序列，返回值=0)
     */
    public int getPacketSequence() {
        // AtomicInteger makes concurrent callers each get a distinct value: 0, then 1, then 2.
        // After Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE.
        return mPacketSequence.getAndIncrement();
    }

    /*----------------------------------------------工作模式 begin----------------------------------------------*/
    /** 设置抓拍摄录是否录制经纬度*/
    public native int setCaptureLocationInfo(byte bCaptureLocationInfo);

    /** 获取抓拍摄录是否录制经纬度*/
    public native int getCaptureLocationInfo();

    /** 切换模式*/
    public native int switch2(int mode);

    /** 摄录等操作*/
    public native int operateRecord(int requestID, String longitude, String latitude);

    /** 查询设备工作模式*/
    public native int queryDeviceWrokMode();

    /** 查询用户录制状态*/
    public native int queryUserRecordStatus();

    /** 拍照*/
    public native int takePhoto(String longitude, String latitude);

    /**
     * 切换模式
     * @param mode 模式
     * @param listener 操作结果
     */
    public void switch2Mode(int mode, SocketCmdListener listener) {
        // Each call creates and executes a new AsyncTask: the native call runs on a background
        // thread and onPostExecute runs on the main thread. execute must therefore be called from
        // the main thread, and the listener is called there.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                int code = NativeSocket.getInstance().switch2(mode);
                // Holds the background thread for 100 ms after the native call returns, so the
                // listener hears about the result at least that long after switch2 finishes.
                SystemClock.sleep(100);
                return code;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // The shared mapping used by the SocketCmdListener wrappers: 0 calls onSuccess, -1
                // calls onFailure, and any other value, for example 5, calls onErrCode(5).
                if(result != null) {
                    if (result == 0) {
                        listener.onSuccess();
                    } else if (result == -1) {
                        listener.onFailure();
                    } else {
                        listener.onErrCode(result);
                    }
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * 摄录等操作
     * @param requestID 请求号
     * @param longitude 经度
     * @param latitude 纬度
     * @param listener 操作结果
     */
    public void operateRecord(int requestID, String longitude, String latitude, SocketCmdListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // The captured requestID, longitude and latitude are passed unchanged to the
                // native overload of the same name.
                return NativeSocket.getInstance().operateRecord(requestID, longitude, latitude);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if(result != null) {
                    if (result == 0) {
                        listener.onSuccess();
                    } else if (result == -1) {
                        listener.onFailure();
                    } else {
                        listener.onErrCode(result);
                    }
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * 查询设备工作模式
     * @param listener 操作结果
     */
    public void queryDeviceWrokMode(WorkModeListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return NativeSocket.getInstance().queryDeviceWrokMode();
            }

            @Override
            protected void onPostExecute(Integer mode) {
                if(mode != null) {
                    // The native return value doubles as the mode: -1 means failure, 0 or 1 is
                    // passed on as the mode, and any other value, for example 2, goes to
                    // onErrCode(2).
                    if (mode == -1) {
                        listener.onFailure();
                    } else if (mode == 0 || mode == 1) {
                        listener.onSuccess(mode);
                    } else {
                        listener.onErrCode(mode);
                    }
                }
                super.onPostExecute(mode);
            }
        }.execute();
    }

    /**
     * 查询用户录制状态
     * @param listener 操作结果
     */
    public void queryUserRecordStatus(WorkModeListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return NativeSocket.getInstance().queryUserRecordStatus();
            }

            @Override
            protected void onPostExecute(Integer mode) {
                if(mode != null) {
                    // Uses the same decoding as queryDeviceWrokMode: the record status must be 0
                    // or 1 to count as success.
                    if (mode == -1) {
                        listener.onFailure();
                    } else if (mode == 0 || mode == 1) {
                        listener.onSuccess(mode);
                    } else {
                        listener.onErrCode(mode);
                    }
                }
                super.onPostExecute(mode);
            }
        }.execute();
    }
    /*----------------------------------------------工作模式 end----------------------------------------------*/

    /*----------------------------------------------sim卡流量 begin----------------------------------------------*/
    /** sim卡流量：设置告警值*/
    public native int setSimFlowWarnValue(int value);

    /** sim卡流量：设置总流量值*/
    public native int setSimTotalFlow(long totalFlow);

    /** sim卡流量：查询流量数据*/
    public native int getSimFlow();

    /**
     * 设置SIM卡流量警报值
     * @param value 设置SIM卡流量警报值
     * @param listener 操作结果
     */
    public void setSimFlowWarnValue(int value, SocketCmdListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Returns only the command's status code, decoded by the standard 0 / -1 / other
                // mapping.
                return NativeSocket.getInstance().setSimFlowWarnValue(value);
            }

            @Override
            protected void onPostExecute(Integer info) {
                if(info != null) {
                    if (info == 0) {
                        listener.onSuccess();
                    } else if (info == -1) {
                        listener.onFailure();
                    } else {
                        listener.onErrCode(info);
                    }
                }
                super.onPostExecute(info);
            }
        }.execute();
    }

    /**
     * 设置SIM卡总流量
     * @param value SIM卡总流量
     * @param listener 操作结果
     */
    public void setSimTotalFlow(long value, SocketCmdListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Takes a long, unlike the int warning value, and passes it through unchanged to
                // the native call.
                return NativeSocket.getInstance().setSimTotalFlow(value);
            }

            @Override
            protected void onPostExecute(Integer info) {
                if(info != null) {
                    if (info == 0) {
                        listener.onSuccess();
                    } else if (info == -1) {
                        listener.onFailure();
                    } else {
                        listener.onErrCode(info);
                    }
                }
                super.onPostExecute(info);
            }
        }.execute();
    }
    /**
     * 查询sim卡数据
     * @param listener 操作结果
     */
    public void getSimFlow(SocketCmdListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Only the status of the query is reported here; the flow figures are not returned
                // by this call, and eventRecvCallback posts a SimFlowQueryResultEvent when that
                // event ID arrives.
                return NativeSocket.getInstance().getSimFlow();
            }

            @Override
            protected void onPostExecute(Integer info) {
                if(info != null) {
                    if (info == 0) {
                        listener.onSuccess();
                    } else if (info == -1) {
                        listener.onFailure();
                    } else {
                        listener.onErrCode(info);
                    }
                }
                super.onPostExecute(info);
            }
        }.execute();
    }

    /*----------------------------------------------sim卡流量 end----------------------------------------------*/

    /*----------------------------------------------音量 begin----------------------------------------------*/
    /** 获取音量*/
    public native int getDeviceVolume();

    /**
     * 获取音量
     * @param listener 操作结果
     */
    public void getDeviceVolume(final SocketCmdGListener<Integer> listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return NativeSocket.getInstance().getDeviceVolume();
            }

            @Override
            protected void onPostExecute(Integer volume) {
                if(volume != null) {
                    // Any non-negative return is a volume and goes to onSuccess, for example 8, so
                    // the value 0 counts as a volume, not as a status. Then -1 means failure, and
                    // other negatives such as -3 go to onErrCode(-3).
                    if (volume >= 0) {
                        listener.onSuccess(volume);
                    } else if (volume == -1) {
                        listener.onFailure();
                    } else {
                        listener.onErrCode(volume);
                    }
                }
                super.onPostExecute(volume);
            }
        }.execute();
    }

    /** 设置音量*/
    public native int setDeviceVolume(byte volume);

    /**
     * 设置音量
     * @param volume 音量，见
    {@link NativeSocket#VOLUME_INVALID}
    {@link NativeSocket#VOLUME_LOW}
    {@link NativeSocket#VOLUME_MIDDLE}
    {@link NativeSocket#VOLUME_HIGH}
     * @param listener 操作结果
     */
    public void setDeviceVolume(byte volume, SocketCmdListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // The native setter takes a byte, so callers narrow the Integer constants; all of
                // them, from -1 to 14, fit in a byte unchanged.
                return NativeSocket.getInstance().setDeviceVolume(volume);
            }

            @Override
            protected void onPostExecute(Integer info) {
                if(info != null) {
                    if (info == 0) {
                        listener.onSuccess();
                    } else if (info == -1) {
                        listener.onFailure();
                    } else {
                        listener.onErrCode(info);
                    }
                }
                super.onPostExecute(info);
            }
        }.execute();
    }
    /*----------------------------------------------音量 end----------------------------------------------*/

    /*----------------------------------------------记录仪操作 begin----------------------------------------------*/
    /** 开启驾驶辅助*/
    public native int driveWarnSwitchOpen();

    /** 关闭驾驶辅助*/
    public native int driveWarnSwitchClose();

    /** 设置疲劳驾驶提醒时间间隔*/
    public native int setDriveWarnTimeInterval(int interval);

    /** 设置驾驶辅助功能开关*/
    public native int setLDWSStatus(byte status);

    /** 获取驾驶辅助功能开关*/
    public native int getLDWSStatus();

    /**
     * 设置记录仪的驾驶辅助功能开关
     * @param status {@link NativeSocket#LDWS_OPEN}开启，{@link NativeSocket#LDWS_CLOSE}关闭
     * @param listener 操作结果
     */
    public void setLDWSStatus(byte status, SocketCmdListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Expects LDWS_OPEN (1) or LDWS_CLOSE (0) narrowed to a byte; the result uses the
                // standard 0 / -1 / other mapping.
                return NativeSocket.getInstance().setLDWSStatus(status);
            }

            @Override
            protected void onPostExecute(Integer info) {
                if(info != null) {
                    if (info == 0) {
                        listener.onSuccess();
                    } else if (info == -1) {
                        listener.onFailure();
                    } else {
                        listener.onErrCode(info);
                    }
                }
                super.onPostExecute(info);
            }
        }.execute();
    }


    /*----------------------------------------------记录仪操作 end----------------------------------------------*/

    /*----------------------------------------------固件相关 begin----------------------------------------------*/
    public native int deviceFirewareRelated(int oprType);

    /**
     * 检查版本
     * @param listener 操作结果
     */
    public void checkVersion(SocketCmdSimplifyListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // The three firmware wrappers share deviceFirewareRelated and differ only in the
                // operation code. Each reports only the immediate return code, while the check,
                // download and upgrade events are handled in eventRecvCallback's FOTA cases.
                return NativeSocket.getInstance().deviceFirewareRelated(CommandId.UpdateDevice.SYS_UPGRADE_CHECK_VERSION);
            }

            @Override
            protected void onPostExecute(Integer info) {
                // With SocketCmdSimplifyListener, 0 means success and every other value, including
                // -1, goes to onErrCode.
                if(info != null) {
                    if (info == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onErrCode(info);
                    }
                }
                super.onPostExecute(info);
            }
        }.execute();
    }

    /**
     * 下载OS
     * @param listener 操作结果
     */
    public void downloadDeviceOs(SocketCmdSimplifyListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Asks for the OTA file download operation code; it follows the same
                // 0-or-error-code decoding as checkVersion.
                return NativeSocket.getInstance().deviceFirewareRelated(CommandId.UpdateDevice.SYS_UPGRADE_DOWNLOAD_OTA_FILE);
            }

            @Override
            protected void onPostExecute(Integer info) {
                if(info != null) {
                    if (info == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onErrCode(info);
                    }
                }
                super.onPostExecute(info);
            }
        }.execute();
    }

    /**
     * 固件升级
     * @param listener 操作结果
     */
    public void updateDevice(SocketCmdSimplifyListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Asks for the upgrade-execution operation code, with the same decoding as the
                // other two firmware wrappers.
                return NativeSocket.getInstance().deviceFirewareRelated(CommandId.UpdateDevice.SYS_UPGRADE_EXEC_UPGRADE);
            }

            @Override
            protected void onPostExecute(Integer info) {
                if(info != null) {
                    if (info == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onErrCode(info);
                    }
                }
                super.onPostExecute(info);
            }
        }.execute();
    }
    /*----------------------------------------------固件相关 end----------------------------------------------*/

    /*----------------------------------------------设备版本 begin----------------------------------------------*/
    /** 返回设备版本，失败时为null*/
    public native String getDeviceVersion();

    /**
     * Wraps the native String getter: it runs on a background thread and is decided purely on
     * null, so an empty string still counts as success.
     */
    public void getDeviceVersion(final SocketCmdStringListener listener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return NativeSocket.getInstance().getDeviceVersion();
            }

            @Override
            protected void onPostExecute(String result) {
                if(result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure();
                }
                super.onPostExecute(result);
            }
        }.execute();
    }
    /*----------------------------------------------设备版本 end----------------------------------------------*/

    /*----------------------------------------------实时视频流 begin----------------------------------------------*/
    /** 获取一帧，成功返回0*/
    public native int getOneFrame();

    /**
     * 获取一帧
     * @param listener 获取结果
     */
    public void getOneFrame(final SocketCmdSimplifyListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Reports only whether the frame request returned 0; no frame data passes through
                // this wrapper.
                return NativeSocket.getInstance().getOneFrame();
            }

            @Override
            protected void onPostExecute(Integer info) {
                if(info != null) {
                    if (info == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onErrCode(info);
                    }
                }
                super.onPostExecute(info);
            }
        }.execute();
    }

    /**
     * 选择画面区域
     * @param listener 操作结果
     */
    public void selectFrameArea(int areaX1, int areaY1, int areaX2, int areaY2, final SocketCmdSimplifyListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // The four coordinates are passed in order to the native selectFrameArea, whose
                // parameters are named leftTopX, leftTopY, w1 and h2.
                return NativeSocket.getInstance().selectFrameArea(areaX1, areaY1, areaX2, areaY2);
            }

            @Override
            protected void onPostExecute(Integer info) {
                if(info != null) {
                    if (info == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onErrCode(info);
                    }
                }
                super.onPostExecute(info);
            }
        }.execute();
    }
    /*---------------------------------------------实时视频流 end-----------------------------------------------*/

    /*----------------------------------------------格式化设备内存 begin----------------------------------------------*/
    /**
     * 格式化设备SD卡
     * @param listener 获取结果
     */
    public void formatDeviceSDCard(final SocketCmdSimplifyListener listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Calls the native formatDeviceSDCard and decodes its return with the
                // 0-or-error-code rule.
                return NativeSocket.getInstance().formatDeviceSDCard();
            }

            @Override
            protected void onPostExecute(Integer info) {
                if(info != null) {
                    if (info == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onErrCode(info);
                    }
                }
                super.onPostExecute(info);
            }
        }.execute();
    }

    /**@note 格式化SD卡 */
    public native int formatDeviceSDCard();

    /*----------------------------------------------格式化设备内存 end----------------------------------------------*/

    /*----------------------------------------------重置（恢复出厂设置）设备 begin----------------------------------------------*/
    /** @note 重置系统*/
    public native int resetSystem();
    /*----------------------------------------------重置（恢复出厂设置）设备 end----------------------------------------------*/
    /*----------------------------------------------释放session begin----------------------------------------------*/
    public native int releaseSession();
    /*----------------------------------------------释放session end----------------------------------------------*/
    /*----------------------------------------------音视频录制 begin----------------------------------------------*/
    public native int downFileFromDevice(int type, int fileid, int startoffset, int filepath, String filepath1);

    /** 设置坐标*/
    public native int selectFrameArea(int leftTopX, int leftTopY, int w1, int h2);
    /*----------------------------------------------音视频录制 end----------------------------------------------*/
    /*----------------------------------------------缩略图下载 begin----------------------------------------------*/
    /** @note 缩略图下载*/
    public native int screenshotImgDownload(String photoPathSource);
    /*----------------------------------------------缩略图下载 end----------------------------------------------*/
    public native int getFileCounts(int fileType);
    /**
     * Unlike the wrapped commands above, this and getFileInfo have no AsyncTask wrapper, so they
     * run on whichever thread calls them.
     */
    public native int getFileHandles(int type, int index, int offset, int order);
    /**
     * Takes a single file ID and returns the native status code directly to the caller.
     */
    public native int getFileInfo(int fileId);

    /*----------------------------------------------车主隐私 begin----------------------------------------------*/

    /** 删除设备上的所有图片和视频*/
    public native int deleteDeviceAllFile();

    /** 删除设备上的图片和视频*/
    public native int deleteDeviceFile(int[] fileIds);
    /*----------------------------------------------车主隐私 end----------------------------------------------*/

    /*----------------------------------------------通信库 begin----------------------------------------------*/
    /**
     * 联网
     * @param serverIp 服务器端ip
     * @param serverPorts 服务器端口
     * @param appId
     */
    public native int init(String serverIp, int[] serverPorts, String appId);

    /**
     * 发送命令
     * @param ulCmdID 命令ID
     * @param ucSubCmdID 子命令ID
     * @param pucAppendData 附加数据
     * @param iAppendDataLen 附加数据长度
     */
    public native int sendCommand(int ulCmdID, int ucSubCmdID, byte[] pucAppendData, int iAppendDataLen);

    /** 绑定服务器*/
    public native byte bindServer(String dwTCPServerPort, String dwUDPServerPort, String device_id_rand_str);
    /*----------------------------------------------通信库 end----------------------------------------------*/

    /*----------------------------------------------工具接口 begin----------------------------------------------*/
    /** @brief socket重连*/
    public native void reConnect();

    /** @brief 心跳*/
    public native int heartBeatToServer();
    /*----------------------------------------------工具接口 end----------------------------------------------*/
}
