/*
 * Reassembles device packets from stream chunks that may split or join packets. parse appends each
 * chunk to the shared buffer mBuff, computes the packet size from a 2-byte length field at offset
 * 5, and once enough bytes are buffered lets a FromRomPacket read header and body, passing valid
 * ones to the listener. mIsPacketSplicing and mTotalLength carry a pending packet's size across
 * calls, so one stream's chunks must go through one parser in arrival order, and isHasFullPacket
 * rescans bytes left after each packet.
 */
package com.calvavik.nightvision.protocol.rom.base;

import android.util.Log;

import com.utils.DataUtil;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 用于解析接收到的数据发给上层
 */
public class PacketParser {
    private static final String TAG = "RomPacketParser";
    /**
     * Stays in write mode between calls, holding partial data; it is flipped to read mode only
     * while complete packets are consumed.
     */
    private IoBuffer mBuff = IoBuffer.allocate(1024).setAutoExpand(true);
    private boolean mIsPacketSplicing = false;
    private boolean quiet = true;
    /**
     * Expected byte count of the packet being spliced; zero when none is pending.
     */
    private int mTotalLength = 0;

    public synchronized void parse(IoBuffer ib, onResponseListener listener) {
        Log.i(TAG,"received: hex "+ ib.getHexDump());
        boolean bHasFullPacket = parserInternal(ib);
        Log.d(TAG,"bHasFullPacket:"+bHasFullPacket);
        while (bHasFullPacket) {
            RomPacket pt = new FromRomPacket();
            // isHasFullPacket then works on whatever mBuff has left unread after these reads.
            pt.parserHeader(mBuff);
            pt.parserBody(mBuff);
            if(pt.isValid()) {
                if (listener != null) {
                    listener.onResponce(pt);
                }
            }
            bHasFullPacket = isHasFullPacket();
        }
    }
    /**判断是不是一个完整的数据包
     */
    private synchronized boolean parserInternal(IoBuffer ib) {
        boolean result = false;
        if (ib == null || ib.limit() <= 0) {
            return result;
        }
        if (!mIsPacketSplicing) {
            // A nonzero position means leftover bytes wait in mBuff; the new chunk is appended and
            // the joined bytes are parsed as one chunk.
            if (mBuff.position() > 0) {
                // 上次剩余的不足包头的数据，与本次数据拼接后再解析
                mBuff.put(ib);
                mBuff.flip();
                ib = mBuff.duplicate();
                mBuff.clear();
            }
            // The chunk is too short for the length field, so it is kept for the next chunk, or
            // rejected when quiet is off.
            if (8 > ib.limit()) {
                if (!quiet)
                    throw new IllegalArgumentException("data error");
                mBuff.put(ib);
                return result;
            }
            //小端
            ib.order(ByteOrder.LITTLE_ENDIAN);
            // 因为数据可能是分包发过来的，把读取的position保存下来，如果不是完整的包，则恢复回去，等待下一次解析
            ib.mark();
            ib.skip(5);
            // 获取中间一串长度, 2个byte
            byte[] lengthBytes = new byte[2];
            ib.get(lengthBytes, 0, 2);
            // Total size is the length field plus header and CRC lengths: a length field of 10
            // means 10 + REPLY_PACKET_HEADER_LENGTH + PACKET_CRC_LENGHT bytes must be buffered
            // before parsing.
            mTotalLength = DataUtil.byteArrayToInt(lengthBytes,0,2) + RomConstant.REPLY_PACKET_HEADER_LENGTH + RomConstant.PACKET_CRC_LENGHT;

            //判断是不是一个完整的数据包
            if (mTotalLength > (ib.limit() - ib.position())) {
                // Later chunks skip the length read above and are simply appended until mBuff
                // holds mTotalLength bytes.
                mIsPacketSplicing = true;
            }
            // Rewinds to the mark so the whole packet, header included, is copied into mBuff.
            ib.reset();
        }
        mBuff.put(ib);
        if (!mIsPacketSplicing || mBuff.position() >= mTotalLength) {
            result = true;
        }else{
            result = false;
        }

        // 转换为读模式
        if (result) {
            // Switches mBuff to read mode over all buffered bytes and clears the splicing state
            // for the next packet.
            mBuff.flip();
            mIsPacketSplicing = false;
            mTotalLength = 0;
        }
        return result;
    }

    /**
     * Leftover bytes are fed back as a fresh chunk to find the next packet, or kept for the next
     * chunk when too short for the length field. With none left,
     * compact readies mBuff for writing.
     */
    public boolean isHasFullPacket() {
        boolean isHasFullPacket = false;
        if (mBuff.hasRemaining()) {
            if (mBuff.remaining() < 8) {
                // 剩余数据不足包头长度，保留下来等待下一次数据
                mBuff.compact();
                return false;
            }
            // The duplicate keeps the leftover bytes readable while mBuff is cleared to receive
            // them again.
            IoBuffer nextIb = mBuff.duplicate();
            mBuff.clear();
            isHasFullPacket = parserInternal(nextIb);
        } else {
            reset();
        }

        return isHasFullPacket;
    }

    public IoBuffer getBuf() {
        return mBuff;
    }

    public void reset() {
        mBuff.compact();
    }

    public interface onResponseListener{
        void onResponce(RomPacket pack);
    }

    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }
}
