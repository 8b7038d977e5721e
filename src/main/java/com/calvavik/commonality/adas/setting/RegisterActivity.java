/*
 * Registration screen with two requests. The check-code button validates the phone and asks
 * UserSendSms for an SMS code. The register button validates the phone, a 6-character code and an
 * 8-to-12-character password, then calls UserRegister. Each request shows a LoadingDialog and
 * answers through this activity's HttpResultListener callbacks. onSuccess tells the replies apart
 * by type: an SMS reply starts the 60-second resend countdown, and a RegisterResponse opens
 * MainActivity and broadcasts the submitted phone and password to this app's package.
 */
package com.calvavik.commonality.adas.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.http.javaversion.UserRegister;
import com.http.javaversion.UserSendSms;
import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.service.responce.RegisterResponse;
import com.http.javaversion.service.responce.SendSmsResponse;
import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.constants.ConstsDef;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.uilibrary.utils.PatternUtil;
import com.calvavik.uilibrary.utils.ToastUtil;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.calvavik.uilibrary.view.LoadingDialog;
import com.calvavik.uilibrary.view.ToggleVisibilityPasswordEdit;
import com.utils.SendSmsTimerUtils;

public class RegisterActivity extends BaseActivity implements HttpResultListener, View.OnClickListener {

    private EditText mEtTelNum;
    private TextView mTvGetCheckCode;
    private ToggleVisibilityPasswordEdit mEtPwd;
    private TextView mTvDone;

    /**
     * These are captured at the register click and reused in onSuccess for the broadcast extras.
     * They hold the submitted values, even if the fields are edited while the request runs.
     */
    private String mTelPhone;
    private String mPassword;
    /**
     * Built in onCreate and started only when the server accepts an SMS request.
     */
    private SendSmsTimerUtils mCountDownTimerUtils;
    private EditText mEtCheckCode;
    private IosTitleBar mTitleBar;
    /**
     * A new dialog replaces this one on each request, and the callbacks dismiss whichever dialog
     * was created last.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_register);
        initView();
        initCountDownTimer();
    }

    private void initView() {
        mEtTelNum = (EditText) findViewById(R.id.register_phone);
        mEtCheckCode = (EditText) findViewById(R.id.register_et_check_code);
        mTvGetCheckCode = (TextView) findViewById(R.id.tv_get_check_code);
        mEtPwd = (ToggleVisibilityPasswordEdit) findViewById(R.id.register_password_edit_text);
        mTvDone = (TextView) findViewById(R.id.tv_register);
        mTitleBar = (IosTitleBar)findViewById(R.id.title_bar);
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
            case R.id.tv_get_check_code:
                // Unlike LoginActivity, the phone is not trimmed, so a trailing space reaches
                // isMobileNO as typed.
                String phone = mEtTelNum.getText().toString();
                boolean isMobileNO = PatternUtil.isMobileNO(phone);
                if (!isMobileNO) {
                    ToastUtil.getInstance().showToast("手机号码格式错误");
                    return;
                }
                mLoadingDialog = new LoadingDialog(this, false);
                mLoadingDialog.show();
                // The second argument here is "1", and ResetPwdActivity passes "2" through the
                // same call.
                UserSendSms.INSTANCE.sendSms(phone, "1", this);
                break;
            case R.id.tv_register:
                mTelPhone = mEtTelNum.getText().toString();
                mPassword = mEtPwd.getText().toString();
                String checkcode = mEtCheckCode.getText().toString();
                boolean isMobileNO2 = PatternUtil.isMobileNO(mTelPhone);
                if (!isMobileNO2) {
                    ToastUtil.getInstance().showToast("手机号码格式错误");
                    return;
                }
                // Only the length is checked. For example, "12345" and "1234567" are rejected,
                // while any 6 characters pass on.
                if (checkcode.length() != 6) {
                    ToastUtil.getInstance().showToast("验证码格式错误");
                    return;
                }

                // checkPassword shows its own toast when it fails, so a failed check just ends the
                // click with no request sent.
                if (checkPassword(mPassword)) {
                    mLoadingDialog = new LoadingDialog(this, false);
                    mLoadingDialog.show();
                    UserRegister.INSTANCE.register(mTelPhone, mPassword, checkcode, this);
                }
                break;
        }

    }

    private void initCountDownTimer() {
        // 60 * 1000 = 60000 ms in total with 1000 ms ticks, which gives 60 one-second steps.
        int countDownTime = 60 * 1000;
        mCountDownTimerUtils = new SendSmsTimerUtils(mTvGetCheckCode, countDownTime, 1000);
    }

    /**
     * The length test runs first and short-circuits. A 7-character input fails without calling
     * PatternUtil.IsPassword, and a 10-character input passes only if IsPassword also accepts it.
     */
    boolean checkPassword(String password) {
        if (mPassword.length() >= 8 && mPassword.length() <= 12 && PatternUtil.IsPassword(password)) {
            return true;
        } else {
            ToastUtil.getInstance().showToast("请输入8-12位字母或数字密码");
            return false;
        }
    }

    @Override
    public void onError(Throwable e) {
        handleModelError(e);

        // The null check covers a callback arriving when no request ever created a dialog on this
        // screen.
        if(mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof SendSmsResponse) {
            if(mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            // The countdown starts only after the server accepts the SMS request, not when the
            // button is clicked.
            mCountDownTimerUtils.start();
            ToastUtil.getInstance().showToast("已将短信发送至：" + mEtTelNum.getText().toString());
        } else if (object instanceof RegisterResponse) {
            if(mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            RegisterResponse result = (RegisterResponse) object;
            // The new member id is printed to standard output only; it is not stored or passed on.
            System.out.println("member_id = " + result.getMember_id());
            ToastUtil.getInstance().showToast("注册成功");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // setPackage limits delivery to this app's own receivers. The submitted phone and
            // password go under the ConstsDef login keys.
            Intent intent1 = new Intent(ConstsDef.ACTION_REGISTER_SUCCESS);
            intent1.setPackage(getPackageName());
            intent1.putExtra(ConstsDef.KEY_LOGIN_PHONE_NUMBER, mTelPhone);
            intent1.putExtra(ConstsDef.KEY_LOGIN_PASSWORD, mPassword);
            sendBroadcast(intent1);
        }
    }
}
