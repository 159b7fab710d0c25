/*
 * Collects camera-capture state and turns it into JSON event reports sent through ReportManager.
 * Setters store values in fields. buildReport merges those fields with current state from the
 * injected setting, camera API and camera-type controllers and from static helpers, adding video
 * fields for take type 2 and picture fields for any other value. Each report method calls
 * buildReport and sends the result under a fixed event name; the picture-take report is built on a
 * low-priority background thread. Long-video segment durations live in a list that callers grow,
 * trim and clear as segments are recorded and deleted.
 */
package com.garreza.beautyplus.mc.preview.report

import com.garreza.beautyplus.datareport.helper.ReportDataHelper
import com.garreza.beautyplus.datareport.transport.ReportManager
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController
import com.garreza.beautyplus.mc.preview.control.ICameraApiController
import com.garreza.beautyplus.mc.preview.panel.module.pose.report.PostureReporter
import com.garreza.beautyplus.mc.preview.panel.module.style.text.StyleTextCache
import com.garreza.beautyplus.mc.preview.setting.ISettingController
import com.garreza.beautyplus.mc.preview.setting.module.blur.BlurSettings
import com.garreza.beautyplus.report.ReportParamsManager
import com.garreza.beautyplus.report.ReportSession
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.plugin.camera.direction.DirectionDetectorProvider
import com.lemon.faceu.plugin.camera.framerate.FrameReporter
import com.lemon.faceu.plugin.camera.frag.EffectTouchReportHelper
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.thread.AsyncExecutor
import com.lm.components.thread.pool.ExecutorType
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

class ReportController @Inject constructor() : IReportController {
    /**
     * Field-injected; these must be set before buildReport or any report method runs, or lateinit
     * access throws.
     */
    @Inject @Singleton lateinit var cameraApiController: ICameraApiController
    @Inject @Singleton lateinit var settingController: ISettingController
    @Inject @Singleton lateinit var cameraTypeController: ICameraTypeController
    /**
     * While true, setCaptureWay ignores new values until resetCaptureWay clears it.
     */
    private var captureWayLocked = false
    private var captureWay = ""
    private var sceneMode = 0
    private var iso = ""
    private var openCaptureTime = 0L
    private var costTime = 0L
    private var saveTime = 0L
    private val SAVE_TIME = "save_time"
    private var faceProportion = 0f
    private var bitmapCostTime = 0L
    private var TAG = "ReportController"

    /** 长视频每一片的时长集合*/
    private val longVideoDurations = ArrayList<Int>()

    /**
     * Fills ReportParams from cached fields and current settings and lets
     * ReportParamsManager.fillParams populate params.result, then adds branch-specific keys; the
     * cached captureWay is used for both captureWay and captureMode.
     */
    override fun buildReport(takeType: Int): JSONObject {
        val params = ReportParamsManager.ReportParams()
        params.takeType = takeType
        params.hasTextOrFrame = settingController.isTextEnabled() || settingController.isFrameEnabled()
        params.noseEnabled = settingController.isNoseEnabled()
        // Any nonzero slim level counts as enabled: level 0 gives false and level 3 gives true.
        params.slimEnabled = (settingController.getSlimLevel() != 0)
        params.isHDPreview = settingController.isEyeEnabled()
        params.overlayShown = settingController.isOverlayShown()
        params.direction = DirectionDetectorProvider.getInstance(FuCore.getCore().context).getDirection()
        params.cameraId = cameraApiController.getCameraId()
        params.currentTab = settingController.getCurrentTab()
        params.captureWay = captureWay
        params.captureMode = captureWay
        params.sceneMode = sceneMode
        params.iso = iso
        params.slimLevel = settingController.getSlimLevel()
        params.skinEnabled = settingController.isSkinEnabled()
        params.lipState = if (settingController.isLipEnabled()) "on" else "off"
        params.stickerState = if (settingController.isStickerEnabled()) "on" else "off"
        params.filterState = if (settingController.isFilterEnabled()) "on" else "off"
        params.sessionId = ReportSession.getInstance().sessionId
        params.backgroundBlurOn = BlurSettings.isBackgroundBlurOn()
        params.blurLevel = BlurSettings.getBlurLevel()
        params.textState = StyleTextCache.getTextState()
        ReportParamsManager.fillParams(params)

        // Take type 2 adds only cost_time; any other value, such as 1, adds save_time,
        // face_proportion, bitmap_cost_time, pose info and extra params.
        if (takeType == 2) {
            params.result.put("cost_time", costTime)
        } else {
            params.result.put(SAVE_TIME, saveTime)
            params.result.put("face_proportion", faceProportion)
            params.result.put("bitmap_cost_time", bitmapCostTime)
            PostureReporter.attachPoseInfo(params.result)
            ReportDataHelper.appendExtraParams(params.result)
        }

        // params.result is replaced by the returned object, and open_capture_time is written into
        // that new object, so every report carries it.
        params.result = EffectTouchReportHelper.appendStickerFields(params.result)
        params.result.put("open_capture_time", openCaptureTime)

        return params.result
    }

