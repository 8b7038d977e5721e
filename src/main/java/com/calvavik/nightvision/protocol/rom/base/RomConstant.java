/*
 * Holds the shared constants of a packet protocol. These are the marker bytes for sent, reply and
 * event packets, header and checksum lengths, a few protocol flags, and the byte order. Nested
 * classes group short command codes by area, followed by event codes, error codes and file-type
 * selectors. ErrorCode.print maps a numeric error code back to its constant's name and is the only
 * logic in the file.
 */
package com.calvavik.nightvision.protocol.rom.base;

import java.nio.ByteOrder;

public class RomConstant {
    /**
     * The cast is needed because 0xFC (252) is outside byte range, so the stored value is -4, and
     * likewise 0xFB is -5 and 0xFA is -6. A byte must be compared with these constants, not with
     * the int literals, since a signed byte never equals 252.
     */
    public static final byte SEND_PACKEY_IDENTIFY = (byte) 0xFC;
    public static final byte REPLAY_PACKEY_IDENTIFY = (byte) 0xFB;
    /**
     * 事件标识
     */
    public static final byte EVENT_PACKEY_IDENTIFY = (byte) 0xFA;
    /**
     * 发送报文包头长度
     */
    public static final int SENT_PACKET_HEADER_LENGTH = 9;
    /**
     * 应答包报头长度
     */
    public static final int REPLY_PACKET_HEADER_LENGTH = 9;
    /**
     * 事件包报头长度
     */
    public static final int EVENT_PACKET_HEADER_LENGTH = 9;
    /**
     * crc校验字节长度
     */
    public static final int PACKET_CRC_LENGHT = 1;
    /**
     * All three header lengths are 9, so the minimum is 9 + 1 = 10 bytes whichever header applies.
     * Only the send header is summed here, so a change to the reply or event header length is not
     * reflected.
     */
    public final static int PACKET_MIN_LENGTH = (SENT_PACKET_HEADER_LENGTH + PACKET_CRC_LENGHT);
    /**
     * The value carries no unit in its name, so its meaning is fixed by the code that reads it.
     */
    public static final int HEART_BEAT_PERIOD = 2000;

    /**
     * Two byte values for a time order, 0x00 for descending and 0x01 for ascending.
     */
    public static final byte TIME_DESC = 0x00;
    public static final byte TIME_ASC = 0x01;
    /**
     * A one-byte flag in which 0x01 means right and 0x00 means not right.
     */
    public static final byte PROJECT_IS_RIGHT = 0x01;
    public static final byte PROJECT_IS_NOT_RIGHT = 0x00;
    /**
     * Unlike the constants above, these three fields are not final. Any code can reassign the
     * version, the encryption flag or the byte order at run time, and every later reader sees the
     * new value. Because they are not constants, they cannot serve as switch case labels.
     */
    public static byte PACKEY_VERSION = 0x05;
    public static byte PACKEY_ENCRYPT = 0x00;
    /**
     * In a ByteBuffer set to this order, putShort((short) 0x1301) writes 0x01 and then 0x13, low
     * byte first, the reverse of how the hex literal reads.
     */
    public static ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;

    /**
     * Each command code's high byte names its group: 0x11 Wi-Fi, 0x12 video, 0x13 capture, 0x15
     * files, 0x16 system, 0x17 live and 0x18 OTG files. The low byte numbers the command within
     * its group.
     */
    public static class CaptureCmd{
        public static final short CAPTURE_SHUTTER_PRESS = (short)0x1301;
        /**
         * The get and set for location info sit on adjacent values, 0x130B and 0x130C.
         */
        public static final short CAPTURE_GET_LOCATION_INFO = (short)0x130B;
        public static final short CAPTURE_SET_LOCATION_INFO = (short)0x130C;
        public static final short CAPTURE_ENTER_CAPTURE_MODE = (short)0x1313;
        public static final short CAPTURE_EXIT_CAPTURE_MODE = (short)0x1314;
        public static final short CAPTURE_IS_CAPTURE_MODE = (short)0x1315;
    }

