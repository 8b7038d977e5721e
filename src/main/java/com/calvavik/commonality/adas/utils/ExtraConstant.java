/*
 * String key constants, implicitly public static final as interface fields, naming values such as
 * coordinates, a phone number, a check code, media file details and a photo path.
 */
package com.calvavik.commonality.adas.utils;

public interface ExtraConstant {
    String EXTRA_LATITUDE = "latitude";
    String EXTRA_LONGITUDE = "longitude";
    String NEWS_DETAIL_URL = "news_detail_url";
    String TELPHONE_NUMBER = "telphone_number";
    String CHECK_CODE = "regist_check_code";
    String EXTRA_MEDIA_FILE_TYPE = "media_file_type";
    String EXTRA_MEDIA_FILE_ID = "media_file_id";
    String EXTRA_MEDIA_FILE_NAME = "media_file_name";
    String EXTRA_MEDIA_FILE_ABS_PATH = "media_file_abs_path";
    String EXTRA_MEDIA_FILE_SIZE = "media_file_size";
    String EXTRA_IMAGE_FROM = "image_from";
    String EXTRA_PHOTO_PATH = "photo_path";
}
