/*
 * Starts an effect download through the shared effect manager and mirrors each download stage into
 * EffectStore before passing it to the caller's listener. A null or empty id fails at once without
 * any fetch. Otherwise DownloadCallback records the start, the success with its unzip path, or the
 * failure, then notifies the listener and logs.
 */
package com.lemon.dataprovider.effect

import com.lemon.dataprovider.EffectStore
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder
import com.lemon.faceu.sdk.utils.FuLog
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListener
import com.ss.android.ugc.effectmanager.effect.model.Effect

object EffectRequester {
    private var TAG = "EffectRequester"
    
    // 定义下载监听器接口
    interface DownloadListener2 {
        fun onStart(effectId: Long)
        fun onSuccess(effectId: Long)
        fun onFailure(effectId: Long)
    }
    
    // 定义内部回调类
    private class DownloadCallback(
        private val effectId: Long,
        private val listener: DownloadListener2,
        private val tempEffectId: String?
    ) : IFetchEffectListener {
        override fun onSuccess(response: Effect?) {
            // A null response gives a null path, which is passed to markDownloaded as is.
            val path = response?.unzipPath
            // The store is updated before the listener runs, so listener code that reads
            // EffectStore already sees the new state.
            EffectStore.getInstance().markDownloaded(effectId, path)

            listener.onSuccess(effectId)
            FuLog.d(TAG, "download effect onSuccess id=$tempEffectId name=" + response?.getName())
        }

        override fun onFail(failedEffect: Effect?, e: ExceptionResult) {
            EffectStore.getInstance().markDownloadFailed(effectId)

            listener.onFailure(effectId)
            FuLog.e(TAG, "download effect onFail id=$tempEffectId name=" + failedEffect?.getName(), e)
        }

        override fun onStart(effect: Effect?) {
            EffectStore.getInstance().markDownloading(effectId)

            listener.onStart(effectId)
            FuLog.d(TAG, "download effect onStart id=$tempEffectId name=" + effect?.getName())
        }
    }

    /**
     * effectId is the string handed to the effect manager, while id is the numeric key used for
     * EffectStore and every listener call.
     */
    fun requestEffect(effectId: String?, id: Long, listener: DownloadListener2) {
        // Null or empty ids fail synchronously on the caller's thread, and onStart is never called
        // for them.
        if (effectId.isNullOrEmpty()) {
            EffectStore.getInstance().markDownloadFailed(id)
            listener.onFailure(id)
            return
        }
        FuLog.d(TAG, "download effect id = $effectId")

        EffectManagerHolder.instance.getEffectManager().fetchEffect(effectId, DownloadCallback(id, listener, effectId))
    }
}
