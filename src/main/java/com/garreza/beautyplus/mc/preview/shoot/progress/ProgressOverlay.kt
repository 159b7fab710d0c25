package com.garreza.beautyplus.mc.preview.shoot.progress

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * The beauty-intensity gesture over the camera page: a vertical drag below the top bar (topOffset
 * pixels) moves the intensity, up to raise it and down to lower it, over the page's height from
 * 0 to 100; a touch that does not drag is a tap on the preview. Paused, it lets every touch through.
 */
class ProgressOverlay(private val rootView: View, private val topOffset: Int, private val listener: ProgressListener) {

    interface ProgressListener {
        fun onProgress(intensity: Float, progress: Int)

        /** A touch that did not drag: a tap on the preview. */
        fun onTap(event: MotionEvent)
    }

    private val touchSlop = ViewConfiguration.get(rootView.context).scaledTouchSlop
    private var paused = false
    private var progress = 0
    private var downX = 0f
    private var downY = 0f
    private var startProgress = 0
    private var dragging = false

    init {
        attach()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attach() {
        rootView.setOnTouchListener { _, event -> onTouch(event) }
    }

    private fun onTouch(event: MotionEvent): Boolean {
        if (paused) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (event.y < topOffset) {
                    return false
                }
                downX = event.x
                downY = event.y
                startProgress = progress
                dragging = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    dragging = true
                }
                if (dragging) {
                    val height = Math.max(1, rootView.height - topOffset)
                    progress = (startProgress - dy * 100 / height).toInt().coerceIn(0, 100)
                    listener.onProgress(progress / 100f, progress)
                }
                return dragging
            }
            else -> {
                val consumed = dragging
                dragging = false
                if (!consumed && event.actionMasked == MotionEvent.ACTION_UP) {
                    listener.onTap(event)
                }
                return consumed
            }
        }
    }

    fun pauseProgress() {
        paused = true
        dragging = false
    }

    fun resumeProgress() {
        paused = false
    }
}
