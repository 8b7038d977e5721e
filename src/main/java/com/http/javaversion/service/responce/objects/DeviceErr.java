package com.http.javaversion.service.responce.objects;

/**
 * One error reported by a device.
 */
public class DeviceErr {
}
