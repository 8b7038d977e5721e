package com.calvavik.obd.view.pojo;

import com.http.javaversion.service.responce.objects.Device;

/**
 * A bound device as a row of the drawer's device list, with its selected flag.
 */
public class NavMenuDevice {
    private final Device mDevice;
    private boolean mSelected;

    public NavMenuDevice(Device device) {
        mDevice = device;
    }

    public Device getDevice() {
        return mDevice;
    }

    /**
     * The name the user gave the device.
     */
    public String getName() {
        return mDevice.getRemark();
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
