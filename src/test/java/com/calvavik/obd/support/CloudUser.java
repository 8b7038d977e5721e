package com.calvavik.obd.support;

import static org.junit.Assert.assertTrue;

import com.calvavik.obd.model.util.DeviceHelper;
import com.http.javaversion.UserLogin;
import com.http.javaversion.UserRegister;
import com.http.javaversion.UserSendSms;
import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.webapi.ApiClientManager;
import com.utils.ContextHelper;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;

import standin.CloudServer;

/** The cloud stand-in with one registered and logged-in user, for the device-management job tests. */
public final class CloudUser {
    public interface Check {
        boolean done();
    }

    private CloudUser() {
    }

    /** Starts the cloud, points the app at it and logs a new user in as the login screen would. */
    public static CloudServer startAndLogin(final String phone, final String password) throws IOException {
        forget();
        final CloudServer cloud = CloudServer.start(0);
        System.setProperty("cloud.host", "127.0.0.1:" + cloud.port());
        final Object[] reply = new Object[1];
        HttpResultListener listener = new HttpResultListener() {
            @Override
            public void onSuccess(Object response) {
                reply[0] = response;
            }

            @Override
            public void onError(Throwable throwable) {
                reply[0] = throwable;
            }
        };
        UserSendSms.INSTANCE.sendSms(phone, "1", listener);
        idleUntil("sms sent", new Check() {
            public boolean done() {
                return reply[0] != null;
            }
        });
        reply[0] = null;
        UserRegister.INSTANCE.register(phone, password, cloud.smsCode(phone), listener);
        idleUntil("registered", new Check() {
            public boolean done() {
                return reply[0] != null;
            }
        });
        UserLogin.INSTANCE.login(phone, password, listener);
        idleUntil("logged in", new Check() {
            public boolean done() {
                return UserLogin.INSTANCE.isUserLogined();
            }
        });
        return cloud;
    }

    public static void stop(CloudServer cloud) {
        forget();
        cloud.stop();
    }

    /** Tokens, login state and the device lists live in singletons that outlast a test. */
    private static void forget() {
        ApiClientManager.INSTANCE.setUserLoginToken(null);
        UserLogin.INSTANCE.setUserLogined(false);
        DeviceHelper.INSTACE.setDevices(new ArrayList<com.http.javaversion.service.responce.objects.Device>());
        ContextHelper.INSTANCE.setSelectedDevice(null);
        ContextHelper.INSTANCE.setConnectedDevice(null);
    }

    /** Runs the main looper until the check holds (requests run on background threads), at most 20 s. */
    public static void idleUntil(String what, Check check) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!check.done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out waiting: " + what, check.done());
    }
}
