/*
 * Serializable description of one gallery entry by path, file name, type, size, duration, id and
 * create time, held in GalleryItem lists. equals and hashCode compare only fileName. Two entries
 * with the same name but different paths therefore count as the same in sets, maps and contains
 * checks.
 */
package com.calvavik.cm360s.gallery.entity;

import java.io.Serializable;

public class Medium implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absolutepath;
    private int duration;
    private boolean isAVI;
    private String fileName;
    private int fileType;
    /**
     * Public as well as reachable through isSelected and setSelected, so either route reads or
     * writes the same flag.
     */
    public boolean isSelected = false;
    private int mSize;
    private int fileId;
    private String createTime;

    public Medium() {
    }

    /**
     * Leaves duration, size, type, id and create time at zero or null until they are set.
     */
    public Medium(String absolutepath, boolean isAVI, String fileName) {
        this.absolutepath = absolutepath;
        this.isAVI = isAVI;
        this.fileName = fileName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selectVideo) {
        isSelected = selectVideo;
    }

    public boolean isAVI() {
        return isAVI;
    }

    public void setAVI(boolean isAVI) {
        this.isAVI = isAVI;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPath() {
        return absolutepath;
    }

    public void setPath(String absolutepath) {
        this.absolutepath = absolutepath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean equals(Object o) {

        // 如果对象指向的地址相同，就返回true，即两个对象相同
        if (o == this) {
            return true;

            // 如果用instanceof判断o所属的类型不是Medium，返回false
        } else if (!(o instanceof Medium)) {
            return false;

            // 强制将o类型转为Medium，比较文件名是否相同
        } else {
            Medium m = (Medium) o;
            // Path, size, type and id are ignored here, so two entries named "a.jpg" in different
            // folders are equal.
            return (m.getFileName().equals(getFileName()));
        }
    }

    @Override
    public int hashCode() {
        // only the file name takes part, matching equals()
        return fileName.hashCode() * 29;
    }

    public void setSize(int fileSize) {
        mSize = fileSize;
    }

    public int getSize() {
        return mSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
