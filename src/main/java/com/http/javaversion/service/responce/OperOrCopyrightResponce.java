package com.http.javaversion.service.responce;

public class OperOrCopyrightResponce extends BaseResponse {
}
