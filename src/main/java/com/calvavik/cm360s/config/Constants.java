/*
 * Builds storage paths under the external storage root when the class loads. It also holds
 * preference keys, broadcast action names, and integer codes for file types, table indexes, sort
 * order and recording modes. The directory strings are chained: ROOT_PATH feeds LEPAI_DIR, which
 * in turn feeds the photo, screenshot, crash and config paths. getScreenShotAbsolutePath makes
 * sure the screenshot directory exists and returns a timestamped file path inside it.
 */
package com.calvavik.cm360s.config;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {

    public static String ROOT_PATH = Environment.getExternalStorageDirectory().toString();
    public static String LEPAI = "VR_photo";

    /**
     * Derived paths are computed once, during static initialization, from the values above.
     * Assigning ROOT_PATH or LEPAI later does not update LEPAI_DIR or any path built from it.
     */
    public static String LEPAI_DIR = ROOT_PATH + File.separator + LEPAI;
    public static String MEDIA_FILE_PATH = LEPAI_DIR + File.separator
            + "PHOTOS";
    public static String SCREENSHOT_FILE_PATH= LEPAI_DIR + File.separator
            + "SCREENSHOT";
    public static String CRASH_DIR = LEPAI_DIR + File.separator + "crash";
    public static String CONFIG_FILE_DIR = LEPAI_DIR + File.separator + "PTLconfigure";
    public static String COUNT_DOWN_SET = "countdownset";
    public static String GPS_SET = "gpsset";

    public static String NEED_ALERT_ANDROID_VER_LOW = "need_alert_android_ver_low";
    public static String LASTEST_MEDIAFILE_THUMBPATH = "lastest_mediafile_thumbpath";
    public static String EXTRA_DEVICEWROKMODE = "devicewrokmode";
    public static String filePath = "ADAS";
    public static String videosFile = "VIDEOS";
    /**
     * Unlike the other paths, this one is final and does not sit under LEPAI_DIR. It is the
     * storage root, then ADAS, then VIDEOS, and it is read when the class loads.
     */
    public static final String VIDEOS_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + filePath + File.separator + videosFile;

    public static int FILE_TYPE_IMAGE = 1;
    public static int FILE_TYPE_THUMB = 2;
    public static int FILE_TYPE_VIDEO = 3;

    /**
     * Protocol file types start at -1 for unknown and overlap numerically with the FILE_TYPE
     * values above. For example, 1 means image there but raw picture here, so the two sets cannot
     * be swapped.
     */
    public static int PTL_UNKOWN_FILE_TYPE = -1;
    public static int PTL_THUMBNAIL_PICTURE_FILE_TYPE = 0;
    public static int PTL_RAW_PICTURE_DATA_FILE_TYPE = 1;
    public static int PTL_VIDEO_DATA_FILE_TYPE = 2;
    public static int PTL_VIDEO_SNAPSHOT_DATA_FILE_TYPE = 3;

    public static byte TOTAL_TABLE_INDEX = 0;
    public static byte IMAGE_TABLE_INDEX = 1;
    public static byte VIDEO_TABLE_INDEX = 2;

    public static byte SORT_TIME_DESC = 0;
    public static byte SORT_TIME_ASC = 1;

    /**
     * 登录成功广播
     */
    public static String ACTION_LOGIN_SUCCESS = "login_success";
    /**
     * 注册广播
     */
    public static String ACTION_REGISTER_SUCCESS = "login_register_success";
    /**
     * 绑定设备成功广播
     */
    public static String ACTION_BIND_DEVICE_SUCCESS = "bind_device_success";
    /**
     * 被唤醒广播
     */
    public static String ACTION_WAKEUP_DEVICE_SUCCESS = "action_wakeup_device_success";

    /**
     * 登录手机号码的key
     */
    public static String KEY_LOGIN_PHONE_NUMBER = "login_phone_number";
    /**
     * 登录密码的key
     */
    public static String KEY_LOGIN_PASSWORD = "login_password";
    /**
     * 被服务器踢出
     */
    public static String KICK_BY_SERVER = "kick_by_server";

    public static int VIDEO_USER_RECORDING = 0;

    public static int VIDEO_USER_NOT_RECORDING = 1;

    public static int CAPTURE_MODE = 0;

    public static int VIDEO_MODE = 1;

    public static int DURATION_3_MIN = 0;

    public static int DURATION_5_MIN = 1;

    public static int DURATION_8_MIN = 2;


    /**
     * Creates the screenshot directory, with any missing parents, if it does not exist. It then
     * names a file from the current time; the file itself is not created.
     */
    public static String getScreenShotAbsolutePath() {
        File appdir = new File(SCREENSHOT_FILE_PATH);
        if (!appdir.exists()) {
            appdir.mkdirs();
        }
        // 时间格式：年月日时分秒毫秒
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The pattern gives 17 digits: year 4, then month, day, hour, minute and second at 2 each,
        // then millisecond 3. Two calls within the same millisecond therefore return the same
        // path.
        String time = formatter.format(new Date());
        // 以当前年月日时分秒毫秒作为截图命名
        return SCREENSHOT_FILE_PATH + File.separator + (time + ".jpg");
    }
}
