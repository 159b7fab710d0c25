/*
 * Shows either a loading indicator or a retry label in the widget's container, switching between
 * them on keyed events from the posture view model. onCreate finds both views, styles the retry
 * label for the camera ratio and subscribes to two keys, and onDestroy unsubscribes. Tapping the
 * retry label brings back the loading indicator and asks the view model to fetch panel info again.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pose.widgets

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.garreza.beautyplus.R
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureViewModel
import com.garreza.beautyplus.mc.preview.panel.module.pose.Widget
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.sdk.utils.FuLog

/**
 * cameraRatio picks the retry label's colour and icon, and it is kept so the style can be
 * reapplied each time the label is shown.
 */
class LoadingStatusWidget(private var cameraRatio: Int): Widget(), Observer<Any> {
    private var loadingContainer: LinearLayout? = null
    private var retryView: TextView? = null

    override fun onChanged(t: Any?) {
        // A null value reaches handleEvent and is dropped by its empty-key check.
        handleEvent(t as KeyValue?)
    }

    fun handleEvent(keyValue: KeyValue?) {
        // Events are ignored until the widget is created, because the views are only looked up in
        // onCreate.
        if (!isCreated()) {
            return
        }
        val key = keyValue?.key
        if(TextUtils.isEmpty(key)) {
            return
        }

        when(key) {
            "key_loading_show" -> {
                loadingContainer?.let {
                    val show = keyValue?.value as Boolean
                    val visibility = if (show) {
                        View.VISIBLE
                    } else {
                        // Hiding the loader also hides a visible retry label, so neither view
                        // stays on screen once loading ends.
                        if (retryView != null && retryView?.visibility == View.VISIBLE) {
                            retryView?.visibility = View.GONE
                        }
                        View.GONE
                    }
                    it.visibility = visibility
                }
            }
            "key_retry_load_show" -> showLoadFailed()
        }
    }

    fun applyCameraRatio(mCurCameraRatio: Any) {
        cameraRatio = mCurCameraRatio as Int
        // Styling is applied only while the label is visible, so showLoadFailed calls this again
        // after making the label visible.
        if (retryView == null || retryView?.visibility != View.VISIBLE) {
            return
        }

        // ratios 0 and 3 use the light (white) retry style
        val isLightStyle = (cameraRatio == 0
                || cameraRatio == 3)

        retryView?.setTextColor(if (isLightStyle) Color.WHITE else Color.BLACK)
        val retryDrawable = ContextCompat.getDrawable(FuCore.getCore().context, if (isLightStyle) R.drawable.ic_retry_n_w else R.drawable.ic_retry_n)
        if (retryDrawable != null) {
            retryDrawable.setBounds(0,0, retryDrawable.minimumWidth, retryDrawable.minimumHeight)
            retryView?.setCompoundDrawables(retryDrawable, null, null, null)
        }
    }

    override fun onCreate() {
        super.onCreate()
        loadingContainer = container?.findViewById(R.id.ll_loading_container)
        retryView = container?.findViewById(R.id.tv_retry)
        retryView?.setOnClickListener {
            startRetry()
        }

        applyCameraRatio(cameraRatio)
        postureViewModel?.observeKey("key_loading_show", this, true)
        postureViewModel?.observeKey("key_retry_load_show", this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        postureViewModel?.let { it.removeObserver(this) }
    }

    // start retry request data
    private fun startRetry() {

        FuLog.i("Widget", "start retry request data")
        // The view switches to the loading state at once, without waiting for a key_loading_show
        // event.
        retryView?.visibility = View.GONE
        loadingContainer?.visibility = View.VISIBLE
        postureViewModel?.fetchPanelInfo(true)
    }

    // request data failed
    private fun showLoadFailed() {
        FuLog.i("Widget", "request data failed")
        loadingContainer?.visibility = View.GONE
        retryView?.visibility = View.VISIBLE
        retryView?.setClickable(true)
        // This runs after the label is set to VISIBLE, so the visibility check in applyCameraRatio
        // passes and the label gets the colour and icon for the current ratio.
        applyCameraRatio(cameraRatio)
    }


}
