/*
 * Holds the file count returned by a count request, alongside the inherited status code;
 * RxRomInterface treats a successful count of zero as an error.
 */
package com.calvavik.nightvision.protocol.rom.response;

import com.calvavik.nightvision.protocol.base.CodeResponse;

public class FileCountResponse extends CodeResponse {

    public static final byte MIN_LENGTH = 4;

    int fileCount;

    public FileCountResponse() {
    }

    public FileCountResponse(short code) {
        super(code);
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }
}
