package com.ss.android.ugc.asve.recorder

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.lifecycle.LifecycleOwner
import com.ss.android.ugc.asve.context.IASRecorderContext
import com.ss.android.ugc.asve.recorder.camera.ICameraController
import com.ss.android.ugc.asve.recorder.camera.VECameraController
import com.ss.android.ugc.asve.recorder.effect.IEffectController
import com.ss.android.ugc.asve.recorder.media.IMediaController
import com.ss.android.ugc.asve.recorder.media.VEMediaController
import com.ss.android.vesdk.VEAudioEncodeSettings
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.render.VERenderSurfaceView

/**
 * A recorder on the VE SDK: the camera opens and closes with the lifecycle owner (as the camera
 * context asks), the preview draws into the surface view, segments go to the context's workspace.
 */
class ASRecorder(
    context: Context,
    lifecycleOwner: LifecycleOwner?,
    recorderContext: IASRecorderContext,
    surfaceView: SurfaceView?
) : IRecorder {

    val veRecorder: VERecorder = VERecorder(
        recorderContext.workspaceProvider.workspace.absolutePath,
        context,
        surfaceView?.let { VERenderSurfaceView(recorderContext.outputSize.first, recorderContext.outputSize.second, it) }
    )

    private val veCameraController =
        VECameraController(context, lifecycleOwner, veRecorder, this, recorderContext.cameraContext)

    override val cameraController: ICameraController
        get() = veCameraController

    override val mediaController: IMediaController =
        VEMediaController(veRecorder, recorderContext, veCameraController.cameraSettings, veCameraController.cameraCapture)

    /**
     * The effect side (beauty, reshape, stickers); none is built on the VE recorder here.
     */
    val effectController: IEffectController? = null

    private val surfaceHolder: SurfaceHolder? = surfaceView?.holder

    private var surfaceCallback: SurfaceHolder.Callback? = null

    init {
        val codec = recorderContext.codecContext
        veRecorder.init(
            veCameraController.cameraCapture,
            VEVideoEncodeSettings.Builder(1)
                .setVideoRes(recorderContext.outputSize.first, recorderContext.outputSize.second)
                .setHwEnc(codec.useHardwareEncode)
                .build(),
            VEAudioEncodeSettings.Builder().Build(),
            null
        )
        // the camera preview starts once the surface exists (render pipeline), and stops with it
        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                veCameraController.onRenderPipelineCreated()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                veCameraController.onRenderPipelineDestroyed()
            }
        }.also { surfaceCallback = it })
    }

    fun release() {
        surfaceCallback?.let { surfaceHolder?.removeCallback(it) }
        surfaceCallback = null
        veCameraController.release()
        mediaController.release()
        veRecorder.release()
    }
}
