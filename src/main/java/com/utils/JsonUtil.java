/*
 * Wraps fastjson parsing so any failure comes out as a ServerInternalException, and builds a JSON
 * string array by hand.
 */
package com.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.http.javaversion.service.exception.ServerInternalException;

import java.util.List;

public class JsonUtil {

    private static final String TAG = "JsonUtil";

    public static <T> T parseObject(String content, Class<T> clazz) throws ServerInternalException {
        try {
            return JSON.parseObject(content, clazz);
        } catch (Exception e) {
            Log.e(TAG, "parseObject " + clazz.getSimpleName(), e);
            // Code 30003 plus the target class name in the message tells callers that parsing
            // failed.
            throw new ServerInternalException(30003, "parseObject " + clazz.getSimpleName() + e.getMessage(), e);
        }
    }

    public static String toJsonArray(List<String> values) {
        // Null and empty lists both give [].
        if (values == null || values.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < values.size(); i++) {
            String code = values.get(i);
            // Values are quoted but not escaped, so they must not contain quotes or backslashes;
            // ["a","b"] comes from a and b.
            sb.append("\"").append(code).append("\"");
            if (i != values.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        String req = sb.toString();
        Log.d(TAG, "toJsonArray:" + req);
        return req;
    }

}
