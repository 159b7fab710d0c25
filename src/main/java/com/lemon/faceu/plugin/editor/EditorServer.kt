/*
 * Wraps one VEEditor, created in the constructor from a workspace and a surface view, behind the
 * VideoEditor interface. setVideoSize, exportVideo, addImage and startRecording each follow the
 * same path: load the source with an editor init call, register an info callback, set loop play,
 * scale mode and output size, then call prepare. Each of these paths stores its success in
 * isPrepared, which pauseEffectAudio and getFrameBitmap check before they touch the editor. The
 * shared lowerBounds/upperBounds arrays give every source and effect one range from 0 to
 * Int.MAX_VALUE. Most other methods forward straight to the editor and fall back to -1, null or no
 * action through safe calls.
 */
package com.lemon.faceu.plugin.editor

import android.content.Context
import android.graphics.Bitmap
import android.view.SurfaceView
import com.ixdenor.infrastructure.logging.InfrastructureLogger
import com.ss.android.ttve.nativePort.TEVideoUtils
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VECommonCallback
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VELogUtil
import com.ss.android.vesdk.VESDK
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VETimelineParams
import com.ss.android.vesdk.VETouchPointer
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.algorithm.VEAlgorithmRuntimeParamKey
import com.ss.android.vesdk.filterparam.VEBaseFilterParam
import com.ss.android.vesdk.filterparam.VEEffectFilterParam

/**
 * Building an instance creates the native editor at once, and openAmazing is applied before any
 * source is loaded, so it affects every later init path.
 */
class EditorServer(workSpace: String, surfaceView: SurfaceView,openAmazing:Boolean): VideoEditor {
    /**
     * Assigned only in init and never reassigned in this class. The safe calls below supply the -1
     * or null fallbacks.
     */
    private var editor: VEEditor? = null
    private var tag = "EditorServer"

    init {
        editor = VEEditor(workSpace, surfaceView)
        editor?.enableEffectAmazing(openAmazing)
        // This is called on the class rather than on the instance, so the setting is not limited
        // to this editor.
        VEEditor.setOptConfig(67624)
    }

    /**
     * The same one-element instances serve as trim-in/trim-out and effect ranges in every init,
     * change and effect call below.
     */
    private var lowerBounds = intArrayOf(0)
    private var upperBounds = intArrayOf(Integer.MAX_VALUE)
    /**
     * Set by every init path and by setOverlayImage. Read only by pauseEffectAudio and
     * getFrameBitmap.
     */
    private var isPrepared = false
    /**
     * This is the count of face-detect callbacks tolerated in startRecording before a score is
     * reported anyway.
     */
    private val maxTracks = 3
    /**
     * Holds the ids returned by the last addFilterEffectsWithTagSync, so that setComposerNodes can
     * delete them before adding new ones.
     */
    private var filterEffectIds:IntArray? = null
    /**
     * Written only by setFilterIntensity and read only by isMuted.
     */
    private var muted = false
    /**
     * Returns the init code when init fails, 0 when init and prepare both succeed, and -1 when
     * init succeeds but prepare fails.
     */
    override fun setVideoSize(videoPath: String, audioPath: String?, width: Int, height: Int, videoOutPutRes: VEEditor.VIDEO_RATIO): Int {
        // A null audio path passes a null array, not an array that holds null.
        val audioPatch = if(audioPath == null) null else arrayOf(audioPath)
        val ret = editor?.init(arrayOf(videoPath),null,audioPatch,
                videoOutPutRes)?:-1
        // The callback is registered even when init failed. Key 4116 is answered with client state
        // 5 here and with 4 in startRecording.
        editor?.setOnInfoListener(object : VECommonCallback {
            override fun onCallback(key: Int, ext: Int, f: Float, obj: String?) {
                when (key) {
                    4116 -> {
                        editor?.setClientState(5)
                    }
                }
            }
        })
        if (ret == 0) {
            editor?.setScaleMode(VEEditor.SCALE_MODE.SCALE_MODE_CENTER_CROP)
            editor?.setLoopPlay(true)
            // A zero or negative width or height leaves the output size to the editor.
            if (width > 0 && height > 0) {
                editor?.setWidthHeight(width, height)
            }
            val ret1 = editor?.prepare()
            // A prepare failure clears isPrepared and returns -1.
            if (ret1 != 0) {
                isPrepared = false
                return -1
            } else {
                // The preview scale mode is set only after prepare has succeeded.
                editor?.setPreviewScaleMode(0)
            }
        }
        InfrastructureLogger.i(tag, "init video, ret:$ret")
        // This is reached with a non-zero init code as well, so a failed init leaves isPrepared
        // false.
        isPrepared = ret == 0
        return ret
    }

