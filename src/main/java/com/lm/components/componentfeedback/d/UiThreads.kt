/*
 * Helpers that run code on the main thread through one Handler on the main looper; postToUiThread
 * always queues the block, while runOnUiThread runs it inline when already on the main thread.
 */
package com.lm.components.componentfeedback.d

import android.os.Handler
import android.os.Looper

private val UIHandler: Handler by lazyOf(Handler(Looper.getMainLooper()))

fun isMainThread():Boolean{
    return Looper.getMainLooper() == Looper.myLooper()
}

fun postToUiThread(delay: Long = 0L, block: () -> Unit) {
    // A zero or negative delay is treated as no delay.
    if (delay > 0L) {
        UIHandler.postDelayed(block, delay)
    } else {
        UIHandler.post(block)
    }
}

/**
 * 如果是主线程直接执行,否则post到主线程执行。
 *
 * @param delay 延时时间
 * @param block 执行的函数
 */
fun runOnUiThread(delay: Long = 0L, block: () -> Unit) {
    if (delay > 0L) {
        UIHandler.postDelayed(block, delay)
    } else if (isMainThread()) {
        block()
    } else {
        UIHandler.post(block)
    }
}
