package com.calvavik.nightvision.protocol.mcu.base;

/**
 * Each constant fixes the frame header, the data length byte and the operation type of one command
 * sent to the MCU. All constants share the header that ToMcuPacket uses.
 */
public enum SendOperationDescription {

    /**
     * Literals with a leading zero are octal in Java. They appear only for 0 to 7 here, so they
     * match their decimal reading; 8 and 9 must be written without the zero.
     */
    DVR((short) -2795,(byte)05,(byte)01),

    RECYCLE_RECORD_SETTING((short) -2795,(byte)05,(byte)02),

    SYSTEM_TIME((short) -2795,(byte)10,(byte)03),

    ZOOM_CAMERA((short) -2795,(byte)05,(byte)04),

    NIGHT_VISION((short) -2795,(byte)05,(byte)05),

    G_SENSOR_SWITCHER((short) -2795,(byte)05,(byte)07),

    G_SENSOR_SENSIBILITY_SETTING((short) -2795,(byte)06,(byte)8),

    NIGHT_VISION_VIDEO_OUTPUT((short) -2795,(byte)05,(byte)9),

    QUERY_COMMAND((short) -2795,(byte)05,(byte)0x0A),

    SHAKE_HAND_COMMAND((short) -2795,(byte)05,(byte)0x0B),

    OBD_THRESHOLD_VALUE_SETTING((short) -2795,(byte)06,(byte)0x0C),

    OBD_CALIBRATE_MILEAGE((short) -2795,(byte)8,(byte)0x0D),

    OBD_CALIBRATE_VEHICLE_CAPACITY((short) -2795,(byte)06,(byte)0x0E),

    MCU_RESET((short) -2795,(byte)05,(byte)0x0F),

    OBD_RESET((short) -2795,(byte)05,(byte)0x10),

    TIMEZONE_SETTING((short) -2795,(byte)06,(byte)0x11),

    VOLUME_SETTING((short) -2795, (byte)05, (byte)0x12),

    FATIGUE_CHECK_SENSIBILITY_SETTING((short) -2795, (byte)05, (byte) 0x13),

    TF_UPDATE_MIFI((short) -2795, (byte)05, (byte)0x14);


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

    protected byte operateType;

    /**
     * 参数1的长度,即数据长度减4
     */
    protected byte param1Length;

    protected byte param2;

    SendOperationDescription(short frameHeaderFlag, byte dataLength, byte operateType) {
        this.frameHeaderFlag = frameHeaderFlag;
        this.dataLength = dataLength;
        // The complement is sent next to the length, so a length of 5 gives -6.
        this.dataLengthFanMa = (byte) ~dataLength;
        this.operateType = operateType;
        // A length of 5 gives a parameter length of 1, and the 8 of OBD_CALIBRATE_MILEAGE gives 4.
        this.param1Length = (byte) (dataLength - 4);
        // param2 is always 0 for every constant.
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
