/*
 * Runs the home screen for a Wi-Fi dash camera and the user's bound devices. Its parts work in
 * four strands. The first connects to the camera's command channel: events from RemoteCam come
 * into onChannelEvent, which updates the static isToken and Constant.socketConnect and hands codes
 * to mHandler, and the handler swaps the preview entry, the connect background, the dialogs and
 * the wave animation. The second uses EventBus ROM events to check a device's project name and
 * switch it online or offline. The third fills a side drawer from DeviceService and lets the user
 * select, unbind or edit a device. The fourth chains two result activities into a wake-up request.
 * onCreateView registers for events and binds the views, onResume installs the channel listener,
 * and onDestroy unregisters and unsubscribes.
 */
package com.calvavik.commonality.adas.adas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.http.javaversion.UserLogin;
import com.http.javaversion.service.DeviceService;
import com.http.javaversion.service.RemoteControlService;
import com.http.javaversion.service.responce.DeviceVerResponse;
import com.http.javaversion.service.responce.DevicesResponse;
import com.http.javaversion.service.responce.WakeUpResponse;
import com.http.javaversion.service.responce.objects.Device;
import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.cm360s.config.Constants;
import com.calvavik.commonality.adas.AdasPreviewActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.map.CarLocationActivity;
import com.calvavik.commonality.adas.map.HistoryTrackActivity;
import com.calvavik.commonality.adas.model.remotecontrol.RemoteCmdQryEventStatusThread;
import com.calvavik.nightvision.protocol.McuClientManager;
import com.calvavik.nightvision.protocol.RomClientManager;
import com.calvavik.nightvision.protocol.base.CodeResponse;
import com.calvavik.nightvision.protocol.event.DeviceConnectEvent;
import com.calvavik.nightvision.protocol.rom.event.DeviceOccupiedEvent;
import com.calvavik.nightvision.protocol.rom.event.RomConnectCloseEvent;
import com.calvavik.nightvision.protocol.rom.event.RomConnectFailedEvent;
import com.calvavik.nightvision.protocol.rom.event.RomConnectSuccessEvent;
import com.calvavik.nightvision.protocol.rom.otgdownload.OtgDownloadManager;
import com.calvavik.nightvision.protocol.rom.pojo.DevicePortInfo;
import com.calvavik.nightvision.protocol.rom.response.IMEIResponce;
import com.calvavik.nightvision.protocol.rx.RxRomInterface;
import com.calvavik.obd.model.event.CreateRemoteCamEvent;
import com.calvavik.obd.model.util.DeviceHelper;
import com.calvavik.obd.view.activity.base.ExitApplication;
import com.calvavik.obd.view.activity.binddevice.BindDeviceActivity;
import com.calvavik.obd.view.activity.binddevice.UpdateBindCarActivity;
import com.calvavik.obd.view.adapter.SimpleDeviceListAdapter;
import com.calvavik.obd.view.pojo.NavMenuDevice;
import com.calvavik.uilibrary.utils.ToastUtil;
import com.calvavik.uilibrary.view.LoadingDialog;
import com.utils.Constant;
import com.utils.ContextHelper;
import com.utils.DataUtil;
import com.utils.DeviceData;
import com.view.CircleImageView;
import com.view.WaveView;
import com.view.XiuView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Channel listener for RemoteCam and EventBus subscriber in one; both stay attached from the point
 * they are registered until onDestroy.
 */
public class AdasFragment extends Fragment implements IChannelListener {

