package com.lemon.faceu.plugin.camera.basic.sub

import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult

/**
 * Receives camera state changes as VideoRecordResult values.
 */
interface VideoRecordListener {

    fun onEvent(state: VideoRecordResult)

}
