package com.calvavik.nightvision.protocol.rom.response;

import com.calvavik.nightvision.protocol.base.CodeResponse;
import com.calvavik.nightvision.protocol.rom.pojo.FileInfo;

import java.util.List;

/**
 * Reply holding the SD card file list; null until setFileInfos is called.
 */
public class FileInfosResponse extends CodeResponse {

    List<FileInfo> mFileInfos;

    public FileInfosResponse() {
    }

    public FileInfosResponse(short code) {
        super(code);
    }

    public void setFileInfos(List<FileInfo> fileInfos) {
        this.mFileInfos = fileInfos;
    }
}
