/*
 * Decodes response payloads into response objects. Each payload starts with a one-byte status
 * code, and the rest is read only when that code is 0. Strings are length-prefixed by 2 bytes and
 * integers take 2 or 4 bytes, both decoded by DataUtil.byteArrayToInt. fits checks that a string
 * plus the fixed fields read right after it lie within the array, so those fixed reads need no
 * check of their own. The two file-list parsers repeat records until too few bytes remain, stop at
 * the first truncated record, and log any bytes left unread.
 */
package com.calvavik.nightvision.protocol.rom.base;

import android.util.Log;

import com.calvavik.nightvision.protocol.rom.pojo.DevicePortInfo;
import com.calvavik.nightvision.protocol.rom.pojo.FileInfo;
import com.calvavik.nightvision.protocol.rom.pojo.OtgFileInfo;
import com.calvavik.nightvision.protocol.rom.response.FileCountResponse;
import com.calvavik.nightvision.protocol.rom.response.FileInfosResponse;
import com.calvavik.nightvision.protocol.rom.response.IMEIResponce;
import com.calvavik.nightvision.protocol.rom.response.OtgFileInfosResponse;
import com.calvavik.nightvision.protocol.rom.response.VersionResponce;
import com.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 反序列化子结构
 */
public class ResponceParser {
    public static final String TAG ="ResponceParser";

    /**
     * Also reserves following bytes for fixed-width fields read right after this one. Example:
     * fits(data, 3, 5, 8) on 16 bytes tests 3 + 5 + 8 <= 16, true, so the 8 bytes after the string
     * can be read.
     */
    private static boolean fits(byte[] data, int offset, int length, int following) {
        return offset >= 0 && length >= 0 && (long) offset + length + following <= data.length;
    }
    public static DevicePortInfo getPortInfo(byte[] dataBytes) {
        int offset = 0;
        DevicePortInfo portInfo = new DevicePortInfo();

        // The byte is sign-extended, so 0xFF becomes -1; any nonzero code leaves the rest of the
        // payload unread and only the code set.
        short code = dataBytes[offset];
        portInfo.setCode(code);
        offset += 1;

        if (portInfo.getCode() == 0) {
            // Ten bytes after the code are the minimum: a 2-byte name length, an empty name, and
            // four 2-byte ports.
            if (dataBytes.length -1 >= 10) {
                int  nameLength = DataUtil.byteArrayToInt(dataBytes, offset,2);
                offset += 2;
                // Reserves 8 bytes for the file, thumbnail, MCU and OBD ports read next.
                if (!fits(dataBytes, offset, nameLength, 8)) {
                    return portInfo;
                }
                portInfo.setProjectName(DataUtil.bytesToString(dataBytes, offset, nameLength));
                offset += nameLength;

                int idx = DataUtil.byteArrayToInt(dataBytes,offset,2);
                portInfo.setFilePort(idx);
                offset+=2;

                idx = DataUtil.byteArrayToInt(dataBytes,offset,2);
                portInfo.setThumbnailPort(idx);
                offset+=2;

                idx = DataUtil.byteArrayToInt(dataBytes,offset,2);
                portInfo.setMcuPort(idx);
                offset+=2;

                idx = DataUtil.byteArrayToInt(dataBytes,offset,2);
                portInfo.setObdPort(idx);
            }

        }
        return portInfo;
    }

    public static VersionResponce getVersion(byte[] dataBytes) {
        int offset = 0;
        VersionResponce versionResponce = new VersionResponce();

        short code = dataBytes[offset];
        versionResponce.setCode(code);
        offset += 1;

        if (versionResponce.getCode() == 0) {
            // When the version string is truncated the response keeps only the code.
            if (fits(dataBytes, offset, 2, 0)) {
                int  versionLength = DataUtil.byteArrayToInt(dataBytes, offset,2);
                offset += 2;
                if (fits(dataBytes, offset, versionLength, 0)) {
                    versionResponce.setVersion(DataUtil.bytesToString(dataBytes, offset, versionLength));
                }
            }

        }
        return versionResponce;
    }

