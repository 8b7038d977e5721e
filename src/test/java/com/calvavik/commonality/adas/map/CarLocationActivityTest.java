package com.calvavik.commonality.adas.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.support.WeChatShare;
import com.http.javaversion.service.DeviceService;
import com.utils.ContextHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.CloudServer;

// car location on the map, share
@RunWith(RobolectricTestRunner.class)
public class CarLocationActivityTest {
    private CloudServer mCloud;
    private long mDeviceId;

    @Before
    public void setUp() throws Exception {
        mCloud = CloudUser.startAndLogin("13800000130", "secret130");
        mDeviceId = new DeviceService().bindDevice("862107043501301", "SN1301").toBlocking().first().getData().getDeviceId();
    }

    @After
    public void tearDown() {
        CloudUser.stop(mCloud);
    }

    @Test
    public void theCarsLastGpsPointIsMarkedAndItsPageShared() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the drawer loads the account's devices and selects the first
        main.findViewById(R.id.add_device).performClick();
        CloudUser.idleUntil("device selected", new CloudUser.Check() {
            public boolean done() {
                return ContextHelper.INSTANCE.getSelectedDevice() != null;
            }
        });
        main.findViewById(R.id.carlocation).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CarLocationActivity.class.getName(), open.getComponent().getClassName());
        final CarLocationActivity screen = Robolectric.buildActivity(CarLocationActivity.class, open).setup().get();

        // the newest point of the car's loop around (31.2304, 121.4737), ddmm.mmmm turned into degrees on the map
        CloudUser.idleUntil("car marker", new CloudUser.Check() {
            public boolean done() {
                return carMarker(screen) != null;
            }
        });
        Marker car = carMarker(screen);
        assertEquals("车辆位置:", car.getTitle());
        LatLng at = car.getPosition();
        assertTrue(at.toString(), Math.abs(at.latitude - 31.2304) < 0.04 && Math.abs(at.longitude - 121.4737) < 0.05);

        // share to WeChat: the cloud's page of the car's position
        String url = (String) WeChatShare.tap(screen.findViewById(R.id.title_bar_right_menu_text)).get("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + mCloud.port() + "/files/track_" + mDeviceId + "_"));
    }

    /** AMap draws nothing here: the marker the screen placed is read from the screen. */
    private static Marker carMarker(Activity screen) {
        try {
            Field f = CarLocationActivity.class.getDeclaredField("carMarker");
            f.setAccessible(true);
            return (Marker) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
