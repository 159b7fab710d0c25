/*
 * Callbacks for the end of video and picture composing; the picture result is nullable, so
 * implementations must handle null.
 */
package com.garreza.beautyplus.mc.preview.bridge

import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult
import com.lemon.faceu.plugin.camera.basic.data.CaptureResult

interface IBridgeController {
    fun onVideoComposeFinish(result: VideoRecordResult)
    fun onPicComposeFinish(isSuccess: Boolean, result: CaptureResult?)
}
