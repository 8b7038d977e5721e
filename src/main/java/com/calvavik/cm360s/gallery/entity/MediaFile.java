/*
 * Holds one media item's metadata together with gallery UI state such as selection, section and
 * hidden flags. Several getters fill in missing values lazily from createTime and cache them in
 * fields. getFilename builds a name from the file type, getAbsolutePath and getThumbAbsolutePath
 * place files under Constants.MEDIA_FILE_PATH, and getCreateDate takes the date prefix of
 * createTime. So createTime, and fileType for names, should be set before those getters are first
 * called, because a derived value is never recomputed.
 */
package com.calvavik.cm360s.gallery.entity;

import android.text.TextUtils;

import com.calvavik.cm360s.config.Constants;
import com.utils.ContextHelper;

import java.io.File;
import java.io.Serializable;

public class MediaFile implements Serializable {

    private static final long serialVersionUID = 1L;

    public int fileID;
    private int fileType;
    private int size;        // media file size
    private int thumbSize;    // thumb size
    private String deviceThumbFilePath;

    private int videoDuration;
    private String deviceFilePath;
    private String deviceThumbPath;


    private String absolutePath;
    private String thumbAbsolutePath;
    private String createDate;
    private String createTime;
    public String filename;
    private boolean inSelectMode;
    private boolean isSelected;
    private int section;
    private boolean hide;
    private boolean existsOnExternalStorage = false;
    private boolean thumbExistsOnExternalStorage = false;
    private String latitude;
    private String longitude;

    public MediaFile() {
    }

    /**
     * Takes the media fields through copyMediaFileInfo and thumbSize through copyThumbInfo; thumb
     * paths, location, storage flags and UI state stay at their defaults.
     */
    public MediaFile(MediaFile mediafile) {
        copyMediaFileInfo(mediafile);
        copyThumbInfo(mediafile);
    }

