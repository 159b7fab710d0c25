/*
 * Wraps another IEffectController and implements the same interface by handing every call straight
 * to it. Each override calls the method of the same name on ctrl, passing its arguments in the
 * same order, and returns whatever ctrl returns. The wrapper keeps no state besides ctrl. Ordering
 * rules, listener bookkeeping, range checks and error handling therefore all belong to the wrapped
 * controller. Exceptions raised by ctrl, including RemoteException, reach the caller unchanged.
 */
package com.ss.android.ugc.asve.recorder.view

import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException
import com.bef.effectsdk.message.MessageCenter
import com.ss.android.medialib.FaceBeautyInvoker
import com.ss.android.medialib.presenter.IStickerRequestCallback
import com.ss.android.ugc.asve.recorder.effect.IEffectController
import com.ss.android.ugc.asve.recorder.effect.composer.ComposerInfo
import com.ss.android.ugc.asve.recorder.effect.composer.IComposerOperation
import com.ss.android.ugc.asve.sandbox.wrap.FaceInfoListener
import com.ss.android.vesdk.VELandMarkDetectListener
import com.ss.android.vesdk.VERecorder

/**
 * ctrl is fixed at construction and is the only target of every call. To switch controllers, build
 * a new wrapper around the other one.
 */
class EffectControllerProxy(private val ctrl: IEffectController) : IEffectController {
    @Throws(RemoteException::class)
    override fun setBeautyFaceRes(strBeautyFaceRes: String) {
        ctrl.setBeautyFaceRes(strBeautyFaceRes)
    }

    @Throws(RemoteException::class)
    override fun setBeautyFaceWhiteIntensity(intensity: Float) {
        ctrl.setBeautyFaceWhiteIntensity(intensity)
    }

    @Throws(RemoteException::class)
    override fun setBeautyFaceSmoothIntensity(intensity: Float) {
        ctrl.setBeautyFaceSmoothIntensity(intensity)
    }

    @Throws(RemoteException::class)
    override fun setDetectInterval(interval: Int) {
        ctrl.setDetectInterval(interval)
    }

    @Throws(RemoteException::class)
    override fun enableComposerMode(enable: Boolean) {
        ctrl.enableComposerMode(enable)
    }

    @Throws(RemoteException::class)
    override fun setNodesByType(nodes: List<ComposerInfo>, type: Int) {
        ctrl.setNodesByType(nodes, type)
    }

    @Throws(RemoteException::class)
    override fun forceResetNodes(nodes: List<ComposerInfo>, type: Int) {
        ctrl.forceResetNodes(nodes, type)
    }

    @Throws(RemoteException::class)
    override fun replaceNodes(oldNodes: List<ComposerInfo>, newNodes: List<ComposerInfo>, type: Int) {
        ctrl.replaceNodes(oldNodes, newNodes, type)
    }

    @Throws(RemoteException::class)
    override fun batchAddNodes(nodes: List<ComposerInfo>, type: Int) {
        ctrl.batchAddNodes(nodes, type)
    }

    @Throws(RemoteException::class)
    override fun batchRemoveNodes(nodes: List<ComposerInfo>, type: Int) {
        ctrl.batchRemoveNodes(nodes, type)
    }

    @Throws(RemoteException::class)
    override fun clearAllNodes() {
        ctrl.clearAllNodes()
    }

    @Throws(RemoteException::class)
    override fun beginComposerTransition(): IComposerOperation {
        return ctrl.beginComposerTransition()
    }

    @Throws(RemoteException::class)
    override fun setMusicNodes(path: String?) {
        ctrl.setMusicNodes(path)
    }

    @Throws(RemoteException::class)
    override fun enableEffectBGM(enable: Boolean) {
        ctrl.enableEffectBGM(enable)
    }

    @Throws(RemoteException::class)
    override fun pauseEffectAudio(pause: Boolean) {
        ctrl.pauseEffectAudio(pause)
    }

