/*
 * Previews one recorded or picked material inside a template with TemplatePlayer, looping on a
 * SurfaceView, and lets the user go back or accept the material. Accepting can first compile the
 * preview into an mp4 and add it to the album. It then returns the material path and type to the
 * caller through setResult. onCreate reads the intent extras, wires the buttons and the save
 * checkbox, and configures the player: JSON data source, single material, epilogue and an optional
 * crop. Playback starts from the prepare callback. onPause and onResume remember and restore the
 * playing state, and onDestroy releases the player and cancels the activity's coroutines.
 */
package com.ss.android.ugc.lv

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ss.android.ugc.cut_android.PrepareListener
import com.ss.android.ugc.cut_android.TemplatePlayer
import com.ss.android.ugc.cut_android.TemplateSource
import com.ss.android.ugc.cut_android.TemplateSourceType
import com.ss.android.ugc.cutsame.model.autogen.Crop
import com.ss.android.ugc.cutsame.model.autogen.TemplateModel
import com.ss.android.ugc.cutsame.model.autogen.VideoCompileParam
import com.ss.android.ugc.cutsame.model.autogen.VideoPreviewConfig
import com.ss.android.ugc.lv.ui.AlphaButton
import com.ss.android.ugc.lv.util.AudioFocusHelper
import com.ss.android.ugc.lv.util.FileUtils
import com.ss.android.ugc.lv.util.LVRecordSpManager
import com.ss.android.ugc.lv.util.MediaUtil
import com.ss.android.ugc.lv.view.LoadingDialog
import com.ss.android.ugc.veadapter.CompileListener

import java.util.LinkedHashMap

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Acts as its own CoroutineScope backed by MainScope, so every launch here runs on the main thread
 * until onDestroy cancels the scope.
 */
class LVSinglePlayActivity : AppCompatActivity(), CoroutineScope by MainScope()  {

    companion object {
        const val TAG = "LVSinglePlay2"

        const val KEY_PLAY_MATERIAL_ID = "material_id"
        const val KEY_PLAY_MATERIAL_PATH = "video_path"
        const val KEY_USE_BEAUTY = "key_use_beauty"
        const val KEY_USE_RESHAPE = "key_use_reshape"
        const val KEY_MATERIAL_TYPE = "key_material_type"

        /**
         * These crop extras are read only when the align mode extra is 0.
         */
        const val KEY_PLAY_MATERIAL_IS_LANDSCAPE = "key_play_material_orientation"
        const val KEY_PLAY_MATERIAL_ALIGN_MODE = "key_play_material_align_mode"
        const val KEY_PLAY_MATERIAL_REAL_WIDTH = "key_play_material_real_width"
        const val KEY_PLAY_MATERIAL_REAL_HEIGHT = "key_play_material_real_height"
        const val KEY_PLAY_MATERIAL_EXPECT_WIDTH = "key_play_material_expect_width"
        const val KEY_PLAY_MATERIAL_EXPECT_HEIGHT = "key_play_material_expect_height"

        const val KEY_EPILOGUE_VIDEO_PATH = "key_epilogue_video_path"
        const val KEY_EPILOGUE_FONT_PATH = "key_epilogue_font_path"
        const val KEY_EPILOGUE_TEXT_ANIM_PATH = "key_epilogue_text_anim_path"

        /**
         * Read in compileVideo, with defaults of 720, 30 fps, 4_194_304 bps and no hardware
         * encoder.
         */
        const val KEY_COMPILE_CONFIG_RESOLUTION = "key_compile_config_resolution"
        const val KEY_COMPILE_CONFIG_FPS = "key_compile_config_fps"
        const val KEY_COMPILE_CONFIG_BPS = "key_compile_config_bps"
        const val KEY_COMPILE_CONFIG_IS_HW = "key_compile_config_is_hw"

        /**
         * Template JSON handed to TemplateSource as a JSON-typed source.
         */
        const val KEY_PROJECT_JSON = "project_json"
    }

