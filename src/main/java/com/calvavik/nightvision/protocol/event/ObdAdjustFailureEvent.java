/*
 * Fieldless marker class; an instance carries no data beyond its type.
 */
package com.calvavik.nightvision.protocol.event;

public class ObdAdjustFailureEvent {
}
