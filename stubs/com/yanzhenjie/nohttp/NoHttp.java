package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;

/**
 * Stand-in for the NoHttp library (not served by Maven Central), with the members the app calls:
 * initialize it once, then make download queues and requests.
 */
public class NoHttp {
    private static Context context;

    public static void initialize(Context context) {
        NoHttp.context = context.getApplicationContext();
    }

    /**
     * A queue that downloads its requests one after another and reports on the main thread.
     */
    public static DownloadQueue newDownloadQueue() {
        if (context == null) {
            throw new IllegalStateException("Please invoke NoHttp.initialize(Context) in Application#onCreate()");
        }
        return new DownloadQueue(context.getMainLooper());
    }

    /**
     * Downloads url into the folder, under the last segment of its path; deleteOld removes a file
     * of that name first.
     */
    public static DownloadRequest createDownloadRequest(String url, String folder, boolean deleteOld) {
        return new DownloadRequest(url, folder, deleteOld);
    }
}
