/*
 * Stand-in for RxDownload's DownloadStatus (not served here): bytes downloaded so far of the total.
 */
package zlc.season.rxdownload.entity;

import java.util.Locale;

public class DownloadStatus {
    private final long mDownloadSize;
    private final long mTotalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        mDownloadSize = downloadSize;
        mTotalSize = totalSize;
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    /**
     * Two decimals and a percent sign: 512 of 2048 bytes gives "25.00%".
     */
    public String getPercent() {
        double percent = mTotalSize == 0 ? 0 : mDownloadSize * 100.0 / mTotalSize;
        return String.format(Locale.US, "%.2f%%", percent);
    }
}
