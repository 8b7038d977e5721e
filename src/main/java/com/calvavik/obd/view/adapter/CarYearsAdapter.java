package com.calvavik.obd.view.adapter;

import android.content.Context;

import com.http.javaversion.service.responce.objects.CarYear;

/**
 * One row per CarYear from the server list; a tapped row's tag is its CarYear.
 */
public class CarYearsAdapter extends TextListAdapter<CarYear> {

    public CarYearsAdapter(Context context) {
        super(context, false);
    }

    @Override
    protected CharSequence getTitle(CarYear item) {
        return item.getYear();
    }
}
