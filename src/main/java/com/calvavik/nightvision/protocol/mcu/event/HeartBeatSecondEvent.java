/*
 * Turns bits 0–3 of the state byte into calibration and authorization flags, each true when its
 * bit is set, and turns bit 7 into voltageNormal, true when that bit is clear.
 */
package com.calvavik.nightvision.protocol.mcu.event;

public class HeartBeatSecondEvent {

    boolean obdProtocolCalibrated;
    boolean obdMileCalibrated;
    boolean obdDisplacementCalibrated;
    boolean videoAuthorized;
    boolean voltageNormal;

    public HeartBeatSecondEvent(byte stateByte, byte optionByte) {
        // For example, 0x05 sets bits 0 and 2, so only obdProtocolCalibrated and
        // obdDisplacementCalibrated are true.
        obdProtocolCalibrated = (byte)(stateByte & 0x01) == 1;
        obdMileCalibrated = (byte)(stateByte >> 1 & 0x01) == 1;
        obdDisplacementCalibrated = (byte)(stateByte >> 2 & 0x01) == 1;
        videoAuthorized = (byte)(stateByte >> 3 & 0x01) == 1;
        // The mask after the shift isolates bit 7 even for a negative byte, so 0x80 gives 1 and
        // voltageNormal false. 0x0F sets the other four flags and leaves voltageNormal true.
        voltageNormal = (byte)(stateByte >> 7 & 0x01) == 0;
    }

    public boolean isObdProtocolCalibrated() {
        return obdProtocolCalibrated;
    }

    public boolean isObdMileCalibrated() {
        return obdMileCalibrated;
    }

    public boolean isObdDisplacementCalibrated() {
        return obdDisplacementCalibrated;
    }

    public boolean isVideoAuthorized() {
        return videoAuthorized;
    }

    public boolean isVoltageNormal() {
        return voltageNormal;
    }

    @Override
    public String toString() {
        return "HeartBeatSecondEvent{" +
                "obdProtocolCalibrated=" + obdProtocolCalibrated +
                ", obdMileCalibrated=" + obdMileCalibrated +
                ", obdDisplacementCalibrated=" + obdDisplacementCalibrated +
                ", videoAuthorized=" + videoAuthorized +
                ", voltageNormal=" + voltageNormal +
                '}';
    }
}
