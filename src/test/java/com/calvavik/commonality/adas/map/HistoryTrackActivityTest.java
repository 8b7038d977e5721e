package com.calvavik.commonality.adas.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.support.WeChatShare;
import com.calvavik.uilibrary.view.calendarview.CalendarNumber;
import com.calvavik.uilibrary.view.calendarview.CalendarUtils;
import com.http.javaversion.service.DeviceService;
import com.utils.ContextHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.CloudServer;

// driving track history by day or time range
@RunWith(RobolectricTestRunner.class)
public class HistoryTrackActivityTest {
    private CloudServer mCloud;
    private String mTrackPage;

    @Before
    public void setUp() throws Exception {
        mCloud = CloudUser.startAndLogin("13800000140", "secret140");
        long id = new DeviceService().bindDevice("862107043501401", "SN1401").toBlocking().first().getData().getDeviceId();
        mTrackPage = "http://127.0.0.1:" + mCloud.port() + "/files/track_" + id + "_";
    }

    @After
    public void tearDown() {
        CloudUser.stop(mCloud);
    }

    @Test
    public void todayADayAndARangeAreDrawnAndShared() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the drawer loads the account's devices and selects the first
        main.findViewById(R.id.add_device).performClick();
        CloudUser.idleUntil("device selected", new CloudUser.Check() {
            public boolean done() {
                return ContextHelper.INSTANCE.getSelectedDevice() != null;
            }
        });
        main.findViewById(R.id.historytrack).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryTrackActivity.class.getName(), open.getComponent().getClassName());
        HistoryTrackActivity history = Robolectric.buildActivity(HistoryTrackActivity.class, open).setup().get();
        assertTrue(drawnAndShared(history).startsWith(mTrackPage + CalendarUtils.getTimeInMillsInDayBegin() / 1000 + "_"));

        // a day of the strip: the whole of yesterday
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        int y = yesterday.get(Calendar.YEAR);
        int m = yesterday.get(Calendar.MONTH);
        int d = yesterday.get(Calendar.DATE);
        dayButton(history.findViewById(R.id.calendarView), y, m, d).performClick();
        assertEquals(mTrackPage + CalendarUtils.getTimeInMillsInDayBegin(y, m, d) / 1000 + "_"
                + CalendarUtils.getTimeInMillsInDayEnd(y, m, d) / 1000 + ".html", drawnAndShared(history));

        // a time range on that day: from the first hour, turned on the start wheel, to this time of day
        history.findViewById(R.id.iv_selectTime).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(d, pick.intent.getIntExtra("day", 0));
        SelectTimeForTrackActivity select = Robolectric.buildActivity(SelectTimeForTrackActivity.class, pick.intent).setup().get();
        select.findViewById(R.id.ll_startTime).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup picker = (ViewGroup) select.getSupportFragmentManager().findFragmentByTag("hour_minute").getView();
        View hours = ((ViewGroup) picker.getChildAt(1)).getChildAt(3);
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100000, 0));
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        select.findViewById(R.id.title_bar_right_menu_text).performClick();
        Intent range = shadowOf(select).getResultIntent();
        long begin = range.getLongExtra("开始时间", 0);
        long end = range.getLongExtra("结束时间", 0);
        long dayBegin = CalendarUtils.getTimeInMillsInDayBegin(y, m, d);
        assertTrue(begin + " " + end, begin >= dayBegin && begin < dayBegin + 3600000 && begin <= end);
        shadowOf(history).receiveResult(pick.intent, Activity.RESULT_OK, range);
        assertEquals(mTrackPage + begin / 1000 + "_" + end / 1000 + ".html", drawnAndShared(history));
    }

    /**
     * Waits for the query to end: AMap's trace correction can't be reached here, so the screen draws the raw points
     * and says so. Then shares the track and returns its page.
     */
    private static String drawnAndShared(HistoryTrackActivity history) {
        CloudUser.idleUntil("track drawn", new CloudUser.Check() {
            public boolean done() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("轨迹查询失败："));
        ShadowToast.reset();
        return (String) WeChatShare.tap(history.findViewById(R.id.share)).get("url");
    }

    private static View dayButton(View view, int year, int month, int day) {
        Object tag = view.getTag();
        if (tag instanceof CalendarNumber && ((CalendarNumber) tag).getYear() == year
                && ((CalendarNumber) tag).getMonth() == month && ((CalendarNumber) tag).getDay() == day) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = dayButton(((ViewGroup) view).getChildAt(i), year, month, day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
