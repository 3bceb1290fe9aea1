/*
 * An immutable event carrying one package's download progress, both as a percentage and as byte
 * counts, with a toString for logging.
 */
package com.samsung.kidsplay.appmanager;

/**
 * Dataclass for app download progress
 */
public class AppDownloadProgressEvent {

    public final String packageName;
    public final int percent;
    public final long bytesDownloaded;
    public final long bytesTotal;

    public AppDownloadProgressEvent(String packageName, int percent, long bytesDownloaded, long bytesTotal) {
        this.packageName = packageName;
        this.percent = percent;
        this.bytesDownloaded = bytesDownloaded;
        this.bytesTotal = bytesTotal;
    }

    /**
     * Output looks like "AppDownloadProgressEvent for package: pkg percent: 40% downloaded:400
     * total:1000". Percent is printed as given and is not recomputed from the byte counts.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppDownloadProgressEvent for package: ");
        sb.append(packageName);
        sb.append(" percent: ");
        sb.append(percent);
        sb.append("% downloaded:");
        sb.append(bytesDownloaded);
        sb.append(" total:");
        sb.append(bytesTotal);
        return sb.toString();
    }

}
