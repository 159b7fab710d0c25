/*
 * Declares the reporting contract for the camera preview. Setters cache capture context such as
 * capture way, ISO, scene mode, timings and long-video segment durations. The report methods
 * combine that cached state with per-call arguments into JSON events for picture, video and
 * long-video actions.
 */
package com.garreza.beautyplus.mc.preview.report

import org.json.JSONException
import org.json.JSONObject

interface IReportController {
    fun buildReport(takeType: Int): JSONObject

    fun setCaptureWay(captureWay: String)

    fun setIso(iso: String)

    fun resetCaptureWay()

    fun setSceneMode(sceneMode: Int)

    fun reportTake(takeType: Int)

    fun setOpenCaptureTime(openCaptureTime: Long)

    fun setCostTime(costTime: Long)

    fun setSaveTime(saveTime: Long)

    fun setFaceProportion(faceProportion: Float)

    fun reportVideoFinish()

    fun reportLongVideoFinish(subsection: Int, duration: Int)

    fun reportDeleteLongVideoFinish()

    fun addLongVideoDuration(duration: Int)

    fun removeLastLongVideoDuration()

    fun clearLongVideoDuration()

    @Throws(JSONException::class)
    fun reportPictureSave(time: Long)

    fun setBitmapCostTime(time: Long)
}
