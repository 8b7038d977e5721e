package com.http.javaversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.viewdata.LoginResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import standin.CloudServer;

/** Account calls through the app's own glue and services against the cloud stand-in, reached by -Dcloud.host. */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
    private static CloudServer sCloud;

    @BeforeClass
    public static void startCloud() throws IOException {
        sCloud = CloudServer.start(0);
        System.setProperty("cloud.host", "127.0.0.1:" + sCloud.port());
    }

    @AfterClass
    public static void stopCloud() {
        sCloud.stop();
    }

    @Test
    public void initAndLoginStoreHostsAndTokens() {
        register("13800000001", "secret01");
        Object result = call(new Request() {
            @Override
            public void send(HttpResultListener listener) {
                UserLogin.INSTANCE.login("13800000001", "secret01", listener);
            }
        });

        assertTrue(String.valueOf(result), result instanceof LoginResult);
        String cloud = "http://127.0.0.1:" + sCloud.port();
        assertEquals(cloud, HttpPreference.INSTANCE.getLoginHost());
        assertEquals(cloud, HttpPreference.INSTANCE.getFrontHost());
        assertNotNull(HttpPreference.INSTANCE.getReadToken());
        assertNotNull(HttpPreference.INSTANCE.getWriteToken());
        assertTrue(UserLogin.INSTANCE.isUserLogined());
    }

    @Test
    public void wrongPasswordIsRefusedWith40620() {
        register("13800000002", "secret02");
        Object result = call(new Request() {
            @Override
            public void send(HttpResultListener listener) {
                UserLogin.INSTANCE.login("13800000002", "secret03", listener);
            }
        });

        assertTrue(String.valueOf(result), result instanceof ServerRejectException);
        assertEquals(40620, ((ServerRejectException) result).getSubErrCode());
    }

    /** Sign-up as RegisterActivity does it: SMS code to the phone, then register with it. */
    private static void register(final String phone, final String password) {
        call(new Request() {
            @Override
            public void send(HttpResultListener listener) {
                UserSendSms.INSTANCE.sendSms(phone, "1", listener);
            }
        });
        Object registered = call(new Request() {
            @Override
            public void send(HttpResultListener listener) {
                UserRegister.INSTANCE.register(phone, password, sCloud.smsCode(phone), listener);
            }
        });
        assertTrue(String.valueOf(registered), !(registered instanceof Throwable));
    }

    interface Request {
        void send(HttpResultListener listener);
    }

    /** Sends the request and runs the main looper until the listener gets the response or the error. */
    static Object call(Request request) {
        final Object[] outcome = new Object[1];
        request.send(new HttpResultListener() {
            @Override
            public void onSuccess(Object response) {
                outcome[0] = response;
            }

            @Override
            public void onError(Throwable throwable) {
                outcome[0] = throwable;
            }
        });
        long deadline = System.currentTimeMillis() + 20000;
        while (outcome[0] == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return outcome[0];
    }
}
