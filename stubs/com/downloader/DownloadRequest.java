// Stand-in for the PRDownloader library: one download of a URL into dirPath/fileName over
// HttpURLConnection on a background thread. A partly written file is continued with a Range
// request (a 200 answer starts over). Listeners are called on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int id;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private volatile boolean pauseRequested;
    private volatile HttpURLConnection connection;
    private Thread worker;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        // The same url, folder and name always give the same id.
        this.id = (url + dirPath + fileName).hashCode() & Integer.MAX_VALUE;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    /**
     * Kept for callers; this stand-in has no cancel, so it is never called.
     */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        DownloadRequest previous = PRDownloader.REQUESTS.put(id, this);
        PRDownloader.STATES.put(id, Status.QUEUED);
        worker = new Thread(() -> run(previous, listener), "PRDownloader-" + id);
        worker.start();
        return id;
    }

    void pause() {
        pauseRequested = true;
        HttpURLConnection c = connection;
        if (c != null) {
            // Unblocks a read that waits for data; the worker then reports the pause.
            c.disconnect();
        }
    }

    private void run(DownloadRequest previous, OnDownloadListener listener) {
        if (previous != null && previous != this && previous.worker != null) {
            // A new start of the same id takes over from a transfer still running.
            previous.pause();
            try {
                previous.worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        File file = new File(dirPath, fileName);
        boolean stopped = false;
        try {
            if (dirPath != null) {
                new File(dirPath).mkdirs();
            }
            long existing = file.length();
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(30000);
            c.setReadTimeout(30000);
            if (existing > 0) {
                c.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = c.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                existing = 0;
            }
            long length = c.getContentLengthLong();
            long total = length < 0 ? -1 : existing + length;
            long current = existing;
            PRDownloader.STATES.put(id, Status.RUNNING);
            if (onStartOrResumeListener != null) {
                mainHandler.post(onStartOrResumeListener::onStartOrResume);
            }
            try (InputStream in = c.getInputStream();
                 OutputStream out = new FileOutputStream(file, existing > 0)) {
                // Progress is reported after each 4 KiB read.
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (pauseRequested) {
                        stopped = true;
                        break;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    postProgress(current, total);
                }
            }
            c.disconnect();
            if (!stopped) {
                PRDownloader.STATES.put(id, Status.COMPLETED);
                mainHandler.post(listener::onDownloadComplete);
            }
        } catch (Exception e) {
            if (pauseRequested) {
                stopped = true;
            } else {
                PRDownloader.STATES.put(id, Status.FAILED);
                Error error = new Error(e.toString());
                mainHandler.post(() -> listener.onError(error));
            }
        }
        if (stopped) {
            // The partial file is kept so a later start continues it.
            PRDownloader.STATES.put(id, Status.PAUSED);
            if (onPauseListener != null) {
                mainHandler.post(onPauseListener::onPause);
            }
        }
    }

    private void postProgress(long current, long total) {
        if (onProgressListener != null) {
            Progress progress = new Progress(current, total);
            mainHandler.post(() -> onProgressListener.onProgress(progress));
        }
    }
}
