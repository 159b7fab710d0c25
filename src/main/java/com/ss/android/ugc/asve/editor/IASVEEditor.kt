/*
 * Declares the contract for a video editing engine, written entirely in vesdk types. It covers
 * setup, playback, clip and track editing, audio and video filters, stickers, brush drawing,
 * gesture input and export. Many operations return an Int result code instead of throwing. Only
 * genReverseVideo, the two info-sticker bounding-box getters and the three compile overloads
 * declare VEException. Setup data can arrive through setDataSource as an InitParam, whose
 * initEditor works on a VEEditor. Listeners for info, errors, encoding, compilation, first frames,
 * seeking and effects each have their own members, and some come in add/remove pairs.
 */
package com.ss.android.ugc.asve.editor

import android.graphics.Bitmap
import android.os.Looper
import androidx.annotation.ColorInt
import com.ss.android.ttve.model.MVInfoBean
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VEAudioEffectBean
import com.ss.android.vesdk.VEAudioEncodeSettings
import com.ss.android.vesdk.VECherEffectParam
import com.ss.android.vesdk.VECommonCallback
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEEditorModel
import com.ss.android.vesdk.VEEqualizerParams
import com.ss.android.vesdk.VEException
import com.ss.android.vesdk.VEGestureType
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VEMVAudioInfo
import com.ss.android.vesdk.VEMusicSRTEffectParam
import com.ss.android.vesdk.VERecordData
import com.ss.android.vesdk.VEReverb2Params
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VEStickerAnimator
import com.ss.android.vesdk.VETimelineParams
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.clipparam.VEAlgorithmPath
import com.ss.android.vesdk.clipparam.VEClipAlgorithmParam
import com.ss.android.vesdk.clipparam.VEClipSourceParam
import com.ss.android.vesdk.clipparam.VEClipTimelineParam
import com.ss.android.vesdk.filterparam.VEBaseFilterParam
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import com.ss.android.vesdk.filterparam.VETransitionFilterParam
import com.ss.android.vesdk.runtime.VEEditorResManager
import java.nio.ByteBuffer

/**
 * Every member is abstract, so all behaviour, threading and validation belongs to the implementing
 * class. The signatures here only fix nullability, parameter types and which calls may throw.
 */
