package com.ixdenor.feedx.util

/**
 * The server's clock: answers carry the server time, and times the app makes up (cached pages)
 * follow it.
 */
class ResponseUtil private constructor() {
    @Volatile
    private var offset = 0L

    /** Takes the server time (seconds) of an answer. */
    fun syncServerTime(serverTime: Long) {
        if (serverTime > 0) offset = serverTime - System.currentTimeMillis() / 1000
    }

    companion object {
        val instance = ResponseUtil()

        /** The server's time now, in seconds. */
        fun currentTime(): Long = System.currentTimeMillis() / 1000 + instance.offset
    }
}
