/*
 * Receives the end of video and picture composing and routes the result. On failure it restores
 * the camera screen; on success it packs the capture data into a Bundle and opens a full-screen
 * decorate fragment for a result. UI work is posted to a main-looper Handler, while logging,
 * saving and bundle building run on the calling thread. The injected controllers are singletons,
 * so both callbacks act on the same bottom bar, shutter and capture state.
 */
package com.garreza.beautyplus.mc.preview.bridge

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.garreza.beautyplus.R
import com.garreza.beautyplus.decorate.FragmentDecoratePicture
import com.garreza.beautyplus.decorate.FragmentDecorateVideo
import com.garreza.beautyplus.mc.preview.background.ICameraBgController
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController
import com.garreza.beautyplus.mc.preview.decorate.DecorateVideoInfo
import com.garreza.beautyplus.mc.preview.decorate.PictureInfo
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController
import com.garreza.beautyplus.mc.preview.injection.IAutoSavePhotoController
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController
import com.garreza.beautyplus.mc.preview.setting.ISettingController
import com.garreza.beautyplus.mc.preview.shutter.IShutterController
import com.garreza.beautyplus.uimodule.widget.ToastUtil
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult
import com.lemon.faceu.plugin.camera.basic.data.CaptureResult
import com.lemon.faceu.plugin.camera.capture.CameraSaver
import com.lemon.faceu.sdk.utils.FuLog
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 相机模块的各个item的业务协调类
 */

class BridgeController @Inject constructor() : IBridgeController {
    val TAG = "BridgeController"
    /**
     * Main-looper handler, so every posted block runs on the UI thread whichever thread calls the
     * callbacks.
     */
    val uiHandler = Handler(Looper.getMainLooper())

    @Inject
    @Singleton
    lateinit var settingController: ISettingController

    @Inject
    @Singleton
    lateinit var filterPanelController: PanelController

    @Inject
    @Singleton
    lateinit var commonMcController: ICommonMcController

    @Inject
    @Singleton
    lateinit var h5BtnController: IH5BtnController

    @Inject
    @Singleton
    lateinit var shutterController: IShutterController

    @Inject
    @Singleton
    lateinit var autoSavePhotoController: IAutoSavePhotoController

    @Inject
    @Singleton
    lateinit var cameraTypeController: ICameraTypeController

    @Inject
    @Singleton
    lateinit var cameraBgController: ICameraBgController

    /**
     * A failed result, or isPhotoMode being false, takes the failure path and returns without
     * opening the video editor.
     */
    override fun onVideoComposeFinish(result: VideoRecordResult) {
        if (!result.isSuccess || !commonMcController.isPhotoMode) {
            uiHandler.post {
                // In long-video mode the camera is released and switched back to video before the
                // bottom bar and capture resume.
                if (cameraTypeController.isLongVideoMode()) {
                    shutterController.releaseCamera()
                    shutterController.switchToVideo()
                }
                commonMcController.showBottomBar()
                commonMcController.resumeCapture()
                showRecordFailedToast()
            }
            FuLog.i(TAG, "on video compose finish failed")
            return
        }
        val bundle = Bundle()
        uiHandler.post {
            shutterController.playShutterAnimation()
            filterPanelController.isExpanded()
        }
        // Missing capture sizes are taken from the background controller's layout
        if (result.captureWidth == 0 ||
                result.previewHeight == 0 ||
                result.previewWidth == 0) {
            // Only the three heights are filled here; width and preview fields stay as they came,
            // so a zero previewHeight is still passed to DecorateVideoInfo below.
            result.targetBottomHeight = cameraBgController.getTargetBottomHeight()
            result.contentViewHeight = cameraBgController.getContentViewHeight()
            result.targetTopHeight = cameraBgController.getTargetTopHeight()
        }
        // Arguments are positional, so their order must match DecorateVideoInfo's parameters; the
        // duration is passed both divided by 1000 and unchanged.
        bundle.putParcelable("video_info", DecorateVideoInfo(
                result.phoneDirection,
                result.origDegree,
                result.cameraRatio,
                result.targetTopHeight,
                result.targetBottomHeight,
                cameraTypeController.isLongVideoMode(),
                0L,
                result.videoPath,
                result.audioPath,
                result.videoDuration / 1000,
                result.videoDuration,
                result.previewHeight,
                result.isOptimizedVideo
        ))
        // Request code 21 is kept distinct from the 20 used for the picture editor.
        commonMcController.fullScreenFragment.startFragmentClassForResult(
                21,
                FragmentDecorateVideo::class.java,
                bundle
        )
        FuLog.i(TAG, "on video compose finish success")
    }


    /**
     * A false flag, a null result or isPhotoMode being false restores the bottom bar, capture and
     * shutter alpha instead of handling the picture.
     */
    override fun onPicComposeFinish(isSuccess: Boolean, captureResult: CaptureResult?) {
        if (!isSuccess || captureResult == null || !commonMcController.isPhotoMode) {
            uiHandler.post {
                commonMcController.showBottomBar()
                commonMcController.resumeCapture()
                shutterController.setAlpha(1f)
            }
            FuLog.i(TAG, "on pic compose finish failed")
            return
        }
        FuLog.i(TAG, "on pic compose finish success")
        val bundle = Bundle()

        // Saving happens before the branch, so the picture is saved on both the lip path and the
        // decorate path.
        CameraSaver.getInstance().save(captureResult.picturePath)

        // With the lip setting on, the decorate screen is skipped: capture resumes, the H5 game
        // starts and is shown, and the result goes to the auto-save controller.
        if (settingController.isLipEnabled()) {
            uiHandler.post {
                commonMcController.resumeCapture()
                shutterController.setAlpha(1f)
                h5BtnController.startGame()
                h5BtnController.showView()
            }
            autoSavePhotoController.onCameraResult(captureResult)
        } else {
            uiHandler.post {
                shutterController.switchToPhoto()
            }
            // cameraRatio is passed twice, once unchanged and once converted to Float.
            bundle.putParcelable("picture_info", PictureInfo(
                    captureResult.phoneDirection,
                    captureResult.origDegree,
                    captureResult.cameraRatio,
                    captureResult.previewWidth,
                    captureResult.captureWidth,
                    captureResult.scale,
                    captureResult.cameraRatio.toFloat(),
                    captureResult.previewHeight,
                    settingController.getCurrentTab()
            ))
            commonMcController.fullScreenFragment.startFragmentClassForResult(
                    20,
                    FragmentDecoratePicture::class.java,
                    bundle
            )
        }

    }

    /**
     * Takes its context from FuCore, so the posted failure block needs no activity reference.
     */
    private fun showRecordFailedToast() {
        ToastUtil.makeText(FuCore.getCore().context, FuCore.getCore().context.getString(R.string.str_record_failed), Toast.LENGTH_LONG).show()
    }
}
