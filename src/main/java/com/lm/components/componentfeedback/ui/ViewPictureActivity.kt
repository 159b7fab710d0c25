/*
 * Shows a single feedback picture full screen. It reads the URL from the "picture_url" extra that
 * ImageClickListener sets, loads the bitmap through the shared feedback image loader, and puts it
 * into the zoom image view once it arrives. Navigation hiding happens in two steps: the first runs
 * once in onCreate, and the second runs on every window focus change.
 */
package com.lm.components.componentfeedback.ui

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import com.lm.components.componentfeedback.FeedbackManager
import com.lm.components.componentfeedback.R
import com.lm.components.componentfeedback.a.ImageLoader
import com.lm.components.utils.StatusBarUtils2
import com.lm.components.componentfeedback.d.postToUiThread
import com.lm.components.componentfeedback.ui.view.FeedbackZoomImageView

/**
 * This key must match the literal "picture_url" that ImageClickListener puts into the intent.
 */
private const val PICTURE_URL = "picture_url"

class ViewPictureActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.layout_view_picture_feedback)
        // initView must run after setContentView, because the load callback looks up
        // iv_view_picture in this layout.
        this.initView()
        StatusBarUtils2.hideNavigtionStep1(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus change, passing whether the window now has focus.
        StatusBarUtils2.hideNavigtionStep2(this, hasFocus)
    }

    private fun initView() {
        val picture_url = this.intent.getStringExtra(PICTURE_URL)
        val imageLoader = FeedbackManager.instance.feedbackContext.imageLoader
        imageLoader.loadBitmap(
            picture_url!!,
            object : ImageLoader.BitmapCallback {
                override fun onBitmapLoaded(bitmap: Bitmap) {
                    postToUiThread {
                        // The view is looked up only when the bitmap arrives, and the lookup runs
                        // on the UI thread.
                        this@ViewPictureActivity.findViewById<FeedbackZoomImageView>(R.id.iv_view_picture)!!
                            .setImageBitmap(bitmap)
                    }
                }
            })
    }
}
