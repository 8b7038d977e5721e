/*
 * Wraps one reply from the native layer: parse stores the header fields and raw payload, splits
 * the payload's first byte off as a result code and keeps the remaining bytes as the response
 * body.
 */
package com.calvavik.nativesocket;

import com.utils.DataUtil;

/**
 * 响应c层返回结果封装的自定义对象model
 */

public class Response {

    private int cmd;

    private int cmdLength;

    private int seq;

    private int flag;

    private byte[] data;

    private byte retMsgFlag;
    /**
     * 解析数据流后第一个字节为操作成功与否标志.（0-成功；>0-失败）
     */
    private byte resultCode = 0;

    private byte[] resultBuf;

    public static Response parse(int cmd,int cmdLength,int seq,int flag,byte[] data,byte retMsgFlag) {
        Response result = new Response();
        result.cmd = cmd;
        result.cmdLength = cmdLength;
        result.seq = seq;
        result.flag = flag;
        result.data = data;
        result.retMsgFlag = retMsgFlag;
        // With null or empty data, resultCode keeps its default 0, so isSuccessful returns true
        // and getResponseBuf returns null.
        if (data == null || data.length == 0) {
            return result;
        }
        result.resultCode = data[0];
        // For example, data {0x00, 0x12, 0x34} gives resultCode 0 and resultBuf {0x12, 0x34}; a
        // single-byte payload leaves resultBuf null.
        if (data.length > 1) {
            result.resultBuf = new byte[data.length - 1];
            System.arraycopy(data, 1, result.resultBuf, 0, result.resultBuf.length);
            return result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Response{" +
                "cmd=" + cmd +
                ", cmdLength=" + cmdLength +
                ", seq=" + seq +
                ", flag=" + flag +
                ", data=" + DataUtil.bytesToHexString(data) +
                ", retMsgFlag=" + retMsgFlag +
                ", resultCode=" + resultCode +
                ", resultBuf=" + DataUtil.bytesToHexString(resultBuf) +
                '}';
    }

    public int getCommandId() {
        return cmd;
    }

    /**
     * Any nonzero code, including negative byte values, counts as failure.
     */
    public boolean isSuccessful() {
        return resultCode == 0;
    }

    public byte[] getResponseBuf() {
        return resultBuf;
    }

    public byte getResultCode() {
        return resultCode;
    }
}
