package com.calvavik.obd.viewmodel;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calvavik.obd.R;
import com.calvavik.obd.view.activity.ObdLiveActivity;
import com.calvavik.obd.view.activity.obdhistory.ObdHistoryActivity;
import com.calvavik.obd.view.fragment.ObdFragment;
import com.utils.Constant;
import com.utils.ContextHelper;

/**
 * Handles the OBD fragment's two buttons: history opens ObdHistoryActivity for the device selected
 * in ContextHelper, and live opens ObdLiveActivity. Unlike the other view models, it does not
 * extend BaseViewModel and keeps no subscriptions.
 */
public class ObdFragmentViewModel {
    private static final String TAG = "ObdFragmentVM";
    ObdFragment mFragment;

    public ObdFragmentViewModel(ObdFragment objFragment) {
        mFragment = objFragment;
    }

    public void onHistoryClick(View view) {
        if (ContextHelper.INSTANCE.getSelectedDevice() != null) {
            Intent intent = new Intent(mFragment.getActivity(), ObdHistoryActivity.class);
            // Only the device id is passed on; getSelectedDevice() is read again here, after the
            // null check.
            intent.putExtra(ObdHistoryActivity.PARAM_DEVICE_ID, ContextHelper.INSTANCE.getSelectedDevice().getId());
            mFragment.startActivity(intent);
        } else {
            // With no device selected, the message depends on two flags: socketConnect true with
            // isMifi false shows base_no_support, and every other combination shows please_login.
            if (Constant.socketConnect && !Constant.isMifi) {
                Toast.makeText(mFragment.getActivity(), R.string.base_no_support, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mFragment.getActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onLiveClick(View view) {
        Intent intent = new Intent(mFragment.getContext(), ObdLiveActivity.class);
        mFragment.startActivity(intent);
        // Called after startActivity so that it applies to this transition: the new screen enters
        // with fade_in_up, and 0 gives the current one no exit animation.
        mFragment.getActivity().overridePendingTransition(R.anim.fade_in_up, 0);
    }
}
