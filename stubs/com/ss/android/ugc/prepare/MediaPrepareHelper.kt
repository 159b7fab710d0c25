package com.ss.android.ugc.prepare

/**
 * Stand-in for the CutSame template SDK (prepare): media preparation runs in the host here, so
 * cancel only raises a flag the host's work may read.
 */
object MediaPrepareHelper {
    @Volatile
    var isCanceled: Boolean = false
        private set

    @JvmStatic
    fun cancel() {
        isCanceled = true
    }
}
