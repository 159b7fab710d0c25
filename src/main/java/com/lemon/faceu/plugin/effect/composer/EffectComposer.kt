package com.lemon.faceu.plugin.effect.composer

import com.lemon.faceu.plugin.file.EffectUtil
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VETouchPointer

/**
 * The effect composer over one camera recorder: applies effect files as composer nodes, sets their
 * levels and hands touches and gestures to touchable effects.
 */
interface EffectComposer {
    fun setListener(listener: EffectAppliedListener?)
    fun bindEffectUtil(effectUtil: EffectUtil)
    fun updateFilter(effectType: Int, filePath: String?, tags: Array<String>?, values: FloatArray?)
    fun buildComposerNodes(filePath: String, tags: Array<String>?, values: FloatArray?): Array<String>
    fun applyFilter(effectType: Int, filePath: String, tags: Array<String>?, values: FloatArray?)
    fun updateParam(effectType: Int, value: Float)
    fun updateParamList(pairList: List<Pair<String, Float>>)
    fun updateTimeParam(time: Long, value: Float)
    fun updateGestureParam(time: Long, value: Float)
    fun setEnabled(enabled: Boolean)
    fun processTouchEvent(x: Float, y: Float)
    fun onTouch(touchPointer: VETouchPointer, pointerCount: Int): Boolean?
    fun onScaleGesture(x1: Float, y1: Float, x2: Float, y2: Float, rotateAngle: Float)
    fun onDragStart(x: Float, y: Float)
    fun onDragEnd(x: Float, y: Float)
    fun onTouchParam(type: Int, x: Float, y: Float, count: Int)
    fun setComposerEnabled(enabled: Boolean)
    fun enableBeautifyEffect(isEnableBeautifyEffect: Boolean, blurIntensity: Float)
    fun setBlurIntensity(intensity: Float)
    fun setPath(path: String)
    fun requestTextLimit(onARTextCallback: VERecorder.OnARTextCallback)
    fun requestTextContent(onARTextCallback: VERecorder.OnARTextCallback)
}
