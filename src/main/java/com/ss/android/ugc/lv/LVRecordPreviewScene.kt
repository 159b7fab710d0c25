/*
 * Sets up the recording side of the record screen from the launching intent. The slot length,
 * align mode, reverse flag and canvas size go into the activity-scoped preview view model and the
 * canvas ratio. It then initialises the AS SDK, builds an ASRecorder on the saved camera facing,
 * and hands the recorder to the view model, which the other scenes drive. LiveData observers map
 * the ratio code to a preview ratio, show the front flash overlay and a loading dialog, and open
 * LVSinglePlayActivity for each recorded path.
 */
package com.ss.android.ugc.lv

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.scene.Scene
import com.ss.android.ugc.asve.AS
import com.ss.android.ugc.asve.constant.AS_CAMERA_LENS_FACING
import com.ss.android.ugc.asve.context.IASCameraContext
import com.ss.android.ugc.asve.context.IASRecorderContext
import com.ss.android.ugc.asve.recorder.ASRecorder
import com.ss.android.ugc.lv.setting.LocalRecordConfig
import com.ss.android.ugc.lv.util.LVRecordSpManager
import com.ss.android.ugc.lv.util.liveDataObserver
import com.ss.android.ugc.lv.view.LoadingDialog
import com.ss.android.ugc.lv.viewmodel.LVRecordBeautyViewModel
import com.ss.android.ugc.lv.viewmodel.LVRecordPreviewViewModel
import com.ss.android.ugc.lv.viewmodel.LVRecordSurfaceRatioViewModel
import com.ss.android.vesdk.VEPreviewRadio

/**
 * The camera preview of the record screen: builds the recorder on the camera the user last used,
 * applies the chosen frame ratio, and when a clip or photo is done opens it in the template
 * (LVSinglePlayActivity) for the user to use or retake.
 */
class LVRecordPreviewScene : Scene() {

    companion object {
        /**
         * Both sizes are read from LocalRecordConfig on every access.
         */
        val defaultPictureWidth: Int
            get() = LocalRecordConfig.defaultPictureWidth

        val defaultPictureHeight: Int
            get() = LocalRecordConfig.defaultPictureHeight
    }

