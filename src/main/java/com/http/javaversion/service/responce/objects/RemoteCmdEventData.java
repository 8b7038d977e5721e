package com.http.javaversion.service.responce.objects;

/**
 * 遥控指令相关的推送事件
 */
public interface RemoteCmdEventData {

}
