package com.calvavik.obd.model.protocol;

/**
 * Thumbnail downloader of the OBD client. ObdClient only declares two fields of this type and
 * never creates or calls one.
 */
public class FileThumnailDownload {
}
