/*
 * Wraps each account and profile call to the HTTP backend in a cold RxJava Observable: nothing is
 * sent until a subscriber arrives, and each subscription posts form parameters through
 * ApiClientManager's client, parses the reply with fastjson and emits it once or signals an error.
 * A reply whose code is not 0 becomes a ServerRejectException carrying ErrorCode.getServiceErrCode
 * of that code, while NetworkException, ServerInternalException and ServerRejectException thrown
 * by post are logged and forwarded unchanged. State lives in the HttpPreference and UserPreference
 * singletons: several calls send the stored write token and session and then store the token the
 * server returns, guest login stores the read token, live host and session, and the whole-avatar
 * upload stores the avatar serial that getDownloadAvatarUrl later reads. Password-bearing calls
 * first derive an encrypted value from a token with encryptPassword.
 */
package com.http.javaversion.service;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.http.javaversion.UserLogin;
import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.ErrorCode;
import com.http.javaversion.service.exception.NetworkException;
import com.http.javaversion.service.exception.ServerInternalException;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.pref.UserPreference;
import com.http.javaversion.service.responce.AvatarInitResponse;
import com.http.javaversion.service.responce.BaseResponse;
import com.http.javaversion.service.responce.CheckAvatarStatusResponse;
import com.http.javaversion.service.responce.CodeResponse;
import com.http.javaversion.service.responce.GuestLoginResponse;
import com.http.javaversion.service.responce.InitResponse;
import com.http.javaversion.service.responce.LoginResponse;
import com.http.javaversion.service.responce.RegisterResponse;
import com.http.javaversion.service.responce.UploadAvataResponse;
import com.http.javaversion.service.responce.UserInfoResponse;
import com.http.javaversion.service.viewdata.GuestLoginResult;
import com.http.javaversion.service.viewdata.LoginResult;
import com.http.javaversion.webapi.ApiClientManager;
import com.http.javaversion.webapi.WebApi;
import com.utils.ContextHelper;
import com.utils.DataUtil;
import com.utils.aes.AesCryptor;

import java.io.File;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Holds no instance fields beyond the static TAG; instance and static methods read and write the
 * same singletons, so any instance behaves like any other and the static methods need none.
 */
public class AccountService {
    private static final String TAG = "AccountService";

