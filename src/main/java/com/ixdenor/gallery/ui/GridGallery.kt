/*
 * Builds the grid lazily. createView makes the RecyclerView once, wires a LocalMediaAdapter to the
 * wrapped selector and the preview overlay, and launches a load in a main-thread scope that the
 * activity's ON_DESTROY cancels. The selector forwards to params.dataSource. On select it adds the
 * large-media notice, and on select and deselect it adds the count callback. The companion's
 * fetchers are process-wide and are read at each selection, so a setter affects every grid from
 * its next select. Until a setter runs, the limits are Int.MAX_VALUE and the frame rate is 0.
 */
package com.ixdenor.gallery.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenor.gallery.MediaItem
import com.ixdenor.gallery.MediaSelector
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.gallery.media.MediaLoader
import com.ixdenor.gallery.ui.dialog.CompressNotice
import com.ixdenor.gallery.widget.MarginItemDecoration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The grid of local media the gallery hosts show. It loads the media of params.mediaType, shows
 * them in a spanCount-column grid, hands selections to params.dataSource (with the large-media
 * notice and the selected-count callback), and opens the full-screen preview over
 * previewContainer (or the grid's container).
 */
class GridGallery private constructor(
    private val activity: FragmentActivity,
    private val container: ViewGroup,
    private val params: GalleryParams,
    private val previewContainer: ViewGroup?
) {

    /**
     * The constructor is private, so grids come only through this interface, by way of the
     * companion's factory.
     */
    interface Factory {
        fun create(activity: FragmentActivity, container: ViewGroup, params: GalleryParams, previewContainer: ViewGroup?): GridGallery
    }

    private val scope = MainScope()
    private var view: View? = null
    private var adapter: LocalMediaAdapter? = null
    /**
     * Without a previewContainer the preview covers the grid's own container. The overlay's
     * callback rebinds every cell.
     */
    private val previewOverlay = PreviewOverlay(activity.lifecycle, previewContainer ?: container, params) {
        adapter?.notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    private val selector: MediaSelector<MediaItem> = object : MediaSelector<MediaItem> by (params.dataSource as MediaSelector<MediaItem>) {
        private val source = params.dataSource as MediaSelector<MediaItem>

        override fun select(mediaData: MediaItem) {
            source.select(mediaData)
            if (mediaData is MediaData) {
                // Only MediaData items are checked. The fetchers are invoked here, so their
                // current values are used.
                CompressNotice.checkAndShow(activity, mediaData, picSizeLimitFetcher(), videoFpsLimitFetcher(), videoFpsFetcher)
            }
            // The count is read after the source has changed, so the callback sees the new total.
            params.onSelectedCountChange?.invoke(source.getCount())
        }

        override fun deselect(mediaData: MediaItem) {
            source.deselect(mediaData)
            params.onSelectedCountChange?.invoke(source.getCount())
        }
    }

    fun createView(): View {
        // Repeated calls, including those through getView, return the same view, so the observer,
        // adapter and first load are set up once.
        view?.let { return it }
        CompressNotice.init(activity)
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Cancelling the scope stops a load still running. A load launched after this does
                // not run.
                scope.cancel()
            }
        })
        val recyclerView = RecyclerView(activity)
        recyclerView.setBackgroundColor(params.backgroundColor)
        recyclerView.layoutManager = GridLayoutManager(activity, params.spanCount)
        recyclerView.addItemDecoration(MarginItemDecoration(params.spacingPx))
        adapter = LocalMediaAdapter(recyclerView, selector, params) { media ->
            previewOverlay.showPreview(selector, media)
        }
        view = recyclerView
        // load comes after adapter is assigned, because the coroutine hands its result to adapter.
        load()
        return recyclerView
    }

    fun getView(): View = createView()

    /** Reloads the media, e.g. after the files changed. */
    fun load() {
        scope.launch {
            val media = MediaLoader.loadImages(activity, params.mediaType)
            // If load runs before createView, adapter is null and the loaded media is dropped.
            adapter?.updateData(media)
        }
    }

    /** Rebinds the cells after the selection changed outside the grid. */
    fun refreshSelected() {
        adapter?.notifyDataSetChanged()
    }

    /** An open preview takes the back press. */
    fun onBackPressed(): Boolean = previewOverlay.onBackPressed()

    companion object {
        private var picSizeLimitFetcher: () -> Int = { Int.MAX_VALUE }
        private var videoFpsLimitFetcher: () -> Int = { Int.MAX_VALUE }
        private var videoFpsFetcher: (String) -> Int = { 0 }

        val factory: Factory = object : Factory {
            override fun create(activity: FragmentActivity, container: ViewGroup, params: GalleryParams, previewContainer: ViewGroup?) =
                GridGallery(activity, container, params, previewContainer)
        }

        fun create(activity: FragmentActivity, container: ViewGroup, params: GalleryParams, previewContainer: ViewGroup?) =
            factory.create(activity, container, params, previewContainer)

        fun setMyPicSizeLimitFetcher(fetcher: () -> Int) {
            picSizeLimitFetcher = fetcher
        }

        fun setMyVideoFpsLimitFetcher(fetcher: () -> Int) {
            videoFpsLimitFetcher = fetcher
        }

        fun setVideoFpsFetcher(fetcher: (String) -> Int) {
            videoFpsFetcher = fetcher
        }
    }
}
