/*
 * Shows a vehicle's last reported GPS position and the phone's own location on an AMap map, and
 * lets the user share the car's position. onCreate reads the selected device id, sets up the map
 * and starts locating the phone. When the id is non-zero, it also fetches the device's position
 * through an Rx request. The response's raw coordinates are converted to decimal degrees, marked
 * and reverse-geocoded, and the resulting address fills the car marker and the share dialog text.
 * carLatLng, userLatLng, shareUrl and formatAddress are the state these callbacks share, so their
 * null checks decide what each button can do.
 */
package com.calvavik.commonality.adas.map;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LatLonSharePoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.share.ShareSearch;
import com.http.javaversion.service.ObdDataService;
import com.http.javaversion.service.responce.objects.HistoryTrackResponse;
import com.http.javaversion.service.responce.objects.ObdGPS;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.utils.PtyAMapUtils;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.calvavik.uilibrary.view.LoadingDialog;
import com.utils.ContextHelper;
import com.view.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车辆位置界面
 */
public class CarLocationActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, AMapLocationListener
{
    /**
     * Set from the GPS response's page URL and cleared before each query; while it is null the
     * title bar's right button does nothing.
     */
    private String shareUrl;
    private IosTitleBar titleBar;
    private ImageView iv_carLocation, iv_userLocation, iv_updateLocation;
    private MapView mMapView;
    private AMap aMap;
    /**
     * carLatLng stays null when the device reports no usable fix, and userLatLng stays null until
     * the first successful location callback; the move helpers test these nulls.
     */
    private LatLng carLatLng, userLatLng;
    private GeocodeSearch geocodeSearch;
    private ShareSearch shareSearch;

    private String TAG = CarLocationActivity.class.getSimpleName();