    @Throws(RemoteException::class)
    override fun addLandMarkDetectListener(landmarkListener: VELandMarkDetectListener) {
        ctrl.addLandMarkDetectListener(landmarkListener)
    }

    @Throws(RemoteException::class)
    override fun removeLandMarkDetectListener(landmarkListener: VELandMarkDetectListener) {
        ctrl.removeLandMarkDetectListener(landmarkListener)
    }

    @Throws(RemoteException::class)
    override fun animateImageToPreview(key: String, imagePath: String): Int {
        return ctrl.animateImageToPreview(key, imagePath)
    }

    @Throws(RemoteException::class)
    override fun useLargeMattingModel(use: Boolean) {
        ctrl.useLargeMattingModel(use)
    }

    @Throws(RemoteException::class)
    override fun setCustomVideoBg(
        context: Context?,
        key: String?,
        videoPath: String?,
        audioPath: String?
    ) {
        ctrl.setCustomVideoBg(context, key, videoPath, audioPath)
    }

    @Throws(RemoteException::class)
    override fun setStickerPathWithTag(path: String?, stickerId: Int, requestID: Int, extra: String?): Int {
        return ctrl.setStickerPathWithTag(path, stickerId, requestID, extra)
    }

    @Throws(RemoteException::class)
    override fun setVideoBgSpeed(speed: Double) {
        ctrl.setVideoBgSpeed(speed)
    }

    @Throws(RemoteException::class)
    override fun setFaceMakeUp(strResPath: String): Int {
        return ctrl.setFaceMakeUp(strResPath)
    }

    @Throws(RemoteException::class)
    @Deprecated("")
    override fun setFaceMakeUp(strRes: String, lipstickIntensity: Float, blusherIntensity: Float): Int {
        return ctrl.setFaceMakeUp(strRes, lipstickIntensity, blusherIntensity)
    }

    @Throws(RemoteException::class)
    @Deprecated("")
    override fun setSkeletonTemplateIdentity(templateId: Int, index: Int): Int {
        return ctrl.setSkeletonTemplateIdentity(templateId, index)
    }

    @Throws(RemoteException::class)
    override fun enableSlam(enable: Boolean) {
        ctrl.enableSlam(enable)
    }

    @Throws(RemoteException::class)
    override fun slamGetTextParagraphContent(callback: FaceBeautyInvoker.OnARTextContentCallback) {
        ctrl.slamGetTextParagraphContent(callback)
    }

    @Throws(RemoteException::class)
    override fun slamGetTextLimitCount(callback: FaceBeautyInvoker.OnARTextCountCallback) {
        ctrl.slamGetTextLimitCount(callback)
    }

    @Throws(RemoteException::class)
    override fun slamNotifyHideKeyBoard(finish: Boolean) {
        ctrl.slamNotifyHideKeyBoard(finish)
    }

    @Throws(RemoteException::class)
    override fun slamSetInputText(
        inputext: String?,
        arg1: Int,
        arg2: Int,
        arg3: String
    ) {
        ctrl.slamSetInputText(inputext, arg1, arg2, arg3)
    }

    @Throws(RemoteException::class)
    override fun slamSetLanguage(language: String) {
        ctrl.slamSetLanguage(language)
    }

    @Throws(RemoteException::class)
    @Deprecated("")
    override fun pauseSlamAudio(pause: Boolean) {
        ctrl.pauseSlamAudio(pause)
    }

    @Throws(RemoteException::class)
    override fun setBeautyFace(
        iBeautyFaceType: Int,
        strBeautyFaceRes: String,
        fSmoothIntensity: Float,
        fWhiteIntensity: Float
    ) {
        ctrl.setBeautyFace(iBeautyFaceType, strBeautyFaceRes, fSmoothIntensity, fWhiteIntensity)
    }

    @Throws(RemoteException::class)
    override fun setSkinToneIntensity(intensity: Float): Int {
        return ctrl.setSkinToneIntensity(intensity)
    }

