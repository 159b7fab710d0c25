/*
 * Adapts the duet interface to VERecorder: initDuet bundles its six arguments into one
 * VEDuetSettings object, while the other five methods hand their argument or result directly to
 * the recorder's method of the same name.
 */
package com.ss.android.ugc.asve.recorder.duet

import com.ss.android.vesdk.VEDuetSettings
import com.ss.android.vesdk.VERecorder

class VEDuetController(private val recoder: VERecorder) :
    IDuetController {

    override fun initDuet(
        duetVideoPath: String,
        duetAudioPath: String?,
        x: Float,
        y: Float,
        alpha: Float,
        fitMode: Boolean
    ) {
        // VEDuetSettings always receives a non-null audio path, since a null duetAudioPath is
        // replaced by an empty string here.
        recoder.initDuet(VEDuetSettings(duetVideoPath, duetAudioPath ?: "", x, y, alpha, fitMode))
    }

    override fun setDuetVideoCompleteCallback(runnable: Runnable?) {
        recoder.setDuetVideoCompleteCallback(runnable)
    }

    override fun setSwapDuetRegion(swap: Boolean) {
        recoder.setSwapDuetRegion(swap)
    }

    override fun enableDuetMicRecord(enable: Boolean) {
        recoder.enableDuetMicRecord(enable)
    }

    override fun previewDuetVideo(): Boolean {
        return recoder.previewDuetVideo()
    }

    override fun setPreviewDuetVideoPaused(paused: Boolean) {
        recoder.setPreviewDuetVideoPaused(paused)
    }
}
