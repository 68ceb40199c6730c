package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

/**
 * Part of the NoHttp stand-in: what a download reports, on the main thread; what identifies the
 * request as it was added to the queue.
 */
public interface DownloadListener {
    /**
     * NoHttp's own listener also has onCancel; this stub has none.
     */
    void onDownloadError(int what, Exception exception);

    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);
}
