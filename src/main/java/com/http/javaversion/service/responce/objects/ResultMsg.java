package com.http.javaversion.service.responce.objects;

/**
 *
 * 约车返回消息内容
 */
public interface ResultMsg {

}
