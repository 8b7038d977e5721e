package com.calvavik.obd.model.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class MomentTest {
    private TimeZone mDefault;

    @Before
    public void setUp() {
        mDefault = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefault);
    }

    private static long seconds(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
    }

    @Test
    public void aDayEndsTheRangesThatGoBackFromIt() throws Exception {
        Moment day = new Moment(2024, Calendar.MAY, 31);
        assertEquals(seconds("2024-05-31 23:59:59"), day.getTimeInSeconds());
        assertEquals(seconds("2024-05-30 23:59:59"), day.copy().set24HourBefore().getTimeInSeconds());
        assertEquals(seconds("2024-05-24 23:59:59"), day.copy().set7dayBefore().getTimeInSeconds());
        assertEquals(seconds("2024-05-01 23:59:59"), day.copy().set30DayBefore().getTimeInSeconds());
        assertEquals(seconds("2024-02-29 23:59:59"), day.copy().set3MonthBefore().getTimeInSeconds());
        // copies leave the end of the range where it was
        assertEquals(seconds("2024-05-31 23:59:59"), day.getTimeInSeconds());
    }

    @Test
    public void nowIsTheEndOfTheLast24Hours() {
        long before = System.currentTimeMillis() / 1000;
        Moment now = new Moment();
        long after = System.currentTimeMillis() / 1000;
        long end = now.getTimeInSeconds();
        assertEquals(true, end >= before && end <= after);
        assertEquals(end - 24 * 3600, now.copy().set24HourBefore().getTimeInSeconds());
    }
}
