package com.ixdenor.libvideoedit.frame

/**
 * Geometry of the frame track: one square frame thumbnail per frame step, so a clip of d ms is
 * d * pixelsPerMs pixels wide.
 */
object TrackConfig {
    private const val FRAME_STEP_MS = 1000f
    private var frameWidth = 150

    val pixelsPerMs: Float get() = frameWidth / FRAME_STEP_MS

    fun setBaseWidth(width: Int) {
        if (width > 0) frameWidth = width
    }

    fun getFrameWidth(): Int = frameWidth

    fun getFrameHeight(): Int = frameWidth

    fun getFrameStep(): Float = FRAME_STEP_MS
}
