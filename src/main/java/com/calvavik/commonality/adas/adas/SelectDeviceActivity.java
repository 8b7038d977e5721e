/*
 * Shows a full-width, content-height popup listing the devices from DeviceHelper.INSTACE. Each row
 * shows a device's remark and its remaining wake-up SMS count. Tapping a device stores it in
 * ContextHelper.INSTANCE, returns it under RESULT_DEVICE with RESULT_OK and closes. The footer
 * button and Back close without setting a result, so the caller receives the default canceled
 * result.
 */
package com.calvavik.commonality.adas.adas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.http.javaversion.service.responce.objects.Device;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.model.util.DeviceHelper;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.utils.ContextHelper;

import java.util.List;

public class SelectDeviceActivity extends BaseActivity {

    private Button mCancal;
    private List<Device> mDevices;
    private ListView mListView;
    private Device mCurrentSelectedDevice;
    public static final String RESULT_DEVICE = "RESULT_DEVICE";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window win = getWindow();
        // Clearing the decor padding and setting MATCH_PARENT width lets the popup span the full
        // screen width, while its height follows the content.
        win.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        setContentView(R.layout.popup_wake_up_devices);
        initView();
    }

    private void initView(){
        mCancal = (Button)findViewById(R.id.cancel);

        // The list shows these devices in the same order, so adapter positions line up with
        // indexes into mDevices.
        mDevices = DeviceHelper.INSTACE.getDevices();
        mListView = (ListView)findViewById(R.id.lv_devices);
        DeviceAdapter adapter = new DeviceAdapter(this,R.layout.item_device,mDevices);
        // Inflating with a null parent means the footer layout's own layout_ parameters are
        // ignored.
        View view = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        // The footer is added before setAdapter, the order older ListView versions require.
        mListView.addFooterView(view);
        Button cancal = (Button) view.findViewById(R.id.footer);
        cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setAdapter(adapter);



        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is no header view, so list positions index mDevices directly.
                // The footer row sits past the end of mDevices and selects nothing.
                if (position >= mDevices.size()) {
                    return;
                }
                mCurrentSelectedDevice = mDevices.get(position);
                // Storing the device here is what SelectRemoteControlActionActivity reads back to
                // show the device name.
                ContextHelper.INSTANCE.setSelectedDevice(mCurrentSelectedDevice);
                Intent intent = new Intent();
                // putExtra compiles only because Device is Serializable or Parcelable, so the
                // caller receives the device itself in the result intent.
                intent.putExtra(RESULT_DEVICE,mCurrentSelectedDevice);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        } else{
            handled=super.onKeyDown(keyCode,event);
        }
        return handled;
    }

    /**
     * Builds each row from the item layout, reusing recycled rows.
     */
    class DeviceAdapter extends ArrayAdapter<Device>{

        /**
         * Kept so getView can inflate the row layout itself.
         */
        int mResource;
        public DeviceAdapter(Context context, int resource, List<Device> objects) {
            super(context, resource, objects);
            mResource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Device device = getItem(position);
            RelativeLayout deviceItemView;
            // A new row inflates the item layout into a fresh RelativeLayout with attach set to
            // true. A recycled row is cast back, which works because every row handed out is built
            // this way.
            if (convertView == null) {
                deviceItemView = new RelativeLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
                li.inflate(mResource, deviceItemView, true);
            } else {
                deviceItemView = (RelativeLayout) convertView;
            }
            TextView textview = (TextView) deviceItemView.findViewById(R.id.tv_device);
            TextView tvSmsNum = (TextView) deviceItemView.findViewById(R.id.tv_sms_num);
            textview.setText(device.getRemark());
            // The remain_wakeup_sms format string is filled with the device's remaining wake-up
            // SMS count.
            tvSmsNum.setText(getContext().getString(R.string.remain_wakeup_sms,device.getRemainWakeUpSms()));
            return deviceItemView;
        }
    }
}
