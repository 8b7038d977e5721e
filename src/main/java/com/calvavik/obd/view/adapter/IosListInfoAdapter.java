package com.calvavik.obd.view.adapter;

import android.content.Context;

import com.calvavik.obd.view.pojo.IosListInfoItem;

/**
 * Title and value rows; a tapped row's tag is its IosListInfoItem.
 */
public class IosListInfoAdapter extends TextListAdapter<IosListInfoItem> {

    public IosListInfoAdapter(Context context) {
        super(context, true);
    }

    @Override
    protected CharSequence getTitle(IosListInfoItem item) {
        return item.getTitle();
    }

    @Override
    protected CharSequence getSubtitle(IosListInfoItem item) {
        return item.getValue();
    }
}
