/*
 * Wraps the device's server queries as RxJava Observables: on each subscription a method builds a
 * form map with the stored read token, the common client parameters and usually the channel, posts
 * it synchronously, parses the JSON reply and emits it. A non-zero reply code becomes a
 * ServerRejectException, and a CodedException goes to onError. The track methods page GPS rows
 * GPS_LIMIT at a time and turn degree-minute fixes into colored AMap polylines. setDemarcate
 * stores a returned write token, and pollDemarcateResult polls until a message with a given
 * transaction id arrives.
 */
package com.http.javaversion.service;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.ErrorCode;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.responce.ActionStateResponse;
import com.http.javaversion.service.responce.DemarcateResponse;
import com.http.javaversion.service.responce.ErrDescResponse;
import com.http.javaversion.service.responce.ObdHistoryResponse;
import com.http.javaversion.service.responce.PollingResponse;
import com.http.javaversion.service.responce.objects.DemarcateResult;
import com.http.javaversion.service.responce.objects.HistoryTrackResponse;
import com.http.javaversion.service.responce.objects.ObdGPS;
import com.http.javaversion.webapi.ApiClientManager;
import com.http.javaversion.webapi.WebApi;
import com.utils.TrackShare;
import com.utils.ContextHelper;
import com.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ObdDataService {
    private static final String TAG = "ObdDataService";
    /**
     * Context handed to the AMap CoordinateConverter in getLatlng, so it must be set for any
     * track-to-polyline method to convert points.
     */
    public Context mContext;
    // 时间单位-天
    public static final String TIME_UNIT_DAY = "D";
    // 时间单位-周
    public static final String TIME_UNIT_WEEK = "W";
    // 时间单位-小时
    public static final String TIME_UNIT_HOUR = "H";

    /**
     * Page size sent as "limit" by the paged track queries; a reply with fewer rows than this ends
     * the paging loop.
     */
    public static final int GPS_LIMIT = 800;


    /**
     * Only stores the context; no request is made until a returned Observable is subscribed.
     */
    public ObdDataService(Context context){
        mContext = context;
    }


    /**
     * Emits a single parsed history reply for the device between the two timestamps, then
     * completes, or errors on a rejected code or a CodedException.
     */
    public Observable<ObdHistoryResponse> history(final long deviceId, final long beginTimestamp, final long endTimestamp) {
        // The body runs on every subscription, so subscribing twice posts twice, and the token is
        // read at subscribe time rather than when the Observable is built.
        return Observable.create(new Observable.OnSubscribe<ObdHistoryResponse>() {
            @Override
            public void call(Subscriber<? super ObdHistoryResponse> subscribe) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                // Common parameters go in after the token and before the request-specific keys, so
                // a later put of the same key overrides whatever fillCommonParams wrote.
                ApiClientManager.INSTANCE.fillCommonParams(params);
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                params.put("dev_id", deviceId + "");
                params.put("begin", beginTimestamp + "");
                params.put("end", endTimestamp + "");
                try {
                    // The post blocks the calling thread, which is whatever scheduler the
                    // subscriber runs the Observable on.
                    String content = ApiClientManager.INSTANCE.getClient().post(WebApi.getQryHistoryUrl(), params);
                    Log.d(TAG, "post history data =" + content);
                    // Unlike the other methods, this reply is parsed with fastjson directly
                    // instead of through JsonUtil.
                    ObdHistoryResponse response = JSON.parseObject(content, ObdHistoryResponse.class);
                    // A code of 0 means success; any other code is mapped through ErrorCode and
                    // sent as an error, with the full parameter map in the message.
                    if (response.getCode() != 0) {
                        ServerRejectException exception = new ServerRejectException(ErrorCode.getServiceErrCode(response.getCode()), "request history failed params=" + params);
                        subscribe.onError(exception);
                    } else {
                        subscribe.onNext(response);
                        subscribe.onCompleted();
                    }

                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req history CodedException", e);
                    subscribe.onError(e);
                }
            }
        });
    }

    //问题码描述
    public Observable<ErrDescResponse> queryErrCodeDesc(final List<String> codeList) {
        // Same request pattern as history, but without the channel parameter and against the
        // error-description endpoint.
        return Observable.create(new Observable.OnSubscribe<ErrDescResponse>() {
            @Override
            public void call(Subscriber<? super ErrDescResponse> subscribe) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                ApiClientManager.INSTANCE.fillCommonParams(params);
                // The whole code list travels as one JSON array string in the single "error_num"
                // form field, e.g. a list of "P0300" and "P0420" becomes one value, not two
                // fields.
                params.put("error_num", JsonUtil.toJsonArray(codeList));
                Log.d(TAG, params.get("error_num"));
                try {
                    String content = ApiClientManager.INSTANCE.getClient().post(WebApi.getQryErrDescUrl(), params);
                    Log.d(TAG, "post queryErrCodeDesc data =" + content);
                    ErrDescResponse response = JsonUtil.parseObject(content, ErrDescResponse.class);
                    if (response.getCode() != 0) {
                        ServerRejectException exception = new ServerRejectException(ErrorCode.getServiceErrCode(response.getCode()), "request history failed params=" + params);
                        subscribe.onError(exception);
                    } else {
                        subscribe.onNext(response);
                        subscribe.onCompleted();
                    }
                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req queryErrCodeDesc CodedException", e);
                    subscribe.onError(e);
                }
            }
        });
    }

    //获取最新GPS
    public Observable<HistoryTrackResponse> qryRealGPS(final long deviceId) {
        // Uses the same endpoint as the track queries, but with type "1", a one-row page at offset
        // 0 and no begin or end, so the reply holds at most one fix.
        return Observable.create(new Observable.OnSubscribe<HistoryTrackResponse>() {
            @Override
            public void call(Subscriber<? super HistoryTrackResponse> subscribe) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                ApiClientManager.INSTANCE.fillCommonParams(params);
                params.put("dev_id", deviceId + "");
                params.put("type", "1");
                params.put("limit", 1 + "");
                params.put("offset", 0 + "");
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                try {
                    String content = ApiClientManager.INSTANCE.getClient().post(WebApi.getQryGpsRoadUrl(), params);
                    Log.d(TAG, "post GPS done");
                    HistoryTrackResponse response = JsonUtil.parseObject(content, HistoryTrackResponse.class);
                    if (response.getCode() != 0) {
                        ServerRejectException exception = new ServerRejectException(ErrorCode.getServiceErrCode(response.getCode()), "request GPS failed params=" + params);
                        subscribe.onError(exception);
                    } else {
                        subscribe.onNext(response);
                        subscribe.onCompleted();
                    }
                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req GPS CodedException", e);
                    subscribe.onError(e);
                }


            }
        });
    }


    //分页请求GPS轨迹，每页生成一段折线
    public Observable<PolylineOptions> qryHistoryTrack(final long deviceId, final long beginTimestamp, final long endTimestamp) {
        // Emits one PolylineOptions per non-empty page, so a long trip arrives as several joined
        // polylines before onCompleted.
        return Observable.create(new Observable.OnSubscribe<PolylineOptions>() {
            @Override
            public void call(Subscriber<? super PolylineOptions> subscribe) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                ApiClientManager.INSTANCE.fillCommonParams(params);
                // Offset counts rows already requested and is written back into the same map
                // before each further post.
                int offset = 0;
                params.put("dev_id", deviceId + "");
                params.put("begin", beginTimestamp + "");
                params.put("end", endTimestamp + "");
                params.put("limit", GPS_LIMIT + "");
                params.put("offset", offset + "");
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                // Holds the last raw fix of the previous non-empty page, so the next page's
                // polyline can start where the previous one ended.
                ObdGPS obdGPS_lastLine = null;

                try {
                    while (true) {
                        String content = ApiClientManager.INSTANCE.getClient().post(WebApi.getQryGpsRoadUrl(), params);
                        Log.d(TAG, "post GPS done");
                        HistoryTrackResponse response = JsonUtil.parseObject(content, HistoryTrackResponse.class);
                        // The share link is overwritten on every page, before the code check, so
                        // after the loop it holds the last page's value.
                        TrackShare.shareUrl = response.getPage_url();
                        if (response.getCode() != 0) {
                            ServerRejectException exception = new ServerRejectException(ErrorCode.getServiceErrCode(response.getCode()), "request GPS failed params=" + params);
                            subscribe.onError(exception);
                            // Returning here stops paging; no further pages are requested after a
                            // rejection.
                            return;
                        } else {

                            List<ObdGPS> listGps = response.getData();

                            // An empty or missing page draws nothing, but still falls through to
                            // the end-of-paging check below.
                            if (listGps == null || listGps.size() <= 0) {
                            } else {
                                PolylineOptions mOptions = new PolylineOptions();
                                mOptions.width(5);

                                List<LatLng> latLngs = new ArrayList<LatLng>();
                                List<Integer> mColorValues = new ArrayList<>();
                                //把上一页的最后一个点接到本页开头，使轨迹连续
                                if (obdGPS_lastLine != null) {
                                    // Inserting the carried point at index 0 changes the list held
                                    // by the response object, and the end-of-paging check below
                                    // reads that same list.
                                    listGps.add(0, obdGPS_lastLine);
                                }

                                // Taken after the insertion, so for a page that brought only new
                                // rows this is the newest row of that page.
                                obdGPS_lastLine = listGps.get(listGps.size() - 1);

                                for (int i = 0; i < listGps.size(); i++) {
                                    // The first point has no predecessor, so it gets a coordinate
                                    // but no color; colors are per segment, one fewer than points.
                                    if (i < 1) {
                                        LatLng latlng = getLatlng(translateGPS(listGps.get(i).getLatitude()), translateGPS(listGps.get(i).getLongitude()));
                                        latLngs.add(latlng);
                                    } else {
                                        //计算时间间隔
                                        int time_gap = listGps.get(i).getCollect_time() - listGps.get(i - 1).getCollect_time();
                                        float latitude_gap = listGps.get(i).getLatitude() - listGps.get(i - 1).getLatitude();
                                        float longitude_gap = listGps.get(i).getLongitude() - listGps.get(i - 1).getLongitude();

                                        // Only an exact repeat of the previous raw fix is skipped,
                                        // and it adds neither a point nor a color; time gaps are
                                        // still measured from the immediately preceding raw row,
                                        // even if that row was skipped.
                                        if (latitude_gap == 0 && longitude_gap == 0) {
                                            continue;
                                        } else {
                                            LatLng latlng = getLatlng(translateGPS(listGps.get(i).getLatitude()), translateGPS(listGps.get(i).getLongitude()));
                                            latLngs.add(latlng);
                                        }

                                        // The segment ending at this point is red when more than
                                        // 60 collect-time units passed since the previous row,
                                        // else light blue; e.g. rows at 100 and 130 give blue, at
                                        // 100 and 200 give red.
                                        if (time_gap > 60) {//时间间隔大于60s
                                            mColorValues.add(Integer.valueOf(Color.RED));
                                        } else {
                                            mColorValues.add(Integer.valueOf(Color.rgb(125, 181, 219)));
                                        }
                                    }
                                }

                                Log.d(TAG, "颜色数量=" + mColorValues.size() + "，坐标数量=" + latLngs.size());

                                // Points and their colors are handed to the polyline together,
                                // with colorValues matched to segments in order.
                                mOptions.addAll(latLngs);
                                mOptions.colorValues(mColorValues);

                                subscribe.onNext(mOptions);
                            }

                            // A page shorter than GPS_LIMIT, or one with no data, is treated as
                            // the last page.
                            if (response.getData() == null || response.getData().size() < GPS_LIMIT) {//不足一页，则请求完毕
                                subscribe.onCompleted();
                                return;
                            } else {
                                // Offsets advance 0, 800, 1600, and so on, and the same map is
                                // posted again with only the offset changed.
                                offset += GPS_LIMIT;
                                params.put("offset", offset + "");
                            }
                        }
                    }

                } catch (CodedException e1) {
                    Log.e(TAG, "ERROR: req GPS CodedException", e1);
                    subscribe.onError(e1);
                }

            }
        });
    }

    //不直接绘制地图，而是向地图传值
    public Observable<List<ObdGPS>> qryHistoryTrack2(final long deviceId, final long beginTimestamp, final long endTimestamp) {
        // Collects every page into one list and emits it once at the end, leaving drawing to
        // qryHistoryTrack3.
        return Observable.create(new Observable.OnSubscribe<List<ObdGPS>>() {
            @Override
            public void call(Subscriber<? super List<ObdGPS>> subscribe) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                ApiClientManager.INSTANCE.fillCommonParams(params);
                int offset = 0;
                params.put("dev_id", deviceId + "");
                params.put("begin", beginTimestamp + "");
                params.put("end", endTimestamp + "");
                params.put("limit", GPS_LIMIT + "");
                params.put("offset", offset + "");
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));

                // Accumulates rows across all pages in server order; nothing is emitted until
                // paging finishes.
                List<ObdGPS> obdTotalGPSList = new ArrayList<ObdGPS>();//总列表

                try {
                    while (true) {
                        String content = ApiClientManager.INSTANCE.getClient().post(WebApi.getQryGpsRoadUrl(), params);
                        Log.d(TAG, "post GPS done");
                        HistoryTrackResponse response = JsonUtil.parseObject(content, HistoryTrackResponse.class);
                        TrackShare.shareUrl = response.getPage_url();
                        if (response.getCode() != 0) {
                            ServerRejectException exception = new ServerRejectException(ErrorCode.getServiceErrCode(response.getCode()), "request GPS failed params=" + params);
                            subscribe.onError(exception);
                            return;
                        } else {

                            List<ObdGPS> listGps = response.getData();
                            // A page with null data adds nothing but still ends paging at the
                            // check below.
                            if (listGps != null) {
                                obdTotalGPSList.addAll(listGps);
                            }

                            if (response.getData() == null || response.getData().size() < GPS_LIMIT) {//不足一页，则请求完毕
                                // The list is emitted only when the last page arrives, so
                                // subscribers see exactly one onNext on success; a rejected page
                                // mid-way discards the rows already gathered.
                                subscribe.onNext(obdTotalGPSList);
                                subscribe.onCompleted();
                                return;
                            } else {
                                offset += GPS_LIMIT;
                                params.put("offset", offset + "");
                            }
                        }
                    }

                } catch (CodedException e1) {
                    Log.e(TAG, "ERROR: req GPS CodedException", e1);
                    subscribe.onError(e1);
                }

            }
        });
    }

    /**
     * Builds one polyline from an in-memory list without any network call, using the same point,
     * skip and color rules as the per-page loop in qryHistoryTrack.
     */
    public Observable<PolylineOptions> qryHistoryTrack3(final List<ObdGPS> obdGPSList) {
        return Observable.create(new Observable.OnSubscribe<PolylineOptions>() {
            @Override
            public void call(Subscriber<? super PolylineOptions> mSubscribe) {
                // A null or empty list is reported as an IndexOutOfBoundsException error instead
                // of an empty polyline.
                if (obdGPSList != null && obdGPSList.size() > 0) {
                    PolylineOptions mOptions = new PolylineOptions();
                    mOptions.width(5);


                    List<LatLng> latLngs = new ArrayList<LatLng>();
                    List<Integer> mColorValues = new ArrayList<>();

                    // Example: A at time 0, B moved at time 30, C moved at time 130, D at C's
                    // exact position gives points A, B, C and colors blue then red, so two colors
                    // for three points.
                    for (int i = 0; i < obdGPSList.size(); i++) {
                        if (i < 1) {
                            LatLng latlng = getLatlng(translateGPS(obdGPSList.get(i).getLatitude()), translateGPS(obdGPSList.get(i).getLongitude()));
                            latLngs.add(latlng);
                        } else {
                            //计算时间间隔
                            int time_gap = obdGPSList.get(i).getCollect_time() - obdGPSList.get(i - 1).getCollect_time();
                            float latitude_gap = obdGPSList.get(i).getLatitude() - obdGPSList.get(i - 1).getLatitude();
                            float longitude_gap = obdGPSList.get(i).getLongitude() - obdGPSList.get(i - 1).getLongitude();

                            if (latitude_gap == 0 && longitude_gap == 0) {
                                continue;
                            } else {
                                LatLng latlng = getLatlng(translateGPS(obdGPSList.get(i).getLatitude()), translateGPS(obdGPSList.get(i).getLongitude()));
                                latLngs.add(latlng);
                            }

                            if (time_gap > 60) {//时间间隔大于60s
                                mColorValues.add(Integer.valueOf(Color.RED));
                            } else {
                                mColorValues.add(Integer.valueOf(Color.rgb(125, 181, 219)));
                            }
                        }
                    }


                    Log.d(TAG, "颜色数量=" + mColorValues.size() + "，坐标数量=" + latLngs.size());

                    mOptions.addAll(latLngs);
                    mOptions.colorValues(mColorValues);

                    // Exactly one polyline is emitted before completion, however long the list.
                    mSubscribe.onNext(mOptions);
                    mSubscribe.onCompleted();


                } else {
                    mSubscribe.onError(new IndexOutOfBoundsException("GPS_Data=null"));
                }
            }
        });
    }

    //行为轨迹
    public Observable<ActionStateResponse> qryActionState(final long deviceId, final long beginTimestamp, final long endTimestamp) {
        // Emits the action-state reply for the time range with its data list sorted into the
        // natural order of its elements.
        return Observable.create(new Observable.OnSubscribe<ActionStateResponse>() {
            @Override
            public void call(Subscriber<? super ActionStateResponse> subscribe) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                ApiClientManager.INSTANCE.fillCommonParams(params);
                params.put("dev_id", deviceId + "");
                params.put("begin", beginTimestamp + "");
                params.put("end", endTimestamp + "");
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                try {
                    String content = ApiClientManager.INSTANCE.getClient().post(WebApi.getQryActionState(), params);
                    Log.d(TAG, "post ActionState done");
                    ActionStateResponse actionStateResponse = JsonUtil.parseObject(content, ActionStateResponse.class);
                    if (actionStateResponse.getCode() != 0) {
                        ServerRejectException exception = new ServerRejectException(ErrorCode.getServiceErrCode(actionStateResponse.getCode()), "request ActionState failed params=" + params);
                        subscribe.onError(exception);
                    } else {
                        //排序
                        if (actionStateResponse.getData() == null || actionStateResponse.getData().isEmpty()) {

                        } else {
                            // Sorts the reply's own list in place, so the emitted object carries
                            // the sorted order.
                            Collections.sort(actionStateResponse.getData());
                        }
                        subscribe.onNext(actionStateResponse);
                        subscribe.onCompleted();
                        return;
                    }

                } catch (CodedException e1) {
                    Log.e(TAG, "ERROR: req ActionState CodedException", e1);
                    subscribe.onError(e1);
                }
            }
        });
    }

    /**
     * Sends capacity as the given string and mileage as an integer to the calibration endpoint,
     * then emits the reply.
     */
    public Observable<DemarcateResponse> setDemarcate(final long deviceId, final String demarcate_capacity, final int demarcate_mileage) {
        return Observable.create(new Observable.OnSubscribe<DemarcateResponse>() {
            @Override
            public void call(Subscriber<? super DemarcateResponse> mSubscribe) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                ApiClientManager.INSTANCE.fillCommonParams(params);
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                params.put("dev_id", deviceId + "");
                params.put("capacity", demarcate_capacity);
                params.put("mileage", demarcate_mileage + "");
                try {
                    String content = ApiClientManager.INSTANCE.getClient().post(WebApi.setDemarcate(), params);
                    Log.d(TAG, "post demarcate done");
                    DemarcateResponse demarcateResponse = JsonUtil.parseObject(content, DemarcateResponse.class);
                    if (demarcateResponse.getCode() != 0) {
                        ServerRejectException exception = new ServerRejectException(ErrorCode.getServiceErrCode(demarcateResponse.getCode()), "request demarcate failed params=" + params);
                        mSubscribe.onError(exception);
                    } else {
                        // The reply token is saved as the write token, while this request itself
                        // was sent with the read token.
                        HttpPreference.INSTANCE.setWriteToken(demarcateResponse.getToken());

                        mSubscribe.onNext(demarcateResponse);
                        mSubscribe.onCompleted();
                        return;
                    }
                } catch (CodedException e1) {
                    Log.e(TAG, "ERROR: req demarcate CodedException", e1);
                    mSubscribe.onError(e1);
                }
            }
        });
    }

    /**
     * Polls the message endpoint every five seconds for a calibration result whose transaction id
     * equals transid, emitting that message or, after 90 seconds with no match, emitting null.
     */
    public Observable<DemarcateResult.Msg> pollDemarcateResult(final String transid) {
        return Observable.create(new Observable.OnSubscribe<DemarcateResult.Msg>() {
            @Override
            public void call(Subscriber<? super DemarcateResult.Msg> subscribe) {
                HashMap<String, String> params = new HashMap<>();
                // Built once outside the loop; the token and package id are overwritten inside it
                // on each round.
                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    String packageid = HttpPreference.INSTANCE.getPackageId();
                    // A package id kept from an earlier poll is sent on the first request, so
                    // already-seen messages need not come back.
                    if (!TextUtils.isEmpty(packageid)) {
                        params.put("packageid", packageid);
                    }

                    long start_time = System.currentTimeMillis();
                    long current_time;
                    while (true) {

                        //超过90秒仍无结果则结束轮询
                        current_time = System.currentTimeMillis();
                        // The deadline is checked only at the top of each round, so with
                        // five-second sleeps there are about 18 posts, and the last post and sleep
                        // can run past 90 seconds.
                        if (current_time - start_time > 90 * 1000) {
                            // A timeout emits a null item before completing, so subscribers must
                            // accept null as no result.
                            subscribe.onNext(null);
                            subscribe.onCompleted();
                            return;
                        }

                        // The read token is fetched fresh each round, since preference values can
                        // change between rounds.
                        params.put("token", HttpPreference.INSTANCE.getReadToken());

                        String content = ApiClientManager.INSTANCE.getClient().post(WebApi.getPullingMsgUrl(), params);
                        PollingResponse pollingResponse = JsonUtil.parseObject(content, PollingResponse.class);
                        if (pollingResponse.getCode() != 0) {
                            ServerRejectException exception = new ServerRejectException(ErrorCode.getServiceErrCode(pollingResponse.getCode()), "request polling failed params=" + params);
                            subscribe.onError(exception);
                            return;
                        }
                        else {
                            //刷新token
                            HttpPreference.INSTANCE.setPollingToken(pollingResponse.getToken());
                            // An empty package id means no new messages this round, so the loop
                            // just sleeps and polls again.
                            if (TextUtils.isEmpty(pollingResponse.getPackageid())) {
                            } else {
                                //获取到消息
                                String packageId = pollingResponse.getPackageid();
                                // The new package id is saved both to preferences and, after the
                                // scan, into the request map, so the next round asks from that
                                // point on.
                                HttpPreference.INSTANCE.setPackageId(packageId);
                                Log.e(TAG, "pollingResponse packageId=" + packageId);

                                List<DemarcateResult> data = pollingResponse.getData();
                                // Messages whose transaction id does not match are passed over;
                                // the first match ends polling.
                                for (int i = 0; i < data.size(); i++) {
                                    if (transid.equals(pollingResponse.getData().get(i).getMsg().getTransid())) {

                                        //OBD设置成功
                                        subscribe.onNext(pollingResponse.getData().get(i).getMsg());
                                        subscribe.onCompleted();
                                        return;
                                    }
                                }
                                // Only reached when no message matched; the next post carries this
                                // package id.
                                params.put("packageid", packageId);
                            }

                            //间隔一段时间，开始下一次请求
                            Log.e(TAG, "正在轮询标定结果");
                            // Sleeps on the subscribing thread for five seconds, so this
                            // Observable should not be subscribed on a thread that must stay
                            // responsive.
                            SystemClock.sleep(5000);
                        }
                    }
                } catch (CodedException e1) {
                    Log.e(TAG, "ERROR: req polling CodedException", e1);
                    subscribe.onError(e1);
                }

            }
        });
    }


    //度分格式(ddmm.mmmm)转换为十进制度
    private double translateGPS(float gps) {
        // Example: 3112.5 gives dd = 31 and minutes 12.5, so 12.5 / 60 = 0.2083 and the result is
        // about 31.2083 degrees.
        int dd = (int) (gps / 100);
        // The float remainder keeps the fractional minutes; float precision limits the result to
        // roughly five significant digits after the degrees.
        double mm = (gps % 100) / 60.0;
        return dd + mm;
    }

    /**
     * Converts one GPS fix into AMap map coordinates, creating a fresh converter for each point.
     */
    private LatLng getLatlng(double latitude, double longitude) {
        DPoint sourceLatLng = new DPoint(latitude, longitude);
        CoordinateConverter converter = new CoordinateConverter(mContext);
// CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
// sourceLatLng待转换坐标点
        LatLng desLatLng = null;
        // Any exception during conversion is logged and null is returned, and the callers add that
        // null to their point lists unchanged.
        try {
            converter.coord(sourceLatLng);
// 执行转换操作
            DPoint des = converter.convert();
            Log.d(TAG, "转换后：纬度=" + des.getLatitude() + "，经度=" + des.getLongitude());
            desLatLng = new LatLng(des.getLatitude(), des.getLongitude());
            return desLatLng;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "经纬度转换异常");
        }
        return null;
    }
}