    /**
     * Owned by this activity from onCreate until onDestroy destroys it.
     */
    private val templatePlayer = TemplatePlayer()
    /**
     * Starts as UNKNOWN, so the first onResume does not call start; the first start comes from the
     * prepare onSuccess callback instead.
     */
    private var playStatus = TemplatePlayer.State.UNKNOWN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lv_single_play)
        // Inside this block `this` is the Intent, so the bare getStringExtra and getIntExtra calls
        // read launch extras.
        intent?.apply {
            val sourceJson = this.getStringExtra(KEY_PROJECT_JSON)
            val materialId = this.getStringExtra(KEY_PLAY_MATERIAL_ID)
            val previewPath = this.getStringExtra(KEY_PLAY_MATERIAL_PATH)

            findViewById<TextView>(R.id.tv_replace_material).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    reportEvent("replace")
                    LVRecorderClient.onEvent("shoot_replace_status", commonEventValue())
                    // Runs on the main thread; saveFileToAlbum suspends here while compiling, so
                    // the dialog stays visible until the compile reports done or error.
                    launch {
                        LVRecorderClient.onEvent("shoot_save_status", commonEventValue())
                        if (findViewById<CheckBox>(R.id.cb_save_material).isChecked) {
                            val loadingDialog = LoadingDialog(this@LVSinglePlayActivity)
                            loadingDialog.setCanceledOnTouchOutside(false)
                            // Cancelling the dialog, for example with the back key, stops the
                            // player and backs out of the activity.
                            loadingDialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
                                override fun onCancel(dialog: DialogInterface?) {
                                    Log.d(TAG, "compile cancel!")
                                    templatePlayer.stop()
                                    onBackPressed()
                                }
                            })
                            loadingDialog.show()
                            // The result of the save is not checked, so the caller gets RESULT_OK
                            // below whether or not the album copy was written.
                            saveFileToAlbum()
                            loadingDialog.dismiss()
                        }

                        val data = Intent()
                        // Returns the original preview path from the launch intent, not the
                        // compiled file path.
                        data.putExtra(KEY_PLAY_MATERIAL_PATH, previewPath)
                        data.putExtra(KEY_MATERIAL_TYPE, this@LVSinglePlayActivity.intent.getStringExtra(KEY_MATERIAL_TYPE))
                        setResult(Activity.RESULT_OK, data)
                        this@LVSinglePlayActivity.finish()
                    }
                }
            })

            findViewById<AlphaButton>(R.id.btn_single_play_back).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    reportEvent("return")
                    this@LVSinglePlayActivity.onBackPressed()
                }
            })

            // The stored preference is applied before the listener is attached, so restoring it
            // neither rewrites the preference nor reports a save_on or save_off event.
            findViewById<CheckBox>(R.id.cb_save_material).isChecked =
                    LVRecordSpManager.getInstance(applicationContext).getIsSaveVideo()
            findViewById<CheckBox>(R.id.cb_save_material).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                    LVRecordSpManager.getInstance(applicationContext).setIsSaveVideo(isChecked)
                    reportEvent(if (isChecked) "save_on" else "save_off")
                }
            })

            // The surface and init come before the data source, single-material source, epilogue
            // and crop, which are all configured before prepareAsync.
            templatePlayer.setSurface(findViewById<SurfaceView>(R.id.sv_single_play))
            templatePlayer.init(this@LVSinglePlayActivity)
            val config = VideoPreviewConfig()
            // Looping keeps the preview repeating until the user acts.
            config.loop = true
            templatePlayer.setVideoPreviewConfig(config)
            // The SDK working directory sits under the app's private files dir.
            templatePlayer.setDataSource(TemplateSource(this@LVSinglePlayActivity, "${filesDir}/cutsamesdk",
                    sourceJson, TemplateSourceType.JSON))
            templatePlayer.setSinglePlayerSource(materialId, previewPath)
            // Missing epilogue extras become empty strings rather than null.
            val epilogueVideoPath = this.getStringExtra(KEY_EPILOGUE_VIDEO_PATH) ?: ""
            val epilogueFontPath = this.getStringExtra(KEY_EPILOGUE_FONT_PATH) ?: ""
            val epilogueTextAnim = this.getStringExtra(KEY_EPILOGUE_TEXT_ANIM_PATH) ?: ""
            templatePlayer.setEpilogueResource(epilogueVideoPath, epilogueFontPath, epilogueTextAnim)
            // Defaults to 1, which skips cropping; only mode 0 builds a crop from the real and
            // expected sizes.
            val alignMode = this.getIntExtra(KEY_PLAY_MATERIAL_ALIGN_MODE, 1)
            if (alignMode == 0) {
                val realWidth = this.getIntExtra(KEY_PLAY_MATERIAL_REAL_WIDTH, 0)
                val realHeight = this.getIntExtra(KEY_PLAY_MATERIAL_REAL_HEIGHT, 0)
                val expectWidth = this.getIntExtra(KEY_PLAY_MATERIAL_EXPECT_WIDTH, 0)
                val expectHeight = this.getIntExtra(KEY_PLAY_MATERIAL_EXPECT_HEIGHT, 0)
                val isLandscape = this.getBooleanExtra(KEY_PLAY_MATERIAL_IS_LANDSCAPE, false)
                templatePlayer.setVideoCrop(materialId, genCrop(realWidth, realHeight, expectWidth, expectHeight, isLandscape))
            }
            // Only onSuccess acts: it starts playback once the template is ready. The other
            // callbacks are no-ops.
            templatePlayer.setPrepareListener(object : PrepareListener {
                override fun onPreSuccess(model: TemplateModel?) {
                }

                override fun onProgress(progress: Float, message: String?) {
                }

                override fun onSuccess(model: TemplateModel?) {
                    templatePlayer.start()
                }

                override fun onError(code: Int, message: String?) {
                }
            })
            templatePlayer.prepareAsync()
            // Falls back to "pic" when no material type was passed.
            val type = this.getStringExtra(KEY_MATERIAL_TYPE) ?: "pic"
            LVRecorderClient.onEvent("show_shoot_preview_page", mapOf("type" to type))
        }
    }

    /**
     * Compiles on the IO dispatcher into a timestamp-named mp4 in the media dir. The album is
     * notified only when the compile reports success.
     */
    private suspend fun saveFileToAlbum() {
        withContext(Dispatchers.IO) {
            val path = "${FileUtils.getMediaDir()}/${System.currentTimeMillis()}.mp4"
            val saveResult = compileVideo(path)
            if (saveResult) {
                MediaUtil.notifyAlbum(applicationContext, path)
            }
        }
    }

    /**
     * Bridges the compile callbacks to a suspend call: done resumes with true and error with
     * false. The isCompleted check ensures at most one resume, since a continuation may be resumed
     * only once, and it skips resuming after cancellation.
     */
    private suspend fun compileVideo(path: String): Boolean = suspendCancellableCoroutine {

        // A value of exactly 1080 targets a 1920x1080 box, and any other value falls back to
        // 1280x720.
        val resolution = this.intent.getIntExtra(KEY_COMPILE_CONFIG_RESOLUTION, 720)
        val outputVideoSize = if (resolution == 1080) {
            getExportVideoSize(1920, 1080)
        } else {
            getExportVideoSize(1280, 720)
        }
        val fps = this.intent.getIntExtra(KEY_COMPILE_CONFIG_FPS, 30)
        // The default equals 4 × 1024 × 1024 bits per second.
        val bps = this.intent.getIntExtra(KEY_COMPILE_CONFIG_BPS, 4_194_304)
        val isHwEnable = this.intent.getBooleanExtra(KEY_COMPILE_CONFIG_IS_HW, false)
        val compileParam = VideoCompileParam()
        compileParam.width = outputVideoSize.x
        compileParam.height = outputVideoSize.y
        compileParam.fps = fps
        compileParam.bps = bps
        compileParam.supportHwEncoder = isHwEnable
        templatePlayer.compile(path, compileParam, object : CompileListener {
            override fun onCompileDone() {
                Log.d(TAG, "compile done")
                if (!it.isCompleted) {
                    it.resume(true)
                }
            }

            override fun onCompileProgress(progress: Float) {
                Log.d(TAG, "compile progress: $progress")
            }

            override fun onCompileError(error: Int, ext: Int, f: Float, msg: String?) {
                Log.d(TAG, "compile error: $error, $ext, $msg")
                if (!it.isCompleted) {
                    it.resume(false)
                }
            }
        })
    }

    /**
     * Fits the template canvas's aspect ratio inside a w×h target box, flipped for portrait
     * canvases. Returns Point(0, 0) if any size is zero, including when the canvas size is
     * missing.
     */
    private fun getExportVideoSize(w: Int, h: Int): Point {
        val sourceCanvas = templatePlayer.configCanvasSize
        val canvasW = sourceCanvas?.width ?: 0
        val canvasH = sourceCanvas?.height ?: 0
        if (w == 0 || h == 0 || canvasW == 0 || canvasH == 0) {
            Log.e(TAG, "getExportVideoSize: wh error $w $h $canvasW $canvasH")
            return Point(0, 0)
        }

        var dstW = w
        var dstH = h
        // Portrait canvas: swap the target dimensions
        if (canvasW < canvasH) {
            val temp = dstW
            dstW = dstH
            dstH = temp
        }
        // Fit the canvas aspect ratio inside the target size
        if (canvasW.toFloat() / canvasH < dstW.toFloat() / dstH) {
            // Example: a 1000x1000 canvas with target 1280x720 has ratio 1.0 < 1.78, so dstW
            // becomes 720*1000/1000 = 720, giving 720x720.
            dstW = dstH * canvasW / canvasH
        } else {
            // Example: a 1080x1920 canvas with target 1280x720 is swapped to 720x1280; the ratios
            // are equal, so dstH = 720*1920/1080 = 1280.
            dstH = dstW * canvasH / canvasW
        }
        Log.i(TAG, "getExportVideoSize: width $dstW height $dstH")
        return Point(dstW, dstH)
    }

    /**
     * Builds a normalized crop that keeps the full width and a vertical band centered at 0.5,
     * whose half-height is ratioY. Landscape swaps which video dimension is scaled against the
     * expected size.
     */
    private fun genCrop(videoW: Int, videoH: Int, playW: Int, playH: Int, isLandscape: Boolean): Crop {
        if (videoW == 0 || videoH == 0 || playW == 0 || playH == 0) {
            // error
            Log.e(TAG, "genCrop: error input $videoW $videoH $playW $playH")
            // On bad input it falls back to the whole frame, with corners at (0,0), (1,0), (0,1)
            // and (1,1).
            return Crop().apply {
                this.upperLeftX = 0.0
                this.upperLeftY = 0.0
                this.upperRightX = 1.0
                this.upperRightY = 0.0
                this.lowerLeftX = 0.0
                this.lowerLeftY = 1.0
                this.lowerRightX = 1.0
                this.lowerRightY = 1.0
            }
        }

        // Example (portrait): a 1080x1920 video shown at 1080x1080 gives 1080/1080*1080/1920/2 =
        // 0.28125, so the band spans y 0.21875 to 0.78125.
        val ratioY = if (isLandscape) {
            (videoH.toFloat() / playW * playH / videoW) / 2
        } else {
            (videoW.toFloat() / playW * playH / videoH) / 2
        }

        Log.d(TAG, "genCrop ratioY ${videoW} ${videoH}, ${playW} ${playH}, ${ratioY}")
        return Crop().apply {
            this.upperLeftX = 0.0
            this.upperLeftY = 0.5 - ratioY
            this.upperRightX = 1.0
            this.upperRightY = 0.5 - ratioY
            this.lowerLeftX = 0.0
            this.lowerLeftY = 0.5 + ratioY
            this.lowerRightX = 1.0
            this.lowerRightY = 0.5 + ratioY
        }
    }

    override fun onResume() {
        super.onResume()

        // Playback restarts only if the player was playing when the activity was paused.
        AudioFocusHelper.requestAudioFocus(this)
        if (playStatus == TemplatePlayer.State.PLAYING) {
            templatePlayer.start()
        }
    }

    override fun onPause() {
        super.onPause()

        AudioFocusHelper.abandonAudioFocus(applicationContext)
        // The state is captured before pause(), which would otherwise leave it no longer PLAYING.
        playStatus = templatePlayer.state
        templatePlayer.pause()
    }

    override fun onDestroy() {
        // Destroys the player, then cancels the scope, which also cancels a pending compile wait
        // in the replace coroutine.
        templatePlayer.destroy()
        coroutineContext.cancel()
        super.onDestroy()
    }

    /**
     * Unlike commonEventValue, the type here stays null when the extra is absent.
     */
    fun reportEvent(clickEvent: String) {
        val params = mapOf("type" to this.intent.getStringExtra(KEY_MATERIAL_TYPE),
                "click" to clickEvent)
        LVRecorderClient.onEvent("click_shoot_preview_page", params)
    }

    private fun commonEventValue(): Map<String, String> {
        // LinkedHashMap keeps the reported keys in insertion order.
        val businessParam = LinkedHashMap<String, String>()
        businessParam["smooth"] = this.intent.getBooleanExtra(KEY_USE_BEAUTY, false).toYesNo()
        businessParam["face"] = this.intent.getBooleanExtra(KEY_USE_RESHAPE, false).toYesNo()
        businessParam["status"] = "success"
        businessParam["type"] = this.intent.getStringExtra(KEY_MATERIAL_TYPE) ?: "pic"
        return businessParam
    }

    private fun Boolean.toYesNo(): String {
        return if (this) "yes" else "no"
    }
}