    override fun setCaptureWay(captureWay: String) {
        // The first value wins until resetCaptureWay: setCaptureWay("a") then setCaptureWay("b")
        // leaves "a".
        if (!captureWayLocked) {
            this.captureWay = captureWay
            captureWayLocked = true
        }
    }

    override fun setIso(iso: String) {
        this.iso = iso
    }

    override fun resetCaptureWay() {
        captureWayLocked = false
    }

    override fun setSceneMode(sceneMode: Int) {
        this.sceneMode = sceneMode
    }

    override fun setOpenCaptureTime(openCaptureTime: Long) {
        this.openCaptureTime = openCaptureTime
    }

    override fun setCostTime(costTime: Long) {
        this.costTime = costTime
    }

    override fun setSaveTime(saveTime: Long) {
        this.saveTime = saveTime
    }

    override fun setFaceProportion(faceProportion: Float) {
        this.faceProportion = faceProportion
    }

    override fun reportTake(takeType: Int) {
        if (takeType == 2) {
            // A video take is sent only when the camera-type controller reports picture mode;
            // otherwise nothing is reported.
            if (cameraTypeController.isPictureMode()) {
                ReportManager.report("take_video", buildReport(2))
            }
        } else {
            // The report is built on the LOW executor, so field values are read when the task
            // runs, not at this call; the same JSON object is then passed to
            // FrameReporter.restart.
            AsyncExecutor.submit(
                Runnable {
                    val report = buildReport(1)
                    ReportManager.report("take_picture", report)
                    FrameReporter.getInstance().restart(report)
                },
                "reportTakePicture",
                ExecutorType.LOW
            )
        }
    }

    @Throws(JSONException::class)
    override fun reportPictureSave(time: Long) {
        // Uses the picture branch, then replaces the cached save_time with the time passed in.
        val report = buildReport(1)
        report.remove(SAVE_TIME)
        report.put(SAVE_TIME, time)
        ReportManager.report("picture_save_picture", report)
    }

    override fun reportVideoFinish() {
        // Long-video mode sends take_long_video; every other mode sends take_video_finish, both
        // with video-branch fields.
        if (cameraTypeController.isLongVideoMode()) {
            ReportManager.report("take_long_video", buildReport(2))
        } else {
            ReportManager.report("take_video_finish", buildReport(2))
        }
    }

    override fun reportLongVideoFinish(subsection: Int, duration: Int) {
        // duration 从片段中计算获取
        val report = buildReport(2)
        // 长视频单次片段保存数量
        report.put("subsection", subsection)
        // 长视频总时长
        report.put("duration", getLongVideoDurationSum())
        ReportManager.report("take_long_video_finish", report)
    }

    override fun reportDeleteLongVideoFinish() {
        ReportManager.report("delete_long_video_finish")
    }

    override fun addLongVideoDuration(duration: Int) {
        // Durations are stored only in long-video mode, but the log line runs in every mode.
        if (cameraTypeController.isLongVideoMode()) {
            longVideoDurations.add(duration)
        }
        FuLog.i(TAG, "addLongVideoDuration:$duration")
    }

    /**
     * Drops the most recent segment's duration; on an empty list only the log line runs.
     */
    override fun removeLastLongVideoDuration() {
        // 删除一片后删除缓存
        if (longVideoDurations.size > 0) {
            longVideoDurations.removeAt(longVideoDurations.size - 1)
        }
        FuLog.i(TAG, "removeLastLongVideoDuration:remove")
    }

    override fun clearLongVideoDuration() {
        // 删除全部后清空
        longVideoDurations.clear()
        FuLog.i(TAG, "clearLongVideoDuration:clear")
    }

    /**
     * Sums all recorded durations and divides by 1000 with integer truncation: 1500 and 2300 sum
     * to 3800 and return 3, and an empty list returns 0.
     */
    private fun getLongVideoDurationSum(): Int {
        var sum = 0
        for (duration in longVideoDurations) {
            sum += duration
        }
        FuLog.i(TAG, "getLongVideoDurationSum:sum = $sum")
        return sum / 1000
    }

    override fun setBitmapCostTime(time: Long) {
        bitmapCostTime = time
    }
}