interface IASVEEditor {
    /**
     * Teardown is spread over releaseEngine, destroy, releaseResource and stop. The interface sets
     * no order among them, so follow the implementation when changing shutdown code.
     */
    fun releaseEngine()
    fun destroy()
    fun enableSimpleProcessor(enable: Boolean)
    fun getVideoResolution(): VESize
    /**
     * Reverse handling also includes genReverseVideo (which may throw VEException), the reverse
     * path getters and setters, setReverseMediaPaths and cancelReverseVideo. The path getters
     * return nullable arrays, so callers must handle null.
     */
    fun enableReversePlay(reverse: Boolean):Int
    fun enableEffectAmazing(enable: Boolean):Int
    fun getReverseAudioPaths():Array<String>?
    @Throws(VEException::class)
    fun genReverseVideo():Int
    fun genRandomSolve(): Int
    /**
     * Both arrays are nullable, so a caller can pass video paths, audio paths, either one or
     * neither. The Int result is the only outcome this signature reports.
     */
    fun setReverseMediaPaths(
        reverseVideoPaths: Array<String>?,
        reverseAudioPaths: Array<String>?
    ):Int
    /**
     * Frames are requested with an IntArray of timestamps, a desired size and a GET_FRAMES_FLAGS
     * value. Because the return type is Int, the listener is the only channel here that can carry
     * images back.
     */
    fun getImages(
        timeStamps:IntArray,
        desireWidth:Int,
        desireHeight:Int,
        flag:VEEditor.GET_FRAMES_FLAGS,
        listener:VEListener.VEGetImageListener
    ):Int
    /**
     * This is a second setup entry point next to setDataSource. The record data may be null, and
     * the Boolean is passed alongside it.
     */
    fun init(recordDataModel: VERecordData?,isJustConcat:Boolean):Int
    fun getReverseVideoPaths():Array<String>?
    fun setReverseVideoPaths(paths: Array<String>?):Int
    fun isValid():Boolean
    fun setVEEncoderListener(listener: VEListener.VEEncoderListener?)
    fun pauseSync():Int
    /**
     * The state is nullable, so callers that branch on the editor state must treat null as its own
     * case.
     */
    fun getState():VEEditor.VEState?
    fun begin2DBrush():Int
    fun setDataSource(param: InitParam):Int
    fun setDisplayState(
        scaleX: Float, scaleY: Float, scaleAngle: Float, x: Int, y: Int
    )
    fun setMessageHandlerLooper(looper: Looper?)
    fun addOnInfoListener(callback: VECommonCallback)
    fun removeOnInfoListener(callback: VECommonCallback)
    fun addOnErrorListener(callback: VECommonCallback)
    fun removeOnErrorListener(callback: VECommonCallback)
    fun getCurrDisplayImage(): Bitmap?
    fun getCurrDisplayImage(fixHeight: Int): Bitmap?
    fun set2DBrushSize(size: Float):Int
    fun set2DBrushColor(@ColorInt color: Int):Int
    fun set2DBrushCanvasAlpha(alpha: Float):Int
    fun undo2DBrush():Int
    fun is2DBrushEmpty(): Boolean
    /**
     * The brush members form a group whose names run from begin2DBrush to end2DBrush, with the
     * finished drawing tied to an image path. No ordering is enforced by the interface itself.
     */
    fun end2DBrush(brushImagePath: String):Int
    fun get_2DBrushStrokeCount(): Int
    fun getReDrawBmp(): Bitmap?
    fun setReDrawBmp(bm: Bitmap?)
    /**
     * Touch down and touch up take a VEGestureType, while touch move takes only coordinates. The
     * rotation, scale and pan handlers each also take a factor, and pan adds deltas to the
     * position.
     */
    fun processTouchDownEvent(x: Float, y: Float, gesture: VEGestureType):Int
    fun processRotationEvent(rotation: Float, factor: Float):Int
    fun processScaleEvent(scale: Float, factor: Float):Int
    fun processPanEvent(x: Float, y: Float, deltaX: Float, deltaY: Float, factor: Float):Int
    fun processTouchMoveEvent(x: Float, y: Float):Int
    fun processTouchUpEvent(x: Float, y: Float, gesture: VEGestureType):Int
    /**
     * This is deprecated with an empty message. addWaterMarkForGifHigh takes the same five
     * parameters and is not deprecated, and removal is by index through deleteWaterMark.
     */
    @Deprecated("")
    fun addWaterMark(
        filePath: String,
        width: Double,
        height: Double,
        x: Double,
        y: Double
    ):Int
    fun deleteWaterMark(index: Int):Int
    fun setMaxWidthHeight(maxWidth: Int, maxHeight: Int)
    fun addWaterMarkForGifHigh(
        filePath: String,
        width: Double,
        height: Double,
        x: Double,
        y: Double
    ):Int
    /**
     * Timing is given as Int sequence and trim bounds, while placement uses Float. The watermark
     * methods place things with Double, so values must be converted when moving between them.
     */
    fun addExtRes(
        filePath: String,
        sequenceIn: Int,
        sequenceOut: Int,
        trim_in: Int,
        trim_out: Int,
        width: Float,
        height: Float,
        x: Float,
        y: Float
    ):Int
    fun setWidthHeight(width: Int, height: Int)
    fun getCurPosition(): Int

    fun getDuration(): Int

    /**
     * A clip end time is a Long, while getCurPosition and getDuration return Int. Keep the wider
     * type when comparing the two.
     */
    fun getVideoClipEndTime(index: Int): Long

    /**
     * The list is nullable, so an empty result and a missing result can differ; handle null before
     * iterating.
     */
    fun getAllVideoRangeData(): MutableList<VEClipAlgorithmParam>?

    fun addVideoClipWithAlgorithm(path: Array<String>):Int

    fun deleteVideoClipWithAlgorithm(index: Int):Int

    fun lockSeekVideoClip(index: Int):Int

    fun moveVideoClipWithAlgorithm(movingIndex: Int, targetIndex: Int):Int

