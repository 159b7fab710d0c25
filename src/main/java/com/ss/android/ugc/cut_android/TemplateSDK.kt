/*
 * Loads the native library cutsame once per process through init(), logging how many milliseconds
 * the load took.
 */
package com.ss.android.ugc.cut_android

import android.os.SystemClock
import android.util.Log

object TemplateSDK {

    private const val TAG = "cut.TemplateSDK"
    @Volatile private var soLoaded: Boolean = false

    fun init() {
        loadSo()
    }

    private fun loadSo() {
        if (!soLoaded) {
            synchronized(this) {
                // The second check inside the lock stops two threads that both saw false from
                // loading twice, and the volatile flag makes later callers see the write.
                if (!soLoaded) {
                    Log.i(TAG, "loadLibrary start")
                    val start = SystemClock.uptimeMillis()
                    System.loadLibrary("cutsame")
                    soLoaded = true
                    val now = SystemClock.uptimeMillis()
                    Log.i(TAG, "loadLibrary cost ${now - start} ms")
                }
            }
        }
    }
}
