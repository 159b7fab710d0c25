package com.lemon.brush.core

import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.common.diff.AppConfig

/**
 * Keys, folders, the server address and the codes the brush page shares.
 */
object BrushConfig {
    private const val STATUS_NOT_DOWNLOADED = 0
    private const val STATUS_DOWNLOADING = 1
    private const val STATUS_DOWNLOADED = 2
    private const val STATUS_DOWNLOAD_FAILED = 3

    val paletteKey = "sys.brush.palette.string"
    val separator = ";"
    val configVersionKey = "sys.brush.config.version"
    val lastFetchTimeKey = "sys.brush.last.fetch.time"
    val fetchUrl = AppConfig.getApiUrl() + "/brush/v1/resources"
    /** At most one list request an hour unless forced. */
    val fetchIntervalMs = 60 * 60 * 1000L
    /** A pack that must be fetched again. */
    val statusPending = STATUS_NOT_DOWNLOADED
    val statusDownloaded = STATUS_DOWNLOADED
    val brushDirPrefix = Constants.beautyDir + "/brush_res"
    /** Where the bundled eraser pack is unpacked. */
    val unzipPath = Constants.beautyDir + "/brush_eraser"

    fun initialDownloadStatus() = STATUS_NOT_DOWNLOADED
    fun statusNotDownloaded() = STATUS_NOT_DOWNLOADED
    fun statusDownloading() = STATUS_DOWNLOADING
    fun statusDownloaded() = STATUS_DOWNLOADED
    fun statusDownloadFailed() = STATUS_DOWNLOAD_FAILED

    fun detailTypeWithAlpha() = "with_alpha"
    fun detailTypeWithoutAlpha() = "without_alpha"

    fun prefKeyLastUpdateTime() = lastFetchTimeKey

    fun requestCodeShare() = 1001
    fun resultCodeBack() = 1
    fun resultCodeDone() = 2
}
