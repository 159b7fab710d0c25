/*
 * Holds one prefetched game resource; its only mutable state is the downloaded flag, set through
 * markDownloaded.
 */
package com.garreza.beautyplus.libgame.model

/**
 * 预下载列表中的一项游戏资源
 */
class DownloadItem(
    val extra: GameExtra?,
    val unzipPath: String?,
    val effectId: String?,
    val url: String?,
    private var downloaded: Boolean
) {
    fun markDownloaded(downloaded: Boolean) {
        this.downloaded = downloaded
    }

    fun isDownloaded() = downloaded
}
