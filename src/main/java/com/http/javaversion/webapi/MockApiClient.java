/*
 * Fake client that init selects when test mode is on. Each request method sleeps for a random
 * delay to mimic network latency and then throws ServerRejectException, with an error code built
 * from 500 for the POST forms or 400 for GET. The download methods do nothing, and the string form
 * returns null. The context passed to the constructor is ignored.
 */
package com.http.javaversion.webapi;

import android.content.Context;
import android.util.Log;

import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.ErrorCode;
import com.http.javaversion.service.exception.NetworkException;
import com.http.javaversion.service.exception.ServerInternalException;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.model.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

public class MockApiClient extends BaseApiClient {
    private static final String TAG = "MockApiClient";

    public MockApiClient(Context context) {
    }

    private void mockDelay() {
        try {
            // nextInt(850) yields 0 to 849, so the sleep lasts 150 to 999 ms.
            Thread.sleep(new Random().nextInt(850) + 150);
        } catch (InterruptedException e) {
            // An interrupt only ends the delay early; the caller still goes on to throw.
            Log.w(TAG, "mockDelay ", e);
        }
    }

    private void mockDelay(final int minTime) {
        try {
            // Same 850 ms spread starting at minTime, e.g. minTime 300 gives 300 to 1149 ms.
            Thread.sleep(new Random().nextInt(850) + minTime);
        } catch (InterruptedException e) {
            Log.w(TAG, "mockDelay ", e);
        }
    }

    @Override
    public String post(String url, HashMap<String, String> query)
            throws NetworkException, ServerInternalException, ServerRejectException {
        mockDelay();
        throw new ServerRejectException(ErrorCode.getServiceErrCode(500), "api not implemented");
    }

    @Override
    public String post(String url, HashMap<String, String> query, byte[] obj)
            throws NetworkException, ServerInternalException, ServerRejectException {
        mockDelay();
        throw new ServerRejectException(ErrorCode.getServiceErrCode(500), "api not implemented");
    }

    @Override
    public String get(String url)
            throws NetworkException, ServerInternalException, ServerRejectException {
        mockDelay();
        // GET differs from the POST forms only in building its error code from 400 instead of 500.
        throw new ServerRejectException(ErrorCode.getServiceErrCode(400), "api not implemented");
    }

    @Override
    public String post(String url, HashMap<String, String> query, String[] fileKeys, File[] files)
            throws NetworkException, ServerInternalException, ServerRejectException {
        mockDelay();
        throw new ServerRejectException(ErrorCode.getServiceErrCode(500), "api not implemented");
    }

    @Override
    public String download(String url) throws CodedException {
        return null;
    }

    @Override
    public void download(DownloadTask task) {

    }
}
