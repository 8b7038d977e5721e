package com.calvavik.obd.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvavik.obd.view.pojo.ObdHistoryData;
import com.github.mikephil.charting.charts.LineChart;

/**
 * One history chart per row under its name and unit; a tapped row's tag is its ObdHistoryData.
 */
public class ObdHistoryAdapter extends AbstractRecyclerAdapter<ObdHistoryData, ObdHistoryAdapter.ViewHolder> {
    private static final int CHART_HEIGHT_DP = 160;

    public ObdHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(mContext);
        LineChart chart = new LineChart(mContext);
        int chartHeight = (int) (CHART_HEIGHT_DP * mContext.getResources().getDisplayMetrics().density);
        row.addView(title);
        row.addView(chart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
        return new ViewHolder(row, title, chart);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObdHistoryData item = mList.get(position);
        holder.title.setText(item.getName() + " (" + item.getUnit() + ")");
        holder.chart.setDescription("");
        holder.chart.getXAxis().setValueFormatter(item.getAxisLabelFormater());
        holder.chart.setData(item.getChartData());
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(mOnItemViewClickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LineChart chart;

        public ViewHolder(LinearLayout itemView, TextView title, LineChart chart) {
            super(itemView);
            this.title = title;
            this.chart = chart;
        }
    }
}
