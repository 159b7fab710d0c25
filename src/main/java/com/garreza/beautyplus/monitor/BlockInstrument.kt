/*
 * Starts and stops main-thread block detection by installing or removing BlockCore's monitor as
 * the main Looper's message logger. A flag makes repeated start or stop calls do nothing.
 */
package com.garreza.beautyplus.monitor

import android.os.Looper

class BlockInstrument private constructor() {

    private var started = false
    private val blockCore = BlockCore.instance

    fun start() {
        if (!started) {
            started = true
            Looper.getMainLooper().setMessageLogging(blockCore.mMonitor)
        }
    }

    fun stop() {
        if (started) {
            started = false
            Looper.getMainLooper().setMessageLogging(null)
        }
    }

    fun setBlockThreshold(blockThreshold: Long) {
        MonitorConfig.config.threshold = blockThreshold
        // BlockCore copied the threshold when it was created, so the live monitor is updated as
        // well as the config.
        blockCore.mMonitor.thresholdMs = blockThreshold
    }

    companion object {
        private const val TAG = "BlockInstrument"
        fun getInstance(): BlockInstrument {
            return InstanceHolder.instance
        }

        fun initialize(): BlockInstrument {
            MonitorConfig.init()
            return getInstance()
        }
    }

    private object InstanceHolder {
        val instance = BlockInstrument()
    }
}
