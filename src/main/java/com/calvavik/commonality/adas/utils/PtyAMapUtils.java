/*
 * Stateless AMap helpers: each method works only on the map, client or marker passed in.
 * translateGPS turns a ddmm.mmmm GPS reading into decimal degrees. getDPoint and getLatlng convert
 * GPS-typed coordinates through a CoordinateConverter bound to the application context and return
 * null when conversion throws. The remaining helpers map TraceLocation lists to LatLng, add
 * markers with various options, move the camera, start a high-accuracy location request, toggle
 * info windows and set the my-location style.
 */
package com.calvavik.commonality.adas.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.TraceLocation;
import com.calvavik.obd.view.activity.base.ExitApplication;

import java.util.ArrayList;
import java.util.List;

public class PtyAMapUtils {
    private static final String TAG = "PtyAMapUtils";

    //GPS获取的格式为 度分（ddmm.mmmm），转换为度
    public static double translateGPS(float src) {

        // Example: 3958.5 gives du = 39 and fen = 58.5 / 60 = 0.975, so 39.975. For negative input
        // the cast truncates toward zero and % keeps the sign, so -3958.5 gives -39.975. The float
        // parameter limits precision to about seven significant digits.
        int  du = (int) (src / 100);   //度
        double fen = ((src % 100) / 60.0); //分转换为度
        return du + fen;
    }


