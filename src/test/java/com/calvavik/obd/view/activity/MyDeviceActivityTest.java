package com.calvavik.obd.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.obd.R;
import com.calvavik.obd.support.CloudUser;
import com.calvavik.obd.view.activity.binddevice.UpdateBindCarActivity;
import com.http.javaversion.service.DeviceService;
import com.http.javaversion.service.responce.objects.Device;
import com.utils.ContextHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.CloudServer;

// My devices (home tab drawer: select, edit, unbind; my-devices screen, device info, unbind)
@RunWith(RobolectricTestRunner.class)
public class MyDeviceActivityTest {
    private CloudServer mCloud;
    private long mFirstId;
    private long mSecondId;

    @Before
    public void boundTwoDevices() throws Exception {
        mCloud = CloudUser.startAndLogin("13800000111", "secret111");
        mFirstId = new DeviceService().bindDevice("862107043500001", "SN0001").toBlocking().first().getData().getDeviceId();
        mSecondId = new DeviceService().bindDevice("862107043500002", "SN0002").toBlocking().first().getData().getDeviceId();
    }

    @After
    public void stopCloud() {
        CloudUser.stop(mCloud);
    }

    @Test
    public void deviceInfoShowsTheDeviceAndItsUnbindDropsItFromTheList() {
        ActivityController<MyDeviceActivity> controller = Robolectric.buildActivity(MyDeviceActivity.class).setup();
        final MyDeviceActivity myDevices = controller.get();
        final RecyclerView rows = (RecyclerView) myDevices.findViewById(R.id.recyclerview);
        CloudUser.idleUntil("both devices listed", new CloudUser.Check() {
            public boolean done() {
                return rows.getChildCount() == 2;
            }
        });
        assertEquals(mFirstId, ContextHelper.INSTANCE.getSelectedDevice().getId());

        rows.getChildAt(0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(myDevices).getNextStartedActivityForResult();
        assertEquals(DeviceInfoActivity.UNBIND_DEVICE_RESULT, open.requestCode);
        final DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, open.intent).setup().get();
        CloudUser.idleUntil("device detail shown", new CloudUser.Check() {
            public boolean done() {
                return texts(info.findViewById(R.id.list)).contains("862107043500001");
            }
        });

        info.findViewById(R.id.unbind_btn).performClick();
        CloudUser.idleUntil("unbound", new CloudUser.Check() {
            public boolean done() {
                return info.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        Intent result = shadowOf(info).getResultIntent();
        assertEquals(mFirstId, result.getLongExtra(DeviceInfoActivity.PARAM_DEVICE_ID, -1));
        shadowOf(myDevices).receiveResult(open.intent, Activity.RESULT_OK, result);
        CloudUser.idleUntil("one device left", new CloudUser.Check() {
            public boolean done() {
                return rows.getChildCount() == 1;
            }
        });
        assertEquals("[862107043500002, 862107043500002]", texts(rows).toString());
        List<Device> onServer = new DeviceService().listDevices().toBlocking().first().getDevices();
        assertEquals(1, onServer.size());
        controller.pause().stop().destroy();
    }

    @Test
    public void homeTabDrawerSwitchesEditsAndUnbindsTheSelectedDevice() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.add_device).performClick();
        final RecyclerView rows = (RecyclerView) main.findViewById(R.id.devices_list);
        CloudUser.idleUntil("both devices in the drawer", new CloudUser.Check() {
            public boolean done() {
                return rows.getChildCount() == 2;
            }
        });
        assertEquals(mFirstId, ContextHelper.INSTANCE.getSelectedDevice().getId());

        rows.getChildAt(1).findViewById(R.id.obd_device_name).performClick();
        assertEquals(mSecondId, ContextHelper.INSTANCE.getSelectedDevice().getId());
        ShadowLooper.idleMainLooper();
        assertEquals("已切换至设备:", ShadowToast.getTextOfLatestToast());
        CloudUser.idleUntil("second row selected", new CloudUser.Check() {
            public boolean done() {
                return rows.getChildAt(1).findViewById(R.id.obd_device_name).isSelected();
            }
        });
        rows.getChildAt(1).findViewById(R.id.obd_device_edit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateBindCarActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(mSecondId, ((Device) edit.getParcelableExtra("PARAM_DEVICE")).getId());

        rows.getChildAt(1).findViewById(R.id.obd_device_unbind).performClick();
        CloudUser.idleUntil("one device left in the drawer", new CloudUser.Check() {
            public boolean done() {
                return rows.getChildCount() == 1;
            }
        });
        assertEquals("862107043500001", ((TextView) rows.getChildAt(0).findViewById(R.id.obd_device_name)).getText().toString());
        List<Device> onServer = new DeviceService().listDevices().toBlocking().first().getDevices();
        assertEquals(1, onServer.size());
        assertEquals(mFirstId, onServer.get(0).getId());
        controller.pause().stop().destroy();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
