package com.calvavik.obd.viewmodel;

import android.databinding.ObservableField;

import com.calvavik.obd.view.activity.obdhistory.ObdDetailActivity;

/**
 * Holds a name and a unit as bindable fields for the OBD detail screen, set once from the
 * constructor's arguments and not changed afterwards by this class.
 */
public class ObdDetailVM extends BaseViewModel{
    private  final  ObdDetailActivity mActivity;
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> unit = new ObservableField<>();

    public ObdDetailVM(ObdDetailActivity activity, String mName, String mUnit) {
        super(activity);
        mActivity = activity;

        name.set(mName);
        unit.set(mUnit);
    }
}
