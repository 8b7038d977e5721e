package com.net;

/**
 * 通道监听器
 *
 */
public interface IChannelListener {

    // 命令通道消息
    int CMD_CHANNEL_MSG = 0x00000000;

    // 数据通道消息
    int DATA_CHANNEL_MSG = 0x00000200;

    // 视频播放通道消息
    int STREAM_CHANNEL_MSG = 0x00000400;

    // 通道消息msg - 通信成功或失败
    int CMD_CHANNEL_EVENT_INIT = CMD_CHANNEL_MSG | 0x1;

    // 通道消息msg - 关机或休眠
    int CMD_CHANNEL_EVENT_SHUTDOWN = CMD_CHANNEL_MSG | 0x2;

    // 通道消息msg - 接收到设备日志
    int CMD_CHANNEL_EVENT_LOG = CMD_CHANNEL_MSG | 0x3;

    // 通道消息msg - 显示信息
    int CMD_CHANNEL_EVENT_SHOW_ALERT = CMD_CHANNEL_MSG | 0x4;

    // 通道消息msg - file items
    int CMD_CHANNEL_EVENT_LS = CMD_CHANNEL_MSG | 0x05;

    // 通道消息msg - del a file ok
    int CMD_CHANNEL_EVENT_DEL = CMD_CHANNEL_MSG | 0x06;

    //get a File
    int CMD_CHANNEL_EVENT_GET_FILE = CMD_CHANNEL_MSG | 0x07;

    // get res info
    int CMD_CHANNEL_EVENT_GET_INFO = CMD_CHANNEL_MSG | 0x08;

    // reset viewfinder
    int CMD_CHANNEL_EVENT_RESETVF = CMD_CHANNEL_MSG | 0x09;

    // get all ok
    int CMD_CHANNEL_EVENT_GET_ALL_SETTINGS = CMD_CHANNEL_MSG | 0x0A;

    // get options ok
    int CMD_CHANNEL_EVENT_GET_OPTIONS = CMD_CHANNEL_MSG | 0x0B;

    // set setting ok
    int CMD_CHANNEL_EVENT_SET_SETTING = CMD_CHANNEL_MSG | 0x0C;

    // 通道消息msg - webserver start OK
    int CMD_CHANNEL_EVENT_CONNECTED = CMD_CHANNEL_MSG | 0x0D;

    // connect sussess - for udp
    int CMD_CHANNEL_EVENT_CONNECT_SUCCESS = CMD_CHANNEL_MSG | 0x30;

    // 通道消息msg - 剩余存储空间
    int CMD_CHANNEL_EVENT_GET_SPACE = CMD_CHANNEL_MSG | 0x0F;

    // 通道消息msg - 获取文件数量
    int CMD_CHANNEL_EVENT_GET_NUM_FILES = CMD_CHANNEL_MSG | 0x10;

    // 通道消息msg - 获取到设备能力
    int CMD_CHANNEL_EVENT_GET_DEVINFO = CMD_CHANNEL_MSG | 0x11;

    // 通道消息msg - 格式化sd卡
    int CMD_CHANNEL_EVENT_FORMAT_SD = CMD_CHANNEL_MSG | 0x12;

    // 通道消息msg - 上传文件报告
    int CMD_CHANNEL_EVENT_PUT_FILE = CMD_CHANNEL_MSG | 0x13;

    // 通道消息msg - 电量报告
    int CMD_CHANNEL_EVENT_BATTERY_LEVEL = CMD_CHANNEL_MSG | 0x14;

    // 通道消息msg - 录像中
    int CMD_CHANNEL_EVENT_RECORD_TIME = CMD_CHANNEL_MSG | 0x15;

    // 通道消息msg - 停止预览
    int CMD_CHANNEL_EVENT_STOP_VF = CMD_CHANNEL_MSG | 0x16;

    // 通道消息msg - start session
    int CMD_CHANNEL_EVENT_START_SESSION = CMD_CHANNEL_MSG | 0x17;

    // 通道消息msg - stop session
    int CMD_CHANNEL_EVENT_STOP_SESSION = CMD_CHANNEL_MSG | 0x18;

    // 通道消息msg - 获取缩略图
    int CMD_CHANNEL_EVENT_GET_THUMB = CMD_CHANNEL_MSG | 0x25;

    // 通道消息msg - 设置属性
    int CMD_CHANNEL_EVENT_SET_ATTRIBUTE = CMD_CHANNEL_MSG | 0x24;

    // 通道消息msg - set zoom
    int CMD_CHANNEL_EVENT_SET_ZOOM = CMD_CHANNEL_MSG | 0x26;

    // 通道消息msg - get zoom info
    int CMD_CHANNEL_EVENT_GET_ZOOM_INFO = CMD_CHANNEL_MSG | 0x27;