    /**
     * Sends device identifiers plus version, platform and channel to the fixed SSO init address
     * and emits the reply only when its code is 0 and it carries both a host and a token; nothing
     * from the reply is stored here, so the subscriber decides what to keep.
     */
    public Observable<InitResponse> init(final String imei, final String imsi){
        return Observable.create(new Observable.OnSubscribe<InitResponse>() {
            @Override
            public void call(Subscriber<? super InitResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                // Null identifiers are sent as empty strings, so these keys hold a string value
                // whatever the caller passes.
                params.put("imei",imei != null?imei:"");
                params.put("imsi",imsi != null?imsi:"");
                params.put("ver", ContextHelper.INSTANCE.getVersion());
                params.put("platform", ContextHelper.INSTANCE.getPlatform());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                try {
                    // post is synchronous and runs inside call, on whatever thread subscribes, so
                    // the request is repeated for every subscription and the choice of scheduler
                    // is left to the caller.
                    String data = ApiClientManager.INSTANCE.getClient().post("https://api.service.example//sso/Init",params);
                    Log.d(TAG,"init url=https://api.service.example//sso/Init , response= " + data);
                    // An empty or null body is reported as ServerInternalException with code 30001
                    // before parsing, so JSON.parseObject is not reached with an empty string on
                    // this path.
                    if (TextUtils.isEmpty(data)){
                        CodedException ex = new ServerInternalException(30001,"request init return no data");
                        subscriber.onError(ex);
                        return;
                    }
                    InitResponse bean = JSON.parseObject(data,InitResponse.class);
                    Log.d(TAG,"init response to json=" + JSON.toJSONString(bean) + "\n toString=" + bean.toString());
                    // A non-zero code counts as a server refusal; the raw body is put into the
                    // exception message, unlike the other calls, which include only parameter
                    // names.
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request init failed data=" + data);
                        subscriber.onError(ex);
                        return;
                    }
                    // Even with code 0, a reply lacking host or token is treated as an internal
                    // failure with code 30001, so a subscriber that receives a bean can rely on
                    // both fields being non-empty.
                    if (TextUtils.isEmpty(bean.getHost()) || TextUtils.isEmpty(bean.getToken())){
                        CodedException ex = new ServerInternalException(30001, "request init failed data=" + data);
                        subscriber.onError(ex);
                        return;
                    }
                    // onNext then onCompleted gives exactly one item per successful subscription,
                    // which lets callers use first-item operators without waiting further.
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    // Each of the three caught exception types is logged and handed to onError as
                    // is, keeping its own class and code for the subscriber to branch on.
                    Log.e(TAG,"ERROR: req init NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req init ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req init ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Values for the type argument of sendSms; 1 and 2 route to the WebApi SMS address, any other
     * value to the SSO one, and loginSendSms hard-codes 3.
     */
    public static final String SMS_CODE_TYPE_SIGN = "1";
    public static final String SMS_CODE_TYPE_FORGOT_PASSWORD = "2";
    public static final String SMS_CODE_TYPE_CHANGE_PHONE = "3";
    /**
     * Requests an SMS verification code for mobile using a token supplied by the caller rather
     * than one read from preferences; type selects both the endpoint and the value posted as type,
     * and nothing is stored on success.
     */
    public static Observable<BaseResponse> sendSms(final String token, final String pcCode, final String mobile, final String type) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("token", token);
                params.put("ver", ContextHelper.INSTANCE.getVersion());
                params.put("pc_code", pcCode);
                params.put("m_mobile",mobile);
                params.put("type",type);
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                // The session id from ApiClientManager is turned into text with String.valueOf
                // before being posted.
                params.put("ssid", String.valueOf(ApiClientManager.INSTANCE.getSsid()));
                String url = "";
                // Example: type "2" posts to WebApi.getSendSmsUrl(), while "3" or an unrecognised
                // string such as "9" falls through to the fixed SSO send address; comparing
                // constant-first keeps a null type on the SSO branch instead of throwing.
                if (SMS_CODE_TYPE_FORGOT_PASSWORD.equals(type) || SMS_CODE_TYPE_SIGN.equals(type)) {
                    url =  WebApi.getSendSmsUrl();
                }else {//other types go to the SSO endpoint
                    url = "https://api.service.example//sso/SendSms";
                }
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(url,params);
                    Log.d(TAG,"post sendSms data =" + data);
                    if (TextUtils.isEmpty(data)){
                        // Unlike init, an empty body here is classed as ServerRejectException,
                        // still with code 30001, so subscribers telling the two apart see a
                        // different type for the same condition.
                        CodedException ex = new ServerRejectException(30001,"request sendSms failed no response");
                        Log.e(TAG, "request sendSms:" + ex);
                        subscriber.onError(ex);
                        return;
                    }
                    BaseResponse bean = JSON.parseObject(data,BaseResponse.class);
                    if (bean.getCode() != 0){
                        // Only the parameter names go into the message, so the mobile number,
                        // token and code values are not copied into it.
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request init failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req sendSms NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req sendSms ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req sendSms ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Asks for a change-phone SMS code (type 3) under the stored write token and, on success,
     * replaces that token with the one in the reply; a following call that sends the write token
     * should start only after this completes, or it will send the superseded token.
     */
    public Observable<BaseResponse> loginSendSms(final String pcCode, final String mobile) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getWriteToken());
                params.put("pc_code", pcCode);
                params.put("m_mobile",mobile);
                params.put("type", SMS_CODE_TYPE_CHANGE_PHONE);
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                // fillCommonParams is applied after the call-specific keys, so any shared key it
                // writes with the same name replaces the value put above.
                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getLoginSendSmsUrl(),params);
                    Log.d(TAG,"post loginSendSms data =" + data);
                    if (TextUtils.isEmpty(data)){
                        CodedException ex = new ServerRejectException(30001,"request loginSendSms failed no response");
                        Log.e(TAG, "request sendSms:" + ex);
                        subscriber.onError(ex);
                        return;
                    }
                    BaseResponse bean = JSON.parseObject(data,BaseResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request loginSendSms failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    // A null token in the reply leaves the stored write token as it was, so the
                    // next call reuses the old one instead of sending null.
                    if (bean.getToken() != null) {
                        HttpPreference.INSTANCE.setWriteToken(bean.getToken());
                    } else {
                        Log.e(TAG, "addAddress response.getToken()=null");
                    }
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req loginSendSms NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req loginSendSms ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req loginSendSms ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Confirms a new mobile number with its SMS code and device details under the stored write
     * token, then rotates that token from the reply in the same way as loginSendSms; the two are
     * meant to be run in that order against the same stored token.
     */
    public Observable<BaseResponse> modifyBindMobile(final String pcCode, final String mobile, final String smsCode
            , final String imsi, final String imei) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getWriteToken());
                params.put("pc_code", pcCode);
                params.put("m_mobile",mobile);
                params.put("sms_code", smsCode);
                // Identifier nulls become empty strings here as in init, while pcCode, mobile and
                // smsCode are posted exactly as passed.
                params.put("imei", imei != null?imei:"");
                params.put("imsi", imsi != null?imsi:"");
                params.put("platform", ContextHelper.INSTANCE.getPlatform());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                // Common parameters are added last, as in loginSendSms, so they win over any
                // same-named key set above.
                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getModifyBindMobileUrl(),params);
                    Log.d(TAG,"post modifyBindMobile data =" + data);
                    if (TextUtils.isEmpty(data)){
                        CodedException ex = new ServerRejectException(30001,"request modifyBindMobile failed no response");
                        Log.e(TAG, "request modifyBindMobile:" + ex);
                        subscriber.onError(ex);
                        return;
                    }
                    BaseResponse bean = JSON.parseObject(data,BaseResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request modifyBindMobile failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    // Rotation happens only after code 0 has been checked, so a rejected change
                    // keeps the previous write token usable.
                    if (bean.getToken() != null) {
                        HttpPreference.INSTANCE.setWriteToken(bean.getToken());
                    } else {
                        Log.e(TAG, "addAddress response.getToken()=null");
                    }
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req loginSendSms NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req loginSendSms ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req loginSendSms ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Registers a mobile account: the password is encrypted with the caller's token before
     * anything is sent, the same token is posted alongside it, and the reply is emitted without
     * storing anything locally.
     */
    public  Observable<RegisterResponse> register(final String imsi, final String imei, final String pcCode, final String mobile
                                            , final String passwd, final String channel, final String token, final String smsCode) {
        return Observable.create(new Observable.OnSubscribe<RegisterResponse>() {
            @Override
            public void call(Subscriber<? super RegisterResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                // Declared final and assigned inside the try, so the later lines can only run
                // after encryption has succeeded.
                final String mdmPasswd;
                try {
                    // encryptPassword throws for a null token or one shorter than 14 characters;
                    // that, or any failure inside the cipher, surfaces as CodedException 10001 and
                    // no request is made.
                    mdmPasswd = encryptPassword(token,passwd);
                } catch (Exception e) {
                    CodedException ex = new CodedException(10001, "encrypt password error:", e);
                    subscriber.onError(ex);
                    return;
                }

                params.put("m_mobile", mobile);
                params.put("m_passwd", mdmPasswd);
                // Uses the caller's channel string directly, unlike most other calls, which send
                // ContextHelper's channel.
                params.put("channel", channel);
                params.put("sms_code", smsCode);
                params.put("pc_code", pcCode);
                params.put("token", token);
                params.put("imsi", imsi != null?imsi:"");
                params.put("imei", imei != null?imei:"");
                params.put("platform", ContextHelper.INSTANCE.getPlatform());
                params.put("ver", ContextHelper.INSTANCE.getVersion());
                params.put("ssid", String.valueOf(ApiClientManager.INSTANCE.getSsid()));
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getRegisterUrl(),params);
                    Log.d(TAG,"post register data =" + data);
                    // Empty bodies are rejected before parsing with code 30001, as in sendSms.
                    if (TextUtils.isEmpty(data)){
                        CodedException ex = new ServerRejectException(30001,"register no response");
                        Log.e(TAG, "register:" + ex);
                        subscriber.onError(ex);
                        return;
                    }
                    RegisterResponse bean = JSON.parseObject(data,RegisterResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request init failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req register NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req register ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req register ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Derives the value posted as m_passwd from a token of at least 14 characters: characters 2 to
     * 3 and 12 to 13 are wrapped around the password, characters 4 to 11 are MD5-hashed and
     * hex-encoded, both strings go to AesCryptor.encode, and the result is percent-encoded so it
     * survives as a form value.
     */
    public static String encryptPassword(String token, String password) {
        // Example: token "ab12CDEFGHIJ34xyz" gives key "12", key2 "34" and key3 "CDEFGHIJ", so
        // password "pw" becomes the string "12pw34" that is passed to the cipher.
        String key = token.substring(2, 4);
        String key2 = token.substring(12, 14);
        String encryptKey = key + password + key2;
        String md5HexString = "";

        String key3 = token.substring(4, 12);
        // getBytes uses the platform default charset, UTF-8 on Android, so a token with only ASCII
        // characters produces the same bytes under any common charset.
        byte[] keyBytes = key3.getBytes();
        byte[] md5 = DataUtil.md5(keyBytes);
        md5HexString = DataUtil.bytesToHexString(md5);

        // The hex digest of the middle slice and the wrapped password are the two inputs to
        // AesCryptor.encode; changing either slice range changes the value the server receives.
        String encodedPw = AesCryptor.encode(encryptKey, md5HexString);
        // Uri.encode escapes characters such as +, / and = that a cipher output may contain, so
        // they are not altered when the form is sent.
        return Uri.encode(encodedPw);
    }

    //login
    public  Observable<LoginResult> login(final String imsi, final String imei, final String pcCode, final String mobile,
                                          final String password, final String channel) {
        // Logs in with mobile and password using ApiClientManager's user-login token: the password
        // is encrypted with that token, posted, and on code 0 the phone and the caller's password
        // are saved to HttpPreference before map turns the reply into a LoginResult.
        return Observable.create(new Observable.OnSubscribe<LoginResponse>() {
            @Override
            public void call(Subscriber<? super LoginResponse> subscriber) {
                // The token is read when a subscriber arrives, not when login() is called, so a
                // token set between the two is the one used.
                String token = ApiClientManager.INSTANCE.getUserLoginToken();
                String encryptedPw;
                try {
                    // A missing or too-short token ends the call here with CodedException 10001,
                    // before any parameters are built or sent.
                    encryptedPw = encryptPassword(token, password);
                } catch (Exception e) {
                    CodedException ex = new CodedException(10001, "encrypt password error:", e);
                    subscriber.onError(ex);
                    return;
                }
                final HashMap<String, String> params = new HashMap<>();
                params.put("imsi", imsi != null ? imsi : "");
                params.put("imei", imei != null ? imei : "");
                params.put("pc_code", pcCode);
                params.put("m_mobile", mobile);
                params.put("m_passwd", encryptedPw);
                // The channel is the caller's string, as in register.
                params.put("channel", channel);
                params.put("token", token);
                params.put("ssid", String.valueOf(ApiClientManager.INSTANCE.getSsid()));
                params.put("platform", ContextHelper.INSTANCE.getPlatform());
                params.put("ver", ContextHelper.INSTANCE.getVersion());
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getLoginUrl(), params);
                    Log.d(TAG,"post login data =" + data);
                    LoginResponse bean = JSON.parseObject(data, LoginResponse.class);
                    if (bean.getCode() != 0) {
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request init failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    // Credentials are saved only after code 0, so a rejected attempt leaves the
                    // previously saved phone and password in place.
                    HttpPreference.INSTANCE.saveLoginPhone(mobile);
                    // Stores the password argument as passed in, not the encryptedPw value that
                    // was posted.
                    HttpPreference.INSTANCE.saveLoginPassword(password);
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                } catch (NetworkException e) {
                    Log.e(TAG, "ERROR: req login NetworkException", e);
                    subscriber.onError(e);
                } catch (ServerInternalException e) {
                    Log.e(TAG, "ERROR: req login ServerInternalException ", e);
                    subscriber.onError(e);
                } catch (ServerRejectException e) {
                    Log.e(TAG, "ERROR: req login ServerRejectException ", e);
                    subscriber.onError(e);
                }
            }
        }).map(
                new Func1<LoginResponse, LoginResult>() {
                    @Override
                    public LoginResult call(LoginResponse loginResponse) {
                        // map runs only for emitted items, so conversion applies to successful
                        // replies; an exception thrown by LoginResult.from reaches the subscriber
                        // through onError.
                        LoginResult lr = LoginResult.from(loginResponse);
                        return lr;
                    }
                });
    }

    //login out
    public static Observable<CodeResponse> loginOut() {
        // Ends the logged-in session by posting the stored session and write token; only on code 0
        // are ApiClientManager's user-login token cleared and UserLogin marked as logged out, so a
        // rejected or failed request leaves both untouched.
        return Observable.create(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void call(Subscriber<? super CodeResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("session", UserPreference.INSTANCE.getSession());
                params.put("token", HttpPreference.INSTANCE.getWriteToken());
                params.put("ver", ContextHelper.INSTANCE.getVersion());
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getLogoutUrl(),params);
                    Log.d(TAG,"post loginOut data =" + data);
                    CodeResponse bean = JSON.parseObject(data,CodeResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request init failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    // Clearing happens before onNext, so a subscriber reacting to the reply
                    // already sees the logged-out state.
                    ApiClientManager.INSTANCE.setUserLoginToken(null);
                    UserLogin.INSTANCE.setUserLogined(false);
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req loginOut NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req loginOut ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req loginOut ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }

    //guestLogin
    public  Observable<GuestLoginResult> guestLogin(final String imsi, final String imei, final String type) {
        // Requests a guest session with ApiClientManager's guest-login token and the caller's
        // type; the map step converts the reply with GuestLoginResult.convert and stores the read
        // token, live host and session from it.
        return Observable.create(new Observable.OnSubscribe<GuestLoginResponse>() {
            @Override
            public void call(Subscriber<? super GuestLoginResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("imsi", imsi != null?imsi:"");
                params.put("imei", imei != null?imei:"");
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                // The guest token is read at subscription time, like the user token in login.
                params.put("token", ApiClientManager.INSTANCE.getGuestLoginToken() );
                params.put("ssid", String.valueOf(ApiClientManager.INSTANCE.getSsid()));
                params.put("platform", ContextHelper.INSTANCE.getPlatform());
                params.put("ver", ContextHelper.INSTANCE.getVersion());
                params.put("type",type);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getGuestLoginUrl(),params);
                    Log.d(TAG,"post guestLogin data =" + data);
                    GuestLoginResponse bean = JSON.parseObject(data,GuestLoginResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "req guestLogin failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req guestLogin NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req guestLogin ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req guestLogin ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        }).map(new Func1<GuestLoginResponse, GuestLoginResult>() {
            @Override
            public GuestLoginResult call(GuestLoginResponse guestLoginResponse) {
                GuestLoginResult result = GuestLoginResult.convert(guestLoginResponse);
                // These writes run inside map, before onNext reaches the subscriber, so anything
                // the subscriber does next already sees the new read token, live host and session;
                // a rejected reply never gets here and leaves them unchanged.
                HttpPreference.INSTANCE.setReadToken(result.getReadToken());
                HttpPreference.INSTANCE.setLiveHost(result.getLiveHost());
                UserPreference.INSTANCE.setSession(result.getSession());
                return result;
            }
        });
    }

    //resetPwd
    public static Observable<BaseResponse> resetPwd(final String pcCode, final String mobile
                                            , final String passwd, final String smsCode, final String imsi, final String imei, final String token) {
        // Resets a forgotten password with an SMS code: like register it encrypts with the
        // caller's token and posts that token too, then on code 0 saves the phone and the new
        // password as passed in.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                String encryptedPw;
                try {
                    // Same failure contract as register: a null or short token yields
                    // CodedException 10001 with no request made.
                    encryptedPw = encryptPassword(token, passwd);
                } catch (Exception e) {
                    CodedException ex = new CodedException(10001, "encrypt password error:", e);
                    subscriber.onError(ex);
                    return;
                }
                final HashMap<String,String> params = new HashMap<>();
                params.put("pc_code",pcCode);
                params.put("m_mobile",mobile);
                params.put("m_passwd",encryptedPw);
                params.put("sms_code",smsCode);
                params.put("token",token);
                params.put("imsi", imsi != null?imsi:"");
                params.put("imei", imei != null?imei:"");
                params.put("ver", ContextHelper.INSTANCE.getVersion());
                params.put("channel",String.valueOf(ContextHelper.INSTANCE.getChannel()));
                params.put("platform", ContextHelper.INSTANCE.getPlatform());
                // Concatenating with an empty string gives the same text as String.valueOf in the
                // other calls.
                params.put("ssid", "" + ApiClientManager.INSTANCE.getSsid());
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getResetPasswordUrl(),params);
                    Log.d(TAG,"post resetPwd data =" + data);
                    BaseResponse bean = JSON.parseObject(data,BaseResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request init failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    // Saved credentials change only after the server accepts the reset, so a
                    // failed reset keeps the old ones.
                    HttpPreference.INSTANCE.saveLoginPhone(mobile);
                    HttpPreference.INSTANCE.saveLoginPassword(passwd);//TODO  save 未加密的
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req resetPwd NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req resetPwd ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req resetPwd ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }

    //updatePwd
    public Observable<BaseResponse> updatePwd(final String old_passwd, final String new_passwd) {
        // Changes the password under the stored session and write token; old_passwd and new_passwd
        // are posted as given, without going through encryptPassword, and on code 0 the reply's
        // token replaces the stored write token.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("session", UserPreference.INSTANCE.getSession());
                params.put("token", HttpPreference.INSTANCE.getWriteToken());
                params.put("ver", ContextHelper.INSTANCE.getVersion());
                params.put("old_passwd",old_passwd);
                params.put("new_passwd",new_passwd);
                params.put("ssid", String.valueOf(ApiClientManager.INSTANCE.getSsid()));
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getUpdatePwdUrl(),params);
                    Log.d(TAG,"post updatePwd data =" + data);
                    BaseResponse bean = JSON.parseObject(data,BaseResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request init failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    // The next call that sends the write token uses this value, so it should be
                    // issued after this one completes.
                    HttpPreference.INSTANCE.setWriteToken(bean.getToken());
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req updatePwd NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req updatePwd ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req updatePwd ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }

    //queryUserInfo
    public  Observable<UserInfoResponse> queryUserInfo(final String session, final String token, final String ver,final String member_id) {
        // Fetches the profile for member_id using the stored session and write token, and rotates
        // the write token from the reply when the reply carries one.
        return Observable.create(new Observable.OnSubscribe<UserInfoResponse>() {
            @Override
            public void call(Subscriber<? super UserInfoResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                // Session, token and version come from preferences and ContextHelper; of the
                // arguments, only member_id is posted.
                params.put("session",UserPreference.INSTANCE.getSession());
                params.put("token",HttpPreference.INSTANCE.getWriteToken());
                params.put("ver",ContextHelper.INSTANCE.getVersion());
                params.put("member_id",member_id);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post("https://api.service.example//sso/UserInfo",params);
                    Log.d(TAG,"post queryUserInfo data =" + data);
                    UserInfoResponse bean = JSON.parseObject(data,UserInfoResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request queryUserInfo failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    // A missing token is logged and the stored one kept, matching loginSendSms.
                    if (bean.getToken() != null) {
                        HttpPreference.INSTANCE.setWriteToken(bean.getToken());
                    } else {
                        Log.e(TAG, "queryUserInfo response.getToken()=null");
                    }
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req queryUserInfo NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req queryUserInfo ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req queryUserInfo ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }

    //updateUserInfo
    public Observable<BaseResponse> updateUserInfo(final String member_truename,final String member_sex,final String member_birthday) {
        // Updates name, sex and birthday under the stored session and write token; a field is sent
        // only when non-empty, and on code 0 the write token is replaced from the reply.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("session",UserPreference.INSTANCE.getSession());
                params.put("token",HttpPreference.INSTANCE.getWriteToken());
                params.put("ver",ContextHelper.INSTANCE.getVersion());
                // Example: ("Ann", null, "") posts member_truename only, alongside session, token,
                // ver and ssid; a null or empty value means the key is left out rather than sent
                // blank.
                if (!TextUtils.isEmpty(member_truename)){
                    params.put("member_truename",member_truename);
                }
                if (!TextUtils.isEmpty(member_sex)){
                    params.put("member_sex",member_sex);
                }
                if (!TextUtils.isEmpty(member_birthday)){
                    params.put("member_birthday",member_birthday);
                }
                params.put("ssid", String.valueOf(ApiClientManager.INSTANCE.getSsid()));
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getUpdateUserInfoUrl(),params);
                    Log.d(TAG,"post updateUserInfo data =" + data);
                    BaseResponse bean = JSON.parseObject(data,BaseResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request updateUserInfo failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    // Rotation after success keeps the stored write token in step with what the
                    // server last returned.
                    HttpPreference.INSTANCE.setWriteToken(bean.getToken());
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req updateUserInfo NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req updateUserInfo ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req updateUserInfo ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }

    //upload avatar init
    public  Observable<AvatarInitResponse> avatarInit(final String md5, final int partNum, final int partLen, final long size, final String fileType) {
        // Announces a chunked avatar upload: the file's md5, part count, part length, total size
        // and type are posted with the stored session and avatar token, and the reply is emitted
        // unchanged with nothing stored.
        return Observable.create(new Observable.OnSubscribe<AvatarInitResponse>() {
            @Override
            public void call(Subscriber<? super AvatarInitResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("session",UserPreference.INSTANCE.getSession());
                params.put("token",HttpPreference.INSTANCE.getAvatarToken());
                params.put("ver",ContextHelper.INSTANCE.getVersion());
                params.put("md5",md5);
                // Numbers are sent as decimal text; for example partNum 3, partLen 65536 and size
                // 150000 become "3", "65536" and "150000".
                params.put("partnum",String.valueOf(partNum));
                params.put("partlen",String.valueOf(partLen));
                params.put("size",String.valueOf(size));
                params.put("file_type",fileType);
                params.put("ssid", String.valueOf(ApiClientManager.INSTANCE.getSsid()));
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getAvatarInitUrl(),params);
                    Log.d(TAG,"post avatarInit data =" + data);
                    AvatarInitResponse bean = JSON.parseObject(data,AvatarInitResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request avatarInit failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req avatarInit NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req avatarInit ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req avatarInit ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }
    //upload avatar
    public Observable<UploadAvataResponse> uploadAvatar(final String md5, final String serverSN, final String part, final byte[] content) {
        // Sends one chunk of an avatar: content is passed to the post overload that takes a byte
        // array, together with md5, serverSN and the part value, under the stored session and
        // avatar token; the reply is emitted without touching preferences.
        return Observable.create(new Observable.OnSubscribe<UploadAvataResponse>() {
            @Override
            public void call(Subscriber<? super UploadAvataResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("session",UserPreference.INSTANCE.getSession());
                params.put("token",HttpPreference.INSTANCE.getAvatarToken());
                params.put("ver",ContextHelper.INSTANCE.getVersion());
                params.put("md5",md5);
                params.put("server_sn",serverSN);
                // The part argument is posted under the key partlen.
                params.put("partlen",part);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getUploadAvataUrl(),params,content);
                    Log.d(TAG,"post uploadAvata data =" + data);
                    UploadAvataResponse bean = JSON.parseObject(data,UploadAvataResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request uploadAvata failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req uploadAvata NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req uploadAvata ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req uploadAvata ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }
    //checkAvatarStatus
    public Observable<CheckAvatarStatusResponse> checkAvatarStatus(final String session, final String token, final String ver,final String serverSN) {
        // Asks for the state of an uploaded avatar using the session, token and version passed in
        // rather than the stored ones, so the caller chooses which credentials apply; nothing is
        // stored from the reply.
        return Observable.create(new Observable.OnSubscribe<CheckAvatarStatusResponse>() {
            @Override
            public void call(Subscriber<? super CheckAvatarStatusResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("session",session);
                params.put("token",token);
                params.put("ver",ver);
                params.put("server_sn",serverSN);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getCheckAvatarStatusUrl(),params);
                    Log.d(TAG,"post checkAvatarStatus data =" + data);
                    CheckAvatarStatusResponse bean = JSON.parseObject(data,CheckAvatarStatusResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request checkAvatarStatus failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req checkAvatarStatus NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req checkAvatarStatus ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req checkAvatarStatus ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }
    //uploadAllAvata
    public Observable<UploadAvataResponse> uploadAllAvatar(final String md5, final String type, final File file) {
        // Uploads the whole avatar file in one request through the post overload that takes
        // parallel arrays of field names and files, then stores the reply's avatar token and
        // avatar serial when they are present.
        return Observable.create(new Observable.OnSubscribe<UploadAvataResponse>() {
            @Override
            public void call(Subscriber<? super UploadAvataResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("token",HttpPreference.INSTANCE.getAvatarToken());
                params.put("md5",md5);
                params.put("type",type);
                ApiClientManager.INSTANCE.fillCommonParams(params);
                // fileKeys and files pair by index, so the file at index 0 is sent under the field
                // name file; adding a file needs a matching name at the same index.
                String fileKeys[] = {"file"};
                File files[] = {file};
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getUploadAllAvataUrl(),params,fileKeys,files);
                    Log.d(TAG,"post uploadAllAvata data =" + data);
                    UploadAvataResponse bean = JSON.parseObject(data,UploadAvataResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request uploadAllAvata failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    if (bean.getToken() != null) {
                        // The new avatar token is what later avatarInit, uploadAvatar and
                        // uploadAllAvatar calls read from HttpPreference.
                        HttpPreference.INSTANCE.setAvatarToken(bean.getToken());
                    } else {
                        Log.e(TAG, "uploadAllAvatar response.getToken()=null");
                    }
                    if (bean.getAvatar_sn() != null) {
                        // This serial is what getDownloadAvatarUrl adds as avatar_sn, so after a
                        // successful upload the download address names the new avatar; a null
                        // serial leaves the old one in place.
                        UserPreference.INSTANCE.setAvatarSn(bean.getAvatar_sn());
                    } else {
                        Log.e(TAG, "uploadAllAvatar response.getAvatar_sn()=null");
                    }
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req uploadAllAvata NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req uploadAllAvata ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req uploadAllAvata ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }
    //downloadAvata
    public  Observable<BaseResponse> downloadAvata(final String session, final String token, final String ver, final String member_id, final String avatar_sn,final String pixel) {
        // Posts caller-supplied session, token, version, member id, serial and pixel to the
        // download-avatar address and emits the parsed BaseResponse; getDownloadAvatarUrl builds
        // an address from the same endpoint for direct loading instead.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                final HashMap<String,String> params = new HashMap<>();
                params.put("session",session);
                params.put("token",token);
                params.put("ver",ver);
                params.put("member_id",member_id);
                params.put("avatar_sn",avatar_sn);
                params.put("pixel",pixel);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getDownloadAvatarUrl(),params);
                    Log.d(TAG,"post downloadAvata data =" + data);
                    BaseResponse bean = JSON.parseObject(data,BaseResponse.class);
                    if (bean.getCode() != 0){
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(bean.getCode()), "request init failed params=" + params.keySet());
                        subscriber.onError(ex);
                        return;
                    }
                    subscriber.onNext(bean);
                    subscriber.onCompleted();

                }catch (NetworkException e){
                    Log.e(TAG,"ERROR: req downloadAvata NetworkException",e);
                    subscriber.onError(e);
                }catch (ServerInternalException e){
                    Log.e(TAG,"ERROR: req downloadAvata ServerInternalException ",e);
                    subscriber.onError(e);
                }catch (ServerRejectException e){
                    Log.e(TAG,"ERROR: req downloadAvata ServerRejectException ",e);
                    subscriber.onError(e);
                }
            }
        });
    }
    //下载头像
    public static String getDownloadAvatarUrl(String pixel) {
        // Builds, without any network call, a download address for the current user's avatar from
        // the stored user id, the app version, the stored avatar serial when non-empty, and pixel,
        // joined onto the endpoint by WebApi.constructUrl.
        HashMap<String, String> params = new HashMap<>();
        // Example: user id 42, pixel "120" and no stored serial give the parameters member_id
        // "42", ver and pixel "120", with no avatar_sn key.
        long userId = UserPreference.INSTANCE.getUserId();
        params.put("member_id", String.valueOf(userId));
        // Only the version is encoded at this step; the id is plain digits and the other values
        // are put in as they are.
        params.put("ver", Uri.encode(ContextHelper.INSTANCE.getVersion()));
        String avatarSn = UserPreference.INSTANCE.getAvatarSn();
        // When no serial is stored the avatar_sn key is omitted entirely rather than sent empty.
        if (!TextUtils.isEmpty(avatarSn)) {
            params.put("avatar_sn", avatarSn);
        }
        params.put("pixel", pixel);
        String url = WebApi.constructUrl(WebApi.getDownloadAvatarUrl(), params);
        Log.d(TAG, "downloadAvatarUrl =" + url);
        return url;
    }

    /**
     * Parses the string from getDownloadAvatarUrl into an android.net.Uri, so both methods always
     * point at the same address for a given pixel.
     */
    public static Uri getDownloadAvatarUri(String pixel) {
        String url = getDownloadAvatarUrl(pixel);
        return Uri.parse(url);
    }

}
