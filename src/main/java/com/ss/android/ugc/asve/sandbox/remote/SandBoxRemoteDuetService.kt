/*
 * Forwards duet calls from another process to a local IDuetController, passing every argument
 * through unchanged. The only adapted call is the completion callback, which is wrapped in a local
 * Runnable.
 */
package com.ss.android.ugc.asve.sandbox.remote

import com.ss.android.ugc.asve.recorder.duet.IDuetController
import com.ss.android.ugc.asve.sandbox.ISandBoxRemoteDuetService
import com.ss.android.ugc.asve.sandbox.listener.IASCommonRunableCallback

class SandBoxRemoteDuetService(private val duetController: IDuetController) : ISandBoxRemoteDuetService.Stub() {
    override fun initDuet(duetVideoPath: String, duetAudioPath: String?, x: Float, y: Float, alpha: Float, fitMode: Boolean) {
        duetController.initDuet(duetVideoPath, duetAudioPath, x, y, alpha, fitMode)
    }

    /**
     * A Runnable is registered even when callback is null; it then does nothing when run, and
     * otherwise calls run on the remote callback.
     */
    override fun setDuetVideoCompleteCallback(callback: IASCommonRunableCallback?) {
        duetController.setDuetVideoCompleteCallback(Runnable {
            callback?.run()
        })
    }

    override fun setSwapDuetRegion(swap: Boolean) {
        duetController.setSwapDuetRegion(swap)
    }

    override fun enableDuetMicRecord(enable: Boolean) {
        duetController.enableDuetMicRecord(enable)
    }

    override fun previewDuetVideo(): Boolean {
        return duetController.previewDuetVideo()
    }

    override fun setPreviewDuetVideoPaused(paused: Boolean) {
        duetController.setPreviewDuetVideoPaused(paused)
    }

}
