/*
 * Base for API clients that keeps the common query string and user-agent header set through the
 * interface, leaving every request and download method to subclasses.
 */
package com.http.javaversion.webapi;

public abstract class BaseApiClient implements ApiClient {
    protected String mParams = "";
    protected String mHeader;

    @Override
    public void setCommonParams(String params) {
        this.mParams = params;
    }

    @Override
    public void setUserAgent(String header) {
        this.mHeader = header;
    }

    @Override
    public String getUserAgent() {
        return mHeader;
    }

    @Override
    public String getCommonParams() {
        return mParams;
    }
}
