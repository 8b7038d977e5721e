/*
 * Wraps the gallery helper's media list in a cold Observable that rebuilds and emits the list once
 * per subscription.
 */
package com.calvavik.commonality.adas.model.service;

import com.calvavik.cm360s.gallery.entity.MediaFile;
import com.calvavik.cm360s.gallery.util.GalleryUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocaleMediaService{
    private static final String TAG = "LocaleMediaService";

    public Observable<List<MediaFile>> refresh(){
        return Observable.create(new Observable.OnSubscribe<List<MediaFile>>() {
            @Override
            public void call(Subscriber<? super List<MediaFile>> subscriber) {
                // Runs synchronously on whatever thread subscribes, so callers choose the
                // scheduler with subscribeOn; exactly one onNext precedes onCompleted.
                GalleryUtils.getInstance().genMediaFileList();
                subscriber.onNext(GalleryUtils.getInstance().getMediaFileList());
                subscriber.onCompleted();
            }
        });
    }

}
