/*
 * Default IASLogger that writes every level to Android Log under the fixed tag "asve", not AS.TAG.
 */
package com.ss.android.ugc.asve

import android.util.Log

class AbsASLogger : IASLogger {

    private val TAG = "asve"

    override fun logW(message: String) {
        Log.w(TAG, message)
    }

    override fun logE(message: String) {
        Log.e(TAG, message)
    }

    override fun logD(message: String) {
        Log.d(TAG, message)
    }

    override fun logI(message: String) {
        Log.i(TAG, message)
    }
}
