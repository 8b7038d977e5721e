/*
 * Shared static settings: connection flags, preview message codes, local storage folder paths, and
 * the device command host, ports and live RTSP stream URL. Many fields are public and not final,
 * so any caller can change them at run time. isMifiVersion switches the host and stream URL
 * together between two default hosts; the device.host system property, when set, replaces either
 * default. The storage paths and stream URL are built during class loading from the fields
 * declared above them.
 */
package com.utils;

import android.os.Environment;

import java.io.File;

public class Constant {

    public static boolean wifiConnect = false;
    public static boolean socketConnect = false;
    public static boolean isHeartBeatOn = true;
    public static boolean connects = false;
    public static boolean isRecord = true;
    public static String isMifiVer = "0";


    /**
     * Message codes for preview events; each 1xx value is 100 plus the code of the similarly named
     * action, e.g. 107 beside 7 and 105 beside 5.
     */
    public static final int PREVIEW_RECORD_TIME = 1;
    public static final int PREVIEW_SWITCH_SUCCESS = 2;
    public static final int PREVIEW_SWITCH_FAILED = 3;
    public static final int PREVIEW_OPEN_VIOCE = 4;
    public static final int PREVIEW_CLOSE_VIOCE = 5;
    public static final int PREVIEW_OPEN_CRASHPROOF = 6;
    public static final int PREVIEW_CLOSE_CRASHPROOF = 7;
    public static final int PREVIEW_CLOSE_CRASHPROOF_FALSE = 107;
    public static final int PREVIEW_CLOSE_VIOCE_FALSE = 105;
    public static final int PREVIEW_OPEN_LANE_DEPARTURE = 8;
    public static final int PREVIEW_CLOSE__LANE_DEPARTURE = 9;
    public static final int PREVIEW_CLOSE__LANE_DEPARTURE_FALSE = 109;
    public static final int PREVIEW_OPEN__LANE_BACKSET = 10;
    public static final int PREVIEW_CLOSE__LANE_BACKSET = 11;
    public static final int PREVIEW_CLOSE__LANE_BACKSET_TRUE = 111;
    public static final int PREVIEW_FILE = 12;
    public static final int PREVIEW_ADAS_SETTING = 13;
    public static final int PREVIEW_ADAS_APP_MODE = 14;
    public static final int PREVIEW_RECORD_TO_ADAS = 15;
    public static final int PREVIEW_ADAS_TO_RECORD = 16;
    public static final int PREVIEW_DEFAULT_RECORD = 17;
    public static final int PREVIEW_DEFAULT_ADAS = 18;
    public static final int PREVIEW_DEFAULT_ADAS_1 = 19;
    public static final int PREVIEW_RECORD_STATUS_1 = 20;
    public static final int PREVIEW_RECORD_STATUS_5 = 21;
    public static final int PREVIEW_RECORD_LOCK_FULL = 22;
    public static final int PREVIEW_RECORD_STOP_TO_FILE = 23;
    public static final int PREVIEW_RECORD_STOP_TO_SETTING = 24;
    public static final int PREVIEW_RECORD_COMMUNICATION_FAILURE = 25;


    /**
     * Folder names joined below external storage to form the paths further down.
     */
    public static String filePath = "ADAS";
    public static String photosFile = "PHOTOS";
    public static String videosFile = "VIDEOS";
    public static String updataFile = "Firmware";
    public static String videoName_BB = "BB";
    public static String videoName_BA = "BA";
    public static String MINTIME = "2016-1-1 0:0:0";


    /**
     * Built once at class load from filePath and the folder names, so later changes to those
     * strings do not alter these paths; e.g. photos resolve to the storage root, then ADAS, then
     * PHOTOS.
     */
    public static final String PHOTOS_PATH = Environment.getExternalStorageDirectory().getPath()+File.separator+filePath+File.separator+photosFile;
    public static final String VIDEOS_PATH = Environment.getExternalStorageDirectory().getPath()+File.separator+filePath+File.separator+videosFile;
    public static final String UPDATA_PATH = Environment.getExternalStorageDirectory().getPath()+File.separator+filePath+File.separator+updataFile;
    // -Ddevice.host=127.0.0.1 points the device address (so deviceIp and the RTSP URLs too) at a stand-in
    public static String  CMDIP = System.getProperty("device.host", "192.168.42.1");
    public static int CMDPORT = 7878;
    public static int DATAPORT = 8787;

    /**
     * Computed from CMDIP at class load and recomputed only by isMifiVersion, so assigning CMDIP
     * directly leaves this URL on the old host.
     */
    public static String  STREAM_URL_FILE_LIVE="rtsp://" + CMDIP +"/live";


    public static String  ip;
    public static String  mac;

    /**
     * Sets isMifi and rebuilds CMDIP and the stream URL in one step: the Mifi branch appends port
     * 8086 to the URL, while the other leaves the port out, so RTSP's default port applies.
     */
    public static void isMifiVersion(boolean isMifi){
        Constant.isMifi = isMifi;
        if(isMifi){
            CMDIP = System.getProperty("device.host", "192.168.43.1");
            STREAM_URL_FILE_LIVE="rtsp://" + CMDIP +":8086"+"/live";
        }else{
            CMDIP = System.getProperty("device.host", "192.168.42.1");
            STREAM_URL_FILE_LIVE="rtsp://" + CMDIP +"/live";
        }
    }
    public static final String RTSPPORT=":8086";
    public static int mCarType = 0;
    public static boolean isSimple_denercate = false;
    public static int skyLine_x = 224;
    public static int skyLine_y = 128;
    public static int wind_adven_x = 224;
    public static int wind_adven_y = 255;
    public static int battery = 50;
    public static boolean isMifi = false;

}
