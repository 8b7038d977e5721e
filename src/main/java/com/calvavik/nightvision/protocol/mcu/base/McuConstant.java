/*
 * Collects the byte values of the protocol with the MCU, grouped by where they are used: operation
 * codes sent and received, sub-commands for recording, zoom and night vision, fatigue levels,
 * status-word values, heartbeat types, query selectors and the two frame headers. Each nested
 * constant is a plain byte or short. Nothing here validates or maps the values, so the same number
 * often means different things in different nested classes. BYTE_ORDER sets how McuPacket reads
 * and builds multi-byte fields.
 */
package com.calvavik.nightvision.protocol.mcu.base;

import java.nio.ByteOrder;

public class McuConstant {

    /**
     * Not final, so any code can reassign it. McuPacket.parse and getCrcData read it on each call,
     * and big-endian order puts the high byte of a short first.
     */
    public static ByteOrder BYTE_ORDER = ByteOrder.BIG_ENDIAN;

    /**
     * 上位机发送的命令及mcu接收的命令的参数
     */
    public static class OperationTypeOfSend {
        // 录像命令
        public static final byte DVR = 0x01;
        // 循环录制设置
        public static final byte RECYCLE_RECORD_SETTING = 0x02;
        // system时间设置
        public static final byte SYSTEM_TIME = 0x03;
        // 架机变焦命令
        public static final byte ZOOM_CAMERA = 0x04;
        // 夜视命令
        public static final byte NIGHT_VISION = 0x05;
        // g_sensor切换命令
        public static final byte G_SENSOR_SWITCHER = 0x07;
        // g_sensor灵敏度设置
        public static final byte G_SENSOR_SENSIBILITY_SETTING = 0x08;
        // 视频输出确认命令
        public static final byte NIGHT_VISION_VIDEO_OUTPUT = 0x09;
        // 应用和mcu握手命令
        public static final byte SHAKE_HAND_COMMAND = 0x0B;
        // 查询命令
        public static final byte QUERY_COMMAND = 0x0A;
        // obd阈值设置
        public static final byte OBD_THRESHOLD_VALUE_SETTING = 0x0C;
        // obd里程校准
        public static final byte OBD_CALIBRATE_MILEAGE = 0x0D;
        // obd容量校准
        public static final byte OBD_CALIBRATE_VEHICLE_CAPACITY = 0x0E;
        // mcu复位
        public static final byte MCU_RESET = 0x0F;
        // obd复位
        public static final byte OBD_RESET = 0x10;
        // 时区设置
        public static final byte TIMEZONE_SETTING = 0x11;

        // 音量设置
        public static final byte VOLUME_SETTING = 0x12;

        // 疲劳检测
        public static final byte FATIGUE_CHECK_SENSIBILITY_SETTING = 0x13;

        // TF卡升级
        public static final byte TF_UPDATE_MIFI = 0x14;

    }

    /**
     * 录像命令子命令参数
     */
    public static class DVR {
        // 开始录像
        public static final byte VIDEO_RECORD_START = 0X01;
        // 停止录像
        public static final byte VIDEO_RECORD_STOP = 0X02;
        // 录像模式切回播放模式
        public static final byte VIDEO_RECORD_TO_PLAYBACK = 0X03;
        // 播放模式切回录像模式
        public static final byte PLAYBACK_TO_VIDEO_RECORD = 0X04;
        // 播放选中文件
        public static final byte PLAY_VIDEO = 0X05;
        // 暂停播放
        public static final byte PAUSE_VIDEO = 0X06;
        // 停止播放
        public static final byte STOP_VIDEO = 0X07;
        // 上一个文件
        public static final byte PRE_FILE = 0X08;
        // 下一个文件
        public static final byte NEXT_FILE = 0X09;
        // 快退
        public static final byte QUICK_BACK = 0X0A;
        // 快进
        public static final byte QUICK_FORWARD = 0X0B;
        // 格式化命令
        public static final byte FORMATING_COMMAND = 0X0C;
        // 删除文件
        public static final byte DELETE_CURRENT_FILE = 0X0D;
        // 画面倒置
        public static final byte VIDEO_BACKSET = 0X0E;
        // 开启录音
        public static final byte AUDIO_OPEN = 0X10;
        // 关闭录音
        public static final byte AUDIO_CLOSE = 0X11;
        // 开启摇头电机
        public static final byte SHAKE_MOTOR_OPEN = 0X12;
        // 关闭摇头电机
        public static final byte SHAKE_MOTOR_CLOSE = 0X13;
    }

