/*
 * Holds the history of one OBD metric as a named line-chart dataset with a unit, for
 * MPAndroidChart. setData turns a list of ObdHistory records into entries. Each entry's x is a
 * time bucket chosen by mode and its y is the metric chosen by a TYPE_ constant. setData then
 * styles one LineDataSet and wraps it in LineData. dummy builds the same structure from random
 * values for previews. The entry list and chart data are kept side by side and are replaced
 * together by setData, while clearData drops only the chart data.
 */
package com.calvavik.obd.view.pojo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.http.javaversion.service.responce.objects.ObdHistory;
import com.calvavik.obd.R;
import com.calvavik.obd.view.charthelpers.ObdChartAxisLabelFormatter;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ObdHistoryData {
    private static final String TAG = "ObdHistoryData";

    /**
     * Metric selectors for setData; each one picks a single ObdHistory getter as the y value.
     */
    public static final int TYPE_ERROR = 101 ;
    public static final int TYPE_VOLTAGE = 102;
    public static final int TYPE_ENGINE_RPM = 103; //发动机转速

    public static final int TYPE_SPEED = 104; //车速
    public static final int TYPE_AIR_DAMPER_VALUE = 105;//气门
    public static final int TYPE_ENGINE_LOAD = 106;
    public static final int TYPE_COOLING_FLUID_TEMP = 107;
    public static final int TYPE_TOTAL_MILEAGE = 108;
    /**
     * Entries behind the current chart; setData and setEntryList replace the whole list.
     */
    private ArrayList<Entry> mDataList  = new ArrayList<>();
    private String mName;
    private String mUnit;
    private Context mContext;
    private LineData mChartData;
    /**
     * Created only by setData, so it is null for objects built by dummy or by the constructors.
     */
    private ObdChartAxisLabelFormatter xAxisLabelsFormatter;
    /**
     * Static, so it is shared by every instance; it decides whether value labels are drawn on
     * points.
     */
    private static boolean pointsHaveDifferentColor;
    private static boolean hasAxes = true;
    private static boolean hasAxesNames = true;
    public AxisValueFormatter getAxisLabelFormater(){
        return xAxisLabelsFormatter;
    }

    /**
     * Takes prebuilt chart data; the entry list stays empty until setEntryList or setData is
     * called.
     */
    public ObdHistoryData(Context context,LineData chartData,String name, String unit,SparseArray<String> xAixsLabels) {
        mContext = context;
        mChartData = chartData;
        mName = name;
        mUnit = unit;
    }
    /**
     * Leaves chart data null until setData runs.
     */
    public ObdHistoryData(Context context,String name, String unit) {
        mContext = context;
        mName = name;
        mUnit = unit;
    }

    /**
     * Builds a 24-point sample with x from 0 to 23 and a random integer y from 40 to 104:
     * Math.random()*65 truncates to 0..64, then 40 is added. Styling matches setData except for
     * the line colour, and the same values list becomes both the dataset and the entry list.
     */
    public static ObdHistoryData dummy(Context context,String name, String unit){
        ArrayList<Entry> values = new ArrayList<Entry>();
        SparseArray<String> xAixsLabels = new SparseArray<>();
        for (int i = 0; i < 24; i++) {
            Entry value = new Entry(i, (int) (Math.random() * 65) + 40);
            values.add(value);
            xAixsLabels.put(i,""+i);
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(values, "");
        //线的粗细
        set1.setLineWidth(2f);
        //线的颜色
        int color = Color.rgb(247,180,10);
        set1.setColor(color);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        //点的颜色
        int circleColor = Color.rgb(33,167,239);
        set1.setCircleColor(circleColor);
        //点击点时高亮显示的横竖线
        set1.setHighLightColor(Color.RED);
        set1.setDrawValues(pointsHaveDifferentColor);

        set1.setDrawFilled(true);
        // Gradient fill drawables need API 18 or later; older devices get a plain white fill.
        if(Utils.getSDKInt()>=18){
            // drawables only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        }else{
            set1.setFillColor(Color.WHITE);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        set1.setMode(LineDataSet.Mode.LINEAR);
        // create a data object with the datasets
        LineData chartData = new LineData(dataSets);
        ObdHistoryData historyData = new ObdHistoryData(context,chartData,name,unit,xAixsLabels);
        historyData.setEntryList(values);
        return historyData;
    }

    /**
     * Rebuilds entries and chart data from the records in list order. mode selects the x bucket:
     * "H" is hour of day 0-23, "D" is day of month, "W" is week of year and "M" is month 1-12. Any
     * other mode throws on the first record, so an empty list does not throw and yields an empty
     * dataset. type picks the y metric. Records that share a bucket give entries with the same x.
     */
    public void setData(List<ObdHistory> tmpDataList,String mode,int type){
        ArrayList<Entry> values = new ArrayList<>();
        Calendar timeCalendar = Calendar.getInstance();

        SparseArray<String> xAixsLabels = new SparseArray<>();
        for (int i = 0; i < tmpDataList.size(); i++) {
            ObdHistory obdHistory = tmpDataList.get(i);
            // Calendar.getInstance uses the device's default time zone, so buckets follow local
            // time; for example a 14:30 timestamp in mode "H" gives x = 14.
            timeCalendar.setTimeInMillis(obdHistory.getTimestamp(mode).getTime());
            Entry entry;
            int x = 0;
            if("H".equals(mode)){
                x = timeCalendar.get(Calendar.HOUR_OF_DAY);
            }else if("D".equals(mode)){
                //月份中的天
                x = timeCalendar.get(Calendar.DAY_OF_MONTH);
            }else if("W".equals(mode)){
                //每年的第几周
                x = timeCalendar.get(Calendar.WEEK_OF_YEAR);
            }else if("M".equals(mode)){
                //每年的第几个月
                //Calendar.JANUARY=0 ，这里0为1月，所以加1
                x = timeCalendar.get(Calendar.MONTH)+1;
            }else{
                Log.e(TAG,"unknown mode!!!! "+mode);
                throw new InvalidParameterException("unknown mode!!!! "+mode);
            }

            switch (type){
                case TYPE_ERROR:
                    entry = new Entry(x, obdHistory.getErrorCount());
                    break;
                case TYPE_VOLTAGE:
                    entry = new Entry(x, obdHistory.getVoltage());
                    break;
                case TYPE_ENGINE_RPM:
                    entry = new Entry(x, obdHistory.getRpm());
                    break;
                case TYPE_SPEED:
                    entry = new Entry(x, obdHistory.getSpeed());
                    break;
                case TYPE_AIR_DAMPER_VALUE:
                    entry = new Entry(x, obdHistory.getThrottleState());
                    break;
                case TYPE_ENGINE_LOAD:
                    entry = new Entry(x, obdHistory.getEngineOverload());
                    break;
                case TYPE_COOLING_FLUID_TEMP:
                    entry = new Entry(x, obdHistory.getCoolantTemperature());
                    break;
                case TYPE_TOTAL_MILEAGE:
                    entry = new Entry(x, obdHistory.getMileage());
                    break;
                default:
                    entry = null;
                    break;
            }
            Log.d(TAG,"add entry x="+x+",y="+entry.getY());
            // Attaches the source record so the full ObdHistory can be read back from the entry.
            entry.setData(obdHistory);
            values.add(entry);
        }

        // A fresh formatter on each call; it becomes available through getAxisLabelFormater.
        xAxisLabelsFormatter = new ObdChartAxisLabelFormatter();
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(values, "");
        set1.setMode(LineDataSet.Mode.LINEAR);
        //线的粗细
        set1.setLineWidth(2f);
        //线的颜色
        int color = Color.rgb(118,213,225);
        set1.setColor(color);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        //点的颜色
        int circleColor = Color.rgb(33,167,239);
        set1.setCircleColor(circleColor);
        //点击点时高亮显示的横竖线
        set1.setHighLightColor(Color.RED);
        set1.setDrawValues(pointsHaveDifferentColor);

        set1.setDrawFilled(true);
        if(Utils.getSDKInt()>=18){
            // drawables only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        }else{
            set1.setFillColor(Color.WHITE);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        // create a data object with the datasets
        mChartData = new LineData(dataSets);
        mDataList = values;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public LineData getChartData() {
        return mChartData;
    }

    /**
     * Replaces only the entry list; the chart data is not rebuilt from it.
     */
    public void setEntryList(ArrayList<Entry> entryList){
        mDataList = entryList;
    }

    public  ArrayList<Entry> getDataList(){
        return mDataList;
    }

    /**
     * Drops the chart data so getChartData returns null; the entry list and formatter are kept.
     */
    public void clearData() {
        mChartData = null;
    }
}
