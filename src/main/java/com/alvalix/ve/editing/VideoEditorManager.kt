/*
 * Wraps one TemplatePlayer and forwards editing, playback, seeking, sticker, filter, audio and
 * export calls to it. Most methods return the player's status code unchanged. The constructor
 * attaches the view if it is a SurfaceView, sets epilogue resources and initialises the player. It
 * also installs a status listener that turns player events into playbackStateCallback and
 * progressCallback calls and drives the FPS statistics. A project is loaded with genProject, then
 * clips, stickers and filters are edited by segment id. compileVideo exports the result and
 * destroy tears the player down. Text stickers need the view's context to build their description,
 * so without a view they add or update nothing.
 */
package com.alvalix.ve.editing

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.RectF
import android.util.Log
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import com.alvalix.ve.CutSameConfig
import com.alvalix.ve.data.AudioEffectPresets
import com.alvalix.ve.data.VEAdjustStickerParam
import com.alvalix.ve.data.VEAdjustStickerRet
import com.alvalix.ve.data.VECanvasData
import com.alvalix.ve.data.VEClipInfo
import com.alvalix.ve.data.VELayoutStickerParam
import com.alvalix.ve.data.VETextInfo
import com.alvalix.ve.data.VEInitData
import com.alvalix.ve.data.toTextDescription
import com.alvalix.effect.FpsStatistics
import com.google.gson.Gson
import com.ixdenor.draft.data.template.material.MaterialText
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ss.android.ugc.cut_android.TemplatePlayer
import com.ss.android.ugc.cutsame.model.autogen.VeConfig
import com.ss.android.ugc.cutsame.model.autogen.VideoCompileParam
import com.ss.android.ugc.cutsame.model.autogen.VideoPreviewConfig
import com.ss.android.ugc.effectmanager.common.utils.MD5Utils
import com.ss.android.ugc.util.ColorUtils
import com.ss.android.ugc.veadapter.CanvasParam
import com.ss.android.ugc.veadapter.CompileListener
import com.ss.android.ugc.veadapter.TemplatePlayerStatusListener
import com.ss.android.ugc.veadapter.VideoData
import com.ss.android.vesdk.VEAudioEffectBean
import com.ss.android.vesdk.VECommonCallback
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import com.ss.android.vesdk.filterparam.VETransitionFilterParam
import com.ss.android.vesdk.filterparam.VEVideoTransformFilterParam
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * VideoEditorManager
 *
 * 统一入口：负责初始化 TemplatePlayer、导出与状态回调等。
 */
class VideoEditorManager(private val view: View? = null, veControlSurface: Boolean = true) {

    companion object {
        const val TYPE_VIDEO = 0
        const val TYPE_AUDIO = 1
        const val VIDEO_KEY = "video_filter_key"
        const val AUDIO_KEY = "audio_filter_key"
        /**
         * Filter key under which global color filters are added, deleted and retimed; the three
         * calls address the same filters only because they all pass this key.
         */
        const val GLOBAL_COLOR_FILTER_KEY = "global_color_filter"
        const val VIDEO_EFFECT_KEY = "video_effect"
        const val RESHAPE_KEY = "reshape"

        /**
         * Compared against the clip index in setClipPitchReserved.
         */
        const val AUDIO_CLIP_INDEX = 0
        const val VIDEO_TRACK_INDEX = 0

        const val SEGMENT_ID_TEXT_EPILOGUE = "SEGMENT_ID_TEXT_EPILOGUE"
        const val SEGMENT_ID_VIDEO_MAIN_TRACK = "SEGMENT_ID_VIDEO_MAIN_TRACK"

        const val MODE_NONE = 0
        const val MODE_SINGLE = 1
        const val MODE_MULTI = 2

        /**
         * Event codes that the status listener passes to progressCallback, so receivers compare
         * incoming values against these constants.
         */
        const val TE_INFO_EOF = 4098
        const val TE_INFO_STOP = 4100
        const val TE_INFO_VIDEO_PROCESSOR_PREPARED = 4116

        const val TAG = "VEEditorManager"
    }

    /**
     * The sole backend. It is created and initialised in init before any other member uses it, and
     * destroy releases it.
     */
    private val player: TemplatePlayer

    /**
     * Receives (isPlaying, position). Every listener event fires it, including each progress tick
     * with isPlaying true.
     */
    var playbackStateCallback: ((Boolean, Int) -> Unit)? = null
    /**
     * Receives only the TE_INFO_* event codes (stop, end of stream, prepared), not a percentage.
     */
    var progressCallback: ((Int) -> Unit)? = null

    /**
     * play sets it to true and pause sets it to false, each before the player call.
     */
    private val playingFlag = AtomicBoolean(false)
    /**
     * Created on the first listener callback that touches it, so a manager that never plays never
     * builds the statistics object.
     */
    private val fpsStatistic by lazy { FpsStatistics() }

