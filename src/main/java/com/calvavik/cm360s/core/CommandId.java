/*
 * Numeric codes for the command protocol between the app and the hardware device. Requests go from
 * the app to the device and are grouped by their high byte: 0x12 video recording, 0x13 photo
 * capture, 0x15 file storage and 0x16 upgrade. The device sends back two kinds of single-byte
 * values: events it raises on its own, and result codes that answer a request. The class holds
 * only constants, so there is no state and no call order. Every value is a compile-time constant
 * and is inlined into the code that uses it, so changing a value means recompiling every user.
 */
package com.calvavik.cm360s.core;

/**
 * Final, with only static nested constant classes, so values are reached as
 * CommandId.FileCommand.FILE_DOWNLOAD_FILE and the like. A request code splits into group and
 * operation: 0x1505 has high byte 0x15 (file group) and low byte 0x05, the fifth file operation.
 * UpdateDevice is the one group that starts mid-range, at 0x160d rather than 0x1601. Because these
 * are static final ints, they can be used directly as switch case labels.
 */
public final class CommandId {

    /**
     * 请求码，由APP端发往硬件设备
     */
    public final static class FileCommand {

        /**
         * 统计设备存储文件的总数
         */
        public final static int FILE_GET_STORAGE_COUNTS = 0x1501;
        /**
         * 获取设备存储文件的handle列表
         */
        public final static int FILE_GET_OBJECT_HANDLES = 0x1502;
        /**
         * 获取设备存储文件的信息
         */
        public final static int FILE_GET_OBJECT_INFO = 0x1503;
        /**
         * 获取设备存储文件的缩略图
         */
        public final static int FILE_GET_FILE_THUMB = 0x1504;
        /**
         * 下载设备存储文件
         */
        public final static int FILE_DOWNLOAD_FILE = 0x1505;
        /**
         * 删除设备所有文件
         */
        public final static int FILE_DELETE_ALL = 0x1506;
        /**
         * 删除设备多个文件
         */
        public final static int FILE_DELETE_BATCH = 0x1507;
        /**
         * 获取设备存储文件的缩略图信息
         */
        public final static int FILE_GET_THUMB_INFO = 0x1508;


    }

    /**
     * 请求码，由APP端发往硬件设备
     */
    public final static class VideoRecord {
        /**
         * 设备（是否）录音
         */
        public final static int VIDEO_GET_VOICE_RECORD_STATUS = 0x1201;
        /**
         * 设置设备是否录音
         */
        public final static int VIDEO_SET_VOICE_RECORD_STATUS = 0x1202;
        /**
         * 获取设备的视频分辨率
         */
        public final static int VIDEO_GET_VIDEO_RESOLUTION = 0x1203;
        /**
         * 设置设备的视频分辨率
         */
        public final static int VIDEO_SET_VIDEO_RESOLUTION = 0x1204;
        /**
         * 设备正式开始播放视频
         */
        public final static int VIDEO_PLAY_START = 0x1205;
        /**
         * 设备停止播放视频
         */
        public final static int VIDEO_PLAY_STOP = 0x1206;
        /**
         * 设备启动直播
         */
        public final static int VIDEO_START_LIVESTREAM = 0x1207;
        /**
         * 设备停止直播
         */
        public final static int VIDEO_STOP_LIVESTREAM = 0x1208;
        /**
         * 获取设备的视频质量
         */
        public final static int VIDEO_GET_VIDEO_QUALITY = 0x1209;
        /**
         * 设置设备的视频质量
         */
        public final static int VIDEO_SET_VIDEO_QUALITY = 0x120a;
        /**
         * 获取设备的循环录时间
         */
        public final static int VIDEO_GET_TIME = 0x120b;
        /**
         * 设置设备的循环录时间
         */
        public final static int VIDEO_SET_TIME = 0x120c;
        /**
         * 设备启动视频录制
         */
        public final static int VIDEO_START_RECODING = 0x120d;
        /**
         * 设备停止视频录制
         */
        public final static int VIDEO_STOP_RECODING = 0x120e;
        /**
         * 获取设备当前视频的录制模式
         */
        public final static int VIDEO_GET_MODE = 0x120f;
        /**
         * 设置设备当前视频的录制模式
         */
        public final static int VIDEO_SET_MODE = 0x1210;
    }