    fun updateAlgorithmFromNormal():Int

    fun enableStickerAnimationPreview(index: Int, enable: Boolean):Int

    /**
     * This is deprecated with an empty message. setStickerAnimation is a separate, non-deprecated
     * member that takes animation file paths and durations instead of a VEStickerAnimator.
     */
    @Deprecated("")
    fun setStickerAnimator(
        index: Int,
        animator: VEStickerAnimator
    ):Int

    fun setAudioOffset(index: Int, offset: Int):Int

    fun setCrop(x: Int, y: Int, width: Int, height: Int)

    fun addReverb(index: Int, param: String, trim_in: Int, trim_out: Int):Int

    /**
     * addReverb2 differs from addReverb only in taking a typed VEReverb2Params instead of a
     * String. Both accept the same index and trim bounds.
     */
    fun addReverb2(
        index: Int,
        reverb2Params: VEReverb2Params,
        trim_in: Int,
        trim_out: Int
    ):Int

    fun setMusicSrtEffect(musicSrtEffectParam: VEMusicSRTEffectParam):Int

    fun updateSegmentVolume(index: Int, volume: Float):Int

    fun removeSegmentVolume(index: Int):Int

    /**
     * Per-segment values come as five separate arrays and the result is an IntArray. Nothing in
     * the signature checks that the arrays have equal length.
     */
    fun addSegmentVolume(
        trackIndexes: IntArray,
        trackTypes: IntArray,
        seqIns: IntArray,
        seqOuts: IntArray,
        volumes: FloatArray
    ):IntArray

    fun setAIRotation(segmentIndex: Int, rotateDegree: ROTATE_DEGREE):Int

    fun addFFmpegPitchTempo(
        index: Int,
        pit: Float,
        tempo: Float,
        trim_in: Int,
        trim_out: Int
    ):Int

    fun addFadeInFadeOut(
        trackIndex: Int,
        trackType: Int,
        trimIn: Int,
        timeStart: Int,
        fadeInLength: Int,
        fadeOutLength: Int
    ):Int

    fun addLoudnessFilter(
        index: Int,
        targetLoudness: Float,
        trim_in: Int,
        trim_out: Int
    ):Int

    fun updateLoudnessFilter(filterIndex: Int, volume: Float)

    /**
     * This and the next three overloads share file and trim parameters. One adds a cycle start and
     * duration, one adds isPrepare, and the shortest drops timeStart and timeEnd. updateAudioTrack
     * mirrors the same four shapes, with an index first.
     */
    fun addAudioTrack(
        file: String,
        trim_in: Int,
        trim_out: Int,
        timeStart: Int,
        timeEnd: Int,
        isCycle: Boolean
    ):Int

    fun addAudioTrack(
        file: String,
        trim_in: Int,
        trim_out: Int,
        timeStart: Int,
        timeEnd: Int,
        isCycle: Boolean,
        cycleStartTime: Int,
        cycleDuration: Int
    ):Int

    fun addAudioTrack(
        file: String,
        trim_in: Int,
        trim_out: Int,
        timeStart: Int,
        timeEnd: Int,
        isCycle: Boolean,
        isPrepare: Boolean
    ):Int

    fun addAudioTrack(
        file: String,
        trim_in: Int,
        trim_out: Int,
        isCycle: Boolean
    ):Int

    fun addMetadata(
        key: String,
        value: String
    ):Int
    /**
     * The return type is a non-null String, so a missing key cannot be signalled with null here.
     */
    fun getMetadata(key: String): String

    fun updateAudioTrack(
        index: Int,
        trim_in: Int,
        trim_out: Int,
        timeStart: Int,
        timeEnd: Int,
        isCycle: Boolean
    ):Int

    fun updateAudioTrack(
        index: Int,
        trim_in: Int,
        trim_out: Int,
        timeStart: Int,
        timeEnd: Int,
        isCycle: Boolean,
        cycleStartTime: Int,
        cycleDuration: Int
    ):Int

    fun updateAudioTrack(
        index: Int,
        trim_in: Int,
        trim_out: Int,
        timeStart: Int,
        timeEnd: Int,
        isCycle: Boolean,
        isPrepare: Boolean
    ):Int

