/*
 * Holds the list of OtgFileInfo entries from an OTG file listing, alongside the inherited status
 * code; RxRomInterface.otgGetFileInfos emits it only when isSuccess() holds.
 */
package com.calvavik.nightvision.protocol.rom.response;

import com.calvavik.nightvision.protocol.base.CodeResponse;
import com.calvavik.nightvision.protocol.rom.pojo.OtgFileInfo;

import java.util.List;

public class OtgFileInfosResponse extends CodeResponse {
    public static final byte MIN_LENGTH = 1;

    /**
     * Stays null until setFileInfos is called, and toString then prints null for it.
     */
    List<OtgFileInfo> mFileInfos;

    public OtgFileInfosResponse() {
    }

    public OtgFileInfosResponse(short code) {
        super(code);
    }

    public List<OtgFileInfo> getFileInfos() {
        return mFileInfos;
    }

    public void setFileInfos(List<OtgFileInfo> fileInfos) {
        this.mFileInfos = fileInfos;
    }

    @Override
    public String toString() {
        return "OtgFileInfosResponse{" +
                "mFileInfos=" + mFileInfos +
                '}';
    }
}
