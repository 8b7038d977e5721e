package com.calvavik.obd.view.activity.obdhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.calvavik.obd.R;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.view.adapter.ObdHistoryAdapter;
import com.calvavik.obd.view.adapter.RangeCalendarAdapter;
import com.calvavik.obd.view.pojo.ObdHistoryData;
import com.calvavik.obd.view.pojo.RangeCalendarDay;
import com.github.mikephil.charting.data.Entry;
import com.http.javaversion.service.DeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import standin.CloudServer;

// OBD history charts (24 h / 7 d / 30 d / 90 d), one day, a date range, one metric's detail
@RunWith(RobolectricTestRunner.class)
public class ObdHistoryActivityTest {
    private CloudServer mCloud;
    private long mDeviceId;

    @Before
    public void setUp() throws Exception {
        mCloud = CloudUser.startAndLogin("13800000210", "secret210");
        mDeviceId = new DeviceService().bindDevice("862107043502101", "SN2101").toBlocking().first().getData().getDeviceId();
    }

    @After
    public void tearDown() {
        CloudUser.stop(mCloud);
    }

    @Test
    public void aDayScreenOpenedWithoutADeviceIgnoresItsTabs() {
        ObdHistoryDayActivity day = Robolectric.buildActivity(ObdHistoryDayActivity.class).setup().get();
        day.findViewById(R.id.tab_week).performClick();
        assertFalse(day.isFinishing());
    }

    @Test
    public void chartsOfRecentDaysOfOneDayOfARangeAndOneMetric() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ObdHistoryActivity.class)
                .putExtra(ObdHistoryActivity.PARAM_DEVICE_ID, mDeviceId);
        ObdHistoryActivity history = Robolectric.buildActivity(ObdHistoryActivity.class, open).setup().get();
        List<ObdHistoryData> rows = charts(history, 24);
        // each row plots its own metric: the stand-in's faults are 0 or 1, its speeds 20..99 km/h
        for (Entry e : rows.get(0).getDataList()) {
            assertTrue(e.getY() <= 1);
        }
        for (Entry e : rows.get(3).getDataList()) {
            assertTrue(e.getY() >= 20);
        }
        history.findViewById(R.id.tab_week).performClick();
        charts(history, 7);

        ((RecyclerView) history.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = next(history, ObdDetailActivity.class);
        assertEquals(history.getString(R.string.fault_code), detail.getStringExtra(ObdDetailActivity.PARAM_NAME));
        ObdDetailActivity metric = Robolectric.buildActivity(ObdDetailActivity.class, detail).setup().get();
        assertEquals(7, ((RecyclerView) metric.findViewById(R.id.data_list)).getAdapter().getItemCount());

        history.findViewById(R.id.title_bar_right_menu_icon).performClick();
        Intent calendar = next(history, HistoryRangeSelectActivity.class);
        assertEquals(mDeviceId, calendar.getLongExtra(HistoryRangeSelectActivity.PARAM_DEVICE_ID, 0));
        HistoryRangeSelectActivity select = Robolectric.buildActivity(HistoryRangeSelectActivity.class, calendar).setup().get();
        // day mode: a day of last month opens its own charts
        tapDayOfLastMonth(select, 10);
        ObdHistoryDayActivity day = Robolectric.buildActivity(ObdHistoryDayActivity.class,
                next(select, ObdHistoryDayActivity.class)).setup().get();
        charts(day, 24);

        // range mode: two days, then "view history"
        ImageView mode = (ImageView) select.findViewById(R.id.title_bar_right_menu_icon);
        mode.performClick();
        assertEquals(R.drawable.obd_history_date_range, shadowOf(mode.getDrawable()).getCreatedFromResId());
        tapDayOfLastMonth(select, 10);
        tapDayOfLastMonth(select, 12);
        select.findViewById(R.id.view_history_detail).performClick();
        CustomRangeActivity range = Robolectric.buildActivity(CustomRangeActivity.class,
                next(select, CustomRangeActivity.class)).setup().get();
        charts(range, 2);
    }

    /** Waits for the charts of a history screen to hold the given number of points. */
    private static List<ObdHistoryData> charts(Activity screen, final int points) {
        final List<ObdHistoryData> rows = ((ObdHistoryAdapter) ((RecyclerView) screen.findViewById(R.id.list)).getAdapter()).getList();
        CloudUser.idleUntil(points + " points", new CloudUser.Check() {
            public boolean done() {
                return rows.get(3).getDataList().size() == points;
            }
        });
        return rows;
    }

    private static Intent next(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void tapDayOfLastMonth(HistoryRangeSelectActivity select, int dayOfMonth) {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        RecyclerView grid = (RecyclerView) select.findViewById(R.id.range_calendar_selector);
        List<RangeCalendarDay> cells = ((RangeCalendarAdapter) grid.getAdapter()).getList();
        for (int i = 0; i < cells.size(); i++) {
            RangeCalendarDay cell = cells.get(i);
            if (cell.isDay() && cell.year == last.get(Calendar.YEAR) && cell.month == last.get(Calendar.MONTH)
                    && cell.day == dayOfMonth) {
                grid.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no day " + dayOfMonth + " of last month");
    }
}
