/*
 * Holds the configuration a grid gallery is built from: layout, data source, selection limits,
 * media type bits, grid layout and callbacks. Instances come only from Builder.build, which fills
 * the privately settable fields. The remaining public vars are left at their defaults and are set
 * on the built object directly.
 */
package com.ixdenor.gallery.ui

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.ixdenor.gallery.MediaSelector
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.infrastructure.device.ScreenSizeUtils

class GalleryParams private constructor() {

    @LayoutRes
    var layoutRes: Int = 0
        private set
    var dataSource: MediaSelector<MediaData>? = null
        private set
       /**
        * Settable only through Builder.
        */
       var onSelectedCountChange: ((Int) -> Unit)? = null
        private set
    /**
     * Unlike the fields above, these have public setters and no Builder counterpart.
     */
    var onDoneClick: (() -> Unit)? = null
    var onAlbumSelected: ((String) -> Unit)? = null
    var onBackClick: (() -> Unit)? = null
    var maxSelectable: Int = 0
    var minSelectable: Int = 0
    var multiSelect: Boolean = false
        private set
    var showPreview: Boolean = false
        private set
    var showCamera: Boolean = true
        private set
    var mediaType: Int = 65547
        private set
    var spanCount: Int = DEFAULT_SPAN_COUNT
        private set
    var spacingDp: Float = DEFAULT_SPACING_DP
        private set
    var cancelable: Boolean = true
        private set
    @ColorInt
    var backgroundColor: Int = DEFAULT_BACKGROUND_COLOR
        private set
    var selectedPaths: List<String> = ArrayList()
    var title: String = ""
    /**
     * Both filters default to accepting every item.
     */
    var itemFilter: (MediaData) -> Boolean = { true }
    var typeFilter: (MediaData) -> Boolean = { true }
        var scene: String = ""
    /**
     * Defaults to mapping every scene to 0.
     */
    var sceneCodeMapper: (String) -> Int = { 0 }


    /** mediaType 同时带有混合标记位 和 具体类型位 */
    val isMixedMediaType: Boolean
        get() = (mediaType and 0x10000) != 0 && (mediaType and 0xf) != 0

    /**
     * Recomputed from spacingDp on each read.
     */
    val spacingPx: Int
        get() = ScreenSizeUtils.dp2px(spacingDp)

    class Builder {
        @LayoutRes
        var layoutRes: Int = 0
        var dataSource: MediaSelector<MediaData>? = null
        var onSelectedCountChange: ((Int) -> Unit)? = null
        var showCamera: Boolean = true
        var mediaType: Int = 65547
        var multiSelect: Boolean = false
        var showPreview: Boolean = false
        var spanCount: Int = DEFAULT_SPAN_COUNT
        var spacingDp: Float = DEFAULT_SPACING_DP
        var isCancelable: Boolean = true
        @ColorInt
        var backgroundColor: Int = defaultBackgroundColor


        // Copies only the builder's fields; onDoneClick, the selection limits, selectedPaths,
        // title, the filters and scene are not on the builder and must be assigned on the returned
        // object.
        fun build(): GalleryParams {
            val p = GalleryParams()
            p.showCamera = showCamera
            p.mediaType = mediaType
            p.multiSelect = multiSelect
            p.showPreview = showPreview
            p.spanCount = spanCount
            p.spacingDp = spacingDp
            p.cancelable = isCancelable
            p.backgroundColor = backgroundColor
            p.layoutRes = layoutRes
            p.dataSource = dataSource
            p.onSelectedCountChange = onSelectedCountChange
            return p
        }
    }

    companion object {
        const val DEFAULT_SPAN_COUNT: Int = 3
        const val DEFAULT_SPACING_DP: Float = 3F


        @ColorInt
        private val DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFFFFFFF")

        val defaultBackgroundColor: Int
            get() = DEFAULT_BACKGROUND_COLOR
    }
}
