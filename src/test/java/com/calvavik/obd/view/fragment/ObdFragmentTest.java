package com.calvavik.obd.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import standin.Dashcam;

// OBD check on the OBD tab
@RunWith(RobolectricTestRunner.class)
public class ObdFragmentTest {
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
    public void checkShowsTheCarsReadingsFromTheCamera() throws Exception {
        MainActivity main = mMain.get();
        main.findViewById(R.id.tab_obd).performClick();
        final View tab = main.getSupportFragmentManager().findFragmentByTag("obd").getView();
        DashcamMain.runUntil("OBD tab shown", new CloudUser.Check() {
            public boolean done() {
                return tab.isShown();
            }
        });

        tab.findViewById(R.id.check).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.label_checking).getVisibility());
        final TextView speed = value(tab, R.id.speed);
        DashcamMain.runUntil("readings", new CloudUser.Check() {
            public boolean done() {
                return !"--".equals(speed.getText().toString());
            }
        });
        // the stand-in drives at 20..100 km/h with rpm 800 + 25 per km/h, coolant at 90 °C and no faults
        int kmh = Integer.parseInt(speed.getText().toString());
        assertEquals(String.valueOf(800 + 25 * kmh), value(tab, R.id.engine_rpm).getText().toString());
        assertEquals("90", value(tab, R.id.cooling_fluid_temp).getText().toString());
        assertEquals("0", value(tab, R.id.fault_code).getText().toString());
        assertTrue(value(tab, R.id.voltage).getText().toString().startsWith("13.8"));
        assertEquals("0", value(tab, R.id.total_mileage).getText().toString());

        // two seconds on, the check ends
        final View checkNow = tab.findViewById(R.id.label_check_now);
        DashcamMain.runUntil("check ended", new CloudUser.Check() {
            public boolean done() {
                return checkNow.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, tab.findViewById(R.id.label_checking).getVisibility());
    }

    private static TextView value(View tab, int item) {
        return (TextView) tab.findViewById(item).findViewById(R.id.value);
    }
}
