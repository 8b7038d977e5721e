/*
 * Immutable record of a finished download: id, size, save path and a thumbnail flag. It can be
 * built from a DownloadFileInfo, from an OtgDownloadFileInfo, or from raw values. Each source is
 * normalised to the same field types, so readers get one shape whatever produced the event.
 */
package com.calvavik.nightvision.protocol.rom.event;

import com.calvavik.nightvision.protocol.rom.pojo.DownloadFileInfo;
import com.calvavik.nightvision.protocol.rom.pojo.OtgDownloadFileInfo;

public class FileDownloadSuccessEvent {
    private final String fileId;
    private final long fileSize;
    private final String fileSavePath;
    private final boolean isThumb;

    public FileDownloadSuccessEvent(DownloadFileInfo i) {
        // The numeric id becomes text, for example 42 becomes "42", so it matches the String id
        // taken from OtgDownloadFileInfo.
        this.fileId = String.valueOf(i.getId());
        this.fileSize = i.getSize();
        this.fileSavePath = i.getPath();
        this.isThumb = i.isThumb();
    }

    //for Otg
    public FileDownloadSuccessEvent(OtgDownloadFileInfo i) {
        this.fileId = i.getId();
        this.fileSize = i.getSize();
        this.fileSavePath = i.getPath();
        this.isThumb = i.isThumb();
    }

    /**
     * The int size is widened to the long field, so 1048576 is stored as 1048576L.
     */
    public FileDownloadSuccessEvent(int fileId, int fileSize,
                                    String fileSavePath, boolean isThumb) {
        this.fileId = String.valueOf(fileId);
        this.fileSize = fileSize;
        this.fileSavePath = fileSavePath;
        this.isThumb = isThumb;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isThumb() {
        return isThumb;
    }

    @Override
    public String toString() {
        return "FileDownLoadSuccessEvent{" +
                "fileId=" + fileId +
                ", fileSize=" + fileSize +
                ", fileSavePath='" + fileSavePath + '\'' +
                '}';
    }
}
