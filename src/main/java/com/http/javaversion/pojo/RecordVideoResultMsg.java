package com.http.javaversion.pojo;

import com.http.javaversion.service.responce.ResultMsg;

/**
 * The decoded result of a polled remote video command.
 */
public class RecordVideoResultMsg implements ResultMsg {
}
