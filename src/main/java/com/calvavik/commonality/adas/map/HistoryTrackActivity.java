/*
 * Shows one device's driving track for a day, or for a chosen time range, on an AMap map.
 * queryData2 clears the map and shared state, fetches raw GPS points on an IO thread, keeps them
 * in data, and parseResponse2 converts them with getTrace into TraceLocations for LBSTraceClient
 * to correct. This activity is the TraceListener: onTraceProcessing draws corrected segments as
 * they arrive, and onFinished places the end marker. If correction fails, onRequestFailed falls
 * back to queryData3, which asks the service for a polyline from the same raw points, and
 * parseResponse draws it. The range comes from today at startup, from the horizontal calendar, or
 * from SelectTimeForTrackActivity's result, and all paths share one loading dialog.
 */
package com.calvavik.commonality.adas.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.http.javaversion.service.ObdDataService;
import com.http.javaversion.service.responce.objects.ObdGPS;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.utils.PtyAMapUtils;
import com.calvavik.commonality.adas.utils.TraceOverlay;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.calvavik.uilibrary.view.LoadingDialog;
import com.calvavik.uilibrary.view.calendarview.CalendarNumber;
import com.calvavik.uilibrary.view.calendarview.CalendarUtils;
import com.calvavik.uilibrary.view.calendarview.HorizontalCalendarView;
import com.utils.TrackShare;
import com.utils.ContextHelper;
import com.view.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 行驶轨迹活动
 */

