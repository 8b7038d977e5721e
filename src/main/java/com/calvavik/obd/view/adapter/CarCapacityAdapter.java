package com.calvavik.obd.view.adapter;

import android.content.Context;

import com.http.javaversion.service.responce.objects.CarCapacity;

/**
 * One row per CarCapacity from the server list; a tapped row's tag is its CarCapacity.
 */
public class CarCapacityAdapter extends TextListAdapter<CarCapacity> {

    public CarCapacityAdapter(Context context) {
        super(context, false);
    }

    @Override
    protected CharSequence getTitle(CarCapacity item) {
        return item.getCapacity();
    }
}
