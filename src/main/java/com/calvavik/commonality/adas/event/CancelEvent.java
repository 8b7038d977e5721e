/*
 * An empty class with no fields or methods, so only its type carries meaning.
 */
package com.calvavik.commonality.adas.event;

public class CancelEvent {
}
