/*
 * Holds app-wide constants: broadcast actions and extra keys exchanged between login screens and
 * view models, paging defaults, channel numbers, a sex enum with display text, and storage paths
 * for media, screenshots and crash logs.
 */
package com.calvavik.constants;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Constants Definition
 */
public class ConstsDef {

    public final static String PARAM_PLATFORM = "android"; //app发送给服务器请求时的平台信息

    /**
     * Sender and receiver must use the same action strings; SettingsViewModel filters on the two
     * login actions.
     */
    public final static String ACTION_LOGIN_SUCCESS = "login_success";
    public final static String ACTION_REGISTER_SUCCESS = "login_register_success";
    public static final String KEY_LOGIN_PHONE_NUMBER = "login_phone_number";
    public static final String KEY_LOGIN_PASSWORD = "login_password";
    public final static String ACTION_BIND_DEVICE_SUCCESS = "bind_device_success";

    public static final String PHONE_AREA_CODE = "86";

    public static final int PAGE_CAPACITY_DEFAULT = 8;
    public static final int PAGE_DEFAULT_START_INDEX = 0;

    public static final int CHANNEL_DARLING_STORE = 1;
    public static final int CHANNEL_CHEMI_V2 = 2;
    public static final int CHANNEL_LIVE = 3;
    public static final int CHANNEL_LEPAI = 4;
    public static final int CHANNEL_CLOUD_ALBUM = 5;
    public static final int CHANNEL_LEPAI_OBD = 7;
    public static final int CHANNEL_C22 = 17;
    public static final int CHANNEL_C29 = 19;

    public static final int GUEST_LOGIN_REQUEST_INFO_LIVE = 3;

    /**
     * Each constant pairs a numeric id with display text; the static getDescription(int) is the
     * reverse lookup.
     */
    public enum Sex {
        SECRET(0, "保密"),
        MALE(1, "男"),
        FEMALE(2, "女");

        int id;
        String description;

        private Sex(int id, String description) {
            this.id = id;
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Maps an id to its text by comparing it against each constant; for example, 1 yields
         * MALE's text, while 5 logs an error and returns an empty string.
         */
        public static String getDescription(int sexId) {
            String description = "";
            // @formatter:off
            if (sexId == SECRET.id) { description = SECRET.description; } else
            if (sexId == MALE.id) { description = MALE.description; } else
            if (sexId == FEMALE.id) { description = FEMALE.description; }
            else { Log.e(Sex.class.getSimpleName(), "sexId is out of range,please check [sexId = " + sexId + "]"); }
            // @formatter:on
            return description;
        }
    }


    /**
     * 定义工程使用到的文件夹路径，如存放相册，截屏，crash记录等.
     */
    public static String ROOT_PATH = Environment.getExternalStorageDirectory().toString();
    /**
     * These paths are computed once, at class initialization, from ROOT_PATH and PROJECT;
     * assigning PROJECT later does not change PROJECT_DIR or the folders derived from it.
     */
    public static String PROJECT = "";
    public static String PROJECT_DIR = ROOT_PATH + File.separator + PROJECT;
    public static String MEDIA_FILE_PATH = PROJECT_DIR + File.separator + "PHOTOS"; //相册文件夹
    public static String SCREENSHOT_FILE_PATH = PROJECT_DIR + File.separator + "SCREENSHOT"; //截屏文件夹
    public static String CRASH_DIR = PROJECT_DIR + File.separator + "crash"; //崩溃记录文件夹
}
