/*
 * Wraps one VEEditor and implements IASVEEditor by forwarding almost every call straight to it,
 * returning the editor's codes, objects and arrays unchanged and adding no range or null checks of
 * its own. Its own state is the hasInit flag, three CopyOnWriteArrayList listener lists, and one
 * private dispatcher per list. Each add method hands that list's dispatcher to the editor when the
 * list is empty at that moment, and the dispatcher then relays every editor callback to all
 * listeners in the list. A few methods do more than forward: setDataSource reads and sets hasInit,
 * getCurrDecodeImage fixes one argument, setReverseMediaPaths rejects null video paths,
 * setColorFilter with two intensities goes to setColorFilterNew, and some sticker and subtitle
 * calls write debug logs.
 */
package com.ss.android.ugc.asve.editor

import android.graphics.Bitmap
import android.os.Looper
import android.util.Log
import android.view.SurfaceView
import android.view.TextureView
import com.ss.android.ttve.model.MVInfoBean
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VEAudioEffectBean
import com.ss.android.vesdk.VEAudioEncodeSettings
import com.ss.android.vesdk.VECherEffectParam
import com.ss.android.vesdk.VECommonCallback
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEEditorModel
import com.ss.android.vesdk.VEEqualizerParams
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
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Every operation goes through the single editor passed to this primary constructor. The secondary
 * constructors build that editor themselves, so wrappers made with them own a fresh VEEditor each.
 * Wrappers built here over a shared editor each keep their own listener lists and hasInit flag.
 */
class ASVEEditor(private val editor: VEEditor) : IASVEEditor {

    /**
     * 当前是否已经进行了初始化，初值为false
     */
    private var hasInit = false
    /**
     * Builds the VEEditor from the workspace and SurfaceView and passes it to the primary
     * constructor. No listener, data source or display setup happens here, so those calls still
     * have to follow construction.
     */
    constructor(workSpace: String, surfaceView: SurfaceView):this(
            VEEditor(workSpace, surfaceView))

    /**
     * Same as the SurfaceView form, but the Long handler also goes to the VEEditor constructor.
     * The handler property later reads editor.handler each time rather than keeping this argument.
     */
    constructor(workspace: String, surfaceView: SurfaceView, handler: Long):this(
            VEEditor(workspace, surfaceView, handler))

    /**
     * The VEEditor is built from the workspace alone, with no SurfaceView or TextureView passed to
     * it.
     */
    constructor(workSpace: String):this(VEEditor(workSpace))

    /**
     * TextureView variant. The view goes only to the VEEditor constructor; the wrapper keeps no
     * reference to it.
     */
    constructor(workSpace: String, textureView: TextureView):this(VEEditor(workSpace, textureView))


    /**
     * Read through on every access with no cached copy, so it always reports the editor's current
     * value.
     */
    override val handler: Long
        get() = editor.handler

    /**
     * This getter and the ones below read the editor's properties fresh on each call. The nullable
     * return types of getMvOriginalBackgroundAudio and getState let a null from the editor reach
     * the caller without a check here.
     */
    override fun getInitSize(): VESize = editor.initSize

    override fun getVideoResolution(): VESize = editor.videoResolution

    override fun getResManager(): VEEditorResManager = editor.resManager

    override fun getMvInfo(): MVInfoBean = editor.mvInfo

    override fun getMvBackgroundAudioRid(): Int = editor.mvBackgroundAudioRid

    override fun getMvBackgroundAudioTrackIndex(): Int = editor.mvBackgroundAudioTrackIndex

    override fun getMvOriginalBackgroundAudio(): VEMVAudioInfo? = editor.mvOriginalBackgroundAudio

    override fun getState(): VEEditor.VEState? = editor.state

    override fun getReDrawBmp(): Bitmap? = editor.reDrawBmp
    /**
     * The bitmap is stored on the editor, not in the wrapper. Passing null is forwarded as is, so
     * clearing it is up to the editor's own setter.
     */
    override fun setReDrawBmp(value: Bitmap?) {
            editor.reDrawBmp = value
        }

    /**
     * Reports the editor's validity flag. hasInit is neither consulted nor changed here, so a
     * wrapper can be valid before setDataSource has ever run.
     */
    override fun isValid(): Boolean = editor.isValid

    // Fans out the editor's single callback to every registered listener
    private val firstFrameListenerArray: CopyOnWriteArrayList<VEListener.VEFirstFrameListener> = CopyOnWriteArrayList()
    /**
     * This is the one object the editor calls back. onRendered iterates a snapshot of the list, so
     * a listener that adds or removes listeners during the callback does not disturb the current
     * loop. Such changes apply from the next dispatch.
     */
    private val firstFrameListener = object : VEListener.VEFirstFrameListener{
        override fun onRendered() {
            // Listeners run in insertion order on whatever thread the editor calls back on. If one
            // throws, the exception leaves this loop and later listeners miss that event.
            for(listener in firstFrameListenerArray) {
                listener.onRendered()
            }
        }
    }

    /**
     * CopyOnWriteArrayList copies its backing array on every add or remove but not on reads. That
     * fits a list that changes rarely and is read on every error callback.
     */
    private val onErrorListenerArray: CopyOnWriteArrayList<VECommonCallback> = CopyOnWriteArrayList()
    /**
     * Handed to editor.setOnErrorListener. cmd, arg0, arg1 and ext reach every registered callback
     * untouched and in insertion order. A throwing callback stops delivery to the ones after it.
     */
    private val onErrorListener = VECommonCallback { cmd, arg0, arg1, ext ->
        for(listener in onErrorListenerArray){
            listener.onCallback(cmd, arg0, arg1, ext)
        }
    }

    private val onInfoListenerArray: CopyOnWriteArrayList<VECommonCallback> = CopyOnWriteArrayList()
    /**
     * Info counterpart of the error dispatcher, with the same snapshot iteration, argument
     * pass-through and insertion order. It is kept separate so error and info listeners can be
     * added and removed independently.
     */
    private val onInfoListener = VECommonCallback { cmd, arg0, arg1, ext ->
        for(listener in onInfoListenerArray){
            listener.onCallback(cmd, arg0, arg1, ext)
        }
    }

    // Compares by identity, not by equals()
    private fun arrayListContain(list: CopyOnWriteArrayList<*>, item: Any): Boolean {
        // Walks a snapshot of the list and stops at the first identical element; an empty list
        // returns false at once. The cost grows linearly with the number of registered listeners,
        // and this runs on every add.
        for (o in list) {
            if (o === item) {
                return true
            }
        }
        return false
    }

    /**
     * Example: with an empty list, adding A hands the dispatcher to the editor and the list
     * becomes [A]. Adding A again finds the same instance and changes nothing. Adding B gives [A,
     * B]. If both are later removed and C is added, the list is empty again, so the same
     * dispatcher is handed to the editor once more.
     */
    override fun addFirstFrameListener(firstFrameListener: VEListener.VEFirstFrameListener) {
        // The emptiness test must run before the add below. After adding, the list is never empty
        // and the dispatcher would not be handed to the editor.
        if(firstFrameListenerArray.isEmpty()) {
            editor.setFirstFrameListener(this.firstFrameListener)
        }
        // The identity test keeps one instance from being called twice per event. Two distinct
        // listeners that are equal by equals() are both kept and both called.
        if(!arrayListContain(firstFrameListenerArray, firstFrameListener)) firstFrameListenerArray.add(firstFrameListener)
    }

    override fun removeFirstFrameListener(firstFrameListener: VEListener.VEFirstFrameListener) {
        // CopyOnWriteArrayList.remove matches by equals() and drops only the first match; a
        // listener not in the list is ignored. The dispatcher stays registered with the editor,
        // and with an empty list each event simply reaches no one.
        firstFrameListenerArray.remove(firstFrameListener)
    }

    /**
     * Same pattern as addFirstFrameListener: the dispatcher is set only when the list is empty,
     * then the callback is appended unless that exact instance is already present.
     */
    override fun addOnErrorListener(callback: VECommonCallback) {
        if(onErrorListenerArray.isEmpty()) {
            editor.setOnErrorListener(this.onErrorListener)
        }
        if(!arrayListContain(onErrorListenerArray, callback)) onErrorListenerArray.add(callback)
    }

    override fun removeOnErrorListener(callback: VECommonCallback) {
        // Matches by equals(), removes the first match only, and does not detach the error
        // dispatcher from the editor.
        onErrorListenerArray.remove(callback)
    }

    /**
     * Same lazy registration and identity de-duplication as the other two add methods, applied to
     * info callbacks.
     */
    override fun addOnInfoListener(callback: VECommonCallback) {
        if(onInfoListenerArray.isEmpty()) {
            editor.setOnInfoListener(onInfoListener)
        }
        if(!arrayListContain(onInfoListenerArray, callback)) onInfoListenerArray.add(callback)
    }

    override fun removeOnInfoListener(callback: VECommonCallback) {
        // Matches by equals(), removes the first match only, and does not detach the info
        // dispatcher from the editor.
        onInfoListenerArray.remove(callback)
    }


    /**
     * The four values are passed through unchanged; no clamping to the view's size happens in the
     * wrapper.
     */
    override fun setDisplayPos(x: Int, y: Int, width: Int, height: Int) {
        editor.setDisplayPos(x, y, width, height)
    }

    /**
     * Unlike the no-argument getInitSize, which reads the editor's stored size, this overload
     * gives the editor the surface dimensions and returns the VESize it computes for them.
     */
    override fun getInitSize(surfaceWidth: Int, surfaceHeight: Int): VESize {
        return editor.getInitSize(surfaceWidth, surfaceHeight)
    }

