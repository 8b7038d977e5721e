/*
 * Copies the code and token from a generic BaseResponse into this subtype.
 */
package com.http.javaversion.service.responce;

public class ResetPwdResponse extends BaseResponse {
    public ResetPwdResponse(BaseResponse rsp) {
        setCode(rsp.getCode());
        setToken(rsp.getToken());
    }
}
