/*
 * Decodes a two-byte status report into named fields. The state byte gives the mode, play state
 * and card state and whether sound and video are recording. The option byte gives eight on/off
 * feature flags, one per bit. The constructor does all the decoding; getters read the result and
 * setters overwrite it. equals and hashCode compare all fifteen fields, so two reports can be
 * checked for any change.
 */
package com.calvavik.nightvision.protocol.mcu.event;

public class HeartBeatFirstEvent {

    /**
     * Bits 0–1 of the state byte, from 0 to 3. Only 0 and 1 set the activity flags; 2 and 3 leave
     * all four of them false.
     */
    byte stateFlag; //00：录像  01：播放
    /**
     * Bits 6–7 of the state byte, from 0 to 3.
     */
    byte tfState;//tf卡状态
    /**
     * Bits 4–5 of the state byte. isPlaying is set only when this is 0 in playback mode.
     */
    byte playState;//00：正常

    boolean isRecordingVideo;// 录像  True:正在录像
    boolean isRecordingSound;// 录音
    boolean isPlayback;// 是否处于回放
    boolean isPlaying;// 是否正在播放


    boolean dayMode;
    boolean penetrateFogOpened;
    boolean preventGlareOpened;
    boolean roadConditionPrewarningOpened;
    boolean disOpened;
    boolean smartNightVisionOpend;
    boolean gsensorOpened;
    boolean burstOpened;



    /**
     * State byte 0x14 gives stateFlag 0, playState 1 and tfState 0. Bit 2 is set, so
     * isRecordingSound is false; bit 3 is clear, so isRecordingVideo is true. Masking after each
     * shift keeps a byte such as 0xC0 from sign-extending into tfState, which comes out as 3.
     */
    public HeartBeatFirstEvent(byte stateByte, byte optionByte) {
        stateFlag = (byte) (stateByte & 0x03);
        playState = (byte) (stateByte >> 4 & 0x03);
        tfState = (byte) (stateByte >> 6 & 0x03);

        // The recording bits are read inverted: 0 means recording. Outside mode 0 they are ignored
        // and both flags are forced false.
        if(stateFlag == 0x00){
            isRecordingSound = (byte) (stateByte >> 2 & 0x01) == 0;
            isRecordingVideo = (byte) (stateByte >> 3 & 0x01) == 0;
        }else{
            isRecordingSound = false;
            isRecordingVideo = false;
        }

        // isPlaying keeps its default false when playState is not 0, so mode 1 needs no else
        // branch for it.
        if(stateFlag == 0x01){
            isPlayback = true;
            if(playState == 0x00){
                isPlaying = true;
            }
        }else{
            isPlayback = false;
            isPlaying = false;
        }


        // Option byte 0x41 sets bits 0 and 6, so only dayMode and gsensorOpened are true. Bit 7
        // reads correctly for negative bytes because the mask follows the shift.
        dayMode = (byte) (optionByte & 0x01) == 1;
        penetrateFogOpened = (byte) (optionByte >> 1 & 0x01) == 1;
        preventGlareOpened = (byte) (optionByte >> 2 & 0x01) == 1;
        roadConditionPrewarningOpened = (byte) (optionByte >> 3 & 0x01) == 1;
        disOpened = (byte) (optionByte >> 4 & 0x01) == 1;
        smartNightVisionOpend = (byte) (optionByte >> 5 & 0x01) == 1;
        gsensorOpened = (byte) (optionByte >> 6 & 0x01) == 1;
        burstOpened = (byte) (optionByte >> 7 & 0x01) == 1;
    }

    public byte getStateFlag() {
        return stateFlag;
    }

    /**
     * The setters do not keep fields consistent with each other; for example, isPlaying can be set
     * true while stateFlag is 0. They also change hashCode, so an instance should not be mutated
     * while it sits in a hash-based collection.
     */
    public void setStateFlag(byte stateFlag) {
        this.stateFlag = stateFlag;
    }

    public byte getPlayState() {
        return playState;
    }

    public void setPlayState(byte playState) {
        this.playState = playState;
    }

    public byte getTfState() {
        return tfState;
    }

    public void setTfState(byte tfState) {
        this.tfState = tfState;
    }

    public boolean isRecordingVideo() {
        return isRecordingVideo;
    }

    public void setRecordingVideo(boolean recordingVideo) {
        isRecordingVideo = recordingVideo;
    }