    /**
     * The return forwards the editor call's Unit result, so the caller gets nothing back. All five
     * transform values go through unchanged.
     */
    override fun setDisplayState(scaleW: Float, scaleH: Float, degree: Float, transX: Int, transY: Int) {
        return editor.setDisplayState(scaleW, scaleH, degree, transX, transY)
    }


    /**
     * The width goes to the editor as is. A null bitmap from the editor is returned to the caller
     * without a check.
     */
    override fun getCurrDisplayImage(width: Int): Bitmap? {
        return editor.getCurrDisplayImage(width)
    }

    /**
     * Reads the editor's currDisplayImage property. Unlike the overload above, no width is
     * supplied.
     */
    override fun getCurrDisplayImage(): Bitmap? = editor.currDisplayImage

    /**
     * 获取当前解码的画面
     * @param clipIndex 片段索引
     * @return
     */
    override fun getCurrDecodeImage(clipIndex: Int): Bitmap? {
        // The editor's first argument is always 0 here and only clipIndex comes from the caller,
        // so the editor's other index cannot be chosen through this wrapper.
        return editor.getCurrDecodeImage(0, clipIndex)
    }

    /**
     * 设置空白区域的背景颜色
     * @param color 颜色值
     */
    override fun setBackgroundColor(color: Int) {
        editor.setBackgroundColor(color)
    }

    /**
     * 清空之前显示
     */
    override fun clearDisplay(color: Int) {
        editor.clearDisplay(color)
    }

    /**
     * 设置视频空白区域填充色
     * @param color 颜色值
     */
    override fun setVideoBackgroudColor(color: Int) {
        // The spelling "Backgroud" matches the overridden interface method and the editor's
        // method. Renaming it here alone would break the override.
        editor.setVideoBackgroudColor(color)
    }

    /**
     * 更新画面
     */
    override fun invalidate() {
        editor.invalidate()
    }


    /**
     * 截取视频片段
     *
     * @param sceneIn  入点时间 (单位：毫秒)
     * @param sceneOut 出点时间(单位：毫秒)
     */
    override fun setInOut(sceneIn: Int, sceneOut: Int): Int {
        // Both times go through without validation, so whether sceneIn must be below sceneOut is
        // the editor's rule. Its Int result is returned as is.
        return editor.setInOut(sceneIn, sceneOut)
    }

    /**
     *
     * 截取视频片段
     *
     * @param sceneIn  入点时间 (单位：毫秒)
     * @param sceneOut 出点时间(单位：毫秒)
     * @param mode 入点和出点的截取方式
     */
    override fun setInOut(sceneIn: Int, sceneOut: Int, mode: VEEditor.SET_RANGE_MODE): Int {
        // The mode chooses how the editor applies the two points. The wrapper adds nothing beyond
        // passing all three values.
        return editor.setInOut(sceneIn, sceneOut, mode)
    }

    /**
     * 设置多场景截取
     */
    override fun setTimeRange(sceneIn: Int, sceneOut: Int, mode: VEEditor.SET_RANGE_MODE): Int {
        // Same arguments as the three-argument setInOut but a different editor method; the result
        // code is returned unchanged.
        return editor.setTimeRange(sceneIn, sceneOut, mode)
    }



    /**
     * The Boolean is forwarded as is and the editor's result is returned. The wrapper does not use
     * this choice itself, and destroy below forwards without checking it.
     */
    override fun setDestroyVersion(old: Boolean): Int {
        return editor.setDestroyVersion(old)
    }


    /**
     * The current hasInit goes to InitParam.initEditor, and the flag is then set to true whatever
     * code comes back. So the first call sees false and every later call sees true, even if the
     * first one failed. Example: the first call returns an error code, and a retry still gets
     * hasInit true.
     */
    override fun setDataSource(param: InitParam): Int {
        val result = param.initEditor(editor,hasInit)
        // This runs only after initEditor returns. If initEditor throws, this line is skipped and
        // hasInit keeps its earlier value.
        hasInit = true
        return result
    }

    /**
     * This path goes straight to editor.init and neither reads nor sets hasInit. A later
     * setDataSource therefore still sees false unless setDataSource itself ran before.
     */
    override fun init( params: VERecordData?, useConcatFile: Boolean): Int {
        return editor.init(params, useConcatFile)
    }

    /**
     * 设置轨道的时长计算方式
     *
     * @param trackType
     * @param trackIndex
     * @param durationType
     * @return
     */
    override fun setTrackDurationType(trackType: Int, trackIndex: Int, durationType: Int): Int {
        // The three Ints go through without range checks; what counts as a valid track type or
        // duration type is decided by the editor.
        return editor.setTrackDurationType(trackType, trackIndex, durationType)
    }

    /**
     * 设置视频编码的宽度和高度
     *
     * @param width  宽度
     * @param height 高度
     */
    override fun setWidthHeight(width: Int, height: Int) {
        // The return forwards a Unit call, so the caller gets no code back and cannot see from
        // here whether the size was accepted.
        return editor.setWidthHeight(width, height)
    }

    /**
     * 设置视频编码的最大的宽度和高度
     *
     * @param width  最大宽度
     * @param height 最大高度
     */
    override fun setMaxWidthHeight(width: Int, height: Int) {
        // Like setWidthHeight, this returns nothing. Both limits reach the editor unchanged.
        return editor.setMaxWidthHeight(width, height)
    }


    /**
     * 扩展最后一帧播放时长
     *
     * @param expandLastFrame
     */
    override fun setExpandLastFrame(expandLastFrame: Boolean) {
        // Unit-returning pass-through; the flag is not stored in the wrapper.
        return editor.setExpandLastFrame(expandLastFrame)
    }

    /**
     * 开启Amazing特效
     *
     * @param enable
     * @return
     */
    override fun enableEffectAmazing(enable: Boolean): Int {
        // The editor's Int result is returned as is.
        return editor.enableEffectAmazing(enable)
    }

    /**
     * 更新MV背景音
     */
    override fun updateMVBackgroundAudioTrack(path: String, trimIn: Int, trimOut: Int): Int {
        // The path and both trim points go through unchanged; whether trimIn must precede trimOut
        // is left to the editor.
        return editor.updateMVBackgroundAudioTrack( path, trimIn, trimOut )
    }

    /**
     * 更新MV的素材
     */
    override fun updateMVResources(mvPath: String, resourcesFilePaths: Array<String>, resourcesTypes: Array<String>): Int {
        // The two arrays go through as given. Keeping paths and types paired by position is the
        // caller's job, because no length check is made here.
        return editor.updateMVResources(mvPath, resourcesFilePaths, resourcesTypes)
    }

    /**
     * 更新场景的时间信息
     *
     */
    override fun updateSceneTime(sceneTime: VETimelineParams): Int {
        // Forwards the timeline object itself, so changes the caller makes to it afterwards are
        // outside the wrapper's control.
        return editor.updateSceneTime(sceneTime)
    }

    /**
     * Adds a start and end time to the same timeline update. Both go through without validation.
     */
    override fun updateSceneTime(sceneTime: VETimelineParams, startTime: Int, endTime: Int): Int {
        return editor.updateSceneTime(sceneTime, startTime, endTime)
    }

    /**
     * Same VETimelineParams type as updateSceneTime, but a different editor method; the result
     * code is returned unchanged.
     */
    override fun updateSceneFileOrder(sceneFileOrder: VETimelineParams): Int {
        return editor.updateSceneFileOrder(sceneFileOrder)
    }

    /**
     * 设置指定轨道上指定文件的旋转角度
     */
    override fun setFileRotate(trackIndex: Int, fileIndex: Int, degree: ROTATE_DEGREE): Int {
        // The ROTATE_DEGREE value limits callers to that type's constants; the indexes are not
        // range-checked here.
        return editor.setFileRotate(trackIndex, fileIndex, degree)
    }

    /**
     * 插入视频片段
     * @param trackType 片段类型
     * @param clipIndex 插入的位置
     * @param clipSourceParam 插入片段的源参数
     * @param clipTimelineParam 插入片段的时间参数
     * @return
     */
    override fun insertClip(trackType: Int, clipIndex: Int, clipSourceParam: VEClipSourceParam, clipTimelineParam: VEClipTimelineParam): Int {
        // clipIndex is not bounded against the current clip count in the wrapper. Out-of-range
        // handling is whatever the editor returns.
        return editor.insertClip(trackType, clipIndex, clipSourceParam, clipTimelineParam)
    }

    /**
     * 插入多个视频片段
     * @param trackType 片段类型
     * @param clipIndex 插入的位置
     * @param clipSourceParams 插入片段的源参数集合
     * @param clipTimelineParams 插入片段的时间参数集合
     * @return
     */
    override fun insertClips(trackType: Int, clipIndex: Int, clipSourceParams: ArrayList<VEClipSourceParam>,
                             clipTimelineParams: ArrayList<VEClipTimelineParam>): Int {
        // Both lists go through as the same objects. No check is made here that they have the same
        // size or that each source has a matching timeline entry.
        return editor.insertClips(trackType, clipIndex, clipSourceParams, clipTimelineParams)
    }

    /**
     * 移动视频片段
     * @param trackType 片段类型
     * @param from 起始位置
     * @param to 目标位置
     * @return int
     */
    override fun moveClip(trackType: Int, from: Int, to: Int): Int {
        // Both positions go to the editor unchanged, including equal from and to.
        return editor.moveClip(trackType, from, to)
    }

