/*
 * Decodes a MINA byte stream into packets that may be split across reads or joined within one
 * read. parser passes the bytes to parserInternal, which collects them in mBuff until the 2-byte
 * length field at offset 5 shows that a whole packet has arrived. It then flips mBuff, and each
 * decoded SentPacket is written to the decoder output. isHasFullPacket feeds the remaining bytes
 * back in until none form a complete packet. The splicing flag and mTotalLength carry a partly
 * received packet from one call to the next.
 */
package com.drarilor.server.impl;

import android.util.Log;

import com.drarilor.server.model.Packet;
import com.drarilor.server.model.SentPacket;
import com.drarilor.server.utils.StringUtil;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class ParserCommand {

    private IoBuffer mBuff = IoBuffer.allocate(1024).setAutoExpand(true);

    /**
     * Set while the bytes collected so far are fewer than mTotalLength.
     */
    private boolean mIsPacketSplicing = false;
    private int mTotalLength = 0;
    
    public synchronized void parser(IoBuffer ib, ProtocolDecoderOutput out) {
        boolean bHasFullPacket = parserInternal(ib);
        Log.d(CommandManger.TAG, "bHasFullPacket:" + bHasFullPacket);
        while (bHasFullPacket) {
            Packet pt = new SentPacket();
            pt.parserHeader(mBuff);
            pt.parserBody(mBuff);
            // Every decoded packet is written, with no validity check.
            out.write(pt);
            bHasFullPacket = isHasFullPacket();
        }
    }
    
    private synchronized boolean parserInternal(IoBuffer ib) {
        boolean result = false;
        if (ib != null && ib.limit() > 0) {
            if (!mIsPacketSplicing) {
                if (this.mBuff.position() > 0) {
                    // join the held partial header with the new bytes
                    this.mBuff.put(ib);
                    this.mBuff.flip();
                    ib = this.mBuff.duplicate();
                    this.mBuff.clear();
                }
                // a complete header is needed before the packet length can be read
                if (8 > ib.remaining()){
                    // Fewer than 8 bytes cannot contain the length field, so they are held and
                    // then placed in front of the next read's bytes.
                    this.mBuff.put(ib);
                    return false;
                }

                ib.order(ByteOrder.LITTLE_ENDIAN);
                ib.mark();
                ib.skip(5);                 // skip to the 2-byte data length field
                byte[] dataLen = new byte[2];
                ib.get(dataLen, 0, 2);
                // A length field of 20 gives 30, the number of bytes that must be collected from
                // the packet start.
                this.mTotalLength = StringUtil.bytesToInt(dataLen, 0) + 9 + 1;
                if (this.mTotalLength > ib.limit() - ib.position()) {
                  this.mIsPacketSplicing = true;
                }
                // Resets to the header start so the whole packet, header included, is copied into
                // mBuff.
                ib.reset();
            }
            this.mBuff.put(ib);
            // Either the packet fitted within this read, or the bytes gathered across reads have
            // now reached the expected size.
            if (!this.mIsPacketSplicing || this.mBuff.position() >= this.mTotalLength) {
                this.mBuff.flip();
                this.mIsPacketSplicing = false;
                this.mTotalLength = 0;
                result = true;
            }
        }
        return result;
    }

    public boolean isHasFullPacket() {
        boolean result = false;
        // Bytes left after the decoded packet are treated as the start of the next packet.
        if (mBuff.hasRemaining()) {
            IoBuffer sb = mBuff.duplicate();
            mBuff.clear();
            result = this.parserInternal(sb);
        } else {
            reset();
        }
        return result;
    }

    /**
     * @return the buf
     */
    public IoBuffer getBuf() {
        return mBuff;
    }

    public void reset() {
        // Moves the unread bytes to the start of mBuff so later reads append after them.
        mBuff.compact();
    }
}
