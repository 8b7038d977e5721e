package com.http.javaversion.service.responce;

/**
 * A reply that carries nothing but its code.
 */
public class CodeResponse extends BaseResponse {
}
