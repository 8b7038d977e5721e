package com.calvavik.commonality.adas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calvavik.commonality.adas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.1.4";
  public static final String USER_PHONE="";
  public static final String USER_PASSWORD="";
  public static final String DEVICE_SERVER_IP ="192.168.43.1";
}
