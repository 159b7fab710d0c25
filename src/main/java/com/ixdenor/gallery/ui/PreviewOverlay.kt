/*
 * Shows a full-screen preview of one MediaData item inside the given parent, with a select toggle
 * that adds it to or removes it from a MediaSelector. showPreview inflates the layout, adds it to
 * parent, picks an image, video or blank holder by item type and binds it. The overlay ends
 * through the close button, onBackPressed, or a drag that ends with close, and each of these goes
 * through closePreview. PreviewDragListener shares currentPreview with the overlay: it hides the
 * controls while a drag runs, darkens the background by drag progress, and then either closes or
 * restores the view.
 */
package com.ixdenor.gallery.ui

import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.ixdenor.gallery.GalleryEventDispatcher
import com.ixdenor.gallery.MediaItem
import com.ixdenor.gallery.MediaSelector
import com.ixdenor.gallery.R
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.gallery.preview.BlankPreviewHolder
import com.ixdenor.gallery.preview.ImagePreviewHolder
import com.ixdenor.gallery.preview.PreviewItemHolder
import com.ixdenor.gallery.preview.VideoPreviewHolder
import com.ixdenor.gallery.widget.DragableLayout
import com.ixdenor.infrastructure.util.gone
import com.ixdenor.infrastructure.util.show

internal class PreviewOverlay(
    private val lifecycle: Lifecycle,
    private val parent: ViewGroup,
    private val previewParams: GalleryParams,
    private val onPreviewClose: () -> Unit
) {

    private var currentPreview: PreviewItemHolder? = null
    private var view: View? = null
    private var selectIndexText: TextView? = null
    private var selectIcon: ImageView? = null

    /**
     * Inflates without attaching, so showPreview adds the root itself. The select views are kept
     * in fields so updateSelectIndicator can reach them later.
     */
    private fun createView(): View {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_preview, parent, false)
        val closeView = root.findViewById<View>(R.id.iv_preview_close)
        closeView.setOnClickListener {
            closePreview()
        }

        val selectIcon = root.findViewById<ImageView>(R.id.iv_preview_select)
        this.selectIcon = selectIcon

        val selectIndexText = root.findViewById<TextView>(R.id.tv_preview_select_index)
        this.selectIndexText = selectIndexText

        val dragableLayout = root.findViewById<DragableLayout>(R.id.dl_preview)
        // The listener gets the non-null local views directly, not the nullable fields.
        val dragListener = PreviewDragListener(
            dragableLayout, this, closeView, selectIcon, selectIndexText
        )
        dragableLayout.onDragEventListener = dragListener
        return root
    }

    fun showPreview(
        selector: MediaSelector<MediaItem>,
        data: MediaItem
    ) {
        when (data) {
            is MediaData -> {
                // Only one preview exists at a time, so a call while a preview is open is ignored
                // until closePreview clears view.
                if (view != null) {
                    return
                }
                val view = createView()
                this.view = view
                parent.addView(
                    view, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                // parent.show() here is paired with parent.gone() in closePreview.
                parent.show()
                updateSelectIndicator(selector, data)
                selectIcon?.setOnClickListener {
                    // Items rejected by typeFilter only show a toast and leave the selection
                    // unchanged.
                    if (!previewParams.typeFilter(data)) {
                        Toast.makeText(
                            it.context,
                            R.string.material_import_not_supported,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                    // An index of -1 means the item is not selected, so a tap toggles it. The
                    // event fires only on add, with material_type "photo" for type 0 and "video"
                    // for any other type.
                    if (selector.indexOf(data) == -1) {
                        selector.select(data)
                        GalleryEventDispatcher.onEvent(
                            "click_import_album_preview_add",
                            mapOf(
                                "enter_from" to previewParams.scene,
                                "material_type" to if (data.type == 0) "photo" else "video"
                            )
                        )
                    } else {
                        selector.deselect(data)
                    }
                    updateSelectIndicator(selector, data)
                }
                // The lookup runs on parent after addView, so it can also find the container
                // inside the layout that was just added.
                val container = parent.findViewById<ViewGroup>(R.id.fl_preview_fragment_container)
                // create preview holder (type 0: image, 1: video)
                val holder = when (data.type) {
                    0 -> ImagePreviewHolder(container)
                    1 -> VideoPreviewHolder(lifecycle, container)
                    else -> BlankPreviewHolder(container)
                }
                // The holder is bound before it is stored, and the drag listener and closePreview
                // then act on it through currentPreview.
                holder.bind(data)
                currentPreview = holder
            }

            else -> {}
        }
    }

    /**
     * There are three states. Not selected clears the text and shows btn_select_n. In RADIO mode
     * only the icon changes and the index text is left as it was. In other modes a zero-based
     * index of 2 shows "3" with icon_select.
     */
    private fun updateSelectIndicator(
        selector: MediaSelector<MediaItem>,
        data: MediaItem
    ) {
        val index = selector.indexOf(data)
        if (index == -1) {
            selectIndexText?.text = ""
            selectIcon?.setImageResource(R.drawable.btn_select_n)
        } else {
            if (selector.mode == MediaSelector.SelectionMode.RADIO) {
                selectIcon?.setImageResource(R.drawable.btn_select_p)
            } else {
                selectIndexText?.text = "${index + 1}"
                selectIcon?.setImageResource(R.drawable.icon_select)
            }
        }
    }

    /**
     * Clearing view lets showPreview open a new preview and makes onBackPressed return false. The
     * holder gets onDragEnd(true) before it is dropped, and the callback runs last.
     */
    private fun closePreview() {
        view?.let { parent.removeView(it) }
        view = null
        currentPreview?.onDragEnd(true)
        currentPreview = null
        parent.gone()
        onPreviewClose.invoke()
    }

    /**
     * Returns true only when an open preview was closed, which consumes the back press.
     */
    fun onBackPressed(): Boolean {
        return if (view != null) {
            closePreview()
            true
        } else {
            false
        }
    }

    /**
     * Receives drag events from DragableLayout and relays drag start and drag end to the overlay's
     * current holder.
     */
    private class PreviewDragListener(
        private val layout: DragableLayout,
        private val overlay: PreviewOverlay,
        private val closeView: View,
        private val selectIcon: ImageView,
        private val selectIndexText: TextView
    ) : DragableLayout.OnDragEventListener {

        override fun onDragStart() {
            closeView.gone()
            selectIcon.gone()
            selectIndexText.gone()
            overlay.currentPreview?.onDragStart()
        }

        /**
         * A percent of 0.5 gives alpha 127, which is half-transparent black. The percent is
         * assumed to be in 0..1, matching the 0..255 alpha range.
         */
        override fun onDragProgress(percent: Float) {
            // 背景逐渐变成黑色
            val color = Color.argb((percent * 255).toInt(), 0, 0, 0)
            layout.setBackgroundColor(color)
        }

        override fun getDragBounds(): Rect {
            return Rect()
        }

        /**
         * The controls come back in both cases. A close goes through closePreview, which itself
         * calls the holder's onDragEnd(true). Otherwise the background returns to opaque black and
         * the holder gets onDragEnd(false).
         */
        override fun onDragEnd(isClose: Boolean) {
            closeView.show()
            selectIcon.show()
            selectIndexText.show()
            if (isClose) {
                overlay.closePreview()
            } else {
                layout.setBackgroundColor(Color.BLACK)
                overlay.currentPreview?.onDragEnd(false)
            }
        }

    }

}
