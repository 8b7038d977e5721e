package com.calvavik.obd.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvavik.obd.R;
import com.calvavik.obd.model.obddata.ObdData;
import com.calvavik.obd.view.ObdItemView;
import com.calvavik.obd.view.mix.DrawableUtils;
import com.calvavik.obd.view.pojo.ColoredObdData;

/**
 * Live readings as ObdItemView rows: name, value, unit, and a bar filled to value/max in the row's
 * colour.
 */
public class ObdDataAdapter extends AbstractRecyclerAdapter<ColoredObdData, ObdDataAdapter.ViewHolder> {

    public ObdDataAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ObdItemView row = new ObdItemView(mContext);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ColoredObdData item = mList.get(position);
        ObdData obdData = item.getObdData();
        holder.name.setText(obdData.getName());
        holder.unit.setText(obdData.unit);
        holder.progress.setProgressDrawable(DrawableUtils.getProgressDrawableByColor(mContext, item.getColor()));
        holder.progress.setMax(item.max);
        Number value = (Number) obdData.getValue();
        holder.row.setProgress((int) value.floatValue());
        holder.row.setValue(String.valueOf(value));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ObdItemView row;
        TextView name;
        TextView unit;
        ProgressBar progress;

        public ViewHolder(ObdItemView itemView) {
            super(itemView);
            row = itemView;
            name = (TextView) itemView.findViewById(R.id.name);
            unit = (TextView) itemView.findViewById(R.id.unit);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }
}
