package com.http.javaversion.pojo;

import com.http.javaversion.service.responce.ResultMsg;

/**
 * The decoded result of a polled remote wake-up command.
 */
public class WakeupResultMsg implements ResultMsg {
}