    /**
     * Follows the same steps as setVideoSize, with two additions: it sets the preview fps before
     * prepare, and it forwards key 4143 to processorPreparedCallback.
     */
    override fun exportVideo(videoPath: String,
                             audioPath: String?,
                             width: Int,
                             height: Int,
                             fps:Int,
                             videoOutPutRes: VEEditor.VIDEO_RATIO,
                             processorPreparedCallback:()->Unit): Int {
        val audioPatch = if(audioPath == null) null else arrayOf(audioPath)
        val ret = editor?.init(arrayOf(videoPath),null,audioPatch,
            videoOutPutRes)?:-1
        editor?.setOnInfoListener(object : VECommonCallback {
            override fun onCallback(key: Int, ext: Int, f: Float, obj: String?) {
                when (key) {
                    4116 -> {
                        editor?.setClientState(5)
                    }
                    4143 ->{
                        processorPreparedCallback()
                    }

                }
            }
        })
        if (ret == 0) {
            editor?.setScaleMode(VEEditor.SCALE_MODE.SCALE_MODE_CENTER_CROP)
            editor?.setLoopPlay(true)
            if (width > 0 && height > 0) {
                editor?.setWidthHeight(width, height)
            }
            // The fps has to be set before prepare, as this order shows, so that it is in place
            // when the editor prepares.
            editor?.setPreviewFps(fps)
            val ret1 = editor?.prepare()
            if (ret1 != 0) {
                isPrepared = false
                return -1
            } else {
                editor?.setPreviewScaleMode(0)
            }
        }
        InfrastructureLogger.i(tag, "init video, ret:$ret")
        isPrepared = ret == 0
        return ret
    }

    /**
     * Passing 0,0 as limits makes computeOptimalSize return the bitmap's own width and height.
     */
    override fun setWatermark(bitmap: Bitmap?):Int {
        return addImage(bitmap,0,0)
    }

    /**
     * Loads one still bitmap as the source. The output size comes from computeOptimalSize, and
     * image editing is switched on before prepare.
     */
    override fun addImage(bitmap: Bitmap?, width: Int, height: Int):Int {
        // A null bitmap returns -1 without touching the editor or isPrepared.
        if(bitmap==null)return -1
        val ret2 = editor?.init2(arrayOf(bitmap), lowerBounds, upperBounds, null, null,
                lowerBounds, upperBounds, floatArrayOf(1f), VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL)?: -1
        editor?.setOnInfoListener(object : VECommonCallback {
            override fun onCallback(key: Int, ext: Int, f: Float, obj: String?) {
                when (key) {
                     4116 -> {
                        editor?.setClientState(5)
                    }
                }
            }
        })
        if (ret2 == 0) {
            editor?.setLoopPlay(true)
            editor?.setScaleMode(VEEditor.SCALE_MODE.SCALE_MODE_CENTER_CROP)
            val size = computeOptimalSize(bitmap!!.width, bitmap!!.height, width, height)
            editor?.setWidthHeight(size.first, size.second)
            editor?.enableImageEditor(true)
            val ret2 = editor?.prepare()
            if (ret2 != 0) {
                isPrepared = false
                return -1
            }else {
                editor?.setPreviewScaleMode(0)
            }
        }

        InfrastructureLogger.i(tag, "init picture, ret:$ret2")
        isPrepared = ret2 == 0
        return ret2
    }

