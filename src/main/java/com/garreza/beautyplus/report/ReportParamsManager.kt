/*
 * Builds the JSON of a capture report: callers fill a ReportParams, and fillParams copies its
 * fields into params.result. Booleans become "on" or "off", and the type and camera entries pick a
 * label from a number.
 */
package com.garreza.beautyplus.report

import org.json.JSONObject

/**
 * The parameters of a capture report (photo or video) and how they are written into its JSON.
 */
object ReportParamsManager {

    /**
     * A mutable holder whose defaults, such as "off" states and zeros, are what a report gets for
     * fields left unset.
     */
    class ReportParams {
        var takeType = 0
        var hasTextOrFrame = false
        var noseEnabled = false
        var slimEnabled = false
        var isHDPreview = false
        var overlayShown = false
        var direction = 0
        var cameraId = 0
        var currentTab = ""
        var captureWay = ""
        var captureMode = ""
        var sceneMode = 0
        var iso = ""
        var slimLevel = 0
        var skinEnabled = false
        var lipState = "off"
        var stickerState = "off"
        var filterState = "off"
        var sessionId: String? = null
        var backgroundBlurOn = false
        var blurLevel = 0
        var textState = "0"
        /**
         * Filled in place by fillParams; put replaces an existing key, so filling twice keeps the
         * last values.
         */
        var result = JSONObject()
    }

    /** Writes the filled-in fields into params.result; takeType 2 is a video, any other a picture. */
    @JvmStatic
    fun fillParams(params: ReportParams) {
        params.result.apply {
            put("type", if (params.takeType == 2) "video" else "picture")
            put("text_or_frame", onOff(params.hasTextOrFrame))
            put("nose", onOff(params.noseEnabled))
            put("slim", onOff(params.slimEnabled))
            // Levels are written as numbers whatever the matching switch says, for example slim
            // "off" with slim_level 3.
            put("slim_level", params.slimLevel)
            put("hd_preview", onOff(params.isHDPreview))
            put("overlay", onOff(params.overlayShown))
            put("skin", onOff(params.skinEnabled))
            put("lip", params.lipState)
            put("sticker", params.stickerState)
            put("filter", params.filterState)
            put("direction", params.direction)
            // cameraId 1 is written as "front"; 0 and any other id become "rear".
            put("camera", if (params.cameraId == 1) "front" else "rear")
            put("tab", params.currentTab)
            put("capture_way", params.captureWay)
            put("capture_mode", params.captureMode)
            put("scene_mode", params.sceneMode)
            put("iso", params.iso)
            // A null session id is written as an empty string.
            put("session_id", params.sessionId ?: "")
            put("background_blur", onOff(params.backgroundBlurOn))
            put("blur_level", params.blurLevel)
            put("text", params.textState)
        }
    }

    private fun onOff(on: Boolean) = if (on) "on" else "off"
}
