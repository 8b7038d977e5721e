/*
 * Defines a checked error with the fixed code 20000 for network failures.
 */
package com.http.javaversion.service.exception;

public class NetworkException extends CodedException {
    public NetworkException(String errorMessage, Throwable cause) {
        super(20000, errorMessage, cause);
    }
}
