package com.calvavik.commonality.adas.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.support.CloudUser;
import com.http.javaversion.UserLogin;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.webapi.ApiClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.CloudServer;

// account: log in, auto-login, register with SMS code, reset password, log out (guest login after)
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000100";
    private CloudServer mCloud;

    @Before
    public void setUp() throws Exception {
        ApiClientManager.INSTANCE.setUserLoginToken(null);
        UserLogin.INSTANCE.setUserLogined(false);
        mCloud = CloudServer.start(0);
        System.setProperty("cloud.host", "127.0.0.1:" + mCloud.port());
    }

    @After
    public void tearDown() {
        CloudUser.stop(mCloud);
    }

    @Test
    public void registerLogInAutoLoginLogOutResetAndLogInAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_settings).performClick();
        waitFor(main, "未登录");
        label(main, "未登录").performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main, LoginActivity.class)).setup().get();

        // sign up with the code the cloud sends to the phone
        login.findViewById(R.id.tv_regist).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next(login, RegisterActivity.class)).setup().get();
        smsAndSubmit(register, R.id.register_phone, R.id.register_et_check_code, R.id.register_password_edit_text, "secret100");
        next(register, MainActivity.class);

        type(login, R.id.et_tel_num_login, PHONE);
        type(login, R.id.et_tel_num_password, "secret100");
        loggedIn(main, login);

        // the next start logs in by itself with the saved phone and password
        UserLogin.INSTANCE.setUserLogined(false);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        restarted.findViewById(R.id.tab_settings).performClick();
        waitFor(restarted, "已登录");

        // log out: a guest read token replaces the user's
        final String userToken = HttpPreference.INSTANCE.getReadToken();
        restarted.findViewById(R.id.logout).performClick();
        waitFor(restarted, "未登录");
        assertEquals(View.GONE, restarted.findViewById(R.id.logout).getVisibility());
        assertFalse(HttpPreference.INSTANCE.getInLoginState());
        CloudUser.idleUntil("guest token", new CloudUser.Check() {
            public boolean done() {
                return !userToken.equals(HttpPreference.INSTANCE.getReadToken());
            }
        });

        // forgotten password: reset with an SMS code, then the login screen offers the new one
        label(restarted, "未登录").performClick();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next(restarted, LoginActivity.class)).setup().get();
        again.findViewById(R.id.tv_forget_pwd).performClick();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next(again, ResetPwdActivity.class)).setup().get();
        smsAndSubmit(reset, R.id.reset_pwd_phone, R.id.reset_pwd__et_check_code, R.id.reset_password_edit_text, "newpass100");
        next(reset, MainActivity.class);
        label(restarted, "未登录").performClick();
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class, next(restarted, LoginActivity.class)).setup().get();
        assertEquals("newpass100", ((EditText) third.findViewById(R.id.et_tel_num_password)).getText().toString());
        loggedIn(restarted, third);
    }

    /** Asks for the SMS code, types what the phone got and the password, and submits. */
    private void smsAndSubmit(Activity screen, int phone, int code, int password, String newPassword) {
        type(screen, phone, PHONE);
        screen.findViewById(R.id.tv_get_check_code).performClick();
        CloudUser.idleUntil("SMS code", new CloudUser.Check() {
            public boolean done() {
                return mCloud.smsCode(PHONE) != null;
            }
        });
        type(screen, code, mCloud.smsCode(PHONE));
        type(screen, password, newPassword);
        screen.findViewById(R.id.tv_register).performClick();
    }

    /** Taps login and waits until the screen closes and the settings tab shows the account. */
    private static void loggedIn(MainActivity main, final LoginActivity login) {
        login.findViewById(R.id.tv_login).performClick();
        CloudUser.idleUntil("login", new CloudUser.Check() {
            public boolean done() {
                return login.isFinishing();
            }
        });
        waitFor(main, "已登录");
        waitFor(main, PHONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.logout).getVisibility());
    }

    private static void waitFor(final Activity screen, final String text) {
        CloudUser.idleUntil(text, new CloudUser.Check() {
            public boolean done() {
                return label(screen, text) != null;
            }
        });
    }

    private static View label(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.findViewById(R.id.logout).getRootView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for the screen to start another one and checks which. */
    private static Intent next(final Activity from, Class<?> to) {
        CloudUser.idleUntil("next screen", new CloudUser.Check() {
            public boolean done() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
