// Stand-in for the PRDownloader library: starts HTTP(S) file downloads (see DownloadRequest),
// pauses them by id and reports the state of each id started in this process.
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PRDownloader {
    static final Map<Integer, Status> STATES = new ConcurrentHashMap<>();
    static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /**
     * UNKNOWN for an id never started in this process.
     */
    public static Status getStatus(int id) {
        Status status = STATES.get(id);
        return status == null ? Status.UNKNOWN : status;
    }

    public static void pause(int id) {
        DownloadRequest request = REQUESTS.get(id);
        if (request != null) {
            request.pause();
        }
    }
}