    /**
     * Steps run in order: surface, epilogue resources, init with the config, then the status
     * listener and background color.
     */
    init {
        player = TemplatePlayer()
        (view as? SurfaceView)?.let { this.player.setSurface(it) }
        player.setEpilogueResource(
            CutSameConfig.musicPath,
            CutSameConfig.draftPath,
            CutSameConfig.coverPath
        )
        // veCtrlSurface comes from the constructor flag; autoPrepare comes from the shared
        // VeSdkHelper config, so every manager uses the same value.
        player.init(ModuleCommon.application, VeConfig().apply {
            veCtrlSurface = veControlSurface
            autoPrepare = VeSdkHelper.config.autoPrepare
        })

        player.setPlayerStatusListener(object : TemplatePlayerStatusListener() {
            override fun onPlay() {
                fpsStatistic.play()
                // Positions are narrowed from Long to Int before being reported; this happens in
                // every handler below.
                playbackStateCallback?.invoke(true, player.currentPosition.toInt())
            }

            override fun onPause() {
                fpsStatistic.pause()
                playbackStateCallback?.invoke(false, player.currentPosition.toInt())
            }

            // Stop ends the FPS statistics, reports "not playing" and then sends TE_INFO_STOP, in
            // that order.
            override fun onStop() {
                fpsStatistic.stop()
                playbackStateCallback?.invoke(false, player.currentPosition.toInt())
                progressCallback?.invoke(TE_INFO_STOP)
            }

            // The tick's own progress value is reported rather than the player's current position,
            // together with playing = true.
            override fun onPlayProgress(progress: Long) {
                fpsStatistic.tick()
                playbackStateCallback?.invoke(true, progress.toInt())
            }

            // End of stream reports "not playing" and then TE_INFO_EOF.
            override fun onPlayEOF() {
                playbackStateCallback?.invoke(false, player.currentPosition.toInt())
                progressCallback?.invoke(TE_INFO_EOF)
            }

            // The superclass handler runs before the prepared code is forwarded.
            override fun onPrepared() {
                super.onPrepared()
                progressCallback?.invoke(TE_INFO_VIDEO_PROCESSOR_PREPARED)
            }
        })
        // White background set after the listener is installed; setBackgroundColor can change it
        // later.
        player.setBackgroundColor(Color.WHITE)
    }

    private val commonCallback = VECommonCallback { type, state, value, _ ->
        Log.d(TAG, "VECommonCallback type: $type, state: $state, value: $value")
        when (type) {
            TE_INFO_EOF -> {
                progressCallback?.invoke(TE_INFO_EOF)
                playingFlag.set(false)
                playbackStateCallback?.invoke(false, player.currentPosition.toInt())
            }

            TE_INFO_STOP -> {
                progressCallback?.invoke(TE_INFO_STOP)
                playingFlag.set(false)
                playbackStateCallback?.invoke(false, player.currentPosition.toInt())
            }

            TE_INFO_VIDEO_PROCESSOR_PREPARED -> {
                progressCallback?.invoke(TE_INFO_VIDEO_PROCESSOR_PREPARED)
            }
        }
    }

    /**
     * Player duration narrowed to Int; seekToWithCallback clamps against this value.
     */
    val duration: Int
        get() = player.duration.toInt()

    val currentPosition: Long
        get() = player.currentPosition

    /**
     * Returned as (width, height).
     */
    val canvasSize: Pair<Int, Int>
        get() {
            val canvasSize = player.canvasSize
            return Pair(canvasSize.width, canvasSize.height)
        }

    /**
     * Falls back to Point(0, 0) when the player has no initial size yet.
     */
    val initSize: Point
        get() {
            val canvasSize = player.initSize

            return if (null == canvasSize) {
                Point(0, 0)
            } else {
                Point(canvasSize.width, canvasSize.height)
            }
        }

    /**
     * Builds a VideoData from VEInitData. Each transition becomes a single-type transition param
     * carrying its name and duration. Each canvas entry keeps its type, blur and image but gets a
     * white color and "original" ratio. Clip paths, trims, audio fields and speeds are copied into
     * arrays.
     */
    @Deprecated("后面不需要这个接口，直接调用 genProject")
    fun convertToVideoData(veIntData: VEInitData, segmentIds: List<String>): VideoData {
        val videoData = VideoData()
        val transitionList = arrayListOf<VETransitionFilterParam>()
        // A null transition list yields an empty transition array rather than null.
        veIntData.transitionList?.forEach {
            val tmp = VETransitionFilterParam()
            tmp.transName = it.transitionName
            tmp.tranType = VETransitionFilterParam.TransitionType.TransitionType_SINGLE.ordinal
            tmp.tranDuration = it.transitionDuration
            transitionList.add(tmp)
        }
        val veCanvasFilterParams = arrayListOf<CanvasParam>()
        veIntData.canvasList.forEach {
            val tmp = CanvasParam()
            tmp.type = it.type
            // A missing blur becomes 0f.
            tmp.blur = it.blur ?: 0f
            tmp.color = ColorUtils.argbIntToRgbaStr(Color.WHITE)
            tmp.imagePath = it.image
            tmp.ratio = "original"
            veCanvasFilterParams.add(tmp)
        }

        // 为了填充画布大小
        if (veCanvasFilterParams.isNotEmpty() && veIntData.canvasList.isNotEmpty()) {
            veCanvasFilterParams[0].width = veIntData.canvasList[0].width
            veCanvasFilterParams[0].height = veIntData.canvasList[0].height
        }
        // File infos must pair one-to-one with paths. Example: 3 paths and 2 infos fails this
        // check, so infos are dropped to null and only paths are passed on. A null list also takes
        // this branch.
        if (veIntData.videoFileInfos?.size != veIntData.videoFilePaths.size) {
            veIntData.videoFileInfos = null
            Log.i(TAG, "reset video file infos ")
        }
        // Video paths and trims are required lists; the audio lists, their infos and speed are
        // nullable and stay null when absent.
        videoData.let { dst ->
            dst.segmentIds = segmentIds.toTypedArray()
            dst.videoFilePaths = veIntData.videoFilePaths.toTypedArray()
            dst.videoFileInfos = veIntData.videoFileInfos?.toTypedArray()
            dst.vTrimIn = veIntData.vTrimIns.toIntArray()
            dst.vTrimOut = veIntData.vTrimOuts.toIntArray()
            dst.audioFilePaths = veIntData.audioFilePaths?.toTypedArray()
            dst.audioFileInfos = veIntData.audioFileInfos?.toTypedArray()
            dst.aTrimIn = veIntData.aTrimIns?.toIntArray()
            dst.aTrimOut = veIntData.aTrimOuts?.toIntArray()

            dst.veCanvasFilterParams = veCanvasFilterParams.toTypedArray()
            dst.veTransitionFilterParams = transitionList.toTypedArray()
            dst.speed = veIntData.speed?.toFloatArray()
        }
        return videoData
    }