    @Throws(RemoteException::class)
    override fun enableEffect(enable: Boolean) {
        ctrl.enableEffect(enable)
    }

    override fun setNativeLibraryDir(context: Context) {
        ctrl.setNativeLibraryDir(context)
    }

    override fun setForceAlgorithmExecuteCount(count: Int) {
        ctrl.setForceAlgorithmExecuteCount(count)
    }

    @Throws(RemoteException::class)
    override fun sendEffectMsg(msgID: Int, arg1: Long, arg2: Long, msg: String) {
        ctrl.sendEffectMsg(msgID, arg1, arg2, msg)
    }

    @Throws(RemoteException::class)
    override fun enableSceneRecognition(enable: Boolean) {
        ctrl.enableSceneRecognition(enable)
    }

    @Throws(RemoteException::class)
    override fun enableStickerRecognition(enable: Boolean) {
        ctrl.enableStickerRecognition(enable)
    }

    @Throws(RemoteException::class)
    override fun setMessageListener(messageListener: MessageCenter.Listener?) {
        ctrl.setMessageListener(messageListener)
    }

    @Throws(RemoteException::class)
    @Deprecated("")
    override fun setBodyDanceMode(mode: Int) {
        ctrl.setBodyDanceMode(mode)
    }

    @Throws(RemoteException::class)
    override fun setSkinTone(strRes: String): Int {
        return ctrl.setSkinTone(strRes)
    }

    @Throws(RemoteException::class)
    override fun setStickerPath(effectRes: String?, stickerId: Int, requestId: Int, useAmazing: Boolean): Int {
        return ctrl.setStickerPath(effectRes, stickerId, requestId, useAmazing)
    }

    @Throws(RemoteException::class)
    override fun setStickerRequestCallback(callback: IStickerRequestCallback?) {
        ctrl.setStickerRequestCallback(callback)
    }

    @Throws(RemoteException::class)
    override fun setDetectionMode(enableAsync: Boolean) {
        ctrl.setDetectionMode(enableAsync);
    }

    @Throws(RemoteException::class)
    override fun setSharedTextureStatus(status: Boolean): Boolean {
        return ctrl.setSharedTextureStatus(status)
    }

    @Throws(RemoteException::class)
    override fun setHandDetectLowpower(lowpower: Boolean) {
        ctrl.setHandDetectLowpower(lowpower)
    }

    @Throws(RemoteException::class)
    override fun setReshapeEyeIntensity(intensity: Float): Int {
        return ctrl.setReshapeEyeIntensity(intensity)
    }

    @Throws(RemoteException::class)
    override fun setReshapeCheekIntensity(intensity: Float): Int {
        return ctrl.setReshapeCheekIntensity(intensity)
    }

    @Throws(RemoteException::class)
    override fun registerFaceInfoUpload(callback: FaceInfoListener) {
        ctrl.registerFaceInfoUpload(callback)
    }

    @Throws(RemoteException::class)
    override fun unRegisterFaceInfoUpload() {
        ctrl.unRegisterFaceInfoUpload()
    }

    @Throws(RemoteException::class)
    override fun setBeautyIntensity(beautyType: Int, fIntensity: Float): Int {
        return ctrl.setBeautyIntensity(beautyType, fIntensity)
    }

    @Throws(RemoteException::class)
    override fun setBeautyBlusher(intensity: Float): Int {
        return ctrl.setBeautyBlusher(intensity)
    }

    @Throws(RemoteException::class)
    override fun setBeautyLipStick(intensity: Float): Int {
        return ctrl.setBeautyLipStick(intensity)
    }

    @Throws(RemoteException::class)
    override fun setFilter(filterFile: String?) {
        ctrl.setFilter(filterFile)
    }

    @Throws(RemoteException::class)
    override fun setFilter(filterFile: String?, intensity: Float) {
        ctrl.setFilter(filterFile, intensity)
    }

