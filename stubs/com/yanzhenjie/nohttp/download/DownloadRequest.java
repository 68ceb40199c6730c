package com.yanzhenjie.nohttp.download;

/**
 * Part of the NoHttp stand-in: what to download and where.
 */
public class DownloadRequest {
    final String url;
    final String folder;
    final boolean deleteOld;
    volatile boolean canceled;

    public DownloadRequest(String url, String folder, boolean deleteOld) {
        this.url = url;
        this.folder = folder;
        this.deleteOld = deleteOld;
    }
}
