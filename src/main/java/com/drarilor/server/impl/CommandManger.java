package com.drarilor.server.impl;

import android.util.Log;

import com.drarilor.server.handler.CRequestHandler;
import com.drarilor.server.model.EventPacket;
import com.drarilor.server.model.ReplyPacket;
import com.drarilor.server.model.SentPacket;
import com.drarilor.server.session.CSession;
import com.drarilor.server.session.SessionManager;
import com.drarilor.server.utils.StringUtil;

import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;

public final class CommandManger implements CRequestHandler {

    /**
     * The field is volatile so double-checked locking never hands out a partly built instance.
     */
    private static volatile CommandManger instance = null;
    public static String TAG = "TCPClient";
    /**
     * A CharsetDecoder keeps state between calls and is not thread-safe. This instance is shared
     * by every call to getUniqueID.
     */
    public static final CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();

    public static CommandManger getInstance() {

        if (instance == null) {

            synchronized (CommandManger.class) {
                if (instance == null) {
                    instance = new CommandManger();
                }
            }
        }
        return instance;
    }

    private boolean checkConnected() {
        return SessionManager.getInstance().isConnected();
    }

    public ReplyPacket send(SentPacket st) {
        return null;

    }

    public void sendDownloadCmd(SentPacket st) {

    }

    /**
     * Returns true only when the reply error code is 0. Any exception, including a missing reply,
     * gives false.
     */
    public boolean receiveboolean(SentPacket st) {
        boolean ret = false;
        try {
            ReplyPacket reply = send(st);
            if (reply.getErrorCode() == 0) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * IoBuffer.getString without a length reads up to a NUL byte or the end of the body. It
     * returns "" on any failure.
     */
    public String receiveString(SentPacket st) {
        String ret = "";
        try {
            ReplyPacket reply = send(st);
            byte[] data = reply.getBody();
            ret = IoBuffer.wrap(data).getString(Charset.forName("UTF-8")
                    .newDecoder());
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Returns the first body byte, or 0 when the body is empty or the call fails.
     */
    public byte receiveByte(SentPacket st) {
        byte ret = 0;
        try {
            ReplyPacket reply = send(st);

            ret = reply.getBody()[0];
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * The body is read as a little-endian int. For example, bytes 01 00 00 00 give 1. A body
     * shorter than 4 bytes gives 0.
     */
    public int receiveInt(SentPacket st) {
        int ret = 0;
        try {
            ReplyPacket reply = send(st);
            byte[] data = reply.getBody();
            ret = IoBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Returns null when the call fails.
     */
    public byte[] receiveArray(SentPacket st) {
        byte[] bytes = null;
        try {
            ReplyPacket reply = send(st);
            bytes = reply.getBody();
        } catch (Exception e) {
        }
        return bytes;
    }

    public String GetKey() {
        String ret = "";
        // Returns "" without sending anything when there is no connection.
        if (!checkConnected())
            return ret;
        SentPacket st = new SentPacket((short) 4355);
        ret = receiveString(st);

        return ret;
    }

    public boolean setKey(String Key) {
        boolean ret = true;
        if (!checkConnected())
            return false;
        System.out.println(Key);

        return ret;
    }

    @Override
    public ReplyPacket process(CSession ios, IoBuffer message) {
        ReplyPacket msg = null;

        return msg;
    }

    public void sendHeartBeat() {
        EventPacket ep = new EventPacket((short) 21);
        // The heartbeat goes out on session 26311, not the 26310 session the decoder reads.
        SessionManager.getInstance().getSession(26311).write(ep);
    }

    // Body layout: 2-byte string length followed by the string bytes
    private String getUniqueID(byte[] byteCode) {
        // Auto-expand lets input longer than 100 bytes fit.
        IoBuffer buff = IoBuffer.allocate(100).setAutoExpand(true);
        buff.put(byteCode);
        // The flip makes the reads below start at the first byte.
        buff.flip();

        byte[] strLen = new byte[2];
        buff.get(strLen);
        int len = StringUtil.bytesToInt(strLen, 0);
        Log.d(TAG, "len:" + len);
        String str = null;
        try {
            // A malformed string leaves str null, so callers must handle a null return.
            str = buff.getString(len, decoder);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
            Log.d(TAG, "e:" + e.toString());
        }
        buff.clear();
        return str;
    }
}
