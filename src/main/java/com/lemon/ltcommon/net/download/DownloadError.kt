package com.lemon.ltcommon.net.download

/** Why a [FileDownloader] download failed: the HTTP status (0 without one) and the cause. */
class DownloadError(val code: Int, val message: String?, val cause: Throwable? = null) {
    override fun toString(): String = "DownloadError(code=$code, message=$message)"
}
