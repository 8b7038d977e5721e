/*
 * Declares an empty VideoInfoService class with no fields or methods.
 */
package com.http.javaversion.service;

public class VideoInfoService {
}
