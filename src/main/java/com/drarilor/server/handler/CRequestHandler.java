package com.drarilor.server.handler;

import com.drarilor.server.model.ReplyPacket;
import com.drarilor.server.session.CSession;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Turns one message received on a session into a reply packet.
 */
public interface CRequestHandler {
    public ReplyPacket process(CSession session, IoBuffer message);
}