    /**
     * 请求码，由APP端发往硬件设备
     */
    public final static class PhotoCapture {
        /**
         * 拍照按下快门
         */
        public final static int CAPTURE_SHUTTER_PRESS = 0x1301;
        /**
         * 设备切换到拍照模式
         */
        public final static int CAPTURE_MODE_SETTING = 0x1302;
        /**
         * 获取设备的照片质量
         */
        public final static int CAPTURE_GET_IMAGE_QUALITY = 0x1303;
        /**
         * 设置设备的照片质量
         */
        public final static int CAPTURE_SET_IMAGE_QUALITY = 0x1304;
        /**
         * 获取设备的ISO值
         */
        public final static int CAPTURE_GET_ISO_STATUS = 0x1305;
        /**
         * 设置设备的ISO值
         */
        public final static int CAPTURE_SET_ISO_STATUS = 0x1306;
        /**
         * 获取设备的WB
         */
        public final static int CAPTURE_GET_WB_STATUS = 0x1307;
        /**
         * 设置设备的WB
         */
        public final static int CAPTURE_SET_WB_STATUS = 0x1308;
        /**
         * 获取设备的EV值
         */
        public final static int CAPTURE_GET_EXPOSURE_STATUS = 0x1309;
        /**
         * 设置设备的EV值
         */
        public final static int CAPTURE_SET_EXPOSURE_STATUS = 0x130a;
        /**
         * 获取设备的GPS信息
         */
        public final static int CAPTURE_GET_LOCATION_INFO = 0x130b;
        /**
         * 设置设备的GPS信息
         */
        public final static int CAPTURE_SET_LOCATION_INFO = 0x130c;
        /**
         * 获取设备的饱和度
         */
        public final static int CAPTURE_GET_SATURATION = 0x130d;
        /**
         * 设置设备的饱和度
         */
        public final static int CAPTURE_SET_SATURATION = 0x130e;
        /**
         * 获取设备的亮度
         */
        public final static int CAPTURE_GET_BRIGHTNESS = 0x130f;
        /**
         * 设置设备的亮度
         */
        public final static int CAPTURE_SET_BRIGHTNESS = 0x1310;
        /**
         * 获取设备的对比度
         */
        public final static int CAPTURE_GET_CONTRAST = 0x1311;
        /**
         * 设置设备的对比度
         */
        public final static int CAPTURE_SET_CONTRAST = 0x1312;
        /**
         * 进入拍照模式
         */
        public final static int CAPTURE_ENTER_CAPTURE_MODE = 0x1313;
        /**
         * 退出拍照模式
         */
        public final static int CAPTURE_EXIT_CAPTURE_MODE = 0x1314;
        /**
         * 获取当前是否在拍照模式
         */
        public final static int CAPTURE_IS_CAPTURE_MODE = 0x1315;
    }

    /**
     * 请求码，由APP端发往硬件设备
     */
    public final static class UpdateDevice {
        /**
         * 设备升级，检测版本
         */
        public final static int SYS_UPGRADE_CHECK_VERSION = 0x160d;
        //开始下载升级文件
        public final static int SYS_UPGRADE_DOWNLOAD_OTA_FILE = 0x160e;
        //执行升级
        public final static int SYS_UPGRADE_EXEC_UPGRADE = 0x160f;
    }

    /**
     * 回发结果码，由硬件设备发往APP端
     */
    public final static class Event {
        /**
         * 快照完成事件
         */
        public final static int EVENT_CMOPELET_SNAPSHOT = 0x23;
        /**
         * 客户端心跳事件
         */
        public final static int EVENT_CLIENT_HEART_BEAT = 0x1F;


