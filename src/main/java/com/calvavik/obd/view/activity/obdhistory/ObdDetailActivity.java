/*
 * Shows one OBD reading's history as a line chart above a list of the same values. onCreate takes
 * the chart entries, name and unit from the saved state or the launch Intent. It binds a view
 * model for the name and unit and feeds the entries to ObdDetailAdapter. It then calls
 * initChartData, which builds the styled data set and the x-axis label formatter, before it
 * configures the chart. onSaveInstanceState writes the same three values back, so a recreated
 * screen rebuilds identically.
 */
package com.calvavik.obd.view.activity.obdhistory;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.calvavik.obd.R;
import com.calvavik.obd.databinding.ActivityObdHistoryDetailBinding;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.obd.view.adapter.ObdDetailAdapter;
import com.calvavik.obd.view.charthelpers.ObdChartAxisLabelFormatter;
import com.calvavik.obd.viewmodel.ObdDetailVM;
import com.calvavik.uilibrary.view.IosTitleBar;

import java.util.ArrayList;

public class ObdDetailActivity extends BaseActivity {
    private static final String TAG = "ObdDetailActivity";

    /**
     * Entries received under PARAM_OBD_DATA. The list adapter uses this list directly, and
     * initChartData copies it for the chart.
     */
    ArrayList<Entry> mDataList;

    public static final String PARAM_OBD_DATA = "PARAM_OBD_DATA";
    public static final String PARAM_DATE_MODE = "PARAM_DATE_MODE";
    public static final String PARAM_NAME = "PARAM_NAME";
    public static final String PARAM_UNIT = "PARAM_UNIT";
    public static final String PARAM_TYPE = "PARAM_TYPE";
    private ObdDetailAdapter mAdapter;
    private ActivityObdHistoryDetailBinding mBinding;
    private ObdChartAxisLabelFormatter xAxisLabelsFormatter;
    private LineData mChartData;
    private String mName;
    private String mUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_obd_history_detail);

        // A saved Bundle takes priority over the Intent after recreation. Both use the same keys.
        if (savedInstanceState != null) {
            mDataList = savedInstanceState.getParcelableArrayList(PARAM_OBD_DATA);
            mName = savedInstanceState.getString(PARAM_NAME);
            mUnit = savedInstanceState.getString(PARAM_UNIT);
        } else {
            mDataList = getIntent().getParcelableArrayListExtra(PARAM_OBD_DATA);
            mName = getIntent().getStringExtra(PARAM_NAME);
            mUnit = getIntent().getStringExtra(PARAM_UNIT);
        }

        mBinding.titleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });

        // Only the name and unit reach the view model. The entries go to the adapter and the
        // chart.
        mBinding.setModel(new ObdDetailVM(this, mName, mUnit));
        mAdapter = new ObdDetailAdapter(this, mDataList);
        mBinding.dataList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBinding.dataList.setAdapter(mAdapter);

        // This must run before the axis setup and setData below. It creates both
        // xAxisLabelsFormatter and mChartData, which would otherwise still be null when passed to
        // the chart.
        initChartData();
        mBinding.chart.setDescription("");
        mBinding.chart.setDrawGridBackground(false);
        mBinding.chart.setDoubleTapToZoomEnabled(true); // 双击
        mBinding.chart.setDrawMarkerViews(false);//  当某一个折点被点击时，是否弹出提示框
        mBinding.chart.setScaleEnabled(false);//  设置是否可以缩放
        mBinding.chart.setHighlightPerTapEnabled(true);//  设置启用/禁用 单击以突出显示值
        mBinding.chart.setHighlightPerDragEnabled(true);//  设置启用/禁用 拖动以突出显示值。

        XAxis xAxis = mBinding.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLimitLinesBehindData(false); // 限制线绘制在数据之上
        // Uses the formatter created in initChartData to turn x values into axis labels.
        xAxis.setValueFormatter(xAxisLabelsFormatter);

        YAxis leftAxis = mBinding.chart.getAxisLeft();
        leftAxis.setDrawZeroLine(false); // 不绘制零线
        leftAxis.setDrawGridLines(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = mBinding.chart.getAxisRight();
        // Only the left axis shows values. The right axis is switched off entirely.
        rightAxis.setEnabled(false);  //  设置启用/禁用 y-轴

        mBinding.chart.setData(mChartData);
        mBinding.chart.setDrawBorders(false);// 禁止或启用围绕图表的边框。

        mBinding.chart.setKeepPositionOnRotation(true); // 启用设备的旋转后，对图表的位置和缩放进行保存和恢复(Restores)
        mBinding.chart.setDrawGridBackground(true);// 启用/禁用网格背景
        mBinding.chart.setGridBackgroundColor(Color.WHITE);// 设置chart网格背景 颜色
        // Draws the line in from left to right over 500 ms when the screen opens.
        mBinding.chart.animateX(500); // 表格开始加载时呈现折线

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(PARAM_OBD_DATA, mDataList);
        outState.putString(PARAM_NAME, mName);
        outState.putString(PARAM_UNIT, mUnit);
    }

    public void initChartData() {
        // The chart gets its own copy of the entries, so the data set and the list adapter do not
        // share one list object.
        ArrayList<Entry> list = new ArrayList<>();
        list.addAll(mDataList);

        xAxisLabelsFormatter = new ObdChartAxisLabelFormatter();
        LineDataSet set = new LineDataSet(list, "");
        set.setLineWidth(2f);
        set.setColor(Color.rgb(118, 213, 225));
        set.setDrawCircles(true);
        set.setDrawCircleHole(true); //是否在小圆圈中画一个“洞”
        set.setCircleRadius(2f);
        set.setCircleColor(Color.rgb(33, 167, 239));
        set.setHighLightColor(Color.RED);
        set.setDrawValues(false);// 是否绘制所有数据对象的值。
        set.setDrawFilled(true);
        // The gradient drawable fill is used from API 18. Older versions fall back to a plain
        // white fill colour.
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
            set.setFillDrawable(drawable);
        } else {
            set.setFillColor(Color.WHITE);
        }

        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(set);

        mChartData = new LineData(sets);

        // The set is the same object held by mChartData, so setting the mode after the LineData is
        // built still applies to the chart.
        set.setMode(LineDataSet.Mode.LINEAR);
    }
}