    fun updateAudioTrack(
        index: Int,
        trim_in: Int,
        trim_out: Int,
        isCycle: Boolean
    ):Int

    fun deleteAudioTrack(index: Int):Int

    fun deleteAudioTrack(index: Int, isPrepare: Boolean):Int

    /**
     * Unlike most setters here, this one returns Boolean rather than an Int code. Its reader,
     * getVolume, also takes a time argument.
     */
    fun setVolume(index: Int, type: Int, volume: Float):Boolean

    fun removeMusic(index: Int):Int

    fun disableFilterEffect(
        effectIndex: Int,
        outPoint: Int
    ):Int

    fun disableAudioEffect(
        filterIndex: Int,
        outPoint: Int
    ):Int

    /**
     * There are three ways to enable a filter effect: this full form, a two-argument form that
     * only takes the index and a nullable path, and enableFilterEffectWithTag, which also takes a
     * nullable tag.
     */
    fun enableFilterEffect(
        index: Int,
        filePath: String?,
        isAeFile: Boolean,
        animationPosition: Int,
        decodeMode: Int
    ):Int

    fun enableFilterEffect(
        index: Int,
        filePath: String?
    ):Int

    fun enableFilterEffectWithTag(
        index: Int,
        filePath: String?,
        animationPosition: Int,
        decodeMode: Int,
        tag: String?
    ):Int

    fun enableAudioEffect(
        index: Int,
        type: Int,
        trim_in: Int,
        mEffectBean: VEAudioEffectBean
    ):Int

    /**
     * This is deprecated with an empty message. The four-argument overload above adds a type and a
     * trim_in.
     */
    @Deprecated("")
    fun enableAudioEffect(
        index: Int,
        effectBean: VEAudioEffectBean
    ):Int

    /**
     * Ranges, paths and per-effect options are passed as separate arrays, and an IntArray comes
     * back. The three-array overload leaves out the Amazing flags, sticker ids and request ids.
     */
    fun addFilterEffects(
        seqIns: IntArray,
        seqOuts: IntArray,
        effectPaths: Array<String>,
        useAmazings: BooleanArray,
        stickerIds: IntArray,
        reqIds: IntArray
    ):IntArray

    fun addFilterEffects(
        seqIns: IntArray,
        seqOuts: IntArray,
        effectPaths: Array<String>
    ):IntArray

    fun addFilterEffectsWithTag(
        seqIns: IntArray,
        seqOuts: IntArray,
        effectPaths: Array<String>,
        stickerIds: IntArray,
        reqIds: IntArray,
        effectTags: Array<String>
    ):IntArray

    fun setEffectHDRFilter(folderPath: String?,tone:Float):Int
    /**
     * setColorFilter has five overloads. This one alone takes non-null paths and two tones, while
     * the four- and three-argument left/right forms accept null paths. Single-folder variants
     * exist too, as do setColorFilterNew and two setEffectHDRFilter overloads.
     */
    fun setColorFilter(
        leftfolderPath: String,
        rightfolderPath: String,
        position: Float,
        tone1: Float,
        tone2: Float
    ):Int

    fun setEffectHDRFilter(folderPath: String?):Int
    fun setColorFilter(
        leftfolderPath: String?,
        rightfolderPath: String?,
        position: Float,
        tone: Float
    ):Int

    fun setColorFilter(
        leftfolderPath: String?,
        rightfolderPath: String?,
        position: Float
    ):Int

    fun addAudioEffects(
        trackIndex: Int,
        trackType: Int,
        seqIns: IntArray,
        seqOuts: IntArray,
        effectBeans: Array<VEAudioEffectBean>
    ):IntArray

    fun setColorFilterNew(folderPath: String?,tone:Float):Int
    fun setColorFilter(folderPath: String?, tone: Float):Int
    fun setColorFilter(folderPath: String?):Int
    fun getColorFilterIntensity(filterPath: String): Float

    /**
     * The delete methods take an IntArray of indexes, so several filters can be removed in one
     * call.
     */
    fun deleteFilterEffects(deleteIndexs: IntArray):Int

    fun deleteAudioFilters(deleteIndexs: IntArray):Int

