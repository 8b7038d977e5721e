/*
 * Carries the metadata of one file and its thumbnail, including a position kept as latitude and
 * longitude strings. Each value is stored as given through its setter with no validation, and
 * toString prints them all for logging.
 */
package com.calvavik.nightvision.protocol.rom.pojo;

public class FileInfo {
    /**
     * A short-typed length constant kept under this exact name; no code in this class reads it.
     */
    public static final short MIN_FILEINFO_LENFTH = 27;

    /**
     * Fields have package access, so code in the same package can set them directly without going
     * through the setters.
     */
    int id;
    String filePath;
    /**
     * Kept as a string as received; nothing here parses or orders it as a time.
     */
    String fileCreateTime;
    /**
     * An int size, so values above the int range cannot be held here.
     */
    int fileSize;
    int videoDuration;  // 视频文件时长
    /**
     * A raw type byte; this class defines no meaning for its values.
     */
    byte fileType;
    /**
     * The thumbnail's own size and path are kept apart from the main file's size and path.
     */
    int fileSizeOfThumbnail;
    String filePathOfThumbnail;
    /**
     * Coordinates stay strings; no numeric conversion or range check happens in this class.
     */
    String latitude;
    String longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so a null string prints
        // as 'null' inside quotes.
        return "FileInfo{" +
                "id=" + id +
                ", filePath='" + filePath + '\'' +
                ", fileCreateTime='" + fileCreateTime + '\'' +
                ", fileSize=" + fileSize +
                ", videoDuration=" + videoDuration +
                ", fileType=" + fileType +
                ", fileSizeOfThumbnail=" + fileSizeOfThumbnail +
                ", filePathOfThumbnail='" + filePathOfThumbnail + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
