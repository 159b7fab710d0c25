/*
 * Runs doSample repeatedly on the handler that AsyncExecutor returns for the subclass's looper
 * name. The task reposts itself every mInterval ms for as long as the atomic isStart flag is set.
 */
package com.garreza.beautyplus.monitor

import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.thread.AsyncExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 采样的基类
 *
 */
abstract class Sampler(interval: Long) {

    /**
     * An interval of 0 falls back to 1000 ms.
     */
    protected var mInterval: Long = if (interval == 0L) DEFAULT_INTERVAL.toLong() else interval
    protected var isStart: AtomicBoolean = AtomicBoolean(false)

    protected abstract fun getLooperName(): String

    /**
     * 使用[AsyncExecutor.getHandler]来执行采样任务
     */
    private val samplingTask = object : Runnable {
        override fun run() {
            doSample()
            // The flag is checked after sampling, so after stop a sample that is already running
            // finishes but does not post another.
            if (isStart.get()) {
                val lm = AsyncExecutor.getHandler(getLooperName())
                lm.postDelayed(this, mInterval)
            }
        }
    }

    /**
     * 执行采样工作
     */
    protected abstract fun doSample()

    /**
     * 开始采样
     */
    fun start() {
        if (isStart.get()) {
            FuLog.i(TAG, "invoke start(),isStart=true so return")
            return
        }
        isStart.set(true)
        val lm = AsyncExecutor.getHandler(getLooperName())
        // Removing any pending post first keeps a leftover one from starting a second chain; the
        // first sample runs one interval after start, not at once.
        lm.removeCallbacks(samplingTask)
        lm.postDelayed(samplingTask, mInterval)
    }

    /**
     * 停止采样
     */
    fun stop() {
        if (!isStart.get()) {
            FuLog.i(TAG, "invoke stop(),isStart=false so return")
            return
        }

        isStart.set(false)
        val lm = AsyncExecutor.getHandler(getLooperName())
        lm.removeCallbacks(samplingTask)
    }

    companion object {
        const val TAG = "Sampler"
        private const val DEFAULT_INTERVAL = 1000
    }
}
