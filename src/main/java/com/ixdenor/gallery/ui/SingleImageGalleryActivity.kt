/*
 * Runs the no-select gallery as a single-pick screen. Tapping an item passes it to the static
 * finishCallback and closes the activity, while backing out or pressing Done passes null.
 * buildParams swaps in a selector that never holds anything, so indexOf is always -1 and no cell
 * shows as selected. The scene comes from the intent extra when one is present.
 */
package com.ixdenor.gallery.ui

import android.view.ViewGroup
import com.ixdenor.gallery.MediaSelector
import com.ixdenor.gallery.MediaSelector.SelectionMode
import com.ixdenor.gallery.R
import com.ixdenor.gallery.media.MediaData

class SingleImageGalleryActivity : StandardNoSelectGalleryActivity(), GalleryHost {

    override fun getLayoutId(): Int = R.layout.activity_no_select_state_gallery

    override fun getStatusBarColor(): Int = 0

    override fun setupContent(contentView: ViewGroup) {
        setupRootBackground(contentView)
        super.setupContent(contentView)
    }

    override fun buildParams(builder: GalleryParams.Builder): GalleryParams {
        builder.mediaType = 15
        builder.showCamera = false
        builder.dataSource = (
            object : MediaSelector<MediaData> {
                override fun select(item: MediaData) {
                    finishCallback?.invoke(item)
                    finish()

                }

                override fun indexOf(item: MediaData): Int = -1

                override fun deselect(item: MediaData) {

                }

                override fun getCount(): Int = 0

                override fun getItem(index: Int): MediaData? = null

                override fun getSelectedItems(): List<MediaData> = emptyList()

                override val mode: SelectionMode = SelectionMode.RADIO

                override fun removeInvalid() {

                }
            }
        )
        val params = builder.build()
        // Done is routed through onBackPressed, so it also reports null.
        params.onDoneClick = {
            onBackPressed()
        }
        intent?.let {
            it.getStringExtra(EXTRA_REQUEST_SCENE)?.let { scene ->
                params.scene = scene
            }
        }
        return params
    }

    companion object {
        const val EXTRA_REQUEST_SCENE = "request_scene"
        /**
         * It is static, so a caller sets it before the activity starts; finish clears it, so the
         * paths in this class invoke it at most once per launch.
         */
        var finishCallback: ((media: MediaData?) -> Unit)? = null
    }

    override fun finish() {
        finishCallback = null
        super.finish()
    }

    override fun onBackPressed() {
        if (!dispatchBackPressed()) {
            // The callback is invoked before calling super, because finish clears it; when
            // dispatchBackPressed handles the press, nothing is reported.
            finishCallback?.invoke(null)
            super.onBackPressed()
        }
    }
}