public class HistoryTrackActivity extends BaseActivity implements HorizontalCalendarView.OnDaySelectedListener, View.OnClickListener, TraceListener {
    private String TAG = "HistoryTrackActivity";
    private AMap mAMap;
    private MapView mMapView;
    private HorizontalCalendarView calendarView;
    private Subscription mReq;
    private LoadingDialog mLoadingDialog;
    private IosTitleBar titleBar;
    private PopupWindow popupWindow;
    private View view_top;
    private View view_line;
    private int year;
    private int month;
    private int day;
    private ImageView iv_selectTime;
    private ImageView iv_update;
    public static final String PARAM_DEVICE_ID = "PARAM_DEVICE_ID";
    /**
     * Request code checked again in onActivityResult, so that only results from
     * SelectTimeForTrackActivity change the range.
     */
    private int SELECT_TIME_REQUEST_CODE = 10086;
    //当前设备Id
    private long mDeviceId;
    /**
     * Range bounds in epoch milliseconds; every query divides them by 1000, and begin_time in
     * seconds also becomes the correction line id in parseResponse2.
     */
    private long begin_time;
    private long end_time;
    /**
     * Raw points from the latest queryData2, kept so that onRequestFailed can hand the same points
     * to queryData3.
     */
    private List<ObdGPS> data;
    private TraceOverlay mTraceOverlay;
    /**
     * Corrected points gathered across onFinished calls, used to fit the camera to the whole
     * track; queryData2 empties it for each new range.
     */
    private List<LatLng> mTraceList = new ArrayList<LatLng>();
    /**
     * Line id for which the fallback already ran; queryData2 resets it to 0 so that a new query
     * can fall back again.
     */
    private int lastLineId = 0;
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Set by parseResponse2 from the age of the last point; onFinished uses it to pick the end
     * marker icon.
     */
    private boolean isTraceEnd;
    /**
     * True once the network stream of queryData2 has completed; onFinished dismisses the loading
     * dialog only then.
     */
    private boolean isCompleted;
    private ImageView mShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_history_track);

        // A device id of 0 means nothing is queried at startup.
        mDeviceId = ContextHelper.INSTANCE.getSelectedDevice().getId();

        findViewById();

        // Must run after findViewById, because it needs mMapView and creates mAMap, which
        // queryData2 then clears.
        setupView(savedInstanceState);

        initEvent();

        // Seeded to today; month is the zero-based Calendar.MONTH and is passed as is to
        // SelectTimeForTrackActivity.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (mDeviceId != 0) {
            // Startup range runs from the start of today up to now.
            begin_time = CalendarUtils.getTimeInMillsInDayBegin();

            end_time = System.currentTimeMillis();
            queryData2(begin_time / 1000, end_time / 1000);

        }

        mShare = (ImageView) findViewById(R.id.share);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is offered only when TrackShare.shareUrl is non-null and contains
                // "http"; otherwise a toast reports that there is no track.
                if (TrackShare.shareUrl != null&&TrackShare.shareUrl.contains("http")) {
                    new ShareDialog(HistoryTrackActivity.this, TrackShare.shareUrl, false, "行车轨迹");
                } else {
                    Toast.makeText(HistoryTrackActivity.this, "行车轨迹不存在.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void findViewById() {
        titleBar = (IosTitleBar) findViewById(R.id.title_bar);
        mMapView = (MapView) findViewById(R.id.map);
        calendarView = (HorizontalCalendarView) findViewById(R.id.calendarView);
        view_top = findViewById(R.id.view_top);
        iv_selectTime = (ImageView) findViewById(R.id.iv_selectTime);
        iv_update = (ImageView) findViewById(R.id.iv_update);
        view_line = findViewById(R.id.view_line);
    }

    private void initEvent() {
        titleBar.setDefaultOnBackClickListener(this);
        calendarView.setOnDaySelectedListener(this);
        view_top.setOnClickListener(this);
        iv_selectTime.setOnClickListener(this);
        iv_update.setOnClickListener(this);
        titleBar.setOnRightBtnClickListener(new IosTitleBar.OnRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                // A second help popup is never stacked on an open one; its dismiss listener resets
                // popupWindow to null, so the next tap opens it again.
                if (popupWindow == null) {
                    setup_Help_PopupWindow();
                }
            }
        });
    }

    private void setupView(Bundle savedInstanceState) {
        // The MapView needs the activity's lifecycle forwarded to it, starting with the saved
        // state here; onResume, onPause, onDestroy and onSaveInstanceState do the same below.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();

        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);

        // Fixed starting zoom, kept until a drawn track moves the camera.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Older single-step path: the service returns a finished polyline for the range, and
     * parseResponse draws it. The start marker is removed first so that parseResponse places a new
     * one.
     */
    private void queryData(long beginTime, long endTime) {
        // Cancelling the loading dialog closes the whole screen.
        mLoadingDialog = new LoadingDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        }).show();
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        // Network work runs on the IO scheduler, and results come back on the main thread because
        // the callbacks touch the map.
        mReq = new ObdDataService(this).qryHistoryTrack(mDeviceId, beginTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PolylineOptions>() {
                    @Override
                    public void onCompleted() {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing())
                            mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "ObdDataService GPS onError", e);
                        handleModelError(e);
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(PolylineOptions response) {
                        Log.d(TAG, "response " + response);
                        mLoadingDialog.dismiss();
                        parseResponse(response);
                    }
                });
        manageSubscription(mReq);
    }

    /**
     * Resets all drawing state before a new range: markers and the last line id are cleared, the
     * map and the corrected-point list are emptied, and a fresh loading dialog is shown.
     */
    private void queryData2(long beginTime, long endTime) {
        isCompleted = false;
        startMarker = null;
        endMarker = null;
        lastLineId = 0;
        // Removes earlier polylines and markers from the map; the marker fields were nulled just
        // above, so later code adds new markers instead of reusing stale ones.
        mAMap.clear();
        mTraceList.clear();
        mLoadingDialog = new LoadingDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        }).show();
        mReq = new ObdDataService(this).qryHistoryTrack2(mDeviceId, beginTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ObdGPS>>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is not dismissed here because track correction is still
                        // running asynchronously; onFinished dismisses it once this flag is set.
                        isCompleted = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "ObdDataService GPS onError", e);
                        handleModelError(e);
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(List<ObdGPS> response) {
                        Log.d(TAG, "response " + response);
                        data = response;
                        parseResponse2(response);
                    }
                });
        manageSubscription(mReq);
    }

    /**
     * Fallback when correction fails: the raw points go back to the service, and the returned
     * polyline is drawn by parseResponse. It reuses the loading dialog opened by queryData2.
     */
    private void queryData3(List<ObdGPS> data) {
        mReq = new ObdDataService(this).qryHistoryTrack3(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PolylineOptions>() {
                    @Override
                    public void onCompleted() {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing())
                            mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "纠偏失败，重新绘制轨迹", e);
                        handleModelError(e);
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(PolylineOptions response) {
                        mLoadingDialog.dismiss();

                        parseResponse(response);
                    }
                });
        manageSubscription(mReq);
    }

    /**
     * Draws a polyline, adds a start marker at its first point only if none exists, and replaces
     * the end marker at its last point. With more than one point the overlay fits the camera to
     * all of them; with exactly one, the camera centres on it at zoom 16.
     */
    private void parseResponse(PolylineOptions response) {
        if (response != null) {
            mAMap.addPolyline(response);
            //起始位置
            if (startMarker == null) {
                LatLng latLng = response.getPoints().get(0);
                startMarker = PtyAMapUtils.addMarker(mAMap, latLng, BitmapFactory.decodeResource(getResources(), R.drawable.trace_begin));
            }
            //终点
            LatLng latLng = response.getPoints().get(response.getPoints().size() - 1);
            if (endMarker != null) {
                endMarker.remove();
            }
            if (response.getPoints().size() > 1) {
                mTraceOverlay.setProperCamera(response.getPoints());
            } else {
                PtyAMapUtils.moveCamera(mAMap, latLng, 16);
            }
            endMarker = PtyAMapUtils.addMarker(mAMap, latLng, BitmapFactory.decodeResource(getResources(), R.drawable.trace_end));
        }
    }


    /**
     * For a non-empty list, builds a fresh TraceOverlay, decides whether the trip has ended, and
     * starts correction with this activity as the listener. For a null or empty list, it shows a
     * toast and closes the loading dialog.
     */
    private void parseResponse2(List<ObdGPS> list) {
        if (list != null && list.size() > 0) {
            Log.d(TAG, "data.size=" + list.size());
            mTraceOverlay = new TraceOverlay(mAMap);
            // The last point's gps_utc is an absolute timestamp and is compared with the current
            // time as it is.
            long time = list.get(list.size() - 1).getGps_utc();

            // 最后一个点超过10分钟则视为行程已结束
            if (System.currentTimeMillis() - time > 10 * 60 * 1000) {
                // The limit is 10 × 60 × 1000 = 600000 ms: a last point 11 minutes old ends the
                // trip and gets the finish icon, while one 5 minutes old keeps the car icon.
                isTraceEnd = true;
                Log.d(TAG, "已结束行程");
            } else {
                Log.d(TAG, "未结束行程");
                isTraceEnd = false;
            }

            // The begin time in seconds becomes the line id, which comes back in every
            // TraceListener callback and is what onRequestFailed compares.
            int id = (int) (begin_time / 1000);
            getTrace(list, id, this);
        } else {
            toToast(getString(R.string.trace_gps_empty));
            if (mLoadingDialog != null && mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDaySelected(CalendarNumber calendarNumber) {
        year = calendarNumber.getYear();
        month = calendarNumber.getMonth();
        day = calendarNumber.getDay();
        Log.d(TAG, "year=" + year + "," + "month=" + month + "," + "day=" + day);

        begin_time = CalendarUtils.getTimeInMillsInDayBegin(year, month, day);
        end_time = CalendarUtils.getTimeInMillsInDayEnd(year, month, day);
        queryData2(begin_time / 1000, end_time / 1000);
    }

    /**
     * Opens the help popup at the bottom of the window; while it is open, view_top is shown and
     * view_line hidden, and its dismiss listener reverses both.
     */
    private void setup_Help_PopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.bottom_help_pupup, null);

        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable() {
        });

        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        view_top.setVisibility(View.VISIBLE);
        view_top.setFocusableInTouchMode(true);
        view_line.setVisibility(View.GONE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_top.setVisibility(View.GONE);
                view_line.setVisibility(View.VISIBLE);
                popupWindow = null;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_update:

                // Refresh reloads the current range only when both bounds have been set.
                if (begin_time != 0 && end_time != 0 ) {
                    queryData2(begin_time / 1000, end_time / 1000);
                }

                break;
            case R.id.iv_selectTime:

                // Passes the currently shown day, so that the time picker screen limits its
                // choices to that day.
                Intent intent = new Intent(this, SelectTimeForTrackActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                startActivityForResult(intent, SELECT_TIME_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These keys must match the extras that SelectTimeForTrackActivity puts in its result
        // intent.
        String BEGIN_TIME = "开始时间";
        String END_TIME = "结束时间";
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_TIME_REQUEST_CODE) {
                // Both values come back as epoch milliseconds and default to 0 if an extra is
                // missing.
                begin_time = data.getLongExtra(BEGIN_TIME, 0);
                end_time = data.getLongExtra(END_TIME, 0);


                Date begin = new Date(begin_time);
                Date end = new Date(end_time);


                SimpleDateFormat myfmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String str1 = myfmt2.format(begin);
                String str2 = myfmt2.format(end);
                Log.d(TAG, "begin_time=" + str1 + "," + "end_time=" + str2);

                queryData2(begin_time / 1000, end_time / 1000);

            }
        }
    }

    @Override
    public void onRequestFailed(int lineID, String errorInfo) {
        Log.d(TAG, "onRequestFailed:" + errorInfo + ",i=" + lineID);
        if (lastLineId != lineID) {
            toToast(getString(R.string.gps_error) + errorInfo);
            queryData3(data);
            lastLineId = lineID;
        }
    }

    @Override
    public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
        if (segments != null) {
            Log.d(TAG, "onTraceProcessing size=" + segments.size() + ",i1=" + index);
            if (index == 0) {
                startMarker = PtyAMapUtils.addMarker(mAMap, segments.get(0), BitmapFactory.decodeResource(getResources(), R.drawable.trace_begin));
            }
            if (mTraceOverlay != null) {
                mTraceOverlay.setTraceStatus(1);
                mTraceOverlay.add(segments);
                mTraceOverlay.setProperCamera(segments);
            }
        }
    }

    @Override
    public void onFinished(int lineID, List<LatLng> linepoints, int distance, int waittime) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && isCompleted) {
            mLoadingDialog.dismiss();
        }

        Log.d(TAG, "onFinished size=" + linepoints.size());
        mTraceList.addAll(linepoints);
        if (mTraceOverlay != null) {
            mTraceOverlay.setTraceStatus(2);
            mTraceOverlay.setProperCamera(mTraceList);
            int drawable = R.drawable.map_car;
            if (isTraceEnd) {
                drawable = R.drawable.trace_end;
            }
            endMarker = PtyAMapUtils.addMarker(mAMap, linepoints.get(linepoints.size() - 1), BitmapFactory.decodeResource(getResources(), drawable));
        }

    }

    /**
     * Converts each raw point into a TraceLocation and submits the list for correction under the
     * given line id, with results going to traceListener.
     */
    private List<TraceLocation> getTrace(List<ObdGPS> traceList, int state, TraceListener traceListener) {
        List<TraceLocation> lineList = new ArrayList<>();
        for (int i = 0; i < traceList.size(); i++) {
            TraceLocation location = new TraceLocation();

            ObdGPS obdGPS = traceList.get(i);
            location.setLatitude(PtyAMapUtils.translateGPS(obdGPS.getLatitude()));
            location.setLongitude(PtyAMapUtils.translateGPS(obdGPS.getLongitude()));
            //节->米每秒
            location.setSpeed(obdGPS.getGps_speed() * 0.5144f);
            location.setBearing(obdGPS.getGps_bearing());
            // As in parseResponse2, the time is passed without the time-zone offset.
            location.setTime(obdGPS.getGps_utc());
            lineList.add(location);
        }

        LBSTraceClient mTraceClient = LBSTraceClient.getInstance(this);
        mTraceClient.queryProcessedTrace(state, lineList, 2, traceListener);
        return lineList;
    }

    private void toToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
