package com.calvavik.obd.view.adapter;

import android.content.Context;

import com.http.javaversion.service.responce.objects.CarBrand;

/**
 * One row per CarBrand from the server list; a tapped row's tag is its CarBrand.
 */
public class CarBrandAdapter extends TextListAdapter<CarBrand> {

    public CarBrandAdapter(Context context) {
        super(context, false);
    }

    @Override
    protected CharSequence getTitle(CarBrand item) {
        return item.getName();
    }
}