    public MediaFile(String mpath, int fileType, String date) {
        this.absolutePath = mpath;
        this.fileType = fileType;
        this.createDate = date;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public int getFileID() {
        return fileID;
    }

    public void setFileID(int fileID) {
        this.fileID = fileID;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getAbsolutePath() {
        // A null or empty path is replaced once by the media folder plus getFilename(), which may
        // itself derive the name; for example, "a.jpg" gives MEDIA_FILE_PATH + "/a.jpg".
        if (absolutePath == null || absolutePath.length() == 0) {
            absolutePath = Constants.MEDIA_FILE_PATH + "/" + getFilename();
        }
        return absolutePath;
    }

    public void setAbsolutePath(String path) {
        absolutePath = path;
    }

    public String getCreateDate() {
        // Used only when no date is stored and createTime is longer than 8 characters; for
        // example, "1234567890" gives "12345678".
        if (createDate == null && createTime != null && createTime.length() > 8) {
            createDate = createTime.substring(0, 8);
        }
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFilename() {
        // A video gets "VID_" + createTime + ".3gp", and any other type gets "IMG_" + createTime +
        // "001.jpg"; createTime "T" gives "VID_T.3gp" or "IMG_T001.jpg". The built name is stored
        // and is not rebuilt if createTime changes later.
        if (TextUtils.isEmpty(filename)) {
            if (fileType == Constants.FILE_TYPE_VIDEO) {
                filename = "VID_" + createTime + ".3gp";
            } else {
                filename = "IMG_" + createTime + "001.jpg";
            }
        }
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selectVideo) {
        isSelected = selectVideo;
    }

    public String getDeviceFilePath() {
        return deviceFilePath;
    }

    public void setDeviceFilePath(String deviceFilePath) {

        this.deviceFilePath = deviceFilePath;
        // A non-null device path also replaces filename with its last segment, so "/x/y/a.jpg"
        // gives "a.jpg".
        if (deviceFilePath != null) {
            File file = new File(deviceFilePath);
            this.filename = file.getName();
        }
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isInSelectMode() {
        return inSelectMode;
    }

    public void setInSelectMode(boolean inSelectMode) {
        this.inSelectMode = inSelectMode;
    }

    public boolean isExistsOnExternalStorage() {
        return existsOnExternalStorage;
    }

    public boolean isThumbExistsOnExternalStorage() {
        // Checks the file system on every call and overwrites the cached flag, so values passed to
        // setThumbExistsOnExternalStorage do not last past the next call.
        String path = getThumbAbsolutePath();
        File f = new File(path);
        thumbExistsOnExternalStorage = f.exists();
        return thumbExistsOnExternalStorage;
    }

    public void setExistsOnExternalStorage(boolean existsOnExternalStorage) {
        this.existsOnExternalStorage = existsOnExternalStorage;
    }


    public int getThumbSize() {
        return thumbSize;
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    public String getThumbAbsolutePath() {
        if (thumbAbsolutePath == null || thumbAbsolutePath.length() == 0) {
            // By default the thumbnail sits beside the media as createTime + "002thumb.jpg"; for
            // example, "T" gives "T002thumb.jpg".
            thumbAbsolutePath = Constants.MEDIA_FILE_PATH + "/" + createTime + "002thumb.jpg";
        }
        return thumbAbsolutePath;
    }

    public String getThumbLocalPath() {
        // Reads the filename field directly instead of calling getFilename, and caches nothing;
        // for example, "a.jpg" gives "a.jpg002thumb.jpg".
        return Constants.MEDIA_FILE_PATH + "/" + filename + "002thumb.jpg";
    }

    public String getPlaybackPath() {
        // Joins the RTSP base from the ContextHelper singleton with the numeric fileID; for
        // example, id 7 gives base + "/7.3gp".
        return ContextHelper.INSTANCE.getRtspStreamUrl() + "/" + fileID + ".3gp";
    }

    public void setThumbAbsolutePath(String path) {
        thumbAbsolutePath = path;
    }

    public String getDeviceThumbPath() {
        return deviceThumbPath;
    }

    public void copyMediaFileInfo(MediaFile mediaFile) {

        // Copies the media fields only; thumbnail paths, location, storage flags and UI state are
        // left untouched.
        this.fileID = mediaFile.fileID;
        this.fileType = mediaFile.fileType;
        this.size = mediaFile.size;
        this.videoDuration = mediaFile.videoDuration;
        this.deviceFilePath = mediaFile.deviceFilePath;
        this.absolutePath = mediaFile.absolutePath;
        this.createTime = mediaFile.createTime;
        this.createDate = mediaFile.createDate;
        this.filename = mediaFile.filename;
    }

    public void copyThumbInfo(MediaFile mediaFile) {

        // Copies fileID as well, so this alone ties the thumbnail size to the source's id.
        this.fileID = mediaFile.fileID;
        this.thumbSize = mediaFile.thumbSize;
    }

    public String getDeviceThumbFilePath() {
        return deviceThumbFilePath;
    }

    public void setDeviceThumbFilePath(String deviceFilePath) {
        this.deviceThumbFilePath = deviceFilePath;
    }

    public void setThumbExistsOnExternalStorage(boolean thumbExistsOnExternalStorage) {
        this.thumbExistsOnExternalStorage = thumbExistsOnExternalStorage;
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
        return "MediaFile{" +
                "fileID=" + fileID +
                ", fileType=" + fileType +
                ", size=" + size +
                ", thumbSize=" + thumbSize +
                ", deviceThumbFilePath='" + deviceThumbFilePath + '\'' +
                ", videoDuration=" + videoDuration +
                ", deviceFilePath='" + deviceFilePath + '\'' +
                ", deviceThumbPath='" + deviceThumbPath + '\'' +
                ", absolutePath='" + absolutePath + '\'' +
                ", thumbAbsolutePath='" + thumbAbsolutePath + '\'' +
                ", createDate='" + createDate + '\'' +
                ", createTime='" + createTime + '\'' +
                ", filename='" + filename + '\'' +
                ", inSelectMode=" + inSelectMode +
                ", isSelected=" + isSelected +
                ", section=" + section +
                ", hide=" + hide +
                ", existsOnExternalStorage=" + existsOnExternalStorage +
                ", thumbExistsOnExternalStorage=" + thumbExistsOnExternalStorage +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
