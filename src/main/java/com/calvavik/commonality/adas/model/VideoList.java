/*
 * Holds a result code and a list of video entries, each entry describing one clip with its device,
 * channel, size, timestamps, thumbnail and link. Both classes are plain mutable holders filled
 * through setters and read through getters, and the outer toString prints the list by calling
 * toString on each DataBean.
 */
package com.calvavik.commonality.adas.model;

import java.util.List;

public class VideoList {

    /**
     * Result code kept as given; nothing here checks it or ties it to whether data is filled.
     */
    private int code;

    /**
     * Stays null until setData is called, in which case toString prints data=null.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VideoList{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * One video record; fields keep their names exactly, including the capitalised Thumb_Url, and
     * every getter returns the stored value unchanged.
     */
    public static class DataBean {
        private String Thumb_Url;  //视频头像
        private String channel;
        /**
         * Held as a long, but setCreate_ts takes an int, so a value set that way lies within the
         * int range of at most 2147483647.
         */
        private long create_ts;  //创建时间
        private String dev_id;  //device Id
        private int id;
        private String obligate1;
        private String obligate2;
        private int size;
        /**
         * Same long field with an int setter as create_ts, so values passed to setUpload_ts are
         * limited to the int range.
         */
        private long upload_ts;
        private String url;  //视频链接

        public String getThumb_Url() {
            return Thumb_Url;
        }

        public void setThumb_Url(String Thumb_Url) {
            this.Thumb_Url = Thumb_Url;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public long getCreate_ts() {
            return create_ts;
        }

        public void setCreate_ts(int create_ts) {
            this.create_ts = create_ts;
        }

        public String getDev_id() {
            return dev_id;
        }

        public void setDev_id(String dev_id) {
            this.dev_id = dev_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getObligate1() {
            return obligate1;
        }

        public void setObligate1(String obligate1) {
            this.obligate1 = obligate1;
        }

        public String getObligate2() {
            return obligate2;
        }

        public void setObligate2(String obligate2) {
            this.obligate2 = obligate2;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public long getUpload_ts() {
            return upload_ts;
        }

        public void setUpload_ts(int upload_ts) {
            this.upload_ts = upload_ts;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "Thumb_Url='" + Thumb_Url + '\'' +
                    ", channel='" + channel + '\'' +
                    ", create_ts=" + create_ts +
                    ", dev_id='" + dev_id + '\'' +
                    ", id=" + id +
                    ", obligate1='" + obligate1 + '\'' +
                    ", obligate2='" + obligate2 + '\'' +
                    ", size=" + size +
                    ", upload_ts=" + upload_ts +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