    /**
     * 架机变焦命令子命令参数
     */
    public static class ZoomCamera {
        // 按下变焦
        public static final byte PRESS_ZOOM_IN = 0x01;
        // 按下拉远
        public static final byte PRESS_ZOOM_OUT = 0x02;
        // 停止
        public static final byte PRESS_STOP = 0x03;
    }

    /**
     * 夜视命令子命令
     */
    public static class NightVision {
        /**
         * This is the zero value of the table; the named sub-commands start at 0x01.
         */
        public static final byte RESERVE = 0x00;
        // 夜视模式
        public static final byte NIGHT_MODE = 0x01;
        // 日间模式
        public static final byte DAY_MODE = 0x02;
        // Penetrate Fog Mode
        public static final byte PENETRATE_FOG_MODE_CLOSED = 0x03;
        /**
         * Each feature has a pair of codes: the odd value closes it and the next even value opens
         * it, from fog at 0x03/0x04 through smart night vision at 0x0b/0x0c.
         */
        public static final byte PENETRATE_FOG_MODE_OPENED = 0x04;
        // PreventGlareMode
        public static final byte PREVENT_GLARE_MODE_CLOSED = 0x05;
        public static final byte PREVENT_GLARE_MODE_OPENED = 0x06;
        // 道路状况提醒
        public static final byte ROAD_CONDITION_PREWARNING_CLOSED = 0x07;
        public static final byte ROAD_CONDITION_PREWARNING_OPENED = 0x08;
        // dis
        public static final byte DIS_CLOSED = 0x09;
        /**
         * 0x0a is the same value as 0x0A. These sub-command bytes also reuse numbers from other
         * tables, such as 0x01 in ZoomCamera, so a byte alone does not say which command it
         * belongs to.
         */
        public static final byte DIS_OPENED = 0x0a;
        // smart night vision
        public static final byte SMART_NIGHT_VISION_CLOSED = 0x0b;
        public static final byte SMART_NIGHT_VISION_OPENED = 0x0c;
    }

    /**
     * 发送疲劳检测
     */
    public static class FatigueCheckingSensor {
        /**
         * LOW, MIDDLE and HIGH use 0x01 to 0x03, the same bytes as McuState's
         * FATIGUE_CHECKING_SENSOR values; McuState has no entry for AUTO's 0x00.
         */
        public static final byte AUTO = 0x00;
        public static final byte LOW = 0x01;
        public static final byte MIDDLE = 0x02;
        public static final byte HIGH = 0x03;
    }

