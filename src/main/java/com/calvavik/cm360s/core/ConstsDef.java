/*
 * Constants for login, channel IDs, paging and warning thresholds, plus a Sex enum that maps
 * numeric IDs to display text. Sex.getDescription(int) compares the argument against each
 * constant's id in turn and logs an error for anything else.
 */
package com.calvavik.cm360s.core;

import android.util.Log;

public class ConstsDef {

    /**
     * Same value, 3, as CHANNEL_LIVE below.
     */
    public static final int GUEST_LOGIN_REQUEST_INFO_LIVE = 3;
    /**
     * 第一个渠道
     */
    public static final int CHANNEL_DARLING_STORE = 1;
    /**
     * 第二个渠道
     */
    public static final int CHANNEL_CHEMI_V2 = 2;
    /**
     * 第三个渠道，直播
     */
    public static final int CHANNEL_LIVE = 3;
    /**
     * 第四个渠道
     */
    public static final int CHANNEL_LEPAI = 4;
    /**
     * 第五个渠道，云相册
     */
    public static final int CHANNEL_CLOUD_ALBUM = 5;
    /**
     * 第七个渠道，OBD，区别于CHANNEL_DARLING_STORE
     */
    public static final int CHANNEL_LEPAI_OBD = 7;

    /**
     * Same key as AppConfig.PARAM_PLATFORM but capitalized differently ("Android" here, "android"
     * there), so the two are not interchangeable where case matters.
     */
    public static final String PARAM_PLATFORM = "Android";
    public static final String PHONE_AREA_CODE = "86";
    /**
     * 开始页为0
     */
    public static final int PAGE_DEFAULT_START_INDEX = 0;

    /**
     * 默认分页大小
     */
    public static final int PAGE_CAPACITY_DEFAULT = 8;

    /**
     * 设置疲劳驾驶警告间隔
     */
    public static final int FATIGUE_DRIVE_WARING_INTERVAL_120 = 120;
    public static final int FATIGUE_DRIVE_WARING_INTERVAL_60 = 60;
    public static final int FATIGUE_DRIVE_WARING_INTERVAL_30 = 30;
    public static final int FATIGUE_DRIVE_WARING_INTERVAL_10 = 10;

    /**
     * 流量警告阈值
     */
    public static final int FLOW_WARING_40 = 40;
    public static final int FLOW_WARING_30 = 30;
    public static final int FLOW_WARING_20 = 20;
    public static final int FLOW_WARING_10 = 10;

    /**
     * Sex枚举类
     */
    public static enum Sex {
        /**
         * Each constant pairs a numeric ID with a Chinese label; the IDs 0, 1 and 2 follow
         * declaration order.
         */
        SECRET(0, "保密"), MALE(1, "男"), FEMALE(2, "女");

        /**
         * Package-private and not final, so code in the same package can reassign id or
         * description. The static lookup would then follow the new values.
         */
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
         * 根据Id返回描述
         * 例如根据id=1，返回"男"
         * @param sexId id
         * @return 描述
         */
        public static String getDescription(int sexId) {
            // The static overload sits beside the instance getDescription(). For example,
            // getDescription(1) matches MALE and returns "男".
            if (sexId == SECRET.id) {
                return SECRET.description;
            } else if (sexId == MALE.id) {
                return MALE.description;
            } else if (sexId == FEMALE.id) {
                return FEMALE.description;
            } else {
                // Any ID outside 0 to 2, such as 3 or -1, reaches this branch. It logs the bad
                // value under tag "Sex" and returns an empty string rather than throwing, so
                // callers get "" for unknown input.
                Log.e("Sex", "sexId is out of range,please check [sexId = " + sexId + "]");
                return "";
            }
        }
    };
}
