/*
 * Implements IEffectController by forwarding each call to an ISandBoxRemoteEffectService, reached
 * through a java.lang.reflect.Proxy built in the constructor whose handler is
 * IPCInvocationHandler. Most methods pass their arguments straight through, sometimes under a
 * differently named remote method, and return the remote result unchanged. Caller-side callbacks
 * and listeners are turned into remote-side objects with the stub() extension before being sent.
 * Single callbacks are also kept in fields, and the two kinds of detect listener are kept in maps
 * so the same stub can be found again for removal. release() clears that local state and makes no
 * remote call.
 */
package com.ss.android.ugc.asve.sandbox.proxy

import android.content.Context
import android.graphics.Bitmap
import com.bef.effectsdk.message.MessageCenter
import com.ss.android.medialib.FaceBeautyInvoker
import com.ss.android.medialib.presenter.IStickerRequestCallback
import com.ss.android.ugc.asve.recorder.effect.IEffectController
import com.ss.android.ugc.asve.recorder.effect.composer.ComposerInfo
import com.ss.android.ugc.asve.recorder.effect.composer.IComposerOperation
import com.ss.android.ugc.asve.sandbox.IPCInvocationHandler
import com.ss.android.ugc.asve.sandbox.ISandBoxComposerOperation
import com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService
import com.ss.android.ugc.asve.sandbox.extension.createEmptyRemoteComposerOperation
import com.ss.android.ugc.asve.sandbox.extension.proxy
import com.ss.android.ugc.asve.sandbox.extension.stub
import com.ss.android.ugc.asve.sandbox.listener.IARTextContentCallback
import com.ss.android.ugc.asve.sandbox.listener.ICherEffectParmaCallback
import com.ss.android.ugc.asve.sandbox.listener.IEffectAlgorithmCallback
import com.ss.android.ugc.asve.sandbox.listener.IFaceInfoListener
import com.ss.android.ugc.asve.sandbox.listener.IMessageListener
import com.ss.android.ugc.asve.sandbox.listener.IOnARTextCountCallback
import com.ss.android.ugc.asve.sandbox.listener.ISlamDetectListener
import com.ss.android.ugc.asve.sandbox.listener.IVELandMarkDetectListener
import com.ss.android.ugc.asve.sandbox.wrap.FaceInfoListener
import com.ss.android.vesdk.VELandMarkDetectListener
import com.ss.android.vesdk.VERecorder
import java.lang.reflect.Proxy
import java.util.LinkedHashMap

/**
 * The remote service may be null; it is handed as is to IPCInvocationHandler. Every method here
 * calls the proxy rather than this argument, so what a call does when it is null depends on that
 * handler.
 */
