package com.http.javaversion.service.responce.objects;

/**
 * One news item as the live host lists it.
 */
public class JsonLpNews {
}
