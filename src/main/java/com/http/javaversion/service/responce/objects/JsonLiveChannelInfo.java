package com.http.javaversion.service.responce.objects;

/**
 * One live broadcast channel as the live host lists it.
 */
public class JsonLiveChannelInfo {
}
