/*
 * Runs a data-bound screen, backed by BindDeviceVM, for entering a device's serial number and MAC
 * address, and keeps the screen on while it is shown. Scan results that come back with RESULT_OK
 * are read from the "SCAN_TEXT" extra. The request code decides which observable field of the view
 * model receives the text, and the binding shows it in the layout.
 */
package com.calvavik.obd.view.activity.binddevice;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.WindowManager;

import com.calvavik.obd.R;
import com.calvavik.obd.databinding.ActivityBindDeviceBinding;
import com.calvavik.obd.viewmodel.BindDeviceVM;
import com.calvavik.uilibrary.view.IosTitleBar;

public class BindDeviceActivity extends Activity {

    public ActivityBindDeviceBinding mBinding;
    /**
     * Request codes telling which field a returned scan fills: SCAN_SN goes to mSN, SCAN_MAC to
     * mMacAddress.
     */
    public static final int SCAN_SN = 101;
    public static final int SCAN_MAC = 102;
    private BindDeviceVM mVM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bind_device);
        mVM = new BindDeviceVM(this);
        mBinding.setModel(mVM);
        mBinding.titleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SCAN_SN) {
                // If the extra is absent, getStringExtra gives null and that null is set into the
                // field as is.
                String result = data.getStringExtra("SCAN_TEXT");
                mVM.mSN.set(result);
            } else if (requestCode == SCAN_MAC) {
                String result = data.getStringExtra("SCAN_TEXT");
                mVM.mMacAddress.set(result);
            }
        }

    }
}
