package com.http.javaversion.service.responce;

/**
 * Reply to a change of a device (edit, unbind): code and the next write token.
 */
public class DeviceVerResponse extends BaseResponse {
}