    private static final String TAG = "AdasFragment";
    /**
     * Request code for the action picker, the second step of the remote-control flow; its result
     * ends in performRemoteWakeUp.
     */
    public static int REQUEST_CODE_REMOTE_CONTROL_ACTION = 0;
    /**
     * Request code for the device picker, the first step of the remote-control flow; its result
     * sets mCurrentDevice and opens the action picker.
     */
    public static int REQUEST_CODE_REMOTE_CONTROL_SELECT_DEVICE = 1;
    SimpleDeviceListAdapter mDeviceListAdapter;
    /**
     * Every network subscription added here is unsubscribed in onDestroy, so late responses can't
     * reach views that have gone. The subscription made in cachedImei is not added.
     */
    protected List<Subscription> mSubscriptions = new ArrayList<>();
    private CircleImageView mAdasPreview_entry;
    private XiuView mAdas_fragment_bg;
    private View mView;
    private TextView mTv;
    /**
     * Set by setConnect. The connection branches read the static flags instead of this field.
     */
    private boolean connect;
    private ImageView mImageViewOutCircle;
    private WaveView mWaveViewReplay, mWaveViewShare;
    private ImageView mAdd_device;
    private DrawerLayout mDrawer_layout;
    private ImageView mRemote_control;
    private RecyclerView mDevices_list;
    private ImageView mIv_video_list;
    /**
     * At most one pull thread is kept: a new wake-up quits the previous one before starting its
     * own.
     */
    private RemoteCmdQryEventStatusThread mRemoteCmdPullThread;
    /**
     * Device chosen in SelectDeviceActivity. performRemoteWakeUp takes the device id from it.
     */
    private Device mCurrentDevice;
    /**
     * Connecting spinner. Each connectDialog call replaces it; handler cases 4 and 5 and the
     * countdown timer cancel it.
     */
    private Dialog mLoadingDialog;
    /**
     * Occupancy dialog. While it is non-null, existingConnect builds no second dialog; clearing it
     * lets the next call build one again.
     */
    private Dialog mDialog;
    /**
     * Three-second connection timeout. Handler case 5 cancels it so its failure toast does not
     * appear after a success.
     */
    private CountDownTimer mCountDownTimer;
    private RemoteCam mRemoteCam;
    /**
     * Static, so it is shared by all instances of this fragment. It becomes true only when the
     * channel reports a session start or a heartbeat reply with result 0, and together with
     * Constant.socketConnect it decides whether the preview entry is shown.
     */
    private static boolean isToken = false;
    /**
     * Handler message code meaning the session is established. The other handler codes, 2 to 6,
     * are written as literals in the switch.
     */
    private static final int startSessionSuccess = 1;
    /**
     * No action has been chosen. Action codes from the picker count only when they are above this
     * value.
     */
    private static final int NO_ACTION = 0;
    private ImageView mBind_new_device;

    public static AdasFragment newInstance() {
        return new AdasFragment();
    }

