package com.http.javaversion.service.responce.objects;

/**
 * The account data of a UserInfo reply.
 */
public class JsonUserInfoQuery {
}