    public static IMEIResponce getIMEI(byte[] dataBytes) {
        int offset = 0;
        IMEIResponce IMEIResponce = new IMEIResponce();

        short code = dataBytes[offset];
        IMEIResponce.setCode(code);
        offset += 1;

        if (IMEIResponce.getCode() == 0) {
            // Same layout as getVersion: a length-prefixed IMEI string after the code.
            if (fits(dataBytes, offset, 2, 0)) {
                int  IMEILength = DataUtil.byteArrayToInt(dataBytes, offset,2);
                offset += 2;
                if (fits(dataBytes, offset, IMEILength, 0)) {
                    IMEIResponce.setImei(DataUtil.bytesToString(dataBytes, offset, IMEILength));
                }
            }

        }
        return IMEIResponce;
    }



    public static FileCountResponse getFileCount(byte[] dataBytes) {
        int offset = 0;
        FileCountResponse fileCountResponse = new FileCountResponse();
        short code = dataBytes[offset];
        fileCountResponse.setCode(code);
        offset += 1;

        if (fileCountResponse.getCode() == 0) {
            // Needs the full 4-byte count after the code; otherwise the count is left unset.
            if (dataBytes.length -1 >= 4) {
                int fileCount = DataUtil.byteArrayToInt(dataBytes, offset, 4);
                fileCountResponse.setFileCount(fileCount);
            }
        }
        return fileCountResponse;
    }

    public static FileInfosResponse getFileInfos(byte[] dataBytes) {
        int offset = 0;
        FileInfosResponse fileInfosResponse = new FileInfosResponse();
        List<FileInfo> fileInfos = new ArrayList<>();

        short code = dataBytes[offset];
        fileInfosResponse.setCode(code);
        fileInfosResponse.setFileInfos(fileInfos);
        offset += 1;

        if (fileInfosResponse.getCode() == 0) {
            // Each record is a 4-byte id, length-prefixed path and create time, 4-byte size,
            // 4-byte duration, 1-byte type, 4-byte thumbnail size, and length-prefixed thumbnail
            // path, latitude and longitude. With every string empty a record takes
            // 4+2+2+4+4+1+4+2+2+2 = 27 bytes, the least worth starting on.
            while ((dataBytes.length - offset) >= 27) {
                // 每次解析到一个完整的FileInfo做添加
                FileInfo fileInfo = new FileInfo();
                int idx = DataUtil.byteArrayToInt(dataBytes, offset, 4);
                fileInfo.setId(idx);
                offset += 4;

                int filePathLength = DataUtil.byteArrayToInt(dataBytes, offset, 2);
                offset += 2;
                // The 2 reserved bytes are the create-time length field that follows the path.
                if (!fits(dataBytes, offset, filePathLength, 2)) {
                    // A truncated record is dropped, not added, and parsing ends; records already
                    // added stay in the list.
                    break;
                }
                fileInfo.setFilePath(DataUtil.bytesToString(dataBytes, offset, filePathLength));
                offset = offset + filePathLength;

                int timeLength = DataUtil.byteArrayToInt(dataBytes, offset, 2);
                offset += 2;
                // The 15 reserved bytes cover size, duration, type and thumbnail size (13) plus
                // the thumbnail path's length field (2).
                if (!fits(dataBytes, offset, timeLength, 15)) {
                    break;
                }
                fileInfo.setFileCreateTime(DataUtil.bytesToString(dataBytes, offset, timeLength));
                offset = offset + timeLength;

                idx = DataUtil.byteArrayToInt(dataBytes, offset, 4);
                fileInfo.setFileSize(idx);
                offset += 4;

                idx = DataUtil.byteArrayToInt(dataBytes, offset, 4);
                fileInfo.setVideoDuration(idx);
                offset += 4;

                byte fileType = dataBytes[offset];
                fileInfo.setFileType(fileType);
                offset += 1;

                idx = DataUtil.byteArrayToInt(dataBytes, offset, 4);
                fileInfo.setFileSizeOfThumbnail(idx);
                offset += 4;

                filePathLength = DataUtil.byteArrayToInt(dataBytes, offset, 2);
                offset += 2;
                // Reserves the latitude length field.
                if (!fits(dataBytes, offset, filePathLength, 2)) {
                    break;
                }
                fileInfo.setFilePathOfThumbnail(DataUtil.bytesToString(dataBytes, offset, filePathLength));
                offset = offset + filePathLength;

                filePathLength = DataUtil.byteArrayToInt(dataBytes, offset, 2);
                offset += 2;
                // Reserves the longitude length field.
                if (!fits(dataBytes, offset, filePathLength, 2)) {
                    break;
                }
                fileInfo.setLatitude(DataUtil.bytesToString(dataBytes, offset, filePathLength));
                offset = offset + filePathLength;

                filePathLength = DataUtil.byteArrayToInt(dataBytes, offset, 2);
                offset += 2;
                if (!fits(dataBytes, offset, filePathLength, 0)) {
                    break;
                }
                fileInfo.setLongitude(DataUtil.bytesToString(dataBytes, offset, filePathLength));
                offset = offset + filePathLength;

                fileInfos.add(fileInfo);
            }
        }
        // Logs when bytes remain unread: after a dropped record, a tail shorter than a record, or
        // a nonzero code followed by more bytes.
        if((dataBytes.length - offset) > 0)
        {
            Log.e(TAG,"getFileInfos data not aligned,please check");
        }
        return fileInfosResponse;
    }

