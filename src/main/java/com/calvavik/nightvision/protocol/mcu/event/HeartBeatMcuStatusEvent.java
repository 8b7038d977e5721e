/*
 * Decodes a state byte and an option byte into a read-only view with fewer derived flags.
 * stateFlag takes three bits, recording and playback each reduce to one boolean, and the option
 * byte gives the same eight feature flags as HeartBeatFirstEvent.
 */
package com.calvavik.nightvision.protocol.mcu.event;

public class HeartBeatMcuStatusEvent {

    byte stateFlag;//00：录像  01：播放
    byte recordVideoState;//录像状态 00：录像
    byte playState;//00：正常

    byte tfState;//tf卡状态

    boolean isRecordingVideo;// 录像  True:正在录像
    boolean isPlayback;// 是否处于回放


    boolean dayMode;
    boolean penetrateFogOpened;
    boolean preventGlareOpened;
    boolean roadConditionPrewarningOpened;
    boolean disOpened;

    boolean smartNightVisionOpend;
    boolean gsensorOpened;
    boolean burstOpened;



    public HeartBeatMcuStatusEvent(byte stateByte, byte optionByte) {
        // Mask 0x07 takes bits 0–2, so bit 2 is part of the mode here. A state byte of 0x04 gives
        // stateFlag 4, and both isRecordingVideo and isPlayback come out false.
        stateFlag = (byte)(stateByte & 0x07);
        // Bit 3 of the state byte; in mode 0, a value of 0 means video is recording.
        recordVideoState = (byte)(stateByte >> 3 & 0x01);
        playState = (byte)(stateByte >> 4 & 0x03);
        // Bits 6–7, from 0 to 3; 0xC0 gives 3 despite the sign of the byte.
        tfState = (byte)(stateByte >>6 & 0x03);


        // Video counts as recording only in mode 0 with bit 3 clear, so 0x00 gives true and 0x08
        // gives false.
        if(stateFlag == 0x00 && recordVideoState == 00){
            isRecordingVideo = true;
        }else {
            isRecordingVideo = false;
        }

        // Playback needs mode 1 and playState 0, so 0x01 gives true, while 0x11 gives playState 1
        // and false.
        if(stateFlag == 0x01 && playState == 00){
            isPlayback = true;
        }else{
            isPlayback = false;
        }


        // One flag per option bit, from bit 0 to bit 7, matching HeartBeatFirstEvent. The mask
        // after each shift keeps sign extension from leaking in, so 0x80 sets only burstOpened.
        dayMode = (byte)(optionByte & 0x01) == 1;
        penetrateFogOpened = (byte)(optionByte >> 1 & 0x01) == 1;
        preventGlareOpened = (byte)(optionByte >> 2 & 0x01) == 1;
        roadConditionPrewarningOpened = (byte)(optionByte >> 3 & 0x01) == 1;
        disOpened = (byte)(optionByte >> 4 & 0x01) == 1;
        smartNightVisionOpend = (byte)(optionByte >> 5 & 0x01) == 1;
        gsensorOpened = (byte)(optionByte >> 6 & 0x01) == 1;
        burstOpened = (byte)(optionByte >> 7 & 0x01) == 1;
    }

    public byte getStateFlag() {
        return stateFlag;
    }

    public byte getRecordVideoState() {
        return recordVideoState;
    }

    public byte getPlayState() {
        return playState;
    }

    public byte getTfState() {
        return tfState;
    }

    public boolean isDayMode() {
        return dayMode;
    }

    public boolean isPenetrateFogOpened() {
        return penetrateFogOpened;
    }

    public boolean isPreventGlareOpened() {
        return preventGlareOpened;
    }

    public boolean isRoadConditionPrewarningOpened() {
        return roadConditionPrewarningOpened;
    }

    public boolean isDisOpened() {
        return disOpened;
    }

    public boolean isSmartNightVisionOpend() {
        return smartNightVisionOpend;
    }

    public boolean isGsensorOpened() {
        return gsensorOpened;
    }

    public boolean isBurstOpened() {
        return burstOpened;
    }

    public boolean isRecordingVideo() {
        return isRecordingVideo;
    }

    public boolean isPlayback() {
        return isPlayback;
    }

    @Override
    public String toString() {
        return "HeartBeatFirstEvent{" +
                "stateFlag=" + stateFlag +
                ", recordVideoState=" + recordVideoState +
                ", playState=" + playState +
                ", tfState=" + tfState +
                ", isRecordingVideo=" + isRecordingVideo +
                ", isPlayback=" + isPlayback +
                ", dayMode=" + dayMode +
                ", penetrateFogOpened=" + penetrateFogOpened +
                ", preventGlareOpened=" + preventGlareOpened +
                ", roadConditionPrewarningOpened=" + roadConditionPrewarningOpened +
                ", disOpened=" + disOpened +
                ", smartNightVisionOpend=" + smartNightVisionOpend +
                ", gsensorOpened=" + gsensorOpened +
                ", burstOpened=" + burstOpened +
                '}';
    }
}
