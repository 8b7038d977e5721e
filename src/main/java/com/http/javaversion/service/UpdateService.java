/*
 * Asks the update server for version information and downloads files, each as a cold RxJava
 * Observable. The blocking HTTP work runs on whichever thread subscribes. checkVer emits a
 * VersionInfoResponse only when the server answers code 0 with version info; otherwise it
 * completes without emitting. downloadFirmware emits the local path returned by the client's
 * download call. Unlike RemoteControlService, neither call adds a token or common parameters.
 */
package com.http.javaversion.service;

import android.support.annotation.NonNull;

import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.responce.VersionInfoResponse;
import com.http.javaversion.webapi.ApiClientManager;
import com.http.javaversion.webapi.WebApi;
import com.utils.JsonUtil;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class UpdateService {

    private static final String TAG = "VerUpdateService";


    public final static String APP_PACKAGE_NAME = "com.calvavik.commonality.adas";

    public final static String CHANNEL_APP = "19";



    /**
     * 申请版本更新，获得版本更新信息
     */
    public Observable<VersionInfoResponse> checkVer(@NonNull final String currentVersion,
                                                    @NonNull final String packageName, @NonNull final String channel) {
        return Observable.create(new Observable.OnSubscribe<VersionInfoResponse>() {
            @Override
            public void call(Subscriber<? super VersionInfoResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                String url = WebApi.checkVer();
                // Platform and update channel are fixed to "android" and "release", so only
                // version, channel and package change between calls.
                String platform = "android";
                String updateChanel = "release";

                params.put("ver", currentVersion);
                params.put("platform", platform);
                params.put("channel", channel);
                params.put("updatechannel", updateChanel);
                params.put("package", packageName);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(url, params);

                    VersionInfoResponse response = JsonUtil.parseObject(data, VersionInfoResponse.class);
                    if (response.getCode() == 0 && response.getVersionInfo() != null) {
                        // The queried package name is stored on the response so subscribers can
                        // tell which package the version info belongs to.
                        response.setPackageName(packageName);
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    } else {
                        // A nonzero code or missing version info counts as no update: the stream
                        // completes without onNext, and no error is sent.
                        subscriber.onCompleted();
                    }

                } catch (CodedException error) {
                    // Only CodedException from the post reaches onError.
                    subscriber.onError(error);
                }
            }
        });
    }


    public Observable<String> downloadFirmware(final String url) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String filepath;
                try {
                    // The client returns the saved file's path; on failure onError is sent and the
                    // early return keeps onNext from following it.
                    filepath = ApiClientManager.INSTANCE.getClient().download(url);
                } catch (CodedException e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(filepath);
                subscriber.onCompleted();
            }
        });
    }
}
