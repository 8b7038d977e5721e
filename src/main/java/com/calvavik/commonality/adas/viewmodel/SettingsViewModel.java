/*
 * Backs the settings screen: exposes observable name, phone and login-state fields for data
 * binding, routes menu clicks to other screens, and handles login and logout. On construction it
 * may start an automatic login from saved credentials, and it registers a broadcast receiver for
 * login and register events. Login results arrive through mHttpResultListener and login broadcasts
 * through mBroadcastReceiver, and both paths set the same three bound fields. destroy must be
 * called to unregister the receiver and cancel the logout request.
 */
package com.calvavik.commonality.adas.viewmodel;

import static com.calvavik.constants.ConstsDef.ACTION_LOGIN_SUCCESS;
import static com.calvavik.constants.ConstsDef.ACTION_REGISTER_SUCCESS;
import static com.calvavik.constants.ConstsDef.KEY_LOGIN_PHONE_NUMBER;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.http.javaversion.GuestLogin;
import com.http.javaversion.UserLogin;
import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.service.AccountService;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.pref.UserPreference;
import com.http.javaversion.service.responce.CodeResponse;
import com.http.javaversion.service.viewdata.LoginResult;
import com.http.javaversion.webapi.ApiClientManager;
import com.calvavik.commonality.adas.file.PhotosActivity;
import com.calvavik.commonality.adas.setting.LoginActivity;
import com.calvavik.commonality.adas.setting.SettingsFragment;
import com.calvavik.obd.view.activity.MyDeviceActivity;
import com.calvavik.obd.view.pojo.UpdateDevicesListMsg;
import com.calvavik.uilibrary.utils.ToastUtil;
import com.utils.ContextHelper;
import com.utils.DeviceData;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsViewModel extends BaseViewModel {
    private static final String TAG = "SettingsViewModel";
    /**
     * Bound display fields, updated together whenever a login or logout completes.
     */
    public ObservableField<String> userName;
    public ObservableField<String> userPhone;
    public ObservableBoolean isLogin;
    private ProgressDialog mProgressDialog;
    private final SettingsFragment mSettingsFragment;

    public SettingsViewModel(final SettingsFragment settingsFragment) {
        super(settingsFragment);
        this.userName = new ObservableField<>("");
        this.userPhone = new ObservableField<>("");
        this.isLogin = new ObservableBoolean(false);
        this.mSettingsFragment = settingsFragment;

        // Auto-login runs only when both phone and password were saved, the stored state says the
        // user was logged in, and no session is active yet.
        String username = HttpPreference.INSTANCE.getSavedLoginPhone();
        String password = HttpPreference.INSTANCE.getSavedLoginPassword();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            if (HttpPreference.INSTANCE.getInLoginState() && !UserLogin.INSTANCE.isUserLogined()) {
                login(username, password);
            }
        }
        // If login() reports through its listener after returning, this branch still shows the
        // logged-out state, and mHttpResultListener.onSuccess switches the fields later.
        if (!UserLogin.INSTANCE.isUserLogined()) {
            userName.set("未登录");
            this.isLogin.set(false);
        } else {
            userName.set("已登录");
            userPhone.set(username);
            this.isLogin.set(true);
        }
        // Registration goes through the fragment's activity, so the fragment must be attached when
        // this view model is built.
        registBroadcast();
    }

    public void onMessageMenuClick(View view) {
        Toast.makeText(mSettingsFragment.getActivity().getApplicationContext(), "预留功能", Toast.LENGTH_SHORT).show();
    }

    public void onPhotoMenuClick(View view) {
        Intent intent = new Intent(mSettingsFragment.getActivity(), PhotosActivity.class);
        mSettingsFragment.startActivity(intent);
    }

    public void onMyDevicesMenuClick(View view) {
        Intent intent = new Intent(mSettingsFragment.getActivity(), MyDeviceActivity.class);
        mSettingsFragment.startActivity(intent);
    }

    // Not implemented.
    public void onAvatarClick(View v) {
    }

    public void onEditProfileClick(View v) {
        if (!UserLogin.INSTANCE.isUserLogined()) {
            Intent intent = new Intent(mSettingsFragment.getActivity(), LoginActivity.class);
            mSettingsFragment.startActivity(intent);
        }
    }


    public void onClickLogout(View view) {
        if (UserLogin.INSTANCE.isUserLogined()) {
            logout();
        } else {
            ToastUtil.getInstance().showToast("还没登录呢");
        }
    }

    void logout() {
        // This local dialog shadows the field; onNext and onError dismiss it, while onCompleted
        // does nothing because onNext has already handled a successful response.
        final ProgressDialog mProgressDialog = ProgressDialog.show(mSettingsFragment.getActivity(), "请稍后", "正在注销...");
        // The request runs on the io scheduler and its callbacks on the main thread, since they
        // touch dialogs and bound fields.
        Subscription req = AccountService.loginOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CodeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressDialog.dismiss();
                        Log.e(TAG, "loginOut onError" + e.toString());
                    }

                    @Override
                    public void onNext(CodeResponse codeResponse) {
                        mProgressDialog.dismiss();
                        ToastUtil.getInstance().showToast("成功退出!");
                        userName.set("未登录");
                        userPhone.set("");
                        isLogin.set(false);
                        // Success clears the guest login and the API token and records the
                        // logged-out state, so the constructor will not auto-login on the next
                        // start.
                        GuestLogin.INSTANCE.login(null);
                        ApiClientManager.INSTANCE.setUserLoginToken(null);
                        HttpPreference.INSTANCE.setInLoginState(false);
                    }
                });
        // Added directly rather than through manageSubscription, so finished requests stay in the
        // list until destroy.
        mSubscriptions.add(req);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On login success the phone comes from saved preferences, not from the intent; a
            // register success only logs the phone extra.
            if (action.equals(ACTION_LOGIN_SUCCESS)) {
                Log.e(TAG, "onReceive: ");
                String phone = HttpPreference.INSTANCE.getSavedLoginPhone();
                userName.set("已登录");
                userPhone.set(phone);
                isLogin.set(true);
            } else if (action.equals(ACTION_REGISTER_SUCCESS)) {
                String phone = intent.getStringExtra(KEY_LOGIN_PHONE_NUMBER);
                Log.e(TAG, "onReceive: " + phone);
            }
        }
    };

    private void registBroadcast() {
        // The same receiver is registered once per action, and the single unregisterReceiver call
        // in destroy removes both registrations.
        mSettingsFragment.getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_LOGIN_SUCCESS));
        mSettingsFragment.getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_REGISTER_SUCCESS));
    }

    @Override
    public synchronized void destroy() {
        // Unregisters before the base class cancels subscriptions; the fragment must still have
        // its activity at this point.
        mSettingsFragment.getActivity().unregisterReceiver(mBroadcastReceiver);
        super.destroy();
    }

    void login(String name, String password) {

        UserLogin.INSTANCE.login(name, password, mHttpResultListener);

    }

    private HttpResultListener mHttpResultListener = new HttpResultListener() {

        @Override
        public void onError(Throwable e) {
            // Errors go to the base hook, which does nothing unless a subclass overrides it.
            handleModelLayerError(e);
            if (e instanceof ServerRejectException) {
                ServerRejectException error = (ServerRejectException) e;
                if (error.getSubErrCode() == 40620) {
                }
            }
        }

        @Override
        public void onSuccess(Object obj) {
            Log.d(TAG, "onSuccess");
            if (obj instanceof LoginResult) {
                LoginResult loginResult = (LoginResult) obj;
                // The saved phone is read before HttpPreference.onLogin stores the new result, and
                // that value is what the view shows.
                UserPreference.INSTANCE.init(ContextHelper.INSTANCE.getContext(), loginResult);
                String phone = HttpPreference.INSTANCE.getSavedLoginPhone();
                HttpPreference.INSTANCE.onLogin(loginResult);
                // Posts an UpdateDevicesListMsg on the default EventBus before the bound fields
                // change.
                EventBus.getDefault().post(new UpdateDevicesListMsg());
                userName.set("已登录");
                userPhone.set(phone);
                isLogin.set(true);
                //更新一次列表
                DeviceData.getDeviceList();
            }
        }
    };
}
