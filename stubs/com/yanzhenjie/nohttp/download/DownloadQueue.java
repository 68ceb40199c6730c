package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.teltaria.framework.AppConfig;
import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Part of the NoHttp stand-in: downloads the requests added, one after another on a worker
 * thread (through AppConfig.redirect), and reports start, progress, finish and error to their
 * listeners on the main thread.
 */
public class DownloadQueue {
    private final Handler mainHandler;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<DownloadRequest> requests = new CopyOnWriteArrayList<>();

    public DownloadQueue(Looper mainLooper) {
        mainHandler = new Handler(mainLooper);
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        requests.add(request);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } finally {
                    requests.remove(request);
                }
            }
        });
    }

    /**
     * Stops the running download and drops the waiting ones, without reporting them.
     */
    public void cancelAll() {
        for (DownloadRequest request : requests) {
            request.canceled = true;
        }
        requests.clear();
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        if (request.canceled) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.redirect(request.url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + request.url);
            }
            String path = new URL(request.url).getPath();
            File folder = new File(request.folder);
            folder.mkdirs();
            final File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (request.deleteOld) {
                file.delete();
            }
            final long allCount = connection.getContentLengthLong();
            final Headers headers = new Headers();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
            report(request, new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, false, 0, headers, allCount);
                }
            });
            long start = SystemClock.uptimeMillis();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long count = 0;
                int lastProgress = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (request.canceled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    count += n;
                    final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long fileCount = count;
                        final long speed = count * 1000 / Math.max(1, SystemClock.uptimeMillis() - start);
                        report(request, new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, fileCount, speed);
                            }
                        });
                    }
                }
            }
            report(request, new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, file.getAbsolutePath());
                }
            });
        } catch (final Exception e) {
            report(request, new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadError(what, e);
                }
            });
        }
    }

    /**
     * Runs the report on the main thread unless the request was canceled meanwhile.
     */
    private void report(final DownloadRequest request, final Runnable report) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.canceled) {
                    report.run();
                }
            }
        });
    }
}
