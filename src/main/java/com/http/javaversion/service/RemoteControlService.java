/*
 * Wraps the remote-device HTTP endpoints as RxJava Observables. Each method builds a form
 * parameter map from an HttpPreference token, ApiClientManager's common parameters and its own
 * fields. It then posts that map synchronously inside Observable.create and parses the JSON reply
 * with fastjson. On code 0 the reply is emitted once and completion follows; any other code
 * becomes a ServerRejectException delivered through onError. Nothing runs until a subscriber
 * attaches, and every subscription sends a fresh request. Polling and event-status replies are
 * then passed to the two private decoders, which turn raw data strings into typed objects chosen
 * by command number.
 */
package com.http.javaversion.service;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.http.javaversion.pojo.CommandResult;
import com.http.javaversion.pojo.RecordVideoResultMsg;
import com.http.javaversion.pojo.TakePictureResultMsg;
import com.http.javaversion.pojo.WakeupResultMsg;
import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.ErrorCode;
import com.http.javaversion.service.exception.ServerInternalException;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.responce.BaseResponse;
import com.http.javaversion.service.responce.RemoteCmdEventStatusResponse;
import com.http.javaversion.service.responce.RemoteControlResponse;
import com.http.javaversion.service.responce.WakeUpResponse;
import com.http.javaversion.service.responce.objects.RecordSimFlowEventData;
import com.http.javaversion.service.responce.objects.RecordVideoEventData;
import com.http.javaversion.service.responce.objects.TakePictureEventData;
import com.http.javaversion.service.responce.objects.WakeupCmdEventData;
import com.http.javaversion.webapi.ApiClientManager;
import com.http.javaversion.webapi.WebApi;
import com.utils.ContextHelper;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class RemoteControlService {

    private static final String TAG = "RemoteService";


    /**
     * 无参数的命令,参数为0
     */
    public final static int COMMAND_NO_PARAM = 0;

    /**
     * Action numbers sent as the action field; decodeEventData also switches on these same values
     * when reading the cmd of an event-status reply.
     */
    public final static int WAKEUP = 1;

    public final static int WAKEUP_AND_TAKE_PICTURE = 4;

    public final static int WAKEUP_AND_RECORD_VIDEO = 5;

    public final static int WAKEUP_AND_QUERY_FLOW = 7;

    /**
     * 只要成功就返回BaseResponse
     */
    public Observable<BaseResponse> sendWakeUpSms(final int action, final int param, final long deviceId) {
        // Posts to the SMS wake-up URL with type fixed to "0". A subscriber receives either one
        // BaseResponse followed by completion, or exactly one error.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                BaseResponse response;
                HashMap<String, String> params = new HashMap<>();
                // The token goes in before fillCommonParams, so a token key written by that helper
                // would replace it. Action, amount, dev_id and type go in afterwards and override
                // anything it set.
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                ApiClientManager.INSTANCE.fillCommonParams(params);
                params.put("action", action + "");
                // COMMAND_NO_PARAM (0) is sent as an empty amount; any other value is sent in
                // decimal, e.g. param 30 gives amount "30". A literal zero amount therefore cannot
                // be expressed.
                if (param == COMMAND_NO_PARAM) {
                    params.put("amount", "");
                } else {
                    params.put("amount", "" + param);
                }
                params.put("dev_id", "" + deviceId);
                params.put("type","0");
                try {
                    Log.d(TAG, "post sendWakeUpSms url=" + WebApi.getSendSmsWakeUpUrl());
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getSendSmsWakeUpUrl(), params);
                    Log.d(TAG, "post sendWakeUpSms data =" + data);
                    // Only the code field is checked; 0 means success and any other value,
                    // positive or negative, is a rejection.
                    response = JSON.parseObject(data, BaseResponse.class);

                    if (response.getCode() != 0) {
                        // The server's code is passed through ErrorCode.getServiceErrCode before
                        // wrapping, and the posted params are copied into the message for logging.
                        CodedException error = new ServerRejectException(ErrorCode.getServiceErrCode(response.getCode()),
                                "request sendWakeUpSms failed params=" + params);

                        subscriber.onError(error);
                    } else {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                } catch (CodedException e) {
                    // Failures raised by the client post arrive as CodedException and are logged,
                    // then forwarded unchanged.
                    Log.e(TAG, "ERROR: req sendWakeUpSms CodedException", e);
                    subscriber.onError(e);
                }

            }
        });
    }


    /**
     * 发送唤醒命令，并获得eventId
     */
    public Observable<WakeUpResponse> sendWakeUpSmsGetEventId(final int action, final int param, final long deviceId) {
        // Same request fields as sendWakeUpSms, but posted to the event-id URL and parsed as
        // WakeUpResponse. The caller can then read the event id that qryEventStatus accepts.
        return Observable.create(new Observable.OnSubscribe<WakeUpResponse>() {
            @Override
            public void call(Subscriber<? super WakeUpResponse> subscriber) {
                WakeUpResponse response;
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                ApiClientManager.INSTANCE.fillCommonParams(params);
                params.put("action", action + "");
                if (param == COMMAND_NO_PARAM) {
                    params.put("amount", "");
                } else {
                    params.put("amount", "" + param);
                }
                params.put("dev_id", "" + deviceId);
                params.put("type","0");

                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getSendSmsWakeUpGetEventIdUrl(),
                            params);
                    Log.d(TAG, "post url: " + WebApi.getSendSmsWakeUpGetEventIdUrl() + ";  data =" + data);

                    response = JSON.parseObject(data, WakeUpResponse.class);
                    if (response.getCode() != 0) {
                        // Unlike sendWakeUpSms, the server's msg text is appended to the error
                        // message.
                        CodedException error = new ServerRejectException(
                                ErrorCode.getServiceErrCode(response.getCode()),
                                "request sendWakeUpSms failed params=" + params + "; msg:" + response.getMsg());

                        subscriber.onError(error);
                    } else {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req sendWakeUpSms CodedException", e);
                    subscriber.onError(e);
                }

            }
        });
    }


    /**
     * 只要成功就返回BaseResponse
     */
    public Observable<BaseResponse> sendCommand(final int action, final int param, final long deviceId) {
        // Posts to the command URL with the same amount encoding as the wake-up calls, but with no
        // type field.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                BaseResponse response;
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                ApiClientManager.INSTANCE.fillCommonParams(params);

                if (param == COMMAND_NO_PARAM) {
                    params.put("amount", "");
                } else {
                    params.put("amount", "" + param);
                }
                params.put("action", action + "");
                params.put("dev_id", "" + deviceId);

                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getSendCommandUrl(), params);
                    Log.d(TAG, "post sendCommand data =" + data);

                    response = JSON.parseObject(data, BaseResponse.class);
                    if (response.getCode() != 0) {
                        CodedException error = new ServerRejectException(
                                ErrorCode.getServiceErrCode(response.getCode()),
                                "request sendCommand failed params=" + params);

                        subscriber.onError(error);
                    } else {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req sendCommand CodedException", e);
                    subscriber.onError(e);
                }

            }
        });
    }


    /**
     * Fetches pending command results for a device, using the polling token rather than the read
     * token; a null packageId is sent as an empty string.
     */
    public Observable<RemoteControlResponse> pollingMessages(final String packageId, final long deviceId) {
        return Observable.create(new Observable.OnSubscribe<RemoteControlResponse>() {
            @Override
            public void call(Subscriber<? super RemoteControlResponse> subscriber) {
                RemoteControlResponse response;
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getPollingToken());
                params.put("packageid", packageId == null ? "" : packageId);
                params.put("dev_id", "" + deviceId);

                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getPullingMsgUrl(), params);
                    Log.d(TAG, "post pollingMessages data =" + data);

                    response = JSON.parseObject(data, RemoteControlResponse.class);
                    if (response.getCode() != 0) {
                        // Throwing here instead of calling onError sends the rejection through the
                        // catch below, which also skips the onNext at the end of the try.
                        throw new ServerRejectException(ErrorCode.getServiceErrCode(response.getCode()),
                                "request pollingMessages failed params=" + params);
                    } else {
                        //处理结果列表
                        if (response.getData() != null) { // 返回中可能无data项
                            // Each data entry is itself a JSON string and is parsed separately
                            // into a CommandResult. An empty data list still sets an empty
                            // resultList and skips decoding.
                            ArrayList<CommandResult> resultList = new ArrayList<>();
                            CommandResult commandResult;
                            for (String dataStr : response.getData()) {
                                commandResult = JSON.parseObject(dataStr, CommandResult.class);
                                resultList.add(commandResult);
                            }
                            response.setResultList(resultList);
                            // decodeRemoteMsg throws on the first entry with bad Base64 or an
                            // unknown cmd, so no response is emitted for that poll.
                            if (!response.getResultList().isEmpty()) {
                                decodeRemoteMsg(response);
                            }
                        }
                    }

                    // A reply without data is still emitted, just without any decoding.
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (CodedException e) {
                    Log.d(TAG, "post pollingMessages e ", e);
                    subscriber.onError(e);
                }
            }
        });
    }


    /**
     * Looks up the status of an earlier command by event id, adding the platform from
     * ContextHelper; a null eventId is sent as an empty string.
     */
    public Observable<RemoteCmdEventStatusResponse> qryEventStatus(final String eventId, final long deviceId) {
        return Observable.create(new Observable.OnSubscribe<RemoteCmdEventStatusResponse>() {
            @Override
            public void call(Subscriber<? super RemoteCmdEventStatusResponse> subscriber) {
                RemoteCmdEventStatusResponse response;
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                params.put("event_id", eventId == null ? "" : eventId);
                params.put("dev_id", "" + deviceId);
                params.put("platform", ContextHelper.INSTANCE.getPlatform());

                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.qryEventStatusUrl(), params);
                    Log.d(TAG, "post url:" + WebApi.qryEventStatusUrl() + "; data =" + data);

                    response = JSON.parseObject(data, RemoteCmdEventStatusResponse.class);
                    if (response.getCode() != 0) {
                        throw new ServerRejectException(ErrorCode.getServiceErrCode(response.getCode()),
                                "request pollingMessages failed params=" + params);
                    } else {
                        // The data string is decoded according to the cmd in this reply, not the
                        // action the caller originally sent.
                        if (response.getData() != null) { // 返回中可能无data项
                            decodeEventData(response);
                        }
                    }

                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (CodedException e) {
                    Log.d(TAG, "post pollingMessages e ", e);
                    subscriber.onError(e);
                }
            }
        });
    }


    /**
     * Chooses the data class from the reply's cmd using the action constants above, and stores the
     * parsed object via setEventData. For example, cmd 4 parses data as TakePictureEventData. Any
     * cmd other than 1, 4, 5 or 7 is logged and raises ServerInternalException with code 30003.
     */
    private void decodeEventData(RemoteCmdEventStatusResponse response) throws ServerInternalException {
        String errMsg;
        switch (response.getCmd()) {
            case WAKEUP:
                WakeupCmdEventData wakeupCmdEventData = JSON.parseObject(response.getData(), WakeupCmdEventData.class);
                response.setEventData(wakeupCmdEventData);
                break;

            case WAKEUP_AND_TAKE_PICTURE:
                TakePictureEventData takePictureEventData = JSON.parseObject(response.getData(), TakePictureEventData.class);
                response.setEventData(takePictureEventData);
                break;

            case WAKEUP_AND_RECORD_VIDEO:
                RecordVideoEventData recordVideoEventData = JSON.parseObject(response.getData(), RecordVideoEventData.class);
                response.setEventData(recordVideoEventData);
                break;

            case WAKEUP_AND_QUERY_FLOW:
                RecordSimFlowEventData flowEventData = JSON.parseObject(response.getData(), RecordSimFlowEventData.class);
                response.setEventData(flowEventData);
                break;

            default:
                errMsg = "unknown cmd=" + response.getCmd();
                Log.e(TAG, errMsg);
                throw new ServerInternalException(30003, errMsg);
        }

    }

    /**
     * For each polled result, decodes msg from Base64 into a JSON string, parses it into a typed
     * object chosen by cmd, and stores that object on the result via setData. Entries are changed
     * in place, so results before a failing entry are already decoded when the exception leaves.
     */
    private void decodeRemoteMsg(RemoteControlResponse response) throws ServerInternalException {
        String msg;
        String errMsg;
        for (CommandResult commandResult : response.getResultList()) {
            Log.d(TAG, "pollingMessages decodeRemoteMsg commandResult=" + commandResult);

            try {
                // new String without a charset uses the platform default. Invalid Base64 raises
                // IllegalArgumentException, which is rethrown as ServerInternalException 30003.
                msg = new String(Base64.decode(commandResult.getMsg(), Base64.DEFAULT));
                Log.d(TAG, "decodeRemoteMsg " + msg);
            } catch (IllegalArgumentException e) {
                throw new ServerInternalException(30003,
                        "can't decode base64 msg:" + e.getMessage());
            }


            // 结果消息的cmd编号与命令action编号不同
            switch (commandResult.getCmd()) {
                // Result cmd 1 parses as WakeupResultMsg, 2 as TakePictureResultMsg and 3 as
                // RecordVideoResultMsg; any other cmd ends the loop with an exception.
                case 1:
                    WakeupResultMsg wakeupResultMsg = JSON.parseObject(msg, WakeupResultMsg.class);
                    commandResult.setData(wakeupResultMsg);
                    break;

                case 2:
                    TakePictureResultMsg takePictureResultMsg = JSON.parseObject(msg, TakePictureResultMsg.class);
                    commandResult.setData(takePictureResultMsg);
                    break;

                case 3:
                    RecordVideoResultMsg recordVideoResultMsg = JSON.parseObject(msg, RecordVideoResultMsg.class);
                    commandResult.setData(recordVideoResultMsg);
                    break;

                default:
                    errMsg = "unknown cmd=" + commandResult.getCmd();
                    Log.e(TAG, errMsg);
                    throw new ServerInternalException(30003, errMsg);
            }
        }
    }

}