    @Throws(RemoteException::class)
    override fun setFilter(leftFilterFile: String?, rightFilterFile: String?, pos: Float) {
        ctrl.setFilter(leftFilterFile, rightFilterFile, pos)
    }

    @Throws(RemoteException::class)
    override fun setFilter(
        leftFilterFile: String?,
        rightFilterFile: String?,
        pos: Float,
        leftIntensity: Float,
        rightIntensity: Float
    ) {
        ctrl.setFilter(leftFilterFile, rightFilterFile, pos, leftIntensity, rightIntensity)
    }

    @Throws(RemoteException::class)
    override fun getFilterIntensity(filterPath: String): Float {
        return ctrl.getFilterIntensity(filterPath)
    }

    override fun setBeautyFace(iBeautyFaceType: Int, strBeautyFaceRes: String) {
        ctrl.setBeautyFace(iBeautyFaceType, strBeautyFaceRes)
    }

    override fun setBeautyFace(fSmoothIntensity: Float, fWhiteIntensity: Float) {
        ctrl.setBeautyFace(fSmoothIntensity, fWhiteIntensity)
    }

    @Throws(RemoteException::class)
    override fun setReshapeResource(resourcePath: String): Int {
        return ctrl.setReshapeResource(resourcePath)
    }

    @Throws(RemoteException::class)
    override fun setReshapeIntensityDict(intensityDict: Map<Int, Float>) {
        ctrl.setReshapeIntensityDict(intensityDict)
    }

    @Throws(RemoteException::class)
    override fun processTouchEvent(x: Float, y: Float) {
        ctrl.processTouchEvent(x, y)
    }

    @Throws(RemoteException::class)
    override fun setReshapeParam(resourcePath: String, intensityDict: Map<Int, Float>) {
        ctrl.setReshapeParam(resourcePath, intensityDict)
    }

    @Throws(RemoteException::class)
    @Deprecated("")
    override fun setReshape(strRes: String, intensity: Float): Int {
        return ctrl.setReshape(strRes, intensity)
    }

    override fun setReshape(strRes: String, eyeIntensity: Float, cheekIntensity: Float): Int {
        // This non-deprecated three-argument form has no @Throws, unlike the deprecated
        // two-argument setReshape above it.
        return ctrl.setReshape(strRes, eyeIntensity, cheekIntensity)
    }

    override fun setEffectBuildChainType(type: Int) {
        ctrl.setEffectBuildChainType(type)
    }

    @Throws(RemoteException::class)
    override fun bindEffectAudioProcessor(context: Context) {
        ctrl.bindEffectAudioProcessor(context)
    }

    @Throws(RemoteException::class)
    override fun unBindEffectAudioProcessor() {
        ctrl.unBindEffectAudioProcessor()
    }

    @Throws(RemoteException::class)
    override fun registerEffectAlgorithmCallback(callback: VERecorder.VEEffectAlgorithmCallback) {
        ctrl.registerEffectAlgorithmCallback(callback)
    }

    @Throws(RemoteException::class)
    override fun unRegisterEffectAlgorithmCallback() {
        ctrl.unRegisterEffectAlgorithmCallback()
    }

    @Throws(RemoteException::class)
    override fun setCameraFirstFrameOptimize(status: Boolean) {
        ctrl.setCameraFirstFrameOptimize(status)
    }

    @Throws(RemoteException::class)
    override fun addSlamDetectListener(slamDetectListener: VERecorder.VESlamDetectListener) {
        ctrl.addSlamDetectListener(slamDetectListener)
    }

    @Throws(RemoteException::class)
    override fun removeSlamDetectListener(slamDetectListener: VERecorder.VESlamDetectListener ) {
        ctrl.removeSlamDetectListener(slamDetectListener)
    }

    @Throws(RemoteException::class)
    override fun setSlamFace(bitmap: Bitmap?): Int {
        return ctrl.setSlamFace(bitmap)
    }

