/*
 * Static decoders turn device reply payloads into MediaFile or event objects, tracking their own
 * read offsets and using DataUtil for integers and strings. Most variable-length fields are a
 * 2-byte length followed by that many bytes. Parsers guarded by hasBytes stop at the first field
 * that would run past the buffer and return the object filled so far. The fixed-layout parsers
 * read at set offsets without such checks.
 */
package com.calvavik.cm360s.gallery.util;

import android.util.Log;

import com.calvavik.cm360s.gallery.entity.MediaFile;
import com.calvavik.cm360s.network.protocol.event.FotaCheckVersionFailedEvent;
import com.calvavik.cm360s.network.protocol.event.FotaCheckVersionSuccessEvent;
import com.calvavik.cm360s.network.protocol.event.FotaDownloadFileFailedEvent;
import com.calvavik.cm360s.network.protocol.event.FotaUpdateFailedEvent;
import com.calvavik.cm360s.network.protocol.event.SimFlowQueryResultEvent;
import com.utils.DataUtil;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class NetDataParser {

    private static final String TAG = "NetDataParser";

    public static int fileGetStorageCounts(byte[] data) {
        return DataUtil.byteArrayToInt(data, 0, 0);
    }

    public static ArrayList<MediaFile> fileGetObjectHandles(byte[] data) {
        ArrayList<MediaFile> fileInfoList = new ArrayList<>();

        // Each record is 19 bytes: 4 for the ID, 14 for the create-time string, and one type byte
        // at offset 18.
        int fileInfoLen = 19;
        int i = 0;
        int dataLen = data.length;
        // The loop runs only while a whole record remains. A 40-byte buffer yields records at 0
        // and 19 and ignores its last 2 bytes, and anything under 19 bytes gives an empty list.
        while (i <= dataLen - fileInfoLen) {
            MediaFile fInfo = new MediaFile();

            fInfo.fileID = DataUtil.byteArrayToInt(data, i, 0);

            fInfo.setCreateTime(DataUtil.bytesToString(data, i + 4, 14));
            // Masking with 0xff keeps the type in 0..255 instead of a negative byte value.
            fInfo.setFileType(data[i+fileInfoLen-1] & 0xff);
            fileInfoList.add(fInfo);

            i += fileInfoLen;
        }
        return fileInfoList;
    }

    public static MediaFile fileGetThumbInfo(byte[] data) {
        MediaFile fileInfo = new MediaFile();

        // The ID sits at offset 0 and the thumbnail size at offset 4, read without a length check.
        fileInfo.setFileID(DataUtil.byteArrayToInt(data, 0, 4));
        fileInfo.setThumbSize(DataUtil.byteArrayToInt(data, 4, 4));

        return fileInfo;
    }

    public static MediaFile fileGetObjectInfo(byte[] data) {

        MediaFile fileInfo = null;
        int dataLen = data.length;
        int internalSDDataLen = 82;
        int externalSDDataLen = 79;
        // Only two lengths are accepted, and they differ solely in path width: 4 + 55 + 14 + 4 + 4
        // + 1 = 82 and 4 + 52 + 14 + 4 + 4 + 1 = 79. Any other length returns null.
        if (dataLen == internalSDDataLen
            || dataLen == externalSDDataLen) {
            fileInfo = new MediaFile();

            int position = 0;
            fileInfo.fileID = DataUtil.byteArrayToInt(data, position, 0);
            position += 4;
            if (dataLen == internalSDDataLen) {
                fileInfo.setDeviceFilePath(DataUtil.bytesToString(data, position, 55));
                position += 55;
            }else if (dataLen == externalSDDataLen) {
                fileInfo.setDeviceFilePath(DataUtil.bytesToString(data, position, 52));
                position += 52;
            }

            fileInfo.setCreateTime(DataUtil.bytesToString(data, position, 14));
            position += 14;
            fileInfo.setSize(DataUtil.byteArrayToInt(data, position, 0));
            position += 4;
            fileInfo.setVideoDuration(DataUtil.byteArrayToInt(data, position, 0));
            position += 4;
            // The type comes from the last byte of the buffer, at offset 81 or 78.
            fileInfo.setFileType(DataUtil.byteArrayToInt(data, position, 1));
        }
        return fileInfo;
    }

    public static MediaFile completeSnapshot(byte[] data) {
        MediaFile fileInfo = new MediaFile();

        int position = 0;
        // The first byte is skipped and never read.
        position += 1;
        if (!hasBytes(data, position, 2)) {
            return fileInfo;
        }
        // The filename length comes from the 2 bytes after the skipped byte; a length longer than
        // what remains leaves the name unset.
        int encodingLen = DataUtil.byteArrayToInt(data, position, 2);
        position += 2;
        if (!hasBytes(data, position, encodingLen)) {
            return fileInfo;
        }
        fileInfo.setFilename(DataUtil.bytesToString(data, position, encodingLen));

        return fileInfo;
    }

    private static boolean hasBytes(byte[] data, int position, int count) {
        // Comparing count with data.length - position, rather than adding position and count,
        // keeps a large count from overflowing int. Null data and negative positions or counts all
        // fail.
        return data != null && position >= 0 && count >= 0 && count <= data.length - position;
    }

    public static MediaFile completeCapturing(byte[] data) {
        MediaFile fileInfo = new MediaFile();

        int position = 0;
        position += 1;
        // The 4-byte ID and the 2-byte path length are checked together before either is read.
        if (!hasBytes(data, position, 4 + 2)) {
            return fileInfo;
        }
        fileInfo.setFileID(DataUtil.byteArrayToInt(data, position, 4));
        position += 4;
        int encodingLen = DataUtil.byteArrayToInt(data, position, 2);
        position += 2;
        // Each check also confirms that the next fixed-size field fits, so the following 2-byte
        // length read cannot run past the end.
        if (!hasBytes(data, position, encodingLen) || !hasBytes(data, position + encodingLen, 2)) {
            return fileInfo;
        }
        fileInfo.setDeviceFilePath(DataUtil.bytesToString(data, position, encodingLen));
        position += encodingLen;
        encodingLen = DataUtil.byteArrayToInt(data, position, 2);
        position += 2;
        // Here the trailing check covers 4 + 4 + 2 = 10 bytes: file size, thumbnail size and the
        // thumbnail path length.
        if (!hasBytes(data, position, encodingLen) || !hasBytes(data, position + encodingLen, 4 + 4 + 2)) {
            return fileInfo;
        }
        fileInfo.setCreateTime(DataUtil.bytesToString(data, position, encodingLen));
        position += encodingLen;
        fileInfo.setSize(DataUtil.byteArrayToInt(data, position, 4));
        position += 4;
        fileInfo.setThumbSize(DataUtil.byteArrayToInt(data, position, 4));
        position += 4;
        encodingLen = DataUtil.byteArrayToInt(data, position, 2);
        position += 2;
        if (!hasBytes(data, position, encodingLen)) {
            return fileInfo;
        }
        fileInfo.setDeviceThumbFilePath(DataUtil.bytesToString(data, position, encodingLen));

        return fileInfo;
    }

    public static MediaFile completeRecording(byte[] data) {
        MediaFile fileInfo = new MediaFile();

        int position = 0;
        position += 1;
        if (!hasBytes(data, position, 4 + 2)) {
            return fileInfo;
        }
        fileInfo.setFileID(DataUtil.byteArrayToInt(data, position, 4));
        position += 4;
        int encodingLen = DataUtil.byteArrayToInt(data, position, 2);
        position += 2;
        if (!hasBytes(data, position, encodingLen) || !hasBytes(data, position + encodingLen, 2)) {
            return fileInfo;
        }
        fileInfo.setDeviceFilePath(DataUtil.bytesToString(data, position, encodingLen));
        position += encodingLen;
        encodingLen = DataUtil.byteArrayToInt(data, position, 2);
        position += 2;
        // The layout matches completeCapturing with a 4-byte video duration between size and
        // thumbnail size, so this check covers 4 + 4 + 4 + 2 = 14 bytes.
        if (!hasBytes(data, position, encodingLen) || !hasBytes(data, position + encodingLen, 4 + 4 + 4 + 2)) {
            return fileInfo;
        }
        fileInfo.setCreateTime(DataUtil.bytesToString(data, position, encodingLen));
        position += encodingLen;
        fileInfo.setSize(DataUtil.byteArrayToInt(data, position, 4));
        position += 4;
        fileInfo.setVideoDuration(DataUtil.byteArrayToInt(data, position, 4));
        position += 4;
        fileInfo.setThumbSize(DataUtil.byteArrayToInt(data, position, 4));
        position += 4;
        encodingLen = DataUtil.byteArrayToInt(data, position, 2);
        position += 2;
        if (!hasBytes(data, position, encodingLen)) {
            return fileInfo;
        }
        fileInfo.setDeviceThumbFilePath(DataUtil.bytesToString(data, position, encodingLen));

        return fileInfo;
    }

    public static SimFlowQueryResultEvent queryFlow(byte[] data) {
        SimFlowQueryResultEvent queryResult = new SimFlowQueryResultEvent();

        int position = 0;
        // There is no leading byte here: the payload begins with the carrier operator string's
        // length, followed by a length-prefixed flow info string.
        if (!hasBytes(data, position, 2)) {
            return queryResult;
        }
        int encodingLen = DataUtil.byteArrayToInt(data, position, 2);
        position += 2;
        if (!hasBytes(data, position, encodingLen) || !hasBytes(data, position + encodingLen, 2)) {
            return queryResult;
        }
        queryResult.setCarrierOperator(DataUtil.bytesToString(data, position, encodingLen));
        position += encodingLen;
        encodingLen = DataUtil.byteArrayToInt(data, position, 2);
        position += 2;
        if (!hasBytes(data, position, encodingLen)) {
            return queryResult;
        }
        queryResult.setFlowInfo(DataUtil.bytesToString(data, position, encodingLen));

        return queryResult;
    }

    public static FotaCheckVersionSuccessEvent fotaCheckVersionSuccess(byte[] data) {
        FotaCheckVersionSuccessEvent event = new FotaCheckVersionSuccessEvent();

        int position = 0;
        // This uses the same two-string layout as queryFlow: the new version, then the update
        // content.
        if (!hasBytes(data, position, 2)) {
            return event;
        }
        int encodingLen = DataUtil.byteArrayToInt(data, position, 2);
        position += 2;
        if (!hasBytes(data, position, encodingLen) || !hasBytes(data, position + encodingLen, 2)) {
            return event;
        }
        event.setNewVersion(DataUtil.bytesToString(data, position, encodingLen));
        position += encodingLen;
        encodingLen = DataUtil.byteArrayToInt(data, position, 2);
        position += 2;
        if (!hasBytes(data, position, encodingLen)) {
            return event;
        }
        event.setUpdagteContent(DataUtil.bytesToString(data, position, encodingLen));

        return event;
    }

    public static FotaCheckVersionFailedEvent fotaCheckVersionFailed(byte[] data) {
        FotaCheckVersionFailedEvent event = new FotaCheckVersionFailedEvent();

        int position = 0;
        // The error code is the first 4 bytes, read without a length check; the two other failure
        // parsers below read it the same way.
        int errcode = DataUtil.byteArrayToInt(data, position, 4);
        event.setErrcode(errcode);

        return event;
    }

    public static FotaDownloadFileFailedEvent fotaDownloadFileFailed(byte[] data) {
        FotaDownloadFileFailedEvent event = new FotaDownloadFileFailedEvent();

        int position = 0;
        int errcode = DataUtil.byteArrayToInt(data, position, 4);
        event.setErrcode(errcode);

        return event;
    }

    public static FotaUpdateFailedEvent fotaUpdateFailed(byte[] data) {
        FotaUpdateFailedEvent event = new FotaUpdateFailedEvent();

        int position = 0;
        int errcode = DataUtil.byteArrayToInt(data, position, 4);
        event.setErrcode(errcode);

        return event;
    }

    public static float getSimUsedFlow(byte[] data) {
        // The value is read little-endian and divided by 1024 * 1024, so 3145728 gives 3.0.
        return (float) DataUtil.bytesToLong(data, ByteOrder.LITTLE_ENDIAN) / (1024 * 1024);
    }

    public static List<MediaFile> fileHandlesInfo(byte[] data) {
        List<MediaFile> mediaFileList = new ArrayList<MediaFile>();
        int position = 0;
        // The first byte is skipped; records follow back to back until fewer than two bytes remain
        // or a record is incomplete.
        position += 1;

        while (position < data.length - 1) {
            try {
                MediaFile fileInfo = new MediaFile();

                // Any incomplete record ends the loop. Records parsed before it are still
                // returned, and a partial record is never added.
                if (!hasBytes(data, position, 4 + 2)) {
                    break;
                }
                fileInfo.setFileID(DataUtil.byteArrayToInt(data, position, 4));
                position += 4;
                int fileUrlLen = DataUtil.byteArrayToInt(data, position, 2);
                position += 2;
                if (!hasBytes(data, position, fileUrlLen) || !hasBytes(data, position + fileUrlLen, 2)) {
                    break;
                }
                fileInfo.setDeviceFilePath(DataUtil.bytesToString(data, position, fileUrlLen));
                position += fileUrlLen;
                int encodingLen = DataUtil.byteArrayToInt(data, position, 2);
                position += 2;
                // The trailing 15 bytes are size (4), duration (4), type (1), thumbnail size (4)
                // and the thumbnail path length (2).
                if (!hasBytes(data, position, encodingLen)
                        || !hasBytes(data, position + encodingLen, 4 + 4 + 1 + 4 + 2)) {
                    break;
                }
                fileInfo.setCreateTime(DataUtil.bytesToString(data, position, encodingLen));
                position += encodingLen;
                fileInfo.setSize(DataUtil.byteArrayToInt(data, position, 4));
                position += 4;
                fileInfo.setVideoDuration(DataUtil.byteArrayToInt(data, position, 4));
                position += 4;
                fileInfo.setFileType(DataUtil.byteArrayToInt(data, position, 1));
                position += 1;
                fileInfo.setThumbSize(DataUtil.byteArrayToInt(data, position, 4));
                position += 4;
                encodingLen = DataUtil.byteArrayToInt(data, position, 2);
                position += 2;
                if (!hasBytes(data, position, encodingLen) || !hasBytes(data, position + encodingLen, 2)) {
                    break;
                }
                fileInfo.setDeviceThumbFilePath(DataUtil.bytesToString(data, position, encodingLen));
                position += encodingLen;
                //set file create date
                fileInfo.setCreateDate(fileInfo.getCreateTime().substring(0, 8));

                encodingLen = DataUtil.byteArrayToInt(data, position, 2);
                position += 2;
                if (!hasBytes(data, position, encodingLen) || !hasBytes(data, position + encodingLen, 2)) {
                    break;
                }
                // Latitude and longitude are kept as length-prefixed strings, not numbers.
                fileInfo.setLatitude(DataUtil.bytesToString(data, position, encodingLen));
                position += encodingLen;
                encodingLen = DataUtil.byteArrayToInt(data, position, 2);
                position += 2;
                if (!hasBytes(data, position, encodingLen)) {
                    break;
                }
                fileInfo.setLongitude(DataUtil.bytesToString(data, position, encodingLen));
                position += encodingLen;

                mediaFileList.add(fileInfo);
            } catch (StringIndexOutOfBoundsException ex) {
                Log.e(TAG, ex.getStackTrace().toString());
                Log.e(TAG, ex.toString());
                break;
            }
        }

        return mediaFileList;
    }
}
