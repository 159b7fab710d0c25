package com.alvalix.effect

import android.os.SystemClock
import android.util.Log

/**
 * Counts the frames the player reports while it plays and logs the frame rate of each play run
 * when it pauses or stops.
 */
class FpsStatistics {
    private var frames = 0
    private var startMs = 0L
    private var playing = false

    /** The last run's frames per second, 0 before any run ended. */
    var lastFps = 0f
        private set

    fun play() {
        if (playing) return
        playing = true
        frames = 0
        startMs = SystemClock.elapsedRealtime()
    }

    fun tick() {
        if (playing) frames++
    }

    fun pause() = finish("pause")

    fun stop() = finish("stop")

    private fun finish(reason: String) {
        if (!playing) return
        playing = false
        val elapsed = SystemClock.elapsedRealtime() - startMs
        lastFps = if (elapsed > 0) frames * 1000f / elapsed else 0f
        Log.i(TAG, "$reason: $frames frames in $elapsed ms, fps $lastFps")
    }

    companion object {
        private const val TAG = "FpsStatistics"
    }
}
