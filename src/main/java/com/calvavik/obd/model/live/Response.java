/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.calvavik.obd.model.live;

public class Response {
}
