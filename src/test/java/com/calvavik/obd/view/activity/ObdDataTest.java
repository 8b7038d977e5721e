package com.calvavik.obd.view.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

/** The camera's hex OBD frame, read by the OBD check and the live gauges. */
public class ObdDataTest {
    @Test
    public void everyRecordOfAFrameIsRead() {
        String records = "0001020578" + "00020132" + "00030182" + "00040100" + "0006021388" + "0007020bb8" + "000a0150"
                + "000e0400001388";
        List<ObdData.Bean> beans = ObdData.getObdData("efff002661" + "0000000000" + records + "000000000000");
        assertEquals(8, beans.size());
        assertEquals("000e", beans.get(7).getType());
        assertEquals("00001388", beans.get(7).getData());
    }
}
