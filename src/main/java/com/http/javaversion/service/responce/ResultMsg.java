/*
 * Empty interface with no methods; implementing it only adds the type.
 */
package com.http.javaversion.service.responce;

public interface ResultMsg {
}
