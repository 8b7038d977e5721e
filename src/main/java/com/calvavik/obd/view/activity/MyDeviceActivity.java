/*
 * Lists the user's bound devices with pull-to-refresh. Each fetch goes through getDeviceList,
 * which calls DeviceService on an IO thread and, back on the main thread, stores the devices in
 * the shared DeviceHelper singleton, updates its connected device and fills the adapter. The list
 * reloads in onResume, when an UpdateDevicesListMsg arrives over EventBus, and when the
 * failed-load view is tapped. EventBus registration is made in onCreate and undone in onDestroy.
 * Devices can also be dropped locally, from an unbind result or through unbindDevice.
 */
package com.calvavik.obd.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.http.javaversion.service.DeviceService;
import com.http.javaversion.service.responce.DeviceVerResponse;
import com.http.javaversion.service.responce.DevicesResponse;
import com.http.javaversion.service.responce.objects.Device;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calvavik.obd.R;
import com.calvavik.obd.model.util.DeviceHelper;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.obd.view.activity.binddevice.BindDeviceActivity;
import com.calvavik.obd.view.adapter.MyDeviceAdapter;
import com.calvavik.obd.view.pojo.UpdateDevicesListMsg;
import com.calvavik.uilibrary.UiConstantsDef;
import com.calvavik.uilibrary.utils.ToastUtil;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.calvavik.uilibrary.view.LoadView;
import com.calvavik.uilibrary.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyDeviceActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView mRecyclerView;
    public static final String TAG = "GoodsCollectionFragment";
    private IosTitleBar mTitleBar;
    LoadView loadView;
    View emptyView;
    MyDeviceAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_device);
        initView();
        EventBus.getDefault().register(this);
    }

    void initView() {

        mTitleBar = (IosTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
        mTitleBar.setOnRightBtnClickListener(new IosTitleBar.OnRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                // The right title button opens the binding screen; on return, onResume reloads the
                // list.
                startActivity(new Intent(MyDeviceActivity.this,BindDeviceActivity.class));
            }
        });
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setLoadFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    loadDefault();
            }
        });
        mAdapter = new MyDeviceAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);//设置刷新箭头图片
        mRecyclerView.setLoadingListener(this);
        emptyView = findViewById(R.id.emptyview);
        // The list library shows this view itself, and getDeviceList also toggles it directly.
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingMoreEnabled(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after coming back from the binding or
        // detail screens, at the cost of a full fetch each time.
        loadDefault();
    }

    public void loadDefault() {
        getDeviceList(UiConstantsDef.ListRefreshType.LOAD_DEFAULT);
    }

 /**
  * Written from each successful reply and read in onCompleted; true only when that reply had fewer
  * than 8 devices while the adapter already held some.
  */
 private boolean noMoreData = false;
    private void getDeviceList(final UiConstantsDef.ListRefreshType refreshTyp) {
        // Hidden at the start of every fetch and shown again only when the reply holds no devices,
        // so a failed fetch leaves it hidden.
        emptyView.setVisibility(View.INVISIBLE);



        // Only the default load shows the full-screen loading view; refreshes rely on the list's
        // own header.
        if(refreshTyp == UiConstantsDef.ListRefreshType.LOAD_DEFAULT) {
            loadView.displayLoading();
        }
        Subscription req = new DeviceService().listDevices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DevicesResponse>() {
                    @Override
                    public void onCompleted() {
                        // In RxJava onCompleted follows a successful stream but not onError, so
                        // these calls run only on success; a LOAD_DEFAULT request falls into the
                        // loadMoreComplete branch.
                        if (refreshTyp == UiConstantsDef.ListRefreshType.REFRESH) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }

                        if (noMoreData) {
                            mRecyclerView.setIsnomore(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "onError", e);
                        // Each request type reports failure its own way: the loading view's failed
                        // state, which a tap retries, or a toast after completing the header or
                        // footer.
                        if(refreshTyp == UiConstantsDef.ListRefreshType.LOAD_DEFAULT) {
                            loadView.dislayLoadFaild();
                        }else if(refreshTyp == UiConstantsDef.ListRefreshType.REFRESH) {
                            mRecyclerView.refreshComplete();
                            ToastUtil.getInstance().showToast("刷新失败");
                        }else{
                            mRecyclerView.loadMoreComplete();
                            ToastUtil.getInstance().showToast("加载更多失败");
                        }
                    }

                    @Override
                    public void onNext(DevicesResponse result) {
                        // DeviceHelper is updated before the adapter for every request type, so it
                        // takes the new list even on a LOAD_MORE reply, which leaves the adapter
                        // untouched.
                        DeviceHelper.INSTACE.setDevices(result.getDevices());
                        DeviceHelper.INSTACE.updateConnectedevice();
                        if(refreshTyp == UiConstantsDef.ListRefreshType.LOAD_DEFAULT) {
                            loadView.hideLoading();
                            mAdapter.initData(result.getDevices());
                        }else if(refreshTyp == UiConstantsDef.ListRefreshType.REFRESH){
                            mAdapter.initData(result.getDevices());
                        }
                        if(result.getDevices().size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // Example: 3 devices after the adapter was filled gives noMoreData true; 3
                        // devices on a LOAD_MORE with an empty adapter, or any reply of 8 or more,
                        // gives false.
                        if(result.getDevices().size()<8 && mAdapter.getData().size()>0){
                            noMoreData = true;
                        }else {
                            noMoreData = false;
                        }

                    }
                });
        addSubscription(req);

    }

    //刷新加载监听
    @Override
    public void onRefresh() {
        getDeviceList(UiConstantsDef.ListRefreshType.REFRESH);
    }

    //刷新加载监听
    @Override
    public void onLoadMore() {
        getDeviceList(UiConstantsDef.ListRefreshType.LOAD_MORE);
    }

    /**
     * Handles a RESULT_OK from DeviceInfoActivity started with UNBIND_DEVICE_RESULT by removing
     * the returned id from the adapter without a refetch. A missing extra gives -1, and only the
     * first matching device is removed; the break also stops iteration right after the list is
     * changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == DeviceInfoActivity.UNBIND_DEVICE_RESULT) {
            if (data != null) {
                long deviceId = data.getLongExtra(DeviceInfoActivity.PARAM_DEVICE_ID, -1);
                for (Device device : mAdapter.getData()) {
                    if (device.getId() == deviceId) {
                        mAdapter.remove(device);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread because it touches views; DeviceInfoActivity posts this message
     * after a successful unbind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateDevicesListMsg msg) {
        Log.d(TAG, "onMessageEvent UpdateDevicesListMsg " + msg);
        loadDefault();
    }

    /**
     * Deletes a device on the server, then removes it from the adapter and writes the remaining
     * adapter list back to DeviceHelper, keeping both in step without a refetch. Each call makes
     * its own dialog, captured by the callbacks.
     */
    public void unbindDevice(final Device device) {
        final LoadingDialog mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        Subscription req = new DeviceService().deleteDevice(device.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeviceVerResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "unbindDevice", e);
                        mLoadingDialog.dismiss();
                        handleModelError(e);
                    }

                    @Override
                    public void onNext(DeviceVerResponse deviceVerResponse) {
                        Log.d(TAG, "unbind device success=" + deviceVerResponse);
                        mLoadingDialog.dismiss();
                        mAdapter.remove(device);
                        DeviceHelper.INSTACE.setDevices(mAdapter.getData());
                        DeviceHelper.INSTACE.updateConnectedevice();
                    }
                });
        manageSubscription(req);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
