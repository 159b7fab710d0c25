package com.lemon.faceu.common.download;

import com.lemon.faceu.sdk.cache.Cache;

/** Downloads urls into files or file caches, reporting to a callback; -1 is the default priority. */
public interface Downloader {
    void downloadToFile(String downloadUrl, String path, DownloadCallback downloadCallback);

    void downloadToFile(String downloadUrl, int priority, String path, DownloadCallback downloadCallback);

    void downloadToCache(String url, Cache cache, DownloadCallback downloadCallback);

    void downloadToCache(String url, int priority, Cache cache, DownloadCallback downloadCallback);

    /** As downloadToCache; with isDown, the download's MD5 is computed and reported. */
    void downloadToCacheChecked(String url, int priority, Cache cache, DownloadCallback downloadCallback, boolean isDown);

    void download(String downloadUrl, DownloadCallback downloadCallback);

    void cancelAll();
}
