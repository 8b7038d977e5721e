/*
 * Empty class with no fields or methods; an instance carries nothing beyond its type.
 */
package com.calvavik.obd.model.live.event;

public class ObdDataSocketDisconnectedEvent {

}