    // 通道消息msg - query session holder
    int CMD_CHANNEL_EVENT_QUERY_SESSION_HOLDER = CMD_CHANNEL_MSG | 0x28;

    // 通道消息msg - get wifi setting
    int CMD_CHANNEL_EVENT_GET_WIFI_SETTING = CMD_CHANNEL_MSG | 0x29;

    // 通道消息msg - 获取应用模式
    int CMD_CHANNEL_EVENT_AMAM_GET_APP_MODE = CMD_CHANNEL_MSG | 0x508;

    /*
     * Amba IPC总线消息定义
     */
    // AMBA-IPC - 获取摄像头参数
    int CMD_CHANNEL_EVENT_AMBA_GET_CAMERA_SETTING = CMD_CHANNEL_MSG | 0x502;

    // AMBA-IPC - 设置摄像头参数
    int CMD_CHANNEL_EVENT_AMBA_SET_CAMERA_SETTING = CMD_CHANNEL_MSG | 0x503;

    // AMBA-IPC - 恢复出厂设置
    int CMD_CHANNEL_EVENT_AMBA_RESTORE_FACTORY = CMD_CHANNEL_MSG | 0x504;

    // AMBA-IPC - lens correction
    int CMD_CHANNEL_EVENT_AMBA_LENS_CORRECTION = CMD_CHANNEL_MSG | 0x505;

    // AMBA-IPC - video snr vin input switch
    int CMD_CHANNEL_EVENT_AMBA_VIDEO_SNR_VIN_SWITCH = CMD_CHANNEL_MSG | 0x501;

    // AMBA-IPC - 文件锁定上传请求
    int CMD_CHANNEL_EVENT_AMBA_FILE_LOCK = CMD_CHANNEL_MSG | 0x506;

    // AMBA-IPC - 文件解锁上传请求
    int CMD_CHANNEL_EVENT_AMBA_FILE_UNLOCK = CMD_CHANNEL_MSG | 0x509;

    // AMBA-IPC - OBD数据请求
    int CMD_CHANNEL_EVENT_AMBA_OBD_DATA = CMD_CHANNEL_MSG | 0x507;

    // AMBA-IPC - 进入录像时锁定文件
    int CMD_CHANNEL_EVENT_AMBA_FILE_LOCK_IN_RECORD = CMD_CHANNEL_MSG | 0x50A;

    // AMBA-IPC - 获取加锁状态/加锁次数/加锁类型/加锁时间
    int CMD_CHANNEL_EVENT_AMBA_GET_FILE_ATTRIBUTE = CMD_CHANNEL_MSG | 0x50B;

    //AMBA-IPC - set wifi setting
    int CMD_CHANNEL_EVENT_AMBA_SET_WIFI_SETTING = CMD_CHANNEL_MSG | 0x50C;

    //AMBA-IPC - burn firmware
    int CMD_CHANNEL_EVENT_AMBA_BURN_FW = CMD_CHANNEL_MSG | 0x50D;

    //AMBA-IPC - heartbeat
    int CMD_CHANNEL_EVENT_AMBA_HEARTBEAT = CMD_CHANNEL_MSG | 0x50E;

    /**
     * AMBA-IPC - TURNLAMP SYSINFO
     */
    int CMD_CHANNEL_AMBA_NET_TURNLAMP_SYSINFO = CMD_CHANNEL_MSG | 0x709;

    /**
     * AMBA-IPC - TURNLAMP SYSINFO SWITCH
     */
    int CMD_CHANNEL_AMBA_NET_TURNLAMP_SYSINFO_SWITCH = CMD_CHANNEL_MSG | 0x70A;

    /**
     * 开始标定超时
     */
    int CMD_CHANNEL_AMBA_NET_TURNLAMP_BEGIN_CALI_TIMEOUT = CMD_CHANNEL_MSG | 0x70B;

    // ADAS 采集车道信息
    int AMBA_NET_ADAS_REQUEST_LINE_INFO = CMD_CHANNEL_MSG | 0x802;

    // ADAS 标定成功
    int AMBA_NET_ADAS_CALI_OK_INFO = CMD_CHANNEL_MSG | 0x803;

    // ADAS 标定信息上报APP
    int CMD_CHANNEL_AMBA_NET_ADAS_CALI_INFO_TO_APP = CMD_CHANNEL_MSG | 0x804;

    // ADAS 切换标定功能
    int CMD_CHANNEL_AMBA_NET_ADAS_CALI_SWITCH = CMD_CHANNEL_MSG | 0x801;

    /**
     * AMBA IPC 车载OBD初始化结果回调
     */
    int CMD_CHANNEL_EVENT_ABAM_SET_OBD_INIT = CMD_CHANNEL_MSG | 0x5001;