    public boolean isRecordingSound() {
        return isRecordingSound;
    }

    public void setRecordingSound(boolean recordingSound) {
        isRecordingSound = recordingSound;
    }

    public boolean isPlayback() {
        return isPlayback;
    }

    public void setPlayback(boolean playback) {
        isPlayback = playback;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isDayMode() {
        return dayMode;
    }

    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
    }

    public boolean isPenetrateFogOpened() {
        return penetrateFogOpened;
    }

    public void setPenetrateFogOpened(boolean penetrateFogOpened) {
        this.penetrateFogOpened = penetrateFogOpened;
    }

    public boolean isPreventGlareOpened() {
        return preventGlareOpened;
    }

    public void setPreventGlareOpened(boolean preventGlareOpened) {
        this.preventGlareOpened = preventGlareOpened;
    }

    public boolean isRoadConditionPrewarningOpened() {
        return roadConditionPrewarningOpened;
    }

    public void setRoadConditionPrewarningOpened(boolean roadConditionPrewarningOpened) {
        this.roadConditionPrewarningOpened = roadConditionPrewarningOpened;
    }

    public boolean isDisOpened() {
        return disOpened;
    }

    public void setDisOpened(boolean disOpened) {
        this.disOpened = disOpened;
    }

    public boolean isSmartNightVisionOpend() {
        return smartNightVisionOpend;
    }

    public void setSmartNightVisionOpend(boolean smartNightVisionOpend) {
        this.smartNightVisionOpend = smartNightVisionOpend;
    }

    public boolean isGsensorOpened() {
        return gsensorOpened;
    }

    public void setGsensorOpened(boolean gsensorOpened) {
        this.gsensorOpened = gsensorOpened;
    }

    public boolean isBurstOpened() {
        return burstOpened;
    }

    public void setBurstOpened(boolean burstOpened) {
        this.burstOpened = burstOpened;
    }


    /**
     * Requires an exact class match through getClass, then compares all fifteen decoded values
     * field by field, including any values the setters have written.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HeartBeatFirstEvent that = (HeartBeatFirstEvent) o;

        return stateFlag == that.stateFlag &&
                playState == that.playState &&
                tfState == that.tfState &&
                isRecordingVideo == that.isRecordingVideo &&
                isRecordingSound == that.isRecordingSound &&
                isPlayback == that.isPlayback &&
                isPlaying == that.isPlaying &&
                dayMode == that.dayMode &&
                penetrateFogOpened == that.penetrateFogOpened &&
                preventGlareOpened == that.preventGlareOpened &&
                roadConditionPrewarningOpened == that.roadConditionPrewarningOpened &&
                disOpened == that.disOpened &&
                smartNightVisionOpend == that.smartNightVisionOpend &&
                gsensorOpened == that.gsensorOpened &&
                burstOpened == that.burstOpened;
    }

    /**
     * Folds the same fifteen fields as equals with the usual 31 multiplier, counting booleans as 1
     * or 0, so equal events hash alike. An event with every field zero or false hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = (int) stateFlag;
        result = 31 * result + (int) playState;
        result = 31 * result + (int) tfState;
        result = 31 * result + (isRecordingVideo ? 1 : 0);
        result = 31 * result + (isRecordingSound ? 1 : 0);
        result = 31 * result + (isPlayback ? 1 : 0);
        result = 31 * result + (isPlaying ? 1 : 0);
        result = 31 * result + (dayMode ? 1 : 0);
        result = 31 * result + (penetrateFogOpened ? 1 : 0);
        result = 31 * result + (preventGlareOpened ? 1 : 0);
        result = 31 * result + (roadConditionPrewarningOpened ? 1 : 0);
        result = 31 * result + (disOpened ? 1 : 0);
        result = 31 * result + (smartNightVisionOpend ? 1 : 0);
        result = 31 * result + (gsensorOpened ? 1 : 0);
        result = 31 * result + (burstOpened ? 1 : 0);
        return result;
    }



    /**
     * Lists every field for logging, using the raw decoded numbers rather than names.
     */
    @Override
    public String toString() {
        return "HeartBeatFirstEvent{" +
                "stateFlag=" + stateFlag +
                ", playState=" + playState +
                ", tfState=" + tfState +
                ", isRecordingVideo=" + isRecordingVideo +
                ", isRecordingSound=" + isRecordingSound +
                ", isPlayback=" + isPlayback +
                ", isPlaying=" + isPlaying +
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
