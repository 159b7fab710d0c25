package com.lemon.faceu.common.status

/** Whether taking a picture or video is blocked right now; nothing in this build blocks it. */
class CaptureStatus private constructor() {
    fun isBlocked(): Boolean = false

    companion object {
        @JvmStatic
        val instance = CaptureStatus()
    }
}
