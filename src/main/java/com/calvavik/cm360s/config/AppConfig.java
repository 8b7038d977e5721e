/*
 * Shared app settings held as interface constants, which are implicitly public static final:
 * device host and ports, login and password limits, wakeup timeouts, paging size and database
 * version.
 */
package com.calvavik.cm360s.config;

public interface AppConfig {

    String DEFAULT_4G_DEVICE_HOST = "10.10.10.254";
    String PARAM_PLATFORM = "android";
    String CHANEL = "2";
    String PHONE_AREA_CODE = "86";
    int DEVICE_SERVER_FILE_PORT = 9003;
    int DEVICE_SERVER_THUMBNAIL_PORT = 9004;
    int MAX_LOGGING_IN_DAYS = 15;
    int PASSWORD_LENGTH_MIN = 8;
    int PASSWORD_LENGTH_MAX = 12;
    /**
     * Millisecond value: 10 * 60 * 1000 = 600000, ten minutes. The video timeout below is 15 * 60
     * * 1000 = 900000.
     */
    long REMOTE_WAKEUP_AND_TAKE_PICTURE_TIMEOUT = 10 * 60 * 1000;
    long REMOTE_WAKEUP_AND_QUERY_FLOW_TIMEOUT = 10 * 60 * 1000;
    long REMOTE_WAKEUP_AND_RECORD_VIDEO_TIMEOUT = 15 * 60 * 1000;
    int PER_PAGE = 50;
    String TEST_CODE = "*#*#5130*#*#";
    long DB_VERSION = 4;
}