    public static class WifiCmd{
        /**
         * From 0x1101 to 0x1104 each get takes the odd low byte and its set the next even one. The
         * pattern flips at 0x1105/0x1106, where set takes the odd value, and returns at
         * 0x1107/0x1108.
         */
        public static final short WIFI_GET_SSID = (short)0x1101;
        public static final short WIFI_SET_SSID = (short)0x1102;
        public static final short WIFI_GET_KEY = (short)0x1103;
        public static final short WIFI_SET_KEY = (short)0x1104;
        public static final short WIFI_SET_LIMIT_CONNECT_NUM = (short)0x1105;
        public static final short WIFI_GET_LIMIT_CONNECT_NUM = (short)0x1106;
        public static final short WIFI_GET_SSID_KEY = (short)0x1107;
        public static final short WIFI_SET_SSID_KEY = (short)0x1108;
    }

    public static class VideoCmd{
        public static final short VIDEO_GET_TIME = (short)0x120B;
        public static final short VIDEO_SET_TIME = (short)0x120C;
        public static final short VIDEO_START_RECODING = (short)0x120D;
        public static final short VIDEO_STOP_RECODING = (short)0x120E;
        public static final short VIDEO_GET_USER_RECORDING_STATUS = (short)0x1211;
        public static final short VIDEO_GET_ONE_FRAME_FOR_ALGORITHM = (short)0x1212;
        public static final short VIDEO_FRAME_ALGORITHM_USE_AREA = (short)0x1213;

    }

    /**
     * Declaration order does not follow value order: FILE_GET_THUMB_INFO is 0x1508 but is declared
     * before 0x1506 and 0x1507. Read the values, not the layout, when choosing a free code.
     */
    public static class FileCmd{
        public static final short FILE_GET_STORAGE_COUNTS = (short) 0x1501;
        public static final short FILE_GET_OBJECT_HANDLES = (short)0x1502;
        public static final short FILE_GET_OBJECT_INFO = (short) 0x1503;
        public static final short FILE_DOWNLOAD_THUMB_FILE = (short) 0x1504;
        public static final short FILE_DOWNLOAD_FILE = (short) 0x1505;
        public static final short FILE_GET_THUMB_INFO = (short)0x1508;
        public static final short FILE_DELETE_ALL = (short) 0x1506;
        public static final short FILE_DELETE_BATCH = (short) 0x1507;
        public static final short FILE_DOWNLOAD_SNAPSHOT_FILE = (short) 0x1509;
    }

    /**
     * Low bytes 01 to 08 carry the same commands as in FileCmd, with high byte 0x18 instead of
     * 0x15. There is no counterpart of the 0x1509 snapshot download.
     */
    public static class OtgFileCmd{
        public static final short OTG_FILE_GET_STORAGE_COUNTS = (short) 0x1801;
        public static final short OTG_FILE_GET_OBJECT_HANDLES = (short)0x1802;
        public static final short OTG_FILE_GET_OBJECT_INFO = (short) 0x1803;
        public static final short OTG_FILE_DOWNLOAD_THUMB_FILE = (short) 0x1804;
        public static final short OTG_FILE_DOWNLOAD_FILE = (short) 0x1805;
        public static final short OTG_FILE_DELETE_ALL = (short) 0x1806;
        public static final short OTG_FILE_DELETE_BATCH = (short) 0x1807;
        public static final short OTG_FILE_GET_THUMB_INFO = (short) 0x1808;
    }

    public static class LiveCmd{
        public static final short LIVE_START_LIVE = (short) 0x1701;
        public static final short LIVE_CLOSE_LIVE = (short) 0x1702;
        public static final short LIVE_GET_LIVE_STATE = (short) 0x1703;
        public static final short LIVE_SET_LIVE_MODE = (short) 0x1704;
        public static final short LIVE_GET_LIVE_MODE = (short) 0x1705;
    }

