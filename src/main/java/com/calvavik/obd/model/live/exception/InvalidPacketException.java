/*
 * Checked exception that carries only a message string, handed straight to Exception.
 */
package com.calvavik.obd.model.live.exception;

public class InvalidPacketException extends Exception {
    public InvalidPacketException(String msg) {
        super(msg);
    }
}
