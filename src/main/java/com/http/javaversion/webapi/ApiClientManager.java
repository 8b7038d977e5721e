/*
 * Holds one process-wide API client and the session data that goes with requests. init picks a
 * fake client when the test-mode preference is on and otherwise builds a real client from a
 * bundled certificate asset; it must run before getClient or getParamsClient, which hand back the
 * stored client as is. getParams caches the encoded session and version query string, while
 * fillCommonParams writes the same values plus a fresh ssid and the channel into a map. Login
 * tokens, the login host and a store-write flag are kept as plain fields.
 */
package com.http.javaversion.webapi;

import android.content.Context;
import android.net.Uri;

import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.pref.UserPreference;
import com.utils.ContextHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public enum ApiClientManager {
    INSTANCE;

    private static final String TAG = "ApiClientManager";
    /**
     * Source of per-request ssid values, starting at 1; atomic so getSsid needs no lock.
     */
    AtomicInteger ssid = new AtomicInteger(1);
    private String host;
    private String mSession;
    private String mParams;
    private ApiClient mClient;
    private String mUserLoginToken;
    private String mGuestLoginToken;
    private String mLoginHost;
    private boolean storeWriteTokenInUse = false;

    public void init(Context context) {
        if (HttpPreference.INSTANCE.getTestMode()) {
            mClient = new MockApiClient(context);
        } else {
            try {
                mClient = new HttpApiClientImpl(context, context.getAssets().open("bqlcloud.cer"));
            } catch (IOException e) {
                // If the asset cannot be opened, mClient keeps its previous value, which is null
                // on the first call.
                e.printStackTrace();
            }
        }
    }

    public ApiClient getClient() {
        return mClient;
    }

    public ApiClient getParamsClient() {
        // Writes the current session string into the shared client on every call, so all holders
        // of that client see it.
        mClient.setCommonParams(getParams());
        return mClient;
    }

    public String getUserLoginToken() {
        return mUserLoginToken;
    }

    public void setUserLoginToken(String userLoginToken) {
        mUserLoginToken = userLoginToken;
    }

    public String getGuestLoginToken() {
        return mGuestLoginToken;
    }

    public void setGuestLoginToken(String guestLoginToken) {
        mGuestLoginToken = guestLoginToken;
    }

    public synchronized String getParams() {
        String session = UserPreference.INSTANCE.getSession();
        // A missing session becomes empty, so the equals check below never compares against null.
        if (session == null) {
            session = "";
        }
        String ret;
        // On the first call mSession is null, so the string is always built once; afterwards it is
        // rebuilt only when the stored session differs.
        if (session.equals(mSession)) {
            ret = mParams;
        } else {
            mSession = session;
            mParams = "?session=" + Uri.encode(mSession)
                    + "&ver=" + Uri.encode(ContextHelper.INSTANCE.getVersion());
            ret = mParams;
        }
        return ret;
    }

    public int getSsid() {
        // Returns the current value and then increments it: the first call gives 1, the next 2.
        return ssid.getAndIncrement();
    }

    public void setLoginHost(String host) {
        if (host != null && !host.startsWith("http")) {
            host = "http://" + host;
        }

        mLoginHost = host;
    }

    public String getLoginHost() {
        return mLoginHost;
    }

    public void fillCommonParams(HashMap<String, String> httpParams) {
        // Each call here consumes one ssid, unlike getParams, which caches its result.
        httpParams.put("session", Uri.encode(UserPreference.INSTANCE.getSession()));
        httpParams.put("ver", Uri.encode(ContextHelper.INSTANCE.getVersion()));
        httpParams.put("ssid", String.valueOf(getSsid()));
        httpParams.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
    }

    public synchronized void setStoreWriteTokenInUse(boolean inUse) {
        storeWriteTokenInUse = inUse;
    }

    public boolean isStoreWriteTokenInUse() {
        return storeWriteTokenInUse;
    }
}
