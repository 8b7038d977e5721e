package com.calvavik.obd.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.obd.R;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.support.DashcamMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Dashcam;

// OBD live gauges
@RunWith(RobolectricTestRunner.class)
public class ObdLiveActivityTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private Dashcam mDashcam;
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() throws Exception {
        mDashcam = Dashcam.start(sd.getRoot(), false);
        mMain = DashcamMain.open(mDashcam);
    }

    @After
    public void tearDown() {
        DashcamMain.close(mMain, mDashcam);
    }

    @Test
    public void gaugesAndRowsFollowTheCarsLiveData() throws Exception {
        MainActivity main = mMain.get();
        main.findViewById(R.id.tab_obd).performClick();
        final View tab = main.getSupportFragmentManager().findFragmentByTag("obd").getView();
        DashcamMain.runUntil("OBD tab shown", new CloudUser.Check() {
            public boolean done() {
                return tab.isShown();
            }
        });
        tab.findViewById(R.id.live_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ObdLiveActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ObdLiveActivity> controller = Robolectric.buildActivity(ObdLiveActivity.class, open).setup();
        ObdLiveActivity live = controller.get();
        final TextView speed = (TextView) live.findViewById(R.id.live_speed_value_text);
        final RecyclerView rows = (RecyclerView) live.findViewById(R.id.obd_live_list);
        DashcamMain.runUntil("live data", new CloudUser.Check() {
            public boolean done() {
                return !"0".equals(speed.getText().toString()) && "90".equals(value(rows, 4));
            }
        });
        // the stand-in drives at 20..100 km/h with rpm 800 + 25 per km/h, coolant at 90 °C and no faults
        int kmh = Integer.parseInt(speed.getText().toString());
        assertEquals(String.valueOf(800 + 25 * kmh), ((TextView) live.findViewById(R.id.live_rpm_value_text)).getText().toString());
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("0", value(rows, 0));
        assertTrue(value(rows, 1).startsWith("13.8"));
        controller.pause().stop().destroy();
    }

    private static String value(RecyclerView rows, int row) {
        RecyclerView.ViewHolder item = rows.findViewHolderForAdapterPosition(row);
        return item == null ? null : ((TextView) item.itemView.findViewById(R.id.value)).getText().toString();
    }
}
