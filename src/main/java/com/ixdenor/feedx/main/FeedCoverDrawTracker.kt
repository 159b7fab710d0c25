package com.ixdenor.feedx.main

import android.os.SystemClock
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.main.bean.FeedItem

/**
 * Times how long a feed card takes to draw its cover, from the moment it is shown, and reports the
 * outcome once the card leaves the screen.
 */
class FeedCoverDrawTracker {
    private var startTime = 0L
    private var loaded: Boolean? = null
    private var loadTime = 0L

    fun startTiming() {
        startTime = SystemClock.elapsedRealtime()
        loaded = null
        loadTime = 0L
    }

    fun onCoverLoaded(success: Boolean) {
        loaded = success
        loadTime = if (startTime == 0L) 0L else SystemClock.elapsedRealtime() - startTime
    }

    /** Reports the cover result of item; source names the result when the cover never loaded. */
    fun reportDrawResult(item: FeedItem, reportId: String, isTutorial: Boolean, source: String) {
        if (startTime == 0L) return
        val result = when (loaded) {
            true -> "success"
            false -> "fail"
            null -> source
        }
        EventTracker.onEvent(
            "template_cover_draw",
            mapOf(
                "template_id" to item.id.toString(),
                "report_id" to reportId,
                "type" to if (isTutorial) "tutorial" else "template",
                "result" to result,
                "duration" to loadTime.toString()
            )
        )
        startTime = 0L
    }
}
