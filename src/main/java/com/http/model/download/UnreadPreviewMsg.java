/*
 * Event value posted by Downloader after a successful download, carrying the local file path, the
 * source URL, an unread count and the task's extra info string, which fills the originUrl slot.
 * All fields are final and exposed only through getters, and toString prints them for logging.
 */
package com.http.model.download;

public class UnreadPreviewMsg {
    private final String filename;
    private final int unreadCount;
    private final String thumbUrl;
    private final String originUrl;

    /**
     * Argument order differs from field order: thumbUrl comes second and unreadCount third.
     */
    public UnreadPreviewMsg(String filename, String thumbUrl, int unreadCount, String originUrl) {
        this.filename = filename;
        this.thumbUrl = thumbUrl;
        this.unreadCount = unreadCount;
        this.originUrl = originUrl;
    }

    public String getFilename() {
        return filename;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    @Override
    public String toString() {
        return "UnreadPreviewMsg{" +
                "filename='" + filename + '\'' +
                ", unreadCount=" + unreadCount +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", originUrl='" + originUrl + '\'' +
                '}';
    }
}