    @Throws(RemoteException::class)
    override fun chooseSlamFace(index: Int) {
        ctrl.chooseSlamFace(index)
    }

    @Throws(RemoteException::class)
    override fun slamProcessTouchEvent(x: Float, y: Float) {
        ctrl.slamProcessTouchEvent(x, y)
    }

    @Throws(RemoteException::class)
    override fun slamProcessDoubleClickEvent(x: Float, y: Float) {
        ctrl.slamProcessDoubleClickEvent(x, y)
    }


    @Throws(RemoteException::class)
    override fun slamProcessRotationEvent(x: Float, factor: Float) {
        ctrl.slamProcessRotationEvent(x, factor)
    }

    @Throws(RemoteException::class)
    override fun slamProcessScaleEvent(x: Float, factor: Float) {
        ctrl.slamProcessScaleEvent(x, factor)
    }

    @Throws(RemoteException::class)
    override fun slamProcessPanEvent(
        x: Float,
        y: Float,
        dx: Float,
        dy: Float,
        factor: Float
    ) {
        ctrl.slamProcessPanEvent(x, y, dx, dy, factor)
    }

    @Throws(RemoteException::class)
    override fun slamProcessTouchEventByType(
        type: Int,
        x: Float,
        y: Float,
        gestureType: Int
    ) {
        ctrl.slamProcessTouchEventByType(type, x, y, gestureType)
    }

    @Throws(RemoteException::class)
    override fun checkComposerNodeExclusion(nodePath: String, nodeKey: String): IntArray {
        return ctrl.checkComposerNodeExclusion(nodePath, nodeKey)
    }

    @Throws(RemoteException::class)
    @Deprecated("")
    override fun slamDeviceConfig(
        isFront: Boolean,
        deviceOritation: Int,
        hasAcc: Boolean,
        hasGyr: Boolean,
        hasGravity: Boolean,
        hasOrientation: Boolean,
        phoneParamPath: String
    ) {
        ctrl.slamDeviceConfig(isFront, deviceOritation, hasAcc, hasGyr, hasGravity, hasOrientation, phoneParamPath)
    }

    @Throws(RemoteException::class)
    override fun slamDeviceConfig(hasAcc: Boolean, hasGyr: Boolean, hasGravity: Boolean, hasOrientation: Boolean) {
        ctrl.slamDeviceConfig(hasAcc, hasGyr, hasGravity, hasOrientation)
    }

    @Throws(RemoteException::class)
    override fun slamProcessIngestAcc(ax: Double, ay: Double, az: Double, timestamp: Double) {
        ctrl.slamProcessIngestAcc(ax, ay, az, timestamp)
    }

    @Throws(RemoteException::class)
    override fun slamProcessIngestGyr(grx: Double, gry: Double, grz: Double, timestamp: Double) {
        ctrl.slamProcessIngestGyr(grx, gry, grz, timestamp)
    }

    @Throws(RemoteException::class)
    override fun slamProcessIngestGra(gax: Double, gay: Double, gaz: Double, timestamp: Double) {
        ctrl.slamProcessIngestGra(gax, gay, gaz, timestamp)
    }

    @Throws(RemoteException::class)
    override fun slamProcessIngestOri(wRbs: DoubleArray, timestamp: Double) {
        ctrl.slamProcessIngestOri(wRbs, timestamp)
    }

    @Throws(RemoteException::class)
    override fun setRenderCacheString(key: String, value: String) {
        ctrl.setRenderCacheString(key, value)
    }

    @Throws(RemoteException::class)
    override fun registerCherEffectParamCallback(callback: FaceBeautyInvoker.OnCherEffectParmaCallback) {
        ctrl.registerCherEffectParamCallback(callback)
    }

    @Throws(RemoteException::class)
    override fun recoverCherEffect(matrix: Array<String>?, duration: DoubleArray?, segUseCher: BooleanArray?) {
        ctrl.recoverCherEffect(matrix, duration, segUseCher)
    }

}
