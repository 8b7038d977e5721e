/*
 * Empty event message type; it carries no data, only its class.
 */
package com.calvavik.obd.view.pojo;

public class UpdateDevicesListMsg {}