    fun deleteFilters(deleteIndexs: IntArray):Int

    fun updateTrackFilterParam(index: Int, newFilter: VEBaseFilterParam):Int

    fun updateTrackClipFilter(
        clipIndex: Int,
        filterIndex: Int,
        param: VEBaseFilterParam
    ):Int

    fun updateTrackFilterTime(index: Int, trim_in: Int, trim_out: Int):Int

    fun addInfoStickerWithBuffer():Int

    fun addInfoSticker(path: String, params: Array<String>?):Int

    /**
     * This is deprecated; its message refers to addInfoSticker(String, String[]). deleteSticker is
     * likewise deprecated toward removeInfoSticker(int), which takes a stickerId rather than an
     * index.
     */
    @Deprecated("{@link #addInfoSticker(String, String[])}")
    fun addSticker(
        stickerPath: String,
        sequenceIn: Int,
        sequenceOut: Int,
        displayWidth: Float,
        displayHeight: Float,
        offsetX: Float,
        offsetY: Float
    ):Int

    @Deprecated("{@link #addInfoSticker(String, String[])}")
    fun addSticker(
        stickerPath: String,
        sequenceIn: Int,
        sequenceOut: Int,
        trimIn: Int,
        trimOut: Int,
        displayWidth: Float,
        displayHeight: Float,
        offsetX: Float,
        offsetY: Float
    ):Int

    @Deprecated("{@link #removeInfoSticker(int)}")
    fun deleteSticker(stickerIndex: Int):Int

    fun setInfoStickerBufferCallback(callback: VEListener.VEInfoStickerBufferListener?):Int

    fun removeInfoSticker(stickerId: Int):Int

    fun updateTextSticker(stickerId: Int, content: String):Int

    fun setSrtFont(stickerId: Int, fontPath: String):Int

    fun setSrtColor(stickerId: Int, color: Int):Int

    /**
     * Both save and saveModel return a nullable VEEditorModel, so a null result must be handled
     * before passing it to restore, which takes a non-null model.
     */
    fun save():VEEditorModel?

    fun saveModel():VEEditorModel?

    fun setInOut(trim_in: Int, trim_out: Int):Int

    fun setLoopPlay(loopPlay: Boolean)

    fun setSpeedRatio(speed: Float):Int

    /**
     * There are two speed setters: this one and setSpeedRatio share the same Float parameter, and
     * only the name differs between them.
     */
    fun setSpeedRatioAndUpdate(speed: Float):Int

    fun getInitSize(): VESize

    fun getInitSize(surfaceWidth: Int, surfaceHeight: Int): VESize

    fun setInfoStickerEditMode(isEdit:Boolean):Int

    fun setSrtInitialPosition(stickerId: Int, x: Float, y: Float):Int

    fun setSrtManipulateState(stickerId: Int, isEdit: Boolean):Int

    fun cancelReverseVideo():Int

    fun setSrtAudioInfo(
        stickerId: Int,
        audioIndex: Int,
        audio_start: Int,
        trim_in: Int,
        trim_out: Int,
        looping: Boolean
    ):Int

    fun checkScoresFile(filePath: String):Int

    fun setInterimScoresToFile(filePath: String):Int

    fun updateMVBackgroundAudioTrack(path: String, trim_in: Int, trim_out: Int):Int

    fun setSrtInfo(stickerId: Int, audioStartTime: Int, srt: String):Int

    /**
     * The position is written into a caller-supplied FloatArray while the Int reports status.
     * getSrtInfoStickerInitPosition, getInfoStickerFlip and getInfoStickerPinData use the same
     * out-parameter pattern.
     */
    fun getInfoStickerPosition(stickerId: Int, outXY: FloatArray):Int

    fun getSrtInfoStickerInitPosition(stickerId: Int, outXY: FloatArray):Int

    fun startStickerAnimationPreview(duration: Int, mode: Int):Int
    fun stopStickerAnimationPreview():Int
    fun updateMVResources(path: String, pathList: Array<String>, names: Array<String>):Int

    fun getMvInfo(): MVInfoBean
    fun processLongPressEvent(mX: Float, mY: Float):Int

