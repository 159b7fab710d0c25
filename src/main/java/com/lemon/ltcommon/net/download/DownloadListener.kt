package com.lemon.ltcommon.net.download

/** Hears how a [FileDownloader] download ends; both callbacks run on the main thread. */
interface DownloadListener {
    fun onSuccess(bytesWritten: Long, totalSize: Long) {}

    fun onFailure(error: DownloadError) {}
}
