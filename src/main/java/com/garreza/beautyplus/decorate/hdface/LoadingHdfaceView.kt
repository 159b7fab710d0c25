/*
 * An overlay shown while an HD face request runs. It inflates its layout and plays a looping 3000
 * ms asset animation while loading. It reveals a cancel button if loading lasts 5 seconds, and on
 * finish switches to a 2000 ms animation before hiding itself. While interceptTouchEvent is true
 * it consumes every touch reaching its own onTouchEvent. Callers call showLoading, then either
 * showFinishAnimation or hideLoading, and set onCancelListener to learn about cancellation.
 */
package com.garreza.beautyplus.decorate.hdface

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.garreza.beautyplus.R
import com.lemon.ltcommon.reflect.DelayedTasks

/**
 * @ Description：高清脸加载
 */
class LoadingHdfaceView : RelativeLayout {
    var loadingAnim: AssetFrameAnimator? = null
    var finishAnim: AssetFrameAnimator? = null
    val showAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein)
    val hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout)
    var onCancelListener: OnCancelListener? = null
    private var interceptTouchEvent = true
    /**
     * Any message reveals the cancel button. showLoading posts what=1 after 5000 ms, and both
     * hiding and finishing remove it first, so the button appears only on slow loads.
     */
    private val handler = Handler(Handler.Callback {
        findViewById<Button>(R.id.btn_loading_cancel).visibility = View.VISIBLE
        false
    })

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_loading_hdface, this)
        // Cancel only hides this view and notifies the listener.
        findViewById<Button>(R.id.btn_loading_cancel).setOnClickListener {
            visibility = View.GONE
            onCancelListener?.onCancel()
        }

        val loadingView = findViewById<ImageView>(R.id.iv_loading)
        loadingAnim = AssetFrameAnimator(
                loadingView,
                assertDirName = "HDFaceLoadingAnim",
                duration = 3000
        )
        // Only the loading animation loops; the finish animation plays once.
        loadingAnim?.setRepeating(true)

        val finishImageView = findViewById<ImageView>(R.id.iv_finish)
        finishAnim = AssetFrameAnimator(
                finishImageView,
                assertDirName = "HDFaceFinishAnim",
                duration = 2000
        )
    }

    fun setInterceptTouchEvent(interceptTouchEvent: Boolean) {
        this.interceptTouchEvent = interceptTouchEvent
    }

    fun isInterceptTouchEvent(): Boolean {
        return interceptTouchEvent
    }

    fun showLoading() {
        // Re-enables touch blocking, because showFinishAnimation turns it off.
        interceptTouchEvent = true
        findViewById<View>(R.id.loading_bg)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_loading)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_loading_tips).visibility = View.VISIBLE
        showAnimation.start()
        visibility = View.VISIBLE
        loadingAnim?.start()
        handler.sendEmptyMessageDelayed(1, 5000)
    }

    fun hideLoading() {
        hideAnimation.start()
        visibility = View.GONE
        handler.removeMessages(1)
        loadingAnim?.stop()
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true consumes the event, so while loading the overlay swallows the taps that
        // reach it.
        return if (interceptTouchEvent) {
            true
        } else {
            super.onTouchEvent(ev)
        }
    }

    fun showFinishAnimation() {
        findViewById<View>(R.id.loading_bg)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_loading)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_loading_cancel).visibility = View.GONE
        findViewById<TextView>(R.id.tv_loading_tips).visibility = View.GONE
        loadingAnim?.stop()
        finishAnim?.start()
        interceptTouchEvent = false
        handler.removeMessages(1)
        // The finish animation lasts 2000 ms, so the overlay hides right after its single pass;
        // touches pass through meanwhile because interception was turned off above.
        DelayedTasks.postDelayed(2000) {
            hideLoading()
        }
    }

    interface OnCancelListener {
        fun onCancel()
    }

}