    /**
     * AMBA IPC 车载心跳包回应
     */
    int CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_REPLY = CMD_CHANNEL_MSG | 0x5002;

    /**
     * AMBA IPC 车载设置FCW值
     */
    int CMD_CHANNEL_EVENT_ABAM_SET_FCW_SENSITIVITY = CMD_CHANNEL_MSG | 0x806;

    /**
     * AMBA IPC 车载获取FCW值
     */
    int CMD_CHANNEL_EVENT_ABAM_GET_FCW_SENSITIVITY = CMD_CHANNEL_MSG | 0x807;

    /**
     * AMBA IPC 车载广播
     */
    int CMD_CHANNEL_EVENT_ABAM_UPDATA_NOTIFICATION = CMD_CHANNEL_MSG | 0x805;

    /**
     * AMBA IPC 车载录像通知
     */
    int CMD_CHANNEL_EVENT_ABAM_RECORDING_NOTIFICATION = CMD_CHANNEL_MSG | 0x601;

    /**
     * AMBA IPC 车载拔出内存卡
     */
    int CMD_CHANNEL_EVENT_ABAM_TF_CARD_NOTIFICATION = CMD_CHANNEL_MSG | 0x602;

    /**
     * AMBA IPC 心跳异常
     */
    int CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR = CMD_CHANNEL_MSG | 0x604;

    /**
     * AMBA IPC 锁定文件空间已满
     */
    int CMD_CHANNEL_EVENT_AMBA_LOCKFILE_VOLUME_FULL = CMD_CHANNEL_MSG | 0x605;

    /**
     * AMBA IPC 车载广播: 处于回放模式
     */
    int CMD_CHANNEL_EVENT_AMBA_NET_PLAYBACK_MODE = CMD_CHANNEL_MSG | 0x607;

    /**
     * AMBA IPC 车载广播: 处于设置模式
     */
    int CMD_CHANNEL_EVENT_AMBA_NET_SETTING_MODE = CMD_CHANNEL_MSG | 0x608;

    /**
     * AMBA IPC 车载广播: 正在升级
     */
    int CMD_CHANNEL_EVENT_AMBA_UPDATING = CMD_CHANNEL_MSG | 0x609;

    /**
     * AMBA IPC 车载广播: 格式化内存卡
     */
    int CMD_CHANNEL_EVENT_ABAM_FORMAT_TF_NOTIFICATION = CMD_CHANNEL_MSG | 0x603;

    // 拨杆类型 APP接收消息
    int CMD_CHANNEL_EVENT_AMBA_BLE_TURNLAMP_LEVER_TYPEAMBA_BOSS_MSG = CMD_CHANNEL_MSG | 0x702;

    // 拨杆中间档   APP接收消息
    int CMD_CHANNEL_EVENT_AMBA_BLE_TURNLAMP_MIDGEAR_CALIAMBA_BOSS_MSG = CMD_CHANNEL_MSG | 0x703;

    // 拨杆右档   APP接收消息
    int CMD_CHANNEL_EVENT_AMBA_BLE_TURNLAMP_RIGGEAR_CALIAMBA_BOSS_MSG = CMD_CHANNEL_MSG | 0x704;

    // 拨杆左档   APP接收消息
    int CMD_CHANNEL_EVENT_AMBA_BLE_TURNLAMP_LFTGEAR_CALIAMBA_BOSS_MSG = CMD_CHANNEL_MSG | 0x705;

    // 拨杆开始标定   APP接收消息
    int CMD_CHANNEL_EVENT_AMBA_BLE_TURNLAMP_BEGIN_CALIAMBA_BOSS_MSG = CMD_CHANNEL_MSG | 0x701;

    // 拨杆类型
    int CMD_CHANNEL_EVENT_AMBA_NET_TURNLAMP_LEVER_TYPE = CMD_CHANNEL_MSG | 0x707;

    // 拨杆开始标定
    int CMD_CHANNEL_EVENT_AMBA_NET_TURNLAMP_BEGIN_CALL = CMD_CHANNEL_MSG | 0x706;

    /**
     * AMBA IPC SPP 机制服务端上报
     */
    int CMD_CHANNEL_EVENT_AMBA_NET_TURNLAMP_CALL = CMD_CHANNEL_MSG | 0x708;

    // 连接失败，通道消息 - timeout msg
    int CMD_CHANNEL_ERROR_TIMEOUT = CMD_CHANNEL_MSG | 0x80;

    // 连接失败，通道消息 - invalid token
    int CMD_CHANNEL_ERROR_INVALID_TOKEN = CMD_CHANNEL_MSG | 0x81;

