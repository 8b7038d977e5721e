/*
 * Declares the contract every HTTP client in the app fulfils: three POST forms (query only, raw
 * byte body, multipart files), a GET, and two download forms, plus accessors for a shared query
 * string and user agent. Request methods return the response body as a string and report failures
 * through three checked exception types.
 */
package com.http.javaversion.webapi;

import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.NetworkException;
import com.http.javaversion.service.exception.ServerInternalException;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.model.download.DownloadTask;

import java.io.File;
import java.util.HashMap;

public interface ApiClient {
    String post(final String url, final HashMap<String, String> query)
            throws NetworkException, ServerInternalException, ServerRejectException;

    String post(final String url, final HashMap<String, String> query, final byte[] obj)
            throws NetworkException, ServerInternalException, ServerRejectException;

    String get(final String url)
            throws NetworkException, ServerInternalException, ServerRejectException;

    String post(final String url, final HashMap<String, String> query,
                final String[] fileKeys, final File[] files)
            throws NetworkException, ServerInternalException, ServerRejectException;

    void setCommonParams(String params);

    void setUserAgent(String userAgent);

    String getUserAgent();

    String getCommonParams();

    /**
     * The task overload returns nothing, so any outcome has to be reported through the task object
     * itself.
     */
    String download(String url) throws CodedException;

    void download(DownloadTask task);
}
