/*
 * Publishes an IEffectController to another process over Binder. Each AIDL call that arrives on
 * the stub is forwarded to the controller given at construction, mostly with the same arguments
 * and return value. Remote listener and callback interfaces are wrapped with proxy() into local
 * listener objects before the controller sees them. Going the other way, the composer operation
 * the controller returns is wrapped with stub() so the caller can drive it over Binder. Landmark
 * and SLAM detection listeners are the only ones remembered, keyed by the caller's binder, so that
 * a later remove call can find the exact wrapper that was registered.
 */
package com.ss.android.ugc.asve.sandbox.remote

import android.graphics.Bitmap
import android.os.IBinder
import com.ss.android.ugc.asve.AS
import com.ss.android.ugc.asve.recorder.effect.IEffectController
import com.ss.android.ugc.asve.recorder.effect.composer.ComposerInfo
import com.ss.android.ugc.asve.sandbox.ISandBoxComposerOperation
import com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService
import com.ss.android.ugc.asve.sandbox.extension.proxy
import com.ss.android.ugc.asve.sandbox.extension.stub
import com.ss.android.ugc.asve.sandbox.listener.IARTextContentCallback
import com.ss.android.ugc.asve.sandbox.listener.ICherEffectParmaCallback
import com.ss.android.ugc.asve.sandbox.listener.IEffectAlgorithmCallback
import com.ss.android.ugc.asve.sandbox.listener.IFaceInfoListener
import com.ss.android.ugc.asve.sandbox.listener.IMessageListener
import com.ss.android.ugc.asve.sandbox.listener.IOnARTextCountCallback
import com.ss.android.ugc.asve.sandbox.listener.ISlamDetectListener
import com.ss.android.ugc.asve.sandbox.listener.IStickerRequestCallback
import com.ss.android.ugc.asve.sandbox.listener.IVELandMarkDetectListener
import com.ss.android.vesdk.VELandMarkDetectListener
import com.ss.android.vesdk.VERecorder
import java.util.Collections

/**
 * Binder entry point for effect control. Every override either forwards to effectController or,
 * for setEffectType, does nothing. Calls that need an Android Context take AS.applicationContext,
 * because a Context cannot be sent across the process boundary.
 */
