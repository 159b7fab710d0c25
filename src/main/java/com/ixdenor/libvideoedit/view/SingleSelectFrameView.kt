/*
 * Hosts a scrollable frame strip for picking a point in one clip and maps the scroll position to a
 * playback time. bindData binds the inner ItemFrameView and sets a listener on the
 * ScrollListenerView. Every scroll updates the strip's draw window, and a finger-driven scroll
 * seeks and stores data.start. Touch-scroll pauses playback, and reaching idle seeks again with
 * true. setProgress moves the progress line across the cover only after the first layout pass, and
 * detaching clears FrameBitmapCache.
 */
package com.ixdenor.libvideoedit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libvideoedit.R
import com.ixdenor.libvideoedit.frame.FrameBitmapCache
import com.ixdenor.libvideoedit.data.CutSameData

class SingleSelectFrameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalLayoutListener {
    private var progressLineParams: RelativeLayout.LayoutParams? = null
    private var inited = false
    private var duration: Long = 0

    fun bindData(data: CutSameData, videoLength: () -> Long, seekTo: (Long, Boolean) -> Unit, pause: () -> Unit) {
        // mediaType 0 uses the clip's own duration and other types ask videoLength(); this value
        // sets the strip width.
        duration = if (data.mediaType == 0) {
            data.duration
        } else {
            videoLength()
        }

        // 标记活跃资源
        FrameBitmapCache.setActive(true)
        findViewById<ItemFrameView>(R.id.itemFrameView).apply {
            this.bindData(data, duration, 0)
        }

        findViewById<ScrollListenerView>(R.id.scrollView).apply {
            this.onScrollListener = object : ScrollListenerView.OnScrollListener {

                var scrollState = 0
                var pendingState = 0

                override fun onTouched(isTouching: Boolean) {
                    super.onTouched(isTouching)
                }

                override fun onScrollStateChanged(view: ScrollListenerView, state: Int) {
                    super.onScrollStateChanged(view, state)

                    scrollState = state

                    if (scrollState == ScrollListenerView.SCROLL_STATE_IDLE) {
                        // Time is videoLength() scaled by scrollX over the strip width; e.g. 20000
                        // ms, width 4000 and scrollX 1000 give 5000 ms.
                        val timeMillis = (videoLength() * (view.scrollX.toFloat() / this@SingleSelectFrameView.findViewById<ItemFrameView>(R.id.itemFrameView).width)).toLong()
                        seekTo(timeMillis, true)
                    } else if (scrollState == ScrollListenerView.SCROLL_STATE_TOUCH_SCROLL) {
                        pause()
                    }
                }

                override fun onScroll(view: ScrollListenerView, isTouching: Boolean, l: Int, t: Int, oldl: Int, oldt: Int) {
                    super.onScroll(view, isTouching, l, t, oldl, oldt)

                    // Keeps the strip's draw window on the current scroll, so frames load once the
                    // window reaches them.
                    this@SingleSelectFrameView.findViewById<ItemFrameView>(R.id.itemFrameView).updateScroll(l)
                    if (isTouching) {
                        val millis = (videoLength() * (l.toFloat() / this@SingleSelectFrameView.findViewById<ItemFrameView>(R.id.itemFrameView).width)).toLong()
                        // Seeks with false on each finger-driven scroll; the idle branch above
                        // seeks again with true.
                        seekTo(millis, false)
                        // data.start is written only while touching, so a fling moves the final
                        // seek but leaves start at the last touched value.
                        data.start = millis
                    }
                }
            }
        }
    }

    fun scrollToProgress(progress: Float) {
        // progress is a fraction of the strip width; e.g. 0.25 of 4000 scrolls to 1000 and moves
        // the draw window there.
        findViewById<ScrollListenerView>(R.id.scrollView).scrollTo((progress * findViewById<ItemFrameView>(R.id.itemFrameView).width).toInt(), 0)
        findViewById<ItemFrameView>(R.id.itemFrameView).updateScroll((progress * findViewById<ItemFrameView>(R.id.itemFrameView).width).toInt())
    }

    fun setProgress(progress: Float) {
        // The view widths read below are zero before the first layout, so calls are ignored until
        // onGlobalLayout runs; progress outside 0..1 is also dropped.
        if (!inited) {
            return
        }
        if (!(progress <= 1 && progress >= 0)) {
            return
        }
        progressLineParams?.let {

            // Margin is progress across the cover width less 6dp, plus the left handle width and
            // 2dp; e.g. cover 600 px, 6dp 18 px, handle 30 px, 2dp 6 px and progress 0.5 give 327.
            it.marginStart =
                (progress * (findViewById<View>(R.id.vFrameCover).width - ScreenSizeUtils.dp2px(6f)) + (findViewById<View>(R.id.ivLeft).width) + ScreenSizeUtils.dp2px(
                    2f
                )).toInt()
        }
        findViewById<ImageView>(R.id.ivProgressLine).layoutParams = progressLineParams
        requestLayout()
    }

    override fun onGlobalLayout() {
        // Removed on the first call, so inited is set once and this listener does not run on later
        // layouts.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        inited = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with setActive(true) in bindData, and the cache is cleared whenever this view
        // leaves the window.
        FrameBitmapCache.setActive(false)
        FrameBitmapCache.clearCache()
    }


    init {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_single_frame, this)
        // The handles consume every touch, so none reaches the views beneath them.
        findViewById<View>(R.id.ivLeft).setOnTouchListener { v, event -> true }
        findViewById<View>(R.id.ivRight).setOnTouchListener { v, event -> true }
        // as? leaves progressLineParams null if the line has another params type, and setProgress
        // then skips the margin update.
        progressLineParams = findViewById<ImageView>(
            R.id.ivProgressLine
        ).layoutParams as? RelativeLayout.LayoutParams
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    companion object {
        const val TAG = "SingleSelectFrameView"
    }
}