    /**
     * 替换视频片段
     * @param trackType 片段类型
     * @param clipIndex 替换的位置
     * @param clipSourceParam 片段的源参数
     * @param clipTimelineParam 片段的时间参数
     * @return
     */
    override fun replaceClip(trackType: Int, clipIndex: Int, clipSourceParam: VEClipSourceParam, clipTimelineParam: VEClipTimelineParam): Int {
        // Same argument shape as insertClip, aimed at an existing slot; the result code is
        // returned unchanged.
        return editor.replaceClip(trackType, clipIndex, clipSourceParam, clipTimelineParam)
    }

    /**
     * 删除片段
     *
     * @param trackType 片段类型
     * @param clipIndex 片段索引
     * @return see {@link com.ss.android.vesdk.VEResult}
     */
    override fun deleteClip(trackType: Int, clipIndex: Int): Int {
        // Index bounds are not checked here; the editor's code is returned as is.
        return editor.deleteClip(trackType, clipIndex)
    }

    /**
     * 变更片段时间信息
     * @param trackType 片段类型
     * @param clipIndexes 片段索引
     * @param clipTimelineParams 时间信息
     * @return see {@link com.ss.android.vesdk.VEResult}
     */
    override fun updateClipsTimelineParam(trackType: Int, clipIndexes: IntArray, clipTimelineParams: Array<VEClipTimelineParam>): Int {
        // clipIndexes and the params array are forwarded without a check that their lengths match.
        // Entry i of each belongs together by position.
        return editor.updateClipsTimelineParam(trackType, clipIndexes, clipTimelineParams)
    }

    /**
     * 变更片段源参数
     *
     * @param trackType 片段类型
     * @param clipIndexes 片段索引
     * @param clipSourceParams 源参数
     * @return see {@link com.ss.android.vesdk.VEResult}
     */
    override fun updateClipSourceParam(trackType: Int, clipIndexes: IntArray, clipSourceParams: Array<VEClipSourceParam>): Int {
        // Same pairing rule as updateClipsTimelineParam: indexes and source params line up by
        // position and are not length-checked.
        return editor.updateClipSourceParam(trackType, clipIndexes, clipSourceParams)
    }

    /**
     * 变更视频输出分辨率
     *
     * @param clipFilterParam 参数
     * @return see {@link com.ss.android.vesdk.VEResult}
     */
    override fun updateCanvasResolutionParam(clipFilterParam: VECanvasFilterParam): Int {
        // The canvas filter object goes through unchanged; the result code is returned as is.
        return editor.updateCanvasResolutionParam(clipFilterParam)
    }

    /**
     * 在轨道上添加滤镜
     * @param trackType 片段类型
     * @param trackIndex 轨道索引
     * @param param 滤镜参数
     * @return
     */
    override fun addTrackFilter(trackType: Int, trackIndex: Int, param: VEBaseFilterParam): Int {
        // This form applies the filter without a time range; the overload below adds seqIn and
        // seqOut.
        return editor.addTrackFilter(trackType, trackIndex, param)
    }

    /**
     * 在轨道上按时间点添加滤镜
     * @param trackType 片段类型
     * @param trackIndex 轨道索引
     * @param param 滤镜参数
     * @param seqIn 起点,默认单位为毫秒
     * @param seqOut 终点,默认单位为毫秒
     * @return
     */
    override fun addTrackFilter(trackType: Int, trackIndex: Int, param: VEBaseFilterParam, seqIn: Int, seqOut: Int): Int {
        // seqIn and seqOut pass through unvalidated, so a reversed range reaches the editor as
        // given.
        return editor.addTrackFilter(trackType, trackIndex, param, seqIn, seqOut)
    }


    /**
    * 更新片段上的滤镜
    * @param clipIndex 片段索引
    * @param filterIndex 滤镜索引
    * @param param 滤镜参数
    * @return
    */
   override fun updateTrackClipFilter(clipIndex: Int, filterIndex: Int, param: VEBaseFilterParam): Int {
       // Only the clip and filter indexes are given, not a track, so the editor picks the track.
       return editor.updateTrackClipFilter(clipIndex, filterIndex, param)
   }

   /**
    * 更新轨道滤镜参数
    * @param filterIndex 滤镜位置索引
    * @param param 滤镜参数
    * @return
    */
   override fun updateTrackFilterParam(filterIndex: Int, param: VEBaseFilterParam): Int {
       // The param object goes through unchanged; the result code is returned as is.
       return editor.updateTrackFilterParam(filterIndex, param)
   }

    /**
     * 变更指定的轨道滤镜的截取时间
     * @param filterIndex 滤镜位置索引
     * @param sequenceIn 起始时间
     * @param sequenceOut 出点时间
     * @return
     */
    override fun updateTrackFilterTime(filterIndex: Int, sequenceIn: Int, sequenceOut: Int): Int {
        // The new times reach the editor unchanged; whether sequenceIn must precede sequenceOut is
        // the editor's rule.
        return editor.updateTrackFilterTime(filterIndex, sequenceIn, sequenceOut)
    }


    /**
     * 删除滤镜
     * filterIndexes 要删除的滤镜的索引
     * @return
     */
    override fun deleteFilters(filterIndexes: IntArray): Int {
        // The whole index array is forwarded as is. An empty array is passed on too, not filtered
        // out here.
        return editor.deleteFilters(filterIndexes)
    }

    /**
     * 修改转场
     * @param transIndex   转场索引
     * @param transName    转场名称
     */
    override fun changeTransitionAt(transIndex: Int, transName: String?): Int {
        // transName is nullable and a null is forwarded as is. Only the editor decides what a null
        // name means.
        return editor.changeTransitionAt(transIndex, transName)
    }

    /**
     * 修改转场
     * @param transIndex   转场索引
     * @param param        转场参数
     */
    override fun changeTransitionAt(transIndex: Int, param: VETransitionFilterParam?): Int {
        // Same slot as the name-based overload but with a full parameter object, which may also be
        // null.
        return editor.changeTransitionAt(transIndex, param)
    }


    /**
     * 设置两场景之间的过场动画
     * @param transTimePoint 时间点
     * @param transName 转场名称
     */
    override fun setTransitionAt(transTimePoint: Long, transName: String?): Int {
        // Positions the transition by a Long time point rather than an index, so no index
        // bookkeeping happens here.
        return editor.setTransitionAt(transTimePoint, transName)
    }

    /**
     * 获取某片段的结束时间
     *
     * @param clipIndex
     */
    override fun getVideoClipEndTime(clipIndex: Int): Long {
        // The Long result is returned unchanged for whatever clipIndex is given.
        return editor.getVideoClipEndTime(clipIndex)
    }

    /** 将发生的所有变化固化到model里，并返回. */
    override fun save(): VEEditorModel? {
        // A null model from the editor reaches the caller without a check.
        return editor.save()
    }

    /**
     * Separate editor call from save, with the same nullable return.
     */
    override fun saveModel(): VEEditorModel? {
        return editor.saveModel()
    }

    /**
     * 当前设置的视频路径
     */
    override fun getVideoPaths(): Array<String>? = editor.videoPaths
    /**
     * The array is stored on the editor; null is forwarded as is.
     */
    override fun setVideoPaths(value: Array<String>?) {
            editor.videoPaths = value
        }

    override fun restore(model: VEEditorModel): Boolean {
        // The editor's Boolean is the only success signal. Listener lists and hasInit are left
        // untouched by a restore.
        return editor.restore(model)

    }

    override fun prepare(): Int {
        // Returns the editor's code as is. The wrapper does not track whether prepare has run.
        return editor.prepare()
    }

    /**
     * 循环播放
     * @param bloop 循环播放设置
     */
    override fun setLoopPlay(bloop: Boolean) {
        editor.setLoopPlay(bloop)
    }


    /**
     * The mode Int is forwarded without a range check.
     */
    override fun setPageMode(mode: Int) {
        editor.setPageMode(mode)
    }

    override fun enableSimpleProcessor(enable: Boolean) {
        editor.enableSimpleProcessor(enable)
    }


    override fun setCrop(x: Int, y: Int, width: Int, height: Int) {
        // The return forwards a Unit call, so the crop result is not reported to the caller.
        return editor.setCrop(x, y, width, height)
    }

    override fun stop() {
        // Stop, release and destroy below each forward once. The wrapper clears neither its
        // listener lists nor hasInit, so reusing the wrapper afterwards still sees hasInit true
        // and the old listeners.
        return editor.stop()
    }

    override fun releaseEngine() {
        // Unit-returning pass-through, like stop.
        return editor.releaseEngine()
    }


    override fun releaseResource() {
        editor.releaseResource()
    }

    override fun destroy() {
        // Forwards only. Registered listeners stay in this wrapper's lists after the call.
        editor.destroy()
    }


    /**
     * 设置倒播标记
     * @param reverse 视频是否倒播
     */
    override fun enableReversePlay(reverse: Boolean): Int {
        // Sets only the flag through the editor; generating the reversed media is a separate call
        // to genReverseVideo.
        return editor.enableReversePlay(reverse)
    }

    /**
     * 生成倒播视频
     */
    override fun genReverseVideo(): Int {
        // The editor's code is returned unchanged. Cancelling goes through cancelReverseVideo.
        return editor.genReverseVideo()
    }

