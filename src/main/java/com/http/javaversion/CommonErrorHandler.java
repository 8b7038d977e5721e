package com.http.javaversion;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.NetworkException;
import com.http.javaversion.service.exception.ServerRejectException;

/**
 * Tells the user why a cloud request failed. A refusal by the service was already shown by the
 * client with the service's own reason, so it is only logged here.
 */
public class CommonErrorHandler {
    private static final String TAG = "CommonErrorHandler";

    public static void handle(Context context, Throwable e) {
        Log.e(TAG, "request error", e);
        if (e instanceof ServerRejectException) {
            return;
        }
        String message;
        if (e instanceof NetworkException) {
            message = "网络连接失败，请检查网络";
        } else if (e instanceof CodedException) {
            message = "请求失败(" + ((CodedException) e).getErrCode() + ")";
        } else {
            message = "请求失败";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