    public static final String PARAM_DEVICE_ID = "PARAM_DEVICE_ID";
    /**
     * An id of 0 skips the GPS query both at start-up and on refresh.
     */
    private long mDeviceId;
    private Marker userMarker, carMarker;
    private AMapLocationClient locationClient;
    private LoadingDialog mLoadingDialog;
    /**
     * Filled only by a successful reverse geocode and reset to null at the start of each query, so
     * the share dialog may receive null.
     */
    private String formatAddress;
    private String shareImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_car_location);

        // Taken once at creation; a different selection made later is not picked up by this screen
        // until it is recreated.
        mDeviceId = ContextHelper.INSTANCE.getSelectedDevice().getId();

        mMapView = (MapView) findViewById(R.id.map);
        titleBar = (IosTitleBar) findViewById(R.id.title_bar);
        iv_carLocation = (ImageView) findViewById(R.id.iv_carLocation);
        iv_userLocation = (ImageView) findViewById(R.id.iv_userLocation);
        iv_updateLocation = (ImageView) findViewById(R.id.iv_updateLocation);
        // setupView must run after the views are found, because it attaches listeners to them and
        // forwards savedInstanceState to the MapView.
        setupView(savedInstanceState);
        Log.d(TAG, "mDeviceId :" + mDeviceId);
        if (mDeviceId != 0)
        {
            queryData();
        }
    }

    private void setupView(Bundle savedInstanceState)
    {
        titleBar.setDefaultOnBackClickListener(this);
        iv_carLocation.setOnClickListener(this);
        iv_userLocation.setOnClickListener(this);
        iv_updateLocation.setOnClickListener(this);

        //创建地图
        mMapView.onCreate(savedInstanceState);
        // aMap is used by every later map call, so the map must be created here before
        // locationSelf and any marker work.
        aMap = mMapView.getMap();

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);//地图旋转手势
        uiSettings.setTiltGesturesEnabled(false);//设置地图俯视手势

        // Reverse-geocode results come back to this activity's onRegeocodeSearched.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        titleBar.setOnRightBtnClickListener(new IosTitleBar.OnRightBtnClickListener()
        {
            @Override
            public void onRightBtnClick()
            {
                if (shareUrl != null)
                {
                    Log.e(TAG, "onRightBtnClick   formatAddress : " + formatAddress);
                    // The dialog is built with the current URL and address; a null formatAddress
                    // is passed through as is.
                    ShareDialog shareDialog = new ShareDialog(CarLocationActivity.this, shareUrl, false, formatAddress);
                }
            }
        });

        // Starts the phone location request as the last setup step, after aMap exists.
        locationSelf();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // MapView needs each lifecycle event forwarded from its host activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops location updates while the screen is hidden; no restart appears in onResume, so
        // updates resume only through locationSelf.
        if (locationClient != null && locationClient.isStarted())
            locationClient.stopLocation();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (locationClient != null)
            locationClient.onDestroy();

        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void locationSelf()
    {
        // The client is created once and reused on later refreshes, using the application context.
        if (locationClient == null)
            locationClient = new AMapLocationClient(getApplicationContext());
        // Hands the map, the client and this activity (which implements AMapLocationListener) to
        // the shared helper.
        PtyAMapUtils.locationSelf(aMap, locationClient, this);
    }

    private void queryData()
    {
        // Cancelling the loading dialog closes the whole screen rather than only abandoning the
        // request.
        mLoadingDialog = new LoadingDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CarLocationActivity.this.finish();
            }
        }).show();
        // Both values are cleared before the request so a stale URL or address from the previous
        // query cannot be shared.
        shareUrl = null;
        formatAddress = null;
        ObdDataService dataService = new ObdDataService(this);
        Subscription mReq = dataService.qryRealGPS(mDeviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HistoryTrackResponse>()
                {
                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.e(TAG, "ObdDataService GPS onError", e);
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(HistoryTrackResponse obdGPSResponse)
                    {
                        mLoadingDialog.dismiss();
                        Log.e("TAG", "onNext: " + obdGPSResponse.toString());
                        // shareUrl is stored before parsing, so it is set even when the response
                        // carries no GPS points.
                        shareUrl = obdGPSResponse.getPage_url();
                        parseResponse(obdGPSResponse);
                    }
                });
        manageSubscription(mReq);
    }

    private void parseResponse(HistoryTrackResponse obdGPSResponse)
    {
        // Only the first GPS entry is used; a null or empty list shows a toast and leaves
        // carLatLng unchanged.
        List<ObdGPS> data = obdGPSResponse.getData();
        if (data == null || data.size() < 1)
        {
            Toast.makeText(this, "暂无车辆GPS数据", Toast.LENGTH_SHORT).show();
            return;
        }
        ObdGPS gps = data.get(0);
        // The raw values are in ddmm.mmmm form; for example, 3130.5 becomes 31 + 30.5/60, which is
        // about 31.5083 degrees.
        double latitude = translateGPS(gps.getLatitude());
        double longitude = translateGPS(gps.getLongitude());
        Log.i(TAG, "parseResponse latitude" + latitude + ",longitude=" + longitude);
        // Exactly 0,0 is treated as "no fix": the camera falls back to the user, which does
        // nothing if the phone has no location yet.
        if (latitude == 0 && longitude == 0)
        {
            moveToUserPosition();
            Toast.makeText(this, "暂无车辆GPS数据", Toast.LENGTH_SHORT).show();
            carLatLng = null;
        } else
        {
            carLatLng = PtyAMapUtils.getLatlng(latitude, longitude);
            if (carLatLng != null)
            {
                // Created lazily on the first valid car position and reused afterwards by
                // onRegeocodeSearched.
                if(shareSearch == null)
                    shareSearch = new ShareSearch(this);
                carMarker = PtyAMapUtils.addMarker(aMap, carLatLng, "车辆位置:", R.drawable.map_car_map);
                // The info window stays hidden until the reverse geocode supplies the address
                // snippet.
                PtyAMapUtils.hideInfoWindow(carMarker);
                PtyAMapUtils.moveCamera(aMap, carLatLng, 18);
                //获取当前经纬度对应地址
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(carLatLng.latitude, carLatLng.longitude), 50, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(regeocodeQuery);
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode)
    {
        // Only result code 1000 is acted on; for any other code formatAddress stays null and the
        // marker shows no address.
        if (errorCode == 1000)
        {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

            formatAddress = regeocodeAddress.getFormatAddress();
            if(shareSearch != null)
                shareSearch.searchLocationShareUrlAsyn(new LatLonSharePoint(carLatLng.latitude, carLatLng.longitude,"车辆位置:" + formatAddress));
            Log.i(TAG, "onRegeocodeSearched:" + formatAddress);
            if (carMarker != null)
            {
                carMarker.setSnippet(regeocodeAddress.getFormatAddress());
                PtyAMapUtils.showInfoWindow(carMarker);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode)
    {

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_updateLocation:
                // Clearing the map drops both markers; locationSelf and queryData then re-add the
                // user and car markers as their results arrive.
                aMap.clear();
                locationSelf();
                if (mDeviceId != 0)
                    queryData();
                break;
            case R.id.iv_userLocation:
                moveToUserPosition();
                break;
            case R.id.iv_carLocation:
                moveToCarPosition();
                break;
        }
    }

    private void moveToUserPosition()
    {
        // Does nothing until a location callback has set userLatLng.
        if (userLatLng != null)
        {
            PtyAMapUtils.moveCamera(aMap, userLatLng, 18);
            PtyAMapUtils.showInfoWindow(userMarker);
        }
    }

    private void moveToCarPosition()
    {
        if (carLatLng != null)
        {
            PtyAMapUtils.moveCamera(aMap, carLatLng, 18);
            PtyAMapUtils.showInfoWindow(carMarker);
        } else
        {
            // The same "no car GPS data" toast used when parsing finds no fix.
            Toast.makeText(this, "暂无车辆GPS数据", Toast.LENGTH_SHORT).show();
        }
    }

    // Converts a ddmm.mmmm value into decimal degrees
    private double translateGPS(float gps)
    {
        // Integer division by 100 keeps the whole degrees (3130.5 → 31); the remainder modulo 100
        // is the minutes (30.5).
        int temp = (int) (gps / 100);
        double temp2 = (gps % 100) / 60.0;
        return temp + temp2;
    }

    private void screenShotAndShare()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                aMap.getMapScreenShot(new AMap.OnMapScreenShotListener()
                {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap)
                    {

                        FileOutputStream fileOutputStream = null;
                        String address = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "车辆位置.png";
                        Log.d(TAG, address);
                        File file = new File(address);
                        try
                        {
                            fileOutputStream = new FileOutputStream(file);
                            boolean compress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            bitmap.recycle();
                            fileOutputStream.close();
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mLoadingDialog.dismiss();
                                }
                            });
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int status)
                    {
                    }
                });
            }
        }.start();
    }

    private void mDeleteFile(String file)
    {
        if (file != null)
        {
            final File delete = new File(file);
            if (delete.exists())
                delete.delete();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {
        // A null location or a non-zero error code is ignored, so userLatLng keeps its last good
        // value.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0)
            return;
        userLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // The previous user marker is replaced on every location update.
        if (userMarker != null)
            userMarker.remove();
        userMarker = PtyAMapUtils.addMarker(aMap, userLatLng, "我的位置:", aMapLocation.getAddress());
        CameraPosition cameraPosition = aMap.getCameraPosition();
        LatLng target = cameraPosition.target;
        if (carLatLng != null)
        {
            // When a car position is known, the camera goes back to the car unless the current
            // target is the very same LatLng object as carLatLng; otherwise it follows the user.
            if (target != carLatLng)
                moveToCarPosition();
        } else
        {
            moveToUserPosition();
        }
    }
}
