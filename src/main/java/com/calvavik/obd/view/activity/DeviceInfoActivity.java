/*
 * Shows one bound device's details and lets the user unbind it. It needs a Device parcelable under
 * PARAM_DEVICE; with it, setupViews builds a pull-to-refresh list, and loadCarInfo fetches the
 * detail on an IO thread and delivers it on the main thread, where initData rebuilds the adapter
 * rows. Pulling down and loading more both repeat that same fetch. Unbinding deletes the device on
 * the server, posts an UpdateDevicesListMsg on EventBus so listening screens reload, returns the
 * id as the activity result and closes the screen.
 */
package com.calvavik.obd.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.http.javaversion.service.DeviceService;
import com.http.javaversion.service.responce.DeviceResponse;
import com.http.javaversion.service.responce.DeviceVerResponse;
import com.http.javaversion.service.responce.objects.Device;
import com.http.javaversion.service.responce.objects.DeviceDetail;
import com.calvavik.obd.R;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.obd.view.adapter.IosListInfoAdapter;
import com.calvavik.obd.view.pojo.IosListInfoItem;
import com.calvavik.obd.view.pojo.UpdateDevicesListMsg;
import com.calvavik.uilibrary.refreshloadlist.PullRefreshLoadRecyclerView;
import com.calvavik.uilibrary.refreshloadlist.headfoot.LoadMoreView;
import com.calvavik.uilibrary.refreshloadlist.headfoot.RefreshView;
import com.calvavik.uilibrary.refreshloadlist.headfoot.impl.DefaultLoadMoreView;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.calvavik.uilibrary.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceInfoActivity extends BaseActivity implements PullRefreshLoadRecyclerView.LoadRefreshListener {
    private static final String TAG = "DeviceInfoActivity";

    /**
     * Extra key for the incoming Device; the key below carries the unbound device's id back in the
     * result Intent.
     */
    public static final String PARAM_DEVICE = "PARAM_DEVICE";
    public static final String PARAM_DEVICE_ID = "PARAM_DEVICE_ID";
    /**
     * Request code compared by MyDeviceActivity's onActivityResult to recognise this screen's
     * result.
     */
    public static final int UNBIND_DEVICE_RESULT = 1;

    private PullRefreshLoadRecyclerView mList;

    private IosListInfoAdapter mAdapter;
    private Device mDevice;
    public DeviceDetail mDeviceDetail;
    /**
     * Set while a delete request is in flight so repeated taps send only one; cleared on error
     * only, since success closes the screen.
     */
    private boolean mUnbindingDevice;
    private LoadingDialog mLoadingDialog;
    private View mUnbindBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_device_info);
        mDevice = getIntent().getParcelableExtra(PARAM_DEVICE);
        // Without the extra the layout is shown but no views are wired and no request is made.
        if (mDevice == null) {
            Log.e(TAG, "no device param!!!");
        } else {
            setupViews();
            loadCarInfo(true);
        }
    }

    private void setupViews() {
        IosTitleBar titleBar = (IosTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
        mUnbindBtn = findViewById(R.id.unbind_btn);

        mList = (PullRefreshLoadRecyclerView) findViewById(R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new IosListInfoAdapter(this);
        // Row taps only log the tapped item, read from the view's tag.
        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IosListInfoItem device = (IosListInfoItem) v.getTag();
                Log.d(TAG, "onclick device=" + device);
            }
        });
        mList.setAdapter(mAdapter);
        mList.setLoadRefreshListener(this);

        IosTitleBar titleBars = (IosTitleBar) findViewById(R.id.title_bars);
        titleBars.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });


    }

    /**
     * Public handler taking a View and matching it by id; only the unbind button triggers
     * anything.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.unbind_btn) {
            unbindDevice();
        }
    }

    private void unbindDevice() {
        if (mUnbindingDevice) {
            return;
        }
        mUnbindingDevice = true;

        // A new dialog is made per attempt, and each callback dismisses it before anything else.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        Subscription req = new DeviceService().deleteDevice(mDevice.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeviceVerResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "unbindDevice", e);
                        mUnbindingDevice = false;
                        mLoadingDialog.dismiss();
                        handleModelError(e);
                    }

                    @Override
                    public void onNext(DeviceVerResponse deviceVerResponse) {
                        Log.d(TAG, "unbind device success=" + deviceVerResponse);
                        mLoadingDialog.dismiss();
                        // The event is posted and the result Intent set before finish, so the
                        // caller receives RESULT_OK together with the removed id.
                        EventBus.getDefault().post(new UpdateDevicesListMsg());
                        Intent intent = new Intent();
                        intent.putExtra(PARAM_DEVICE_ID, mDevice.getId());
                        setResult(Activity.RESULT_OK, intent);
                        DeviceInfoActivity.this.finish();
                    }
                });
        manageSubscription(req);

    }

    /**
     * isRefresh picks which list indicator the reply answers: the header for the first load and
     * pull-to-refresh, the footer for load-more. Both callbacks set it, header to state 0 or
     * footer to state 4, so whichever gesture started the request is answered on success and on
     * failure alike.
     */
    private void loadCarInfo(final boolean isRefresh) {
        Subscription req = new DeviceService().getDeviceDetail(mDevice.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeviceResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "DeviceService getDeviceDetail onError", e);
                        handleModelError(e);
                        if (isRefresh) {
                            mList.getRefreshView().setState(0);
                        } else {
                            mList.getLoadMoreView().setState(4);
                        }
                    }

                    @Override
                    public void onNext(DeviceResponse deviceDetailResponse) {
                        if (isRefresh) {
                            mList.getRefreshView().setState(0);
                            Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
                        } else {
                            mList.getLoadMoreView().setState(4);
                        }

                        // A reply without a detail keeps the previous rows and only shows a toast,
                        // so initData is reached only with mDeviceDetail set.
                        if (deviceDetailResponse.getDeviceDetail() == null) {
                            Toast.makeText(getApplicationContext(), "服务器返回数据无设备详情", Toast.LENGTH_SHORT).show();
                        } else {

                            mDeviceDetail = deviceDetailResponse.getDeviceDetail();
                            initData();
                        }
                    }


                });
        manageSubscription(req);
    }

    /**
     * Clears and refills the adapter with five rows whose ids skip 4: remark, vehicle model, IMEI
     * taken from getMac, year and capacity. When getDevAttrValue is null the three vehicle rows
     * get empty strings instead, so the row count is five either way.
     */
    public void initData() {
        mAdapter.getList().clear();
        if (mDeviceDetail.getDevAttrValue() != null) {
            mAdapter.getList().add(new IosListInfoItem(1, "备注", mDeviceDetail.getRemark()));
            mAdapter.getList().add(new IosListInfoItem(2, "车辆信息", mDeviceDetail.getDevAttrValue().getModelName()));
            mAdapter.getList().add(new IosListInfoItem(3, "IMEI", mDeviceDetail.getMac()));
            mAdapter.getList().add(new IosListInfoItem(5, "年份", mDeviceDetail.getDevAttrValue().getYear()));
            mAdapter.getList().add(new IosListInfoItem(6, "排量", mDeviceDetail.getDevAttrValue().getCapacity()));
        } else {
            mAdapter.getList().add(new IosListInfoItem(1, "备注", mDeviceDetail.getRemark()));
            mAdapter.getList().add(new IosListInfoItem(2, "车辆信息", ""));
            mAdapter.getList().add(new IosListInfoItem(3, "IMEI", mDeviceDetail.getMac()));
            mAdapter.getList().add(new IosListInfoItem(5, "年份", ""));
            mAdapter.getList().add(new IosListInfoItem(6, "排量", ""));
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullRefreshLoadRecyclerView view, RefreshView headView) {
        loadCarInfo(true);
    }

    @Override
    public void onLoadMore(PullRefreshLoadRecyclerView view, LoadMoreView footerView) {
        // Load-more refetches the same single detail and replaces the rows rather than appending;
        // the default footer is first switched to its empty no-more text.
        if (footerView instanceof DefaultLoadMoreView) {
            ((DefaultLoadMoreView) footerView).setShowEmptyNoMoreText();
        }
        loadCarInfo(false);
    }
}
