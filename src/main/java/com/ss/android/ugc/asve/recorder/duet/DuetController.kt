/*
 * Adapts the duet interface to MediaRecordPresenter: each method passes its arguments straight to
 * the presenter's method of the same name and returns its result, keeping no state beyond the
 * presenter reference.
 */
package com.ss.android.ugc.asve.recorder.duet

import com.ss.android.medialib.presenter.MediaRecordPresenter

class DuetController(private val mediaRecordPresenter: MediaRecordPresenter) :
    IDuetController {

    override fun initDuet(
        duetVideoPath: String,
        duetAudioPath: String?,
        x: Float,
        y: Float,
        alpha: Float,
        fitMode: Boolean
    ) {
        // Arguments pass unchanged and in order, so a null duetAudioPath reaches the presenter as
        // null rather than being replaced.
        mediaRecordPresenter.initDuet(duetVideoPath, duetAudioPath, x, y, alpha, fitMode)
    }

    override fun setDuetVideoCompleteCallback(runnable: Runnable?) {
        mediaRecordPresenter.setDuetVideoCompleteCallback(runnable)
    }

    override fun setSwapDuetRegion(swap: Boolean) {
        mediaRecordPresenter.setSwapDuetRegion(swap)
    }

    override fun enableDuetMicRecord(enable: Boolean) {
        mediaRecordPresenter.enableDuetMicRecord(enable)
    }

    override fun previewDuetVideo(): Boolean {
        return mediaRecordPresenter.previewDuetVideo()
    }

    override fun setPreviewDuetVideoPaused(paused: Boolean) {
        mediaRecordPresenter.setPreviewDuetVideoPaused(paused)
    }
}