    public static OtgFileInfosResponse otgGetFileInfos(byte[] dataBytes) {
        int offset = 0;
        OtgFileInfosResponse otgFileInfosResponse = new OtgFileInfosResponse();
        List<OtgFileInfo> fileInfos = new ArrayList<>();

        short code = dataBytes[offset];
        otgFileInfosResponse.setCode(code);
        otgFileInfosResponse.setFileInfos(fileInfos);
        offset += 1;

        if (otgFileInfosResponse.getCode() == 0) {
            // OTG records differ: the id is a length-prefixed string and there is no latitude or
            // longitude. With empty strings a record takes 2+2+2+4+4+1+4+2 = 21 bytes.
            while ((dataBytes.length - offset) >= 21) {
                // 每次解析到一个完整的FileInfo做添加
                OtgFileInfo fileInfo = new OtgFileInfo();

                int idLength = DataUtil.byteArrayToInt(dataBytes, offset, 2);
                offset += 2;
                if (!fits(dataBytes, offset, idLength, 2)) {
                    break;
                }
                fileInfo.setId(DataUtil.bytesToString(dataBytes, offset, idLength));
                offset = offset + idLength;

                int filePathLength = DataUtil.byteArrayToInt(dataBytes, offset, 2);
                offset += 2;
                if (!fits(dataBytes, offset, filePathLength, 2)) {
                    break;
                }
                fileInfo.setFilePath(DataUtil.bytesToString(dataBytes, offset, filePathLength));
                offset = offset + filePathLength;

                int timeLength = DataUtil.byteArrayToInt(dataBytes, offset, 2);
                offset += 2;
                // Same 15-byte reservation as getFileInfos, ending with the thumbnail path's
                // length field.
                if (!fits(dataBytes, offset, timeLength, 15)) {
                    break;
                }
                fileInfo.setFileCreateTime(DataUtil.bytesToString(dataBytes, offset, timeLength));
                offset = offset + timeLength;

                int idx = DataUtil.byteArrayToInt(dataBytes, offset, 4);
                fileInfo.setFileSize(idx);
                offset += 4;

                idx = DataUtil.byteArrayToInt(dataBytes, offset, 4);
                fileInfo.setVideoDuration(idx);
                offset += 4;

                byte fileType = dataBytes[offset];
                fileInfo.setFileType(fileType);
                offset += 1;

                idx = DataUtil.byteArrayToInt(dataBytes, offset, 4);
                fileInfo.setFileSizeOfThumbnail(idx);
                offset += 4;

                filePathLength = DataUtil.byteArrayToInt(dataBytes, offset, 2);
                offset += 2;
                // Last field of the record, so nothing beyond it is reserved.
                if (!fits(dataBytes, offset, filePathLength, 0)) {
                    break;
                }
                fileInfo.setFilePathOfThumbnail(DataUtil.bytesToString(dataBytes, offset, filePathLength));
                offset = offset + filePathLength;

                fileInfos.add(fileInfo);
            }
        }
        if((dataBytes.length - offset) > 0)
        {
            Log.e(TAG,"getFileInfos data not aligned,please check");
        }
        return otgFileInfosResponse;
    }


}
