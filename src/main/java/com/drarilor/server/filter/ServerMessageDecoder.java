package com.drarilor.server.filter;

import android.util.Log;

import com.drarilor.server.impl.CommandManger;
import com.drarilor.server.impl.ParserCommand;
import com.drarilor.server.session.SessionManager;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderAdapter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class ServerMessageDecoder extends ProtocolDecoderAdapter {
    private ParserCommand mSendPacketParser = new ParserCommand();

    @Override
    public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        // Only the session registered under 26310 is parsed. Data from any other session,
        // including the 26311 heartbeat session, is not passed to the parser.
        if (session.getId() == SessionManager.getInstance().getSession(26310).getId()) {
            Log.d(CommandManger.TAG, "decode Hex dump:" + in.getHexDump());
            mSendPacketParser.parser(in, out);
        }
    }
}
