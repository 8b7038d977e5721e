/*
 * Reassembles frames that arrive in chunks and hands each complete frame to a listener. parse
 * passes a chunk to parserInternal, which gathers bytes in mBuff and flips mBuff to read mode once
 * a frame is whole. A FromMcuPacket then reads from mBuff, and isHasFullPacket feeds any leftover
 * bytes back through parserInternal, so several frames in one chunk are each delivered. mBuff,
 * mIsPacketSplicing and mTotalLength carry a partial frame from one call to the next, so chunks
 * must be passed in arrival order.
 */
package com.calvavik.nightvision.protocol.mcu.base;

import android.util.Log;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 这个类来处理原始数据
 *      1、处理分包问题
 *      2、待处理的数据和未处理的数据。保证所有的都数据都能进行到原始数据解析的过程
 */
public class PacketParser {
    private static final String TAG = "McuPacketParser";
    /**
     * mBuff is in write mode while bytes are gathered and is flipped to read mode when
     * parserInternal returns true. Auto-expand lets it grow past 1024 bytes for long or spliced
     * frames.
     */
    private IoBuffer mBuff = IoBuffer.allocate(1024).setAutoExpand(true);

    /**
     * 这个变量是用来判断数据有没有分包的,为true时表示当前数据包不完整,需要继续拼接后续数据。
     */
    private boolean mIsPacketSplicing = false;

    /**
     * While true, a first chunk that is too short is kept for the next one instead of throwing.
     */
    private boolean quiet = true;

    /**
     * 完整的数据包的长度,在处理分包问题的时候这两个变量配合使用
     */
    private int mTotalLength = 0;


    public synchronized void parse(IoBuffer buffer, onResponseListener listener){
        boolean bHasFullPacket = parserInternal(buffer);

        Log.d(TAG,"bHasFullPacket:"+bHasFullPacket);
        // This loops because one chunk can hold several frames. An invalid frame is dropped
        // without notifying the listener.
        while(bHasFullPacket){
            FromMcuPacket fromMcuPacket = new FromMcuPacket();
            fromMcuPacket.parse(mBuff);
            if(fromMcuPacket.isValid()){
                if(listener!=null)
                    listener.onResponce(fromMcuPacket);
            }
            bHasFullPacket = isHasFullPacket();
        }
    }


    private synchronized boolean parserInternal(IoBuffer buffer) {
        boolean bParseOk = false;
        if (buffer != null && buffer.limit() > 0) {
            if (!mIsPacketSplicing) {
                if (mBuff.position() > 0) {
                    // A short start kept from the last chunk is joined with this one.
                    mBuff.put(buffer);
                    mBuff.flip();
                    buffer = mBuff.duplicate();
                    mBuff.clear();
                }
                // Fewer than 8 bytes cannot be checked yet. They stay in mBuff, and the branch
                // above joins them to the next chunk on the next call.
                if (8 > buffer.remaining()) {
                    if (!quiet){
                        throw new IllegalArgumentException("data error");
                    }
                    mBuff.put(buffer);
                    return bParseOk;
                }
                buffer.order(McuConstant.BYTE_ORDER);
                buffer.mark();
                buffer.skip(2);
                // The length is the third byte, after the two-byte header, read unsigned.
                mTotalLength = buffer.get() & 0xFF;
                // A frame spans mTotalLength + 4 bytes from its first byte. With length 10 and a
                // 9-byte chunk, 11 > 6, so splicing starts and the check below waits until mBuff
                // holds 14 bytes.
                if(mTotalLength + 1 > buffer.limit() - buffer.position()){
                    mIsPacketSplicing = true;
                    Log.d(TAG,"mIsPacketSplicing = true");
                }
                buffer.reset();
            }
            mBuff.put(buffer);

            if(mIsPacketSplicing){

                if( mBuff.position() < mTotalLength + 4){
                    bParseOk = false;

                }else{
                    mBuff.flip();
                    bParseOk = true;
                    mIsPacketSplicing = false;
                    mTotalLength = 0;
                }
            }else{
                mBuff.flip();
                bParseOk = true;
            }

        }

        return bParseOk;
    }


    public boolean isHasFullPacket() {

        if(!mBuff.hasRemaining()){
            reset();
            return false;
        }

        // parserInternal copies the unread remainder back to the start of mBuff. If fewer than 8
        // bytes remain, they are kept there for the next chunk.
        IoBuffer newBuff = mBuff.duplicate();
        mBuff.clear();

        return parserInternal(newBuff);
    }

    public IoBuffer getBuf() {
        return mBuff;
    }

    public void reset() {
        mBuff.compact();
    }

    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }


    public interface onResponseListener{
        void onResponce(FromMcuPacket packet);
    }
}
