package com.drarilor.server.session;

import org.apache.mina.core.session.IoSession;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Sessions of the legacy OBD server by local port (26310 commands, 26311 heartbeat). No acceptor
 * in the tree registers any, so until one does the server counts as not connected.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private final Map<Integer, IoSession> mSessions = new ConcurrentHashMap<>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        IoSession session = mSessions.get(26310);
        return session != null && session.isConnected();
    }

    public IoSession getSession(int port) {
        return mSessions.get(port);
    }
}
