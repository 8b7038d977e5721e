package com.calvavik.uilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvavik.obd.view.adapter.IosListInfoAdapter;
import com.calvavik.uilibrary.refreshloadlist.PullRefreshLoadRecyclerView;
import com.calvavik.uilibrary.refreshloadlist.headfoot.LoadMoreView;
import com.calvavik.uilibrary.refreshloadlist.headfoot.RefreshView;
import com.calvavik.uilibrary.view.calendarview.CalendarUtils;
import com.calvavik.uilibrary.view.pickerview.TimePickerDialog;
import com.calvavik.uilibrary.view.pickerview.adapters.NumericWheelAdapter;
import com.calvavik.uilibrary.view.pickerview.data.Type;
import com.calvavik.uilibrary.view.pickerview.listener.OnDateSetListener;
import com.calvavik.uilibrary.view.pickerview.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The picker's range and the pull/load list that the track and device screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiLibraryWidgetsTest {

    private static long at(int year, int month0, int day, int hour, int minute, int second, int millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month0, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTimeInMillis();
    }

    @Test
    public void dayBoundsAreTheFirstAndLastMillisecondOfTheDay() {
        assertEquals(at(2023, Calendar.DECEMBER, 31, 0, 0, 0, 0), CalendarUtils.getTimeInMillsInDayBegin(2023, Calendar.DECEMBER, 31));
        assertEquals(at(2023, Calendar.DECEMBER, 31, 23, 59, 59, 999), CalendarUtils.getTimeInMillsInDayEnd(2023, Calendar.DECEMBER, 31));
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 500 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
    }

    private static void findWheels(View view, List<WheelView> shown) {
        if (view instanceof WheelView) {
            if (view.getVisibility() == View.VISIBLE) {
                shown.add((WheelView) view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    private static int value(WheelView wheel) {
        return ((NumericWheelAdapter) wheel.getViewAdapter()).getItemValue(wheel.getCurrentItem());
    }

    private static int count(WheelView wheel) {
        return wheel.getViewAdapter().getItemsCount();
    }

    @Test
    public void hourMinutePickerKeepsToItsRangeAndReturnsThePickedTime() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        final long[] picked = new long[1];
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                        picked[0] = millseconds;
                    }
                })
                .setTitleStringId("开始时间")
                .setMinMillseconds(at(2020, Calendar.MAY, 10, 10, 20, 0, 0))
                .setMaxMillseconds(at(2020, Calendar.MAY, 10, 12, 5, 30, 0))
                .build();
        dialog.show(activity.getSupportFragmentManager(), "hour_minute");
        activity.getSupportFragmentManager().executePendingTransactions();
        screen.recreate(); // the device turns: the picker is still up
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
        Bundle saved = new Bundle();
        screen.pause().saveInstanceState(saved).stop(); // a process restored from this has no config
        FragmentActivity restored = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
        ShadowLooper.idleMainLooper();
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("hour_minute"));
        screen.restart().start().resume();

        List<WheelView> wheels = new ArrayList<>();
        findWheels(dialog.getView(), wheels);
        assertEquals(2, wheels.size());
        WheelView hour = wheels.get(0), minute = wheels.get(1);
        assertEquals(3, count(hour));

        drag(hour, 2000);
        assertEquals(10, value(hour));
        assertEquals(40, count(minute));
        drag(minute, 2000);
        assertEquals(20, value(minute));

        drag(hour, -2000);
        assertEquals(12, value(hour));
        assertEquals(6, count(minute));
        assertEquals(5, value(minute));

        TextView ok = (TextView) ((ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0)).getChildAt(2);
        ok.performClick();
        assertEquals(at(2020, Calendar.MAY, 10, 12, 5, 0, 0), picked[0]);
    }

    @Test
    public void footerLoadsMoreOnceShownAndPullPastHeaderRefreshes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PullRefreshLoadRecyclerView list = new PullRefreshLoadRecyclerView(activity);
        final List<String> calls = new ArrayList<>();
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        list.setAdapter(new IosListInfoAdapter(activity));
        list.setLoadRefreshListener(new PullRefreshLoadRecyclerView.LoadRefreshListener() {
            @Override
            public void onRefresh(PullRefreshLoadRecyclerView view, RefreshView headView) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullRefreshLoadRecyclerView view, LoadMoreView footerView) {
                calls.add("more");
                footerView.setState(4);
            }
        });
        activity.setContentView(list);
        layout(list);
        ShadowLooper.idleMainLooper();
        layout(list);
        ShadowLooper.idleMainLooper();
        assertEquals("[more]", calls.toString());

        drag(list, 1000);
        assertEquals("[more, refresh]", calls.toString());
        assertEquals(RefreshView.STATE_REFRESHING, list.getRefreshView().getState());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