    /**
     * mcu状态字取值
     */
    public static class McuState {
        /**
         * In this status table 0x01 usually means on and 0x00 off, but several codes run the other
         * way; see the recording, playback and voltage values below.
         */
        public static final byte BURST_CLOSED = 0x00;
        public static final byte BURST_OPENED = 0x01;
        public static final byte DAY_MODE = 0x01;
        /**
         * Night is 0x00 and day is 0x01, so a zero status byte reads as night mode.
         */
        public static final byte NIGHT_MODE = 0x00;
        public static final byte DISPLACEMENT_CALIBRATED = 0x01;
        public static final byte DISPLACEMENT_UNCALIBRATED = 0x00;
        public static final byte DIS_CLOSED = 0x00;
        public static final byte DIS_OPENED = 0x01;
        public static final byte FATIGUE_CHECKING_SENSOR_LOW = 0x01;
        public static final byte FATIGUE_CHECKING_SENSOR_MIDDLE = 0x02;
        public static final byte FATIGUE_CHECKING_SENSOR_HIGH = 0x03;
        public static final byte G_SENSOR_CLOSED = 0x00;
        public static final byte G_SENSOR_OPENED = 0x01;
        public static final byte MILE_CALIBRATED = 0x01;
        public static final byte MILE_UNCALIBRATED = 0x00;
        public static final byte PENETRATE_FOG_MODE_CLOSED = 0x00;
        public static final byte PENETRATE_FOG_MODE_OPENED = 0x01;
        /**
         * Here 0x00 means playback in progress and 0x01 means stopped, the reverse of the on/off
         * flags; 0x02 adds a paused state.
         */
        public static final byte PLAYBACK_ING = 0x00;
        public static final byte PLAYBACK_MODE = 0x01;
        public static final byte PLAYBACK_PAUSE = 0x02;
        public static final byte PLAYBACK_STOP = 0x01;
        public static final byte PREVENT_GLARE_MODE_CLOSED = 0x00;
        public static final byte PREVENT_GLARE_MODE_OPENED = 0x01;
        public static final byte PROTOCOL_CALIBRATED = 0x01;
        public static final byte PROTOCOL_UNCALIBRATED = 0x00;
        public static final byte ROAD_CONDITION_PREWARNING_CLOSED = 0x00;
        public static final byte ROAD_CONDITION_PREWARNING_OPENED = 0x01;
        public static final byte SHAKE_MOTOR_CLOSED = 0x00;
        public static final byte SHAKE_MOTOR_OPENED = 0x01;
        public static final byte SMART_NIGHT_VISION_CLOSED = 0x00;
        public static final byte SMART_NIGHT_VISION_OPENED = 0x01;
        /**
         * As with playback, 0x00 means recording in progress and 0x01 means stopped, for both
         * sound and video.
         */
        public static final byte SOUND_RECORD_ING = 0x00;
        public static final byte SOUND_RECORD_STOP = 0x01;
        public static final byte SWITCH_MODE = 0x10;
        /**
         * TF card status has four codes rather than one on/off bit: 0x00 none, 0x01 normal, 0x02
         * abnormal and 0x03 full.
         */
        public static final byte TF_CARD_NONE = 0x00;
        public static final byte TF_CARD_NORMAL = 0x01;
        public static final byte TF_CARD_ABNORMAL = 0x02;
        public static final byte TF_CARD_FULL = 0x03;
        public static final byte VIDEO_AUTHORIZED = 0x01;
        public static final byte VIDEO_UNAUTHORIZED = 0x00;
        public static final byte VIDEO_RECORD_ING = 0x00;
        public static final byte VIDEO_RECORD_MODE = 0x00;
        public static final byte VIDEO_RECORD_STOP = 0x01;
        /**
         * Here 0x01 signals a problem: abnormal voltage is 0x01 and normal is 0x00, the opposite
         * of the authorized and calibrated flags.
         */
        public static final byte VOLTAGE_ABNORMAL = 0x01;
        public static final byte VOLTAGE_NORMAL = 0x00;
    }

    /**
     * 帧头标识
     */
    public static class FrameHeader {
        /**
         * Cast to short because 0xF616 (62998) is above Short.MAX_VALUE, so the stored value is
         * -2538. Read big-endian, it arrives as the bytes 0xF6 then 0x16.
         */
        public static final short MCU_TO_WIFI = (short) 0xF616;
        /**
         * Same cast: 0xF515 is 62741 and is stored as -2795; FromMcuPacket rejects frames that
         * carry this header.
         */
        public static final short WIFI_TO_MCU = (short) 0xF515;
    }

