package com.lemon.faceu.common.download;

/** Hears how one download goes. */
public interface DownloadCallback {
    /** @param path the file written, or the cache key the download was stored under */
    void onSuccess(String url, String path);

    void onFailure(String url);

    /** @param progress from 0 to 1 */
    void onProgress(float progress);
}
