/*
 * Exposes synchronous RomClientManager calls as RxJava 1 Observables. Each one is built with
 * Observable.create, so its call runs on the subscribing thread every time a subscriber
 * subscribes. Every method follows one pattern. It makes the call, then emits the response and
 * completes when the response is non-null and isSuccess(). Otherwise it signals a CodeException
 * carrying a command id and the response code, reporting a null response as ERR_TIMEOUT. The two
 * file-count methods also reject a zero count, and otgGetFileCounts may first switch the MCU to
 * playback. The class holds no fields; the cached IMEI and the playback flag are read from the
 * RomClientManager and McuValueManager singletons.
 */
package com.calvavik.nightvision.protocol.rx;

import android.text.TextUtils;
import android.util.Log;

import com.calvavik.nightvision.protocol.McuClientManager;
import com.calvavik.nightvision.protocol.RomClientManager;
import com.calvavik.nightvision.protocol.base.CodeResponse;
import com.calvavik.nightvision.protocol.exception.CodeException;
import com.calvavik.nightvision.protocol.exception.ZeroResultException;
import com.calvavik.nightvision.protocol.mcu.McuValueManager;
import com.calvavik.nightvision.protocol.mcu.base.McuConstant;
import com.calvavik.nightvision.protocol.mcu.base.SendOperationDescription;
import com.calvavik.nightvision.protocol.rom.base.RomConstant;
import com.calvavik.nightvision.protocol.rom.response.FileCountResponse;
import com.calvavik.nightvision.protocol.rom.response.FileInfosResponse;
import com.calvavik.nightvision.protocol.rom.response.IMEIResponce;
import com.calvavik.nightvision.protocol.rom.response.OtgFileInfosResponse;
import com.calvavik.nightvision.protocol.rom.response.VersionResponce;
import com.calvavik.uilibrary.utils.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxRomInterface {

    /**
     * Requests the stored file count for the given type and emits only nonzero counts. A
     * successful reply with a count of zero is signalled as a ZeroResultException instead of being
     * emitted.
     */
    public static Observable<FileCountResponse> getFileCounts(final byte type) {
        return Observable.create(new Observable.OnSubscribe<FileCountResponse>() {
            @Override
            public void call(Subscriber<? super FileCountResponse> subscriber) {
                // The call returns its reply directly, so call() does not continue until the reply
                // or null is available.
                FileCountResponse result = RomClientManager.INSTANCE.getFileCounts(type);
                if (result != null && result.isSuccess()) {
                    // Zero is checked only after success, so a failed reply never yields
                    // ZeroResultException. For example, a successful reply with count 0 gives
                    // ZeroResultException tagged FILE_GET_STORAGE_COUNTS, while count 5 is emitted
                    // and then completed.
                    if (result.getFileCount() == 0) {
                        Exception exception = new ZeroResultException(RomConstant.FileCmd.FILE_GET_STORAGE_COUNTS,
                                "getFileCounts count = 0");
                        subscriber.onError(exception);
                    } else {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } else {
                    // A null reply becomes ERR_TIMEOUT, so a missing reply and a reported timeout
                    // look the same to subscribers. The message adds the text from ErrorCode.print
                    // and the requested type.
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.FileCmd.FILE_GET_STORAGE_COUNTS,
                            code, "getFileCounts occurred error" +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code) + " type = " + type);
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * Passes fileType, startPos, fileNumber and order unchanged to RomClientManager.getFileInfos.
     * Unlike getFileCounts, it does not inspect the returned entries, so a successful reply with
     * no entries is still emitted.
     */
    public static Observable<FileInfosResponse> getFileInfos(final byte fileType, final short startPos, final short fileNumber, final byte order) {
        return Observable.create(new Observable.OnSubscribe<FileInfosResponse>() {
            @Override
            public void call(Subscriber<? super FileInfosResponse> subscriber) {
                FileInfosResponse result = RomClientManager.INSTANCE.getFileInfos(fileType, startPos, fileNumber, order);
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    // Failures are tagged FILE_GET_OBJECT_HANDLES. The message lists fileType,
                    // startPos and fileNumber but not order.
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.FileCmd.FILE_GET_OBJECT_HANDLES,
                            code, "getFileCounts occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code) + " fileType = " + fileType +
                            " startPos = " + startPos + " fileNumber = " + fileNumber);
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * Calls RomClientManager.deleteAllFile and emits the bare CodeResponse on success. On failure
     * it signals a CodeException tagged FILE_DELETE_ALL.
     */
    public static Observable<CodeResponse> deleteAllFile() {
        return Observable.create(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void call(Subscriber<? super CodeResponse> subscriber) {
                CodeResponse result = RomClientManager.INSTANCE.deleteAllFile();
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.FileCmd.FILE_DELETE_ALL,
                            code, "getFileCounts occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code));
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * The fileIds array reference is captured and read only when a subscriber subscribes. Changes
     * made to the array before subscription therefore change what is passed to
     * RomClientManager.deleteFiles.
     */
    public static Observable<CodeResponse> deleteFiles(final int[] fileIds) {
        return Observable.create(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void call(Subscriber<? super CodeResponse> subscriber) {
                CodeResponse result = RomClientManager.INSTANCE.deleteFiles(fileIds);
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(5382,
                            code, "otgdeleteFiles occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code));
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * OTG form of getFileCounts with two extra steps. It may move the MCU into playback before
     * querying, and it shows toasts on a zero count or a timeout in addition to signalling the
     * error.
     */
    public static Observable<FileCountResponse> otgGetFileCounts(final byte type) {
        return Observable.create(new Observable.OnSubscribe<FileCountResponse>() {
            @Override
            public void call(Subscriber<? super FileCountResponse> subscriber) {
                // When McuValueManager already reports playback, the query runs at once with no
                // command sent and no wait.
                if(!McuValueManager.INSTANCE.isPlayback()) {//如果不是在回放，那么先调用进行回放的接口
                    Log.d("modeswitch", "otgGetFileCounts VIDEO_RECORD_TO_PLAYBACK");
                    McuClientManager.INSTANCE.send(SendOperationDescription.DVR, McuConstant.DVR.VIDEO_RECORD_TO_PLAYBACK);//主机通知MCU进行照相/录像切换到回放的状态
                    try {
                        // Waits 1000L * 6 = 6000 ms on whatever thread subscribed, holding that
                        // thread the whole time. An interrupt ends the wait early and prints a
                        // stack trace, and the count query still runs.
                        Thread.sleep(1000L * 6);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                FileCountResponse result = RomClientManager.INSTANCE.otgGetFileCounts(type);
                if (result != null && result.isSuccess()) {
                    if (result.getFileCount() == 0) {
                        Exception exception = new ZeroResultException(RomConstant.OtgFileCmd.OTG_FILE_GET_STORAGE_COUNTS,
                                "otgGetFileCounts count = 0");
                        // The toast is shown from inside call(), on the subscribing thread, before
                        // onError is delivered.
                        ToastUtil.getInstance().showToast("获取文件个接口返回个数为0");
                        subscriber.onError(exception);
                    } else {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    // The timeout toast appears for an actual ERR_TIMEOUT code and also for a null
                    // reply, since a null reply was mapped to ERR_TIMEOUT one line above. Other
                    // failure codes produce only the exception.
                    if(code == RomConstant.ErrorCode.ERR_TIMEOUT) {
                        ToastUtil.getInstance().showToast("获取文件个数接口超时");
                    }
                    Exception exception = new CodeException(RomConstant.OtgFileCmd.OTG_FILE_GET_STORAGE_COUNTS,
                            code, "otgGetFileCounts occurred error" +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code) + " type = " + type);
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * Takes the same parameters as getFileInfos and passes them to
     * RomClientManager.otgGetFileInfos. It neither checks playback mode nor inspects the returned
     * list, so an empty or null list in a successful reply is still emitted.
     */
    public static Observable<OtgFileInfosResponse> otgGetFileInfos(final byte fileType, final short startPos, final short fileNumber, final byte order) {
        return Observable.create(new Observable.OnSubscribe<OtgFileInfosResponse>() {
            @Override
            public void call(Subscriber<? super OtgFileInfosResponse> subscriber) {
                OtgFileInfosResponse result = RomClientManager.INSTANCE.otgGetFileInfos(fileType, startPos, fileNumber, order);
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.OtgFileCmd.OTG_FILE_GET_OBJECT_HANDLES,
                            code, "otgGetFileInfos occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code) + " fileType = " + fileType +
                            " startPos = " + startPos + " fileNumber = " + fileNumber);
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * Passes string ids to RomClientManager.otgDeleteFiles, whereas deleteFiles takes an int
     * array. Failures are tagged OTG_FILE_DELETE_BATCH.
     */
    public static Observable<CodeResponse> otgDeleteFiles(final List<String> fileIds) {
        return Observable.create(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void call(Subscriber<? super CodeResponse> subscriber) {
                CodeResponse result = RomClientManager.INSTANCE.otgDeleteFiles(fileIds);
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.OtgFileCmd.OTG_FILE_DELETE_BATCH,
                            code, "otgDeleteFiles occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code));
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * Emits the VersionResponce from RomClientManager.getRomVersion on success. A null reply or
     * failure code is reported with SYS_GET_VERSION.
     */
    public static Observable<VersionResponce> getRomVersion() {
        return Observable.create(new Observable.OnSubscribe<VersionResponce>() {
            @Override
            public void call(Subscriber<? super VersionResponce> subscriber) {
                VersionResponce result = RomClientManager.INSTANCE.getRomVersion();
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.SystemCmd.SYS_GET_VERSION,
                            code, "getRomVersion occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code));
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * With enableCache set, callers can accept the IMEI already held by RomClientManager instead
     * of asking the device again.
     */
    public static Observable<IMEIResponce> getIMEI(final boolean enableCache) {
        return Observable.create(new Observable.OnSubscribe<IMEIResponce>() {
            @Override
            public void call(Subscriber<? super IMEIResponce> subscriber) {
                // With enableCache set, a non-empty cached IMEI skips the device query entirely;
                // otherwise, or with an empty or null cache, it falls through to getIMEI().
                String cachedImei = RomClientManager.INSTANCE.getCachedImei();
                IMEIResponce result;
                if (!enableCache || TextUtils.isEmpty(cachedImei)) {
                    result = RomClientManager.INSTANCE.getIMEI();
                } else {
                    // This response is built locally and given code ERR_SUCCESS, then goes through
                    // the same isSuccess() check below as a device reply.
                    result = new IMEIResponce();
                    result.setImei(cachedImei);
                    result.setCode(RomConstant.ErrorCode.ERR_SUCCESS);
                }
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.SystemCmd.SYS_GET_IMEI,
                            code, "getIMEI occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code));
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * This method and the four after it run their command once per subscription. Because nothing
     * caches the result, subscribing twice to the same Observable issues the command twice.
     * Failures are tagged with SYS_UPGRADE_CHECK_VERSION here.
     */
    public static Observable<CodeResponse> checkRomVersion() {
        return Observable.create(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void call(Subscriber<? super CodeResponse> subscriber) {
                CodeResponse result = RomClientManager.INSTANCE.checkRomVersion();
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.SystemCmd.SYS_UPGRADE_CHECK_VERSION,
                            code, "checkRomVersion occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code));
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * Success emits only the CodeResponse, with no progress values; failure is tagged
     * SYS_UPGRADE_DOWNLOAD_OTA_FILE.
     */
    public static Observable<CodeResponse> downloadOtaFile() {
        return Observable.create(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void call(Subscriber<? super CodeResponse> subscriber) {
                CodeResponse result = RomClientManager.INSTANCE.downloadOtaFile();
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.SystemCmd.SYS_UPGRADE_DOWNLOAD_OTA_FILE,
                            code, "downloadOtaFile occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code));
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * Calls RomClientManager.updateRom and reports failure with SYS_UPGRADE_EXEC_UPGRADE.
     */
    public static Observable<CodeResponse> updateRom() {
        return Observable.create(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void call(Subscriber<? super CodeResponse> subscriber) {
                CodeResponse result = RomClientManager.INSTANCE.updateRom();
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.SystemCmd.SYS_UPGRADE_EXEC_UPGRADE,
                            code, "updateRom occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code));
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * This method and updateMcu call RomClientManager, not McuClientManager, and tag their errors
     * with SystemCmd ids.
     */
    public static Observable<CodeResponse> checkMcuUpdatableVersion() {
        return Observable.create(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void call(Subscriber<? super CodeResponse> subscriber) {
                CodeResponse result = RomClientManager.INSTANCE.checkMcuUpdatableVersion();
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.SystemCmd.SYS_MCU_UPGRADE_CHECK_VERSION,
                            code, "checkMcuVersion occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code));
                    subscriber.onError(exception);
                }
            }
        });
    }

    /**
     * Calls RomClientManager.updateMcu and reports failure with SYS_MCU_UPGRADE_EXEC. Success
     * emits only the CodeResponse.
     */
    public static Observable<CodeResponse> updateMcu() {
        return Observable.create(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void call(Subscriber<? super CodeResponse> subscriber) {
                CodeResponse result = RomClientManager.INSTANCE.updateMcu();
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    short code = result == null ? RomConstant.ErrorCode.ERR_TIMEOUT : result.getCode();
                    Exception exception = new CodeException(RomConstant.SystemCmd.SYS_MCU_UPGRADE_EXEC,
                            code, "updateMcu occurred error " +
                            " code = " + code + " msg = " + RomConstant.ErrorCode.print(code));
                    subscriber.onError(exception);
                }
            }
        });
    }


}
