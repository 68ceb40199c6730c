package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

/**
 * Part of the NoHttp stand-in: a DownloadListener that ignores every report, to override in part.
 */
public class SimpleDownloadListener implements DownloadListener {
    @Override
    public void onDownloadError(int what, Exception exception) {
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
    }

    @Override
    public void onProgress(int what, int progress, long fileCount, long speed) {
    }

    @Override
    public void onFinish(int what, String filePath) {
    }
}