    public static class SystemCmd{
        /**
         * Codes start at 0x1606 and are not declared in value order. The LDWS switch is 0x1618
         * while its status query is 0x1617, and the client heart beat at 0x1633 lies well above
         * the rest.
         */
        public static final short SYS_GET_VERSION = (short) 0x1606;
        public static final short SYS_REBOOT = (short) 0x1607;
        public static final short SYS_CANCEL_CMD = (short) 0x1608;
        public static final short SYS_GET_STORAGE_CAPACITY = (short) 0x1609;
        public static final short SYS_SET_APN = (short) 0x160A;
        public static final short SYS_RESET = (short) 0x160B;
        public static final short SYS_FORMAT_UNRECOGNIZED_SDCARD = (short) 0x160C;
        public static final short SYS_UPGRADE_CHECK_VERSION = (short) 0x160D;
        public static final short SYS_UPGRADE_DOWNLOAD_OTA_FILE = (short) 0x160E;
        public static final short SYS_UPGRADE_EXEC_UPGRADE = (short) 0x160F;
        public static final short SYS_SET_SIM_FLOW_WARNING_VALUE = (short) 0x1610;
        public static final short SYS_FATIGUE_DRIVING_WARN_SWITCH = (short) 0x1611;
        public static final short SYS_FATIGUE_DRIVING_WARN_IGNORE = (short) 0x1612;
        public static final short SYS_GET_SIM_FLOW_WARNING_VALUE = (short) 0x1613;
        public static final short SYS_GET_FATIGUE_DRIVING_WARN_SWITCH_STATUS = (short) 0x1614;
        public static final short SYS_GET_SYSTEM_VOLUME = (short) 0x1615;
        public static final short SYS_SET_SYSTEM_VOLUME = (short) 0x1616;
        public static final short SYS_LDWS_SWITCH = (short) 0x1618;
        public static final short SYS_GET_LDWS_SWITCH_STATUS = (short) 0x1617;
        public static final short SYS_GET_IMEI = (short) 0x1619;
        public static final short SYS_CLIENT_HEART_BEAT = (short) 0x1633;
        public static final short SYS_SET_SIM_FLOW_TOTAL = (short) 0x1620;
        public static final short SYS_GET_SERVER_PORT = (short) 0x1621;
        public static final short SYS_RESPONCE_SERVER_PORT = (short) 0x1622;
        public static final short SYS_MCU_UPGRADE_CHECK_VERSION = (short) 0x1623;
        public static final short SYS_MCU_UPGRADE_EXEC = (short) 0x1624;
    }

    /**
     * Event codes are small values from 0x0D to 0x36 with no group byte. They are not declared in
     * value order (0x22 follows 0x24), and several values in that range, such as 0x0F and 0x25,
     * have no constant.
     */
    public static class Event{
        public static final short EVENT_COMPLETE_CAPTURING = (short)0x0D;
        public static final short EVENT_COMPLETE_RECORDING = (short) 0x0E;
        public static final short EVENT_START_RECORDING = (short) 0x11;
        public static final short EVENT_STOP_RECORDING = (short) 0x12;
        public static final short EVENT_WIFI_HEART_BEAT = (short) 0x15;
        public static final short EVENT_CAMERA_PAUSE = (short) 0x16;
        public static final short EVENT_CAMERA_RESUME = (short) 0x17;
        public static final short EVENT_FORMAT_UNRECOGNIZED_SDCARD = (short) 0x18;
        public static final short EVENT_FOTA_CHECK_VERSION_SUCCESS = (short) 0x19;
        public static final short EVENT_FOTA_CHECK_VERSION_FAIL = (short) 0x1A;
        public static final short EVENT_FOTA_DOWNLOAD_FILE_FINISH = (short) 0x1B;
        public static final short EVENT_FOTA_DOWNLOAD_FILE_FAIL = (short) 0x1C;
        public static final short EVENT_FOTA_SYSTEM_UPGRADE_START = (short) 0x1D;
        public static final short EVENT_FOTA_SYSTEM_UPGRADE_FAIL = (short) 0x1E;
        public static final short EVENT_CLIENT_HEART_BEAT = (short) 0x1F;
        public static final short EVENT_SIM_FLOW_WARN = (short) 0x20;
        public static final short EVENT_FATIGUE_DRIVING_WARN = (short) 0x21;
        public static final short EVENT_CMOPELET_SNAPSHOT = (short) 0x23;
        public static final short EVENT_SDCARD_COMPLETE_FORMATTED = (short) 0x24;
        public static final short EVENT_SIM_FLOW_QUERY_RESULT = (short) 0x22;
        public static final short EVENT_LIVE_START_RESULT = (short) 0x30;
        public static final short EVENT_LIVE_EXCEPTION_CLOSED = (short) 0x31;
        public static final short EVENT_MCU_CHECK_NEW_VERSION = (short) 0x32;
        public static final short EVENT_MCU_UPGRADING = (short) 0x33;
        public static final short EVENT_MCU_UPGRADE_FINISH = (short) 0x34;
        public static final short EVENT_CLIENT_CONNECTED = (short) 0x36;
    }

