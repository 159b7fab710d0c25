package com.lemon.faceu.common.download;

import java.util.Map;

/** A callback that also gets the HTTP response code and the download's details (size, MD5, error). */
public interface ProgressDownloadCallback extends DownloadCallback {
    void onSuccessWithInfo(String url, String path, int responseCode, Map<String, String> info);

    void onFailureWithInfo(String url, int responseCode, Map<String, String> info);
}
