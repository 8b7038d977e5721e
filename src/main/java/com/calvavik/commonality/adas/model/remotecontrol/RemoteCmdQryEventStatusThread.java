/*
 * Runs a poll loop on its own looper. start() leads to onLooperPrepared, which sends the first
 * status request, queues the timeout and registers with EventBus. Replies arrive on the main
 * thread: each is posted as a RemoteCmdProcessEvent and either queues the next poll or, once the
 * upload is complete, cancels pending polls and the timeout and keeps the event data for the
 * current action. A later StartDownloadEvent moves work onto this looper, where saveResult
 * downloads the kept URL. mHandler is the shared state that quit() nulls to stop further polls.
 */
package com.calvavik.commonality.adas.model.remotecontrol;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.http.javaversion.service.RemoteControlService;
import com.http.javaversion.service.responce.RemoteCmdEventStatusResponse;
import com.http.javaversion.service.responce.objects.RecordVideoEventData;
import com.http.javaversion.service.responce.objects.TakePictureEventData;
import com.http.model.download.Downloader;
import com.calvavik.commonality.adas.event.CancelEvent;
import com.calvavik.commonality.adas.model.remotecontrol.event.PullingMsgFailureEvent;
import com.calvavik.commonality.adas.model.remotecontrol.event.RemoteCmdProcessEvent;
import com.calvavik.commonality.adas.model.remotecontrol.event.StartDownloadEvent;
import com.calvavik.obd.view.activity.base.ExitApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Background HandlerThread that polls the status of one remote command event and posts each result
 * over EventBus. It ends itself through quit() on timeout, on request error, on CancelEvent, or
 * after saveResult.
 */
public class RemoteCmdQryEventStatusThread extends HandlerThread {
    private static final String TAG= "RemoteCmdQryEventStatusThread";
    private static final int MSG_QRY_EVENT_STATUS = 10;
    private static final int MSG_TIMEOUT = 11;
    private static final int MSG_START_DOWNLOAD = 12;
    /**
     * Delay in ms between a reply and the next request, so one poll every ten seconds plus request
     * time.
     */
    private static final int QRY_EVENT_PERIOD = 10000;
    /**
     * Null before the looper runs and again after quit().
     */
    Handler mHandler;
    private final String mEventId;
    private final ExitApplication mApp;
    private final Downloader mDownloader;
    private int mCurrentRemoteAction;
    private RecordVideoEventData mRecordVideoEventData;
    private TakePictureEventData mTakePictureEventData;
    private final long mDeviceId;
    /**
     * Latest request, replaced on each poll so quit() can cancel the one in flight.
     */
    private Subscription req;

