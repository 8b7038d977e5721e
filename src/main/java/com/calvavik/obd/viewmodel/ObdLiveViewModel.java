/*
 * Holds the activity it was created with so that the bound hide action can close that screen; it
 * keeps no other state.
 */
package com.calvavik.obd.viewmodel;

import android.view.View;

import com.calvavik.obd.view.activity.ObdLiveActivity;

public class ObdLiveViewModel extends BaseViewModel{
    private final ObdLiveActivity mActivity;

    public ObdLiveViewModel(ObdLiveActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public void onHideLiveClick(View view) {
        mActivity.finish();
    }
}