    @Deprecated(
        "use fun genProject(videoData: VideoData): Int  instead !",
        replaceWith = ReplaceWith("genProject(convertData(veIntData))")
    )
    /**
     * Converts with convertToVideoData and hands the result to genProject, returning its code.
     */
    fun genProjectLegacy(veIntData: VEInitData, segmentIds: List<String>): Int {
        return genProject(convertToVideoData(veIntData, segmentIds))
    }

    /**
     * Turns looping off before the data source is set; the result is setDataSource's return code.
     */
    fun genProject(videoData: VideoData): Int {
        val videoPreviewConfig = VideoPreviewConfig()
        videoPreviewConfig.setLoop(false)
        player.setVideoPreviewConfig(videoPreviewConfig)
        return player.setDataSource(videoData)
    }

    /**
     * Redraws the frame at the current position; addTextSticker (when asked) and updateTextSticker
     * call it so edits show without seeking.
     */
    fun refreshFrame() {
        player.refreshCurrentFrame()
    }

    /**
     * Returns the player's result for the voice change.
     */
    fun changeVoice(segmentId: String, type: Int, voiceName: String): Int {
        return player.changeVoice(segmentId, type, voiceName)
    }

    fun adjustVolume(segmentId: String, type: Int, percent: Float) {
        player.adjustVolume(segmentId, type, percent)
    }

    /**
     * Overload that takes a start, a sequence start and a single duration plus optional file info
     * and speed (default 1).
     */
    fun addAudioTrack(
        segmentId: String,
        file: String,
        fileInfo: String?,
        timeIn: Int,
        sequenceIn: Int,
        duration: Int,
        reserve: Boolean,
        speed: Float = 1f
    ): Int {
        return player.addAudioTrack(segmentId, file, fileInfo, timeIn, sequenceIn, duration, reserve, speed)
    }

    /**
     * Overload that takes explicit trim and sequence end points instead of a duration.
     */
    fun addAudioTrack(
        segmentId: String,
        file: String,
        timeIn: Int,
        trimOut: Int,
        sequenceIn: Int,
        sequenceOut: Int
    ): Int {
        return player.addAudioTrack(segmentId, file, timeIn, trimOut, sequenceIn, sequenceOut)
    }

    /**
     * Applies a filter to one segment at the given intensity and render index.
     */
    fun setFilter(segmentId: String, filterPath: String, intensity: Float, renderIndex: Int): Int {
        return player.setFilter(segmentId, filterPath, intensity, renderIndex)
    }

    fun addGlobalColorFilter(
        segmentId: String,
        filterSegmentId: String,
        filterPath: String,
        intensity: Float,
        pFilterSet: Int,
        tIn: Long,
        tOut: Long
    ): Int {
        // Adds the filter under GLOBAL_COLOR_FILTER_KEY with mode 0, for the tIn to tOut span.
        return player.addAmazingFilter(
            GLOBAL_COLOR_FILTER_KEY,
            0,
            segmentId,
            filterSegmentId,
            filterPath,
            intensity,
            pFilterSet,
            tIn,
            tOut
        )
    }

    /**
     * Removes global color filters from every segment in the array.
     */
    fun deleteGlobalColorFilter(segmentIds: Array<String>, filterSegmentId: String = "") {
        player.deleteAmazingFilter(GLOBAL_COLOR_FILTER_KEY, segmentIds, filterSegmentId)
    }

    fun updateGlobalColorFilterTime(
        segmentId: String,
        filterSegmentId: String,
        tIn: Int,
        tOut: Int
    ) {
        // Retimes only the global color filter, passing its key as a one-element type array.
        player.updateAmazingFilterTime(
            segmentId,
            filterSegmentId,
            arrayOf(GLOBAL_COLOR_FILTER_KEY),
            tIn,
            tOut
        )
    }

    /**
     * Changes timing of an existing audio track and returns the player's result.
     */
    fun updateAudioTrack(
        segmentId: String,
        timeIn: Int,
        sequenceIn: Int,
        durationT: Int,
        durationS: Int,
        reserve: Boolean
    ): Int {
        return player.updateAudioTrack(segmentId, timeIn, sequenceIn, durationT, durationS, reserve)
    }

    fun deleteAudioTrack(segmentId: String) = player.deleteAudioTrack(segmentId)

    /**
     * 设置画布背景
     *
     * @param segmentId 视频段id
     */
    fun setCanvasParam(segmentId: String, canvasParam: VECanvasData) {
        // Translates the canvas type into VECanvasFilterParam settings and applies them to one
        // segment.
        val vCanvasFilterParam = VECanvasFilterParam()
        when (canvasParam.type) {
            "canvas_color" -> {
                vCanvasFilterParam.sourceType =
                    VECanvasFilterParam.SourceType.COLOR.ordinal
                // Color canvases use the Android color int and radius 0.
                vCanvasFilterParam.color = canvasParam.colorAndroid
                vCanvasFilterParam.radius = 0
            }

            "canvas_blur" -> {
                vCanvasFilterParam.sourceType = VECanvasFilterParam.SourceType.VIDEOFRAME.ordinal
                // The blur factor is scaled by 14 and truncated. Example: blur 0.5 gives radius 7,
                // and a null blur counts as 1 and gives radius 14.
                vCanvasFilterParam.radius = ((canvasParam.blur ?: 1f) * 14).toInt()
            }

            "canvas_image" -> {
                vCanvasFilterParam.sourceType = VECanvasFilterParam.SourceType.IMAGE.ordinal
                // A missing image path is passed as an empty string.
                vCanvasFilterParam.imagePath = canvasParam.image ?: ""
            }

            else -> {}
        }
        // For an unrecognised type the param is still applied with its default settings.
        player.setCanvasBackground(segmentId, vCanvasFilterParam)
    }

