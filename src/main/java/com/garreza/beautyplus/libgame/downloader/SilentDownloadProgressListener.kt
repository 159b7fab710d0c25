/*
 * Accepts start, progress, success and failure callbacks of a download and reacts to none of them.
 * Being open, it serves as a base where a subclass overrides only what it needs.
 */
package com.garreza.beautyplus.libgame.downloader

import com.ss.android.ugc.effectmanager.common.task.ExceptionResult
import com.ss.android.ugc.effectmanager.effect.listener.IEffectDownloadProgressListener
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * 一个无声的下载进度监听器。
 *
 */
open class SilentDownloadProgressListener : IEffectDownloadProgressListener {

    override fun onStart(effect: Effect?) {
    }

    override fun onProgress(effect: Effect?, progress: Int, totalSize: Long) {
    }

    override fun onSuccess(effect: Effect?) {
    }

    override fun onFail(failedEffect: Effect?, e: ExceptionResult) {
    }
}
