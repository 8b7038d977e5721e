/*
 * Popup that lets the user pick a remote action for the device stored in ContextHelper, showing
 * that device's remark as its title. The photo, record and live buttons put the matching
 * RemoteControlService constant under EXTRA_REMOTE_CONTROL_ACTION, set RESULT_OK and close. Back
 * closes without a result.
 */
package com.calvavik.commonality.adas.adas;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.http.javaversion.service.RemoteControlService;
import com.http.javaversion.service.responce.objects.Device;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.utils.ContextHelper;

public class SelectRemoteControlActionActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SelectRemoteControlActionActivity";
    private LinearLayout layout;

    public static final String EXTRA_REMOTE_CONTROL_ACTION = "extra_remote_control_action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_wake_up_actions);

        final Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // All five buttons route to onClick below, which tells them apart by view id.
        bindWidgetListener(R.id.close, this);
        bindWidgetListener(R.id.wake_up_take_photo, this);
        bindWidgetListener(R.id.wake_up_record, this);
        bindWidgetListener(R.id.wake_up_live, this);
        bindWidgetListener(R.id.wake_up_cancal, this);

        layout = (LinearLayout) findViewById(R.id.pop_layout);

        // swallow clicks on the popup body
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Relies on a device having been selected, for example by SelectDeviceActivity, before
        // this screen opens.
        Device device = ContextHelper.INSTANCE.getSelectedDevice();
        String devName = device.getRemark();
        TextView tvDeviceName = (TextView) findViewById(R.id.tv_device);
        tvDeviceName.setText(devName);
    }

    @Override
    public void onClick(View v) {
        // The value stays 0 unless one of the three action buttons was pressed.
        int remoteAction = 0;

        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.wake_up_take_photo:
                remoteAction = RemoteControlService.WAKEUP_AND_TAKE_PICTURE;
                break;
            case R.id.wake_up_record:
                remoteAction = RemoteControlService.WAKEUP_AND_RECORD_VIDEO;
                break;
            case R.id.wake_up_live:
                // The live button sends the flow query command, not a live stream.
                remoteAction = RemoteControlService.WAKEUP_AND_QUERY_FLOW;
                break;
            case R.id.wake_up_cancal:
                finish();
                break;
        }
        // For the three action buttons, the chosen constant is returned to the caller with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_REMOTE_CONTROL_ACTION,remoteAction);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is consumed and only closes the popup, setting no action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
