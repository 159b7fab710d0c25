package com.lm.components.push.c.d

import android.os.Handler

/** The app's executor as the push SDK uses it. */
interface ThreadPoolService {
    fun execute(runnable: Runnable?, type: String?, callback: ThreadPoolCallback?)
    fun execute(runnable: Runnable?, type: String?, delay: Long)
    fun execute(runnable: Runnable?, type: String?, callback: ThreadPoolCallback?, delay: Long)
    fun getHandler(): Handler
    fun remove(runnable: Runnable?)
}
