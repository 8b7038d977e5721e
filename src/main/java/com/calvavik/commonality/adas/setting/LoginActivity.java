/*
 * Login screen that prefills the phone and password saved in HttpPreference. On the login click it
 * checks the phone format and a minimum password length, then calls UserLogin with this activity
 * as the HttpResultListener. While the request runs, the login button is hidden behind a progress
 * bar, and onError brings the button back. onSuccess stores the LoginResult in UserPreference and
 * HttpPreference, broadcasts "login_success" and finishes. onDestroy sets the UserLogin listener
 * to null.
 */
package com.calvavik.commonality.adas.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.http.javaversion.UserLogin;
import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.pref.UserPreference;
import com.http.javaversion.service.viewdata.LoginResult;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.uilibrary.utils.PatternUtil;
import com.calvavik.uilibrary.utils.ToastUtil;
import com.calvavik.uilibrary.view.IosTitleBar;

public class LoginActivity extends BaseActivity implements HttpResultListener, View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private EditText mEtTelNumLogin;
    private EditText mEtPwdLogin;
    private TextView mTvLogin;
    private TextView mTvRegist;
    private TextView mTvForgetPwd;
    /**
     * mPhone and mPassword are filled in onClick and read by login(). onSuccess also reads mPhone
     * for its toast.
     */
    private String mPhone;
    private String mPassword;
    private RelativeLayout mRlLogin;
    private ProgressBar mLoadView;
    private IosTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        mEtTelNumLogin = (EditText) findViewById(R.id.et_tel_num_login);
        mEtPwdLogin = (EditText) findViewById(R.id.et_tel_num_password);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvRegist = (TextView) findViewById(R.id.tv_regist);
        mTvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);

        // Restores the credentials HttpPreference kept from an earlier login, so a returning user
        // can tap login directly.
        String phone = HttpPreference.INSTANCE.getSavedLoginPhone();
        String password = HttpPreference.INSTANCE.getSavedLoginPassword();
        mEtTelNumLogin.setText(phone);
        mEtPwdLogin.setText(password);


        mRlLogin = (RelativeLayout) findViewById(R.id.rl_login);
        mLoadView = (ProgressBar) findViewById(R.id.loadview);

        if (!TextUtils.isEmpty("")){
            mEtPwdLogin.setText("");
        }
        if (!TextUtils.isEmpty("")){
            mEtTelNumLogin.setText("");
        }

        mTitleBar = (IosTitleBar)findViewById(R.id.title_bar);
        // The title bar's left button goes through the activity's normal back handling.
        mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // The phone is trimmed before validation, so surrounding spaces don't fail the
                // format check. The password is not trimmed, so spaces count toward its length.
                mPhone = mEtTelNumLogin.getText().toString().trim();
                boolean isMobileNO = PatternUtil.isMobileNO(mPhone);
                if (!isMobileNO) {
                    ToastUtil.getInstance().showToast("手机号码格式错误");
                    return;
                }
                mPassword = mEtPwdLogin.getText().toString();
                // Only a minimum length is checked here. For example, "12345" shows a toast and
                // stops, while "123456" goes on to login().
                if(mPassword.length()<6) {
                    ToastUtil.getInstance().showToast("密码长度不够");
                    return;
                }
                login();
                break;
            case R.id.tv_regist:
                Intent intent = new Intent(v.getContext(), RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forget_pwd:
                Intent intent1 = new Intent(v.getContext(), ResetPwdActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // login() hands this activity to UserLogin as its listener, and that reference is cleared
        // here before the activity is destroyed.
        UserLogin.INSTANCE.setListener(null);
        super.onDestroy();
    }

    /**
     * INVISIBLE rather than GONE keeps the button's layout space while the progress bar shows, and
     * an invisible view takes no taps.
     */
    private void showProgress() {
        mTvLogin.setVisibility(View.INVISIBLE);
        mLoadView.setVisibility(View.VISIBLE);
    }

    private void showLoginButton() {
        mTvLogin.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
    }

    private void login() {
        // The progress bar is shown before the request starts, so the button is already out of
        // reach while the call is in flight.
        showProgress();
        Log.i(TAG, "login to " + HttpPreference.INSTANCE.getLoginHost());
        UserLogin.INSTANCE.login(mPhone, mPassword, this);
    }


    @Override
    public void onError(Throwable e) {
        // The button is restored first so the user can retry, then the error goes to the inherited
        // handleModelError.
        showLoginButton();
        handleModelError(e);
        if (e instanceof ServerRejectException) {
            ServerRejectException error = (ServerRejectException) e;
            switch (error.getSubErrCode()) {
                case 40620:
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Only a LoginResult is acted on. Any other object passed here changes nothing on screen.
        if (object instanceof LoginResult) {
            LoginResult result = (LoginResult) object;
            // Both preference stores are updated before the broadcast is sent and before finish()
            // closes the screen.
            UserPreference.INSTANCE.init(getApplicationContext(), result);
            HttpPreference.INSTANCE.onLogin(result);
            // Unlike the broadcasts in RegisterActivity and ResetPwdActivity, this intent has no
            // package set.
            sendBroadcast(new Intent("login_success"));
            //登录成功
            ToastUtil.getInstance().showToast("登录成功! " + mPhone);
            finish();
        }
    }
}
