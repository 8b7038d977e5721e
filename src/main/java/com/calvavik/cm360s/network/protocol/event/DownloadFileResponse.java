/*
 * Holds a file download's type, id, size and save path, exposed through getters only. No field is
 * assigned inside the class itself.
 */
package com.calvavik.cm360s.network.protocol.event;

public class DownloadFileResponse {

    private int fileDownType;
    private int fileId;
    private int fileSize;
    private String fileSavePath;
    private int fileileDownType;
    public int getFileDownType() {
        return fileDownType;
    }


    public int getFileId() {
        return fileId;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public int getFileSize() {
        return fileSize;
    }


    public int getFileileDownType() {
        return fileileDownType;
    }

}
