/*
 * Saves camera captures automatically. init creates a PhotoAutoSaver wired to captureListener,
 * plus a SavePhotoDialog on the current activity. onCameraResult then hands each capture's preview
 * size to the saver. The saver reports back through the listener, which records the tab, reports
 * timing, flashes save progress and hides the inner filter panel. When saving finishes, recording
 * is paused on the main thread. Captures that arrive before init are skipped by the null-safe
 * call.
 */
package com.garreza.beautyplus.mc.preview.injection

import android.os.Handler
import android.os.Looper
import com.garreza.beautyplus.widget.SavePhotoDialog
import com.garreza.beautyplus.mc.preview.control.ICameraApiController
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController
import com.garreza.beautyplus.mc.preview.injection.autosave.PhotoAutoSaver
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController
import com.garreza.beautyplus.mc.preview.report.IReportController
import com.garreza.beautyplus.mc.preview.setting.ISettingController
import com.lemon.faceu.plugin.camera.basic.data.CaptureResult
import com.lemon.faceu.sdk.utils.FuLog
import javax.inject.Inject
import javax.inject.Singleton

class AutoSavePhotoController @Inject constructor() : IAutoSavePhotoController {

    @Inject
    @Singleton
    lateinit var cameraApiController: ICameraApiController

    @Inject
    @Singleton
    lateinit var settingController: ISettingController

    @Inject
    @Singleton
    lateinit var filterPanelController: PanelController

    @Inject
    @Singleton
    lateinit var reportController: IReportController

    @Inject
    @Singleton
    lateinit var commonMcController: ICommonMcController

    var photoCaptureController: PhotoAutoSaver? = null
    var savePhotoDialog: SavePhotoDialog? = null

    val TAG = "AutoSavePhotoController"
    /**
     * On success, path must be non-null and photoCaptureController must be set, because both are
     * dereferenced with `!!`.
     */
    val captureListener: PhotoAutoSaver.SaveListener = object : PhotoAutoSaver.SaveListener {
        override fun onSaveResult(success: Boolean, mode: Int, path: String?) {
            // The save time is marked whether or not the save succeeded.
            photoCaptureController?.markSaveTime()
            if (success) {
                settingController.setCurrentTab(path!!)
                reportController.reportPictureSave(photoCaptureController!!.cameraTime)
                savePhotoDialog?.showSaveProgress()
                // The hide is posted to the main looper, so the progress stays visible only until
                // that queued task runs.
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        savePhotoDialog?.hideSaveProgress()
                    }
                })
            }
            // The inner filter panel is hidden on both success and failure.
            filterPanelController.setHiddenInner(true)
            FuLog.i(TAG, "auto save photo save end")
        }

        override fun onSaveFinished() {
            // The pause is posted rather than called directly, so it runs on the main looper
            // whichever thread reports the finish.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    cameraApiController.onRecordPause()
                }
            })
            FuLog.i(TAG, "on capture finish")
        }
    }

    override fun init() {
        photoCaptureController = PhotoAutoSaver(captureListener)
        savePhotoDialog = SavePhotoDialog(commonMcController.activity)
    }

    override fun onCameraResult(result: CaptureResult) {
        // Only the preview width and height reach the saver.
        photoCaptureController?.save(result.getPreviewWidth(), result.getPreviewHeight())
    }
}