    /**
     * 取消倒播视频生成
     */
    override fun cancelReverseVideo(): Int {
        return editor.cancelReverseVideo()
    }

    /**
     * 设置倒播视频路径
     * @param reverseVideoPaths 倒播视频路径
     */
    override fun setReverseVideoPaths(reverseVideoPaths: Array<String>?): Int {
        // A null array is forwarded here, unlike setReverseMediaPaths, which stops on null video
        // paths.
        return editor.setReverseVideoPaths(reverseVideoPaths)
    }

    /**
     * 设置倒播视频和音频路径，视频路径为空时返回-100
     * @param reverseVideoPaths 倒播视频路径
     * @param reverseAudioPaths 倒播音频路径
     */
    override fun setReverseMediaPaths(reverseVideoPaths: Array<String>?, reverseAudioPaths: Array<String>?): Int {
        // The editor is never called when video paths are null. Null audio paths are still
        // forwarded. Example: (null, arrayOf(a)) returns -100, while (arrayOf(v), null) reaches
        // the editor.
        return if (reverseVideoPaths == null) {
            -100
        }else {
            // In this branch the smart cast lets the non-null video array go to the editor.
            editor.setReverseMediaPaths(reverseVideoPaths, reverseAudioPaths)
        }
    }

    /**
     * 生成的倒播视频路径
     */
    override fun getReverseVideoPaths(): Array<String>? = editor.reverseVideoPaths

    /**
     * 生成的倒播音频路径
     */
    override fun getReverseAudioPaths(): Array<String>? = editor.reverseAudioPaths

    /**
     * 播放
     */
    override fun play(): Int {
        // Returns the editor's code as is. The first-frame dispatcher only fires if
        // addFirstFrameListener has been called before.
        return editor.play()
    }

    /**
     * 更新播放器当前的视频列表数据
     */
    override fun updateVideoClips(videos: Array<String>, trim_in: IntArray, trim_out: IntArray) :Int{
        // The three arrays line up by position: video i with trim_in[i] and trim_out[i]. Their
        // lengths are not compared here.
        return editor.updateVideoClips(videos, trim_in, trim_out)
    }

    /**
     * Read from the editor on every call, so it reflects the latest edits.
     */
    override fun getDuration(): Int = editor.duration


    /**
     * 设置画布最短时长
     */
    override fun setCanvasMinDuration(duration: Int, needPrepare: Boolean): Int {
        // needPrepare is passed on unchanged; the wrapper does not call prepare itself.
        return editor.setCanvasMinDuration( duration, needPrepare )
    }

    /**
     * 暂停播放
     */
    override fun pause(refreshFrame: Boolean): Int {
        // Two pause overloads plus pauseSync reach three distinct editor methods; this one passes
        // refreshFrame through.
        return editor.pause(refreshFrame)

    }

    override fun pause(): Int {
        return editor.pause()
    }
    
    /**
     * Separate editor method from pause(); the code is returned unchanged.
     */
    override fun pauseSync(): Int {
        return editor.pauseSync()
    }

    /**
     * Returns the editor's code as is.
     */
    override fun refreshCurrentFrame(): Int {
        return editor.refreshCurrentFrame()
    }

    /**
     * Read fresh each call and not cached.
     */
    override fun getCurPosition(): Int = editor.curPosition

    override fun setScaleMode(mode: VEEditor.SCALE_MODE): Int {
        // The SCALE_MODE value is forwarded as is.
        return editor.setScaleMode(mode)
    }

    /**
     * 跳到指定的时间戳处
     * @param timestamp 时间戳
     */
    override fun seek(timestamp: Int, flags: VEEditor.SEEK_MODE): Int {
        // The timestamp is not clamped to getDuration here; out-of-range times reach the editor
        // unchanged.
        return editor.seek(timestamp, flags)
    }

    /**
     * 跳到指定的时间戳处
     * @param timestamp 时间戳
     */
    override fun seek(timestamp: Int, flags: VEEditor.SEEK_MODE, listener: VEListener.VEEditorSeekListener?): Int {
        // The listener may be null and is forwarded as is. Its callbacks come from the editor, not
        // from this wrapper.
        return editor.seek(timestamp, flags, listener)
    }


    override fun lockSeekVideoClip(clipIndex: Int): Int {
        // Forwards clipIndex without a bounds check.
        return editor.lockSeekVideoClip(clipIndex)
    }

    override fun setAudioOffset(trackIndex: Int, offset: Int): Int {
        // trackIndex and offset are passed as given; a negative offset is not rejected here.
        return editor.setAudioOffset(trackIndex, offset)
    }

    /**
     * seek到I帧
     */
    override fun seekIFrame(timestamp: Int, flags: VEEditor.SEEK_MODE): Int {
        // Same arguments as seek without a listener, routed to the editor's I-frame variant.
        return editor.seekIFrame(timestamp, flags)
    }

    /**
     * The addAudioTrack overloads each add parameters: sequence points, then needPrepare, or
     * instead cycle points. Each forwards to the matching editor overload, and the editor's Int
     * result is returned unchanged.
     */
    override fun addAudioTrack(file: String, trimIn: Int, trimOut: Int, isCycle: Boolean): Int {
        return editor.addAudioTrack(file, trimIn, trimOut, isCycle)
    }

    /**
     * 在sequenceIn点插入一条音频轨道
     * @param file 音频路径
     * @param trimIn 音频起点时间
     * @param trimOut 音频终点时间
     * @param sequenceIn 插入位置
     * @param sequenceOut 结束位置
     * @param isCycle 是否循环
     */
    override fun addAudioTrack(file: String, trimIn: Int, trimOut: Int, sequenceIn: Int, sequenceOut: Int, isCycle: Boolean): Int {
        return editor.addAudioTrack(file, trimIn, trimOut, sequenceIn, sequenceOut, isCycle)
    }

    override fun addAudioTrack(file: String, trimIn: Int, trimOut: Int, sequenceIn: Int, sequenceOut: Int, isCycle: Boolean, needPrepare: Boolean): Int {
        // needPrepare reaches the editor as given; the wrapper does not call prepare afterwards.
        return editor.addAudioTrack(file, trimIn, trimOut, sequenceIn, sequenceOut, isCycle, needPrepare)
    }

    /**
     * 在sequenceIn点插入一条音频轨道
     * @param file 音频路径
     * @param cycleIn 循环起点
     * @param cycleOut 循环终点
     */
    override fun addAudioTrack(file: String, trimIn: Int, trimOut: Int, sequenceIn: Int, sequenceOut: Int, isCycle: Boolean, cycleIn: Int, cycleOut: Int): Int {
        // cycleIn and cycleOut are passed even when isCycle is false. Whether they are used then
        // is up to the editor.
        return editor.addAudioTrack(file, trimIn, trimOut, sequenceIn, sequenceOut, isCycle, cycleIn, cycleOut)
    }

    /**
     * 更新某条音频轨道
     * @param audioTrackIndex 音频轨道索引
     * @param trimIn 音频起点时间
     * @param trimOut 音频终点时间
     * @param isCycle 是否循环
     */
    override fun updateAudioTrack(audioTrackIndex: Int, trimIn: Int, trimOut: Int, isCycle: Boolean): Int {
        // Mirrors the addAudioTrack ladder for an existing track index. The index is not
        // range-checked here.
        return editor.updateAudioTrack(audioTrackIndex, trimIn, trimOut, isCycle)
    }

    /**
     * 更新某条音频轨道
     * @param audioTrackIndex 音频轨道索引
     * @param trimIn 音频起点时间
     * @param trimOut 音频终点时间
     * @param sequenceIn 插入位置
     * @param sequenceOut 结束位置
     * @param isCycle 是否循环
     */
    override fun updateAudioTrack(audioTrackIndex: Int, trimIn: Int, trimOut: Int, sequenceIn: Int, sequenceOut: Int, isCycle: Boolean): Int {
        return editor.updateAudioTrack(audioTrackIndex, trimIn, trimOut, sequenceIn, sequenceOut, isCycle)
    }

    override fun updateAudioTrack(audioTrackIndex: Int, trimIn: Int, trimOut: Int, sequenceIn: Int, sequenceOut: Int, isCycle: Boolean, needPrepare: Boolean): Int {
        // Same update with needPrepare forwarded unchanged.
        return editor.updateAudioTrack(audioTrackIndex, trimIn, trimOut, sequenceIn, sequenceOut, isCycle, needPrepare)
    }

    /**
     * 更新某条音频轨道
     * @param audioTrackIndex 音频轨道索引
     * @param trimIn 音频起点时间
     * @param trimOut 音频终点时间
     * @param sequenceIn 插入位置
     * @param sequenceOut 结束位置
     * @param isCycle 是否循环
     * @param cycleIn 循环起点
     * @param cycleOut 循环终点
     */
    override fun updateAudioTrack(audioTrackIndex: Int, trimIn: Int, trimOut: Int, sequenceIn: Int, sequenceOut: Int, isCycle: Boolean, cycleIn: Int, cycleOut: Int): Int {
        // Full update form with cycle points, forwarded with all eight values in order.
        return editor.updateAudioTrack(audioTrackIndex, trimIn, trimOut, sequenceIn, sequenceOut, isCycle, cycleIn, cycleOut)
    }

    /**
     * 删除音频轨道
     *
     * @return
     */
    override fun deleteAudioTrack(trackIndex: Int): Int {
        // The one-argument form leaves needPrepare to the editor's own overload.
        return editor.deleteAudioTrack(trackIndex)
    }