    fun setReshape(
        segmentId: String,
        path: String,
        eyeIntensity: Float,
        cheekIntensity: Float,
        renderIndex: Int
    ): Int {
        // Returns the player's code for the reshape call.
        return player.setReshape(segmentId, path, eyeIntensity, cheekIntensity, renderIndex)
    }

    /**
     * 设置美颜
     */
    fun setBeauty(segmentId: String, path: String, strength: Float, renderIndex: Int): Int {
        // Returns the player's code for the beauty call.
        return player.setBeauty(segmentId, path, strength, renderIndex)
    }

    /**
     * 添加视频特效
     */
    fun addVideoEffect(
        mode: Int,
        segmentId: String,
        filterSegmentId: String,
        effectPath: String,
        pFilterSet: Int,
        tIn: Long,
        tOut: Long
    ): Int {
        // Video effects go through the same filter call as colour filters, under VIDEO_EFFECT_KEY
        // with intensity fixed at 1.0 and the caller's mode.
        return player.addAmazingFilter(
            VIDEO_EFFECT_KEY,
            mode,
            segmentId,
            filterSegmentId,
            effectPath,
            1.0f,
            pFilterSet,
            tIn,
            tOut
        )
    }

    /**
     * Removes the effect from the listed segments under the VIDEO_EFFECT_KEY key.
     */
    fun deleteVideoEffect(segmentIds: Array<String>, filterSegmentId: String) {
        player.deleteAmazingFilter(VIDEO_EFFECT_KEY, segmentIds, filterSegmentId)
    }

    fun addBlackCanvasVideo(segmentId: String, scaleX: Float, scaleY: Float): Int {
        // Appends a clip spanning 0 to 2000 from the configured path, then applies a transform
        // built from scaleX and scaleY, then a solid black canvas. The append's return code is
        // returned, and the later steps run even if the append failed.
        val ret = player.addVideoAtLast(
            segmentId,
            CutSameConfig.musicPath,
            0,
            2000
        )
        updateVideoTransform(segmentId, 1.0f, scaleX, 0.0f, 0.0f, scaleY, false)
        val vCanvasFilterParam = VECanvasFilterParam()
        vCanvasFilterParam.sourceType =
            VECanvasFilterParam.SourceType.COLOR.ordinal
        vCanvasFilterParam.color = Color.BLACK
        vCanvasFilterParam.radius = 0
        player.setCanvasBackground(segmentId, vCanvasFilterParam)
        return ret
    }

    fun addBlankVideo(segmentId: String): Int {
        // Same as addBlackCanvasVideo without the transform step.
        val ret = player.addVideoAtLast(
            segmentId,
            CutSameConfig.musicPath,
            0,
            2000
        )
        val vCanvasFilterParam = VECanvasFilterParam()
        vCanvasFilterParam.sourceType =
            VECanvasFilterParam.SourceType.COLOR.ordinal
        vCanvasFilterParam.color = Color.BLACK
        vCanvasFilterParam.radius = 0
        player.setCanvasBackground(segmentId, vCanvasFilterParam)
        return ret
    }

    /**
     * 添加文字
     */
    fun addTailText(segmentId: String, tailText: String, stickY: Float, duration: Int): Int {
        // The text is placed at stickY and shown from duration to duration + 2000. Example:
        // duration 10000 gives 10000 to 12000. The Long addition keeps the end from overflowing
        // Int.
        val clipInfo = VEClipInfo(
            0f,
            0f,
            stickY,
            sequenceIn = duration.toLong(),
            sequenceOut = duration + 2000.toLong(),
        )
        // The frame is refreshed right after the sticker is added.
        val ret = addTextSticker(
            segmentId, VETextInfo(
                text = tailText,
                size = 14f,
                textColor = Color.WHITE,
                textType = "text", // no line width bound: the text does not wrap
                align = MaterialText.ALIGN_CENTER,
                useEffectDefaultColor = false,
                typefacePath = CutSameConfig.draftPath,
            ),
            clipInfo,
            true
        )
        // Adds a 1000-long enter animation with no exit animation; the result of this call is not
        // checked, and the sticker's return code is returned.
        setStickerAnimation(
            segmentId,
            false,
            CutSameConfig.coverPath,
            1000,
            "",
            0
        )
        return ret
    }

    /**
     * The flag is set before start so it reads true even before the player's onPlay event arrives.
     */
    fun play() {
        playingFlag.set(true)
        player.start()
    }

    fun pause() {
        playingFlag.set(false)
        player.pause()
    }

    /**
     * 跳转到指定位置
     *
     * @param position         位置
     * @param keyFrameOnlyMode 是否是 关键帧模式
     */
    fun seekDone(position: Int, keyFrameOnlyMode: Boolean = false) {
        // Forwards the key-frame choice; with the default false the seek is not limited to key
        // frames.
        player.seekDone(position, keyFrameOnlyMode)
    }

    fun seekToWithCallback(targetPosition: Int, keyFrameOnly: Boolean, callback: (Int) -> Unit){
        // The callback receives the clamped position. Example: duration 5000 and target 6000
        // reports 5000; a target of 3000 reports 3000.
        val position = if (targetPosition > this.duration) {
            this.duration
        } else {
            targetPosition
        }
        val veEditorSeekListener = object : VEListener.VEEditorSeekListener {
            // The value the player passes in is ignored; only the clamped position is reported.
            override fun onSeekDone(i: Int) {
                Log.d(TAG, "seekDone callback position: $position")
                callback(position)
            }
        }
        player.seekDone(targetPosition, keyFrameOnly, veEditorSeekListener)
    }

    fun stopStickerAnimationPreview(): Int {
        return player.stopStickerAnimationPreview()
    }

    /**
     * Continuous seek used while scrubbing; x and y default to 0.
     */
    fun seekingTo(position: Int, x: Float = 0f, y: Float = 0f) {
        player.seeking(position, x, y)
    }

    /**
     * Returns the player's result for flushing queued seek commands.
     */
    fun flushSeekCmd(): Int {
        return player.flushSeekCmd()
    }


