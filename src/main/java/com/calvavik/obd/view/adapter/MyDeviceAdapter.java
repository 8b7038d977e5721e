package com.calvavik.obd.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calvavik.obd.view.activity.DeviceInfoActivity;
import com.http.javaversion.service.responce.objects.Device;

import java.util.List;

/**
 * The user's bound devices. Tapping a row opens DeviceInfoActivity for that device; its unbind
 * result comes back to the hosting activity under DeviceInfoActivity.UNBIND_DEVICE_RESULT.
 */
public class MyDeviceAdapter extends TextListAdapter<Device> {

    public MyDeviceAdapter(final Activity activity) {
        super(activity, true);
        setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DeviceInfoActivity.class);
                intent.putExtra(DeviceInfoActivity.PARAM_DEVICE, (Device) v.getTag());
                activity.startActivityForResult(intent, DeviceInfoActivity.UNBIND_DEVICE_RESULT);
            }
        });
    }

    public void initData(List<Device> devices) {
        updateAll(devices);
    }

    public List<Device> getData() {
        return getList();
    }

    /**
     * Devices without a remark are shown by their MAC, as in the drawer list.
     */
    @Override
    protected CharSequence getTitle(Device item) {
        return TextUtils.isEmpty(item.getRemark()) ? item.getMac() : item.getRemark();
    }

    @Override
    protected CharSequence getSubtitle(Device item) {
        return item.getMac();
    }
}
