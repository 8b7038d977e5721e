package com.calvavik.obd.model.event;

/**
 * One OBD data frame from the camera, as the hex text it was sent in.
 */
public class SendObdData {
    private final String data;

    public SendObdData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
