/*
 * Small feed helpers for formatting counts and millisecond durations, reading cursor fields from
 * list payloads, and posting work to the main thread through a shared main-looper Handler.
 */
package com.ixdenor.feedx.util

import android.os.Handler
import android.os.Looper
import com.bytedance.jedi.arch.ext.list.ListPayload
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.R
import com.ixdenor.feedx.main.api.FeedCursor
import java.util.Locale

fun formatCount(count: Long): String {
    return when {
        count <= 0 -> {
            "0"
        }
        count <= 9999 -> {
            "$count"
        }
        else -> {
            // Counts are shown in units of ten thousand: 12345 passes 1.2345 to the string
            // resource format.
            FeedContextHolder.feedContext.app.getString(R.string.insert_thousands, count / 10000f)
        }
    }
}

/**
 * Takes milliseconds: 125000 gives "02:05". Minutes are not capped at 59, so 3600000 gives
 * "60:00".
 */
fun formatDuration(duration: Long): String {
    val videoTimeStr = String.format(
        Locale.getDefault(), "%02d:%02d",
        duration / 1000 / 60, duration / 1000 % 60
    )
    return videoTimeStr
}

fun ListPayload.strCursor(): String {
    // Payloads that are not a FeedCursor yield "0" here and an empty string from strReqId.
    return if (this is FeedCursor) {
        this.count
    } else {
        "0"
    }
}

fun ListPayload.strReqId(): String {
    return if (this is FeedCursor) {
        this.reqId
    } else {
        ""
    }
}


/**
 * lazyOf wraps a value that already exists, so the Handler is created when this file's top-level
 * state initializes, not on first use.
 */
private val uiHandler: Handler by lazyOf(Handler(Looper.getMainLooper()))

fun postOnUiThread(delay: Long = 0, block: () -> Unit) {
    // A delay of zero or less still posts asynchronously, even when the caller is already on the
    // main thread.
    if (delay > 0) {
        uiHandler.postDelayed({
            block()
        }, delay)
    } else {
        uiHandler.post {
            block()
        }
    }
}
