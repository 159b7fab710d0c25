/*
 * Implements EffectProcessor by forwarding each setting to the camera's VERecorder and by turning
 * effect SDK callbacks into typed EditorMessage values. It registers itself with the owner's
 * lifecycle when built, attaches its MessageCenter listener on ON_START and detaches it on
 * ON_STOP, so messages arrive only while the owner is started. Each message is classified by id,
 * moved onto the UI thread and published through messageEvents, which callers watch via
 * observeMessages.
 */
package com.garreza.beautyplus.libgame.recorder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.garreza.beautyplus.libgame.model.EditorMessage
import com.garreza.beautyplus.libgame.model.EffectErrorMessage
import com.garreza.beautyplus.libgame.model.EffectProgressMessage
import com.garreza.beautyplus.libgame.model.EffectStatusMessage
import com.garreza.beautyplus.libgame.model.ExportMessage
import com.garreza.beautyplus.libgame.model.GestureEvent
import com.garreza.beautyplus.libgame.model.PinchGesture
import com.garreza.beautyplus.libgame.model.PreviewMessage
import com.garreza.beautyplus.libgame.model.TouchGesture
import com.garreza.beautyplus.libgame.model.TransformGesture
import com.garreza.beautyplus.libgame.util.SingleLiveEvent
import com.garreza.beautyplus.libgame.util.runOnUIThread
import com.bef.effectsdk.message.MessageCenter

class GameEffectProcessorImpl(private val lifecycleOwner: LifecycleOwner, private val gameCamera: GameCamera) :
    EffectProcessor, LifecycleObserver {

    private val recorder = gameCamera.recorder

    /**
     * Any id other than the four listed becomes an EffectErrorMessage, so unknown ids are still
     * delivered rather than dropped.
     */
    private val messageListener = object : MessageCenter.Listener{
        override fun onMessageReceived(msgId: Int, arg1: Int, arg2: Int, msg: String) {
            // message ids sent by the effect SDK
            val message = when(msgId) {
                17 -> PreviewMessage(msgId, arg1, arg2, msg)
                48 -> ExportMessage(msgId, arg1, arg2, msg)
                49 -> EffectStatusMessage(msgId, arg1, arg2, msg)
                50 -> EffectProgressMessage(msgId, arg1, arg2, msg)
                else -> EffectErrorMessage(msgId, arg1, arg2, msg)
            }
            // LiveData's value setter must run on the main thread, so the assignment is handed to
            // runOnUIThread instead of being made inside the callback.
            runOnUIThread { messageEvents.value = message }
        }
    }

    private val messageEvents = SingleLiveEvent<EditorMessage>()

    /**
     * Initializers run in declaration order, so messageEvents already exists here; if the owner is
     * already started, addObserver dispatches ON_START at once and the listener is registered
     * during construction.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun registerEffectMessage() = gameCamera.addEffectListener(messageListener)

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun unRegisterEffectMessage() = gameCamera.removeEffectListener(messageListener)


    override fun sendEffectMsg(msgID: Int, arg1: Long, arg2: Long, msg: String) {
        recorder.sendEffectMsg(msgID, arg1, arg2, msg)
    }

    override fun observeMessages(observer: Observer<EditorMessage>) {
        // Bound to lifecycleOwner, so the observer gets messages only while the owner is active
        // and is dropped when it is destroyed.
        messageEvents.observe(lifecycleOwner, observer)
    }

    override fun removeMessageObserver(observer: Observer<EditorMessage>) {
        messageEvents.removeObserver(observer)
    }

    override fun setFilter(filter: String) {
        recorder.setFilter(filter)
    }

    override fun setSticker(
        path: String?,
        index: Int,
        value: Int,
        tag: String?,
        valueInDict: Boolean
    ): Int {
        // The cache limit is set again before every sticker switch, and valueInDict is turned into
        // 1 or 0 for the recorder.
        recorder.setEffectMaxMemoryCache(10)
        return recorder.switchEffectWithTag(path, index, value, if (valueInDict) 1 else 0, tag)
    }

    override fun setReshape(strRes: String, eyeIntensity: Float, cheekIntensity: Float) =
        recorder.setFaceReshape(strRes, eyeIntensity, cheekIntensity)

    override fun setReshapeParam(resourcePath: String, intensityDict: Map<Int, Float>) {
        recorder.setReshapeParam(resourcePath, intensityDict)
    }

    override fun setBeautyFace(iBeautyFaceType: Int, strBeautyFaceRes: String) {
        recorder.setBeautyFace(iBeautyFaceType, strBeautyFaceRes)
    }

    override fun setBeautyFace(fSmoothIntensity: Float, fWhiteIntensity: Float) {
        recorder.setBeautyFaceIntensity(fSmoothIntensity, fWhiteIntensity)
    }

    override fun setBeautyFaceWhiteIntensity(intensity: Float) {
        // beauty type 1: whitening
        recorder.setBeautyIntensity(1, intensity)
    }

    override fun setBeautyIntensity(beautyType: Int, fIntensity: Float) =
        recorder.setBeautyIntensity(beautyType, fIntensity)

    override fun setMakeUp(resPath: String, tmnIntensity: Float, cmIntensity: Float) {
        recorder.setFaceMakeUp(resPath, tmnIntensity, cmIntensity)
    }

    override fun handleGesture(event: GestureEvent) {
        // GestureEvent subtypes other than these three match no branch and are ignored.
        when(event) {
            is TouchGesture -> {
                // A touchType of -1 uses the untyped touch call; any other value goes to the typed
                // call with a fixed last argument of 1.
                if (event.touchType == -1) recorder.slamProcessTouchEvent(event.pointX, event.pointY)
                else recorder.slamProcessTouchEventByType(event.touchType, event.pointX, event.pointY, 1)
            }
            is TransformGesture -> {
                recorder.slamProcessPanEvent(event.pointX, event.pointY, event.dx, event.dy, event.factor)
            }
            is PinchGesture -> {
                recorder.slamProcessScaleEvent(event.scale, event.factor)
            }
        }
    }
}