class SandBoxRemoteEffectService(private val effectController: IEffectController) :
        ISandBoxRemoteEffectService.Stub() {

    /**
     * Maps each remote landmark listener's binder to the local wrapper handed to the controller.
     * It is keyed by asBinder() rather than by the interface object, because the listener passed
     * to the remove call is matched through its binder. It is wrapped as a synchronized map
     * because incoming AIDL calls run on Binder pool threads, so add and remove can overlap.
     */
    private val landmarkListenerMap = Collections.synchronizedMap(mutableMapOf<IBinder, VELandMarkDetectListener>())
    /**
     * Same binder-to-wrapper bookkeeping as landmarkListenerMap, for SLAM detection listeners,
     * used by addSlamDetectListener and removeSlamDetectListener.
     */
    private val slamDetectListenerMap = Collections.synchronizedMap(mutableMapOf<IBinder, VERecorder.VESlamDetectListener>())

    override fun setMusicNodes(path: String?) {
        effectController.setMusicNodes(path)
    }

    override fun enableSceneRecognition(enable: Boolean) {
        effectController.enableSceneRecognition(enable)
    }

    override fun enableStickerRecognition(enable: Boolean) {
        effectController.enableStickerRecognition(enable)
    }

    /**
     * Whatever the controller returns is passed back to the remote caller unchanged.
     */
    override fun setSkeletonTemplateIdentity(type: Int, identity: Int) = effectController.setSkeletonTemplateIdentity(type, identity)

    override fun setBeautyBlusher(intensity: Float): Int = effectController.setBeautyBlusher(intensity)

    override fun setBeautyLipStick(intensity: Float): Int = effectController.setBeautyLipStick(intensity)

    override fun setReshapeCheekIntensity(intensity: Float) = effectController.setReshapeCheekIntensity(intensity)

    /**
     * Accepts null. A null listener, or one whose binder was never added, finds no entry, so the
     * controller is not called.
     */
    override fun removeSlamDetectListener(listener: ISlamDetectListener?) {
        slamDetectListenerMap[listener?.asBinder()]?.let {
            // The stored wrapper is removed from the controller first and only then dropped from
            // the map; a fresh proxy would not match what the controller holds.
            effectController.removeSlamDetectListener(it)
            slamDetectListenerMap.remove(listener?.asBinder())
        }
    }

    override fun setReshapeEyeIntensity(intensity: Float) = effectController.setReshapeEyeIntensity(intensity)

    override fun setCustomVideoBg(key: String?, videoPath: String?, audioPath: String?) {
        // The remote signature carries only the key and paths, so the leading argument is always
        // passed as null.
        effectController.setCustomVideoBg(null, key, videoPath, audioPath)
    }

    override fun setVideoBgSpeed(speed: Double) {
        effectController.setVideoBgSpeed(speed)
    }

    override fun animateImageToPreview(key: String, imagePath: String): Int = effectController.animateImageToPreview(key, imagePath)

    override fun setFilterPath(filterFile: String?) {
        // The filter setters pick setFilter overloads by argument count: path only here, path plus
        // intensity in setFilterPathAndIntensity, and two paths with pos in the multi-filter
        // variants.
        effectController.setFilter(filterFile)
    }

    /**
     * A five-argument overload with separate left and right intensities; its result goes straight
     * back to the caller.
     */
    override fun setMultiFilterPathAndIntensity(leftFilterFile: String?, rightFilterFile: String?, pos: Float, leftIntensity: Float, rightIntensity: Float) =
            effectController.setFilter(leftFilterFile, rightFilterFile, pos, leftIntensity, rightIntensity)

    override fun setMultiFilterPath(leftFilterFile: String?, rightFilterFile: String?,pos:Float) {
        effectController.setFilter(leftFilterFile, rightFilterFile, pos)
    }

    override fun setFilterPathAndIntensity(filterFile: String?, intensity: Float) = effectController.setFilter(filterFile, intensity)

    /**
     * The older entry point keeps the seven-argument slamDeviceConfig overload, with camera side,
     * orientation and a parameter file path.
     */
    override fun deprecatedSlamDeviceConfig(
        isFront: Boolean,
        deviceOritation: Int,
        hasAcc: Boolean,
        hasGyr: Boolean,
        hasGravity: Boolean,
        hasOrientation: Boolean,
        phoneParamPath: String
    ) {
        effectController.slamDeviceConfig(
            isFront,
            deviceOritation,
            hasAcc,
            hasGyr,
            hasGravity,
            hasOrientation,
            phoneParamPath
        )
    }

    /**
     * The newer entry point passes only the four sensor-availability flags to the controller's
     * matching overload.
     */
    override fun slamDeviceConfig(hasAcc: Boolean, hasGyr: Boolean, hasGravity: Boolean, hasOrientation: Boolean) {
        effectController.slamDeviceConfig(hasAcc, hasGyr, hasGravity, hasOrientation)
    }

    /**
     * Each accelerometer sample arrives as its own remote call with its timestamp. Nothing is
     * buffered here, and the gyroscope, gravity and orientation methods below follow the same
     * pattern.
     */
    override fun slamProcessIngestAcc(ax: Double, ay: Double, az: Double, timestamp: Double) {
        effectController.slamProcessIngestAcc(ax, ay, az, timestamp)
    }

    override fun slamSetInputText(inputext: String, start: Int, end: Int, extra: String) {
        effectController.slamSetInputText(inputext, start, end, extra)
    }

    override fun slamNotifyHideKeyBoard(finish: Boolean) {
        effectController.slamNotifyHideKeyBoard(finish)
    }

    override fun slamSetLanguage(language: String) {
        effectController.slamSetLanguage(language)
    }

    /**
     * The count is delivered through the wrapped callback rather than as a return value, so the
     * remote caller must keep its callback alive until it is answered.
     */
    override fun slamGetTextLimitCount(callback: IOnARTextCountCallback) {
        effectController.slamGetTextLimitCount(callback.proxy())
    }

    override fun slamGetTextParagraphContent(callback: IARTextContentCallback) {
        effectController.slamGetTextParagraphContent(callback.proxy())
    }

    override fun slamProcessIngestGyr(grx: Double, gry: Double, grz: Double, timestamp: Double) {
        effectController.slamProcessIngestGyr(grx, gry, grz, timestamp)
    }


    override fun slamProcessIngestGra(gax: Double, gay: Double, gaz: Double, timestamp: Double) {
        effectController.slamProcessIngestGra(gax, gay, gaz, timestamp)
    }


    /**
     * The rotation array is forwarded as received, and its length is not checked here.
     */
    override fun slamProcessIngestOri(wRbs: DoubleArray, timestamp: Double) {
        effectController.slamProcessIngestOri(wRbs, timestamp)
    }

    override fun slamProcessTouchEvent(x: Float, y: Float) {
        effectController.slamProcessTouchEvent(x, y)
    }

    override fun processTouchEvent(x: Float, y: Float) {
        effectController.processTouchEvent(x, y)
    }

    /**
     * The raw type and gestureType codes are passed through without interpretation.
     */
    override fun slamProcessTouchEventByType(type: Int, x: Float, y: Float, gestureType: Int) {
        effectController.slamProcessTouchEventByType(type, x, y, gestureType)
    }

    override fun slamProcessPanEvent(x: Float, y: Float, dx: Float, dy: Float, factor: Float) {
        effectController.slamProcessPanEvent(x, y, dx, dy, factor)
    }

    override fun slamProcessScaleEvent(x: Float, factor: Float) {
        effectController.slamProcessScaleEvent(x, factor)
    }


    override fun slamProcessRotationEvent(x: Float, factor: Float) {
        effectController.slamProcessRotationEvent(x, factor)
    }

    override fun slamProcessDoubleClickEvent(x: Float, y: Float) {
        effectController.slamProcessDoubleClickEvent(x, y)
    }

    override fun pauseSlamAudio(pause: Boolean) {
        effectController.pauseSlamAudio(pause)
    }

    override fun pauseEffectAudio(pause: Boolean) {
        effectController.pauseEffectAudio(pause)
    }


    override fun enableEffectBGM(enable: Boolean) {
        effectController.enableEffectBGM(enable)
    }

    override fun enableSlam(enable: Boolean) {
        effectController.enableSlam(enable)
    }

    override fun setDetectInterval(interval: Int) {
        effectController.setDetectInterval(interval)
    }


    /**
     * A null bitmap is forwarded as is, and the controller's int result is returned to the caller.
     */
    override fun setSlamFace(bitmap: Bitmap?): Int {
        return effectController.setSlamFace(bitmap)
    }

    override fun chooseSlamFace(index: Int) {
        effectController.chooseSlamFace(index)
    }


    /**
     * The wrapper is stored before the controller registers it. If the same binder is added twice,
     * the map keeps only the second wrapper, so only that one is reached by a later
     * removeSlamDetectListener.
     */
    override fun addSlamDetectListener(listener: ISlamDetectListener) {
        listener.proxy().apply {
            slamDetectListenerMap[listener.asBinder()] = this
            effectController.addSlamDetectListener(this)
        }
    }

    override fun setEffectType(effectType: Int) {
        //do nothing
    }


    override fun enableEffect(enable: Boolean) {
        effectController.enableEffect(enable)
    }

    override fun unBindEffectAudioProcessor() {
        effectController.unBindEffectAudioProcessor()
    }

    /**
     * The safe call keeps a null callback as null, so the controller receives null instead of a
     * wrapper.
     */
    override fun setStickerRequestCallback(callback: IStickerRequestCallback?) {
        effectController.setStickerRequestCallback(callback?.proxy())
    }

    override fun setEffectBuildChainType(type: Int) {
        effectController.setEffectBuildChainType(type)
    }

    /**
     * The algorithm callback is wrapped but not stored. The matching unregister takes no argument,
     * so no lookup is needed.
     */
    override fun registerEffectAlgorithmCallback(callback: IEffectAlgorithmCallback) {
        effectController.registerEffectAlgorithmCallback(callback.proxy())
    }

    override fun unRegisterEffectAlgorithmCallback() {
        effectController.unRegisterEffectAlgorithmCallback()
    }

    override fun registerCherEffectParamCallback(callback: ICherEffectParmaCallback) {
        effectController.registerCherEffectParamCallback(callback.proxy())
    }

    /**
     * All three arrays may be null and are passed through together without any length check
     * between them.
     */
    override fun recoverCherEffect(matrix: Array<String>?, duration: DoubleArray?, segUseCher: BooleanArray?) {
        effectController.recoverCherEffect(matrix, duration, segUseCher)
    }


    /**
     * It is wrapped like the other callbacks and not tracked; unRegisterFaceInfoUpload also takes
     * no listener.
     */
    override fun registerFaceInfoUpload(listener: IFaceInfoListener) {
        effectController.registerFaceInfoUpload(listener.proxy())
    }

    override fun unRegisterFaceInfoUpload() {
        effectController.unRegisterFaceInfoUpload()
    }

    override fun setDetectionMode(enableAsync: Boolean) {
        effectController.setDetectionMode(enableAsync)
    }

    override fun setHandDetectLowpower(lowpower: Boolean) {
        effectController.setHandDetectLowpower(lowpower)
    }

    override fun useLargeMattingModel(use: Boolean) {
        effectController.useLargeMattingModel(use)
    }

    override fun setForceAlgorithmExecuteCount(count: Int) {
        effectController.setForceAlgorithmExecuteCount(count)
    }

    /**
     * Both numeric parameters and the string go to the controller unchanged.
     */
    override fun sendEffectMsg(msgID: Int, msgParam1: Long, msgParam2: Long, msg: String) {
        effectController.sendEffectMsg(msgID, msgParam1, msgParam2, msg)
    }

    /**
     * A null listener stays null through the safe call.
     */
    override fun setMessageListener(messageListener: IMessageListener?) {
        effectController.setMessageListener(messageListener?.proxy())
    }

    override fun setRenderCacheString(key: String, value: String) {
        effectController.setRenderCacheString(key, value)
    }

    /**
     * The tagged variant returns the controller's int result directly to the remote caller.
     */
    override fun setStickerPathWithTag(path: String?, stickerId: Int, requestID: Int, extra: String?): Int {
        return effectController.setStickerPathWithTag(path, stickerId, requestID, extra)
    }

    /**
     * Mirrors addSlamDetectListener. The wrapper is recorded under the caller's binder so
     * removeLandMarkDetectListener can hand the same object back to the controller.
     */
    override fun addLandMarkDetectListener(landmarkListener: IVELandMarkDetectListener) {
        landmarkListener.proxy().apply {
            landmarkListenerMap[landmarkListener.asBinder()] = this
            effectController.addLandMarkDetectListener(this)
        }
    }


    /**
     * Unlike the SLAM variant this parameter is non-null. An unknown binder simply finds no entry
     * and the controller is left untouched.
     */
    override fun removeLandMarkDetectListener(landmarkListener: IVELandMarkDetectListener) {
        landmarkListenerMap[landmarkListener.asBinder()]?.apply {
            effectController.removeLandMarkDetectListener(this)
            landmarkListenerMap.remove(landmarkListener.asBinder())
        }
    }

    override fun setNativeLibraryDir() {
        effectController.setNativeLibraryDir(AS.applicationContext)
    }

    /**
     * Each call wraps the controller's new operation object in a Binder stub, so the remote caller
     * gets an interface it can keep calling across processes.
     */
    override fun beginComposerTransition(): ISandBoxComposerOperation {
        return effectController.beginComposerTransition().stub()
    }

    /**
     * The ComposerInfo list arrives from the Binder call and is handed on with its type code; the
     * batch add, remove, set and replace methods below follow the same path.
     */
    override fun forceResetNodes(list: List<ComposerInfo>, type: Int) {
        effectController.forceResetNodes(list, type)
    }

    override fun bindEffectAudioProcessor() {
        effectController.bindEffectAudioProcessor(AS.applicationContext)
    }

    override fun enableComposerMode(enable: Boolean) {
        effectController.enableComposerMode(enable)
    }

    override fun batchAddNodes(list: List<ComposerInfo>, type: Int) {
        effectController.batchAddNodes(list, type)
    }

    override fun batchRemoveNodes(list: List<ComposerInfo>, type: Int) {
        effectController.batchRemoveNodes(list, type)
    }

    override fun setNodesByType(list: List<ComposerInfo>, type: Int) {
        effectController.setNodesByType(list, type)
    }

    override fun clearAllNodes() {
        effectController.clearAllNodes()
    }

    /**
     * AIDL delivers maps without element types, so this cast only relabels the map. Because of
     * generic erasure, no key or value is checked at this point.
     */
    override fun setReshapeIntensityDict(intensityDict: MutableMap<Any?, Any?>) {
        effectController.setReshapeIntensityDict(intensityDict as Map<Int, Float>)
    }

    /**
     * It is cast the same way as in setReshapeIntensityDict before the resource path and map go to
     * the controller.
     */
    override fun setReshapeParam(resourcePath: String, intensityDict: MutableMap<Any?, Any?>?) {
        effectController.setReshapeParam(resourcePath, intensityDict as Map<Int, Float>)
    }

    /**
     * Three remote methods map onto setBeautyFace overloads by argument count: type, resource and
     * both intensities here, type and resource in setBeautyFaceByPath, and intensities only in
     * setBeautyFaceByValue.
     */
    override fun setAllBeautyFace(iBeautyFaceType: Int, strBeautyFaceRes: String, fSmoothIntensity: Float, fWhiteIntensity: Float) {
        effectController.setBeautyFace(
                iBeautyFaceType,
                strBeautyFaceRes,
                fSmoothIntensity,
                fWhiteIntensity)
    }

    override fun setBeautyFaceByPath(iBeautyFaceType: Int, strBeautyFaceRes: String) {
        effectController.setBeautyFace(iBeautyFaceType, strBeautyFaceRes)
    }

    override fun setBeautyFaceByValue(fSmoothIntensity: Float, fWhiteIntensity: Float) {
        effectController.setBeautyFace(fSmoothIntensity, fWhiteIntensity)
    }


    override fun setBeautyFaceSmoothIntensity(intensity: Float) {
        effectController.setBeautyFaceSmoothIntensity(intensity)
    }

    override fun setBeautyFaceWhiteIntensity(intensity: Float) {
        effectController.setBeautyFaceWhiteIntensity(intensity)
    }

    /**
     * setReshapeByPath and setEyeAndCheekReshape both use setReshape, choosing the overload with
     * one or two intensities.
     */
    override fun setReshapeByPath(strRes: String, intensity: Float): Int {
        return effectController.setReshape(strRes, intensity)
    }

    override fun setEyeAndCheekReshape(strRes: String, eyeIntensity: Float, cheekIntensity: Float): Int {
        return effectController.setReshape(strRes, eyeIntensity, cheekIntensity)
    }

    /**
     * setFaceMakeUp and setFaceMakeUpByPath share the controller method name; this overload adds
     * lipstick and blusher intensities.
     */
    override fun setFaceMakeUp(strRes: String, lipstickIntensity: Float, blusherIntensity: Float): Int {
        return effectController.setFaceMakeUp(strRes, lipstickIntensity, blusherIntensity)
    }

    override fun setFaceMakeUpByPath(strResPath: String): Int {
        return effectController.setFaceMakeUp(strResPath)
    }

    override fun setBodyDanceMode(mode: Int) {
        effectController.setBodyDanceMode(mode)
    }

    override fun setStickerPath(effectRes: String?, stickerId: Int, requestId: Int, useAmazing: Boolean): Int {
        return effectController.setStickerPath(effectRes, stickerId, requestId, useAmazing)
    }

    override fun getFilterIntensity(path: String): Float {
        return effectController.getFilterIntensity(path)
    }

    override fun setBeautyFaceRes(strBeautyFaceRes: String) {
        effectController.setBeautyFaceRes(strBeautyFaceRes)
    }

    override fun setReshapeResource(resourcePath: String): Int {
        return effectController.setReshapeResource(resourcePath)
    }

    override fun setSkinTone(strRes: String): Int {
        return effectController.setSkinTone(strRes)
    }

    override fun setSkinToneIntensity(intensity: Float): Int {
        return effectController.setSkinToneIntensity(intensity)
    }

    /**
     * The controller's Boolean answer is returned over Binder unchanged.
     */
    override fun setSharedTextureStatus(status: Boolean): Boolean {
        return effectController.setSharedTextureStatus(status)
    }

    override fun setCameraFirstFrameOptimize(status: Boolean) {
        effectController.setCameraFirstFrameOptimize(status)
    }

    override fun setBeautyIntensity(beautyType: Int, intensity: Float): Int {
        return effectController.setBeautyIntensity(beautyType, intensity)
    }

    /**
     * replaceNodes returns Unit, so the return keyword only passes that through.
     */
    override fun replaceNodes(oldNodes: List<ComposerInfo>, newNodes: List<ComposerInfo>, type: Int) {
        return effectController.replaceNodes(oldNodes, newNodes, type)
    }

    /**
     * The IntArray from the controller is returned as is to the remote caller.
     */
    override fun checkComposerNodeExclusion(nodePath: String, nodeKey: String): IntArray {
        return effectController.checkComposerNodeExclusion(nodePath, nodeKey)
    }
}
