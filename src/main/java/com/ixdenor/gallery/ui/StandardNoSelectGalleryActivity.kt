/*
 * Hosts a gallery in the non-selecting state. setupContent builds params through the subclass from
 * a Builder with preview already enabled, creates the gallery directly in contentView with no
 * preview container, attaches its view, and then calls onGalleryCreated. As in the multi-select
 * host, setupContent must set params and gallery before the other helpers are used.
 */
package com.ixdenor.gallery.ui

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.CallSuper
import com.ss.android.ugc.dagger.android.injection.Injectable
import com.ixdenor.gallery.R
import com.ixdenor.infrastructure.base.BaseActivity
import com.ixdenor.infrastructure.device.DeviceNotchUtil

/**
 * 非选择状态gallery
 */
abstract class StandardNoSelectGalleryActivity : BaseActivity(), Injectable, GalleryHost {
    private val layoutId = R.layout.activity_no_select_state_gallery

    protected lateinit var gallery: GridGallery

    private lateinit var params: GalleryParams
    private var statusBarColor = 0

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getStatusBarColor(): Int {
        return statusBarColor
    }
    
    /**
     * 根据 参数 设置 相册页面的 根布局背景颜色
     */
    protected fun setupRootBackground(rootView: View) {
        // Runs once on the first layout, then unregisters itself.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rootView.setBackgroundColor(params.backgroundColor)
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                DeviceNotchUtil.addPaddingTopWhenNotch(rootView)
            }
        })

    }

    protected fun dispatchBackPressed(): Boolean {
        return gallery.onBackPressed()
    }

    /**
     * Receives a builder with showPreview already true; the subclass may change any builder field
     * and returns the built params.
     */
    protected abstract fun buildParams(builder: GalleryParams.Builder): GalleryParams

    protected open fun onGalleryCreated(gallery: GridGallery) {
    }


    @CallSuper
    override fun setupContent(contentView: ViewGroup) {
        val builder = GalleryParams.Builder()
        builder.showPreview = true
        params = buildParams(builder)
        // No preview container is passed here.
        gallery = GridGallery.factory.create(this, contentView, params, null)
        val view = gallery.createView()
        contentView.addView(
            view,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        onGalleryCreated(gallery)
    }
}
