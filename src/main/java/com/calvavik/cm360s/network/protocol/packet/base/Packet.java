/*
 * Mutable protocol packet that holds a command id, sequence, flag, length and raw data bytes. The
 * constructor fixes the command id and takes a sequence number from the NativeSocket singleton, so
 * that singleton must be usable whenever a packet is built. Flag and length stay 0 and data stays
 * null until their setters are called. Length is stored on its own and is never derived from the
 * data array.
 */
package com.calvavik.cm360s.network.protocol.packet.base;

import com.calvavik.nativesocket.NativeSocket;

import java.util.Arrays;

public class Packet {
    private int mCommandId;
    private int mSequence;
    private int mFlag;
    private int mLength;
    private byte[] mData;

    public Packet(int requestId) {
        this.mCommandId = requestId;
        // The sequence pairs with the command id to form an OnPacketSubscriber's id, and that id
        // is computed once in setPacket; a later setSequence does not change it.
        this.mSequence = NativeSocket.getInstance().getPacketSequence();
    }

    public byte[] getData() {
        return mData;
    }

    public void setData(byte[] data) {
        this.mData = data;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        this.mFlag = flag;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        this.mLength = length;
    }

    public int getCommandId() {
        return mCommandId;
    }

    public void setCommandId(int requestId) {
        this.mCommandId = requestId;
    }

    public int getSequence() {
        return mSequence;
    }

    public void setSequence(int sequence) {
        this.mSequence = sequence;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every data byte, or "null" when no data was set.
        return "Packet{" +
                "commandId=" + mCommandId +
                ", sequence=" + mSequence +
                ", flag=" + mFlag +
                ", length=" + mLength +
                ", data=" + Arrays.toString(mData) +
                '}';
    }
}
