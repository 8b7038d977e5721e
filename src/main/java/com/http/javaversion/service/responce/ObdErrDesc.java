package com.http.javaversion.service.responce;

/**
 * The description of one OBD fault code.
 */
public class ObdErrDesc {
}