    /**
     * 删除音频轨道
     *
     * @return
     */
    override fun deleteAudioTrack(trackIndex: Int, needPrepare: Boolean): Int {
        return editor.deleteAudioTrack(trackIndex, needPrepare)
    }

    /**
     * 添加时间段音量调整
     * @return
     */
    override fun addSegmentVolume(trackIndexes: IntArray, trackTypes: IntArray, seqIns: IntArray, seqOuts: IntArray, volumes: FloatArray): IntArray {
        // The five arrays line up by position, one segment per index, and are not length-checked
        // here. The returned IntArray comes from the editor unchanged.
        return editor.addSegmentVolume(trackIndexes, trackTypes, seqIns, seqOuts, volumes)
    }

    /**
     * @param segmentVolumeIndex 索引
     * @param volume
     * @return
     */
    override fun updateSegmentVolume(segmentVolumeIndex: Int, volume: Float): Int {
        // The segment index is the value the editor handed out; it is forwarded as is.
        return editor.updateSegmentVolume(segmentVolumeIndex, volume)
    }

    /**
     * @param segmentVolumeIndex 索引
     * @return
     */
    override fun removeSegmentVolume(segmentVolumeIndex: Int): Int {
        return editor.removeSegmentVolume(segmentVolumeIndex)
    }

    /**
     * @param trackIndex
     * @param trackType
     * @param volume
     * @return
     */
    override fun setVolume(trackIndex: Int, trackType: Int, volume: Float): Boolean {
        // Returns the editor's Boolean rather than an Int code, unlike most setters here.
        return editor.setVolume(trackIndex, trackType, volume)
    }

    /**
     * @param trackIndex
     * @param trackType
     * @param time
     * @return
     */
    override fun getVolume(trackIndex: Int, trackType: Int, time: Int): Float {
        // time selects the moment whose volume is read, so the result can differ across the
        // timeline.
        return editor.getVolume(trackIndex, trackType, time)
    }

    /**
     * 设置贴纸动画
     *
     * @param index
     * @param animator     动画
     */
    override fun setStickerAnimator(index: Int, animator: VEStickerAnimator): Int {
        // The animator object goes through unchanged with the sticker index.
        return editor.setStickerAnimator(index, animator)
    }

    /**
     * addInfoSticker
     * int
     * @param path
     * @param params
     * @return
     */
    override fun addInfoSticker(path: String, params: Array<String>?): Int {
        // params may be null and is forwarded as is.
        return editor.addInfoSticker(path, params)
    }

    override fun addTextSticker(json: String): Int {
        // The JSON string reaches the editor unparsed; the wrapper does no validation.
        return editor.addTextSticker(json)
    }

    override fun updateTextSticker(index: Int, json: String): Int {
        return editor.updateTextSticker(index, json)
    }

    override fun addInfoStickerWithBuffer(): Int {
        // Takes no arguments. The sticker content is linked to setInfoStickerBufferCallback only
        // through the editor.
        return editor.addInfoStickerWithBuffer()
    }

    override fun setInfoStickerBufferCallback(listener: VEListener.VEInfoStickerBufferListener?): Int {
        return editor.setInfoStickerBufferCallback(listener)
    }

    override fun addImageSticker(path: String, x: Float, y: Float, width: Float, height: Float): Int {
        // Position and size go through as Floats with no normalization here.
        return editor.addImageSticker(path, x, y, width, height)
    }

    override fun addImageStickerWithRatio(path: String, x: Float, y: Float, width: Float, ratio: Float): Int {
        // Takes a ratio in place of a height; the wrapper computes nothing from it.
        return editor.addImageStickerWithRatio(path, x, y, width, ratio)
    }

    override fun isInfoStickerAnimatable(index: Int): Boolean {
        return editor.isInfoStickerAnimatable(index)
    }

    override fun pauseInfoStickerAnimation(pause: Boolean): Int {
        // One flag for all info sticker animations, since no index is taken.
        return editor.pauseInfoStickerAnimation(pause)
    }

    /**
     * 设置贴纸在预览中的位置
     *
     * @param index 贴纸索引
     * @param offsetX  x坐标
     * @param offsetY  y坐标
     * @return
     */
    override fun setInfoStickerPosition(index: Int, offsetX: Float, offsetY: Float): Int {
        // The log string is built on every call, whatever the log level, before the editor
        // receives the offsets.
        Log.d("lyric_position", "set pos is  " + offsetX + " " + offsetY)
        return editor.setInfoStickerPosition(index, offsetX, offsetY)
    }

    /**
     * 获取贴纸在预览中的位置
     *
     * @param index 贴纸索引
     * @param pos   贴纸位置
     * @return
     */
    override fun getInfoStickerPosition(index: Int, pos: FloatArray): Int {
        // The editor fills pos. The log below then reads pos[0] and pos[1], so pos needs at least
        // two elements or the call throws after the editor has already run.
        val value = editor.getInfoStickerPosition(index, pos)
        // Runs after the editor call, so it logs the values the editor wrote into pos.
        Log.d("lyric_position", "now pos is " + pos[0] + " " + pos[1])
        return value
    }

    /**
     * @param index 贴纸索引
     * @param degree 旋转角度
     */
    override fun setInfoStickerRotation(index: Int, degree: Float): Int {
        // The degree Float is forwarded unchanged.
        return editor.setInfoStickerRotation(index, degree)
    }

    /**
     * 更新贴纸的startTime及endTime。
     *
     * @param index
     * @param startTime ms
     * @param endTime  ms
     */
    override fun setInfoStickerTime(index: Int, startTime: Int, endTime: Int): Int {
        // Times go through without checking that startTime precedes endTime.
        return editor.setInfoStickerTime(index, startTime, endTime)
    }

    /**
     * @param index 贴纸索引
     * @param scale 尺寸大小
     */
    override fun setInfoStickerScale(index: Int, scale: Float): Int {
        return editor.setInfoStickerScale(index, scale)
    }

    override fun setInfoStickerScaleSync(index: Int, scale: Float): Float {
        // Unlike setInfoStickerScale, returns a Float from the editor instead of an Int code.
        return editor.setInfoStickerScaleSync(index, scale)
    }

    /**
     * @param index 贴纸索引
     * @param alpha 透明度
     */
    override fun setInfoStickerAlpha(index: Int, alpha: Float): Int {
        // The alpha goes through without clamping.
        return editor.setInfoStickerAlpha(index, alpha)
    }

    /**
     * 设置贴纸图层
     *
     * @param index   贴纸索引
     * @param layer   图层
     */
    override fun setInfoStickerLayer(index: Int, layer: Int): Int {
        // The layer Int is passed through unchanged.
        return editor.setInfoStickerLayer(index, layer)
    }

    /**
     * 设置贴纸翻转
     *
     * @param index   贴纸索引
     * @param flipX
     * @param flipY
     * @return
     */
    override fun setInfoStickerFlip(index: Int, flipX: Boolean, flipY: Boolean): Int {
        // The two flip flags go through together in one call.
        return editor.setInfoStickerFlip(index, flipX, flipY)
    }

    /**
     * removeInfoSticker
     *
     * @param index
     * @return int
     */
    override fun removeInfoSticker(index: Int): Int {
        // Forwards the index; no index bookkeeping is kept in the wrapper.
        return editor.removeInfoSticker(index)
    }

    override fun getInfoStickerBoundingBox(index: Int): FloatArray {
        // The returned array comes from the editor and is not copied or checked here.
        return editor.getInfoStickerBoundingBox(index)
    }

    override fun getInfoStickerBoundingBoxWithoutRotate(index: Int): FloatArray {
        // Same as the bounding box above, but from the editor's unrotated variant.
        return editor.getInfoStickerBoundingBoxWithoutRotate(index)
    }

    /**
     * 获取单个贴纸的翻转状态
     *
     * @param index 贴纸索引
     * @param flip  boolean[2]
     * @return
     */
    override fun getInfoStickerFlip(index: Int, flip: BooleanArray): Int {
        // flip is an out array the editor fills; its size is not checked here.
        return editor.getInfoStickerFlip(index, flip)
    }

    /**
     * 设置整个编辑预览窗口的贴纸编辑模式
     *
     * @param enable true:编辑模式，false:非编辑模式
     * @return
     */
    override fun setInfoStickerEditMode(enable: Boolean): Int {
        // Applies to the whole preview, not to one sticker, since no index is taken.
        return editor.setInfoStickerEditMode(enable)
    }

    override fun setStickerAnimation(index: Int, loop: Boolean, inPath: String, inDuration: Int, outPath: String, outDuration: Int): Int {
        // Both animation paths and durations go through unchanged with the loop flag.
        return editor.setStickerAnimation(index, loop, inPath, inDuration, outPath, outDuration)
    }

    override fun enableStickerAnimationPreview(index: Int, enable: Boolean): Int {
        // Forwards the index and flag as given.
        return editor.enableStickerAnimationPreview(index, enable)
    }

    override fun startStickerAnimationPreview(duration: Int, mode: Int): Int {
        // Takes no index; both Ints go to the editor as is.
        return editor.startStickerAnimationPreview(duration, mode)
    }

    override fun stopStickerAnimationPreview(): Int {
        // No arguments; the editor's code is returned unchanged.
        return editor.stopStickerAnimationPreview()
    }

    /**
     * 开始制作涂鸦贴纸
     *
     * @return
     */
    override fun begin2DBrush(): Int {
        // Returns the editor's code as is. The wrapper keeps no brush state, so the pairing with
        // end2DBrush is enforced only by the editor, if at all.
        return editor.begin2DBrush()
    }