    fun getInfoStickerRotate(stickerId: Int): Float
    fun getInfoStickerScale(stickerId: Int): Float
    fun setInfoStickerRotation(stickerId: Int, rotate: Float):Int
    fun setInfoStickerScale(stickerId: Int, scale: Float):Int
    /**
     * Unlike setInfoStickerScale, which returns an Int, this sync form returns a Float.
     */
    fun setInfoStickerScaleSync(stickerId: Int, scale: Float): Float
    fun isInfoStickerAnimatable(stickerId: Int): Boolean
    fun setInfoStickerPosition(stickerId: Int, x: Float, y: Float):Int
    /**
     * The bounding-box getters may throw VEException instead of returning a code, so callers need
     * try/catch around them.
     */
    @Throws(VEException::class)
    fun getInfoStickerBoundingBox(stickerId: Int): FloatArray
    @Throws(VEException::class)
    fun getInfoStickerBoundingBoxWithoutRotate(stickerId: Int): FloatArray
    fun getMvBackgroundAudioTrackIndex(): Int
    fun getMvBackgroundAudioRid(): Int
    fun getInfoStickerVisible(stickerId:Int):Boolean
    fun setInfoStickerAlpha(stickerId:Int,visibility:Float):Int
    fun getInfoStickerFlip(stickerId: Int, outSize: BooleanArray):Int

    fun setInfoStickerFlip(stickerId: Int, x: Boolean, y: Boolean):Int

    fun setInfoStickerLayer(stickerId: Int, layer: Int):Int

    fun setInfoStickerRestoreMode(mode: Int):Int

    fun testSerialization(): Boolean
    fun setUseLargeMattingModel(value: Boolean)
    fun setInfoStickerTime(
        stickerId: Int,
        trim_in: Int,
        trim_out: Int
    ):Int

    fun setVideoPaths(files: Array<String>?)
    fun updateVideoClips(
        files: Array<String>,
        trim_in: IntArray,
        trim_out: IntArray
    ):Int

    fun getVideoPaths(): Array<String>?
    fun beginInfoStickerPin(stickerId: Int):Int

    fun pauseInfoStickerAnimation(isPause: Boolean):Int

    /**
     * The preprocess result is nullable, but the listener is required.
     */
    fun addAudioCommonFilter(
        trackType: Int,
        trackIndex: Int,
        path: String,
        preprocessResult: ByteArray?,
        seqIn: Int,
        seqOut: Int,
        preprocessListener: VEListener.AudioCommonFilterListener
    ):Int

    fun addAudioCleanFilter(
        trackIndex: Int,
        trackType: Int,
        seqIn: Int,
        seqOut: Int
    ):Int

    fun addEqualizer(
        index: Int,
        type: Int,
        name: Int,
        timeStart: Int,
        timeEnd: Int
    ):Int

    fun addEqualizer(
        index: Int,
        veEqualizerParams: VEEqualizerParams,
        timeStart: Int,
        timeEnd: Int
    ):Int

    fun addAudioDRCFilter(
        trackIndex: Int,
        params: FloatArray,
        seqIn: Int,
        seqOut: Int
    ):Int

    fun addPitchTempo(
        index: Int,
        type: Int,
        pit: Float,
        tempo: Float,
        trim_in: Int,
        trim_out: Int
    ):Int

    fun addRepeatEffect(
        index: Int,
        type: Int,
        start: Int,
        repeat: Int,
        during: Int
    ):Int

    fun deleteRepeatEffect(index: Int):Int

    fun addSlowMotionEffect(
        index: Int,
        type: Int,
        start: Int,
        during: Int,
        start_speed: Float,
        end_speed: Float
    ):Int

    fun deleteSlowEffect(index: Int):Int

    fun addTrackFilter(
        type: Int,
        index: Int,
        newFilter: VEBaseFilterParam
    ):Int

    fun addTrackFilter(
        type: Int,
        index: Int,
        newFilter: VEBaseFilterParam,
        trim_in: Int,
        trim_out: Int
    ):Int

    fun removeEffectListener():Int

    fun setEffectListener(listener: VEListener.VEEditorEffectListener?):Int