    /**
     * Batch form: entry i of each array describes one adjustment, so all four arrays must have the
     * same length.
     */
    fun pictureAdjust(
        segmentId: String,
        typeArray: Array<String>,
        pathArray: Array<String>,
        strengthArray: FloatArray,
        renderIndexArray: IntArray
    ): Int {
        return player.pictureAdjust(
            segmentId,
            typeArray,
            pathArray,
            strengthArray,
            renderIndexArray
        )
    }

    /**
     * Single-adjustment form of pictureAdjust.
     */
    fun pictureAdjust(segmentId: String, adjustType: String, path: String, strength: Float, renderIndex: Int): Int {
        return player.pictureAdjust(segmentId, adjustType, path, strength, renderIndex)
    }


    fun globalAdjust(
        segmentId: String,
        adjustSegmentId: String,
        typeArray: Array<String>,
        pathArray: Array<String>,
        strengthArray: FloatArray,
        tIn: Int,
        tOut: Int,
        renderIndexArray: IntArray
    ): Int {
        return try {
            val length = typeArray.size
            // Adds one filter per type. Example: 3 types with 2 paths throws on index 2 and
            // returns -1, but the first two filters stay applied. The per-filter return codes are
            // not checked, so 0 only means no exception was thrown.
            for (i in 0 until length) {
                addAdjustFilter(
                    segmentId,
                    adjustSegmentId,
                    typeArray[i],
                    pathArray[i],
                    strengthArray[i],
                    tIn,
                    tOut,
                    renderIndexArray[i],
                )
            }
            0
        } catch (t: Throwable) {
            Log.e(TAG, "error at globalAdjust : ${t.message}")
            -1
        }
    }

    fun addAdjustFilter(
        segmentId: String,
        adjustSegmentId: String,
        adjustType: String,
        path: String,
        intensity: Float,
        tIn: Int,
        tOut: Int,
        effectSet: Int
    ): Int {
        // The adjust type string is the filter key, with mode 0 and the Int times widened to Long.
        return player.addAmazingFilter(
            adjustType, 0, segmentId, adjustSegmentId, path, intensity, effectSet,
            tIn.toLong(), tOut.toLong(),
        )
    }

    /**
     * Removes the listed adjust types from the segment.
     */
    fun deleteAdjustFilter(segmentId: String, typeArray: Array<String>, adjustSegmentId: String = "") {
        player.deleteAmazingFilter(segmentId, adjustSegmentId, typeArray)
    }

    /**
     * Retimes all listed adjust types for the segment in one call.
     */
    fun updateAdjustFilterTime(
        segmentId: String,
        adjustSegmentId: String,
        typeArray: Array<String>,
        tIn: Int,
        tOut: Int
    ) {
        player.updateAmazingFilterTime(segmentId, adjustSegmentId, typeArray, tIn, tOut)
    }

    /**
     * 视频编译
     *
     * @param videoSavePath 视频保存路径
     * @param width         视频宽度
     * @param height        视频高度
     */
    fun compileVideo(
        videoSavePath: String, audioFilePath: String?,
        width: Int, height: Int, outBps: () -> Int = {
            VeSdkHelper.config.bps(1).toInt()
        },
        isAudioOnly: Boolean = false,
        onProgress: (Float) -> Unit,
        onResult: (result: Int, msg: String) -> Unit
    ) {
        // Output settings come from the caller's size and the shared VeSdkHelper config. outBps is
        // invoked once here, so the default bitrate is read per export.
        val param = VideoCompileParam().also {
            it.width = width
            it.height = height
            it.fps = VeSdkHelper.config.fps
            it.bps = outBps()
            it.supportHwEncoder = VeSdkHelper.config.hardware
            it.gopSize = VeSdkHelper.config.gopSize
            it.audioFilePath = audioFilePath ?: ""
            it.isAudioOnly = isAudioOnly
        }
        // Results arrive on the listener: 0 with "success" on completion, or the error code with a
        // message.
        player.compile(videoSavePath, param, object : CompileListener {
            override fun onCompileDone() {
                onResult(0, "success")
            }

            override fun onCompileProgress(progress: Float) {
                onProgress(progress)
            }

            override fun onCompileError(
                error: Int,
                ext: Int,
                f_num: Float,
                msg: String?
            ) {
                Log.e(TAG, "onCompileError, err: $error, ext: $ext, f: $f_num, $msg")
                // The partial output file is deleted before reporting. The message joins ext and
                // msg, so ext 3 with msg "io" gives "3_io", and a null msg gives "3_null".
                File(videoSavePath).delete()
                onResult(error, "${ext}_$msg")
            }
        })
    }

    fun cancelCompile() {
        // Asks the player to cancel a running export.
        player.cancelCompile()
    }

    //替换视频
    fun replaceVideoAt(
        segmentId: String,
        replacePath: String,
        videoIndex: Int,
        instanceId: Int,
        speed: Float
    ) {
        // Replaces the video of one segment at the given index and instance, applying the speed.
        player.replaceVideoIndex(segmentId, replacePath, videoIndex, instanceId, speed)
    }

    fun addVideos(
        segmentIds: Array<String>,
        modeString: String?,
        videoFilePaths: List<String>,
        vTrimIns: List<Int>,
        vTrimOuts: List<Int>
    ): Int {
        // Lists are converted to arrays; path i is trimmed by vTrimIns[i] and vTrimOuts[i].
        return player.addVideo(
            segmentIds,
            modeString,
            videoFilePaths.toTypedArray(),
            vTrimIns.toIntArray(),
            vTrimOuts.toIntArray()
        )
    }

