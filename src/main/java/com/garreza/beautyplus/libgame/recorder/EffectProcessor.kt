/*
 * Declares the effect operations a recorder offers: sending and observing SDK messages, filters,
 * stickers, face reshaping, beauty and makeup levels, and gesture forwarding.
 * GameEffectProcessorImpl implements it by delegating to the camera's VERecorder.
 */
package com.garreza.beautyplus.libgame.recorder

import androidx.lifecycle.Observer
import com.garreza.beautyplus.libgame.model.EditorMessage
import com.garreza.beautyplus.libgame.model.GestureEvent

interface EffectProcessor {

    //-- services
    fun sendEffectMsg(msgID: Int, arg1: Long, arg2: Long, msg: String)

    fun observeMessages(observer: Observer<EditorMessage>)
    fun removeMessageObserver(observer: Observer<EditorMessage>)

    //-- filter
    fun setFilter(filter: String)

    //-- sticker
    fun setSticker(path: String?, index: Int, value: Int, tag: String?, valueInDict: Boolean = false): Int

    //-- reshape
    fun setReshape(strRes: String, eyeIntensity: Float, cheekIntensity: Float): Int
    fun setReshapeParam(resourcePath: String, intensityDict: Map<Int, Float>)

    //-- beauty face
    fun setBeautyFace(iBeautyFaceType: Int, strBeautyFaceRes: String)
    /**
     * Overload chosen by argument types: this one takes smoothing and whitening intensities rather
     * than a type and a resource.
     */
    fun setBeautyFace(fSmoothIntensity: Float, fWhiteIntensity: Float)
    fun setBeautyFaceWhiteIntensity(intensity: Float)
    fun setBeautyIntensity(beautyType: Int, fIntensity: Float): Int

    //-- make up
    fun setMakeUp(resPath: String, tmnIntensity: Float, cmIntensity: Float)

    //-- handle gestures
    fun handleGesture(event: GestureEvent)
}