    /**
     * 等待mcu回执状态对象
     */
    public static class OperationTypeOfReceive {
        // 通用回执
        public static final byte RESPONCE = 0x01;
        // 变焦位置信息
        public static final byte ZOOM_POSITION = 0x0A;
        // g-sensor灵敏度
        public static final byte GSENSOR_SENSIBILITY = 0x0F;
        // 电池信息
        public static final byte ELECTRICITY = 0x10;
        // 摄像电压
        public static final byte VOLTAGE = 0x11;
        // 心跳包指令
        public static final byte HEARTBEAT = 0X6E;
        // mcu版本
        public static final byte MCU_VERSION = 0X0C;
        // isp 版本
        public static final byte ISP_VERION = 0X0D;
        /**
         * These receive codes are numbered apart from QueryCmd. OBD_MILEAGE is 0x0B in QueryCmd
         * but 0X17 here, so values must not be copied between the two tables.
         */
        public static final byte OBD_ACCELERATION_THRESHOLD = 0X09;
        public static final byte OBD_DELERATION_THRESHOLD = 0X0A;
        public static final byte OBD_DISPLACEMENT = 0X16;
        public static final byte OBD_MILEAGE = 0X17;
        public static final byte PRODUCTION_TYPE = 0X18;
        public static final byte DVR_VERSION = 0X19;
        // 硬件版本
        public static final byte HARDWARE_VERSION = 0X15;
        /**
         * Values in this table are not in numeric order (0X1C comes before 0X1A), so scan every
         * line before picking a new code.
         */
        public static final byte DVR_FACE_POSITION = 0X1C;
        public static final byte TIMEZONE = 0X1A;

    }

    /**
     * 心跳包命令字类型
     */
    public static class HeartBeatType {
        /**
         * Heartbeat types run from 0x01 to 0x09 without gaps.
         */
        public static final byte DEVICE_STATUS1 = 0x01;
        public static final byte DEVICE_STATUS2 = 0x02;
        public static final byte DVR_STATUS1 = 0x03;
        public static final byte DVR_STATUS2 = 0x04;
        public static final byte FATIGUE_WARN = 0x05;
        public static final byte LASER_STATUS = 0x06;
        public static final byte BATTERY_STATUS = 0x07;
        public static final byte CAMERA_PARAM = 0x08;
        public static final byte SIGNAL_INTENSITY = 0x09;
        /**
         * This is one above the last type, 0x09, so a type t is in range when 1 <= t < MAX.
         */
        public static final byte MAX = 0x0A;
    }


    /**
     * 通用查询命令状态字
     */
    public static class QueryCmd {
        // 产品信息
        public static final byte PRODUCTION_TYPE = 0x00;
        // 变焦信息
        public static final byte ZOOM_POSITION = 0x01;
        // MCU版本号
        public static final byte MCU_VERSION = 0x02;
        // isp版本号
        public static final byte ISP_VERION = 0x03;
        // 电压
        public static final byte VOLTAGE = 0x04;
        // G-sensor灵敏度等级
        public static final byte GSENSOR_SENSIBILITY = 0x05;
        // OBD 协议标定信息
        public static final byte OBD_CALIBRATION_PROTOCOL = 0x06;
        // OBD 错误码
        public static final byte OBD_ERRORCODE = 0x07;
        public static final byte HARDWARE_VERSION = 0x08;
        public static final byte OBD_ACCELERATION_THRESHOLD = 0x09;
        public static final byte OBD_DELERATION_THRESHOLD = 0x0A;
        public static final byte OBD_MILEAGE = 0x0B;
        public static final byte OBD_DISPLACEMENT = 0x0C;
        public static final byte IMEZONE = 0x0D;
        public static final byte DVR_VERSION = 0x0E;
        public static final byte DVR_FACE_POSITION = 0x0F;
        /**
         * ELECTRICITY is 0x10 both here and in OperationTypeOfReceive; most other names have
         * different values in the two tables.
         */
        public static final byte ELECTRICITY = 0x10;
        /**
         * Selectors run without gaps from 0x00 to 0x11, so the next free one is 0x12.
         */
        public static final byte ULTRASOUND_DISTANCE = 0x11;
    }
}