    /**
     * 结束涂鸦绘制
     *
     * @return
     */
    override fun end2DBrush(brushImagePath: String): Int {
        // The image path goes through unchanged.
        return editor.end2DBrush(brushImagePath)
    }

    /**
     * 设置涂鸦画笔大小
     *
     * @return
     */
    override fun set2DBrushSize(size: Float): Int {
        // The size is not clamped here.
        return editor.set2DBrushSize(size)
    }

    /**
     * 设置涂鸦画笔颜色
     *
     * @return
     */
    override fun set2DBrushColor(color: Int): Int {
        return editor.set2DBrushColor(color)
    }

    /**
     * 设置涂鸦画布透明度
     *
     * @return
     */
    override fun set2DBrushCanvasAlpha(alpha: Float): Int {
        return editor.set2DBrushCanvasAlpha(alpha)
    }

    override fun undo2DBrush(): Int {
        // Forwards with no argument and returns the editor's code.
        return editor.undo2DBrush()
    }

    /**
     * Read from the editor on every call.
     */
    override fun is2DBrushEmpty(): Boolean = editor.is2DBrushEmpty()

    /**
     * The interface name has an underscore; it maps onto the editor's get2DBrushStrokeCount.
     */
    override fun get_2DBrushStrokeCount(): Int = editor.get2DBrushStrokeCount()

    /**
     * 处理触屏down事件
     *
     * @param x           触点x坐标
     * @param y           触点y坐标
     * @param gestureType 触屏事件类型
     *
     *
     */
    override fun processTouchDownEvent(x: Float, y: Float, gestureType: VEGestureType): Int {
        // Coordinates and gesture type go through untranslated. The down, move and up calls below
        // share no state in the wrapper.
        return editor.processTouchDownEvent(x, y, gestureType)
    }

    /**
     * 处理触屏move事件
     *
     * @param x         触点x坐标
     * @param y         触点y坐标
     *
     *
     */
    override fun processTouchMoveEvent(x: Float, y: Float): Int {
        // No gesture type is taken for move events, unlike down and up.
        return editor.processTouchMoveEvent(x, y)
    }

    /**
     * 处理触屏up事件
     *
     * @param x           触点x坐标
     * @param y           触点y坐标
     * @param gestureType 触屏事件类型
     *
     *
     */
    override fun processTouchUpEvent(x: Float, y: Float, gestureType: VEGestureType): Int {
        // Mirrors processTouchDownEvent for the release.
        return editor.processTouchUpEvent(x, y, gestureType)
    }

    /**
     * 处理触屏pan事件
     *
     * @param x      x坐标
     * @param y      y坐标
     * @param deltaX x方向平移距离
     * @param deltaY y方向平移距离
     * @param factor
     *
     *
     */
    override fun processPanEvent(x: Float, y: Float, deltaX: Float, deltaY: Float, factor: Float): Int {
        // All five Floats are forwarded in order without scaling.
        return editor.processPanEvent(x, y, deltaX, deltaY, factor)
    }

    /**
     * 处理触屏scale事件
     *
     * @param scale  单位比例
     * @param factor
     *
     *
     */
    override fun processScaleEvent(scale: Float, factor: Float): Int {
        // scale and factor go through unchanged.
        return editor.processScaleEvent(scale, factor)
    }

    /**
     * 处理触屏rotate事件
     *
     * @param rotation 旋转值
     * @param factor
     *
     *
     */
    override fun processRotationEvent(rotation: Float, factor: Float): Int {
        // rotation and factor go through unchanged.
        return editor.processRotationEvent(rotation, factor)
    }

    /**
     * 处理触屏longPress事件
     *
     * @param x         触点x坐标
     * @param y         触点y坐标
     *
     *
     */
    override fun processLongPressEvent(x: Float, y: Float): Int {
        // Takes only the touch point and forwards it.
        return editor.processLongPressEvent(x, y)
    }

    /**
     * This overload has no trim points; the one below adds trimIn and trimOut between sequenceOut
     * and the display sizes.
     */
    override fun addSticker(stickerPath: String, sequenceIn: Int, sequenceOut: Int, displayWidth: Float, displayHeight: Float, offsetX: Float, offsetY: Float): Int {
        return editor.addSticker(stickerPath, sequenceIn, sequenceOut, displayWidth, displayHeight, offsetX, offsetY)
    }

    override fun addSticker(stickerPath: String, sequenceIn: Int, sequenceOut: Int, trimIn: Int, trimOut: Int, displayWidth: Float, displayHeight: Float, offsetX: Float, offsetY: Float): Int {
        // The argument order matches the editor's overload exactly; swapping the trim and sequence
        // pairs would still compile, since all are Int.
        return editor.addSticker(stickerPath, sequenceIn, sequenceOut, trimIn, trimOut, displayWidth, displayHeight, offsetX, offsetY)

    }

    override fun addExtRes(Path: String, sequenceIn: Int, sequenceOut: Int, trimIn: Int, trimOut: Int, displayWidth: Float, displayHeight: Float, offsetX: Float, offsetY: Float): Int {
       // The parameter named Path starts with a capital letter but is an ordinary String forwarded
       // first.
       return editor.addExtRes(Path, sequenceIn, sequenceOut, trimIn, trimOut, displayWidth, displayHeight, offsetX, offsetY)
    }


    /**
     * 删除贴纸
     */
    override fun deleteSticker(stickerIndex: Int): Int {
        // Forwards the index; no index bookkeeping is kept in the wrapper.
        return editor.deleteSticker(stickerIndex)
    }

    override fun addWaterMark(filePath: String, width: Double, height: Double, offsetX: Double, offsetY: Double): Int {
        // Size and offset are Doubles, unlike the Float sticker methods, and reach the editor
        // unchanged.
        return editor.addWaterMark(filePath, width, height, offsetX, offsetY)
    }

    override fun addWaterMarkForGifHigh(filePath: String, width: Double, height: Double, offsetX: Double, offsetY: Double): Int {
       // Same arguments as addWaterMark, routed to a separate editor method.
       return editor.addWaterMarkForGifHigh(filePath, width, height, offsetX, offsetY)
    }

    override fun updatePreViewResolution(width: Int, height: Int, percentX: Int, percentY: Int) {
        // The return forwards a Unit call; the percentages go through as Ints.
        return editor.updatePreViewResolution(width, height, percentX, percentY)
    }

    /**
     * @param param 字幕参数
     * @return 错误码
     */
    override fun setMusicSrtEffect(param: VEMusicSRTEffectParam): Int {
        // The param object is forwarded unchanged and the editor's code is returned.
        return editor.setMusicSrtEffect(param)
    }

    /**
     * 添加颜色滤镜
     *
     * @param filterPath 颜色滤镜路径
     */
    override fun setColorFilter(filterPath: String?): Int {
        // A null path is forwarded as is.
        return editor.setColorFilter(filterPath)
    }

    /**
     * 添加颜色滤镜
     *
     * @param filterPath 颜色滤镜路径
     */
    override fun setColorFilter(filterPath: String?, intensity: Float): Int {
        // Same as the one-argument form with an added intensity.
        return editor.setColorFilter(filterPath, intensity)
    }

    override fun setColorFilterNew(filterPath: String?, intensity: Float): Int {
        // Goes to setColorFilterNew rather than setColorFilter, with the same two arguments.
        return editor.setColorFilterNew(filterPath, intensity)
    }

    /**
     * 添加颜色滤镜
     *
     * @param leftFilterPath  颜色滤镜路径1
     * @param rightFilterPath 颜色滤镜路径2
     * @param position        滤镜展示的分界坐标
     */
    override fun setColorFilter(leftFilterPath: String?, rightFilterPath: String?, position: Float): Int {
        // Both paths may be null. position sets the split between them and is not clamped here.
        return editor.setColorFilter(leftFilterPath, rightFilterPath, position)
    }

    /**
     * 添加颜色滤镜
     *
     * @param leftFilterPath  颜色滤镜路径1
     * @param rightFilterPath 颜色滤镜路径2
     * @param position        滤镜展示的分界坐标
     * @param intensity       颜色滤镜强度
     */
    override fun setColorFilter(leftFilterPath: String?, rightFilterPath: String?, position: Float,
                                intensity: Float): Int {

        // One intensity is shared by both sides in this overload.
        return editor.setColorFilter(leftFilterPath, rightFilterPath, position, intensity)
    }

    override fun setColorFilter(leftFilterPath: String, rightFilterPath: String, position: Float,
                                leftIntensity: Float, rightIntensity: Float): Int {
        // Unlike the other setColorFilter overloads, this one calls the editor's setColorFilterNew
        // and needs non-null paths, with a separate intensity per side.
        return editor.setColorFilterNew(leftFilterPath, rightFilterPath, position, leftIntensity, rightIntensity)

    }

    /**
     * 添加特效滤镜
     *
     * @param filterPath 特效滤镜路径
     */
    override fun setEffectHDRFilter(filterPath: String?): Int {
        // A null path is forwarded as is.
        return editor.setEffectHDRFilter(filterPath)
    }

    /**
     * 添加特效滤镜
     *
     * @param filterPath 特效滤镜路径
     */
    override fun setEffectHDRFilter(filterPath: String?, intensity: Float): Int {
        // Adds intensity to the same call.
        return editor.setEffectHDRFilter(filterPath, intensity)
    }

