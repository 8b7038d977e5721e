package com.calvavik.obd.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvavik.obd.R;
import com.calvavik.obd.model.obddata.live.Live02Voltage;
import com.calvavik.obd.view.activity.DeviceInfoActivity;
import com.calvavik.obd.view.pojo.ColoredObdData;
import com.calvavik.obd.view.pojo.NavMenuDevice;
import com.calvavik.obd.view.pojo.ObdHistoryData;
import com.http.javaversion.service.responce.objects.CarModel;
import com.http.javaversion.service.responce.objects.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the OBD screens rest on: a tapped row hands its own item to the screen, and rows show
 * what the screen put in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObdAdaptersTest {
    private Activity mActivity;
    private RecyclerView mList;
    private final List<Object> mTapped = new ArrayList<>();
    private final View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTapped.add(v.getTag());
        }
    };

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new RecyclerView(mActivity);
        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        mActivity.setContentView(mList);
    }

    private View row(RecyclerView.Adapter adapter, int position) {
        if (mList.getAdapter() != adapter) {
            mList.setAdapter(adapter);
        }
        mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 4000);
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Device device(long id, String remark) {
        Device device = new Device();
        device.setId(id);
        device.setMac("86000000000000" + id);
        device.setRemark(remark);
        return device;
    }

    @Test
    public void drawerListSelectsByIdAndTapHandsBackThatRowsDevice() {
        SimpleDeviceListAdapter adapter = new SimpleDeviceListAdapter(mActivity);
        adapter.setOnItemClickListener(mListener);
        Device first = device(1, "car one"), second = device(2, "");
        adapter.refreshDevices(Arrays.asList(first, second), device(2, "copy of selected"));

        row(adapter, 1).findViewById(R.id.obd_device_name).performClick();
        NavMenuDevice tapped = (NavMenuDevice) mTapped.get(0);
        assertSame(second, tapped.getDevice());
        assertEquals(true, tapped.isSelected());

        adapter.remove(tapped);
        assertEquals(1, adapter.getItemCount());
        assertSame(first, adapter.getList().get(0).getDevice());
    }

    @Test
    public void carPickerRowTapHandsBackThatRowsItemAndUpdateAllReplacesRows() {
        CarModelsAdapter adapter = new CarModelsAdapter(mActivity);
        adapter.setOnItemClickListener(mListener);
        adapter.updateAll(Arrays.asList(model("A4"), model("A6")));
        CarModel q5 = model("Q5"), q7 = model("Q7");
        adapter.updateAll(Arrays.asList(q5, q7));

        assertEquals(2, adapter.getItemCount());
        View second = row(adapter, 1);
        assertEquals("Q7", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
        second.performClick();
        assertSame(q7, mTapped.get(0));
    }

    @Test
    public void myDeviceRowOpensDeviceInfoForTheUnbindResult() {
        Device device = device(7, "car seven");
        MyDeviceAdapter adapter = new MyDeviceAdapter(mActivity);
        adapter.initData(Arrays.asList(device));

        row(adapter, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(DeviceInfoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(DeviceInfoActivity.UNBIND_DEVICE_RESULT, started.requestCode);
        Device passed = started.intent.getParcelableExtra(DeviceInfoActivity.PARAM_DEVICE);
        assertEquals(7, passed.getId());
    }

    @Test
    public void liveRowShowsValueAndFillsBarToValueOverMax() {
        Live02Voltage voltage = new Live02Voltage();
        ObdDataAdapter adapter = new ObdDataAdapter(mActivity);
        adapter.getList().add(new ColoredObdData(R.color.live_obd_color_orange, voltage, 24));
        voltage.setValue(12.5f);
        adapter.notifyDataSetChanged();

        View row = row(adapter, 0);
        ProgressBar bar = (ProgressBar) row.findViewById(R.id.progress);
        assertEquals(24, bar.getMax());
        assertEquals(12, bar.getProgress());
        assertEquals("12.5", ((TextView) row.findViewById(R.id.value)).getText().toString());
        assertEquals(mActivity.getString(R.string.obd_voltage), ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void historyChartRowTapHandsBackItsData() {
        ObdHistoryAdapter adapter = new ObdHistoryAdapter(mActivity);
        adapter.setOnItemClickListener(mListener);
        ObdHistoryData speed = new ObdHistoryData(mActivity, "speed", "km/h");
        adapter.getList().add(new ObdHistoryData(mActivity, "rpm", "r/min"));
        adapter.getList().add(speed);

        row(adapter, 1).performClick();
        assertSame(speed, mTapped.get(0));
    }

    private static CarModel model(String name) {
        CarModel model = new CarModel();
        model.setModel(name);
        return model;
    }
}