    // 连接失败，通道消息 - invalid BLE Address
    int CMD_CHANNEL_ERROR_BLE_INVALID_ADDR = CMD_CHANNEL_MSG | 0x82;

    // 连接失败，通道消息 - BLE disabled
    int CMD_CHANNEL_ERROR_BLE_DISABLED = CMD_CHANNEL_MSG | 0x83;

    // 连接失败，通道消息 - broken channel
    int CMD_CHANNEL_ERROR_BROKEN_CHANNEL = CMD_CHANNEL_MSG | 0x84;

    // 唤醒失败，通道消息- wifi woke up failed
    int CMD_CHANNEL_ERROR_WAKEUP = CMD_CHANNEL_MSG | 0x85;

    // 连接失败，通道消息 - connect error for TCP channel
    int CMD_CHANNEL_ERROR_CONNECT = CMD_CHANNEL_MSG | 0x86;

    // 连接失败，通道消息 - session start fail
    int CMD_CHANNEL_ERROR_SESSION_START_FAIL = CMD_CHANNEL_MSG | 0x87;

    // 通道消息msg - send wakeup
    int CMD_CHANNEL_EVENT_WAKEUP_START = CMD_CHANNEL_MSG | 0x22;

    // 通道消息msg - wakeup ok, ready to connect
    int CMD_CHANNEL_EVENT_WAKEUP_OK = CMD_CHANNEL_MSG | 0x23;

    //启动 网络连接
    int CMD_CHANNEL_EVENT_START_CONNECT = CMD_CHANNEL_MSG | 0x20;

    /**
     * CMD_CHANNEL_MSG is 0, so each CMD_ event value is just its low code, here 0x21.
     * onChannelEvent receives only the int, so a new code must not reuse a value already taken in
     * any of the three groups. For example, DATA codes run from 0x200 to 0x208 and STREAM codes
     * from 0x400 to 0x402.
     */
    int CMD_CHANNEL_EVENT_START_LS = CMD_CHANNEL_MSG | 0x21;

    // 显示提示框
    int CMD_CHANNEL_EVENT_SHOW_ALERT_1 = CMD_CHANNEL_MSG | 0x41;
    /**
     * This has its own value, 0x42, distinct from CMD_CHANNEL_EVENT_SHOW_ALERT_1, so a receiver can
     * tell the two apart and a single switch can use both as case labels.
     */
    int CMD_CHANNEL_EVENT_SHOW_ALERT_2 = CMD_CHANNEL_MSG | 0x42;

    // 数据通道消息 - start
    int DATA_CHANNEL_EVENT_GET_START = DATA_CHANNEL_MSG | 0x0;

    // 数据通道消息 - progress
    int DATA_CHANNEL_EVENT_GET_PROGRESS = DATA_CHANNEL_MSG | 0x1;

    // 数据通道消息 - finish
    int DATA_CHANNEL_EVENT_GET_FINISH = DATA_CHANNEL_MSG | 0x2;

    // 数据通道消息 - put start
    int DATA_CHANNEL_EVENT_PUT_START = DATA_CHANNEL_MSG | 0x3;

    // 数据通道消息 - put progress
    int DATA_CHANNEL_EVENT_PUT_PROGRESS = DATA_CHANNEL_MSG | 0x4;

    // 数据通道消息 - put finish
    int DATA_CHANNEL_EVENT_PUT_FINISH = DATA_CHANNEL_MSG | 0x5;

    // 数据通道消息 - md5 of put file ready
    int DATA_CHANNEL_EVENT_PUT_MD5 = DATA_CHANNEL_MSG | 0x6;

    // 数据通道消息 - finish
    int DATA_CHANNEL_EVENT_GET_FINISH_1 = DATA_CHANNEL_MSG | 0x7;

    // 数据通道消息 - finish
    int DATA_CHANNEL_EVENT_GET_FINISH_2 = DATA_CHANNEL_MSG | 0x8;

    // 播放通道消息 - buffering
    int STREAM_CHANNEL_EVENT_BUFFERING = STREAM_CHANNEL_MSG | 0x0;

    // 播放通道消息 - playing
    int STREAM_CHANNEL_EVENT_PLAYING = STREAM_CHANNEL_MSG | 0x1;

    // 播放失败通道消息 - play error
    int STREAM_CHANNEL_ERROR_PLAYING = STREAM_CHANNEL_MSG | 0x2;

    // 消息掩码
    int MSG_MASK = 0x7FFFFF00;

    /**
     * 回调消息方法
     *
     * @param event IChannelListener#CMD_CHANNEL_MSG IChannelListener#DATA_CHANNEL_MSG IChannelListener#STREAM_CHANNEL_MSG
     * @param object 透传参数
     * @param args 透传参数
     */
    void onChannelEvent(int event, Object object, String... args);

}
