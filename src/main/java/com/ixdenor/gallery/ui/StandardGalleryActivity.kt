/*
 * Hosts a multi-select grid gallery in a fixed layout. setupContent asks the subclass for params,
 * creates the gallery with separate grid and preview containers, attaches its view, and then hands
 * it to onGalleryCreated. params and gallery are lateinit, so dispatchBackPressed and
 * setupRootBackground work only after setupContent has run.
 */
package com.ixdenor.gallery.ui

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import com.ss.android.ugc.dagger.android.injection.Injectable
import com.ixdenor.gallery.R
import com.ixdenor.infrastructure.base.BaseActivity
import com.ixdenor.infrastructure.device.DeviceNotchUtil

/**
 * 标准多选相册宿主。
 */
abstract class StandardGalleryActivity : BaseActivity(), Injectable, GalleryHost {
    private val layoutId = R.layout.activity_standard_gallery


    protected lateinit var gallery: GridGallery

    private lateinit var params: GalleryParams
    /**
     * Never reassigned here, so getStatusBarColor returns 0.
     */
    private var statusBarColor = 0


    protected abstract fun createParams(): GalleryParams

    protected open fun onGalleryCreated(gridGallery: GridGallery) {}

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getStatusBarColor(): Int {
        return statusBarColor
    }




    protected fun dispatchBackPressed(): Boolean {
        return gallery.onBackPressed()
    }

    /**
     * 根据 参数 设置 相册页面的 根布局背景颜色
     */
    protected fun setupRootBackground(rootView: View) {
        // Waits for the first layout pass, applies the background and notch padding once, and
        // removes itself so later layouts do not repeat it.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rootView.setBackgroundColor(params.backgroundColor)
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                DeviceNotchUtil.addPaddingTopWhenNotch(rootView)
            }
        })

    }

    @CallSuper
    override fun setupContent(contentView: ViewGroup) {
        params = createParams()
        gallery = GridGallery.factory.create(
            this,
            findViewById<FrameLayout>(R.id.fl_gallery_container),
            params,
            findViewById<FrameLayout>(R.id.fl_preview_container)
        )
        val view = gallery.createView()
        // Looks up the grid container again and adds the gallery view so that it fills it.
        findViewById<FrameLayout>(R.id.fl_gallery_container).addView(
            view,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // Called last, so subclasses receive a gallery whose view is already attached.
        onGalleryCreated(gallery)
    }
}
