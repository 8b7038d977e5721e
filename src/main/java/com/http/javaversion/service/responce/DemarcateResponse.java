package com.http.javaversion.service.responce;

public class DemarcateResponse extends BaseResponse {
}
