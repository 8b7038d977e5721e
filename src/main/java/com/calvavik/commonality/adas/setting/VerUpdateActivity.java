/*
 * Drives a settings screen with three update rows (the phone app, the device ROM and the MCU),
 * each tracked by an ItemContentState field and drawn by a matching updateXxxUi method. onCreate
 * registers with EventBus and starts all three checks. Remote calls run on the io scheduler and
 * report back on the main thread, while the device later sends its results as Fota and MCU events
 * to the @Subscribe methods, also on the main thread. mHandler posts 5-second timeouts that move a
 * row to a failed or retry state when no event arrives, and onClick chooses the next action from
 * the row's current state.
 */
package com.calvavik.commonality.adas.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.http.javaversion.pojo.UpdatePackageInfo;
import com.http.javaversion.service.LpService;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.service.UpdateService;
import com.calvavik.commonality.adas.utils.AppInfoUtils;
import com.calvavik.nightvision.protocol.McuClientManager;
import com.calvavik.nightvision.protocol.RomClientManager;
import com.calvavik.nightvision.protocol.base.CodeResponse;
import com.calvavik.nightvision.protocol.mcu.responce.McuVersionResponce;
import com.calvavik.nightvision.protocol.rom.event.FotaCheckVersionEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaDownloadFileEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaUpdateEvent;
import com.calvavik.nightvision.protocol.rom.event.McuUpgradeEvent;
import com.calvavik.nightvision.protocol.rom.response.VersionResponce;
import com.calvavik.nightvision.protocol.rx.RxMcuInterface;
import com.calvavik.nightvision.protocol.rx.RxRomInterface;
import com.calvavik.uilibrary.utils.ToastUtil;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.utils.ContextHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every view field is bound in initView, so no updateXxxUi call may run before onCreate has called
 * it.
 */
public class VerUpdateActivity extends Activity implements View.OnClickListener {

    private static final String TAG = VerUpdateActivity.class.getSimpleName();
    private IosTitleBar mTitle_bar;
    private View appContentContainer;
    private View deviceContentContainer;
    private View boxContentContainer;
    private View appLoadingContainer;
    private View deviceLoadingContainer;
    private View boxLoadingContainer;
    private TextView appCurrentState;
    private TextView deviceCurrentState;
    private TextView boxCurrentState;
    private TextView appContent;
    private TextView deviceContent;
    private TextView boxContent;
    private Button btnAppUpdate;
    private Button btnDeviceUpdate;
    private Button btnBoxUpdate;
    /**
     * Set only by an app check that returned a non-empty version; while it is null, the app update
     * button starts nothing.
     */
    private UpdatePackageInfo mNewVersionInfo;
    /**
     * Current state of each row. Every updateXxxUi call overwrites the matching field, and onClick
     * and the event handlers compare against it to decide whether and how to act.
     */
    ItemContentState appUpdateState = ItemContentState.ItemContentInit;
    ItemContentState deviceUpdateState = ItemContentState.ItemContentInit;
    ItemContentState boxUpdateState = ItemContentState.ItemContentInit;

