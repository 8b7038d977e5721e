/*
 * Stores per-device OBD calibration flags and values, plus a set of device ids waiting to be
 * bound, in the private SharedPreferences file "obd", reached through the single enum instance.
 * init must run before any other method, because every accessor reads mPref. Per-device entries
 * are keyed by a fixed prefix joined directly to the mac argument, so "mileage" followed by a mac
 * names that device's mileage entry. Writes go through Editor.apply, which updates memory at once
 * and writes to disk asynchronously.
 */
package com.calvavik.obd.model.pref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/*
* OBD相关信息存储类
*/
public enum ObdPreference {
    INSTANCE;

    /**
     * Default returned by the int getters when nothing has been stored for the given mac.
     */
    public static int VALUE_INVALID = -1;

    private static final String KEY_DISPLACEMENT_PREFIX = "displacement";
    private static final String KEY_MILEAGE_PREFIX = "mileage";
    private static final String KEY_PROTOCOL_PREFIX = "protocol";
    private static final String KEY_IS_PROTOCOLCALIBRATED = "isprotocolcalibrated";
    private static final String KEY_IS_MILEAGECALIBRATED = "ismileagecalibrated";
    private static final String KEY_IS_DISPLACEMENTCALIBRATED = "isdisplacementcalibrated";
    private static final String KEY_WAITING_BIND_DEVICE = "waiting_bind_device";

    /**
     * Null until init is called, and every other method dereferences it.
     */
    private SharedPreferences mPref;


    public void init(Context context) {
        mPref = context.getSharedPreferences("obd", Context.MODE_PRIVATE);
    }


    public boolean isProtocolCalibrated(String mac) {
        return mPref.getBoolean(KEY_IS_PROTOCOLCALIBRATED + mac,false);
    }

    public boolean isMileageCalibrated(String mac) {
        return mPref.getBoolean(KEY_IS_MILEAGECALIBRATED + mac,false);
    }


    public boolean isDisplacementCalibrated(String mac) {
        return mPref.getBoolean(KEY_IS_DISPLACEMENTCALIBRATED + mac,false);
    }

    public void setIsProtocolCalibrated(String mac, boolean isCalibrated) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(KEY_IS_PROTOCOLCALIBRATED + mac, isCalibrated);
        editor.apply();
    }

    public void setIsMileageCalibrated(String mac, boolean isCalibrated) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(KEY_IS_MILEAGECALIBRATED + mac, isCalibrated);
        editor.apply();
    }

    public void setIsDisplacementCalibrated(String mac, boolean isCalibrated) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(KEY_IS_DISPLACEMENTCALIBRATED + mac, isCalibrated);
        editor.apply();
    }

    public int getDisplacement(String mac) {
        // Returns VALUE_INVALID (-1) when nothing was stored for this mac, so a stored -1 cannot
        // be told apart from a missing value.
        return mPref.getInt(KEY_DISPLACEMENT_PREFIX + mac,VALUE_INVALID);
    }


    public int getMileage(String mac) {
        return mPref.getInt(KEY_MILEAGE_PREFIX + mac,VALUE_INVALID);
    }

    public int getProtocol(String mac) {
        return mPref.getInt(KEY_PROTOCOL_PREFIX + mac,VALUE_INVALID);
    }


    public void setDisplacement(String mac, int displacement) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putInt(KEY_DISPLACEMENT_PREFIX + mac, displacement);
            editor.apply();
    }

    public void setMileage(String mac, int millege) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(KEY_MILEAGE_PREFIX + mac, millege);
        editor.apply();
    }

    public void setProtocol(String mac, int protocol) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(KEY_PROTOCOL_PREFIX + mac, protocol);
        editor.apply();
    }

    public Set<String> getWaitingBindDevice() {
        // Null when no device has ever been added; both mutators below treat null as an empty set.
        return mPref.getStringSet(KEY_WAITING_BIND_DEVICE, null);
    }


    /**
     * Adds deviceId by reading the set, copying it and writing it back. It is synchronized with
     * removeWaitingBindDevice so the two cannot interleave and lose an update. An id that is
     * already present returns without writing.
     */
    public synchronized void setWaitingBindDevice(String deviceId) {
        Set<String> set = getWaitingBindDevice();
        if (set == null) {
            set = new HashSet<>();
        } else {
            if (set.contains(deviceId)) {
                return;
            }
            // the set returned by getStringSet must not be modified in place
            set = new HashSet<>(set);
        }
        set.add(deviceId);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putStringSet(KEY_WAITING_BIND_DEVICE,set);
        editor.apply();
    }


    /**
     * Removes deviceId by writing back a copy of the stored set. When no set is stored nothing is
     * written, and when the id is absent the unchanged copy is still written back.
     */
    public synchronized void removeWaitingBindDevice(String deviceId) {
        Set<String> set = getWaitingBindDevice();
        if (set != null) {
            // the set returned by getStringSet must not be modified in place
            set = new HashSet<>(set);
            if (set.contains(deviceId)) {
                set.remove(deviceId);
            }
            SharedPreferences.Editor editor = mPref.edit();
            editor.putStringSet(KEY_WAITING_BIND_DEVICE,set);
            editor.apply();
        }

    }

}
