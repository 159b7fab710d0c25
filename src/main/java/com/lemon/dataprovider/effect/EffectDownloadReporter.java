/*
 * Turns download outcomes into single info-level log lines under one tag, and keeps nothing.
 * Callers pass duration, size and code already formatted as text. Each value is concatenated as
 * given, so a null prints as "null".
 */
package com.lemon.dataprovider.effect;

import com.lemon.faceu.sdk.utils.FuLog;

/** Download reports for effect resources, written to the log. */
class EffectDownloadReporter {
    private static final String TAG = "EffectDownloadReporter";

    static void reportFailure(long resourceId, int code, String message) {
        FuLog.i(TAG, "download failed, id: " + resourceId + " code: " + code + " message: " + message);
    }

    static void reportDownload(long resourceId, String duration, String size, boolean success, int unzipTime) {
        FuLog.i(TAG, "download " + success + ", id: " + resourceId + " duration: " + duration + " size: " + size + " unzip: " + unzipTime);
    }

    static void reportDownloadWithError(long resourceId, String code, String size, boolean success, int unzipTime, String error) {
        FuLog.i(TAG, "download " + success + ", id: " + resourceId + " code: " + code + " size: " + size + " unzip: " + unzipTime + " error: " + error);
    }

    /**
     * Logs the url before and after resolution, both hashes and the result flag side by side.
     */
    static void reportMd5Mismatch(long resourceId, String url, String resolvedUrl, String md5, String downloadMd5, boolean result) {
        FuLog.i(TAG, "md5 mismatch, id: " + resourceId + " url: " + url + " resolved: " + resolvedUrl + " md5: " + md5 + " download: " + downloadMd5 + " " + result);
    }
}
