package com.ss.android.ugc.asve.recorder.camera

/**
 * Told when the recorder's render pipeline (its preview surface) comes and goes, so the camera
 * preview starts only while there is somewhere to draw.
 */
interface IRenderPipeline {
    fun onRenderPipelineCreated()
    fun onRenderPipelineDestroyed()
}
