/*
 * Implements IDuetController by sending each call unchanged to a remote duet service through a
 * dynamic proxy built over IPCInvocationHandler. Only the completion callback needs converting:
 * the local Runnable is wrapped in an IASCommonRunableCallback.Stub so the remote can call it
 * back.
 */
package com.ss.android.ugc.asve.sandbox.proxy

import com.ss.android.ugc.asve.recorder.duet.IDuetController
import com.ss.android.ugc.asve.sandbox.IPCInvocationHandler
import com.ss.android.ugc.asve.sandbox.ISandBoxRemoteDuetService
import com.ss.android.ugc.asve.sandbox.listener.IASCommonRunableCallback
import java.lang.reflect.Proxy

class SandBoxDuetServiceProxy(remoteDuetController: ISandBoxRemoteDuetService?) : IDuetController {
    // Remote calls go through IPCInvocationHandler instead of hitting the binder directly
    private val safeRemoteDuetController = Proxy.newProxyInstance(
        ISandBoxRemoteDuetService::class.java.classLoader,
        arrayOf(ISandBoxRemoteDuetService::class.java),
        IPCInvocationHandler(remoteDuetController)
    ) as ISandBoxRemoteDuetService

    override fun initDuet(
        duetVideoPath: String,
        duetAudioPath: String?,
        x: Float,
        y: Float,
        alpha: Float,
        fitMode: Boolean
    ) {
        // Positions, alpha and fitMode go across as given. duetAudioPath may be null, and no check
        // is made here.
        safeRemoteDuetController.initDuet(
            duetVideoPath,
            duetAudioPath,
            x,
            y,
            alpha,
            fitMode
        )
    }

    override fun setDuetVideoCompleteCallback(runnable: java.lang.Runnable?) {
        // A new stub is sent on every call, even when runnable is null. In that case the remote
        // still gets a callback, and its run does nothing.
        safeRemoteDuetController.setDuetVideoCompleteCallback(object : IASCommonRunableCallback.Stub() {
            override fun run() {
                runnable?.run()
            }
        })
    }

    override fun setSwapDuetRegion(swap: Boolean) {
        safeRemoteDuetController.setSwapDuetRegion(swap)
    }

    override fun enableDuetMicRecord(enable: Boolean) {
        safeRemoteDuetController.enableDuetMicRecord(enable)
    }

    override fun previewDuetVideo(): Boolean {
        // The remote's Boolean is returned as is.
        return safeRemoteDuetController.previewDuetVideo()
    }

    override fun setPreviewDuetVideoPaused(paused: Boolean) {
        safeRemoteDuetController.setPreviewDuetVideoPaused(paused)
    }

}