    /**
     * Loads one picture from a path, limited by maxLen and scaleSizes and turned by rotate. It
     * enables face detection and reports one face score to stateListener.
     */
    override fun startRecording(context: Context, path:String,maxLen:Int,scaleSizes:Array<VESize>,previewWidth: Int, previewHeight: Int,rotate:ROTATE_DEGREE,stateListener:FaceDetectListener):Int {
        InfrastructureLogger.i(tag, "init gallery picture, maxLen:$maxLen" + ", previewWidth:" + previewWidth + ", preveiHeight:"
                        + previewHeight)
        // Both locals belong to this call and are changed only by the callback below, so each new
        // init starts counting from zero.
        var tracks = 0
        var hasFace = false
        val ret = editor?.initPictureWithMaxSide(context,arrayOf(path),
                lowerBounds, upperBounds, null, null, lowerBounds,
                lowerBounds, floatArrayOf(1f), arrayOf(rotate),
                VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL,
                maxLen,scaleSizes)?:-1
        editor?.setOnInfoListener(object: VECommonCallback {
            override fun onCallback(key: Int, ext: Int, f: Float, obj: String?) {
                when (key) {
                    4116 -> {
                        editor?.setClientState(4)
                    }
                    4131 -> {
                        // After the first report, all later face callbacks are ignored.
                        if(hasFace)return
                        // With scores 0, 0, 0 and 0, tracks is 0, 1 and 2 on the first three
                        // callbacks, so nothing is reported. On the fourth, tracks equals 3, so 0
                        // is reported. A positive score reports at once.
                        if (f>0 || tracks==maxTracks) {
                            stateListener.detectFace(f)
                            editor?.enableFaceDetect(false)
                            hasFace = true
                        }
                        tracks += 1
                    }
                }
            }
        })
        // Face detection is enabled before prepare and whatever the init result.
        editor?.enableFaceDetect(true)
        if(ret==0){
            editor?.setLoopPlay(true)
            editor?.setScaleMode(VEEditor.SCALE_MODE.SCALE_MODE_CENTER_CROP)
            editor?.enableImageEditor(true)
            // The preview size is passed as given and does not go through computeOptimalSize.
            editor?.setWidthHeight(previewWidth, previewHeight)
            val ret2 = editor?.prepare()
            if (ret2 != 0) {
                isPrepared = false
                return -1
            }
        }
        InfrastructureLogger.i(tag, "init picture, ret:$ret")
        isPrepared = ret == 0
        if(isPrepared){
            // Logs the first scale size only after a successful prepare.
            InfrastructureLogger.i(tag,"scale size:${scaleSizes[0]}")
        }
        return ret
    }
    /**
     * Replaces the bitmap on the editor that is already loaded, then starts playback. A failed
     * play also leaves isPrepared false.
     */
    override fun setOverlayImage(bitmap: Bitmap):Int {
        var ret = editor?.changeBitmapRes(arrayOf(bitmap),
                lowerBounds,
                upperBounds, null, null,
                lowerBounds, lowerBounds, floatArrayOf(1f), VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL)?:-1
        InfrastructureLogger.i(tag, "change picture:$ret")
        // The preview scale mode is set even when the change failed.
        editor?.setPreviewScaleMode(0)
        if (ret == 0) {
            ret = play()
        }
        isPrepared = ret == 0
        return ret
    }

    /**
     * Resets the scene timing for a single video clip, with one trim-in and one trim-out value.
     */
    override fun setFilterFile(videoPath: String,trimIn:Int,trimOut:Int){
        val timeParams = VETimelineParams(arrayOf(videoPath))
        timeParams.vTrimIn = intArrayOf(trimIn)
        timeParams.vTrimOut = intArrayOf(trimOut)
        editor?.updateSceneTime(timeParams)
    }

    /**
     * Returns the editor's code, or -1 when there is no editor. pause below works the same way.
     */
    override fun play(): Int {
        val ret = editor?.play()?:-1
        InfrastructureLogger.i(tag, "play, ret:$ret")
        return ret
    }

    override fun pause(): Int {
        val ret = editor?.pause()?:-1
        InfrastructureLogger.i(tag, "pause, ret:$ret")
        return ret
    }

    /**
     * Shares the instance lock with getFrameBitmap, so destroy cannot run while a frame is being
     * read on the same instance.
     */
    @Synchronized
    override fun release() {
        editor?.destroy()
        InfrastructureLogger.i(tag, "release resource")
    }

    override fun releaseEngine() {
        editor?.releaseEngine()
    }

    /**
     * Runs prepare again and resets the preview scale mode. isPrepared is not updated here.
     */
    override fun setTrackSize(trackWidth:Int,trackHeight:Int){
        editor?.prepare()
        editor?.setPreviewScaleMode(0)
    }

