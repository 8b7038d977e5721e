/*
 * Shows the crash videos a server lists for the selected device, and lets the user expand one row
 * to play, download or delete that video. onCreate sets up the download manager, starts the
 * background list request, then builds the views. The request and the adapter share mDataVideo, so
 * filling that list and calling notifyDataSetChanged is all it takes to update the screen. Tapping
 * a row stores its position in posItem, and convert shows the action panel only for that row. A
 * download passes through a storage-permission request into RxDownload and reports progress to a
 * dialog. A delete needs a confirmation dialog and server approval before the row is removed by
 * id.
 */
package com.calvavik.commonality.adas.adas;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.ErrorCode;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.responce.BaseResponse;
import com.http.javaversion.webapi.ApiClientManager;
import com.http.javaversion.webapi.WebApi;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.adapter.CommonAdapter;
import com.calvavik.commonality.adas.adapter.ViewHolder;
import com.calvavik.commonality.adas.model.VideoList;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.utils.Constant;
import com.utils.ContextHelper;
import com.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zlc.season.rxdownload.RxDownload;
import zlc.season.rxdownload.entity.DownloadStatus;
import zlc.season.rxdownload.function.Utils;

public class VideoListActivity extends BaseActivity {

    private IosTitleBar mTitle_bar;
    private ListView mLv_video;
    /**
     * Backing list owned here and handed to the adapter: the list request appends to it, a delete
     * removes from it, and each change is followed by notifyDataSetChanged.
     */
    private List<VideoList.DataBean> mDataVideo;
    private CommonAdapter<VideoList.DataBean> mAdapter;
    /**
     * Position of the expanded row; the initial -1 matches no position, so every action panel
     * starts hidden.
     */
    private int posItem = -1;
    private RxDownload mRxDownload;
    private ProgressBar mProgress;
    /**
     * Replaced on each download click; the download subscriber writes progress into whichever
     * dialog this field holds when the status arrives.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds only the most recent download, which onDestroy unsubscribes.
     */
    private Subscription mSubscription;
    private Dialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // init must come first because start relies on mRxDownload, and initData must create
        // mDataVideo before initView passes it to the adapter, so both work on the same list.
        init();
        initData();
        initView();
    }

    private void initData() {
        mDataVideo = new ArrayList<>();
        // The request body runs on an io thread and results are delivered on the main thread,
        // where touching the list and adapter is allowed.
        Observable.create(new Observable.OnSubscribe<VideoList>() {
            @Override
            public void call(Subscriber<? super VideoList> subscriber) {
                // Reads use the read token, while deleteVideo uses the write token; channel,
                // device id and platform go in before the shared common parameters are added.
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                params.put("dev_id", String.valueOf(ContextHelper.INSTANCE.getSelectedDevice().getId()));
                params.put("platform", "android");
                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    String url = WebApi.qryCrashMediaList();
                    String data = ApiClientManager.INSTANCE.getClient().post(url, params);
                    Log.d(TAG, "post listDevices data =" + data);
                    VideoList response = JSON.parseObject(data, VideoList.class);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req listDevices CodedException", e);
                    // A CodedException from the post is forwarded to onError, which shows the
                    // load-failure toast and leaves the list empty.
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        Toast.makeText(VideoListActivity.this, "加载失败.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(VideoList list) {
                        // A response with null data adds nothing, and new entries are appended
                        // after any already in the list.
                        if (list.getData() != null)
                            mDataVideo.addAll(list.getData());
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();

                    }
                });
    }

    private void initView() {
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mProgress.setMax(100);


        mTitle_bar = (IosTitleBar) findViewById(R.id.title_bar);
        mTitle_bar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });

        mLv_video = (ListView) findViewById(R.id.lv_video);
        mAdapter = new CommonAdapter<VideoList.DataBean>(VideoListActivity.this, mDataVideo, R.layout.video_list_item) {
            @Override
            public void convert(com.calvavik.commonality.adas.adapter.ViewHolder helper, final int position, final VideoList.DataBean item) {
                helper.setImageByUrl(R.id.thumb, item.getThumb_Url(), VideoListActivity.this);
                // The timestamp is scaled to milliseconds before formatting; the L suffix makes
                // the multiplication a long one, so a value such as 1,500,000,000 seconds cannot
                // overflow int.
                helper.setText(R.id.time, TimeUtils.milliseconds2String(item.getCreate_ts() * 1000L));
                helper.setText(R.id.time_long, item.getUpload_ts() + "");
                // The size is divided by 1024 twice for the MB label; with an integer size the
                // result is truncated, so 5,767,168 shows as 5MB and anything under 1,048,576
                // shows as 0MB.
                helper.setText(R.id.size, item.getSize() / 1024 / 1024 + "MB");
                helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteVideoDialog(item, position);
                        // collapse the expanded item
                        posItem = 100000;
                    }
                });
                helper.setOnClickListener(R.id.play, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VideoListActivity.this, PlayNetVideoActivity.class);
                        intent.putExtra("url", item.getUrl().toString());
                        intent.putExtra("thumbUrl", item.getThumb_Url().toString());
                        startActivity(intent);
                    }
                });
                helper.setOnClickListener(R.id.download, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The saved file name is the creation time formatted as yyyyMMddHHmmss
                        // plus .MP4, into the default save path set in init.
                        start(item.getUrl(), TimeUtils.milliseconds2String(item.getCreate_ts() * 1000L, new SimpleDateFormat("yyyyMMddHHmmss")) + ".MP4");
                        // The dialog is built after start has subscribed; the subscriber reads
                        // mProgressDialog only when callbacks arrive.
                        downloadProgressDialog();
                    }
                });
                // Rows are recycled views, so both branches must set the panel's visibility or a
                // reused row could keep another row's expanded state.
                if (position == posItem) {
                    helper.setVisibility(R.id.content, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.content, View.GONE);
                }
            }
        };
        mLv_video.setAdapter(mAdapter);
        mLv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row as expanded and redraws every row, which also hides the
                // panel of the row that was open before.
                posItem = position;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void init() {
        // Configures the shared RxDownload instance with up to 10 threads and the default folder
        // that downloads are saved to.
        mRxDownload = RxDownload.getInstance()
                .maxThread(10)
                .defaultSavePath(Constant.VIDEOS_PATH);
    }


    private void start(String url, String saveName) {
        // Chain order: the permission result is checked first, the download runs on an io thread,
        // and status updates return to the main thread for the dialog and toasts.
        mSubscription = RxPermissions.getInstance(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            // Throwing here ends the stream with onError, so a denied permission
                            // dismisses the dialog and shows the download-failure toast instead of
                            // downloading.
                            throw new RuntimeException("no permission");
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .compose(mRxDownload.transform(url, saveName, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadStatus>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.e(TAG, "onStart: ");
                    }

                    @Override
                    public void onCompleted() {
                        // Both terminal callbacks dismiss the dialog, because it is not cancelable
                        // and the user could not close it otherwise.
                        dismiss();
                        Log.e(TAG, "onCompleted: ");
                        Toast.makeText(VideoListActivity.this, "下载完成.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismiss();
                        Log.e(TAG, "onError: ", e);
                        Toast.makeText(VideoListActivity.this, "下载失败.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(final DownloadStatus status) {
                        // Progress is the percentage of bytes received, for example 52,428,800 of
                        // 104,857,600 gives 50, matching the dialog max of 100.
                        mProgressDialog.setProgress((int) (status.getDownloadSize() * 100 / status.getTotalSize()));
                        // The dialog is also closed as soon as the library reports exactly
                        // "100.00%", before onCompleted arrives.
                        if (status.getPercent().equals("100.00%")) {
                            dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Closing the screen drops the download subscription, so no more progress or
        // completion callbacks reach it.
        Utils.unSubscribe(mSubscription);
        super.onDestroy();
    }


    /**
     * 创建进度条
     */
    private void downloadProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在下载中");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setProgress(0);
        mProgressDialog.setMax(100);
        // Not cancelable, so the dialog stays until dismiss is called by the download callbacks.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void dismiss() {
        // Guards against there being no dialog yet and against dismissing one that is already
        // closed, since several callbacks may call dismiss.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Same request pattern as initData, but it sends the write token and the video id. A response
     * with a non-zero code is turned into a ServerRejectException, so server refusals reach
     * onError just like request failures.
     */
    private void deleteVideo(final long id, int position) {
        Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getWriteToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                params.put("dev_id", String.valueOf(ContextHelper.INSTANCE.getSelectedDevice().getId()));
                params.put("platform", "android");
                params.put("id", id + "");
                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    String url = WebApi.delMediaUrl();
                    String data = ApiClientManager.INSTANCE.getClient().post(url, params);
                    Log.d(TAG, "post deleteDevice data =" + data);
                    BaseResponse response = JSON.parseObject(data, BaseResponse.class);

                    // Code 0 is the only success value; any other code is mapped through ErrorCode
                    // and reported, and no row is removed.
                    if (response.getCode() != 0) {
                        CodedException e = new ServerRejectException(ErrorCode.getServiceErrCode(response.getCode()),
                                "request deleteDevice failed params=" + params);
                        subscriber.onError(e);

                    } else {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req deleteDevice CodedException", e);
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // On failure the row stays in the list and only a toast is shown.
                        Toast.makeText(VideoListActivity.this, "删除失败.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse list) {
                        // The row is removed by its video id, and only after the server accepts
                        // the delete.
                        for (int i = 0; i < mDataVideo.size(); i++) {
                            if (mDataVideo.get(i).getId() == id) {
                                mDataVideo.remove(i);
                                break;
                            }
                        }
                        // The server returns a fresh write token on success, and it replaces the
                        // stored one used by the next write request.
                        HttpPreference.INSTANCE.setWriteToken(list.getToken());
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                        Log.e(TAG, "onNext: " + list.toString());

                    }
                });
    }

    private void deleteVideoDialog(final VideoList.DataBean item, final int position) {
        // The dialog is shown before its window is sized and given content, because the custom
        // layout is set on the window of the already-showing dialog.
        mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(true);
        Window window = mAlertDialog.getWindow();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Width is 80% of the display width, for example 1080 px gives 864.
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);

        window.setContentView(R.layout.delete_layout);
        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText(R.string.delete_video);
        title.setTextSize(16);
        Button cancel = (Button) window.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the list and server are left untouched.
                mAlertDialog.dismiss();
            }
        });
        Button confirm = (Button) window.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request starts and the dialog closes at once; the row disappears
                // later, only when the server accepts the delete.
                deleteVideo(item.getId(), position);
                mAlertDialog.dismiss();
            }
        });
    }
}
