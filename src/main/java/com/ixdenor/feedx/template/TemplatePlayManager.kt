/*
 * Page-by-page playback for a template pager. onPageSelected releases the previous engine through
 * stop, builds a TTVideoEngine for the selected page's url, and starts it once that page's surface
 * exists. onPause and onResume toggle the engine, and release clears everything. The paused flag
 * is read in start, so a surface that arrives after onPause attaches without playing. detailsAsked
 * holds each template id whose details were requested, so every id is fetched at most once per
 * manager.
 */
package com.ixdenor.feedx.template

import com.ixdenor.feedx.base.bean.TemplateBean
import com.ixdenor.feedx.base.model.TemplateViewModel
import com.ixdenor.feedx.main.widget.listener.SimpleVideoEngineListener
import com.ixdenor.feedx.template.view.TemplatePageItem
import com.ixdenor.feedx.util.VideoPreloadManager
import com.ss.ttvideoengine.TTVideoEngine

/**
 * Plays the selected template page's video on that page's surface, one player at a time.
 * type is the screen it serves (0 the template screen, 1 the decorate page's entry).
 * A template selected without a video url has its details asked of templateViewModel (type 1
 * state); the screen then reselects the page and it plays. The neighbours' videos are preloaded.
 */
class TemplatePlayManager(private val type: Int, private val templateViewModel: TemplateViewModel) {
    private var currentItem: TemplatePageItem? = null
    private var currentTemplate: TemplateBean? = null
    private var engine: TTVideoEngine? = null
    private var paused = false
    private val detailsAsked = HashSet<Long>()

    fun getCurrentTemplate(): TemplateBean? = currentTemplate

    fun onPageSelected(item: TemplatePageItem?, templates: List<TemplateBean>, page: Int, prev: Int, next: Int) {
        // An out-of-range page returns before stop, so the current video keeps playing.
        val template = templates.getOrNull(page) ?: return
        stop()
        paused = false
        currentItem = item
        currentTemplate = template
        // A null item still records the template, so getCurrentTemplate reports the page even
        // though nothing plays.
        if (item == null) return
        item.setCoverVisible(true)
        item.setPlayIconVisible(false)
        val url = template.videoInfo.url
        if (url.isEmpty()) {
            // Id 0 is never fetched. add returns false for an id already asked, so selecting the
            // page again while its details are pending sends no second request.
            if (template.id != 0L && detailsAsked.add(template.id)) {
                templateViewModel.fetchTemplatesByIds(arrayOf(template.id))
            }
            return
        }
        item.setIContentClkLsn(TemplatePageItem.ContentClickListener {
            // Any state other than playing, including while loading, makes a tap call onResume.
            if (engine?.playbackState == TTVideoEngine.PLAYBACK_STATE_PLAYING) onPause() else onResume()
        })
        engine = TTVideoEngine(item.context, 0).apply {
            setDirectURL(url)
            setLooping(true)
            setListener(object : SimpleVideoEngineListener() {
                override fun onRenderStart(engine: TTVideoEngine?) {
                    item.hideLoading()
                    item.setCoverVisible(false)
                }
            })
        }
        item.showLoading()
        // stop clears this listener on the old item, so a later surface change there cannot start
        // the next page's engine.
        if (item.surface != null) start() else item.setISurfaceChangeLsn(TemplatePageItem.SurfaceChangeListener { start() })
        val preloader = VideoPreloadManager.getInstance().apply { startDataLoader(item.context) }
        for (neighbour in listOf(prev, next)) {
            // Neighbour indexes outside the list, such as a prev of -1, and empty urls are
            // skipped.
            templates.getOrNull(neighbour)?.videoInfo?.url?.takeIf { it.isNotEmpty() }?.let { preloader.preloadVideo(it) }
        }
    }

    private fun start() {
        engine?.setSurface(currentItem?.surface)
        if (!paused) engine?.play()
    }

    fun onResume() {
        paused = false
        currentItem?.setPlayIconVisible(false)
        engine?.play()
    }

    fun onPause() {
        paused = true
        engine?.pause()
        // The icon shows only when an engine exists, so pausing a page that is still waiting for
        // details shows none.
        currentItem?.setPlayIconVisible(engine != null)
    }

    private fun stop() {
        engine?.release()
        engine = null
        currentItem?.let {
            it.hideLoading()
            it.setIContentClkLsn(null)
            it.setISurfaceChangeLsn(null)
        }
    }

    fun release() {
        stop()
        // Cleared after stop, because stop needs currentItem to detach its listeners.
        currentItem = null
        currentTemplate = null
    }
}