    /**
     * This is the only property in the interface: a read-only Long with no setter.
     */
    val handler: Long

    fun setScaleMode(mode: VEEditor.SCALE_MODE):Int

    fun setPageMode(mode: Int)

    fun setExpandLastFrame(expandLastFrame: Boolean)

    fun setFileRotate(
        trackIndex: Int,
        index: Int,
        fileRotateDegree: ROTATE_DEGREE
    ):Int

    fun insertClip(
        trackType: Int,
        insertTrackIndex: Int,
        inputParam: VEClipSourceParam,
        outputParam: VEClipTimelineParam
    ):Int

    /**
     * The batch form takes java.util.ArrayList for both the source and timeline parameters, while
     * updateClipsTimelineParam and updateClipSourceParam take an IntArray of indices plus a
     * matching Array.
     */
    fun insertClips(
        trackType: Int,
        insertTrackIndex: Int,
        inputParam: java.util.ArrayList<VEClipSourceParam>,
        outputParam: java.util.ArrayList<VEClipTimelineParam>
    ):Int

    fun deleteClip(trackType: Int, deleteTrackIndex: Int):Int

    fun replaceClip(
        trackType: Int,
        replaceTrackIndex: Int,
        inputParam: VEClipSourceParam,
        outputParam: VEClipTimelineParam
    ):Int

    fun moveClip(trackType: Int, index_from: Int, index_to: Int):Int

    fun setTrackDurationType(trackType: Int, trackIndex: Int, durationType: Int):Int

    fun updateClipsTimelineParam(
        trackType: Int,
        indices: IntArray,
        outputParam: Array<VEClipTimelineParam>
    ):Int

    fun updateClipSourceParam(
        trackType: Int,
        indices: IntArray,
        inputParam: Array<VEClipSourceParam>
    ):Int

    fun updateCanvasResolutionParam(newCanvasResolution: VECanvasFilterParam):Int

    fun setExternalAlgorithmResult(
        frameFile: String,
        method: String,
        resultFile: String
    ):Int

    fun setVideoBackgroudColor(color: Int)

    fun updateSceneTime(sceneTimeline: VETimelineParams):Int

    fun updateSceneTime(
        sceneTimeline: VETimelineParams,
        startTime: Int,
        endTime: Int
    ):Int

    fun updateSceneFileOrder(fileOrder: VETimelineParams):Int

    fun changeTransitionAt(index: Int, transitionParam: VETransitionFilterParam?):Int

    /**
     * This is deprecated with an empty message. It addresses a transition by a Long time point,
     * whereas both changeTransitionAt overloads use an Int index.
     */
    @Deprecated("")
    fun setTransitionAt(timePoint: Long, transitionFilePath: String?):Int

    fun changeTransitionAt(index: Int,transitionPath:String?):Int

    fun setMusicAndResult(
        configFile: String,
        trim_in: Int,
        trim_out: Int,
        param: VEAlgorithmPath
    ):Int

    fun setStickerAnimation(
        stickerId: Int,
        loop: Boolean,
        beginAnimationFilePath: String,
        beginAnimationDuration: Int,
        endAnimationFilePath: String,
        endAnimationDuration: Int
    ):Int

    fun stop()

    fun getVolume(index: Int, type: Int, time: Int): Float

    fun refreshCurrentFrame():Int

    fun addCherEffect(index: Int, type: Int, params: VECherEffectParam): IntArray

    fun getCurrDecodeImage(clipIndex: Int): Bitmap?

    fun genSmartCutting():Int

    /**
     * The listener is nullable. cancelGenVideoFrame takes an index, while cancelGetVideoFrames
     * takes nothing.
     */
    fun beginGenVideoFrames(
        numberOfFrames: Int,
        videoDecodeMode: Int,
        embedded: Boolean,
        listener: VEListener.VEBeginVideoFrameListener?
    ):Int

    /**
     * The pin group is made up of beginInfoStickerPin, this state query, getInfoStickerPinData,
     * restoreInfoStickerPinWithData and cancelInfoStickerPin. Only cancelInfoStickerPin returns
     * nothing.
     */
    fun getInfoStickerPinState(mStickerID: Int): Int