    /**
     * muted becomes true only for exactly 0f. For example, 0.001f counts as not muted.
     */
    override fun setFilterIntensity(trackType:Int,trackIndex:Int, volume: Float) {
        editor?.setVolume(trackType,trackIndex,volume)
        muted = volume==0f
    }

    /**
     * Surface redraw and forced algorithm parameters stay on for the whole compile. Both are
     * turned off in the done and error callbacks, after the caller's listener has been notified.
     */
    override fun compileVideo(videoPath: String,audioPath: String?,
                              settings:VEVideoEncodeSettings,listener:VEListener.VEEditorCompileListener){
        editor?.setSurfaceReDraw(true)
        VESDK.enableAlgoParamIsForce(true, true)
        editor?.compile(videoPath,audioPath,settings,object : VEListener.VEEditorCompileListener {
            override fun onCompileDone() {
                listener.onCompileDone()
                VESDK.enableAlgoParamIsForce(false, false)
                editor?.setSurfaceReDraw(false)
            }

            override fun onCompileProgress(progress: Float) {
                listener.onCompileProgress(progress)
            }

            override fun onCompileError(errorType: Int, errorCode: Int, progress: Float, msg: String?) {
                listener.onCompileError(errorType,errorCode,progress,msg)
                VESDK.enableAlgoParamIsForce(false, false)
                editor?.setSurfaceReDraw(false)
            }
        })
    }

    override fun setFilterWithPath(
        enable: Boolean,
        filterPath: String,
        intensity: Float
    ) {
        // enable selects mode 2 and disable selects mode 1. The path and intensity are passed in
        // both cases.
        editor?.setEffectHDRFilter(if(enable){
            2
        }else{
            1
        },filterPath,intensity)
    }

    override fun resetComposer(){
        // Only installs an error callback that logs each reported error.
        editor?.setOnErrorListener(object : VECommonCallback{
            override fun onCallback(type: Int, ext: Int, f: Float, msg: String?) {
                InfrastructureLogger.i(tag,"type:$type, ext:$ext, f:$f, msg:$msg")
            }
        })
    }

    override fun addTrackFilter(trackType:Int,trackIndex:Int,params:VEBaseFilterParam):Int{
        // Adds a new filter to the track, whereas addFilterParam below updates the filter on the
        // track's clip.
        return editor?.addTrackFilter(trackType,trackIndex,params)?:-1
    }

    override fun addFilterParam(trackType:Int,trackIndex:Int,params:VEBaseFilterParam):Int{
        return editor?.updateTrackClipFilter(trackType,trackIndex,params)?:-1
    }

    /**
     * 替换当前特效滤镜，路径为空时移除
     */
    override fun setComposerNodes(path: String,composerTags: Array<String>?,composerValues: FloatArray?) {
        // Without an editor, the call returns and leaves filterEffectIds unchanged.
        val mEditor = editor?:return
        if(path.isEmpty()&&filterEffectIds !=null){
            mEditor.deleteFilterEffects(filterEffectIds)
            filterEffectIds = null
            return
        }
        // The previous effects are deleted first, so only the ids of the newest effect set are
        // tracked.
        if(filterEffectIds?.isNotEmpty() == true){
            mEditor.deleteFilterEffects(filterEffectIds)
        }
        val veEffectFilterContent = VEEffectFilterParam()
        // The resource loads synchronously, so the effect ids returned below are available as soon
        // as the call returns.
        veEffectFilterContent.isSyncLoadResource = true
        veEffectFilterContent.effectPath = path
        veEffectFilterContent.composerTags = composerTags
        veEffectFilterContent.composerValues = composerValues
        // The effect spans the full 0 to Int.MAX_VALUE range given by the shared bounds.
        filterEffectIds = mEditor.addFilterEffectsWithTagSync(lowerBounds, upperBounds, arrayOf(veEffectFilterContent))
    }
    override fun processTouchEvent(x: Float, y: Float) {
        editor?.processTouchEvent(x,y)
    }

    override fun onTouch(touchPointer:VETouchPointer,action:Int):Boolean? {
        // The result is null when there is no editor, and this is passed on to the caller
        // unchanged.
        val handled = editor?.processTouchEvent(touchPointer,action)
        InfrastructureLogger.d(tag,"processTouchEvent $handled")
        return handled
    }

