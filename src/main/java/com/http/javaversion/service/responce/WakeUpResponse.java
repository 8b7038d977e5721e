package com.http.javaversion.service.responce;

/**
 * Reply to a remote wake-up: the id of the event whose status is then polled.
 */
public class WakeUpResponse extends BaseResponse {
    String msg;
    String eventId;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
