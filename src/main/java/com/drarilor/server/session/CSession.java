package com.drarilor.server.session;

/**
 * A client connection as the request handlers (CRequestHandler) see it. The handlers in the tree
 * read nothing from it.
 */
public class CSession {
}
