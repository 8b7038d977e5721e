/*
 * Keeps the app's HTTP session settings in one enum instance backed by a private SharedPreferences
 * file named "http". The settings are service hosts, access tokens for each purpose, the logged-in
 * user id, the login host and several UI flags. init must run first, because every accessor uses
 * the preferences object it opens. Most string values are cached in fields: getters fill them
 * lazily from storage, and setters overwrite them before writing through with apply. A login
 * result flows through setHostsAndTokens into these setters, onLogout clears the tokens and user
 * id, and getToken picks a token by request type.
 */
package com.http.javaversion.service.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.http.javaversion.service.viewdata.LoginResult;
import com.http.javaversion.webapi.ApiClientManager;
import com.http.javaversion.webapi.TokenType;

/**
 * A single enum constant gives one process-wide instance, so every caller shares the same cached
 * fields.
 */
public enum HttpPreference {
    INSTANCE;

    private static final String TAG = "HttpPreference";
    /**
     * These key strings are what is stored on disk, so renaming one makes values already saved
     * under the old key unreachable.
     */
    private static final String KEY_LIVE_HOST = "live_host";
    private static final String KEY_OBD_HOST = "obd_host";
    private static final String KEY_AVATAR_UPLOAD_HOST = "avatar_upload_host";
    private static final String KEY_AVATAR_DOWNLOAD_HOST = "avatar_download_host";
    private static final String KEY_FRONT_HOST = "front_host";
    private static final String KEY_STORE_HOST = "store_host";

    private static final String KEY_POLLING_PACKAGEID ="POLLING_PACKAGEID";

    private static final String KEY_AVATAR_TOKEN = "avatar_token";
    private static final String KEY_READ_TOKEN = "read_token";
    private static final String KEY_WRITE_TOKEN = "write_token";
    private static final String KEY_POLLING_TOKEN ="polling_token";

    private static final String KEY_LOGGED_IN_USER_ID = "logged_in_user_id";
    private static final String KEY_GUEST_LOGGED_IN_USER_ID = "guest_logged_in_user_id";
    private static final String KEY_TEST_MODE = "test_mode";
    private static final String KEY_LOGIN_HOST = "KEY_LOGIN_HOST";

    private static final String KEY_DISABLE_INTRO = "KEY_DISABLE_INTRO";
    private static final String KEY_IN_LOGIN_STATE = "KEY_IN_LOGIN_STATE"; // indicate we are in login view.
    private static final String KEY_SAVED_PHONE = "KEY_SAVED_PHONE";
    private static final String KEY_SAVED_PASSWORD = "KEY_SAVED_PASSWORD";

    /**
     * Scheme prefixes checked by setHostsAndTokens and setLoginHost; a host that starts with
     * neither gets the plain http prefix.
     */
    private static final String PROTOCOL_PREFIX_HTTP = "http://";

    private static final String PROTOCOL_PREFIX_HTTPS = "https://";
    // fields
    private SharedPreferences mPref;
    /**
     * In-memory copies of stored values, where null means not read yet, so a getter reads storage
     * again on each call while the stored value is also absent.
     */
    private String mLiveHost;
    private String mObdHost;
    private String mFrontHost;
    private String mStoreHost;
    private String mAvatarUploadHost;
    private String mAvatarDownloadHost;

    private String mReadToken;
    private String mWriteToken;
    private String mAvatarToken;
    private String mPollingToken;
    private String mLoginHost;
    private String  mPackageId;


    /**
     * Must be called before any other method, since mPref stays null until then and every accessor
     * dereferences it; the context is used only to open the file and is not kept.
     */
    public void init(Context context) {
        mPref = context.getSharedPreferences("http", Context.MODE_PRIVATE);
    }

    /**
     * Returns the cached token and reads it from preferences on first use; the result is null when
     * nothing was saved.
     */
    public String getAvatarToken() {
        if (mAvatarToken == null) {
            mAvatarToken = mPref.getString(KEY_AVATAR_TOKEN, null);
        }
        return mAvatarToken;
    }

