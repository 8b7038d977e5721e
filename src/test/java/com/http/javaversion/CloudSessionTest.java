package com.http.javaversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.service.AccountService;
import com.http.javaversion.service.exception.NetworkException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.viewdata.GuestLoginResult;
import com.http.javaversion.service.viewdata.LoginResult;
import com.http.javaversion.webapi.ApiClientManager;
import com.http.javaversion.webapi.TokenType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

import standin.CloudServer;

/** Logout with the guest login after it, and a cloud that can't be reached, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudSessionTest {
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

    /** An init token belongs to the cloud that gave it: drop it as logout does, before and after. */
    @Before
    @After
    public void forgetInitToken() {
        ApiClientManager.INSTANCE.setUserLoginToken(null);
        UserLogin.INSTANCE.setUserLogined(false);
    }

    @Test
    public void logoutThenGuestLoginGivesGuestReadToken() {
        final String phone = "13800000011";
        CloudLoginTest.call(new CloudLoginTest.Request() {
            public void send(HttpResultListener l) {
                UserSendSms.INSTANCE.sendSms(phone, "1", l);
            }
        });
        CloudLoginTest.call(new CloudLoginTest.Request() {
            public void send(HttpResultListener l) {
                UserRegister.INSTANCE.register(phone, "secret11", sCloud.smsCode(phone), l);
            }
        });
        Object login = CloudLoginTest.call(new CloudLoginTest.Request() {
            public void send(HttpResultListener l) {
                UserLogin.INSTANCE.login(phone, "secret11", l);
            }
        });
        assertTrue(String.valueOf(login), login instanceof LoginResult);
        // a request with the avatar token is known as such, so a re-login can renew it
        assertEquals(TokenType.AVATAR, TokenType.getTokenType(HttpPreference.INSTANCE.getAvatarToken()));
        String userReadToken = HttpPreference.INSTANCE.getReadToken();
        AccountService.loginOut().toBlocking().first();
        assertFalse(UserLogin.INSTANCE.isUserLogined());

        Object guest = CloudLoginTest.call(new CloudLoginTest.Request() {
            public void send(HttpResultListener l) {
                GuestLogin.INSTANCE.login(l);
            }
        });

        assertTrue(String.valueOf(guest), guest instanceof GuestLoginResult);
        assertEquals(((GuestLoginResult) guest).getReadToken(), HttpPreference.INSTANCE.getReadToken());
        assertNotEquals(userReadToken, HttpPreference.INSTANCE.getReadToken());
        assertEquals("http://127.0.0.1:" + sCloud.port(), HttpPreference.INSTANCE.getLiveHost());
    }

    @Test
    public void unreachableCloudIsANetworkErrorTheUserIsTold() throws IOException {
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("cloud.host", "127.0.0.1:" + closed.getLocalPort());
        closed.close();
        try {
            Object error = CloudLoginTest.call(new CloudLoginTest.Request() {
                public void send(HttpResultListener l) {
                    UserLogin.INSTANCE.login("13800000012", "secret12", l);
                }
            });

            assertTrue(String.valueOf(error), error instanceof NetworkException);
            assertEquals(20000, ((NetworkException) error).getErrCode());
            CommonErrorHandler.handle(RuntimeEnvironment.getApplication(), (Throwable) error);
            assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
            assertFalse(UserLogin.INSTANCE.isUserLogined());
        } finally {
            System.setProperty("cloud.host", "127.0.0.1:" + sCloud.port());
        }
    }
}
