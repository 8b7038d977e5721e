package com.http;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.http";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 16;
    public static final String VERSION_NAME = "1.1.4";

    public static final String API_SERVER_HOST = "https://api-server.example/";
    public static final String UPLOAD_SERVER_HOST = "http://203.0.113.42:34567/";
    public static final String UPDATE_CHANNEL="Android_Common";
    //是否是测试包
    public static final boolean TEST_MODE = BuildConfig.DEBUG;
}