    fun replaceVideo(
        segmentId: String,
        videoPath: String,
        tIn: Int,
        tOut: Int,
        speedIn: Double
    ): Int {
        // Two steps: swap the path, then set the trim and speed. The first nonzero code stops the
        // sequence and is returned, so a failed path swap leaves the timing untouched.
        var ret = player.updateVideoPath(segmentId, videoPath)
        if (ret != 0) {
            Log.e(
                TAG,
                "VEEditorManager.replaceVideo fail with error:$ret when updateClipSourceParam"
            )
            return ret
        }
        ret = player.updateVideoTimeClip(
            segmentId,
            tIn,
            tOut,
            speedIn // 倍数 1.0表示原速
        )
        if (ret != 0) {
            Log.e(
                TAG,
                "VEEditorManager.replaceVideo fail with error:$ret when updateClipsTimelineParams"
            )
            return ret
        }
        return ret
    }

    fun setVideoTransform(segmentId: String, scale: Float, degree: Float, speedIn: Float) {
        // Alpha is fixed at 1, translation at 0 and mirroring off; scale and degree come from the
        // caller.
        updateVideoTransform(
            segmentId,
            1.0f,
            scale,
            degree,
            0.0f,
            0.0f,
            false
        )
    }

    fun copyVideos(
        segmentId: String,
        startSegmentId: String,
        videoFilePaths: List<String>,
        vTrimIns: List<Int>,
        vTrimOuts: List<Int>
    ): Int {
        // Copies use the same index-paired trim arrays as addVideos, starting from startSegmentId.
        return player.copyVideo(
            segmentId,
            startSegmentId,
            videoFilePaths.toTypedArray(),
            vTrimIns.toIntArray(),
            vTrimOuts.toIntArray()
        )
    }

    fun removeVideo(segmentId: String): Int {
        return player.removeVideo(segmentId)
    }

    /**
     * newOrder is passed through with the paths as an array.
     */
    fun updateVideoOrder(videoFilePaths: List<String>, newOrder: IntArray): Int {
        return player.updateVideoOrder(videoFilePaths.toTypedArray(), newOrder)
    }

    /**
     * 按名称读取预设音效
     */
    private fun importVEAudioEffectBean(audioEffectName: String): VEAudioEffectBean? {
        val json = AudioEffectPresets.audioEffectMap[audioEffectName]
        return if (json != null) {
            val gson = Gson()
            gson.fromJson(json, VEAudioEffectBean::class.java)
        } else null
    }

    /**
     * Overload without a flag; the second overload forwards the extra flag.
     */
    fun setDisplayState(scaleW: Float, scaleH: Float, degree: Float, transX: Int, transY: Int) {
        player.setDisplayState(scaleW, scaleH, degree, transX, transY)
    }

    fun setDisplayState(scaleW: Float, scaleH: Float, degree: Float, transX: Int, transY: Int, flag: Int) {
        player.setDisplayState(scaleW, scaleH, degree, transX, transY, flag)
    }

    fun destroy() {
        // The player is destroyed first and its object released second.
        player.destroyPlayer()
        player.releaseObject()
    }

    fun cropVideo(segmentId: String, cropArray: FloatArray): Int {
        // Returns the player's result for the crop.
        return player.cropVideo(segmentId, cropArray)
    }

    fun changeCanvas(width: Int, height: Int): Int {
        // Returns the player's result for resizing the canvas.
        return player.changeCanvas(width, height)
    }

    /**
     * 添加文字贴纸
     *
     * @param segmentId       段id
     * @param textInfo        描述文字的数据类
     * @param clipInfo        贴纸的数据结构
     * @param refresh         是否刷新当前帧
     */
    fun addTextSticker(
        segmentId: String,
        textInfo: VETextInfo,
        clipInfo: VEClipInfo,
        refresh: Boolean
    ): Int {
        // Stays -1 and nothing is added when there is no view, because the text description needs
        // the view's context.
        var ret = -1
        if (null != view) {
            val des = textInfo.toTextDescription(view.context)
            // 检查字体文件
            val fontFile = File(des.fontPath)
            // A missing font file is only logged and the sticker is still added; for an existing
            // one the cached MD5 is logged.
            if (!fontFile.exists()) {
                Log.e(TAG, "font path(${des.fontPath}) not exists!!!")
            } else {
                val md5 = getFileMd5Cached(fontFile.absolutePath)
                Log.i(TAG, "font path:${fontFile.absolutePath} md5:${md5}")
            }
            // The description is serialised to JSON and passed with the clip's layer, time span,
            // position, flips, scale and rotation.
            val jsonString: String = Gson().toJson(des)
            ret = player.addTextSticker(
                segmentId,
                jsonString,
                clipInfo.layerWeight,
                clipInfo.sequenceIn,
                clipInfo.sequenceOut,
                clipInfo.x,
                clipInfo.y,
                clipInfo.flipX,
                clipInfo.flipY,
                clipInfo.scale,
                clipInfo.rotate,
                0L
            )
            if (refresh) {
                refreshFrame()

            }
            Log.i(
                TAG,
                "time:(${clipInfo.sequenceIn}-${clipInfo.sequenceOut}) addTextSticker:" + jsonString
                    .toString() + ", current layer index is" + clipInfo.layerWeight
            )
            // A negative code is logged and returned unchanged.
            if (ret < 0) {
                Log.e(TAG, "添加文本贴纸失败: ret $ret")
            }
        }
        return ret
    }

    /**
     * Keyed by absolute path and never cleared, so a file changed after the first lookup keeps its
     * first hash.
     */
    private val md5Cache = mutableMapOf<String, String>()
    /**
     * Computes the hash only on a cache miss, then stores it.
     */
    private fun getFileMd5Cached(file: String): String {
        var value = md5Cache[file]
        if (value == null) {
            value = MD5Utils.getFileMD5(File(file))
            md5Cache[file] = value
        }
        return value
    }


    fun getInfoStickerBoundingBox(
        segmentId: String,
        outBoundingBox: RectF
    ): Boolean {
        // Fills outBoundingBox and returns the player's success flag.
        return player.getInfoStickerBoundingBox(segmentId, outBoundingBox)
    }

