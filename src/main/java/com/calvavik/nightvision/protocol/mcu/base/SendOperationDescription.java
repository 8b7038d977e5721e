/*
 * Lists the commands sent to the MCU, each with the WIFI_TO_MCU frame header, a data length and an
 * operation type. From the length, the constructor derives the remaining frame fields: its bitwise
 * inverse, the parameter-1 length and a zero param2, all read back through the getters.
 */
package com.calvavik.nightvision.protocol.mcu.base;

public enum SendOperationDescription {

    /**
     * A leading zero makes 05 an octal literal equal to 5. The 8 of OBD_CALIBRATE_MILEAGE has no
     * leading zero because 08 would not compile.
     */
    DVR(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)05,McuConstant.OperationTypeOfSend.DVR),

    RECYCLE_RECORD_SETTING(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)05,McuConstant.OperationTypeOfSend.RECYCLE_RECORD_SETTING),

    SYSTEM_TIME(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)10,McuConstant.OperationTypeOfSend.SYSTEM_TIME),

    ZOOM_CAMERA(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)05,McuConstant.OperationTypeOfSend.ZOOM_CAMERA),

    NIGHT_VISION(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)05,McuConstant.OperationTypeOfSend.NIGHT_VISION),

    G_SENSOR_SWITCHER(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)05,McuConstant.OperationTypeOfSend.G_SENSOR_SWITCHER),

    G_SENSOR_SENSIBILITY_SETTING(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)06,McuConstant.OperationTypeOfSend.G_SENSOR_SENSIBILITY_SETTING),

    NIGHT_VISION_VIDEO_OUTPUT(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)05,McuConstant.OperationTypeOfSend.NIGHT_VISION_VIDEO_OUTPUT),

    QUERY_COMMAND(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)05,McuConstant.OperationTypeOfSend.QUERY_COMMAND),

    SHAKE_HAND_COMMAND(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)05,McuConstant.OperationTypeOfSend.SHAKE_HAND_COMMAND),

    OBD_THRESHOLD_VALUE_SETTING(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)06,McuConstant.OperationTypeOfSend.OBD_THRESHOLD_VALUE_SETTING),

    OBD_CALIBRATE_MILEAGE(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)8,McuConstant.OperationTypeOfSend.OBD_CALIBRATE_MILEAGE),

    OBD_CALIBRATE_VEHICLE_CAPACITY(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)06,McuConstant.OperationTypeOfSend.OBD_CALIBRATE_VEHICLE_CAPACITY),

    MCU_RESET(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)05,McuConstant.OperationTypeOfSend.MCU_RESET),

    OBD_RESET(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)05,McuConstant.OperationTypeOfSend.OBD_RESET),

    TIMEZONE_SETTING(McuConstant.FrameHeader.WIFI_TO_MCU,(byte)06,McuConstant.OperationTypeOfSend.TIMEZONE_SETTING),

    VOLUME_SETTING(McuConstant.FrameHeader.WIFI_TO_MCU, (byte)05, McuConstant.OperationTypeOfSend.VOLUME_SETTING),

    FATIGUE_CHECK_SENSIBILITY_SETTING(McuConstant.FrameHeader.WIFI_TO_MCU, (byte)05, McuConstant.OperationTypeOfSend.FATIGUE_CHECK_SENSIBILITY_SETTING),

    TF_UPDATE_MIFI(McuConstant.FrameHeader.WIFI_TO_MCU, (byte)05, McuConstant.OperationTypeOfSend.TF_UPDATE_MIFI);


    /**
     * 帧头标识
     */
    protected short frameHeaderFlag;
    /**
     * 数据长度(字节个数)
     */
    protected byte dataLength;

    /**
     * 数据长度按位取反
     */
    protected byte dataLengthFanMa;

    /**
     * Taken from the McuConstant.OperationTypeOfSend entry of the same name.
     */
    protected byte operateType;

    /**
     * 参数1的长度,即数据长度减4
     */
    protected byte param1Length;

    /**
     * The constructor sets this to zero for every constant.
     */
    protected byte param2;

    /**
     * A length of 5 gives dataLengthFanMa (byte)~5 = -6 and param1Length 1. SYSTEM_TIME's 10 gives
     * -11 and 6.
     */
    SendOperationDescription(short frameHeaderFlag, byte dataLength, byte operateType) {
        this.frameHeaderFlag = frameHeaderFlag;
        this.dataLength = dataLength;
        // ~ flips all eight bits, so a length and its inverse always sum to -1 as bytes, for
        // example 6 and -7.
        this.dataLengthFanMa = (byte) ~dataLength;
        this.operateType = operateType;
        // The lengths listed here range from 5 to 10, so param1Length stays between 1 and 6. A
        // length under 4 would make it negative.
        this.param1Length = (byte) (dataLength - 4);
        this.param2 = 00;
    }

    public short getFrameHeaderFlag() {
        return frameHeaderFlag;
    }


    public byte getDataLength() {
        return dataLength;
    }


    public byte getDataLengthFanMa() {
        return dataLengthFanMa;
    }


    public byte getOperateType() {
        return operateType;
    }


    public byte getParam1Length() {
        return param1Length;
    }


    public byte getParam2() {
        return param2;
    }


}
