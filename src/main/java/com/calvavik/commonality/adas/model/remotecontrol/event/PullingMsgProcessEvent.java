/*
 * Wraps one PULL_PROCESS stage as an event object; the stage can be replaced after construction
 * through setProcess.
 */
package com.calvavik.commonality.adas.model.remotecontrol.event;

public class PullingMsgProcessEvent {
    private PULL_PROCESS mProcess;

    public PULL_PROCESS getProcess() {
        return mProcess;
    }

    public void setProcess(PULL_PROCESS process) {
        mProcess = process;
    }

    public PullingMsgProcessEvent(PULL_PROCESS process) {
        mProcess = process;
    }

    @Override
    public String toString() {
        return "PullingMsgProcessEvent{" +
                "mProcess=" + mProcess +
                '}';
    }

    /**
     * Six stages in declaration order, so ordinals run from 0 for SMS_SEND_COMPLETE to 5 for
     * PULL_MSG_TIME_OUT and compareTo follows that order.
     */
    public enum PULL_PROCESS{
        SMS_SEND_COMPLETE,          // sms send complete
        ROM_RECEIVE_CMD_AWAKE,      // 设备成功接收指令并唤醒
        ROM_COMPLETE_CMD,           // 设备完成指令操作
        ROM_UPLOADING,              // 设备正在上传指令结果
        ROM_UPLOAD_SUCCESS,         // 拉取文件成功或设备操作obd成功
        PULL_MSG_TIME_OUT           // 拉取文件超时
    }
}
