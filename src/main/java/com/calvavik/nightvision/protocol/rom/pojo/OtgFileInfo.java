/*
 * Carries the metadata of one file and its thumbnail under a string id, with no location fields.
 * Values are stored through setters without checks, and toString prints them for logging.
 */
package com.calvavik.nightvision.protocol.rom.pojo;

public class OtgFileInfo {
    /**
     * A short-typed length constant under this exact name; nothing in this class reads it.
     */
    public static final short MIN_FILEINFO_LENFTH = 21;

    /**
     * A string id, so it is kept exactly as given rather than as a number.
     */
    String id;
    String filePath;
    /**
     * Kept as received text; no parsing into a time happens here.
     */
    String fileCreateTime;
    /**
     * An int size, so values beyond the int range cannot be stored.
     */
    int fileSize;
    int videoDuration;  // 视频文件时长
    /**
     * A raw type byte whose values get no meaning in this class.
     */
    byte fileType;
    int fileSizeOfThumbnail;
    /**
     * The thumbnail path is held apart from filePath and is never derived from it.
     */
    String filePathOfThumbnail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(String fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public byte getFileType() {
        return fileType;
    }

    public void setFileType(byte fileType) {
        this.fileType = fileType;
    }

    public int getFileSizeOfThumbnail() {
        return fileSizeOfThumbnail;
    }

    public void setFileSizeOfThumbnail(int fileSizeOfThumbnail) {
        this.fileSizeOfThumbnail = fileSizeOfThumbnail;
    }

    public String getFilePathOfThumbnail() {
        return filePathOfThumbnail;
    }

    public void setFilePathOfThumbnail(String filePathOfThumbnail) {
        this.filePathOfThumbnail = filePathOfThumbnail;
    }

    @Override
    public String toString() {
        // The id is printed without quotes even though it is a string, while the other string
        // fields are quoted.
        return "FileInfo{" +
                "id=" + id +
                ", filePath='" + filePath + '\'' +
                ", fileCreateTime='" + fileCreateTime + '\'' +
                ", fileSize=" + fileSize +
                ", videoDuration=" + videoDuration +
                ", fileType=" + fileType +
                ", fileSizeOfThumbnail=" + fileSizeOfThumbnail +
                ", filePathOfThumbnail='" + filePathOfThumbnail + '\'' +
                '}';
    }
}