    fun getInfoStickerPinData(mStickerID: Int, data: Array<ByteBuffer?>):Int

    fun restoreInfoStickerPinWithData(mStickerID: Int, data: ByteBuffer?):Int

    fun addTextSticker(config: String):Int

    fun setSurfaceReDraw(enable: Boolean)

    fun getMvOriginalBackgroundAudio(): VEMVAudioInfo?

    fun addImageSticker(filePath: String, x: Float, y: Float, width: Float, height: Float):Int

    fun addImageStickerWithRatio(filePath: String, x: Float, y: Float, width: Float, ratio: Float):Int

    fun setDestroyVersion(old: Boolean):Int

    fun setClipReservePitch(trackType: Int, trackIndex: Int, clipIndex: Int, enable: Boolean):Int

    fun setCanvasMinDuration(duration: Int, prepare: Boolean): Int

    fun prepare():Int

    fun play():Int

    fun pause(preview:Boolean):Int

    fun pause():Int

    /**
     * This is deprecated; its message directs playback-time transforms to setDisplayState, which
     * takes scale, angle and an offset instead of a position and size.
     */
    @Deprecated("播放过程中的变换统一使用 setDisplayState 接口")
    fun setDisplayPos(x: Int, y: Int, width: Int, height: Int)

    fun setBackgroundColor(color: Int)

    fun clearDisplay(color: Int)

    fun cancelGetVideoFrames():Int

    fun getResManager(): VEEditorResManager

    fun seek(ms: Int, newOP: VEEditor.SEEK_MODE):Int

    /**
     * There are three compile overloads, and each may throw VEException and returns Boolean. This
     * one requires video settings and takes no listener, the next allows null video and audio
     * settings but requires a listener, and the last takes a nullable listener.
     */
    @Throws(VEException::class)
    fun compile(
        filePath: String?,
        mp4Path: String?,
        encoderSettings: VEVideoEncodeSettings
    ): Boolean

    @Throws(VEException::class)
    fun compile(
        filePath: String?,
        mp4Path: String?,
        encoderSettings: VEVideoEncodeSettings?,
        audioEncodeSettings: VEAudioEncodeSettings?,
        listener: VEListener.VEEditorCompileListener
    ): Boolean

    @Throws(VEException::class)
    fun compile(
        filePath: String?,
        mp4Path: String?,
        encoderSettings: VEVideoEncodeSettings,
        listener: VEListener.VEEditorCompileListener?
    ): Boolean

    fun seek(ms: Int, seek_op: VEEditor.SEEK_MODE, listener: VEListener.VEEditorSeekListener?):Int

    fun setTimeRange(
        start_time: Int,
        end_time: Int,
        mode: VEEditor.SET_RANGE_MODE
    ):Int

    fun seekIFrame(ms:Int,seekOp:VEEditor.SEEK_MODE):Int

    fun addFirstFrameListener(listener: VEListener.VEFirstFrameListener)

    fun setDleEnabled(enable: Boolean)
    fun setDldEnabled(enable: Boolean)
    fun setDldThrVal(fValue: Int)

    fun releaseResource()

    fun invalidate()
    /**
     * The third argument is a SET_RANGE_MODE despite its isPreview name, the same type that
     * setTimeRange takes.
     */
    fun setInOut(
        trim_in: Int,
        trim_out: Int,
        isPreview: VEEditor.SET_RANGE_MODE
    ):Int

    fun setPreviewFps(fps: Int):Int
    /**
     * The Looper is nullable here, as in setMessageHandlerLooper.
     */
    fun setCompileListener(listener: VEListener.VEEditorCompileListener?, loop: Looper?)
    fun removeFirstFrameListener(listener: VEListener.VEFirstFrameListener)
    fun cancelInfoStickerPin(stickerId: Int)

    fun setEnableMultipleAudioFilter(isMultipleAudioFilter: Boolean)
    fun setDleEnabledPreview(enable: Boolean)

    fun cancelGenVideoFrame(index: Int): Int
    fun restore(model: VEEditorModel): Boolean
    fun updatePreViewResolution(width: Int, height: Int, percentX: Int, percentY: Int)
}