    /**
     * Updates the cache first so later reads see the new token at once, then writes asynchronously
     * with apply; SharedPreferences treats putting a null string as removing the key.
     */
    public synchronized void setAvatarToken(String avatarToken) {
        Log.i(TAG, "setAvatarToken");
        this.mAvatarToken = avatarToken;

        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_AVATAR_TOKEN, avatarToken);
        editor.apply();
    }



    /**
     * Same lazy pattern as getAvatarToken; getToken returns this for STORE_READ requests.
     */
    public String getReadToken() {
        if (mReadToken == null) {
            mReadToken = mPref.getString(KEY_READ_TOKEN, null);
        }
        return mReadToken;
    }

    /**
     * Sets the cache, then persists through apply, as the avatar token setter does.
     */
    public void setReadToken(String readToken) {
        Log.i(TAG, "setReadToken");
        this.mReadToken = readToken;

        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_READ_TOKEN, readToken);
        editor.apply();
    }

    /**
     * getToken returns this for STORE_WRITE requests; each call logs under its own tag.
     */
    public String getWriteToken() {
        if (mWriteToken == null) {
            mWriteToken = mPref.getString(KEY_WRITE_TOKEN, null);
        }
        Log.i("write_token", "getWriteToken");
        return mWriteToken;
    }

    public synchronized void setWriteToken(String writeToken) {
        Log.i("write_token", "setWriteToken");
        this.mWriteToken = writeToken;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_WRITE_TOKEN, writeToken);
        editor.apply();
    }

    /**
     * Cached and stored like the other tokens, but getToken has no case for it, so callers must
     * fetch it through this method.
     */
    public String getPollingToken(){
        if(mPollingToken==null){
            mPollingToken= mPref.getString(KEY_POLLING_TOKEN,null);
        }
        Log.i("polling_token", "getPollingToken");
        return mPollingToken;
    }

    public synchronized void setPollingToken(String pollingToken) {
        Log.i("polling_token", "setPollingToken");
        this.mPollingToken = pollingToken;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_POLLING_TOKEN, pollingToken);
        editor.apply();
    }


    /**
     * Host getters share the lazy pattern and may still return null if setHostsAndTokens never
     * stored a value for that host.
     */
    public String getLiveHost() {
        if (mLiveHost == null) {
            mLiveHost = mPref.getString(KEY_LIVE_HOST, null);
        }
        return mLiveHost;
    }

    /**
     * Host setters store the value exactly as given; the http prefix is added earlier, in
     * setHostsAndTokens, not here.
     */
    public void setLiveHost(String liveHost) {
        mLiveHost = liveHost;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_LIVE_HOST, mLiveHost);
        editor.apply();
    }

    public String getObdHost() {
        if (mObdHost == null) {
            mObdHost = mPref.getString(KEY_OBD_HOST, null);
        }
        return mObdHost;
    }

    public void setObdHost(String obdHost) {
        mObdHost = obdHost;
        Log.d(TAG, "odb host = " + obdHost);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_OBD_HOST, mObdHost);
        editor.apply();
    }

    public String getFrontHost() {
        if (mFrontHost == null) {
            mFrontHost = mPref.getString(KEY_FRONT_HOST, null);
        }
        return mFrontHost;
    }

    public void setFrontHost(String frontHost) {
        mFrontHost = frontHost;
        Log.d(TAG, "front host = " + frontHost);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_FRONT_HOST, mFrontHost);
        editor.apply();
    }


    public String getStoreHost() {
        if (mStoreHost == null) {
            mStoreHost = mPref.getString(KEY_STORE_HOST, null);
        }
        return mStoreHost;
    }

    public void setStoreHost(String storeHost) {
        mStoreHost = storeHost;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_STORE_HOST, storeHost);
        editor.apply();
    }

    public String getAvatarUploadHost() {
        if (mAvatarUploadHost == null) {
            mAvatarUploadHost = mPref.getString(KEY_AVATAR_UPLOAD_HOST, null);
        }
        return mAvatarUploadHost;
    }

    public void setAvatarUploadHost(String avatarUploadHost) {
        mAvatarUploadHost = avatarUploadHost;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_AVATAR_UPLOAD_HOST, avatarUploadHost);
        editor.apply();
    }

    /**
     * Handles a fresh login: it stores hosts and tokens, sets the login state flag, then records
     * the user id, so loginResult.getUser() must not be null or the id lookup throws.
     */
    public void onLogin(final LoginResult loginResult) {
        setHostsAndTokens(loginResult);
        HttpPreference.INSTANCE.setInLoginState(true);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(KEY_LOGGED_IN_USER_ID, loginResult.getUser().getId());
        editor.apply();
    }

    /**
     * Does the same as onLogin, except that the login state flag is left as it is.
     */
    public void onRelogin(final LoginResult loginResult) {
        setHostsAndTokens(loginResult);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(KEY_LOGGED_IN_USER_ID, loginResult.getUser().getId());
        editor.apply();
    }

    /**
     * Clears the four token caches, their stored copies and the user id, so hasLoggedInUser
     * becomes false; hosts, login host, test mode, flags and saved phone and password are kept.
     */
    public void onLogout() {
        mAvatarToken = null;
        mReadToken = null;
        mWriteToken = null;
        mPollingToken = null;
        SharedPreferences.Editor editor = mPref.edit();
        editor.remove(KEY_LOGGED_IN_USER_ID);
        editor.remove(KEY_AVATAR_TOKEN);
        editor.remove(KEY_READ_TOKEN);
        editor.remove(KEY_WRITE_TOKEN);
        editor.remove(KEY_POLLING_TOKEN);
        // commit writes synchronously, so the removals are on disk when this returns, unlike the
        // apply calls elsewhere.
        editor.commit();
    }

    public String getAvatarDownloadHost() {
        if (mAvatarDownloadHost == null) {
            mAvatarDownloadHost = mPref.getString(KEY_AVATAR_DOWNLOAD_HOST, null);
        }
        return mAvatarDownloadHost;
    }

    public void setAvatarDownloadHost(String avatarDownloadHost) {
        mAvatarDownloadHost = avatarDownloadHost;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_AVATAR_DOWNLOAD_HOST, avatarDownloadHost);
        editor.apply();
    }

    /**
     * Tokens are written unconditionally, so a null token in the result erases the stored one;
     * hosts are written only when non-empty, so a host missing from the result keeps its previous
     * value.
     */
    public void setHostsAndTokens(LoginResult result) {
        setAvatarToken(result.getAvatarToken());
        setReadToken(result.getReadToken());
        setWriteToken(result.getWriteToken());

        setPollingToken(result.getPollingToken());//轮训token

        String avatarUpLoadHost = result.getAvatarUploadHost();
        String avatarDownLoadHost = result.getAvatarDownLoadHost();
        String storeHost = result.getStoreHost();
        String liveHost = result.getLiveHost();
        String obdHost = result.getObdHost();
        String frontHost = result.getFrontHost();

        if (!TextUtils.isEmpty(avatarUpLoadHost)) {
            if (!avatarUpLoadHost.startsWith(PROTOCOL_PREFIX_HTTP) && !avatarUpLoadHost.startsWith(PROTOCOL_PREFIX_HTTPS)) {
                avatarUpLoadHost = PROTOCOL_PREFIX_HTTP + avatarUpLoadHost;
            }
            setAvatarUploadHost(avatarUpLoadHost);
        }

        if (!TextUtils.isEmpty(avatarDownLoadHost)) {
            if (!avatarDownLoadHost.startsWith(PROTOCOL_PREFIX_HTTP) && !avatarDownLoadHost.startsWith(PROTOCOL_PREFIX_HTTPS)) {
                avatarDownLoadHost = PROTOCOL_PREFIX_HTTP + avatarDownLoadHost;
            }
            setAvatarDownloadHost(avatarDownLoadHost);
        }

        if (!TextUtils.isEmpty(liveHost)) {
            if (!liveHost.startsWith(PROTOCOL_PREFIX_HTTP) && !liveHost.startsWith(PROTOCOL_PREFIX_HTTPS)) {
                liveHost = PROTOCOL_PREFIX_HTTP + liveHost;
            }
            setLiveHost(liveHost);
        }

        if (!TextUtils.isEmpty(obdHost)) {
            if (!obdHost.startsWith(PROTOCOL_PREFIX_HTTP) && !obdHost.startsWith(PROTOCOL_PREFIX_HTTPS)) {
                obdHost = PROTOCOL_PREFIX_HTTP + obdHost;
            }
            setObdHost(obdHost);
        }

        if (!TextUtils.isEmpty(storeHost)) {
            if (!storeHost.startsWith(PROTOCOL_PREFIX_HTTP) && !storeHost.startsWith(PROTOCOL_PREFIX_HTTPS)) {
                storeHost = PROTOCOL_PREFIX_HTTP + storeHost;
            }
            setStoreHost(storeHost);
        }

        if (!TextUtils.isEmpty(frontHost)) {
            if (!frontHost.startsWith(PROTOCOL_PREFIX_HTTP) && !frontHost.startsWith(PROTOCOL_PREFIX_HTTPS)) {
                frontHost = PROTOCOL_PREFIX_HTTP + frontHost;
            }
            setFrontHost(frontHost);
        }

        
    }

    /**
     * A stored id of 0 counts as no user, which matches the default returned once onLogout has
     * removed the key.
     */
    public boolean hasLoggedInUser() {
        return mPref.getLong(KEY_LOGGED_IN_USER_ID, 0) != 0;
    }

    /**
     * Returns 0 when no user id is stored.
     */
    public long getLoggedInUserId() {
        long userId = mPref.getLong(KEY_LOGGED_IN_USER_ID, 0);
        Log.i(TAG, "getLoggedInUserId=" + userId);
        return userId;
    }

    /**
     * The test mode flag defaults to false and is not touched by onLogout.
     */
    public void setTestMode(final boolean isTestMode) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(KEY_TEST_MODE, isTestMode);
        editor.apply();
    }

    public boolean getTestMode() {
        return mPref.getBoolean(KEY_TEST_MODE, false);
    }

    /**
     * Synchronized together with resetLoginHost and setLoginHost, so the cache and the stored key
     * are read and changed under the same lock.
     */
    public synchronized String getLoginHost() {
        if (mLoginHost == null) {
            mLoginHost = mPref.getString(KEY_LOGIN_HOST, null);
        }
        return mLoginHost;
    }

    /**
     * Clears both the cache and the stored key, so getLoginHost returns null until setLoginHost is
     * called again.
     */
    public synchronized void resetLoginHost() {
        mLoginHost = null;
        SharedPreferences.Editor editor = mPref.edit();
        editor.remove(KEY_LOGIN_HOST);
        editor.apply();
    }

    public synchronized void setLoginHost(String loginHost) {
        // make sure it match the format of diagnose frontend.
        if (loginHost != null && !loginHost.startsWith(PROTOCOL_PREFIX_HTTP) && !loginHost.startsWith(PROTOCOL_PREFIX_HTTPS)) {
            loginHost = PROTOCOL_PREFIX_HTTP + loginHost;
        }
        mLoginHost = loginHost;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_LOGIN_HOST, loginHost);
        editor.apply();
    }

    /**
     * Reads the key that setIntroductionDisabled writes, and returns false until that setter
     * stores true.
     */
    public boolean isIntroductionShownBefore() {
        return mPref.getBoolean(KEY_DISABLE_INTRO, false);
    }

    public void setIntroductionDisabled(final boolean disabled) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(KEY_DISABLE_INTRO, disabled);
        editor.apply();
    }

    /**
     * The saved phone and password are not removed by onLogout.
     */
    public void saveLoginPhone(final String phone) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_SAVED_PHONE, phone);
        editor.apply();
    }

    public void saveLoginPassword(final String password) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_SAVED_PASSWORD, password);
        editor.apply();
    }

    public String getSavedLoginPassword() {
        return mPref.getString(KEY_SAVED_PASSWORD, null);
    }

    public String getSavedLoginPhone() {
        return mPref.getString(KEY_SAVED_PHONE, null);
    }

    /**
     * onLogin sets this to true; nothing else in this class changes it, so it becomes false only
     * when a caller passes false here.
     */
    public void setInLoginState(boolean logined) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(KEY_IN_LOGIN_STATE, logined);
        editor.apply();
    }

    public boolean getInLoginState() {
        return mPref.getBoolean(KEY_IN_LOGIN_STATE, false);
    }

    /**
     * Returns the access token used for the given kind of request.
     */
    public String getToken(TokenType tokenType) {
        String token;
        // NONE and any unhandled type give an empty string, and the stored-token cases may give
        // null if no token was saved; BEFORE_LOGIN comes from ApiClientManager, not from this
        // store.
        switch (tokenType) {
            case NONE:
                token = "";
                break;

            case BEFORE_LOGIN:
                token = ApiClientManager.INSTANCE.getUserLoginToken();
                break;

            case AVATAR:
                token = HttpPreference.INSTANCE.getAvatarToken();
                break;

            case STORE_READ:
                token = HttpPreference.INSTANCE.getReadToken();
                break;

            case STORE_WRITE:
                token = HttpPreference.INSTANCE.getWriteToken();
                break;

            default:
                token = "";
                break;
        }
        return token;
    }

    /**
     * 轮训相关接口
     */

     public void setPackageId(String packageId){
        // Sets the cache, then persists the package id through apply, as the token setters do.
        Log.i(TAG, "setPackageId=" + packageId);
        this.mPackageId = packageId;

         SharedPreferences.Editor editor = mPref.edit();
         editor.putString(KEY_POLLING_PACKAGEID, mPackageId);
         editor.apply();
     }


     /**
      * The default is an empty string, so after the first call the cache is never null and storage
      * is not read again; a missing key yields "" rather than null.
      */
     public String getPackageId(){
        if(mPackageId ==null){
            mPackageId = mPref.getString(KEY_POLLING_PACKAGEID,"");
        }
        return  mPackageId;
     }

}
