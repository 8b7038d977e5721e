/*
 * Holds device state as one shared set of plain fields on the enum's single INSTANCE, so every
 * caller reads and writes the same values. Each getter returns whatever the matching setter last
 * stored. Before any setter runs, the bytes read 0 and the flags read false. Setters store their
 * argument unchanged and never check it against the McuConstant codes.
 */
package com.calvavik.nightvision.protocol.mcu;

public enum McuValueManager {
    /**
     * This is the only constant, so every caller shares this one state; the JVM creates enum
     * constants once, when the class is first used.
     */
    INSTANCE;
    /**
     * Stored as a signed Java byte, so a device value of 200 reads back as -56; mask it with 0xFF
     * to get 0 to 255.
     */
    byte volume;
    /**
     * McuConstant.FatigueCheckingSensor has levels 0x00 to 0x03, but nothing here limits the
     * stored byte to that range.
     */
    byte fatigueCheckingSensor;
    /**
     * These three bytes are stored raw. No code in this class derives the boolean flags below from
     * them, so each one must be set on its own.
     */
    byte stateFlag;
    byte playState;
    byte tfState;
    boolean shakeMotorOpened;
    /**
     * True means day mode; false covers both night mode and the never-set default, and a reader
     * cannot tell the two apart.
     */
    boolean dayMode;
    boolean penetrateFogOpened;
    boolean preventGlareOpened;
    boolean roadConditionPrewarningOpened;
    boolean disOpened;
    boolean smartNightVisionOpend;
    boolean gsensorOpened;
    boolean burstOpened;
    boolean obdProtocolCalibrated;
    boolean obdMileCalibrated;
    boolean obdDisplacementCalibrated;
    boolean videoAuthorized;
    /**
     * Starts false, so until a setter runs this reports abnormal voltage even though none has been
     * seen.
     */
    boolean voltageNormal;
    boolean isRecordingSound;
    /**
     * isPlaying, isRecordingVideo and isPlayback are separate flags; setting one leaves the others
     * as they were.
     */
    boolean isPlaying;
    boolean isRecordingVideo;
    boolean isPlayback;

    public byte getVolume() {
        return volume;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    public byte getFatigueCheckingSensor() {
        return fatigueCheckingSensor;
    }

    public void setFatigueCheckingSensor(byte fatigueCheckingSensor) {
        this.fatigueCheckingSensor = fatigueCheckingSensor;
    }

    public boolean isShakeMotorOpened() {
        return shakeMotorOpened;
    }

    public void setShakeMotorOpened(boolean shakeMotorOpened) {
        this.shakeMotorOpened = shakeMotorOpened;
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

    public boolean isObdProtocolCalibrated() {
        return obdProtocolCalibrated;
    }

    public void setObdProtocolCalibrated(boolean obdProtocolCalibrated) {
        this.obdProtocolCalibrated = obdProtocolCalibrated;
    }

    public boolean isObdMileCalibrated() {
        return obdMileCalibrated;
    }

    public void setObdMileCalibrated(boolean obdMileCalibrated) {
        this.obdMileCalibrated = obdMileCalibrated;
    }

    public boolean isObdDisplacementCalibrated() {
        return obdDisplacementCalibrated;
    }

    public void setObdDisplacementCalibrated(boolean obdDisplacementCalibrated) {
        this.obdDisplacementCalibrated = obdDisplacementCalibrated;
    }

    public boolean isVideoAuthorized() {
        return videoAuthorized;
    }

    public void setVideoAuthorized(boolean videoAuthorized) {
        this.videoAuthorized = videoAuthorized;
    }

    public boolean isVoltageNormal() {
        return voltageNormal;
    }

    public void setVoltageNormal(boolean voltageNormal) {
        this.voltageNormal = voltageNormal;
    }

    public byte getStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(byte stateFlag) {
        this.stateFlag = stateFlag;
    }

    public boolean isRecordingSound() {
        return isRecordingSound;
    }

    public void setRecordingSound(boolean recordingSound) {
        isRecordingSound = recordingSound;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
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

    public boolean isPlayback() {
        return isPlayback;
    }

    public void setPlayback(boolean playback) {
        isPlayback = playback;
    }

}
