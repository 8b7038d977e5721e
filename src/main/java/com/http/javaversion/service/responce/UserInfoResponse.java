/*
 * Carries one JsonUserInfoQuery object in data, alongside the fields inherited from BaseResponse,
 * through a plain getter and setter.
 */
package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.JsonUserInfoQuery;

public class UserInfoResponse extends BaseResponse {
    public JsonUserInfoQuery getData() {
        return data;
    }

    JsonUserInfoQuery data;

    public void setData(JsonUserInfoQuery data) {
        this.data = data;
    }
}