    override fun enableFilterEffect(seqIn: Int, effectPath: String?, useAmazing: Boolean, stickerId: Int, reqId: Int): Int {
        // The full form carries useAmazing, stickerId and reqId. The short overload below leaves
        // them to the editor's own defaults.
        return editor.enableFilterEffect(seqIn, effectPath, useAmazing, stickerId, reqId)
    }

    override fun enableFilterEffect(seqIn: Int, effectPath: String?): Int {
        return editor.enableFilterEffect(seqIn, effectPath)
    }

    override fun setEffectListener(listener: VEListener.VEEditorEffectListener?): Int {
        // A null listener is forwarded as is. removeEffectListener is a separate call with no
        // argument.
        return editor.setEffectListener(listener)
    }

    override fun removeEffectListener(): Int {
        return editor.removeEffectListener()
    }

    override fun disableFilterEffect(effectIndex: Int, outPoint: Int): Int {
        // effectIndex is whatever the editor handed out; outPoint goes through unchanged.
        return editor.disableFilterEffect(effectIndex, outPoint)
    }

    override fun addFilterEffects(seqIns: IntArray, seqOuts: IntArray, effectPaths: Array<String>,
            useAmazings: BooleanArray, stickerIds: IntArray, reqIds: IntArray): IntArray {
        // The six arrays line up by position, one effect per index. Their lengths are not compared
        // here, and the returned indexes come from the editor.
        return editor.addFilterEffects(seqIns, seqOuts, effectPaths, useAmazings, stickerIds, reqIds)

    }

    override fun addFilterEffects(seqIns: IntArray, seqOuts: IntArray, effectPaths: Array<String>): IntArray {
        // Short batch form with three aligned arrays.
        return editor.addFilterEffects(seqIns, seqOuts, effectPaths)
    }

    override fun deleteFilterEffects(filterIndexes: IntArray): Int {
        // The index array is forwarded whole, even if empty.
        return editor.deleteFilterEffects(filterIndexes)
    }

    /** audio effect  */
    override fun enableAudioEffect(trackIndex: Int, trackType: Int, seqIn: Int, effectBean: VEAudioEffectBean): Int {
        // This overload targets a track; the two-argument form at enableAudioEffect(seqIn,
        // effectBean) takes none.
        return editor.enableAudioEffect(trackIndex, trackType, seqIn, effectBean)
    }

    override fun setUseLargeMattingModel(useLargeModel: Boolean) {
        // Unit pass-through of the Boolean.
        editor.setUseLargeMattingModel(useLargeModel)
    }

    override fun addRepeatEffect(trackIndex: Int, trackType: Int, seqIn: Int, repeatTime: Int, repeatDuration: Int): Int {
        // All five Ints are forwarded unchanged.
        return editor.addRepeatEffect(trackIndex, trackType, seqIn, repeatTime, repeatDuration)

    }

    override fun deleteRepeatEffect(filterIndexes: Int): Int {
        return editor.deleteRepeatEffect(filterIndexes)
    }

    override fun setPreviewFps(fps: Int): Int {
        // The fps is not clamped here.
        return editor.setPreviewFps(fps)
    }

    override fun setSpeedRatio(speed: Float): Int {
        // setSpeedRatio and setSpeedRatioAndUpdate reach two different editor methods with the
        // same Float.
        return editor.setSpeedRatio(speed)
    }

    override fun setSpeedRatioAndUpdate(speed: Float): Int {
        return editor.setSpeedRatioAndUpdate(speed)

    }

    override fun addSlowMotionEffect(trackIndex: Int, trackType: Int, seqIn: Int, slowMotionDuration: Int, slowMotionSpeed: Float, fastMotionSpeed: Float): Int {
        // The two speed Floats go through as given.
        return editor.addSlowMotionEffect(trackIndex, trackType, seqIn, slowMotionDuration, slowMotionSpeed, fastMotionSpeed)

    }

    override fun deleteSlowEffect(filterIndexes: Int): Int {
        return editor.deleteSlowEffect(filterIndexes)
    }

    override fun addAudioEffects(trackIndex: Int, trackType: Int, seqIns: IntArray, seqOuts: IntArray, effectBeans: Array<VEAudioEffectBean>): IntArray {
        // seqIns, seqOuts and effectBeans line up by position, and the editor's index array is
        // returned.
        return editor.addAudioEffects(trackIndex, trackType, seqIns, seqOuts, effectBeans)

    }

    override fun enableAudioEffect(seqIn: Int, effectBean: VEAudioEffectBean): Int {
        return editor.enableAudioEffect(seqIn, effectBean)
    }


    override fun disableAudioEffect(filterIndex: Int, outPoint: Int): Int {
        // Forwards the filter index and out point unchanged.
        return editor.disableAudioEffect(filterIndex, outPoint)
    }

    override fun addEqualizer(trackIndex: Int, trackType: Int, id: Int, seqIn: Int, seqOut: Int): Int {
        // The two addEqualizer overloads differ: this one takes a track type and an id, the other
        // a VEEqualizerParams.
        return editor.addEqualizer(trackIndex, trackType, id, seqIn, seqOut)
    }

    override fun addCherEffect(trackIndex: Int, trackType: Int, param: VECherEffectParam): IntArray {
        // Returns the editor's IntArray unchanged.
        return editor.addCherEffect(trackIndex, trackType, param)

    }

    override fun addEqualizer(trackIndex: Int, params: VEEqualizerParams, seqIn: Int, seqOut: Int): Int {
        return editor.addEqualizer(trackIndex, params, seqIn, seqOut)

    }

    override fun addFadeInFadeOut(trackIndex: Int, trackType: Int, seqIn: Int, seqOut: Int, fadeInLength: Int, fadeOutLength: Int): Int {
        return editor.addFadeInFadeOut(trackIndex, trackType, seqIn, seqOut, fadeInLength, fadeOutLength)
    }

    override fun addReverb(trackIndex: Int, params: String, seqIn: Int, seqOut: Int): Int {
        // addReverb takes params as a String, while addReverb2 takes a VEReverb2Params object.
        // Neither is checked here.
        return editor.addReverb(trackIndex, params, seqIn, seqOut)

    }

    override fun addReverb2(trackIndex: Int, params: VEReverb2Params, seqIn: Int, seqOut: Int): Int {
        return editor.addReverb2(trackIndex, params, seqIn, seqOut)

    }

    override fun addPitchTempo(trackIndex: Int, trackType: Int, pitchScale: Float, timeRatio: Float, seqIn: Int, seqOut: Int): Int {
        // pitchScale and timeRatio are forwarded unchanged with the range.
        return editor.addPitchTempo(trackIndex, trackType, pitchScale, timeRatio, seqIn, seqOut)
    }

    override fun addFFmpegPitchTempo(trackIndex: Int, pitchScale: Float, timeRatio: Float, seqIn: Int, seqOut: Int): Int {
        // Same idea as addPitchTempo but with no trackType, routed to a separate editor method.
        return editor.addFFmpegPitchTempo(trackIndex, pitchScale, timeRatio, seqIn, seqOut)
    }

    override fun addAudioCleanFilter(trackIndex: Int, trackType: Int, seqIn: Int, seqOut: Int): Int {
       return editor.addAudioCleanFilter(trackIndex, trackType, seqIn, seqOut)

    }

    override fun addAudioDRCFilter(trackIndex: Int, params: FloatArray, seqIn: Int, seqOut: Int): Int {
        return editor.addAudioDRCFilter(trackIndex, params, seqIn, seqOut)

    }

    override fun addAudioCommonFilter(trackType: Int, trackIndex: Int, path: String, preprocessResult: ByteArray?,
                                      seqIn: Int, seqOut: Int, preprocessListener: VEListener.AudioCommonFilterListener): Int {
        // preprocessResult may be null. The listener is non-null, and any callbacks on it come
        // from the editor.
        return editor.addAudioCommonFilter(trackType, trackIndex, path, preprocessResult, seqIn, seqOut, preprocessListener)
    }

    override fun addLoudnessFilter(trackIndex: Int, volume: Float, seqIn: Int, seqOut: Int): Int {
        // Returns an Int; updateLoudnessFilter below returns nothing.
        return editor.addLoudnessFilter(trackIndex, volume, seqIn, seqOut)
    }

    override fun updateLoudnessFilter(filterIndex: Int, volume: Float) {
        // Unit call, so no result code reaches the caller.
        editor.updateLoudnessFilter(filterIndex, volume)
    }

    override fun setEnableMultipleAudioFilter(enable: Boolean) {
        return editor.setEnableMultipleAudioFilter(enable)
    }

    override fun deleteAudioFilters(filterIndexes: IntArray): Int {
        // Forwards the index array whole.
        return editor.deleteAudioFilters(filterIndexes)
    }

    override fun getColorFilterIntensity(filterPath: String): Float {
        // Keyed by path, not index, unlike most getters here.
        return editor.getColorFilterIntensity(filterPath)
    }


    override fun deleteWaterMark(waterMarkIndex: Int): Int {
        return editor.deleteWaterMark(waterMarkIndex)

    }

    override fun addMetadata(key: String, value: String): Int {
        // Key and value go through unchanged; a repeated key is handled by the editor.
        return editor.addMetadata(key, value)
    }

    override fun getMetadata(key: String): String {
        // The non-null String return type means a null from the editor would fail at this boundary
        // rather than reach the caller.
        return editor.getMetadata(key)

    }

    override fun setVEEncoderListener(listener: VEListener.VEEncoderListener?) {
        editor.setVEEncoderListener(listener)
    }


