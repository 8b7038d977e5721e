package com.http.javaversion.service.responce;

public class CheckAvatarStatusResponse extends BaseResponse {
}