    /**
     * Fills the position array and returns the player's success flag.
     */
    fun getInfoStickerPosition(segmentId: String, position: FloatArray): Boolean {
        return player.getInfoStickerPosition(segmentId, position)
    }

    fun updateTextSticker(segmentId: String, textInfo: VETextInfo) {
        // Does nothing without a view. Otherwise the frame is refreshed even when the update
        // fails, and failures are only logged.
        if (null != view) {
            val des = textInfo.toTextDescription(view.context)
            val jsonString: String = Gson().toJson(des)
            val result = player.updateTextSticker(segmentId, jsonString)
            refreshFrame()
            if (result < 0) {
                Log.e(TAG, " updateTextSticker... $segmentId result:$result")
            }
        }
    }

    fun invalidate() {
        // Redraws by seeking to the current position, narrowed to Int, without key-frame mode.
        player.seekDone(currentPosition.toInt(), false)
    }

    fun deleteInfoSticker(segmentId: String): Int {
        return player.deleteInfoSticker(segmentId)
    }

    fun setStickerAnimation(
        segmentId: String,
        loop: Boolean,
        enterAnimPath: String,
        enterDuration: Long,
        exitAnimPath: String,
        exitDuration: Long
    ): Int {
        // Sets enter and exit animations with their durations and returns the player's code.
        return player.setStickerAnimation(
            segmentId,
            loop,
            enterAnimPath,
            enterDuration,
            exitAnimPath,
            exitDuration
        )
    }


    fun addInfoSticker(
        segmentId: String,
        infoStickerPath: String,
        clipInfo: VEClipInfo,
        mode: String? = "",
    ): Int {
        Log.i(
            TAG,
            "addInfoSticker start: ${clipInfo.sequenceIn}, ve.position: ${player.currentPosition}, current layer index is ${clipInfo.layerWeight}"
        )
        // The clip info's transform, time span, flips and layer are passed along with the mode;
        // the player's result is returned as is.
        val result = player.addInfoSticker(
            segmentId,
            infoStickerPath,
            mode,
            clipInfo.scale,
            clipInfo.rotate,
            clipInfo.sequenceIn,
            clipInfo.sequenceOut,
            clipInfo.x,
            clipInfo.y,
            clipInfo.flipX,
            clipInfo.flipY,
            clipInfo.layerWeight,
            0L
        )
        return result
    }

    fun adjustInfoSticker(param: VEAdjustStickerParam): VEAdjustStickerRet {
        // Wraps the player's raw result in VEAdjustStickerRet.
        return VEAdjustStickerRet(
            player.adjustInfoSticker(
                param.segmentId,
                param.x,
                param.y,
                param.scale,
                param.rotate,
                param.layerWeight,
                param.alpha,
                param.sequenceIn,
                param.sequenceOut,
                param.flipHorizontal,
                param.flipVertical
            )
        )
    }

    fun layoutInfoSticker(param: VELayoutStickerParam): VEAdjustStickerRet {
        // Like adjustInfoSticker but moves only position, scale, rotation and layer, leaving
        // alpha, timing and flips alone.
        return VEAdjustStickerRet(
            player.layoutInfoSticker(
                param.segmentId,
                param.x,
                param.y,
                param.scale,
                param.rotate,
                param.layerWeight
            )
        )
    }

    fun adjustVideo(
        segmentId: String, startTime: Int, duration: Int, speed: Float,
        changeTone: Boolean,
        curveSpeedX: FloatArray? = null,
        curveSpeedY: FloatArray? = null
    ): Int {
        // The curve arrays are optional and default to null.
        return player.adjustVideo(segmentId, startTime, duration, speed, changeTone, curveSpeedX, curveSpeedY)
    }

    // No @Synchronized: Kotlin 2 refuses it on suspend functions (the lock would end at the first suspension).
    suspend fun getSpecificImage(time: Int, width: Int, height: Int): Bitmap? = withTimeoutOrNull(5000L) {
        // Returns null if the player has not delivered a bitmap within 5000 ms.
        suspendCancellableCoroutine { cancellableContinuation ->
            player.getSpecificImage(time, width, height) { bitmap ->
                cancellableContinuation.resume(bitmap)
            }
        }
    }

    /**
     * Forwards duration and enable flag for the mini canvas.
     */
    fun setMiniCanvasDuration(duration: Int, enable: Boolean) {
        player.setMiniCanvasDuration(duration, enable)
    }

    fun updateEffectTime(segmentId: String, tIn: Int, tOut: Int) {
        player.updateEffectTime(segmentId, tIn, tOut)
    }

    /**
     * Returns the player's code for setting fade-in and fade-out durations.
     */
    fun addAudioFade(
        segmentId: String,
        fadeInDuration: Long,
        fadeOutDuration: Long
    ): Int {
        return player.addAudioFade(segmentId, fadeInDuration, fadeOutDuration)
    }