    /**
     * Inflates the layout with no parent and wires each entry button. Location, history, binding,
     * remote control and the video list all ask for a logged-in user. When there is no login, a
     * live socket that is not the MIFI kind gives the not-supported toast and every other case
     * gives the please-login toast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard stops a double registration when the view is created again while the fragment
        // instance lives on, which would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mView = View.inflate(getContext(), R.layout.fragment_adas, null);
        mTv = mView.findViewById(R.id.tv);
        mAdas_fragment_bg = mView.findViewById(R.id.adas_fragment_bg);
        mAdasPreview_entry = mView.findViewById(R.id.adasPreview_entry);
        mImageViewOutCircle = mView.findViewById(R.id.iv_out_circle);
        mWaveViewReplay = mView.findViewById(R.id.waveView_replay);
        mWaveViewShare = mView.findViewById(R.id.waveView_share);
        mAdd_device = (ImageView) mView.findViewById(R.id.add_device);
        mDrawer_layout = mView.findViewById(R.id.drawer_layout);
        mBind_new_device = mView.findViewById(R.id.bind_new_device);
        WaveView waveView_replay = (WaveView) mView.findViewById(R.id.waveView_replay);
        waveView_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        WaveView waveView_share = (WaveView) mView.findViewById(R.id.waveView_share);
        waveView_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        LinearLayout carlocation = (LinearLayout) mView.findViewById(R.id.carlocation);
        carlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location and history also need a selected device, which is set from the drawer
                // or by ContextHelper; without one the user is asked to bind a device.
                if (UserLogin.INSTANCE.isUserLogined()) {
                    if (ContextHelper.INSTANCE.getSelectedDevice() != null) {
                        startActivity(new Intent(getActivity(), CarLocationActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.please_banding_devices, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (Constant.socketConnect && !Constant.isMifi) {
                        Toast.makeText(getActivity(), R.string.base_no_support, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        LinearLayout historytrack = (LinearLayout) mView.findViewById(R.id.historytrack);
        historytrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserLogin.INSTANCE.isUserLogined()) {
                    if (ContextHelper.INSTANCE.getSelectedDevice() != null) {
                        startActivity(new Intent(getActivity(), HistoryTrackActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.please_banding_devices, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (Constant.socketConnect && !Constant.isMifi) {
                        Toast.makeText(getActivity(), R.string.base_no_support, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //组织绑定新设备流程
        mBind_new_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user can start binding; with no login the same two toasts are
                // chosen as for the other entries.
                if (UserLogin.INSTANCE.isUserLogined()) {
                    startActivity(new Intent(getActivity(), BindDeviceActivity.class));
                } else {

                    if(Constant.socketConnect && !Constant.isMifi){
                        Toast.makeText(getActivity(),R.string.base_no_support , Toast.LENGTH_SHORT).show();
                    }else if(Constant.socketConnect && !Constant.isMifi){
                        Toast.makeText(getActivity(),R.string.base_no_support , Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        mAdd_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is blocked while the app is connected to a non-MIFI camera socket, on
                // the same rule as the login toasts.
                if(Constant.socketConnect && !Constant.isMifi){
                    Toast.makeText(getActivity(),R.string.base_no_support , Toast.LENGTH_SHORT).show();
                }else{
                    // The device list is refetched just before the drawer opens, so it shows the
                    // server's current list. When the drawer is already open, nothing happens.
                    if (!mDrawer_layout.isDrawerOpen(Gravity.LEFT)) {
                        loadDefault();
                        mDrawer_layout.openDrawer(Gravity.LEFT);
                    }
                }
            }
        });
        mAdasPreview_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIntent(getActivity(), AdasPreviewActivity.class);
            }
        });
        mRemote_control = mView.findViewById(R.id.remote_control);
        mRemote_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserLogin.INSTANCE.isUserLogined()) {
                    // The cached device list is refreshed before SelectDeviceActivity opens.
                    DeviceData.getDeviceList();
                    Intent intent = new Intent(AdasFragment.this.getContext(), SelectDeviceActivity.class);
                    // Step one of the remote-control chain; onActivityResult goes on with the
                    // action picker.
                    startActivityForResult(intent, REQUEST_CODE_REMOTE_CONTROL_SELECT_DEVICE);
                } else {
                    if(Constant.socketConnect && !Constant.isMifi){
                        Toast.makeText(getActivity(),R.string.base_no_support , Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        mIv_video_list = mView.findViewById(R.id.iv_video_list);

        mIv_video_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserLogin.INSTANCE.isUserLogined()) {
                    startActivity(new Intent(getActivity(), VideoListActivity.class));
                } else {
                    if(Constant.socketConnect && !Constant.isMifi){
                        Toast.makeText(getActivity(),R.string.base_no_support , Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // Runs last because initView uses mDrawer_layout, which is bound above.
        initView(mView);
        return mView;
    }

    /**
     * Drives the two-step remote-control flow. A device result stores the device and opens the
     * action picker; an action result starts the wake-up. A result other than RESULT_OK leaves the
     * flow where it stopped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult requestCode = " + requestCode +" resultCode = "+resultCode);
        if (requestCode == REQUEST_CODE_REMOTE_CONTROL_ACTION) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra gives -1. That is below NO_ACTION, so no wake-up is sent.
                mCurrentRemoteAction = data.getIntExtra(SelectRemoteControlActionActivity.EXTRA_REMOTE_CONTROL_ACTION, -1);
                // For example, action 0 or -1 stops here, and any positive code goes on to
                // performRemoteWakeUp.
                if (mCurrentRemoteAction > NO_ACTION) {
                    performRemoteWakeUp();
                }
            }
        } else if (requestCode == REQUEST_CODE_REMOTE_CONTROL_SELECT_DEVICE) {
            if (resultCode == Activity.RESULT_OK) {
                // Stored before the picker opens, because performRemoteWakeUp needs the device id
                // once the action comes back.
                mCurrentDevice = data.getParcelableExtra(SelectDeviceActivity.RESULT_DEVICE);
                Intent intent = new Intent(getContext(), SelectRemoteControlActionActivity.class);
                startActivityForResult(intent, REQUEST_CODE_REMOTE_CONTROL_ACTION);
            }
        }
    }

    /**
     * Set from the action picker and reset to NO_ACTION when the wake-up request fails.
     * RemoteCmdQryEventStatusThread and RemoteControlProcessActivity both receive it.
     */
    private int mCurrentRemoteAction = NO_ACTION;