    /**
     * Codes 0x00 to 0x02 and 0x26 to 0x35 are positive, and -1 to -4 are negative. Every value is
     * distinct, which print depends on: a duplicate would give two equal switch cases, and the
     * class would not compile.
     */
    public static class ErrorCode{
        /**正确**/
        public static final short ERR_SUCCESS=0x00;
        /**不合法的参数**/
        public static final short ERR_INVALID_PARAMETER=0x01;
        /**失败**/
        public static final short ERR_FAIL=0x02;

        /**超时**/
        public static final short ERR_TIMEOUT=-1;
        /**tcp链接断开**/
        public static final short ERR_CONNECT_BREAK=-2;
        /**读取到的报文不完整**/
        public static final short ERR_DATA_NOT_COMPLETE=-3;
        /**读取数据异常**/
        public static final short ERR_READ_DATA_ERROR=-4;
        /**正在拍照，拍照结束一段时间内不允许录像**/
        public static final short ERR_ALREADY_RECORDING=0x26;
        /**主动方要求停止录像，但录像还没开始**/
        public static final short ERR_NOT_START_RECORDING=0x27;
        /**文件不存在**/
        public static final short ERR_FILE_NOT_EXIST=0x28;
        /**校验码错误**/
        public static final short ERR_CRC_ERROR=0x29;
        /**sim卡不存在**/
        public static final short ERR_SIM_NOT_EXIST=0x2A;
        /**APN已存在**/
        public static final short ERR_APN_EXIST=0x2B;
        /**开始开关机的位置错误**/
        public static final short ERR_START_POSITION_ERROR=0x2C;
        /**电量不足**/
        public static final short ERR_BATTERY_NOT_ENOUGH=0x2D;
        /**客户端没有绑定  不允许控制该 行车记录仪**/
        public static final short ERR_CLIENT_UNBIND=0x2E;
        /**已经在拍照**/
        public static final short ERR_CURRENT_CAPTUREING=0x2F;
        /**【拍照】客户端正在录视频**/
        public static final short ERR_REMOTE_ALREADY_RECORDING=0x30;
        /**【传输文件】SD卡未就绪**/
        public static final short ERR_UNRECOGNIZED_SDCARD_NOT_EXIST=0x31;
        /**【抓拍】当前模式不能抓拍**/
        public static final short ERR_CAPTURE_MODE=0x32;
        /**【录像】当前模式不能录像**/
        public static final short ERR_VIDEO_MODE=0x33;
        /**【录像】重复录像，即已经在录像了，又收到开始录像指令 **/
        public static final short ERR_REQUEST_DUPLICATE=0x34;
        /**【录像】录像文件的保存路径不存在**/
        public static final short ERR_EXCEPTION_ALREADY_RECORDING=0x35;