    suspend fun saveCurrentFrame(modeString: String, filePath: String): String {
        // The frame is grabbed and written on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val bmp = player.getCurrDecodeImage(modeString)
            var file: File? = null
            var fout: FileOutputStream? = null
            try {
                val dir = File(filePath)
                // Creates the target folder and any missing parents first.
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                // Names are stamped to the second, so two saves within the same second use the
                // same file name.
                val cal = GregorianCalendar()
                val timeFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                val fileName = "${timeFormat.format(cal.time)}.jpg"

                file = File(filePath, fileName)
                fout = FileOutputStream(file)
                // A JPEG at quality 100 is written only when a bitmap exists. The stream is closed
                // and nulled so the finally block does not close it a second time.
                bmp?.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                fout.flush()
                fout.close()
                fout = null
                // With no bitmap, the file is still opened but the returned path is empty.
                if (bmp == null) {
                    Log.e(TAG, "Free frame getCurrDecodeImage return null bitmap.")
                    file = null
                }
            } catch (e: IOException) {
                e.printStackTrace()
                file = null
            } finally {
                fout?.close()
            }
            // Callers get the saved file's absolute path on success.
            file?.absolutePath ?: ""
        }
    }

    fun seekFrame(position: Int) {
        // Scrubbing seek without the x and y arguments that seekingTo passes.
        player.seeking(position)
    }

    fun lockSegment(segmentId: String) {
        // Locks one segment; unlockSegment takes no id.
        player.lockIndex(segmentId)
    }

    fun unlockSegment() {
        player.unlockIndex()
    }

    fun enableStickerAnimationPreview(segmentId: String, enable: Boolean): Int {
        Log.d(TAG, "enableStickerAnimationPreview $segmentId enable:$enable")
        // Returns the player's code after logging the request.
        return player.enableStickerAnimationPreview(segmentId, enable)
    }

    fun startStickerAnimationPreview(duration: Int, mode: Int): Int {
        Log.d(
            TAG,
            "startStickerAnimationPreview mode:$mode duration:$duration "
        )
        // Returns the player's code after logging mode and duration.
        return player.startStickerAnimationPreview(duration, mode)
    }


    fun setVideoAnim(segmentId: String, filePath: String, startTime: Long, duration: Long): Int {
        // Returns the player's code for the video animation.
        return player.setVideoAnim(segmentId, filePath, startTime, duration)
    }

    fun setBackgroundColor(color: Int) {
        // Overrides the white background set in init.
        player.setBackgroundColor(color)
    }


    fun addSubVideo(
        segmentId: String,
        path: String,
        fileInfo: String? = null,
        trimIn: Int,
        trimOut: Int,
        sequenceIn: Int,
        sequenceOut: Int,
        layer: Int,
        params: VEVideoTransformFilterParam
    ): Int {
        // Adds a clip on a separate layer with trim and sequence ranges and a transform param;
        // fileInfo defaults to null.
        return player.addSubVideo(segmentId, path, fileInfo, trimIn, trimOut, sequenceIn, sequenceOut, layer, params)
    }

    fun updateVideoTransform(
        segmentId: String?,
        alpha: Float,
        scale: Float,
        rotation: Float,
        transX: Float,
        transY: Float,
        mirror: Boolean,
        blendModePath: String? = "",
    ): Int {
        // The transform call used by setVideoTransform and addBlackCanvasVideo; blendModePath is
        // passed through as given.
        return player.updateVideoTransform(
            segmentId,
            alpha,
            scale,
            rotation,
            transX,
            transY,
            mirror,
            blendModePath
        )
    }

    fun removeSubVideo(segmentId: String): Int {
        // Returns the player's code for removing the sub video.
        return player.removeSubVideo(segmentId)
    }

    fun setSubVideoLayer(segmentId: String, layer: Int): Int {
        // Returns the player's code for changing the sub video's layer.
        return player.setSubVideoLayer(segmentId, layer)
    }

    fun moveSubVideo(segmentId: String, sequenceIn: Int): Int {
        // Moves the sub video to a new sequence start and returns the player's code.
        return player.moveSubVideo(segmentId, sequenceIn)
    }

    fun setClipPitchReserved(segmentId: String, clipIndex: Int, isKeepPitch: Boolean) {
        // Only AUDIO_CLIP_INDEX maps to clip 0; every other index maps to 1. isKeepPitch true
        // reserves the pitch.
        val clipId = if (clipIndex == AUDIO_CLIP_INDEX) 0 else 1
        player.setClipReservePitch(segmentId, clipId, isKeepPitch)
    }

    fun setInfoStickerCallSync(sync: Boolean): Int {
        // Returns the player's code for the sync mode of info sticker calls.
        return player.setInfoStickerCallSync(sync)
    }

    fun setEditorUsageType(usageType: String): Int {
        // Returns the player's code for the usage type.
        return player.setEditorUsageType(usageType)
    }

    fun applyVideoMask(segmentId: String, path: String, paramsJson: String, nPolish: Int): Boolean {
        // Any nonzero code is logged and reported as false; zero gives true.
        val ret = player.updateVideoMask(segmentId, path, paramsJson, nPolish)
        if (ret != 0) {
            Log.e(TAG, "VEEditorManager#updateVideoMask error with error:$ret")
            return false
        }
        return true
    }

    fun clearVideoMask(segmentId: String) {
        // Clears by sending an empty path and params with polish 0; a failure is only logged.
        val ret = player.updateVideoMask(segmentId, "", "", 0)
        if (ret != 0) {
            Log.e(TAG, "VEEditorManager#updateVideoMask error with error:$ret")
        }
    }

    fun prepare(): Int {
        // Returns the player's prepare code.
        return player.prepareVE()
    }

    fun seekWithFlag(msec: Int, flag: VEEditor.SEEK_MODE, callback: (Int) -> Unit) {
        // The position is widened to Long, and the callback is wrapped in SeekListenerAdapter.
        player.seekWithFlag(msec.toLong(), flag, SeekListenerAdapter(callback))
    }

    fun onSurfaceCreated(surface: Surface) {
        // Surface lifecycle events are forwarded to the player unchanged, here and in the two
        // methods below.
        player.onSurfaceCreated(surface)
    }

    fun onSurfaceDestroyed() {
        player.onSurfaceDestroyed()
    }

    fun onSurfaceChanged(width: Int, height: Int) {
        player.onSurfaceChanged(width, height)
    }

    fun getFileClipInfo(segmentId: String, trackType: Int, path: String): String? {
        // Returns null when the player has no info for that path and track.
        return player.getFileClipInfo(segmentId, trackType, path)
    }

    fun refreshWithCallback(callback: (Int) -> Unit) {
        // Wraps the callback in the same adapter that seekWithFlag uses.
        player.refreshWithCallback(SeekListenerAdapter(callback))
    }

    fun applyTransition(segmentId: String, transition: String, duration: Int, reverse: Boolean) {
    }
}