    /**
     * Display form of the ROM version the device offered, such as V1.2.3. It is reset to empty on
     * each successful check event and then reused as the version suffix in the downloading,
     * downloaded and updating states.
     */
    String devcieCanDownloadVersion = "";
    /**
     * This one observer serves every app version check, including retries from the button; each
     * subscribe wraps it in a fresh subscriber.
     */
    Observer verCheckObserver = new Observer<UpdatePackageInfo>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // A failed request puts the row in its failed state, whose button runs checkAppVerion
            // again.
            Log.e(TAG, "checkVer onError", e);
            updateAppUi(ItemContentState.ItemContentAppCheckVerFailed, "");
        }

        @Override
        public void onNext(UpdatePackageInfo result) {
            // A null or versionless answer means there is no newer package, so the row shows the
            // installed version name instead.
            if (null == result || TextUtils.isEmpty(result.getVer())) {
                String versionName = AppInfoUtils.getAppVersionName(getApplicationContext());
                updateAppUi(ItemContentState.ItemContentAppAlreadyNewVer, versionName);
            } else {
                // Kept so the update button can pass its download URL to UpdateService.
                mNewVersionInfo = result;
                updateAppUi(ItemContentState.ItemContentAppUpdate, result.getVer());
            }
        }
    };

    /**
     * Created without a Looper argument while the activity is built on the main thread, so these
     * timeouts run there and may touch views. Each message is armed after a request is accepted
     * and removed by the matching event.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // No FotaCheckVersionEvent arrived in time, so the check is marked failed. Because
                // the state has left ItemContentDeviceCheckingVer, a late event is then ignored.
                case MSG_ID_CHECKING_DEVICE_VERSON_TIME_OUT:
                    updateDeviceUi(ItemContentState.ItemContentDeviceCheckVerFailed, "");
                    break;
                // The device accepted the upgrade request but sent no FotaUpdateEvent within the
                // delay.
                case MSG_ID_REQUEST_UPDATE_DEVICE_TIME_OUT:
                    updateDeviceUi(ItemContentState.ItemContentDeviceUpdateFailed, "");
                    break;
                case MSG_ID_REQUEST_UPDATE_MCU_TIME_OUT:
                    // No START event followed the MCU upgrade request, so the row goes back to the
                    // upgradable state with the cached version and its button can try again.
                    updateBoxUi(ItemContentState.ItemContentBoxCanUpatable, ContextHelper.INSTANCE.getMcuUpdatableVersion());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_version_update);
        initView();
        initListener();
        // Registered before the checks start because the device answers the ROM check with
        // FotaCheckVersionEvent, and EventBus delivers a posted event only to subscribers
        // registered at that moment.
        EventBus.getDefault().register(this);
        // The three checks run independently, and each changes only its own row.
        checkAppVerion();
        checkDeviceVersion();
        checkBoxVersion();
    }


    private void initView() {
        mTitle_bar = (IosTitleBar) findViewById(R.id.title_bar);
        mTitle_bar.setTitle(getString(R.string.ver_update));
        mTitle_bar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
        appContentContainer = findViewById(R.id.app_content_container);
        deviceContentContainer = findViewById(R.id.device_content_container);
        boxContentContainer = findViewById(R.id.box_content_container);
        appLoadingContainer = findViewById(R.id.app_loading_container);
        deviceLoadingContainer = findViewById(R.id.device_loading_container);
        boxLoadingContainer = findViewById(R.id.box_loading_container);
        appCurrentState = (TextView) findViewById(R.id.tv_app_current_state);
        deviceCurrentState = (TextView) findViewById(R.id.tv_device_current_state);
        boxCurrentState = (TextView) findViewById(R.id.tv_box_current_state);
        appContent = (TextView) findViewById(R.id.tv_app_content);
        deviceContent = (TextView) findViewById(R.id.tv_device_content);
        boxContent = (TextView) findViewById(R.id.tv_box_content);
        btnAppUpdate = (Button) findViewById(R.id.btn_app_update);
        btnDeviceUpdate = (Button) findViewById(R.id.btn_device_update);
        btnBoxUpdate = (Button) findViewById(R.id.btn_box_update);
    }

    private void initListener() {
        // All three buttons share onClick, which branches on the view id.
        btnAppUpdate.setOnClickListener(this);
        btnDeviceUpdate.setOnClickListener(this);
        btnBoxUpdate.setOnClickListener(this);
    }

    /**
     * The result is delivered on the main thread because verCheckObserver updates views.
     */
    void checkVerInternal(String pkgName, String updateChannel) {
        Log.d(TAG, "checkVer( " + pkgName + " , " + updateChannel + " )");
        LpService.checkVer(pkgName, updateChannel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(verCheckObserver);
    }

    void checkAppVerion() {
        //开始检测APP是否更新
        updateAppUi(ItemContentState.ItemContentAppCheckingVer, "");
        String pkgName = AppInfoUtils.getPackageName();
        String updateChannel = "Android_" + ContextHelper.INSTANCE.getUpdateChannelLate();

        checkVerInternal(pkgName, updateChannel);
    }

    /**
     * Shows either the loading container or the content container, never both. INVISIBLE keeps the
     * hidden container's layout space, while GONE removes the button from the layout. The version
     * is appended to both texts, so ItemContentAppUpdate with 2.1 shows 已发现新版本：V2.1.
     */
    void updateAppUi(ItemContentState state, String version) {
        appUpdateState = state;
        appLoadingContainer.setVisibility(state.isLoadingContainerVisiable() ?
                View.VISIBLE : View.INVISIBLE);
        appContentContainer.setVisibility(state.isLoadingContainerVisiable() ?
                View.INVISIBLE : View.VISIBLE);
        appCurrentState.setText(state.getState() + version);
        appContent.setText(state.getContent() + version);
        btnAppUpdate.setText(state.getButtonText());
        btnAppUpdate.setVisibility(state.isButtonVisiable() ? View.VISIBLE : View.GONE);

    }

    /**
     * Asks the device over the ROM link to check for new firmware, and the answer arrives later as
     * FotaCheckVersionEvent. Without a connection the row goes straight to the failed state, whose
     * button calls this method again.
     */
    void checkDeviceVersion() {
        if (RomClientManager.INSTANCE.isConnected()) {
            updateDeviceUi(ItemContentState.ItemContentDeviceCheckingVer, "");
            RxRomInterface.checkRomVersion().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CodeResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // If the request itself fails, the row falls back to showing the version the
                    // device is currently running.
                    getCurrentVersion();
                }

                @Override
                public void onNext(CodeResponse codeResponse) {
                    // Acceptance only starts a 5-second wait for the event. Removing the message
                    // first keeps a single pending timeout when checks repeat.
                    mHandler.removeMessages(MSG_ID_CHECKING_DEVICE_VERSON_TIME_OUT);
                    mHandler.sendEmptyMessageDelayed(MSG_ID_CHECKING_DEVICE_VERSON_TIME_OUT, CHECKING_DEVICE_VERSON_TIME_OUT_TIME);
                }
            });
        } else {
            updateDeviceUi(ItemContentState.ItemContentDeviceCheckVerFailed, "");
        }
    }

    /**
     * Reads the running ROM version. Success always ends in ItemContentDeviceAlreadyNewVer, with
     * an empty version if the string does not parse, and an error ends in the failed state.
     */
    void getCurrentVersion() {
        RxRomInterface.getRomVersion().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VersionResponce>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                updateDeviceUi(ItemContentState.ItemContentDeviceCheckVerFailed, "");
            }

            @Override
            public void onNext(VersionResponce rsp) {
                String version = "";
                String result = rsp.getVersion();
                if (!TextUtils.isEmpty(result)) {
                    // The piece between the first and second _V must start with three digits, an
                    // underscore and three digits. For XYZ_V001_203 that piece is 001_203, which
                    // gives v1=1, v2=2 and v3=3. The result is V1.203, because parseInt drops
                    // leading zeros and a literal 0 is placed between v2 and v3.
                    String[] array = result.toUpperCase().split("_V");
                    if (null != array && array.length >= 2) {
                        String subVerson = array[1];
                        if (!TextUtils.isEmpty(subVerson)) {
                            String regExp = "^\\d{3}_\\d{3}.*$";
                            Pattern p = Pattern.compile(regExp);
                            Matcher m = p.matcher(subVerson);
                            if (m.matches()) {
                                // The regex guarantees at least seven characters with digits at
                                // these positions, so the substrings stay in range and each
                                // parseInt succeeds.
                                int v1 = Integer.parseInt(subVerson.substring(0, 3));
                                int v2 = Integer.parseInt(subVerson.substring(4, 5));
                                int v3 = Integer.parseInt(subVerson.substring(5, 7));
                                version = "V" + v1 + "." + v2 + "0" + v3;
                            }
                        }
                    }
                }
                updateDeviceUi(ItemContentState.ItemContentDeviceAlreadyNewVer, version);
            }
        });
    }

    /**
     * Every wait is 5000 ms. The message ids only need to differ from one another within mHandler.
     */
    private static final int CHECKING_DEVICE_VERSON_TIME_OUT_TIME = 5000;
    private static final int REQUEST_UPDATE_DEVICE_TIME_OUT_TIME = 5000;
    private static final int REQUEST_UPDATE_MCU_TIME_OUT_TIME = 5000;
    private static final int MSG_ID_CHECKING_DEVICE_VERSON_TIME_OUT = 3;
    private static final int MSG_ID_REQUEST_UPDATE_DEVICE_TIME_OUT = 4;
    private static final int MSG_ID_REQUEST_UPDATE_MCU_TIME_OUT = 2;

    /**
     * Any check event cancels the pending timeout, but only a row still in
     * ItemContentDeviceCheckingVer reacts, so an event that arrives after the timeout has fired is
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFotaCheckVersionEvent(FotaCheckVersionEvent event) {
        Log.i(TAG, "FotaCheckVersionEvent event" + event);
        mHandler.removeMessages(MSG_ID_CHECKING_DEVICE_VERSON_TIME_OUT);
        if (deviceUpdateState == ItemContentState.ItemContentDeviceCheckingVer) {

            if (event.isSuccessful()) {
                //解析可下载的新版本
                devcieCanDownloadVersion = "";
                String version = event.getNewVersion();
                if (!TextUtils.isEmpty(version)) {
                    // Parses like getCurrentVersion but joins the parts with dots, so XYZ_V001_203
                    // gives V1.2.3. A string that does not match leaves the version empty, and the
                    // row still offers the download.
                    String[] array = version.toUpperCase().split("_V");
                    if (null != array && array.length >= 2) {
                        String subVerson = array[1];
                        if (!TextUtils.isEmpty(subVerson)) {
                            String regExp = "^\\d{3}_\\d{3}.*$";
                            Pattern p = Pattern.compile(regExp);
                            Matcher m = p.matcher(subVerson);
                            if (m.matches()) {
                                int v1 = Integer.parseInt(subVerson.substring(0, 3));
                                int v2 = Integer.parseInt(subVerson.substring(4, 5));
                                int v3 = Integer.parseInt(subVerson.substring(5, 7));
                                devcieCanDownloadVersion = "V" + v1 + "." + v2 + "." + v3;
                            }
                        }
                    }
                }
                updateDeviceUi(ItemContentState.ItemContentDeviceCanDownload, devcieCanDownloadVersion);
            } else {
                //检测失败，获取当前版本
                getCurrentVersion();
            }
        }
    }


    /**
     * Reached from CanDownload or DownloadFailed. Once the device accepts, the row shows
     * Downloading with the offered version, and the outcome arrives as FotaDownloadFileEvent.
     */
    void downloadFile() {
        updateDeviceUi(ItemContentState.ItemContentDeviceRequestingDownload, "");
        RxRomInterface.downloadOtaFile().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CodeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                updateDeviceUi(ItemContentState.ItemContentDeviceDownloadFailed, "");
            }

            @Override
            public void onNext(CodeResponse codeResponse) {
                updateDeviceUi(ItemContentState.ItemContentDeviceDownloading, devcieCanDownloadVersion);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFotaDownloadFileEvent(FotaDownloadFileEvent event) {
        Log.i(TAG, "FotaDownloadFileEvent event" + event);
        // Both states are accepted, so the result is applied whether or not onNext has already
        // moved the row to Downloading.
        if (deviceUpdateState == ItemContentState.ItemContentDeviceRequestingDownload || deviceUpdateState == ItemContentState.ItemContentDeviceDownloading) {
            boolean isSucess = event.isSuccessful();
            if (isSucess) {
                // The row becomes upgradable, and its button now calls updateDevice.
                updateDeviceUi(ItemContentState.ItemContentDeviceCanUpatable, devcieCanDownloadVersion);
            } else {
                updateDeviceUi(ItemContentState.ItemContentDeviceDownloadFailed, "");
            }
        }

    }


    /**
     * Asks the device to install the downloaded firmware. Acceptance arms a 5-second timeout,
     * which FotaUpdateEvent must arrive before.
     */
    void updateDevice() {
        updateDeviceUi(ItemContentState.ItemContentDeviceRequestingUpdate, "");
        RxRomInterface.updateRom().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CodeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                updateDeviceUi(ItemContentState.ItemContentDeviceUpdateFailed, "");
            }

            @Override
            public void onNext(CodeResponse codeResponse) {
                mHandler.removeMessages(MSG_ID_REQUEST_UPDATE_DEVICE_TIME_OUT);
                mHandler.sendEmptyMessageDelayed(MSG_ID_REQUEST_UPDATE_DEVICE_TIME_OUT, REQUEST_UPDATE_DEVICE_TIME_OUT_TIME);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFotaUpdateEvent(FotaUpdateEvent event) {
        Log.i(TAG, "FotaUpdateEvent event" + event);
        // Only a pending request is answered. A success cancels the timeout and shows the version
        // being installed.
        if (deviceUpdateState == ItemContentState.ItemContentDeviceRequestingUpdate) {
            boolean isSucess = event.isSuccessful();
            if (isSucess) {
                mHandler.removeMessages(MSG_ID_REQUEST_UPDATE_DEVICE_TIME_OUT);
                updateDeviceUi(ItemContentState.ItemContentDeviceUpdating, devcieCanDownloadVersion);
            } else {
                updateDeviceUi(ItemContentState.ItemContentDeviceUpdateFailed, "");
            }
        }
    }

    /**
     * Applies the same layout rules as updateAppUi. The button is disabled only in
     * ItemContentDeviceUpdateFinished and is marked selected while downloading or updating. In
     * those two states it stays enabled, but onClick has no branch for them, so a click does
     * nothing.
     */
    void updateDeviceUi(ItemContentState state, String version) {
        deviceUpdateState = state;
        deviceLoadingContainer.setVisibility(state.isLoadingContainerVisiable() ?
                View.VISIBLE : View.INVISIBLE);
        deviceContentContainer.setVisibility(state.isLoadingContainerVisiable() ?
                View.INVISIBLE : View.VISIBLE);
        deviceCurrentState.setText(state.getState() + version);
        deviceContent.setText(state.getContent() + version);
        btnDeviceUpdate.setText(state.getButtonText());
        btnDeviceUpdate.setVisibility(state.isButtonVisiable() ? View.VISIBLE : View.GONE);
        if (state == ItemContentState.ItemContentDeviceUpdateFinished) {
            btnDeviceUpdate.setEnabled(false);
        } else {
            btnDeviceUpdate.setEnabled(true);
        }
        if (state == ItemContentState.ItemContentDeviceUpdating || state == ItemContentState.ItemContentDeviceDownloading) {
            btnDeviceUpdate.setSelected(true);
        } else {
            btnDeviceUpdate.setSelected(false);
        }
    }

    /**
     * A non-empty upgradable MCU version cached in ContextHelper skips the query and offers the
     * upgrade at once; otherwise the running version is read. Without an MCU connection the row
     * shows the failed state.
     */
    void checkBoxVersion() {
        if (McuClientManager.INSTANCE.isConnected()) {
            String mcuUpdatableVersion = ContextHelper.INSTANCE.getMcuUpdatableVersion();
            if (!TextUtils.isEmpty(mcuUpdatableVersion)) {
                updateBoxUi(ItemContentState.ItemContentBoxCanUpatable, mcuUpdatableVersion);
            } else {
                getMcuVersion();
            }
        } else {
            updateBoxUi(ItemContentState.ItemContentBoxCheckVerFailed, "");
        }
    }

    /**
     * Success always ends in ItemContentBoxAlreadyNewVer with the reported version, since this
     * screen does not compare MCU versions itself.
     */
    void getMcuVersion() {
        updateBoxUi(ItemContentState.ItemContentBoxCheckingVer, "");
        RxMcuInterface.getMcuVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<McuVersionResponce>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "getMcuVersion onError", e);
                        updateBoxUi(ItemContentState.ItemContentBoxCheckVerFailed, "");
                    }

                    @Override
                    public void onNext(McuVersionResponce result) {
                        Log.i(TAG, "getMcuVersion success ");
                        updateBoxUi(ItemContentState.ItemContentBoxAlreadyNewVer, result.getVer());
                    }
                });
    }

    /**
     * The upgrade request goes through the ROM interface, not the MCU one. On error the row
     * returns to the upgradable state with the cached version; on acceptance a 5-second timer
     * waits for the START event.
     */
    void requestUpdateMcu() {
        updateBoxUi(ItemContentState.ItemContentBoxRequestingUpdateMcu, "");
        RxRomInterface.updateMcu().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CodeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "requestUpdateMcu onError", e);
                        updateBoxUi(ItemContentState.ItemContentBoxCanUpatable, ContextHelper.INSTANCE.getMcuUpdatableVersion());
                    }

                    @Override
                    public void onNext(CodeResponse result) {
                        Log.i(TAG, "requestUpdateMcu success ");
                        mHandler.sendEmptyMessageDelayed(MSG_ID_REQUEST_UPDATE_MCU_TIME_OUT, REQUEST_UPDATE_MCU_TIME_OUT_TIME);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMcuUpgradeEvent(McuUpgradeEvent event) {
        Log.d(TAG, "McuUpgradeEvent event" + event);
        // START cancels the timer, and the state check stops a repeated START from redrawing a row
        // that is already upgrading.
        if (event.getStatus() == McuUpgradeEvent.UpgradeStatus.START) {
            if (boxUpdateState != ItemContentState.ItemContentBoxUpdatingMcu) {
                mHandler.removeMessages(MSG_ID_REQUEST_UPDATE_MCU_TIME_OUT);
                updateBoxUi(ItemContentState.ItemContentBoxUpdatingMcu, ContextHelper.INSTANCE.getMcuUpdatableVersion());
            }
        } else if (event.getStatus() == McuUpgradeEvent.UpgradeStatus.COMPLETED) {
            mHandler.removeMessages(MSG_ID_REQUEST_UPDATE_MCU_TIME_OUT);
            // An error value of 0 is treated as success, and any other value as a failed upgrade.
            if (event.getError() == 0) {
                // The cached version is read for the finished text before the cache is cleared.
                // Clearing it means the next checkBoxVersion queries the MCU instead of offering
                // the same upgrade again.
                updateBoxUi(ItemContentState.ItemContentBoxUpdateMcuFinished,
                        ContextHelper.INSTANCE.getMcuUpdatableVersion());
                ContextHelper.INSTANCE.setMcuUpdatableVersion(null);
            } else {
                updateBoxUi(ItemContentState.ItemContentBoxUpdateFailed, "");
            }
        }
    }

    /**
     * Applies the same layout rules as updateAppUi. The button is disabled only after the MCU
     * upgrade finishes and is marked selected only while it runs.
     */
    void updateBoxUi(ItemContentState state, String version) {
        boxUpdateState = state;
        boxLoadingContainer.setVisibility(state.isLoadingContainerVisiable() ?
                View.VISIBLE : View.INVISIBLE);
        boxContentContainer.setVisibility(state.isLoadingContainerVisiable() ?
                View.INVISIBLE : View.VISIBLE);
        boxCurrentState.setText(state.getState() + version);
        boxContent.setText(state.getContent() + version);
        btnBoxUpdate.setText(state.getButtonText());
        btnBoxUpdate.setVisibility(state.isButtonVisiable() ? View.VISIBLE : View.GONE);
        if (state == ItemContentState.ItemContentBoxUpdateMcuFinished) {
            btnBoxUpdate.setEnabled(false);
        } else {
            btnBoxUpdate.setEnabled(true);
        }
        if (state == ItemContentState.ItemContentBoxUpdatingMcu) {
            btnBoxUpdate.setSelected(true);
        } else {
            btnBoxUpdate.setSelected(false);
        }
    }


    /**
     * A button's meaning comes from its row's state. States not listed here, such as checking,
     * downloading or finished, make the click do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_app_update:
                if (appUpdateState == ItemContentState.ItemContentAppCheckVerFailed) {
                    checkAppVerion();
                } else if (appUpdateState == ItemContentState.ItemContentAppUpdate) {

                    // While UpdateService reports a download in progress, only the toast is shown
                    // and no second service start is made.
                    if (UpdateService.isInUpdating) {
                        ToastUtil.getInstance().showToast("正在后台下载中,请耐心等待哦");
                        return;
                    }
                    if (null != mNewVersionInfo) {
                        String url = mNewVersionInfo.getDownloadUrl();
                        Intent service = new Intent(this, UpdateService.class);
                        service.putExtra("url", url);
                        startService(service);

                        ToastUtil.getInstance().showToast("正在后台下载中,请耐心等待哦");
                    }
                }
                break;
            case R.id.btn_device_update:
                if (deviceUpdateState == ItemContentState.ItemContentDeviceCheckVerFailed) {
                    deviceUpdateState = ItemContentState.ItemContentInit;
                    checkDeviceVersion();
                } else if (deviceUpdateState == ItemContentState.ItemContentDeviceCanDownload
                        || deviceUpdateState == ItemContentState.ItemContentDeviceDownloadFailed) {
                    // The same call serves the first download and a retry after a failed download.
                    downloadFile();

                } else if (deviceUpdateState == ItemContentState.ItemContentDeviceCanUpatable
                        || deviceUpdateState == ItemContentState.ItemContentDeviceUpdateFailed) {
                    // The same call serves the first upgrade and a retry after a failed one.
                    updateDevice();
                }
                break;
            case R.id.btn_box_update:
                if (boxUpdateState == ItemContentState.ItemContentBoxCanUpatable
                        || boxUpdateState == ItemContentState.ItemContentBoxUpdateFailed) {
                    requestUpdateMcu();
                } else if (boxUpdateState == ItemContentState.ItemContentBoxCheckVerFailed) {
                    boxUpdateState = ItemContentState.ItemContentInit;
                    checkBoxVersion();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate. Without it, EventBus would keep a reference to
        // the destroyed activity and go on delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each constant holds the state-text prefix, the content prefix, the button label, the button
     * visibility and whether the loading container replaces the content. The loading flag is true
     * only in the checking and requesting states, which also hide the button. The updateXxxUi
     * methods append the version to both texts.
     */
    enum ItemContentState {
        /**
         * Starting value of all three state fields; it shows no text and no button.
         */
        ItemContentInit("", "", "", false, false),
        ItemContentAppCheckingVer("当前信息：App版本检测中...", "", "", false, true),
        ItemContentAppCheckVerFailed("当前信息：App版本检测失败", "版本检测失败", "重新检测", true, false),
        /**
         * The App prefixes end in V because the app version name is appended without one, while
         * the ROM version parsed in getCurrentVersion already starts with V.
         */
        ItemContentAppAlreadyNewVer("当前App版本号：V", "最新版本：V", "", false, false),
        ItemContentAppUpdate("当前信息：已检测到AppV", "已发现新版本：V", "立即更新", true, false),

        ItemContentDeviceCheckingVer("当前信息：设备版本检测中...", "", "", false, true),
        ItemContentDeviceCheckVerFailed("当前信息：MiFi版本检测失败", "版本检测失败", "重新检测", true, false),
        ItemContentDeviceAlreadyNewVer("当前MiFi版本号：", "最新版本：", "", false, false),
        ItemContentDeviceCanDownload("当前信息：已检测到设备", "已发现新版本：", "立即下载",
                true, false),
        ItemContentDeviceRequestingDownload("当前信息：请求设备下载...", "", "", false, true),
        ItemContentDeviceDownloading("当前信息：已检测到设备", "已发现新版本：", "正在下载中...",
                true, false),
        ItemContentDeviceDownloadFailed("当前信息：设备新版本下载失败", "新版本下载失败", "重新下载", true, false),

        ItemContentDeviceCanUpatable("当前信息：已下载设备", "已下载新版本：", "立即升级",
                true, false),
        ItemContentDeviceRequestingUpdate("当前信息：请求设备升级...", "", "", false, true),
        ItemContentDeviceUpdating("当前信息：正在升级新版本设备", "已下载新版本：", "正在升级中...",
                true, false),
        ItemContentDeviceUpdateFailed("当前信息：设备新版本升级失败", "新版本升级失败", "重新升级",
                true, false),

        ItemContentDeviceUpdateFinished("当前设备版本号：", "已升级新版本：", "升级完成",
                true, false),

        ItemContentBoxCheckingVer("当前信息：MCU版本检测中...", "", "", false, true),
        ItemContentBoxCheckVerFailed("当前信息：MCU版本检测失败", "版本检测失败", "重新检测", true, false),
        ItemContentBoxAlreadyNewVer("当前MCU版本号：", "最新版本：", "", false, false),
        /**
         * Used both when a cached upgradable version is found and when an upgrade request errors
         * or times out, so its button can always retry requestUpdateMcu.
         */
        ItemContentBoxCanUpatable("当前信息：已下载MCU", "已下载新版本：", "立即升级", true, false),
        ItemContentBoxRequestingUpdateMcu("当前信息：请求MCU升级...", "", "", false, true),
        ItemContentBoxUpdatingMcu("当前信息：正在升级新版本MCU", "已下载新版本：", "正在升级中...",
                true, false),
        ItemContentBoxUpdateFailed("当前信息：MCU新版本升级失败", "新版本升级失败", "重新升级", true, false),
        ItemContentBoxUpdateMcuFinished("当前MCU版本号：", "已升级新版本：", "升级完成", true, false);

        private String state;
        private String content;
        private String buttonText;
        private boolean buttonVisiable;
        private boolean loadingContainerVisiable;

        ItemContentState(String state, String content, String buttonText,
                         boolean buttonVisiable, boolean loadingContainerVisiable) {
            this.state = state;
            this.content = content;
            this.buttonText = buttonText;
            this.buttonVisiable = buttonVisiable;
            this.loadingContainerVisiable = loadingContainerVisiable;
        }

        public String getState() {
            return state;
        }


        public String getContent() {
            return content;
        }


        public String getButtonText() {
            return buttonText;
        }


        public boolean isButtonVisiable() {
            return buttonVisiable;
        }


        public boolean isLoadingContainerVisiable() {
            return loadingContainerVisiable;
        }
    }
}
