/*
 * Decodes event payload byte arrays into event objects. Strings are stored as a 2-byte length,
 * decoded by DataUtil.byteArrayToInt, followed by that many bytes, and fits checks each such read
 * against the array before it is made. When a field does not fit, the event built so far is
 * returned with later fields left unset rather than failing. The three error events share one
 * layout: a 4-byte code at offset 0.
 */
package com.calvavik.nightvision.protocol.rom.base;

import com.calvavik.nightvision.protocol.rom.event.DeviceOccupiedEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaCheckVersionFailedEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaCheckVersionSuccessEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaDownloadFileFailedEvent;
import com.calvavik.nightvision.protocol.rom.event.FotaUpdateFailedEvent;
import com.calvavik.nightvision.protocol.rom.event.McuUpgradeEvent;
import com.utils.DataUtil;

public class EventParser {


    /**
     * Reads a new-version string and then an update-content string, each length-prefixed. Example:
     * five bytes holding length 3 and "1.2" set the version, then fits(data, 5, 2) tests 7 <= 5,
     * fails, and the content is left unset.
     */
    public static FotaCheckVersionSuccessEvent fotaCheckVersionSuccess(byte[] dataBytes) {
        int offset = 0;
        FotaCheckVersionSuccessEvent event = new FotaCheckVersionSuccessEvent();

        if (!fits(dataBytes, offset, 2)) {
            return event;
        }
        int len = DataUtil.byteArrayToInt(dataBytes, offset, 2);
        offset+= 2;
        if (!fits(dataBytes, offset, len)) {
            return event;
        }
        event.setNewVersion(DataUtil.bytesToString(dataBytes, offset, len));

        offset += len;
        if (!fits(dataBytes, offset, 2)) {
            return event;
        }
        len = DataUtil.byteArrayToInt(dataBytes, offset, 2);
        offset+= 2;
        if (!fits(dataBytes, offset, len)) {
            return event;
        }
        event.setUpdagteContent(DataUtil.bytesToString(dataBytes, offset, len));
        return event;
    }

    /**
     * True when the range from offset to offset + length lies inside data. The sum is taken as
     * long so a large decoded length cannot wrap to a negative int and pass; a zero length at the
     * very end of the array passes.
     */
    private static boolean fits(byte[] data, int offset, int length) {
        return offset >= 0 && length >= 0 && (long) offset + length <= data.length;
    }

    public static FotaCheckVersionFailedEvent fotaCheckVersionFailed(byte[] dataBytes) {
        int offset = 0;
        FotaCheckVersionFailedEvent event = new FotaCheckVersionFailedEvent();

        int errcode = DataUtil.byteArrayToInt(dataBytes, offset, 4);
        event.setErrcode(errcode);
        return event;
    }

    public static FotaDownloadFileFailedEvent fotaDownloadFileFailed(byte[] dataBytes) {
        int offset = 0;
        FotaDownloadFileFailedEvent event = new FotaDownloadFileFailedEvent();

        int errcode = DataUtil.byteArrayToInt(dataBytes, offset, 4);
        event.setErrcode(errcode);
        return event;
    }

    public static FotaUpdateFailedEvent fotaUpdateFailed(byte[] dataBytes) {
        int offset = 0;
        FotaUpdateFailedEvent event = new FotaUpdateFailedEvent();

        int errcode = DataUtil.byteArrayToInt(dataBytes, offset, 4);
        event.setErrcode(errcode);
        return event;
    }

    /**
     * The first byte is a status code kept on the event, which is always built as UPGRADABLE. Only
     * code 0 is followed by a version string, length-prefixed from offset 1; any other code
     * returns at once.
     */
    public static McuUpgradeEvent fotaCheckVersionSuccess(short packageType, byte[] dataBytes) {
        int offset = 0;
        byte code = dataBytes[offset];
        McuUpgradeEvent event = new McuUpgradeEvent(McuUpgradeEvent.UpgradeStatus.UPGRADABLE,code);

        if(code == 0) {
            offset += 1;
            if (!fits(dataBytes, offset, 2)) {
                return event;
            }
            int nameLen = DataUtil.byteArrayToInt(dataBytes, offset, 2);
            offset += 2;
            if (!fits(dataBytes, offset, nameLen)) {
                return event;
            }
            event.setVersion(DataUtil.bytesToString(dataBytes, offset, nameLen));
        }
        return event;
    }

    /**
     * The module name is a length-prefixed string; if the length field or the name does not fit,
     * the initial empty module string is passed instead.
     */
    public static DeviceOccupiedEvent getDeviceOccupiedEvent(byte[] dataBytes)
    {
        int offset = 0;
        String module = "";
        if (fits(dataBytes, offset, 2)) {
            int len = DataUtil.byteArrayToInt(dataBytes, offset, 2);
            offset+= 2;
            if (fits(dataBytes, offset, len)) {
                module = DataUtil.bytesToString(dataBytes, offset, len);
            }
        }
        DeviceOccupiedEvent event = new DeviceOccupiedEvent(module);

        return event;
    }


}
