/*
 * A packet with no data that carries only the command id
 * CommandId.VideoRecord.VIDEO_START_RECODING and a fresh sequence number.
 */
package com.calvavik.cm360s.network.protocol.packet;

import com.calvavik.cm360s.core.CommandId;
import com.calvavik.cm360s.network.protocol.packet.base.Packet;

public class StartRecordPacket extends Packet {

    public StartRecordPacket() {
        super(CommandId.VideoRecord.VIDEO_START_RECODING);
    }
}