        /**
         * SD卡空间满
         */
        public final static int EVENT_SD_CARD_FULL = 0x01;
        /**
         * SD卡被拔出
         */
        public final static int EVENT_SD_CARD_UNPLUG = 0x02;
        /**
         * SD卡是错误的格式，无法识别
         */
        public final static int EVENT_SD_CARD_WRONG_FORMAT = 0x03;
        /**
         * SD卡格式化开始
         */
        public final static int EVENT_SD_CARD_FORMAT_BEGIN = 0x04;
        /**
         * SD卡格式化结束
         */
        public final static int EVENT_SD_CARD_FORMAT_END = 0x05;
        /**
         * SD卡不可使用
         */
        public final static int EVENT_SD_UNUSABLE = 0x06;
        /**
         * Event values 0x07 to 0x0a continue the one-byte sequence right after the SD card events
         * 0x01 to 0x06. They share their numeric range with ResultCode; 0x07, for instance, is
         * also ERR_DEVICE_NOT_READY. A received value can only be looked up after it is known
         * whether it is an event or an answer to a request.
         */
        public final static int EVENT_VIDEO_REC_BUTTON_PRESSED = 0x07;
        /**
         * Declaration order does not follow numeric order: EVENT_CMOPELET_SNAPSHOT (0x23) and
         * EVENT_CLIENT_HEART_BEAT (0x1F) come first, and 0x19 is declared after 0x1a. To see which
         * values are taken, scan the whole class rather than the neighbouring lines.
         */
        public final static int EVENT_VIDEO_THUMB_COMPLETE = 0x08;
        /**
         * Value 0x09 is also ERR_IMCOMPLETE_TRANSFER in ResultCode. Any code that maps device
         * values to messages needs separate tables for events and result codes, or this value
         * would read as both.
         */
        public final static int EVENT_ID_AUTOPOWER_OFF_EVENT = 0x09;
        /**
         * After 0x0a, events run without gaps through 0x15, then jump to 0x18; 0x16 and 0x17 are
         * not assigned as events here. The highest event value is 0x23. A switch over these
         * constants will not compile if two case labels share a value, so a new event needs a
         * value unused within this class.
         */
        public final static int EVENT_ID_CLOSE_CONNECTION_SOCKET = 0x0a;
        /**
         * 拍摄失败
         */
        public final static int EVENT_ERROR_CAPTURING = 0x0b;
        /**
         * 视频录制失败
         */
        public final static int EVENT_ERROR_RECORDING = 0x0c;
        /**
         * 拍摄完成
         */
        public final static int EVENT_COMPLETE_CAPTURING = 0x0d;
        /**
         * 视频录制完成
         */
        public final static int EVENT_COMPLETE_RECORDING = 0X0e;
        /**
         * 开始拍照事件
         */
        public final static int EVENT_START_CAPTURING = 0x0f;
        /**
         * 结束拍照事件
         */
        public final static int EVENT_STOP_CAPTURING = 0x10;
        /**
         * 开始录像事件
         */
        public final static int EVENT_START_RECORDING = 0x11;
        /**
         * 结束录像事件
         */
        public final static int EVENT_STOP_RECORDING = 0x12;
        /**
         * 视频播放错误事件
         */
        public final static int EVENT_VIDEO_PLAY_ERROR = 0x13;
        /**
         * 视频播放完毕事件
         */
        public final static int EVENT_VIDEO_PLAYBACK_FINISH = 0x14;
        /**
         * Wifi 心跳事件
         */
        public final static int EVENT_WIFI_HEART_BEAT = 0x15;
        /**
         * 格式化无法识别的SD卡
         */
        public final static int EVENT_FORMAT_UNRECOGNIZED_SDCARD = 0x18;
        /**
         * 检测新版本失败
         */
        public final static int EVENT_FOTA_CHECK_VERSION_FAIL = 0x1a;
        /**
         * 检测新版本成功
         */
        public final static int EVENT_FOTA_CHECK_VERSION_SUCCESS = 0x19;
        /**
         * 下载固件结束
         */
        public final static int EVENT_FOTA_DOWNLOAD_FILE_FINISH = 0x1b;
        /**
         * 下载固件失败
         */
        public final static int EVENT_FOTA_DOWNLOAD_FILE_FAIL = 0x1c;
        /**
         * 系统升级开始
         */
        public final static int EVENT_FOTA_SYSTEM_UPGRADE_START = 0x1d;
        /**
         * 系统升级失败
         */
        public final static int EVENT_FOTA_SYSTEM_UPGRADE_FAIL = 0x1e;

        /**
         * 疲劳驾驶警报
         */
        public final static int EVENT_FATIGUE_DRIVING_WARN = 0x21;

        /**
         * 剩余流量警告
         */
        public final static int EVENT_SIM_FLOW_WARN = 0x20;
        /**
         * 流量查询结果
         */
        public final static int EVENT_SIM_FLOW_QUERY_RESULT = 0x22;
    }

