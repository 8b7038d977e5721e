/*
 * Runs the app's HTTP calls synchronously through one OkHttp client that keeps cookies in
 * SharedPreferences and can be limited to trusting only the certificates passed to the
 * constructor. The GET and POST variants build URLs with encoded query parameters and pass them to
 * executeRequest, which turns transport errors, HTTP status codes and empty bodies into
 * NetworkException, ServerRejectException or ServerInternalException. The map-based post also
 * parses the reply's code and shows a toast when it is nonzero. On code 505 it runs an
 * init-then-login sequence with the saved phone and password and retries the call once. Two
 * download methods stream a body to disk: one reports progress, retry and outcome for a
 * DownloadTask through EventBus, and the other returns the path of the saved file.
 */
package com.http.javaversion.webapi;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.http.R;
import com.http.javaversion.service.AccountService;
import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.ErrorCode;
import com.http.javaversion.service.exception.NetworkException;
import com.http.javaversion.service.exception.ServerInternalException;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.pref.UserPreference;
import com.http.javaversion.service.responce.BaseResponse;
import com.http.javaversion.service.responce.InitResponse;
import com.http.javaversion.service.responce.LoginResponse;
import com.http.javaversion.service.viewdata.LoginResult;
import com.http.model.download.DownloadFailureEvent;
import com.http.model.download.DownloadProgressEvent;
import com.http.model.download.DownloadRetryEvent;
import com.http.model.download.DownloadSuccessEvent;
import com.http.model.download.DownloadTask;
import com.utils.Constant;
import com.utils.ContextHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * In the network call, if there's any error happen, raise exception
 * and let up level to handle it.
 */
public class HttpApiClientImpl extends BaseApiClient {
    private static final String TAG = "HttpApiClientImpl";


    /**
     * Built once in the constructor and used by every request, so cookies, the interceptor,
     * timeouts and the certificate trust apply to all calls made through this instance.
     */
    private OkHttpClient mClient;

    /**
     * Cookies live in memory in SetCookieCache and are also written through
     * SharedPrefsCookiePersistor, so they survive app restarts and are sent again on later
     * requests.
     */
    private PersistentCookieJar mCookieJar;

