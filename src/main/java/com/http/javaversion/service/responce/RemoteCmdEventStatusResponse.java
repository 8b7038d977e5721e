package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.RemoteCmdEventData;

/**
 * Status of a remote command: 1 SMS sent, 2 device awake, 3 action done, 4 uploading, 5 upload
 * complete, 6 device busy. cmd is the action; data is its result as JSON text, decoded by the
 * service into eventData.
 */
public class RemoteCmdEventStatusResponse extends BaseResponse {
    private static final int STATUS_UPLOAD_COMPLETE = 5;

    int status;
    int cmd;
    String data;
    RemoteCmdEventData eventData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public RemoteCmdEventData getEventData() {
        return eventData;
    }

    public void setEventData(RemoteCmdEventData eventData) {
        this.eventData = eventData;
    }

    public boolean isRomUploadComplete() {
        return status == STATUS_UPLOAD_COMPLETE;
    }

    @Override
    public String toString() {
        return "RemoteCmdEventStatusResponse{code=" + code + ", status=" + status + ", cmd=" + cmd
                + ", data=" + data + '}';
    }
}