    private lateinit var previewViewModel: LVRecordPreviewViewModel
    private lateinit var surfaceView: SurfaceView
    private lateinit var frontFlashView: View
    private var loadingDialog: LoadingDialog? = null
    /**
     * Width over height of the template canvas, used for the origin ratio. The value 0.5625 is
     * 9/16, and it stays when the intent has no usable canvas size.
     */
    private var canvasRatio = 0.5625f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.scene_lv_record_preview, container, false)
        surfaceView = view.findViewById(R.id.sv_record_preview)
        frontFlashView = view.findViewById(R.id.v_record_front_flash)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = requireActivity() as FragmentActivity
        val intent = activity.intent
        previewViewModel = ViewModelProviders.of(activity)[LVRecordPreviewViewModel::class.java]
        // A missing video length becomes 0, and a missing align mode becomes 1.
        previewViewModel.recordLength.value = intent.getLongExtra(LVRecordActivity.KEY_VIEO_LENGTH, 0L)
        previewViewModel.alignMode = intent.getIntExtra(LVRecordActivity.KEY_ALIGN_MODE, 1)
        previewViewModel.isReverse = intent.getBooleanExtra(LVRecordActivity.KEY_VIDEO_REVERSE, false)
        intent.getIntArrayExtra(LVRecordActivity.KEY_CANVAS_SIZE)?.let {
            // Only two positive sides replace the default: a 1080x1920 canvas gives 0.5625, and a
            // zero or negative side is ignored.
            if (it.size >= 2 && it[0] > 0 && it[1] > 0) {
                canvasRatio = it[0].toFloat() / it[1]
            }
        }

        // The SDK is attached to the application and initialised before the recorder is
        // constructed below.
        AS.attachApplication(activity.applicationContext)
        AS.init(LVASContext())
        // The stored camera position is compared with the front lens's ordinal, so any other
        // stored value opens the back camera.
        val front = LVRecordSpManager.getInstance(activity.applicationContext).getCameraPosition() ==
                AS_CAMERA_LENS_FACING.AS_CAMERA_LENS_FRONT.ordinal
        val recorderContext = object : IASRecorderContext {
            override val cameraContext: IASCameraContext = object : IASCameraContext {
                override val defaultCameraFacing: AS_CAMERA_LENS_FACING =
                    if (front) AS_CAMERA_LENS_FACING.AS_CAMERA_LENS_FRONT else AS_CAMERA_LENS_FACING.AS_CAMERA_LENS_BACK
            }
            // The output size is the configured default video size, whatever preview ratio is
            // chosen.
            override val outputSize: Pair<Int, Int> =
                Pair(LocalRecordConfig.defaultVideoWidth, LocalRecordConfig.defaultVideoHeight)
        }
        val recorder = ASRecorder(activity, this, recorderContext, surfaceView)
        // The view model holds the recorder so other scenes can reach it, and onDestroy releases
        // it through the same field.
        previewViewModel.asRecorder = recorder
        previewViewModel.switchCameraFront.value = front
        previewViewModel.setCameraInitStatus(true)
        previewViewModel.nativeInitDone()

        ViewModelProviders.of(activity)[LVRecordBeautyViewModel::class.java].restoreBeautyLevel(activity.applicationContext)

        // The observer handles later changes. The current selection is applied once right after
        // it, falling back to the origin ratio when none is chosen.
        previewViewModel.ratio.observe(this, liveDataObserver { applyRatio(it) })
        ViewModelProviders.of(activity)[LVRecordSurfaceRatioViewModel::class.java].selectedRatio.value.let {
            applyRatio(it ?: LVRecordSurfaceRatioViewModel.RATIO_ORIGIN)
        }
        previewViewModel.frontFlashLight.observe(this, liveDataObserver {
            frontFlashView.visibility = if (it) View.VISIBLE else View.GONE
        })
        previewViewModel.showLoadingDialog.observe(this, liveDataObserver { show ->
            if (show) {
                // The dialog is created on the first show and reused afterwards; touches outside
                // it do not dismiss it.
                loadingDialog = loadingDialog ?: LoadingDialog(activity).apply { setCanceledOnTouchOutside(false) }
                loadingDialog?.show()
            } else {
                loadingDialog?.dismiss()
            }
        })
        previewViewModel.recordVideoPath.observe(this, liveDataObserver { path -> openSinglePlay(path) })
    }

    /**
     * Ratio codes of LVRecordSurfaceRatioViewModel; "origin" is the template canvas's own ratio.
     */
    private fun applyRatio(ratio: Int) {
        // The float ratio is width over height: RATIO_4_3 gives about 1.33. Origin and any unknown
        // code use the canvas ratio.
        val value = when (ratio) {
            LVRecordSurfaceRatioViewModel.RATIO_9_16 -> 9f / 16
            LVRecordSurfaceRatioViewModel.RATIO_3_4 -> 3f / 4
            LVRecordSurfaceRatioViewModel.RATIO_1_1 -> 1f
            LVRecordSurfaceRatioViewModel.RATIO_4_3 -> 4f / 3
            LVRecordSurfaceRatioViewModel.RATIO_16_9 -> 16f / 9
            else -> canvasRatio
        }
        previewViewModel.ratioValue.value = value
        // Only three codes have their own preview setting; 4:3, 16:9, origin and any other code
        // use RADIO_FULL.
        val radio = when (ratio) {
            LVRecordSurfaceRatioViewModel.RATIO_9_16 -> VEPreviewRadio.RADIO_9_16
            LVRecordSurfaceRatioViewModel.RATIO_3_4 -> VEPreviewRadio.RADIO_3_4
            LVRecordSurfaceRatioViewModel.RATIO_1_1 -> VEPreviewRadio.RADIO_1_1
            else -> VEPreviewRadio.RADIO_FULL
        }
        // Nothing changes on the camera when the recorder or its controller is null.
        previewViewModel.asRecorder?.cameraController?.changePreviewRatio(radio)
    }

    /**
     * The finished clip (or photo) shown inside the template; its answer comes back to
     * LVRecordActivity with REQUEST_CODE_REPLACE_VIDEO.
     */
    private fun openSinglePlay(path: String) {
        val activity = requireActivity()
        val source = activity.intent
        val photo = source.getIntExtra(LVRecordActivity.KEY_RECORD_MODE, 1) == 0
        val canvas = source.getIntArrayExtra(LVRecordActivity.KEY_CANVAS_SIZE)
        val intent = Intent(activity, LVSinglePlayActivity::class.java).apply {
            // All of the record activity's extras are copied first, so the keys set below override
            // any with the same name.
            source.extras?.let { putExtras(it) }
            putExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_PATH, path)
            putExtra(LVSinglePlayActivity.KEY_MATERIAL_TYPE, if (photo) "photo" else "video")
            putExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_ALIGN_MODE, previewViewModel.alignMode)
            putExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_REAL_WIDTH, previewViewModel.realWidth)
            putExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_REAL_HEIGHT, previewViewModel.realHeight)
            // A missing canvas gives expected sizes of 0.
            putExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_EXPECT_WIDTH, canvas?.getOrNull(0) ?: 0)
            putExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_EXPECT_HEIGHT, canvas?.getOrNull(1) ?: 0)
            // Landscape means wider than tall: 16:9 gives 1.78 and true, 1:1 gives false, and an
            // unset ratio counts as 1, which also gives false.
            putExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_IS_LANDSCAPE, (previewViewModel.ratioValue.value ?: 1f) > 1f)
        }
        activity.startActivityForResult(intent, LVRecordActivity.REQUEST_CODE_REPLACE_VIDEO)
    }

    /**
     * Device orientation 1 (portrait) or 2 (landscape) with the screen degree, kept as quarter turns
     * (0..3) for the recorder to rotate by; only taken
     * before the first segment, so one clip keeps one orientation.
     */
    fun onOrientationChange(orientation: Int, degree: Int) {
        // The change is ignored when the view model reports no adjustment is needed; for example,
        // degree 270 stores 3.
        if (previewViewModel.needAdjustOrientation()) {
            previewViewModel.deviceOrientation.value = degree / 90
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        (previewViewModel.asRecorder as? ASRecorder)?.release()
    }
}