    public HttpApiClientImpl(Context context, InputStream... certificates) {
        mCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        // Redirects are followed and the connect timeout is 15 seconds; OkHttp's default read and
        // write timeouts stay in effect.
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder()
                .cookieJar(mCookieJar)
                .followRedirects(true)
                .connectTimeout(15, TimeUnit.SECONDS);
        // -Dcloud.host=127.0.0.1:PORT sends every request of this client (fixed hosts and hosts from replies) there
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                HttpUrl to = HttpUrl.parse("http://" + System.getProperty("cloud.host"));
                Request r = chain.request();
                return chain.proceed(System.getProperty("cloud.host") == null ? r : r.newBuilder()
                        .url(r.url().newBuilder().scheme("http").host(to.host()).port(to.port()).build()).build());
            }
        });
        // A varargs call with no certificates passes an empty array, which skips pinning. If
        // building the factory fails it returns null, and OkHttp's default system trust is kept.
        if (certificates != null && certificates.length > 0) {
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(certificates);
            if (sslSocketFactory != null) {
                builder.sslSocketFactory(sslSocketFactory);
            }
        }
        mClient = builder.build();
    }



    /**
     * Do simple call.
     *
     * @param url
     * @return the content of the response as string.
     */
    @Override
    public String get(String url)
            throws ServerRejectException, ServerInternalException, NetworkException {
        // HttpUrl.parse returns null for text it cannot parse, and the request builder rejects a
        // null URL before any network call is made.
        HttpUrl u = HttpUrl.parse(url);
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(u);
        return executeRequest(builder.build());
    }


    public String get(String url, HashMap<String, String> query)
            throws NetworkException, ServerInternalException, ServerRejectException {
        // The query starts from the inherited mParams text, and each pair is appended with a
        // leading "&". Only values are encoded with Uri.encode; keys are appended as given, in
        // HashMap iteration order.
        StringBuilder sb = new StringBuilder(mParams);
        for (String key : query.keySet()) {
            sb.append("&").append(key).append("=").append(Uri.encode(query.get(key)));
        }
        String q = sb.toString();

        Log.i(TAG, "get query = "+q);

        // A "?" is inserted only if the built query does not already start with one. For example,
        // if mParams is "?a=1" and the map is {b: "x y"}, the result is url + "?a=1&b=x%20y".
        HttpUrl httpUrl = HttpUrl.parse(url + (q.startsWith("?") ? "" : "?") + q);
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(httpUrl);
        Request request = builder.build();

        return executeRequest(request);
    }

    @Override
    public String post(@NonNull String baseUrl, HashMap<String, String> query)
            throws NetworkException, ServerInternalException, ServerRejectException {
        String token = query.get("token");
        // The token's TokenType is taken before the call because, on a retry, it decides whether a
        // fresh token is looked up and whether a "token" parameter is written back into the query.
        TokenType tokenType = TokenType.getTokenType(token);
        Log.i(TAG, "post token type = "+tokenType.name());
        String result = executePost(baseUrl, query);
        BaseResponse baseResponse = null;
        if (result != null) {
            // executePost either throws or returns a non-empty body, and that body is read as a
            // BaseResponse to check its code.
            baseResponse = JSON.parseObject(result, BaseResponse.class);
            // Every nonzero code is first mapped through ErrorCode and may show a toast. This
            // includes the codes handled by the switch below, so a toast can appear before a
            // logout or a retry.
            if(baseResponse.getCode() != 0){
                Log.i(TAG, "post baseResponse code= "+baseResponse.getCode());
                int errCode = ErrorCode.getServiceErrCode(baseResponse.getCode());
                showErrorMessageOfServiceErrCode(errCode);
            }
            // The switch uses the raw reply code, not the mapped one. Codes not listed here return
            // the original body unchanged.
            switch (baseResponse.getCode()) {
                case 504:
                case 507:
                    Log.w(TAG, "ForceLogout response code="+baseResponse.getCode());
                    forceLogout();
                    break;
                case 505:
                    Log.w(TAG, "post response INVALID_TOKEN");
                    // Without both a saved password and a saved phone, nothing is retried and
                    // forceLogout is not called, so the first reply is returned.
                    if (HttpPreference.INSTANCE.getSavedLoginPassword()==null
                            || HttpPreference.INSTANCE.getSavedLoginPhone() == null) {
                        Log.w(TAG, "INVALID_TOKEN response no saved login password and phone");
                        break;
                    } else if (baseUrl.endsWith("/sso/Login")) {
                        Log.w(TAG, "INVALID_TOKEN url is LoginOut or login");
                        ApiClientManager.INSTANCE.setUserLoginToken(null);
                        break;
                    }
                    boolean success = false;
                    Log.i(TAG, "post response INVALID_TOKEN init and login tokenType="+tokenType.name());
                    // initAndLogin sends its requests through executePost, not post, so a second
                    // 505 inside it cannot re-enter this handling.
                    success = initAndLogin();

                    Log.i(TAG, "post response INVALID_TOKEN init and login success? "+ success);
                    // The retry needs both a successful re-login and a token type other than
                    // UNKNOWN. Otherwise the existing forceLogout path is used and the first reply
                    // is returned.
                    if (success && tokenType != TokenType.UNKNOWN) {
                        // session and ssid are always refreshed from the state written by the
                        // re-login. The token is replaced only for types other than NONE, so a
                        // request sent without a token stays without one.
                        token = HttpPreference.INSTANCE.getToken(tokenType);
                        query.put("session", UserPreference.INSTANCE.getSession());
                        query.put("ssid", ApiClientManager.INSTANCE.getSsid()+"");
                        if (tokenType != TokenType.NONE) {
                            query.put("token", token);
                        }
                        Log.i(TAG, "post response INVALID_TOKEN retry");
                        // The retry goes straight to executePost. Its reply is returned without
                        // checking its code, so a request is retried at most once per post call.
                        result = executePost(baseUrl, query);
                    } else {
                        Log.i(TAG, "forceLogout token type ="+tokenType.name());
                        forceLogout();
                    }
                    break;
            }
        }
        return result;
    }

    /***
     * 根据服务错误码在界面上提示对应的错误信息。
     * @param errCode
     */
    private void showErrorMessageOfServiceErrCode(int errCode) {
        // With no context there is no way to build a toast or read string resources, so the error
        // is only logged.
        final Context context =  ContextHelper.INSTANCE.getContext();
        String message = null;
        if(context == null){
            Log.e(TAG, "ContextHelper.INSTANCE.getContext() is null");
            return;
        }
        // Each case sets message to a fixed text or a string resource. 40505 leaves message null,
        // so nothing is shown for it.
        switch (errCode){
            case 40500:
                message = "HTTP POST无长度字段Content-Length";
                break;
            case 40501:
                message = "HTTP消息没有cookie字段";
                break;
            case 40502:
                message = "HTTP消息没有找到session参数";
                break;
            case 40503:
                message = "HTTP消息没有找到token参数";
                break;
            case 40504:
                message = context.getString(R.string.session_expired);
                break;
            case 40505:
                //不提示
                break;
            case 40506:
                message = "数据库查询失败";
                break;
            case 40507:
                message = context.getString(R.string.kick_by_server);
                break;
            case 40508:
                message = "url其它参数错误";
                break;
            case 40509:
                message = "服务器内部错误";
                break;
            case 40510:
                message = "非法渠道";
                break;
            case 40511:
                message = "Expire id过期，需要重新加载";
                break;
            case 40512:
                message = "强制版本更新";
                break;
            case 40600:
                message = "手机号已绑定";
                break;
            case 40601:
                message = "验证码错误";
                break;
            case 40602:
                message = "验证码次数过多";
                break;
            case 40603:
                message = "验证码错误";
                break;
            case 40604:
                message = "验证码发送频率过高";
                break;
            case 40620:
                message = "账号或密码错误";
                break;
            case 40621:
                message = "原始密码错误";
                break;
            case 40622:
                message = "该号码未注册";
                break;
            case 40633:
                message = "用户在黑名单中";
                break;
            case 40650:
                message = "上传类型不支持";
                break;
            case 40651:
                message = "文件过大";
                break;
            case 40652:
                message = "文件分片过大";
                break;
            case 40653:
                message = "文件序列号过期";
                break;
            case 40654:
                message = "文件MD5错误";
                break;
            case 40655:
                message = "文件不存在";
                break;
            case 40656:
                message = "图片对应尺寸不匹配";
                break;
            case 40671:
                message = "购物车已满";
                break;
            case 40672:
                message = "购物ID不存在";
                break;
            case 40673:
                message = "购买数量已超过限制";
                break;
            case 40691:
                message = "订单数量已满";
                break;
            case 40692:
                message = "订单不存在";
                break;
            case 40693:
                message = "订单重复购买";
                break;
            case 40694:
                message = "第三方支付查询失败";
                break;
            case 40695:
                message = "重复确认收货";
                break;
            case 40696:
                message = "订单无法删除（未取消或未收货等）";
                break;
            case 40697:
                message = "订单状态不合法";
                break;
            case 40698:
                message = "订单商品无货";
                break;
            case 40699:
                message = "订单支付码不存在";
                break;
            case 40720:
                message = "商品已下架";
                break;
            case 40751:
                message = "收货地址已满";
                break;
            case 40752:
                message = "收货地址不存在";
                break;
            case 40761:
                message = "收藏数量已满";
                break;
            case 40762:
                message = "收藏ID不存在";
                break;
            case 40771:
                message = "商品不存在";
                break;
            case 40772:
                message = "店铺不存在";
                break;
            case 40773:
                message = "品牌不存在";
                break;
            case 40801:
                message = "查询订单失败";
                break;
            case 40802:
                message = "物流无结果";
                break;
            case 40803:
                message = "物流信息不存在";
                break;
            case 40811:
                message = "上传评论出错";
                break;
            case 40812:
                message = "已经评论";
                break;
            case 40813:
                message = "评论请求失效";
                break;
            case 40814:
                message = "文件缺失,需重传";
                break;
            case 40901:
                message = "用户绑定的设备数量达到最大阈值";
                break;
            case 40902:
                message = "设备绑定的用户数量达到最大阈值";
                break;
            case 40903:
                message = "该设备已绑定";
                break;
            case 40964:
                message = "短信发送超过限制";
                break;
            default:
                Log.e(TAG, "showErrorMessageOfServiceErrCode:   "+errCode);
                // Unary minus binds before %, so the value is (-errCode) % 10000, which keeps a
                // negative sign. For example, errCode 40999 passes -999 into the service_error
                // string.
                message = context.getString(R.string.service_error, -errCode%10000);
        }

        if(message!=null){
            final String tmp = message;
            // The toast is posted to the shared handler instead of being shown on the calling
            // thread, which may be a background thread because post() blocks. tmp is a final copy
            // because the anonymous Runnable can capture only final locals.
            ContextHelper.INSTANCE.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, tmp, Toast.LENGTH_LONG).show();

                }
            });
        }

    }

    /**
     * Returns true only if both the init call and the login call succeed and their replies have
     * code 0. Any exception from either network call, or a nonzero code, returns false.
     */
    private boolean initAndLogin() {
        boolean success = false;
        HashMap<String, String> query = new HashMap<>();
        query.put("imei", "");//没有IMEI码，为空
        query.put("imsi", "");//没有IMSI码，为空
        query.put("ver", ContextHelper.INSTANCE.getVersion());
        query.put("platform", ContextHelper.INSTANCE.getPlatform());
        query.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
        String data;
        try {
            // The init call goes to a fixed URL and does not depend on the saved login host, which
            // it is about to overwrite.
            data = executePost("https://init.example//sso/Init", query);
        } catch (Exception e) {
            Log.e(TAG, "initAndLogin executePost init ", e);
            return success;
        }
        InitResponse init = JSON.parseObject(data, InitResponse.class);
        if(init.getCode()!=0){
            Log.e(TAG, "initAndLogin initResponse CODE="+init.getCode());
            return success;
        }

        // The init token must be stored before the login parameters are built, because both the
        // password encryption and the "token" parameter below read it back from ApiClientManager.
        ApiClientManager.INSTANCE.setUserLoginToken(init.getToken());
        // The host returned by init is saved before the login URL is requested.
        HttpPreference.INSTANCE.setLoginHost(init.getHost());
        String phone = HttpPreference.INSTANCE.getSavedLoginPhone();
        String password = HttpPreference.INSTANCE.getSavedLoginPassword();
        HashMap<String, String> loginParamenters = new HashMap<>();
        loginParamenters.put("imei", "");
        loginParamenters.put("imsi", "");
        loginParamenters.put("pc_code", ContextHelper.INSTANCE.getPhoneAreaCode());
        loginParamenters.put("m_mobile", phone);
        // The saved password is encrypted together with the token from this init, so each re-login
        // sends a different value for the same password.
        loginParamenters.put("m_passwd", AccountService.encryptPassword(ApiClientManager.INSTANCE.getUserLoginToken(), password));
        loginParamenters.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
        loginParamenters.put("token", ApiClientManager.INSTANCE.getUserLoginToken());
        loginParamenters.put("ssid", ""+ApiClientManager.INSTANCE.getSsid());
        loginParamenters.put("platform", ContextHelper.INSTANCE.getPlatform());
        loginParamenters.put("ver", ContextHelper.INSTANCE.getVersion());
        String loginData;
        try {
            loginData = executePost(WebApi.getLoginUrl(), loginParamenters);
        } catch (Exception e) {
            Log.e(TAG, "initAndLogin executePost LoginUrl ", e);
            return success;
        }
        Log.i(TAG, "post login data =" + loginData);
        LoginResponse loginResponse = JSON.parseObject(loginData, LoginResponse.class);
        if(loginResponse.getCode() != 0){
            Log.e(TAG, "initAndLogin LoginResponse CODE="+loginResponse.getCode());
            return success;
        }
        // Storing the login result in UserPreference and HttpPreference is what makes the session
        // and token lookups in post() return the new values during its retry.
        LoginResult loginResult = LoginResult.from(loginResponse);
        UserPreference.INSTANCE.init(ContextHelper.INSTANCE.getContext(), loginResult);
        HttpPreference.INSTANCE.onRelogin(loginResult);
        success = true;
        return success;
    }

    /**
     * Sends the query as URL parameters with an empty form body.
     *
     * @param baseUrl
     * @param query
     * @return the content of the response as string.
     * @throws ServerRejectException
     * @throws ServerInternalException
     * @throws NetworkException
     */
    private String executePost(String baseUrl, HashMap<String, String> query)
            throws ServerRejectException, ServerInternalException, NetworkException {
        // Parameters go into the URL and the body is empty. A null query gives the bare URL with
        // no "?", while an empty map gives a URL that ends in "?".
        StringBuilder sb = new StringBuilder(baseUrl);
        if (query != null) {
            sb = sb.append("?");
            boolean isFrist = true;
            // Values are encoded and keys are not. For example, {a: "1", b: "x&y"} gives
            // base?a=1&b=x%26y, though HashMap order can put b first.
            for (String key : query.keySet()){
                String value = Uri.encode(query.get(key));
                if(isFrist){
                    sb.append(key).append("=").append(value);
                    isFrist = false;
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
        }
        String url = sb.toString();
        // the query may hold passwords and tokens, so only the base url is logged
        Log.i(TAG, "post final url = "+baseUrl);
        HttpUrl httpUrl = HttpUrl.parse(url);
        Request.Builder builder = new Request.Builder();
        // OkHttp's post() needs a request body, so an empty form body is used to send a POST with
        // no payload.
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        RequestBody body = bodyBuilder.build();
        builder.post(body);
        builder.url(httpUrl);
        Request request = builder.build();
        return executeRequest(request);
    }

    @Override
    public String post(String url, HashMap<String, String> query, byte[] data)
            throws NetworkException, ServerInternalException, ServerRejectException {
        // The URL is built the same way as in executePost. The raw bytes are then sent as one
        // multipart form part without a name, typed application/octet-stream.
        StringBuilder sb = new StringBuilder(url);
        if (query != null) {
            sb = sb.append("?");
            boolean isFrist = true;
            for (String key : query.keySet()){
                if(isFrist){
                    sb.append(key).append("=").append(Uri.encode(query.get(key)));
                    isFrist = false;
                } else {
                    sb.append("&").append(key).append("=").append(Uri.encode(query.get(key)));
                }
            }
        }
        String finalUrl = sb.toString();
        Log.i(TAG, "post final url = "+finalUrl);
        HttpUrl httpUrl = HttpUrl.parse(finalUrl);

        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(RequestBody.create(MediaType.parse("application/octet-stream"), data))
                .build();

        Request request = new Request.Builder().url(httpUrl).post(body).build();

        return executeRequest(request);
    }

    @Override
    public String post(String url, HashMap<String, String> query, String[] names, File[] files)
            throws NetworkException, ServerInternalException, ServerRejectException {
        // The query is placed in the URL, and each file becomes a form-data part named by the
        // matching entry in names.
        StringBuilder sb = new StringBuilder(url);
        if (query != null) {
            sb = sb.append("?");
            boolean isFrist = true;
            for (String key : query.keySet()){
                if(isFrist){
                    sb.append(key).append("=").append(Uri.encode(query.get(key)));
                    isFrist = false;
                } else {
                    sb.append("&").append(key).append("=").append(Uri.encode(query.get(key)));
                }
            }
        }
        String finalUrl = sb.toString();
        Log.i(TAG, "post final url = "+finalUrl);
        HttpUrl httpUrl = HttpUrl.parse(finalUrl);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (files != null) {
            RequestBody image;
            // names is indexed in step with files, so it must have at least as many entries as
            // files.
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                // The MIME type is guessed from the file name's extension.
                image = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                builder.addFormDataPart(names[i], fileName, image);
            }
        }

        // If files is null or empty, no part is added, and OkHttp's multipart builder refuses to
        // build a body with no parts.
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder().url(httpUrl).post(requestBody).build();

        return executeRequest(request);
    }

    @Override
    public void download(DownloadTask task) {
        Log.d(TAG, "downloading url="+task.getThumbUrl());
        // The request runs synchronously on the caller's thread.
        Request request = new Request.Builder().url(task.getThumbUrl()).build();

        Response response;
        long total;
        try {
            response = mClient.newCall(request).execute();
            // A status outside 200-299 is turned into an IOException so that it goes through the
            // same retry-or-fail handling as a transport failure. The body is closed first to
            // release the connection.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("download http code=" + response.code());
            }
            // contentLength is -1 when the server sends no length. The progress computed below
            // then becomes negative, and it becomes infinite if the length is 0.
            total = response.body().contentLength();
        } catch (IOException e) {
            Log.e(TAG, "download e", e);
            task.onFailure();
            // A connection or status failure is counted on the task. The task is then either
            // queued for retry through DownloadRetryEvent or given up through DownloadFailureEvent
            // once reachMaxRetryTimes reports true.
            if (task.reachMaxRetryTimes()) {
                EventBus.getDefault().post(new DownloadFailureEvent(task));
            } else {
                EventBus.getDefault().post(new DownloadRetryEvent(task));
            }
            return;
        }

        InputStream is   = null;
        BufferedInputStream bis  = null;
        OutputStream os  = null;

        is = response.body().byteStream();
        // Buffering wraps the body's byte stream. Closing bis in the finally block also closes the
        // response body.
        bis = new BufferedInputStream(is);
        Log.d(TAG, "save download file to "+task.getPath());
        File file = new File(task.getPath());

        try {
            // 判断文件夹路径是否存在
            String canonicalPath = file.getCanonicalPath();
            // The parent folder is taken from the canonical path up to its last "/", and missing
            // folders are created before the file is opened.
            String folder = canonicalPath.substring(0, canonicalPath.lastIndexOf("/"));
            Log.d(TAG, "check folder:"+folder);
            File folderPath = new File(folder);

            if (!folderPath.exists()) {
                folderPath.mkdirs();
            }
            os = new FileOutputStream(file);

            // Bytes are copied in chunks of up to 1024, and a progress event is posted after every
            // chunk.
            byte[] buffer = new byte[1024];
            long sum = 0;
            int len;
            while ((len = bis.read(buffer)) != -1) {
                sum += len;
                os.write(buffer, 0, len);
                // For example, with total 2048, the first full 1024-byte read gives 50.0 and the
                // second gives 100.0.
                float progress = sum * 100.f / total;
                EventBus.getDefault().post(new DownloadProgressEvent(task, progress));
            }
            os.flush();
            task.setDownloadSuccess();
            EventBus.getDefault().post(new DownloadSuccessEvent(task));
            Log.d(TAG, "DownloadSuccessEvent:"+task);
        } catch (IOException e) {
            task.onFailure();
            Log.e(TAG, "can't save file="+task.getPath(), e);
            EventBus.getDefault().post(new DownloadFailureEvent(task));
        } finally {
            // Each close is attempted separately, so a failure closing the file does not stop the
            // response stream from being closed.
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                //do nothing.
            }
            try {
                bis.close();
            } catch (IOException e) {
            }
        }
    }


    @Override
    public String download(String url) throws CodedException {
        // Unlike the task version, this method reports failures by throwing and returns the saved
        // path on success.
        Request request = new Request.Builder().url(url).build();
        Response response;
        try {
            response = mClient.newCall(request).execute();
        } catch (IOException e) {
            throw new NetworkException("execute url error:" + url, e);
        }
        if (!response.isSuccessful()) {
            int code = response.code();
            response.body().close();
            // Statuses below 500 are mapped as a service rejection and 500 and above as a server
            // error. Because redirects are followed, the statuses that reach here are mostly 4xx
            // and 5xx.
            throw code < 500 ? new ServerRejectException(ErrorCode.getServiceErrCode(code), "download http code=" + code)
                    : new ServerInternalException(ErrorCode.getServerCode(code), "download http code=" + code);
        }

        InputStream is = null;
        BufferedInputStream bis = null;
        OutputStream os = null;
        String filepath;

        is = response.body().byteStream();
        bis = new BufferedInputStream(is);
        String folder = Constant.UPDATA_PATH;
        // The folder is created before writing. A millisecond timestamp in the name keeps each
        // download in its own file.
        new File(folder).mkdirs();
        // The folder is the one the device upgrade reads firmware from. For example, a millisecond
        // value of 123456 gives ".../ADAS/Firmware/latest_firm_123456.bin".
        filepath = folder + "/latest_firm_" + System.currentTimeMillis() + ".bin";
        Log.d(TAG, "save download file to " + filepath);
        File file = new File(filepath);

        try {
            os = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            long sum = 0;
            int len;
            while ((len = bis.read(buffer)) != -1) {
                sum += len;
                os.write(buffer, 0, len);
            }
            os.flush();
        } catch (IOException e) {
            Log.e(TAG, "can't save file, io:",   e);
            // A write failure returns null instead of throwing, so callers must check for null as
            // well as catching CodedException.
            filepath = null;
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                //do nothing.
            }
            try {
                bis.close();
            } catch (IOException e) {
            }
        }
        return filepath;
    }

    /**
     * Unknown or missing extensions fall back to application/octet-stream, so every file part gets
     * a content type.
     */
    private String guessMimeType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(fileName);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * All GET and POST methods end here. An IOException during the call becomes NetworkException,
     * 400-499 becomes ServerRejectException, and 500 and above becomes ServerInternalException.
     */
    private String executeRequest(Request request) throws NetworkException, ServerInternalException, ServerRejectException {

        // This shows only a Cookie header set directly on the request. Cookies from the cookie jar
        // are added later, inside OkHttp's own chain.
        Log.i(TAG, "executeRequest cookies:" + request.header("Cookie"));
        Response response;
        try {
            response = mClient.newCall(request).execute();
        } catch (IOException e) {
            throw new NetworkException(e.getMessage(), e);
        }
        Log.i(TAG, "executeRequest response http code="+response.code());

        if (!response.isSuccessful()) {
            int code = response.code();
            response.body().close();
            if (code >= 400 && code < 500) {
                throw new ServerRejectException(ErrorCode.getServiceErrCode(code), "");
            } else if (code >= 500) {
                throw new ServerInternalException(ErrorCode.getServerCode(code), "");
            }
        }

        try {
            String rsp = response.body().string();
            Log.i(TAG, "executeRequest body content type :"+response.body().contentType() + "\n response string="+rsp);
            // An empty or null body is treated as a server error with code 30001, so callers never
            // get an empty string from this method.
            if (TextUtils.isEmpty(rsp)) {
                throw new ServerInternalException(30001,"executeRequest response string is empty.");
            }
            return rsp;
        } catch (IOException e) {
            // The finally block closes the body whether reading succeeds or fails, so the
            // connection is released.
            throw new ServerInternalException(30001,"can't read response as string.");
        } finally {
            response.body().close();
        }
    }

    private void forceLogout() {
        // do nothing.
    }


    /**
     * Builds a TLS socket factory that trusts only the given certificates, not the system's. Any
     * failure prints the stack trace and returns null.
     */
    public SSLSocketFactory getSslSocketFactory(InputStream... certificates) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) starts an empty key store, so the certificates added below are its only
            // trust anchors.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Each certificate is stored under its position as the alias ("0", "1", ...), and
                // each input stream is closed once it has been read.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers come from this key store alone. A server chain that does not lead
            // to one of these certificates fails the TLS handshake.
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }

}