    public RemoteCmdQryEventStatusThread(ExitApplication app, long deviceId, int currentRemoteAction, String eventId) {
        super("RemoteCmdQryEventStatusThread", Process.THREAD_PRIORITY_BACKGROUND);
        mDeviceId = deviceId;
        mApp = app;
        mDownloader = mApp.getDownloader();
        mCurrentRemoteAction = currentRemoteAction;
        mEventId = eventId;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        mHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_QRY_EVENT_STATUS:
                        qryEventStatus(mEventId,mDeviceId);
                        break;
                    case MSG_TIMEOUT:
                        EventBus.getDefault().post(new RemoteCmdProcessEvent(true));
                        quit();
                        break;
                    case MSG_START_DOWNLOAD:
                        saveResult();
                        break;
                }
            }
        };

        // Only the first poll is sent directly; later ones come from MSG_QRY_EVENT_STATUS messages
        // queued by onNext.
        qryEventStatus(mEventId,mDeviceId);

        // timeout for the whole remote command, depending on the action
        long timeOut;
        // Example: WAKEUP_AND_TAKE_PICTURE gives 10 * 60000 = 600000 ms, about sixty polls at the
        // ten-second period; record video and unlisted actions get 900000 ms.
        switch (mCurrentRemoteAction){
            default:
                timeOut = 15 * 60000;
                break;
            case RemoteControlService.WAKEUP_AND_TAKE_PICTURE:
                timeOut = 10 * 60000;
                break;
            case RemoteControlService.WAKEUP_AND_RECORD_VIDEO:
                timeOut = 15 * 60000;
                break;
            case RemoteControlService.WAKEUP_AND_QUERY_FLOW:
                timeOut = 10 * 60000;
                break;
        }
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT,timeOut);
        // Registered only after mHandler exists, so startDownload has a handler to post to.
        EventBus.getDefault().register(this);
    }

    private void qryEventStatus(String eventId,long deviceId) {
        // Callbacks are observed on the main thread, so they reach this thread only through the
        // Handler.
        req = new RemoteControlService().qryEventStatus(eventId, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RemoteCmdEventStatusResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request error ends polling with no retry.
                        EventBus.getDefault().post(new PullingMsgFailureEvent(e));
                        quit();
                    }

                    @Override
                    public void onNext(RemoteCmdEventStatusResponse remoteCmdEventStatusResponse) {
                        // Posted for every reply, incomplete ones included, so listeners see each
                        // intermediate status.
                        EventBus.getDefault().post(new RemoteCmdProcessEvent(remoteCmdEventStatusResponse));
                        // Local copy so quit() nulling the field on another thread cannot strike
                        // between check and send; null means the thread already quit.
                        Handler handler = mHandler;
                        if (handler == null) {
                            return;
                        }
                        if (remoteCmdEventStatusResponse.getData() == null || remoteCmdEventStatusResponse.getData().isEmpty() || !remoteCmdEventStatusResponse.isRomUploadComplete()) {
                            handler.sendEmptyMessageDelayed(MSG_QRY_EVENT_STATUS, QRY_EVENT_PERIOD);
                        } else {
                            if (remoteCmdEventStatusResponse.isRomUploadComplete()) {
                                // pull success
                                handler.removeMessages(MSG_QRY_EVENT_STATUS);
                                // With the timeout removed, the thread now waits for
                                // StartDownloadEvent or CancelEvent to end it.
                                handler.removeMessages(MSG_TIMEOUT);
                                switch (mCurrentRemoteAction){
                                    case RemoteControlService.WAKEUP_AND_RECORD_VIDEO:
                                        mRecordVideoEventData = (RecordVideoEventData) remoteCmdEventStatusResponse.getEventData();
                                        break;
                                    case RemoteControlService.WAKEUP_AND_TAKE_PICTURE:
                                        mTakePictureEventData = (TakePictureEventData) remoteCmdEventStatusResponse.getEventData();
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uses the event data onNext kept for the current action, then quits; actions other than
     * picture and video download nothing but still quit.
     */
    private void saveResult(){
        switch (mCurrentRemoteAction){
            case RemoteControlService.WAKEUP_AND_TAKE_PICTURE:
                mDownloader.download(mTakePictureEventData.getUrl(),1,mTakePictureEventData.getUrl());
                break;
            case RemoteControlService.WAKEUP_AND_RECORD_VIDEO:
                mDownloader.download(mRecordVideoEventData.getUrl(),2,mRecordVideoEventData.getUrl());
                break;
        }
        quit();
    }

    @Subscribe
    public void startDownload(StartDownloadEvent event){
        // Moves the request from the posting thread onto this looper so saveResult runs in the
        // background.
        mHandler.sendEmptyMessage(MSG_START_DOWNLOAD);
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Nulling mHandler first makes an in-flight onNext return instead of queuing another poll;
     * then the request is cancelled and EventBus registration dropped before the looper stops.
     */
    @Override
    public boolean quit() {
        if( mHandler != null ){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if( req != null && !req.isUnsubscribed() ){
            req.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
        return super.quit();
    }

    @Subscribe
    public void finishThread(CancelEvent event){
        quit();
    }

}