    override fun getImages(timeStamps: IntArray, width: Int, height: Int, flags: VEEditor.GET_FRAMES_FLAGS, listener: VEListener.VEGetImageListener): Int {
        // timeStamps, size and flags go through unchanged. Frames arrive through the listener,
        // while the Int is the editor's immediate code.
        return editor.getImages(timeStamps, width, height, flags, listener)
    }

    override fun cancelGetVideoFrames(): Int {
        // Returns the editor's code as is.
        return editor.cancelGetVideoFrames()
    }


    override fun setSurfaceReDraw(enable: Boolean) {
        // Forwards the flag; nothing is stored in the wrapper.
        editor.setSurfaceReDraw(enable)
    }


    override fun setDleEnabled(enabled: Boolean) {
        editor.setDleEnabled(enabled)
    }

    override fun setDleEnabledPreview(enabled: Boolean) {
        editor.setDleEnabledPreview(enabled)
    }


    override fun setDldEnabled(enabled: Boolean) {
        editor.setDldEnabled(enabled)
    }

    override fun setDldThrVal(value: Int) {
        editor.setDldThrVal(value)
    }

    /**
     * The listener is nullable here but non-null in the five-argument overload below. All three
     * compile forms return the editor's Boolean.
     */
    override fun compile(outFilePath: String?, outWav: String?, settings: VEVideoEncodeSettings, listener: VEListener.VEEditorCompileListener?): Boolean {
        return editor.compile(outFilePath, outWav, settings, listener)
    }

    override fun compile(outFilePath: String?, outWav: String?, settings: VEVideoEncodeSettings?,
                         audioSettings: VEAudioEncodeSettings?, listener: VEListener.VEEditorCompileListener): Boolean {
        // Adds audio settings; settings itself may be null in this form only.
        return editor.compile(outFilePath, outWav, settings, audioSettings, listener)
    }

    override fun setMessageHandlerLooper(looper: Looper?) {
       // A null looper is forwarded as is.
       return editor.setMessageHandlerLooper(looper)
    }

    override fun setClipReservePitch(trackType: Int, trackIndex: Int, clipIndex: Int, isToneModify: Boolean): Int {
        // Forwards all four values unchanged.
        return editor.setClipReservePitch(trackType, trackIndex, clipIndex, isToneModify)
    }

    override fun compile(outFilePath: String?, outWav: String?, settings: VEVideoEncodeSettings): Boolean {
        // No listener in this form; setCompileListener can supply one separately.
        return editor.compile(outFilePath, outWav, settings)
    }

    override fun setCompileListener(listener: VEListener.VEEditorCompileListener?, loop: Looper?) {
        // Both the listener and the looper may be null.
        editor.setCompileListener(listener, loop)
    }

    override fun testSerialization(): Boolean {
        return editor.testSerialization()
    }

    override fun addVideoClipWithAlgorithm(path: Array<String>): Int {
        // Forwards to the editor method named addVidoeClipWithAlgorithm.
        return editor.addVidoeClipWithAlgorithm(path)
    }

    override fun deleteVideoClipWithAlgorithm(index: Int): Int {
        // Forwards the index; its bounds are not checked here.
        return editor.deleteVideoClipWithAlgorithm(index)
    }

    override fun moveVideoClipWithAlgorithm(from: Int, to: Int): Int {
        return editor.moveVideoClipWithAlgorithm(from, to)
    }

    /**
     * The list comes back from the editor as is, null included.
     */
    override fun getAllVideoRangeData(): MutableList<VEClipAlgorithmParam>? = editor.allVideoRangeData

    override fun setMusicAndResult(audioFilePath: String, trimIn: Int, trimOut: Int, veAlgorithmPath: VEAlgorithmPath): Int {
        // The algorithm path object goes through unchanged with the trims.
        return editor.setMusicAndResult(audioFilePath, trimIn, trimOut, veAlgorithmPath)
    }

    override fun removeMusic(index: Int): Int {
        return editor.removeMusic(index)
    }

    override fun beginGenVideoFrames(index: Int, second: Int, hasHWDecode: Boolean, veBeginVideoFrameListener: VEListener.VEBeginVideoFrameListener?): Int {
        // The listener may be null; hasHWDecode and second are forwarded as given.
        return editor.beginGenVideoFrames(index, second, hasHWDecode, veBeginVideoFrameListener)
    }

    override fun genRandomSolve(): Int {
        return editor.genRandomSolve()
    }

    override fun genSmartCutting(): Int {
        return editor.genSmartCutting()
    }

    override fun cancelGenVideoFrame(index: Int): Int {
        // Forwards the index; no bounds check is done here.
        return editor.cancelGenVideoFrame(index)
    }

    override fun updateAlgorithmFromNormal(): Int {
        return editor.updateAlgorithmFromNormal()
    }

    override fun addFilterEffectsWithTag(seqIns: IntArray, seqOuts: IntArray, effectPaths: Array<String>, stickerIds: IntArray, reqIds: IntArray, effectTags: Array<String>): IntArray {
        // Six aligned arrays, one effect per index, with an added tag array. Lengths are not
        // compared here.
        return editor.addFilterEffectsWithTag(seqIns, seqOuts, effectPaths, stickerIds, reqIds, effectTags)
    }

    override fun enableFilterEffectWithTag(seqIn: Int, effectPath: String?, stickerId: Int, reqId: Int, effectTag: String?): Int {
         // effectPath and effectTag may both be null and are forwarded as is.
         return editor.enableFilterEffectWithTag(seqIn, effectPath, stickerId, reqId, effectTag)
    }

    override fun setAIRotation(videoIndex: Int, rotate: ROTATE_DEGREE): Int {
        return editor.setAIRotation(videoIndex, rotate)
    }

    override fun setSrtInfo(index: Int, audioStartTime: Int, srt: String): Int {
        // The srt String goes through unparsed.
        return editor.setSrtInfo(index, audioStartTime, srt)
    }

    override fun setSrtColor(index: Int, color: Int): Int {
        return editor.setSrtColor(index, color)
    }

    override fun setSrtFont(index: Int, fontPath: String): Int {
        return editor.setSrtFont(index, fontPath)

    }

    override fun setSrtManipulateState(index: Int, state: Boolean): Int {
        // The log line is written on every call before forwarding the state flag.
        Log.d("pdq_bounding", "setSrtManipulateState $state")
        return editor.setSrtManipulateState(index, state)
    }

    override fun setSrtAudioInfo(index: Int, audioIndex: Int, seqIn: Int, trimIn: Int, trimOut: Int, isCycle: Boolean): Int {
        // Logs seqIn as inPoint, trimIn as startTime and trimOut as endTime before forwarding. The
        // String is built even when debug logs are dropped.
        Log.d("kly", "index=" + index + ",audioIndex=" + audioIndex + ",inPoint=" + seqIn + ",startTime=" + trimIn +
                ",endTime=" + trimOut + ",isCycle=" + isCycle)
        return editor.setSrtAudioInfo(index, audioIndex, seqIn, trimIn, trimOut, isCycle)
    }

    override fun setSrtInitialPosition(index: Int, posX: Float, posY: Float): Int {
        return editor.setSrtInitialPosition(index, posX, posY)
    }

    override fun getSrtInfoStickerInitPosition(index: Int, pos: FloatArray): Int {
        // pos is an out array the editor fills; its length is not checked here, unlike
        // getInfoStickerPosition, which reads two slots after the call.
        return editor.getSrtInfoStickerInitPosition(index, pos)
    }

    override fun beginInfoStickerPin(index: Int): Int {
        // The pin calls below all key on the sticker index and keep no state in the wrapper.
        return editor.beginInfoStickerPin(index)
    }

    override fun cancelInfoStickerPin(index: Int) {
        editor.cancelInfoStickerPin(index)
    }

    override fun getInfoStickerPinState(index: Int): Int {
        return editor.getInfoStickerPinState(index)
    }

    override fun getInfoStickerPinData(index: Int, byteBuffer: Array<ByteBuffer?>): Int {
        // byteBuffer is an out array of nullable slots for the editor to fill.
        return editor.getInfoStickerPinData(index, byteBuffer)
    }

    override fun restoreInfoStickerPinWithData(index: Int, data: ByteBuffer?): Int {
        // A null buffer is forwarded as is.
        return editor.restoreInfoStickerPinWithData(index, data)
    }

    override fun setInfoStickerRestoreMode(mode: Int): Int {
        // The mode Int goes through unchanged.
        return editor.setInfoStickerRestoreMode(mode)
    }

    override fun getInfoStickerScale(index: Int): Float {
        return editor.getInfoStickerScale(index)
    }

    override fun getInfoStickerRotate(index: Int): Float {
        return editor.getInfoStickerRotate(index)
    }

    override fun getInfoStickerVisible(index: Int): Boolean {
        // Returns the editor's Boolean for the index.
        return editor.getInfoStickerVisible(index)
    }

    override fun setExternalAlgorithmResult(photoPath: String, algorithmType: String, filePath: String): Int {
        // All three Strings are forwarded unchanged.
        return editor.setExternalAlgorithmResult(photoPath, algorithmType, filePath)
    }

    override fun setInterimScoresToFile(filePath: String): Int {
        return editor.setInterimScoresToFile(filePath)
    }

    override fun checkScoresFile(filePath: String): Int {
        // Returns the editor's code for the file path as is.
        return editor.checkScoresFile(filePath)
    }

}