    override fun setMuted(enabled: Boolean) {
        editor?.setMaleMakeupState(enabled)
    }

    override fun pauseEffectAudio(pause: Boolean) {
        // Ignored until one of the init paths has prepared successfully.
        if(!isPrepared){
            return
        }
        editor?.pauseEffectAudio(pause)
    }

    override fun enableEffect(enable: Boolean) {
        editor?.enableEffect(enable)
    }

    @Synchronized
    override fun getFrameBitmap(viewWidth:Int,viewHeight:Int): Bitmap? {
        // Returns null until prepared. It is synchronized with release.
        if(!isPrepared){
            return null
        }
        return editor?.getCurrProcessedImage(viewWidth,viewHeight)
    }


    override fun setMode(composerMode:Int,modeValue:Int) {
        editor?.setComposerMode(composerMode,modeValue)
    }

    override fun getComposerValue(path: Array<String>):Int? {
        return editor?.setComposerNodes(path)
    }

    override fun removeNodes(path:Array<String>){
        editor?.appendComposerNodes(path)
    }

    override fun clearNodes(path:Array<String>){
        editor?.removeComposerNodes(path)
    }

    override fun setComposerValue(path:String,key: String,value:Float){
        editor?.updateComposerNode(path,key,value)
    }

    override fun getCurPosition():Int{
        // Returns -1 when there is no editor.
        return editor?.curPosition ?:-1
    }

    override fun disposeComposer() {
        editor?.enableFaceDetect(true)
    }

    override fun seekTo(msec:Int,editorSeekMode:VEEditor.SEEK_MODE,listener:VEListener.VEEditorSeekListener?){
        // A null listener selects the seek overload that takes no callback.
        if(listener == null){
            editor?.seek(msec, editorSeekMode)
        }else{
            editor?.seek(msec, editorSeekMode,listener)
        }
    }

    override fun finishComposer() {
        editor?.setAlgorithmSyncAndNum(true,1)
    }

    override fun updateAlgorithmRuntimeParam(key:VEAlgorithmRuntimeParamKey,value:Float){
        editor?.updateAlgorithmRuntimeParam(key,value)
    }

    override fun isMuted(): Boolean {
        return muted
    }

    override fun extractVideo(inFile:String,outFile:String):Int{
        VELogUtil.i(tag,"extractVideo... inFile:$inFile, outFile:$outFile")
        // Static utility that does not depend on this instance's editor or its state.
        return TEVideoUtils.extractVideo(inFile,outFile)
    }

    /**
     * 根据限制宽高计算预览尺寸，限制无效或无需调整时返回原尺寸
     */
    private fun computeOptimalSize(w: Int, h: Int, limitedW: Int, limitedH: Int): Pair<Int, Int> {
        // Zero or negative limits keep the source size. setWatermark always takes this path.
        if (limitedW <= 0 || limitedH <= 0) {
            return Pair(w, h)
        }
        var mWidth: Int
        var mHeight: Int
        mWidth = limitedW
        // The height starts at the height limit.
        mHeight = limitedH
        // The size is adjusted only when both sides exceed their limits. For example, 800x3000
        // against 1080x1920 is returned unchanged.
        if (w > mWidth && h > mHeight) {
            // Whichever side is more constrained is kept and the other is derived from it, so the
            // aspect ratio is preserved. For 1000x2000 against 500x500, 0.5 <= 1, so the height
            // becomes 500*2000/1000 = 1000.
            if (w.toFloat() * 1.0f / h.toFloat() <= mWidth * 1.0f / mHeight) {
                mHeight = (mWidth * 1.0f * h / w.toFloat()).toInt()
            } else {
                // For 4000x3000 against 1080x1920, 1.33 > 0.5625, so the height stays 1920 and the
                // width becomes 1920*4000/3000 = 2560.
                mWidth = (mHeight * 1.0f * w / h.toFloat()).toInt()
            }
            InfrastructureLogger.i(tag, "getOptWidthHeight mWidth:$mWidth,mHeight:$mHeight")
            return Pair(mWidth, mHeight)
        }
        return Pair(w, h)
    }
}