    /**
     * Sets up the drawer's device list and its three item actions. Each row view carries its
     * NavMenuDevice as its tag, and the click handlers read it from there.
     */
    private void initView(View view) {
        mDrawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mDevices_list = view.findViewById(R.id.devices_list);
        // A vertical list that is not reversed, so devices appear in the order the adapter holds
        // them.
        mDevices_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mDeviceListAdapter = new SimpleDeviceListAdapter(getContext());
        mDevices_list.setAdapter(mDeviceListAdapter);
        mDeviceListAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavMenuDevice menuDevice = (NavMenuDevice) v.getTag();
                // The selection is stored in ContextHelper, where the location and history buttons
                // look for it.
                ContextHelper.INSTANCE.setSelectedDevice(menuDevice.getDevice());
                mDeviceListAdapter.setSelectedDevice(menuDevice);

                if (mDrawer_layout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawer_layout.closeDrawer(Gravity.LEFT);
                }
                // The toast names the device by its remark.
                ToastUtil.getInstance().showToast("已切换至设备:" + menuDevice.getDevice().getRemark());
            }
        });

        mDeviceListAdapter.setOnUnbindClickListener(new View.OnClickListener() {

            // Made once for this listener and used again for every unbind click. It takes the
            // context from when initView ran.
            LoadingDialog mLoadingDialog = new LoadingDialog(getContext());

            @Override
            public void onClick(final View v) {
                mLoadingDialog.show();

                final NavMenuDevice menuDevice = (NavMenuDevice) v.getTag();
                // Deletes the device on the server on an IO thread and handles the reply on the
                // main thread.
                Subscription req = new DeviceService().deleteDevice(menuDevice.getDevice().getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DeviceVerResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the device stays in the list and in DeviceHelper;
                                // only the spinner is closed.
                                Log.e(TAG, "unbindDevice", e);
                                mLoadingDialog.dismiss();
                            }

                            @Override
                            public void onNext(DeviceVerResponse deviceVerResponse) {
                                Log.d(TAG, "unbind device success=" + deviceVerResponse);
                                mLoadingDialog.dismiss();
                                // The row, the cached list and the connected-device state are all
                                // updated, so the drawer and DeviceHelper keep the same device
                                // set.
                                mDeviceListAdapter.remove(menuDevice);
                                DeviceHelper.INSTACE.remove(menuDevice.getDevice());
                                DeviceHelper.INSTACE.updateConnectedevice();
                            }
                        });

                // Tracked so that onDestroy can drop the request if the fragment dies first.
                mSubscriptions.add(req);
            }
        });

        mDeviceListAdapter.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavMenuDevice device = (NavMenuDevice) v.getTag();
                Device mDevice = device.getDevice();
                Intent intent;
                // Opens the edit screen with the row's Device passed as an extra under
                // PARAM_DEVICE.
                intent = new Intent(getContext(), UpdateBindCarActivity.class);
                intent.putExtra(UpdateBindCarActivity.PARAM_DEVICE, mDevice);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Public entry for Wi-Fi state changes. On connect it points RemoteCam at the given BSSID and
     * IP and clears the session flag. The MIFI kind starts the ROM client, and the rest open the
     * command channel only on the 192.168.42 subnet. On disconnect it shows the connect
     * background.
     */
    public void setConnect(boolean connect, String bssid, String ip) {
        this.connect = connect;
        if (connect) {
            mRemoteCam = RemoteCam.getInstance();
            mRemoteCam.setWifiInfo(bssid, ip);
            // Cleared so that the UI shows no session until the new channel reports one.
            isToken = false;
            Log.e(TAG, "setConnect: "+Constant.isMifi );
            // A MIFI device connects through RomClientManager. When that succeeds,
            // onRomConnectSuccessEvent opens the command channel, so nothing more is needed here.
            if (Constant.isMifi) {
                if (!RomClientManager.INSTANCE.isConnected()) {
                    RomClientManager.INSTANCE.init();
                }
            } else {
                // The subnet check reads Constant.ip, not the ip argument. Resetting socketConnect
                // first keeps the UI from counting an old socket as live.
                if (Constant.ip.contains("192.168.42")) {
                    Log.e(TAG, "setConnect:  111111111111" );
                    Constant.socketConnect = false;
                    connectDvr();
                }
            }
        } else {
            // Only touches views once onCreateView has bound them. Before that, onResume later
            // chooses the visibility from the flags.
            if (mAdas_fragment_bg != null) {
                Log.i(TAG, "setConnect: 显示WiFi链接");
                showPreviewEntry(View.GONE, View.VISIBLE);
            }
        }

    }

    private void startIntent(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
    }

    /**
     * Unregisters from EventBus and unsubscribes all tracked requests, then empties the list so a
     * second pass has nothing to do.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        for (Subscription s : mSubscriptions) {
            s.unsubscribe();
        }
        mSubscriptions.clear();
    }

    /**
     * Retry counter shared by channel timeouts and ROM connect failures. A successful session
     * start resets it to 0.
     */
    private int connentTotal = 0;

    /**
     * Built with no Looper, so it runs on the thread that created the fragment. Channel callbacks
     * send codes here so that view changes run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case startSessionSuccess:  // 开始链接成功
                    // Resetting the counter gives later timeouts their full count of retries
                    // again.
                    connentTotal = 0;
                    Log.e(TAG, "startSessionSuccess: mAdas_fragment_bg != null  "+(mAdas_fragment_bg != null) );
                    if (mAdas_fragment_bg != null) {
                        showPreviewEntry(View.VISIBLE, View.GONE);
                        showWaveAnimation();
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                            mDialog = null;
                        }
                        // Shown, for example, when a heartbeat reply comes after a timeout. Closes
                        // any occupancy dialog and tells other screens that a camera session
                        // exists.
                        EventBus.getDefault().post(new CreateRemoteCamEvent(true));
                    }
                    break;
                // Another client holds the camera. The old dialog is dropped first so that
                // existingConnect builds a fresh one with the reminder text.
                case 2:   //  已被占用
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                        mDialog = null;
                    }
                    showWaveAnimation();
                    existingConnect(R.string.reminder_1);
                    break;
                case 3: //  显示WiFi链接
                    // A session may have started since this message was queued. In that case it is
                    // rerouted to startSessionSuccess instead of hiding the preview entry.
                    if (Constant.socketConnect && isToken) {  //  链接成功
                        mHandler.sendEmptyMessage(startSessionSuccess);
                    } else {
                        Log.e(TAG, "handleMessage: 显示WiFi链接" );
                        showPreviewEntry(View.GONE, View.VISIBLE);
                        clearWaveAnimation();
                    }
                    break;
                case 4:   // 链接超时，关闭对话框
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                        mDialog = null;
                    }
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.cancel();
                    }
                    break;
                case 5:  //  链接成功
                    // Cancelling the timer here is what keeps connectTimeout's failure toast from
                    // appearing after a success.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.cancel();
                    }
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    break;
                case 6:  // 重新连接
                    // Shows the preview entry and restarts the waves. No flag is checked.
                    showPreviewEntry(View.VISIBLE, View.GONE);
                    showWaveAnimation();
                    break;
            }
        }
    };

    /**
     * 是否显示预览
     *
     * @param conn   预览入口的可见性
     * @param noConn 连接背景的可见性
     */
    private void showPreviewEntry(int conn, int noConn) {
        // The two views swap: one is visible while the other is gone, depending on the arguments.
        mAdasPreview_entry.setVisibility(conn);
        mAdas_fragment_bg.setVisibility(noConn);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Reads the list DeviceHelper holds and marks the selected device. getDeviceList calls it once
     * the fetch completes.
     */
    private void updateSideMenu() {
        List<Device> devices = DeviceHelper.INSTACE.getDevices();
        mDeviceListAdapter.refreshDevices(devices, ContextHelper.INSTANCE.getSelectedDevice());
    }

    /**
     * Takes the channel listener back and redraws the UI from the static flags, since events may
     * have come while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        mRemoteCam = RemoteCam.getInstance();
        // Each resume makes this fragment the receiver of channel events from the RemoteCam
        // instance.
        mRemoteCam.setChannelListener(this);
        // Both the socket and the session token must be set; a socket alone, before the session
        // has started, still shows the connect background.
        if (Constant.socketConnect && isToken) {
            mHandler.sendEmptyMessage(startSessionSuccess);
        } else {
            showPreviewEntry(View.GONE, View.VISIBLE);
            clearWaveAnimation();
        }

        // The connect button. With Wi-Fi on and a 192.168 address it connects by the device kind;
        // otherwise it opens the system Wi-Fi settings.
        mAdas_fragment_bg.setOnBtnPressListener(new XiuView.OnBtnPressListener() {
            @Override
            public void btnClick() {
                if(Constant.wifiConnect && Constant.ip.contains("192.168")) {
                    if (Constant.isMifi) {
                        // A MIFI device is only tried on the 192.168.43 subnet; other addresses on
                        // 192.168 do nothing.
                        if (Constant.ip.contains("192.168.43")) {
                            // Starts the ROM client when it is not connected. If it is already
                            // connected, the command channel is opened directly.
                            if (!RomClientManager.INSTANCE.isConnected()) {
                                RomClientManager.INSTANCE.init();
                                if (mDialog != null) {
                                    mDialog = null;
                                }
                            } else {
                                connectDvr();
                            }
                        }
                    } else {
                        if (Constant.ip.contains("192.168.42")) {
                            // The spinner and the three-second timer are started before the state
                            // is reset and the connect is sent, so that a quick success can still
                            // cancel them.
                            connectTimeout();
                            isToken = false;
                            Constant.socketConnect = false;
                            connectDvr();
                        }
                    }
                }else{
                    Intent intent=new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the command channel on a new thread instead of the caller's thread. It is called from
     * the main thread and from the async ROM event thread.
     */
    private void connectDvr(){
        new Thread(new Runnable() {

            @Override
            public void run() {
                mRemoteCam.connectToCmdChannel();
            }
        }).start();
    }

    /**
     * Turns channel events into shared flags and handler codes. It may run on a thread other than
     * the UI thread, so views are changed only through mHandler.
     */
    @Override
    public void onChannelEvent(int type, Object param, String... args) {
        switch (type) {
            case CMD_CHANNEL_ERROR_BROKEN_CHANNEL:
                // A broken channel clears both flags without changing the view; the next resume or
                // handler message shows the result.
                isToken = false;
                Constant.socketConnect = false;
                break;
            case CMD_CHANNEL_EVENT_START_SESSION:   //  成功开始会话
                // The result is unboxed from param, and 0 means success. Any other value leaves
                // the flags as they were.
                int rval = (Integer) param;
                if (rval == 0) {
                    isToken = true;
                    Constant.connects = true;
                    mHandler.sendEmptyMessage(startSessionSuccess);
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_REPLY:
                int connectResult = (Integer) param;
                if (connectResult == 0) {
                    isToken = true;
                    mHandler.sendEmptyMessage(startSessionSuccess);
                }
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:  // 断开链接
                // A heartbeat error shuts down both channels and the heartbeat. Code 3 then shows
                // the connect background, unless a new session has come up in the meantime.
                mRemoteCam.cmdDisconnect();
                mRemoteCam.dataDisconnect();
                Constant.socketConnect = false;
                mRemoteCam.stopHeartBeat();
                mHandler.sendEmptyMessage(3);
                break;
            case CMD_CHANNEL_ERROR_SESSION_START_FAIL:   // 其它人正在占用
                // The session could not start because another client holds the camera, so the
                // heartbeat stops and code 2 shows the occupancy dialog.
                isToken = false;
                mRemoteCam.stopHeartBeat();
                mHandler.sendEmptyMessage(2);
                break;
            case CMD_CHANNEL_EVENT_SHOW_ALERT:    //  链接超时
                Log.e(TAG, "onChannelEvent: CMD_CHANNEL_EVENT_SHOW_ALERT ");
                Constant.socketConnect = false;
                isToken = false;
                mHandler.sendEmptyMessage(4);
                // Blocks the calling thread for one second before the retry.
                SystemClock.sleep(1000);
                connentTotal += 1;
                // For example, the counter starts at 0: the first timeout raises it to 1 and
                // retries, the second raises it to 2 and retries, and the third raises it to 3 and
                // gives up.
                if (connentTotal <= 2) {
                    mRemoteCam.connectToCmdChannel();
                }
                break;
            case CMD_CHANNEL_EVENT_CONNECT_SUCCESS:  // 链接成功
                // Code 5 closes the spinner and cancels the timeout timer.
                mHandler.sendEmptyMessage(5);
                break;
            case 1294:    // 开始预览
                // Sets Constant.connects and nothing else.
                Constant.connects = true;
                break;
            default:
                break;
        }
    }

    /**
     * Clears first so the animation starts over instead of layering on a run that is still
     * playing.
     */
    private void showWaveAnimation() {
        clearWaveAnimation();
        mWaveViewReplay.showWaveAnimation();
        mWaveViewShare.showWaveAnimation();
    }

    private void clearWaveAnimation() {
        mWaveViewReplay.clearWaveAnimation();
        mWaveViewShare.clearWaveAnimation();
    }

    /**
     * Shows a one-button dialog with the given title, at most one at a time, while mDialog holds
     * it. A second call while it is open does nothing.
     */
    private void existingConnect(int titles) {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getActivity()).create();
            // The dialog is shown before its window is sized and filled, and setContentView after
            // show() replaces the default AlertDialog content.
            mDialog.show();
            Window window = mDialog.getWindow();
            // 设置窗口的内容页面,exiting_connect_dialog.xml文件中定义view内容

            WindowManager windowManager = getActivity().getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a display 1080 px wide gives a dialog 918 px wide.
            params.width = (int) (display.getWidth() * 0.85); // 设置为屏幕的0.85倍
            window.setAttributes(params);
            window.setContentView(R.layout.exiting_connect_dialog);
            mDialog.setCanceledOnTouchOutside(true);
            TextView title = (TextView) window.findViewById(R.id.titles);
            title.setText(titles);
            //为确认按钮添加事件,关闭对话框
            Button confirm = (Button) window.findViewById(R.id.confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the field is what lets the next occupancy event build a new dialog.
                    mDialog.dismiss();
                    mDialog = null;
                }
            });
        }
    }

    /**
     * Builds a new spinner dialog with the given text and keeps it in mLoadingDialog, replacing
     * the earlier reference. The back key cannot close it.
     */
    private void connectDialog(int msg) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);

        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);
        mLoadingDialog = new Dialog(getActivity(), R.style.loading_dialog);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Shows the connecting spinner and allows three seconds for a connect-success event. When it
     * runs out, it closes the spinner and shows a failure toast.
     */
    private void connectTimeout() {
        connectDialog(R.string.connect);
        // 3000 ms in all with a tick every 1000 ms. The ticks do nothing; only onFinish acts.
        mCountDownTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.cancel();
                }
                Toast.makeText(getActivity(), "链接异常.", Toast.LENGTH_LONG).show();
            }
        }.start();
    }

    /**
     * Public way to refresh the drawer. The add-device button calls it before opening the drawer.
     */
    public void loadDefault() {
        getDeviceList();
    }

    /**
     * Fetches the bound devices on an IO thread. onNext stores them in DeviceHelper, and
     * onCompleted redraws the drawer from that store.
     */
    private void getDeviceList() {
        Subscription req = new DeviceService().listDevices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DevicesResponse>() {
                    // Runs after onNext, so the adapter reads the list that has just been stored.
                    @Override
                    public void onCompleted() {
                        updateSideMenu();
                        if (mDeviceListAdapter != null) {
                            mDeviceListAdapter.notifyDataSetChanged();
                        }
                    }

                    // A failure leaves DeviceHelper and the drawer as they were.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(DevicesResponse result) {
                        DeviceHelper.INSTACE.setDevices(result.getDevices());
                        DeviceHelper.INSTACE.updateConnectedevice();
                    }
                });
        mSubscriptions.add(req);
    }

    // 唤醒对话框
    private ProgressDialog mProgressDialog;

    /**
     * Closes the progress dialog before showing the failure message, so the two never show
     * together.
     */
    private void onSendWakeUpSmsError() {
        Log.d(TAG, "onSendWakeUpSmsError");
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage(R.string.wake_up_fail)
                .setPositiveButton(R.string.cancal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                    }
                });
        builder.create().show();
    }


    /**
     * Safe to call twice: the field is nulled, so the second call finds nothing to dismiss.
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Makes a progress dialog with no fixed end that cannot be cancelled, and shows it at once.
     * The caller owns it and must dismiss it, as performRemoteWakeUp does through mProgressDialog.
     */
    public ProgressDialog showLoadingProgressDialog(@StringRes int textId) {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getActivity().getString(textId));
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Sends a wake-up SMS for mCurrentDevice and the chosen action. On success it starts a
     * status-polling thread for the returned event id and opens the progress screen. It must run
     * after both pickers have returned.
     */
    private void performRemoteWakeUp() {
        long deviceId = mCurrentDevice.getId();
        Log.d(TAG, "wakeup deviceId :" + deviceId);
        mProgressDialog = showLoadingProgressDialog(R.string.waking_up);
        // For example, the record-video action asks for 10 and every other action for 1.
        int amount = 1;
        if (mCurrentRemoteAction == RemoteControlService.WAKEUP_AND_RECORD_VIDEO) {
            amount = 10;
        }
        mSubscriptions.add(new RemoteControlService()
                .sendWakeUpSmsGetEventId(mCurrentRemoteAction, amount, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WakeUpResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "sendWakeUpSms onError", e);
                        // Resetting the action means a failed wake-up does not leave an action
                        // that counts as pending.
                        mCurrentRemoteAction = NO_ACTION;
                        Log.e(TAG, "sendWakeUpSms onCancelRemoteControlCmd");
                        onSendWakeUpSmsError();
                    }

                    @Override
                    public void onNext(WakeUpResponse wakeUpResponse) {
                        Log.d(TAG, "sendWakeUpSmsGetEventId completed " + wakeUpResponse);
                        dismissDialog();
                        Intent intent = new Intent(Constants.ACTION_WAKEUP_DEVICE_SUCCESS);
                        // Tells other components that the wake-up was sent before polling starts.
                        getContext().sendBroadcast(intent);

                        // Quitting the earlier poller keeps only one thread querying event status
                        // at a time.
                        if (mRemoteCmdPullThread != null) {
                            Log.d(TAG, "RemoteControlService sendWakeUpSms");
                            mRemoteCmdPullThread.quit();
                        }
                        mRemoteCmdPullThread = new RemoteCmdQryEventStatusThread((ExitApplication) getActivity().getApplication(), deviceId, mCurrentRemoteAction, wakeUpResponse.getEventId());
                        mRemoteCmdPullThread.start();
                        showWaitingRemoteControlResultView();
                    }
                }));
    }

    private void showWaitingRemoteControlResultView() {

        Intent intent = new Intent(getContext(), RemoteControlProcessActivity.class);
        intent.putExtra(RemoteControlProcessActivity.PARAM_REMOTE_CMD, mCurrentRemoteAction);
        startActivity(intent);
    }

    /**
     * ASYNC mode runs this on a background thread, so the synchronous replyDevicePort call and the
     * channel connect stay off the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRomConnectSuccessEvent(RomConnectSuccessEvent event) {
        Log.d(TAG, "onRomConnectSuccessEvent event " + event.toString());

        DevicePortInfo portInfo = RomClientManager.INSTANCE.getDevicePort();
        // Stays 0 unless the port info names one of the two project-name string resources. No port
        // info, or a null name, means a rejected device.
        byte verify = 0;
        String mProjectName = null;
        if (portInfo != null) {
            mProjectName = portInfo.getProjectName();
            if (mProjectName != null
                    && (mProjectName.equals(ContextHelper.INSTANCE.getContext().getString(R.string.project_c41))
                    || mProjectName.equals(ContextHelper.INSTANCE.getContext().getString(R.string.project_c39)))) {
                verify = 1;
            } else {
                verify = 0;
            }
        }

        // The verdict is sent back to the device. A null reply leaves the connection as it is,
        // with no online or close step.
        CodeResponse rsp = RomClientManager.INSTANCE.replyDevicePort(verify);

        if (rsp != null) {
            // The device is brought online only when the reply succeeds and the project was
            // accepted. In every other case the ROM connection is closed.
            if (rsp.isSuccess() && verify == 1) {
                deviceOnline(portInfo);
                EventBus.getDefault().post(new DeviceConnectEvent(true));
                connectDvr();
                Log.i(TAG, "device certification success");
            } else {
                Log.e(TAG, "device certification failed,device name = " + mProjectName);
                RomClientManager.INSTANCE.close();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRomConnectCloseEvent(RomConnectCloseEvent event) {
        Log.d(TAG, "onRomConnectCloseEvent event" + event);
        // Other screens hear the disconnect before the local teardown begins.
        EventBus.getDefault().post(new DeviceConnectEvent(false));
        deviceOffline();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRomConnectFailedEvent(RomConnectFailedEvent event) {
        Log.d(TAG, "onRomConnectFailedEvent event" + event);
        ContextHelper.INSTANCE.setDeviceOnline(false);
        // Shares the counter with channel timeouts. For example, starting from 0 the first failure
        // gives 1 and no toast, and the second gives 2 and a toast.
        connentTotal += 1;
        if (connentTotal >= 2) {
            ToastUtil.getInstance().showToast("设备连接失败,请确认WIFI是否连接正确");
        }
    }


    /**
     * Caches the device's ports and project name in ContextHelper before starting the heartbeat
     * and the downloader, which follow, then requests the IMEI.
     */
    void deviceOnline(DevicePortInfo info) {
        ContextHelper.INSTANCE.setProjectName(info.getProjectName());
        ContextHelper.INSTANCE.setMcuPort(info.getMcuPort());
        ContextHelper.INSTANCE.setObdPort(info.getObdPort());
        ContextHelper.INSTANCE.setFilePort(info.getFilePort());
        ContextHelper.INSTANCE.setThumbnailPort(info.getThumbnailPort());
        ContextHelper.INSTANCE.setDeviceOnline(true);

        RomClientManager.INSTANCE.startHeartBeatTimer();
        OtgDownloadManager.getInstance().startDownloader();

        cachedImei();
    }

    /**
     * Marks the device offline first, then closes the downloader, the heartbeat, the MCU client
     * and the ROM client.
     */
    void deviceOffline() {
        ContextHelper.INSTANCE.setDeviceOnline(false);
        OtgDownloadManager.getInstance().closeDownloader();
        RomClientManager.INSTANCE.cancelHeartBeatTimer();
        McuClientManager.INSTANCE.close();
        RomClientManager.INSTANCE.close();
    }

    /**
     * Asks the device for its IMEI and logs an error when it is empty. Errors are ignored.
     */
    private void cachedImei() {
        RxRomInterface.getIMEI(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IMEIResponce>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(IMEIResponce imeiResponce) {
                        String imei = imeiResponce.getImei();
                        if (TextUtils.isEmpty(imei)) {
                            Log.e(TAG, "cache Imei failed,please check");
                        }
                    }
                });
    }

    /**
     * Runs on the main thread because it shows the occupancy dialog; existingConnect skips it when
     * one is already open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOccupiedEvent(DeviceOccupiedEvent event) {
        Log.i(TAG, "DeviceOccupiedEvent :   " + DataUtil.getAndroidId());
        existingConnect(R.string.reminder_1);
    }
}