class SandBoxEffectServiceProxy(remoteEffectController: ISandBoxRemoteEffectService?) :
    IEffectController {
    // Every remote call goes through IPCInvocationHandler
    private val safeRemoteEffectController: ISandBoxRemoteEffectService =
        Proxy.newProxyInstance(
            ISandBoxRemoteEffectService::class.java.classLoader,
            arrayOf(ISandBoxRemoteEffectService::class.java),
            IPCInvocationHandler<ISandBoxRemoteEffectService>(remoteEffectController)
        ) as ISandBoxRemoteEffectService
    /**
     * Set by registerFaceInfoUpload and reset to null by release(); unRegisterFaceInfoUpload
     * leaves it as it is.
     */
    private var faceInfoListener: FaceInfoListener? = null
    /**
     * Maps each caller listener to the stub sent to the remote side, so
     * removeLandMarkDetectListener can hand over the very object that was added. Lookups use the
     * listener's equals and hashCode, and LinkedHashMap keeps entries in insertion order.
     */
    private val landmarkListenerMap: MutableMap<VELandMarkDetectListener, IVELandMarkDetectListener> =
        LinkedHashMap()
    /**
     * Same role as landmarkListenerMap, for SLAM detect listeners: one stub per caller listener,
     * reused on repeated adds and dropped on remove.
     */
    private val slamDetectListenerMap: MutableMap<VERecorder.VESlamDetectListener, ISlamDetectListener> =
        LinkedHashMap()
    /**
     * These fields hold the last callback given to the matching set or register method. Each new
     * call overwrites the previous value, and release() sets all of them back to null.
     */
    private var onARTextContentCallback: FaceBeautyInvoker.OnARTextContentCallback? = null
    private var onARTextCountCallback: FaceBeautyInvoker.OnARTextCountCallback? = null
    private var stickerRequestCallback: IStickerRequestCallback? = null
    private var effectAlgorithmCallback: VERecorder.VEEffectAlgorithmCallback? = null
    private var cherEffectParamCallback: FaceBeautyInvoker.OnCherEffectParmaCallback? = null
    private var messageListener: MessageCenter.Listener? = null

    override fun setNativeLibraryDir(context: Context) {

    }

    /**
     * The context is not forwarded; only the key and the two paths cross to the remote side.
     */
    override fun setCustomVideoBg(
        context: Context?,
        key: String?,
        videoPath: String?,
        audioPath: String?
    ) {
        safeRemoteEffectController.setCustomVideoBg(key, videoPath, audioPath)
    }

    override fun setVideoBgSpeed(speed: Double) {
        safeRemoteEffectController.setVideoBgSpeed(speed)
    }

    override fun setBeautyFaceRes(strBeautyFaceRes: String) {
        safeRemoteEffectController.setBeautyFaceRes(strBeautyFaceRes)
    }

    /**
     * Single-filter overload; forwards to setFilterPathAndIntensity, whose name differs from this
     * one.
     */
    override fun setFilter(filterFile: String?, intensity: Float) {
        safeRemoteEffectController.setFilterPathAndIntensity(filterFile, intensity)
    }

    /**
     * Two-filter overload: the left and right filter files, their own intensities and pos are
     * forwarded together in one setMultiFilterPathAndIntensity call.
     */
    override fun setFilter(
        leftFilterFile: String?,
        rightFilterFile: String?,
        pos: Float,
        leftIntensity: Float,
        rightIntensity: Float
    ) {
        safeRemoteEffectController.setMultiFilterPathAndIntensity(
            leftFilterFile,
            rightFilterFile,
            pos,
            leftIntensity,
            rightIntensity
        )
    }

    /**
     * Returns whatever float the proxied remote call yields for this path.
     */
    override fun getFilterIntensity(filterPath: String): Float {
        return safeRemoteEffectController.getFilterIntensity(filterPath)
    }

    /**
     * Looks up the stub stored by addSlamDetectListener. A listener that was never added, or was
     * already removed, has no entry, so nothing is sent remotely. Otherwise the stored stub, not a
     * new one, is passed to the remote remove, and the entry is dropped afterwards.
     */
    override fun removeSlamDetectListener(slamDetectListener: VERecorder.VESlamDetectListener) {
        val proxy = slamDetectListenerMap[slamDetectListener]

        if (proxy != null) {
            safeRemoteEffectController.removeSlamDetectListener(proxy)
            slamDetectListenerMap.remove(slamDetectListener)
        }
    }

    /**
     * If the listener already has a stub, that same stub is sent to the remote add again and no
     * new one is made. Example: adding listener L twice leaves one map entry L to S, while the
     * remote addSlamDetectListener is called twice with S.
     */
    override fun addSlamDetectListener(slamDetectListener: VERecorder.VESlamDetectListener) {
        if (slamDetectListenerMap[slamDetectListener] != null) {
            safeRemoteEffectController.addSlamDetectListener(slamDetectListenerMap[slamDetectListener])
            return
        }
        // First add for this listener: its stub is created and recorded before the remote call, so
        // a later remove can find it.
        val slamDetectListenerProxy = slamDetectListener.stub()
        slamDetectListenerMap[slamDetectListener] = slamDetectListenerProxy
        safeRemoteEffectController.addSlamDetectListener(slamDetectListenerProxy)
    }

    override fun slamSetInputText(inputext: String?, arg1: Int, arg2: Int, arg3: String) {
        safeRemoteEffectController.slamSetInputText(inputext, arg1, arg2, arg3)
    }

    /**
     * Stores the callback and sends a fresh stub made from it on every call, so registering twice
     * sends two distinct stubs.
     */
    override fun registerEffectAlgorithmCallback(callback: VERecorder.VEEffectAlgorithmCallback) {
        effectAlgorithmCallback = callback
        safeRemoteEffectController.registerEffectAlgorithmCallback(callback.stub())
    }

    /**
     * Only the remote side is told; the stored effectAlgorithmCallback stays set until release().
     */
    override fun unRegisterEffectAlgorithmCallback() {
        safeRemoteEffectController.unRegisterEffectAlgorithmCallback()
    }

    /**
     * Keeps the listener and sends its stub; unRegisterFaceInfoUpload does not clear this field.
     */
    override fun registerFaceInfoUpload(callback: FaceInfoListener) {
        this.faceInfoListener = callback
        safeRemoteEffectController.registerFaceInfoUpload(callback.stub())
    }

    /**
     * Four-argument overload: type, resource and both intensities go over in one setAllBeautyFace
     * call.
     */
    override fun setBeautyFace(
        iBeautyFaceType: Int,
        strBeautyFaceRes: String,
        fSmoothIntensity: Float,
        fWhiteIntensity: Float
    ) {
        safeRemoteEffectController.setAllBeautyFace(
            iBeautyFaceType,
            strBeautyFaceRes,
            fSmoothIntensity,
            fWhiteIntensity
        )
    }

    /**
     * Path-only overload, forwarded as setBeautyFaceByPath.
     */
    override fun setBeautyFace(iBeautyFaceType: Int, strBeautyFaceRes: String) {
        safeRemoteEffectController.setBeautyFaceByPath(iBeautyFaceType, strBeautyFaceRes)
    }

    /**
     * Value-only overload, forwarded as setBeautyFaceByValue.
     */
    override fun setBeautyFace(fSmoothIntensity: Float, fWhiteIntensity: Float) {
        safeRemoteEffectController.setBeautyFaceByValue(fSmoothIntensity, fWhiteIntensity)
    }

    override fun setBeautyFaceSmoothIntensity(intensity: Float) {
        safeRemoteEffectController.setBeautyFaceSmoothIntensity(intensity)
    }

    override fun setBeautyFaceWhiteIntensity(intensity: Float) {
        safeRemoteEffectController.setBeautyFaceWhiteIntensity(intensity)
    }

    /**
     * The Int status is the remote return value passed back unchanged; the same holds for the
     * other Int-returning setters below.
     */
    override fun setReshape(strRes: String, intensity: Float): Int {
        return safeRemoteEffectController.setReshapeByPath(strRes, intensity)
    }

    /**
     * Forwarded as setEyeAndCheekReshape with both intensities.
     */
    override fun setReshape(strRes: String, eyeIntensity: Float, cheekIntensity: Float): Int {
        return safeRemoteEffectController.setEyeAndCheekReshape(
            strRes,
            eyeIntensity,
            cheekIntensity
        )
    }

    override fun setFaceMakeUp(
        strRes: String,
        lipstickIntensity: Float,
        blusherIntensity: Float
    ): Int {
        return safeRemoteEffectController.setFaceMakeUp(strRes, lipstickIntensity, blusherIntensity)
    }

    /**
     * Path-only overload, forwarded as setFaceMakeUpByPath.
     */
    override fun setFaceMakeUp(strResPath: String): Int {
        return safeRemoteEffectController.setFaceMakeUpByPath(strResPath)
    }

    override fun setReshapeEyeIntensity(intensity: Float): Int {
        return safeRemoteEffectController.setReshapeEyeIntensity(intensity)
    }

    override fun setReshapeCheekIntensity(intensity: Float): Int {
        return safeRemoteEffectController.setReshapeCheekIntensity(intensity)
    }

    override fun setBeautyLipStick(intensity: Float): Int {
        return safeRemoteEffectController.setBeautyLipStick(intensity)
    }

    override fun setBeautyBlusher(intensity: Float): Int {
        return safeRemoteEffectController.setBeautyBlusher(intensity)
    }

    override fun setBeautyIntensity(beautyType: Int, fIntensity: Float): Int {
        return safeRemoteEffectController.setBeautyIntensity(beautyType, fIntensity)
    }

    override fun setSharedTextureStatus(status: Boolean): Boolean {
        return safeRemoteEffectController.setSharedTextureStatus(status)
    }

    override fun setCameraFirstFrameOptimize(status: Boolean) {
        safeRemoteEffectController.setCameraFirstFrameOptimize(status)
    }

    override fun setSkinTone(strRes: String): Int {
        return safeRemoteEffectController.setSkinTone(strRes)
    }

    override fun setSkinToneIntensity(intensity: Float): Int {
        return safeRemoteEffectController.setSkinToneIntensity(intensity)
    }

    override fun setReshapeResource(resourcePath: String): Int {
        return safeRemoteEffectController.setReshapeResource(resourcePath)
    }

    /**
     * The map of Int keys to Float intensities is handed to the remote call as given.
     */
    override fun setReshapeIntensityDict(intensityDict: Map<Int, Float>) {
        safeRemoteEffectController.setReshapeIntensityDict(intensityDict)
    }

    override fun setReshapeParam(resourcePath: String, intensityDict: Map<Int, Float>) {
        safeRemoteEffectController.setReshapeParam(resourcePath, intensityDict)
    }

    override fun setSkeletonTemplateIdentity(templateId: Int, index: Int): Int {
        return safeRemoteEffectController.setSkeletonTemplateIdentity(templateId, index)
    }

    override fun setBodyDanceMode(mode: Int) {
        safeRemoteEffectController.setBodyDanceMode(mode)
    }

    override fun setStickerPath(
        effectRes: String?,
        stickerId: Int,
        requestId: Int,
        useAmazing: Boolean
    ): Int {
        return safeRemoteEffectController.setStickerPath(
            effectRes,
            stickerId,
            requestId,
            useAmazing
        )
    }

    /**
     * Overload without intensity, forwarded as setFilterPath.
     */
    override fun setFilter(filterFile: String?) {
        safeRemoteEffectController.setFilterPath(filterFile)
    }

    /**
     * Two-filter overload without intensities, forwarded as setMultiFilterPath.
     */
    override fun setFilter(leftFilterFile: String?, rightFilterFile: String?, pos: Float) {
        safeRemoteEffectController.setMultiFilterPath(leftFilterFile, rightFilterFile, pos)
    }

    override fun enableSceneRecognition(enable: Boolean) {
        safeRemoteEffectController.enableSceneRecognition(enable)
    }

    override fun enableStickerRecognition(enable: Boolean) {
        safeRemoteEffectController.enableStickerRecognition(enable)
    }

    override fun animateImageToPreview(key: String, imagePath: String): Int {
        return safeRemoteEffectController.animateImageToPreview(key, imagePath)
    }

    /**
     * The seven-argument overload is routed to the remote deprecatedSlamDeviceConfig, while the
     * four-argument overload below uses slamDeviceConfig.
     */
    override fun slamDeviceConfig(
        isFront: Boolean,
        deviceOritation: Int,
        hasAcc: Boolean,
        hasGyr: Boolean,
        hasGravity: Boolean,
        hasOrientation: Boolean,
        phoneParamPath: String
    ) {
        safeRemoteEffectController.deprecatedSlamDeviceConfig(
            isFront,
            deviceOritation,
            hasAcc,
            hasGyr,
            hasGravity,
            hasOrientation,
            phoneParamPath
        )
    }

    override fun slamDeviceConfig(
        hasAcc: Boolean,
        hasGyr: Boolean,
        hasGravity: Boolean,
        hasOrientation: Boolean
    ) {
        safeRemoteEffectController.slamDeviceConfig(hasAcc, hasGyr, hasGravity, hasOrientation)
    }

    /**
     * Sensor samples are forwarded one call per sample with their timestamp; the gyroscope,
     * gravity and orientation methods below follow the same pattern.
     */
    override fun slamProcessIngestAcc(ax: Double, ay: Double, az: Double, timestamp: Double) {
        safeRemoteEffectController.slamProcessIngestAcc(ax, ay, az, timestamp)
    }

    override fun slamProcessIngestGyr(grx: Double, gry: Double, grz: Double, timestamp: Double) {
        safeRemoteEffectController.slamProcessIngestGyr(grx, gry, grz, timestamp)
    }

    override fun slamProcessIngestGra(gax: Double, gay: Double, gaz: Double, timestamp: Double) {
        safeRemoteEffectController.slamProcessIngestGra(gax, gay, gaz, timestamp)
    }

    /**
     * The wRbs array is passed on as given; no length is checked here.
     */
    override fun slamProcessIngestOri(wRbs: DoubleArray, timestamp: Double) {
        safeRemoteEffectController.slamProcessIngestOri(wRbs, timestamp)
    }

    override fun slamProcessTouchEvent(x: Float, y: Float) {
        safeRemoteEffectController.slamProcessTouchEvent(x, y)
    }

    /**
     * Unlike slamProcessTouchEvent just above, this goes to the remote processTouchEvent.
     */
    override fun processTouchEvent(x: Float, y: Float) {
        safeRemoteEffectController.processTouchEvent(x, y)
    }

    override fun slamProcessTouchEventByType(type: Int, x: Float, y: Float, gestureType: Int) {
        safeRemoteEffectController.slamProcessTouchEventByType(type, x, y, gestureType)
    }

    override fun slamProcessPanEvent(x: Float, y: Float, dx: Float, dy: Float, factor: Float) {
        safeRemoteEffectController.slamProcessPanEvent(x, y, dx, dy, factor)
    }

    override fun slamProcessScaleEvent(x: Float, factor: Float) {
        safeRemoteEffectController.slamProcessScaleEvent(x, factor)
    }

    override fun slamProcessRotationEvent(x: Float, factor: Float) {
        safeRemoteEffectController.slamProcessRotationEvent(x, factor)
    }

    override fun slamProcessDoubleClickEvent(x: Float, y: Float) {
        safeRemoteEffectController.slamProcessDoubleClickEvent(x, y)
    }

    override fun slamNotifyHideKeyBoard(finish: Boolean) {
        safeRemoteEffectController.slamNotifyHideKeyBoard(finish)
    }

    override fun slamSetLanguage(language: String) {
        safeRemoteEffectController.slamSetLanguage(language)
    }

    /**
     * Keeps the callback and sends its stub; the result comes back through that callback rather
     * than as a return value.
     */
    override fun slamGetTextLimitCount(callback: FaceBeautyInvoker.OnARTextCountCallback) {
        this.onARTextCountCallback = callback
        safeRemoteEffectController.slamGetTextLimitCount(callback.stub())
    }

    /**
     * Same pattern as slamGetTextLimitCount: the callback is kept in onARTextContentCallback and
     * its stub is sent.
     */
    override fun slamGetTextParagraphContent(callback: FaceBeautyInvoker.OnARTextContentCallback) {
        onARTextContentCallback = callback
        safeRemoteEffectController.slamGetTextParagraphContent(callback.stub())
    }

    override fun pauseSlamAudio(pause: Boolean) {
        safeRemoteEffectController.pauseSlamAudio(pause)
    }

    override fun pauseEffectAudio(pause: Boolean) {
        safeRemoteEffectController.pauseEffectAudio(pause)
    }

    override fun enableEffectBGM(enable: Boolean) {
        safeRemoteEffectController.enableEffectBGM(enable)
    }

    override fun enableSlam(enable: Boolean) {
        safeRemoteEffectController.enableSlam(enable)
    }

    override fun setDetectInterval(interval: Int) {
        safeRemoteEffectController.setDetectInterval(interval)
    }

    /**
     * The bitmap, possibly null, goes to the remote side and its Int result is returned.
     */
    override fun setSlamFace(bitmap: Bitmap?): Int {
        return safeRemoteEffectController.setSlamFace(bitmap)
    }

    override fun chooseSlamFace(index: Int) {
        safeRemoteEffectController.chooseSlamFace(index)
    }

    override fun enableEffect(enable: Boolean) {
        safeRemoteEffectController.enableEffect(enable)
    }

    override fun unBindEffectAudioProcessor() {
        safeRemoteEffectController.unBindEffectAudioProcessor()
    }

    /**
     * The context is not used; the remote method takes no arguments.
     */
    override fun bindEffectAudioProcessor(context: Context) {
        safeRemoteEffectController.bindEffectAudioProcessor()
    }

    /**
     * A null callback is stored as null and null is sent remotely, since stub() is only reached
     * through ?. on a non-null callback.
     */
    override fun setStickerRequestCallback(callback: IStickerRequestCallback?) {
        this.stickerRequestCallback = callback
        safeRemoteEffectController.setStickerRequestCallback(callback?.stub())
    }

    override fun setEffectBuildChainType(type: Int) {
        safeRemoteEffectController.setEffectBuildChainType(type)
    }

    override fun setMusicNodes(path: String?) {
        safeRemoteEffectController.setMusicNodes(path)
    }

    /**
     * Keeps the callback in cherEffectParamCallback and sends its stub.
     */
    override fun registerCherEffectParamCallback(callback: FaceBeautyInvoker.OnCherEffectParmaCallback) {
        cherEffectParamCallback = callback

        safeRemoteEffectController.registerCherEffectParamCallback(callback.stub())
    }

    /**
     * All three arrays may be null and are forwarded as given.
     */
    override fun recoverCherEffect(
        matrix: Array<String>?,
        duration: DoubleArray?,
        segUseCher: BooleanArray?
    ) {
        safeRemoteEffectController.recoverCherEffect(matrix, duration, segUseCher)
    }

    /**
     * Only the remote side is told; faceInfoListener keeps its value until release().
     */
    override fun unRegisterFaceInfoUpload() {
        safeRemoteEffectController.unRegisterFaceInfoUpload()
    }

    override fun setDetectionMode(enableAsync: Boolean) {
        safeRemoteEffectController.setDetectionMode(enableAsync)
    }

    override fun setHandDetectLowpower(lowpower: Boolean) {
        safeRemoteEffectController.setHandDetectLowpower(lowpower)
    }

    override fun useLargeMattingModel(use: Boolean) {
        safeRemoteEffectController.useLargeMattingModel(use)
    }

    override fun setForceAlgorithmExecuteCount(count: Int) {
        safeRemoteEffectController.setForceAlgorithmExecuteCount(count)
    }

    override fun sendEffectMsg(msgID: Int, arg1: Long, arg2: Long, msg: String) {
        safeRemoteEffectController.sendEffectMsg(msgID, arg1, arg2, msg)
    }

    /**
     * As with setStickerRequestCallback, a null listener is stored and forwarded as null.
     */
    override fun setMessageListener(messageListener: MessageCenter.Listener?) {
        this.messageListener = messageListener
        safeRemoteEffectController.setMessageListener(messageListener?.stub())
    }

    override fun setRenderCacheString(key: String, value: String) {
        safeRemoteEffectController.setRenderCacheString(key, value)
    }

    /**
     * Returns the remote Int result unchanged.
     */
    override fun setStickerPathWithTag(
        path: String?,
        stickerId: Int,
        requestID: Int,
        extra: String?
    ): Int {
        return safeRemoteEffectController.setStickerPathWithTag(
            path,
            stickerId,
            requestID,
            extra
        )
    }

    /**
     * Same reuse rule as addSlamDetectListener. A listener already in landmarkListenerMap has its
     * existing stub sent again; otherwise a new stub is created, stored, then sent.
     */
    override fun addLandMarkDetectListener(landmarkListener: VELandMarkDetectListener) {
        if (landmarkListenerMap[landmarkListener] != null) {
            safeRemoteEffectController.addLandMarkDetectListener(landmarkListenerMap[landmarkListener])
            return
        }

        val proxy = landmarkListener.stub()
        landmarkListenerMap[landmarkListener] = proxy
        safeRemoteEffectController.addLandMarkDetectListener(proxy)
    }

    /**
     * Only a listener that has an entry triggers the remote remove, which receives the stored
     * stub; the entry is removed after the remote call.
     */
    override fun removeLandMarkDetectListener(landmarkListener: VELandMarkDetectListener) {
        if (landmarkListenerMap[landmarkListener] != null) {
            safeRemoteEffectController.removeLandMarkDetectListener(landmarkListenerMap[landmarkListener])
            landmarkListenerMap.remove(landmarkListener)
        }
    }

    /**
     * When the remote call yields null, createEmptyRemoteComposerOperation() supplies a fallback.
     * proxy() therefore always wraps a non-null ISandBoxComposerOperation, and the caller gets an
     * IComposerOperation either way.
     */
    override fun beginComposerTransition(): IComposerOperation {
        val iSandBoxOperation: ISandBoxComposerOperation =
            safeRemoteEffectController.beginComposerTransition()
                ?: createEmptyRemoteComposerOperation()
        return iSandBoxOperation.proxy()
    }

    override fun enableComposerMode(enableComposerMode: Boolean) {
        safeRemoteEffectController.enableComposerMode(enableComposerMode)
    }

    /**
     * The ComposerInfo list and type go across as given; the remove, set, reset and replace
     * methods below have the same shape.
     */
    override fun batchAddNodes(list: List<ComposerInfo>, type: Int) {
        safeRemoteEffectController.batchAddNodes(list, type)
    }

    override fun batchRemoveNodes(list: List<ComposerInfo>, type: Int) {
        safeRemoteEffectController.batchRemoveNodes(list, type)
    }

    override fun setNodesByType(list: List<ComposerInfo>, type: Int) {
        safeRemoteEffectController.setNodesByType(list, type)
    }

    override fun forceResetNodes(list: List<ComposerInfo>, type: Int) {
        safeRemoteEffectController.forceResetNodes(list, type)
    }

    override fun clearAllNodes() {
        safeRemoteEffectController.clearAllNodes()
    }

    override fun replaceNodes(
        oldNodes: List<ComposerInfo>,
        newNodes: List<ComposerInfo>,
        type: Int
    ) {
        safeRemoteEffectController.replaceNodes(oldNodes, newNodes, type)
    }

    /**
     * Returns the IntArray produced by the remote call for this node path and key.
     */
    override fun checkComposerNodeExclusion(nodePath: String, nodeKey: String): IntArray {
        return safeRemoteEffectController.checkComposerNodeExclusion(nodePath, nodeKey)
    }

    /**
     * Clears local state only. No remote remove or unregister is sent, so stubs already given to
     * the remote side are not withdrawn by this method. After it runs,
     * removeLandMarkDetectListener or removeSlamDetectListener for a listener added earlier finds
     * no entry and makes no remote call.
     */
    fun release() {
        landmarkListenerMap.clear()
        slamDetectListenerMap.clear()
        onARTextContentCallback = null
        onARTextCountCallback = null
        stickerRequestCallback = null
        effectAlgorithmCallback = null
        cherEffectParamCallback = null
        messageListener = null
        faceInfoListener = null
    }
}
