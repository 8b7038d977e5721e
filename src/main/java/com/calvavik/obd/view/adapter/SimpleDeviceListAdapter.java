/*
 * Lists devices in a navigation menu, one row each with a name, an edit action and an unbind
 * action. refreshDevices rebuilds the rows from a device list and marks the one whose id matches
 * the selected device, and setSelectedDevice later moves that mark by identity. Binding gives the
 * selected row a checked icon, bold text and the edit and unbind listeners; other rows get an
 * unchecked icon and no action listeners. Each view carries its row object as a tag, so listeners
 * read the device from the clicked view.
 */
package com.calvavik.obd.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.http.javaversion.service.responce.objects.Device;
import com.calvavik.obd.R;
import com.calvavik.obd.view.pojo.NavMenuDevice;

import java.util.List;

public class SimpleDeviceListAdapter extends AbstractRecyclerAdapter<NavMenuDevice, SimpleDeviceListAdapter.ViewHolder> {


    public SimpleDeviceListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.list_item_navigation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NavMenuDevice menuDevice = getList().get(position);
        // Tags let the shared listeners find which device was clicked.
        holder.name.setTag(menuDevice);
        holder.edit.setTag(menuDevice);
        holder.unbind.setTag(menuDevice);
        // Without a remark the row shows the MAC address; otherwise it shows the name with leading
        // spaces.
        if (TextUtils.isEmpty(menuDevice.getDevice().getRemark())) {
            holder.name.setText(menuDevice.getDevice().getMac());
        } else {
            holder.name.setText( "   "+menuDevice.getName());

        }
        holder.name.setSelected(menuDevice.isSelected());
        holder.name.setOnClickListener(mOnItemViewClickListener);
        if (menuDevice.isSelected()) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
            holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Listeners are read at bind time, so setters called later only affect rows bound
            // afterwards.
            holder.unbind.setOnClickListener(mOnUnbindClickListener);
            holder.edit.setOnClickListener(mOnEditClickListener);
        } else {
            holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_unchecked, 0);
            // Cleared explicitly because a recycled holder may still carry listeners from a
            // selected row.
            holder.unbind.setOnClickListener(null);
            holder.edit.setOnClickListener(null);
        }
    }

    public void refreshDevices(List<Device> devices, Device selectedObdDevice) {
        getList().clear();
        for (Device device : devices) {
            NavMenuDevice menuDevice = new NavMenuDevice(device);
            // Matching is by id; with a null selected device no row is marked, and every device
            // sharing the id would be marked.
            if (selectedObdDevice != null && device.getId() == selectedObdDevice.getId()) {
                menuDevice.setSelected(true);
            }
            getList().add(menuDevice);
        }
        notifyDataSetChanged();
    }

    /**
     * Compares by reference, so the argument must be an object from this adapter's list; anything
     * else leaves all rows unselected.
     */
    public void setSelectedDevice(NavMenuDevice selectedDevice) {
        for (NavMenuDevice menuDevice : getList()) {
            if (menuDevice == selectedDevice) {
                menuDevice.setSelected(true);
            } else {
                menuDevice.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView unbind;
        TextView edit;


        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.obd_device_name);
            unbind = (TextView) itemView.findViewById(R.id.obd_device_unbind);
            edit = (TextView) itemView.findViewById(R.id.obd_device_edit);
        }
    }

    protected View.OnClickListener mOnUnbindClickListener;

    public void setOnUnbindClickListener(View.OnClickListener l) {
        mOnUnbindClickListener = l;
    }

    protected View.OnClickListener mOnEditClickListener;

    public void setOnEditClickListener(View.OnClickListener l){
        mOnEditClickListener = l;
    }


}
