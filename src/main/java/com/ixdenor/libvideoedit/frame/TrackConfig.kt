package com.ixdenor.libvideoedit.frame

import com.ixdenor.infrastructure.device.ScreenSizeUtils

/**
 * Geometry of the frame track: one square frame thumbnail (60dp) per frame step, so a clip of d ms
 * is d * pixelsPerMs pixels wide. The base width is the time one thumbnail covers (ItemFrameView
 * sets it to 60dp's worth of ms, so that the slot's length fills the strip's window).
 */
object TrackConfig {
    private var frameStepMs = 1000f
    private val thumbWidth by lazy { ScreenSizeUtils.dp2px(60f) }

    val pixelsPerMs: Float get() = thumbWidth / frameStepMs

    fun setBaseWidth(width: Int) {
        if (width > 0) frameStepMs = width.toFloat()
    }

    fun getFrameWidth(): Int = thumbWidth

    fun getFrameHeight(): Int = thumbWidth

    fun getFrameStep(): Float = frameStepMs
}
