package com.http.javaversion.pojo;

import com.http.javaversion.service.responce.ResultMsg;

/**
 * The decoded result of a polled remote picture command.
 */
public class TakePictureResultMsg implements ResultMsg {
}