    /**
     * Private variant returning the converter's DPoint; a new converter is created on every call.
     */
    private static DPoint getDPoint(double latitude, double longitude) {
        //将 WGS84 坐标转换为高德坐标
        DPoint sourceLatLng = new DPoint(latitude, longitude);
        CoordinateConverter converter = new CoordinateConverter(ExitApplication.getApp());
        converter.from(CoordinateConverter.CoordType.GPS);
        DPoint desLatLng = null;
        try {
            // sourceLatLng待转换坐标
            converter.coord(sourceLatLng);
            desLatLng = converter.convert();
            // If convert returns null, this line throws, the catch below handles it, and the
            // method returns null.
            Log.d(TAG, "转换后：纬度=" + desLatLng.getLatitude() + "，经度=" + desLatLng.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "经纬度转换异常");
        }
        return desLatLng;
    }


    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 坐标转换：
     * AMap/LatLong:       高德地图坐标系
     * AMap/TraceLocation：记录坐标点和定位信息
     *
     * 1.先有TraceLocation（traceInfoList）
     * 2.然后转换为LatLng
     * 3.再加入绘制轨迹需要的对象
     * ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑
     */
    public static List<LatLng> traceLocationToMap(List<TraceLocation> traceLocationList) {

        // Output keeps the input order and size; a null list throws NullPointerException in the
        // loop.
        List<LatLng> mapList = new ArrayList<>();
        for (TraceLocation location : traceLocationList) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mapList.add(latLng);
        }
        return mapList;
    }

    /**
     * 添加覆盖物（带图片）
     * @param latlng  位置
     * @param bitMap  图片
     */
    public static Marker addMarker(AMap aMap, LatLng latlng, Bitmap bitMap) {

        // The bitmap becomes the marker icon; this overload sets no title or snippet.
        MarkerOptions markerOptions = new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bitMap));
        return aMap.addMarker(markerOptions);
    }

    /**
     * 添加覆盖物（无图片）
     */
    public static Marker addMarker(AMap aMap, LatLng latlng) {

        MarkerOptions markerOptions = new MarkerOptions().position(latlng);
        return aMap.addMarker(markerOptions);
    }

    /**
     * @param latlng  位置
     * @param title   标题
     * @param snippet 内容
     */
    public static Marker addMarker(AMap aMap, LatLng latlng, String title, String snippet) {

        MarkerOptions markerOptions = new MarkerOptions().position(latlng).title(title).snippet(snippet);
        return aMap.addMarker(markerOptions);
    }

    public static Marker addMarker(AMap aMap, LatLng latlng, String title, int icon) {

        MarkerOptions markerOptions = new MarkerOptions().position(latlng).title(title).icon(BitmapDescriptorFactory.fromResource(icon));
        return aMap.addMarker(markerOptions);
    }

    public static Marker addMarker(AMap aMap, LatLng latlng, String title, String snippet, Bitmap bitMap) {

        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitMap)).position(latlng).title(title).snippet(snippet);
        return aMap.addMarker(markerOptions);
    }

    /**
     * 移动镜头到当前的位置
     */
    public static void moveCamera(AMap aMap, LatLng latlng) {
        // Reuses the map's current zoom, so only the centre changes.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(aMap.getCameraPosition().zoom).build();
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
    /**
     * 移动镜头到当前的位置
     */
    public static void moveCamera(AMap aMap, LatLng latlng, int zoomTo) {
        // The int zoom is widened to float by the builder call.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(zoomTo).build();
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * 自己定位
     */
    public static void locationSelf(AMap aMap, AMapLocationClient
            locationClient, AMapLocationListener locationListener) {

        // A null client is ignored with no error and no location request.
        if (locationClient != null) {
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            //初始化定位参数
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            aMapLocationClientOption.setOnceLocationLatest(true);
            aMapLocationClientOption.setNeedAddress(true);
            aMapLocationClientOption.setWifiScan(false);
            //设置定位参数
            locationClient.setLocationOption(aMapLocationClientOption);

            // 启动定位
            locationClient.startLocation();
        }
    }


    /**
     * 展示某个覆盖物详情信息
     */
    public static void showInfoWindow(Marker marker) {

        // Null markers are allowed, and the check prevents re-showing an info window that is
        // already open.
        if (marker != null && !marker.isInfoWindowShown()) {
            marker.showInfoWindow();
        }
    }

    /**
     * Same conversion as getDPoint but wrapped in a LatLng; any exception, including a null result
     * from convert, returns null.
     */
    public static LatLng getLatlng(double latitude, double longitude) {
        LatLng latLng = null;

        //将 WGS84 坐标转换为高德坐标
        DPoint sourceLatLng = new DPoint(latitude, longitude);
        CoordinateConverter converter = new CoordinateConverter(ExitApplication.getApp());
        converter.from(CoordinateConverter.CoordType.GPS);
        DPoint desLatLng = null;
        try {
            // sourceLatLng待转换坐标
            converter.coord(sourceLatLng);
            desLatLng = converter.convert();
            Log.d(TAG, "转换后：纬度=" + desLatLng.getLatitude() + "，经度=" + desLatLng.getLongitude());

            latLng = new LatLng(desLatLng.getLatitude(), desLatLng.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLng;
    }

    /**
     * 隐藏某个覆盖物详情信息
     */
    public static void hideInfoWindow(Marker marker) {

        // Mirrors showInfoWindow: only hides a window that is currently shown.
        if (marker != null && marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
    }

    /**
     * Draws a fixed four-point polyline, each point shifted by 0.0001 degrees, coloured from a
     * two-entry list. It then draws a second line from the shifted D point 0.9999 degrees of
     * longitude further east at the same latitude.
     */
    private void addPolylinesWithColors(AMap aMap) {

        double Lat_A = 39.981167, Lon_A = 116.345103;
        double Lat_B = 39.981265, Lon_B = 116.347152;
        double Lat_C = 39.979387, Lon_C = 116.347356;
        double Lat_D = 39.979313, Lon_D = 116.348896;

        LatLng A = new LatLng(Lat_A + 0.0001, Lon_A + 0.0001);
        LatLng B = new LatLng(Lat_B + 0.0001, Lon_B + 0.0001);
        LatLng C = new LatLng(Lat_C + 0.0001, Lon_C + 0.0001);
        LatLng D = new LatLng(Lat_D + 0.0001, Lon_D + 0.0001);

        List<Integer> colorList = new ArrayList<Integer>();
        colorList.add(Color.RED);
        colorList.add(Color.YELLOW);

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(15);
        polylineOptions.add(A, B, C, D);
        polylineOptions.colorValues(colorList);

        aMap.addPolyline(polylineOptions);

        PolylineOptions polylineOptions2 = new PolylineOptions();
        LatLng BA1 = new LatLng(Lat_D + 0.0001, Lon_D + 0.0001);
        LatLng BB1 = new LatLng(Lat_D + 0.0001, Lon_D + 1.0000);
        polylineOptions2.add(BA1, BB1);
        aMap.addPolyline(polylineOptions2);
    }

    /**
     * 当前定位 和 方向
     */
    public static void location(AMap aMap, int type, Bitmap bitMap) {

        // type is passed straight to myLocationType, and the bitmap replaces the default location
        // marker icon.
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(type);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(bitMap));

        aMap.setMyLocationStyle(myLocationStyle);
        // The style is applied before enabling so the first displayed location already uses it.
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Rotate and tilt gestures are turned off here and stay off for the map after this call.
        aMap.getUiSettings().setRotateGesturesEnabled(false); // 禁止地图旋转（允许缩放）
        aMap.getUiSettings().setTiltGesturesEnabled(false); // 禁止地图倾斜（允许缩放）
    }
}
