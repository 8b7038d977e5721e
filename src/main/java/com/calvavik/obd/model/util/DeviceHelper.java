/*
 * Keeps the account's device list in memory and works out from it which device is connected and
 * which is selected, storing both in ContextHelper. A caller sets the list, then calls
 * updateConnectedevice(). That method matches devices against the value cached by RomClientManager
 * and copies the matched device's OBD adjust data into ObdPreference under its MAC. handleError()
 * decides from a bind error whether a MAC stays queued for a later bind.
 */
package com.calvavik.obd.model.util;

import android.util.Log;

import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.responce.objects.DevAttrValue;
import com.http.javaversion.service.responce.objects.Device;
import com.http.javaversion.service.responce.objects.ObdAdjustData;
import com.calvavik.nightvision.protocol.RomClientManager;
import com.calvavik.obd.model.pref.ObdPreference;
import com.utils.ContextHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum DeviceHelper {
    INSTACE;

    private static String TAG = DeviceHelper.class.getSimpleName();


    private List<Device> mDevices = new ArrayList<>();

    public void bindDevice() {

    }

    /**
     * Returns the internal list itself, so callers see later changes from setDevices and remove.
     */
    public List<Device> getDevices() {
        return mDevices;
    }

    /**
     * A null list is ignored; otherwise the contents are replaced in place, keeping the same list
     * object.
     */
    public synchronized void setDevices(List<Device> devices) {
        if (devices != null) {
            mDevices.clear();
            mDevices.addAll(devices);
        }
    }

    public synchronized void remove(Device removeDevice) {
        if (removeDevice != null) {
            Iterator<Device> iterator = mDevices.iterator();
            while (iterator.hasNext()) {
                Device device = iterator.next();
                // Only the first device with an equal id is removed.
                if (device.getId() == removeDevice.getId()) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public synchronized void updateConnectedevice() {
        if (mDevices.isEmpty()) {
            ContextHelper.INSTANCE.setConnectedDevice(null);
            ContextHelper.INSTANCE.setSelectedDevice(null);
        } else {
            // Devices are matched by MAC against this cached value; if none match, the connected
            // device is left as it was.
            String cachedMac = RomClientManager.INSTANCE.getCachedImei();
            // There is no break, so if several devices share the MAC, the last one becomes the
            // connected device and its adjust data is written last.
            for (Device device : mDevices) {
                if (device.getMac().equals(cachedMac)) {
                    ContextHelper.INSTANCE.setConnectedDevice(device);
                    if (device != null) {
                        DevAttrValue devAttrValue = device.getDevAttrValue();
                        if (devAttrValue != null) {
                            ObdAdjustData obdAdjustData = devAttrValue.getObdAdjustData();
                            if (obdAdjustData != null) {
                                ObdPreference.INSTANCE.setDisplacement(device.getMac(), obdAdjustData.getCapacity());
                                ObdPreference.INSTANCE.setMileage(device.getMac(), obdAdjustData.getMileage());
                                ObdPreference.INSTANCE.setProtocol(device.getMac(), obdAdjustData.getProtocol());
                            }
                        }
                    }
                }
            }

            boolean match = false;
            if (ContextHelper.INSTANCE.getSelectedDevice() != null) {
                for (Device device : mDevices) {
                    // Swaps the stored selection for the new list's object with the same id. For
                    // example, a selected device with id 2 becomes the fresh entry whose id is 2.
                    if (device.getId() == ContextHelper.INSTANCE.getSelectedDevice().getId()) {
                        ContextHelper.INSTANCE.setSelectedDevice(device);
                        match = true;
                    }
                }
                if (!match) {
                    for (Device device : mDevices) {
                        if (device.getMac().equals(cachedMac)) {
                            ContextHelper.INSTANCE.setSelectedDevice(device);
                        }
                    }
                }
            }
            // Covers a selection that was null on entry or matched nothing. The first device is
            // chosen, and the non-empty branch guarantees it exists.
            if (ContextHelper.INSTANCE.getSelectedDevice() == null) {
                ContextHelper.INSTANCE.setSelectedDevice(mDevices.get(0));
            }
        }
    }

    void handleError(String mac, Throwable throwable) {

        // Three codes clear the MAC from the waiting-bind set and return. Any other code,
        // including the one that only logs, and any non-coded error fall through and mark the MAC
        // as waiting to bind.
        if (throwable instanceof CodedException) {
            CodedException codedException = (CodedException) throwable;
            if (codedException.getErrCode() == 40903) {
                ObdPreference.INSTANCE.removeWaitingBindDevice(mac);
                return;
            } else if (codedException.getErrCode() == 40901) {
                ObdPreference.INSTANCE.removeWaitingBindDevice(mac);
                return;
            } else if (codedException.getErrCode() == 40902) {
                ObdPreference.INSTANCE.removeWaitingBindDevice(mac);
                return;
            } else if (codedException.getErrCode() == 40506) {
                // 该设备未在数据库中注册
                Log.d(TAG, "该设备未在数据库中注册 mac = " + mac);
            }
        }
        ObdPreference.INSTANCE.setWaitingBindDevice(mac);
    }
}