    /**
     * 应答码，由硬件设备发往APP端
     */
    public final static class ResultCode {
        /**
         * 成功
         */
        public final static int SUCCESS = 0x00;
        /**
         * 参数无效
         */
        public final static int ERR_INVALID_PARAMETER = 0x01;
        /**
         * 表示一般性错误发生
         */
        public final static int ERR_FAIL = 0x02;
        /**
         * 打开文件失败
         */
        public final static int ERR_OPEN_FILE_FAIL = 0x03;
        /**
         * 读取文件失败
         */
        public final static int ERR_READ_FILE_FAIL = 0x04;
        /**
         * 申请内存失败
         */
        public final static int ERR_REQUEST_MEM_FAIL = 0x05;
        /**
         * 向手机发送Wifi 事件失败
         */
        public final static int ERR_SEND_WIFI_EVENT_FAIL = 0x06;
        /**
         * 设备尚未准备好
         */
        public final static int ERR_DEVICE_NOT_READY = 0x07;
        /**
         * 设备忙
         */
        public final static int ERR_DEVICE_BUSY = 0x08;
        /**
         * 数据未传输完全
         */
        public final static int ERR_IMCOMPLETE_TRANSFER = 0x09;
        /**
         * 未能获取sd卡容量
         */
        public final static int ERR_SD_CAPACITY_UNKNOWN = 0x0a;
        /**
         * 未能正确获取 object handle
         */
        public final static int ERR_INVALID_OBJECT_HANDLE = 0x0b;
        /**
         * 获取缩略图失败
         */
        public final static int ERR_GET_THUMB_FAIL = 0x0c;
        /**
         * 获取高清图片失败
         */
        public final static int ERR_GET_HD_IMG_FAIL = 0x0d;
        /**
         * SD卡没有升级的固件
         */
        public final static int ERR_UPGRADE_FW_NOT_FOUND = 0x0e;
        /**
         * 固件无效
         */
        public final static int ERR_UPGRADE_FW_INVALID = 0x0f;
        /**
         * 读取文件信息失败
         */
        public final static int ERR_GET_OBJINFO_FAIL = 0x10;
        /**
         * Result codes count up from SUCCESS at 0x00, so any nonzero value reports some failure.
         * Most sit from 0x01 to 0x2a. ERR_SYSTEM_SKIPCMD (0xfe) and ERR_SYSTEM_ERROR (0xff) stand
         * apart at the top of the byte range.
         */
        public final static int ERR_INVALID_MODE = 0x11;
        /**
         * 要切换的模式与设备当前模式相同
         */
        public final static int ERR_SAME_MODE = 0x12;
        /**
         * The next value declared is 0x15; 0x14 is declared further down as ERR_SD_CAPACITY_FULL,
         * and 0x1c appears only after 0x20. Checking the surrounding lines is not enough to tell
         * whether a value is free.
         */
        public final static int ERR_GET_FILE_NOT_READY = 0x13;
        /**
         * 用户取消操作
         */
        public final static int ERR_ABORT = 0x15;
        /**
         * 记录: SD卡写入速度降低
         */
        public final static int ERR_RECORD_SLOW_CARD = 0x16;
        /**
         * 送入SD卡写数据缓存时出错
         */
        public final static int ERR_RECORD_WRITE_FAIL = 0x17;
        /**
         * 上传失败
         */
        public final static int ERR_UPLOAD_FAIL = 0x18;
        /**
         * SD卡空间已满
         */
        public final static int ERR_SD_CAPACITY_FULL = 0x14;
        /**
         * 固件版本不匹配
         */
        public final static int ERR_UPGRADE_FW_VERSION_NOT_MATCH = 0x19;
        /**
         * 网络数据请求失败
         */
        public final static int ERR_NETDB_REQUEST_FAIL = 0x1a;
        /**
         * 视频文件seek失败
         */
        public final static int ERR_VIDEO_SEEK_FAIL = 0x1b;
        /**
         * 电池电量不足
         */
        public final static int ERR_UPGRADE_BATTERY_LEVEL_FAIL = 0x1d;
        /**
         * 未找到Boot升级文件
         */
        public final static int ERR_UPGRADE_BOOT_NOT_FOUND = 0x1e;
        /**
         * Boot版本不匹配
         */
        public final static int ERR_UPGRADE_BOOT_VERSION_NOT_MATCH = 0x1f;
        /**
         * Boot升级文件无效
         */
        public final static int ERR_UPGRADE_BOOT_INVALID = 0x20;
        /**
         * 网络数据读取有错
         */
        public final static int ERR_NETDB_NOT_READY = 0x1c;
        /**
         * 系统跳过命令
         */
        public final static int ERR_SYSTEM_SKIPCMD = 0xfe;
        /**
         * 系统错误
         */
        public final static int ERR_SYSTEM_ERROR = 0xff;
        /**
         * 压缩数据流失败
         */
        public final static int ERR_RECORD_COMPRESSING_FAIL = 0x21;

        /**
         * 事件队列存储空间不足
         */
        public final static int ERR_EVENT_QUEUE_FULL = 0x22;
        /**
         * 没有SD卡
         */
        public final static int ERR_NO_SD_CARD = 0x23;

        /**
         * Value 0x24 sits between ERR_NO_SD_CARD (0x23) and ERR_SOCKETCLOSE (0x25). The list then
         * runs to 0x28 and ends at 0x2a with ERR_SIM_NOT_EXIST; 0x29 is not assigned. Values 0x01
         * to 0x23 overlap with Event codes, so the message kind decides the meaning.
         */
        public final static int ERR_NOT_AUTOSAVE = 0x24;
        /**
         * Socket被关闭
         */
        public final static int ERR_SOCKETCLOSE = 0x25;
        /**
         * 已在录制中
         */
        public final static int ERR_ALREADY_RECORDING = 0x26;
        /**
         * 未启动录制
         */
        public final static int ERR_NOT_START_RECORDING = 0x27;
        /**
         * 文件不存在
         */
        public final static int ERR_FILE_NOT_EXIST = 0x28;
        /**
         * SIM卡不存在
         */
        public final static int ERR_SIM_NOT_EXIST = 0x2a;
    }
}
