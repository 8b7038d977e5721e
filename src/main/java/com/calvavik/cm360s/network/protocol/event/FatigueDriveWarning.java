/*
 * Declares no fields or methods, so an instance carries information only through its type.
 */
package com.calvavik.cm360s.network.protocol.event;

public class FatigueDriveWarning {
}
