/*
 * Lazily created singleton that sets up the HTTP clients and sends socket commands. initHttpCore
 * must run first: it builds one HttpRequest from the phone details, shares it between LpHttp and
 * HttpLiveBrd, and points LpHttp at a fixed host. Until then both getters return null. Thumbnail
 * requests go through NativeSocket, each tagged with that socket's current packet sequence.
 */
package com.http.utils;

import android.util.Log;

import com.http.HttpLiveBrd;
import com.http.HttpRequest;
import com.http.LpHttp;
import com.http.listener.HttpSysListener;
import com.http.param.PhoneInfoParam;
import com.calvavik.nativesocket.NativeSocket;
import com.utils.DataUtil;

public class NetCommand {
    private static final String TAG = NetCommand.class.getSimpleName();
    private LpHttp mLpHttp = null;
    private HttpLiveBrd mHttpLiveBrd = null;
    /**
     * releaseInstance only drops this reference, so the next shareInstance builds a new object
     * whose clients stay null until initHttpCore runs again.
     */
    private static NetCommand instance = null;


    public static NetCommand shareInstance() {
        if(instance == null) {
            instance = new NetCommand();
        }
        return instance;
    }

    public static void releaseInstance() {
        if(instance != null) {
            instance = null;
        }
    }

    public void initHttpCore(PhoneInfoParam phone) {
        // The listener returns false for every system message and does nothing else.
        HttpRequest httpRequest = HttpRequest.CreateHttpRequest(phone, new HttpSysListener() {
            @Override
            public boolean OnSysMsgProc(int iMsgCode, Object wparam, int lparam) {
                return false;
            }
        });

        mLpHttp = new LpHttp(httpRequest);
        mLpHttp.LepaiHttpSetHost("http://203.0.113.42:34567/");

        // Built on the same HttpRequest as mLpHttp, so both clients share one request setup.
        mHttpLiveBrd = new HttpLiveBrd(httpRequest);

        Log.d(TAG, "initHttpCore...");
    }

    public LpHttp getLpHttp() {
        return mLpHttp;
    }

    public HttpLiveBrd getHttpLiveBrd() {
        return mHttpLiveBrd;
    }

    public int getIncreaseSequence() {
        return NativeSocket.getInstance().getPacketSequence();
    }


    /**
     * Converts the ID to bytes with DataUtil and sends them as the payload, returning
     * sendCommand's result.
     */
    public int getThumbInfo(int fileID){
        byte[] data = DataUtil.intToByteArray(fileID);
        return getThumbInfo(data);
    }

    /**
     * The whole array is sent, so data must not be null.
     */
    public int getThumbInfo(byte[] data) {
        // 5384: thumbnail info command code
        return NativeSocket.getInstance().sendCommand(5384, getIncreaseSequence(), data, data.length);
    }


}