        /**
         * Takes an int, so the short constants widen with their sign. -1 matches ERR_TIMEOUT, but
         * the same byte read as unsigned (255) falls through to "unknown". Any code without a
         * case also returns "unknown".
         */
        public static String print(int errCode){
            // The name starts as unknown so the default branch needs no assignment; each case
            // overwrites it and breaks. For example, print(0x2D) matches ERR_BATTERY_NOT_ENOUGH
            // and returns that name, while print(0x03) matches no case and returns unknown.
            String errString = "unknown";
            // The short fields can label an int switch because they are compile-time constants
            // that widen to int.
            switch (errCode){
                case ERR_SUCCESS:
                    errString = "ERR_SUCCESS";
                    break;
                case  ERR_INVALID_PARAMETER:
                    errString = "ERR_INVALID_PARAMETER";
                    break;
                case  ERR_FAIL:
                    errString = "ERR_FAIL";
                    break;
                case ERR_TIMEOUT:
                    errString = "ERR_TIMEOUT";
                    break;
                case ERR_CONNECT_BREAK:
                    errString = "ERR_CONNECT_BREAK";
                    break;
                case ERR_DATA_NOT_COMPLETE:
                    errString = "ERR_DATA_NOT_COMPLETE";
                    break;
                case ERR_READ_DATA_ERROR:
                    errString = "ERR_READ_DATA_ERROR";
                    break;
                case ERR_ALREADY_RECORDING:
                    errString = "ERR_ALREADY_RECORDING";
                    break;
                case ERR_NOT_START_RECORDING:
                    errString = "ERR_NOT_START_RECORDING";
                    break;
                case ERR_FILE_NOT_EXIST:
                    errString = "ERR_FILE_NOT_EXIST";
                    break;
                case ERR_CRC_ERROR:
                    errString = "ERR_CRC_ERROR";
                    break;
                case ERR_SIM_NOT_EXIST:
                    errString = "ERR_SIM_NOT_EXIST";
                    break;
                case ERR_APN_EXIST:
                    errString = "ERR_APN_EXIST";
                    break;
                case ERR_START_POSITION_ERROR:
                    errString = "ERR_START_POSITION_ERROR";
                    break;
                case ERR_BATTERY_NOT_ENOUGH:
                    errString = "ERR_BATTERY_NOT_ENOUGH";
                    break;
                case ERR_CLIENT_UNBIND:
                    errString = "ERR_CLIENT_UNBIND";
                    break;
                case ERR_CURRENT_CAPTUREING:
                    errString = "ERR_CURRENT_CAPTUREING";
                    break;
                case ERR_REMOTE_ALREADY_RECORDING:
                    errString = "ERR_REMOTE_ALREADY_RECORDING";
                    break;
                case ERR_UNRECOGNIZED_SDCARD_NOT_EXIST:
                    errString = "ERR_UNRECOGNIZED_SDCARD_NOT_EXIST";
                    break;
                case ERR_CAPTURE_MODE:
                    errString = "ERR_CAPTURE_MODE";
                    break;
                case ERR_VIDEO_MODE:
                    errString = "ERR_VIDEO_MODE";
                    break;
                case ERR_REQUEST_DUPLICATE:
                    errString = "ERR_REQUEST_DUPLICATE";
                    break;
                case ERR_EXCEPTION_ALREADY_RECORDING:
                    errString = "ERR_EXCEPTION_ALREADY_RECORDING";
                    break;
                default:break;
            }
            return errString;
        }
    }

    /**
     * Selectors stored as bytes: 0x00 is all, 0x01 is image and 0x03 is video. No constant here
     * uses 0x02.
     */
    public static class FileType{
        public static final byte ALL = 0x00;
        public static final byte IMAGE = 0x01;
        public static final byte VIDEO = 0x03;
    }

    /**
     * Unlike FileType, these are ints and not final, so they can be reassigned and cannot be used
     * as case labels. -1 marks an unknown type and 0 to 3 the known ones.
     */
    public static class DownFileType {
        public static int UNKOWN = -1;
        public static int THUMBNAIL_PIC = 0;
        public static int RAW_PIC = 1;
        public static int VIDEO = 2;
        public static int SNAPSHOT = 3;
    }
}
