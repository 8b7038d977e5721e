package com.calvavik.obd.view.adapter;

import android.content.Context;

import com.http.javaversion.service.responce.objects.CarModel;

/**
 * One row per CarModel from the server list; a tapped row's tag is its CarModel.
 */
public class CarModelsAdapter extends TextListAdapter<CarModel> {

    public CarModelsAdapter(Context context) {
        super(context, false);
    }

    @Override
    protected CharSequence getTitle(CarModel item) {
        return item.getModel();
    }
}
