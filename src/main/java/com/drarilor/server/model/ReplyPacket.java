package com.drarilor.server.model;

/**
 * A reply (identify 0xFB); its body starts with the result code, 0 = success.
 */
public class ReplyPacket extends Packet {

    /**
     * -1 when the reply has no body.
     */
    public int getErrorCode() {
        return body == null || body.length == 0 ? -1 : body[0];
    }
}
