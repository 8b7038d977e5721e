package com.calvavik.nightvision.protocol.mcu.event;

public class HeartBeatFatigueWarnEvent {

    byte volume;
    byte fatigueCheckingSensor;
    boolean shakeMotorOpened;//00:关   01:开

    /**
     * Bit 1 is the motor, bits 2-3 are the sensitivity and bits 4-7 are the volume.
     */
    public HeartBeatFatigueWarnEvent(byte optionByte) {
        shakeMotorOpened = (byte)(optionByte >> 1 & 0x01) == 1;
        fatigueCheckingSensor = (byte)(optionByte >> 2 &0x03);
        // The shift keeps the sign, so the top nibble is masked to its unsigned value; 0x90
        // gives 9.
        volume = (byte)(optionByte >> 4 & 0x0F);

    }

    public byte getVolume() {
        return volume;
    }

    public byte getFatigueCheckingSensor() {
        return fatigueCheckingSensor;
    }

    public boolean isShakeMotorOpened() {
        return shakeMotorOpened;
    }


    @Override
    public String toString() {
        return "HeartBeatThirdEvent{" +
                "volume=" + volume +
                ", fatigueCheckingSensor=" + fatigueCheckingSensor +
                ", shakeMotorOpened=" + shakeMotorOpened +
                '}';
    }
}
