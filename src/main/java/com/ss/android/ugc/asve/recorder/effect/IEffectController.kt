package com.ss.android.ugc.asve.recorder.effect

import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException
import com.bef.effectsdk.message.MessageCenter
import com.ss.android.medialib.FaceBeautyInvoker
import com.ss.android.medialib.presenter.IStickerRequestCallback
import com.ss.android.ugc.asve.recorder.effect.composer.IComposer
import com.ss.android.ugc.asve.sandbox.wrap.FaceInfoListener
import com.ss.android.vesdk.VELandMarkDetectListener
import com.ss.android.vesdk.VERecorder

interface IEffectController : IComposer {

    //region avag new api extend

    /**
     * AR回调，它主要用来人脸信息.
     *
     */
    @Throws(RemoteException::class)
    fun registerFaceInfoUpload(callback: FaceInfoListener)

    /**
     * 取消AR回调.
     *
     */
    @Throws(RemoteException::class)
    fun unRegisterFaceInfoUpload()

    /**
     * 发送特效消息.
     *
     * @param msgID 消息ID
     * @param arg1 整型参数1
     * @param arg2 整型参数2
     * @param msg 字符串参数
     */
    @Throws(RemoteException::class)
    fun sendEffectMsg(msgID: Int, arg1: Long, arg2: Long, msg: String)

    /**
     * The limit comes back through the callback, not as a return value.
     */
    @Throws(RemoteException::class)
    fun slamGetTextLimitCount(callback: FaceBeautyInvoker.OnARTextCountCallback)

    /**
     * The paragraph content comes back through the callback, not as a return value.
     */
    @Throws(RemoteException::class)
    fun slamGetTextParagraphContent(callback: FaceBeautyInvoker.OnARTextContentCallback)
    @Throws(RemoteException::class)
    fun slamNotifyHideKeyBoard(finish: Boolean)
    @Throws(RemoteException::class)
    fun slamSetInputText(inputext: String?, arg1: Int, arg2: Int, arg3: String)

    /**
     * Declares no RemoteException, unlike the methods around it.
     */
    fun setNativeLibraryDir(context: Context)

    @Throws(RemoteException::class)
    fun enableStickerRecognition(enable: Boolean)

    @Throws(RemoteException::class)
    fun enableSceneRecognition(enable: Boolean)

    @Throws(RemoteException::class)
    fun addLandMarkDetectListener(landmarkListener: VELandMarkDetectListener)

    @Throws(RemoteException::class)
    fun removeLandMarkDetectListener(landmarkListener: VELandMarkDetectListener)
    fun setForceAlgorithmExecuteCount(count: Int)

    @Throws(RemoteException::class)
    fun setCameraFirstFrameOptimize(status: Boolean)

    /**
     * 预初始化SLAM需要的数据，必须在setSlamFace之前使用
     *
     * 这个方法不能在相机关闭后被调用（会间接初始化相机）
     */
    @Throws(RemoteException::class)
    fun enableSlam(enable: Boolean)

    /**
     * enableSlam must already have been called, as its doc requires. The bitmap may be null, and
     * the result is an Int status.
     */
    @Throws(RemoteException::class)
    fun setSlamFace(bitmap: Bitmap?): Int
    @Throws(RemoteException::class)
    fun slamProcessTouchEvent(x: Float, y: Float)
    @Throws(RemoteException::class)
    fun slamProcessDoubleClickEvent(x: Float, y: Float)

    /**
     * Deprecated with an empty message, so no replacement is named.
     */
    @Deprecated("")
    @Throws(RemoteException::class)
    fun setBodyDanceMode(mode: Int)
    @Throws(RemoteException::class)
    fun slamProcessTouchEventByType(type: Int, x: Float, y: Float, gestureType: Int)
    @Throws(RemoteException::class)
    fun slamProcessPanEvent(x: Float, y: Float, dx: Float, dy: Float, factor: Float)
    @Throws(RemoteException::class)
    fun slamProcessScaleEvent(x: Float, factor: Float)
    @Throws(RemoteException::class)
    fun slamProcessRotationEvent(x: Float, factor: Float)

    /**
     * Deprecated with an empty message, so no replacement is named.
     */
    @Deprecated("")
    @Throws(RemoteException::class)
    fun setSkeletonTemplateIdentity(templateId: Int, index: Int): Int

    @Throws(RemoteException::class)
    fun chooseSlamFace(index: Int)

    /**
     * The four-flag overload below drops isFront, deviceOritation and phoneParamPath.
     */
    @Deprecated("")
    @Throws(RemoteException::class)
    fun slamDeviceConfig(
        isFront: Boolean,
        deviceOritation: Int,
        hasAcc: Boolean,
        hasGyr: Boolean,
        hasGravity: Boolean,
        hasOrientation: Boolean,
        phoneParamPath: String
    )

    /**
     * Declares which motion sensors exist. The slamProcessIngest* methods below feed the matching
     * readings.
     */
    @Throws(RemoteException::class)
    fun slamDeviceConfig(
        hasAcc: Boolean,
        hasGyr: Boolean,
        hasGravity: Boolean,
        hasOrientation: Boolean
    )

    /**
     * Gravity vector with its own timestamp; the accelerometer, gyroscope and orientation feeds
     * below follow the same pattern.
     */
    @Throws(RemoteException::class)
    fun slamProcessIngestGra(gax: Double, gay: Double, gaz: Double, timestamp: Double)
    @Throws(RemoteException::class)
    fun slamProcessIngestAcc(ax: Double, ay: Double, az: Double, timestamp: Double)
    @Throws(RemoteException::class)
    fun slamProcessIngestGyr(grx: Double, gry: Double, grz: Double, timestamp: Double)
    /**
     * Orientation comes as the wRbs array rather than three separate axis values.
     */
    @Throws(RemoteException::class)
    fun slamProcessIngestOri(wRbs: DoubleArray, timestamp: Double)
    /**
     * Pair each add with removeSlamDetectListener on the same listener instance.
     */
    @Throws(RemoteException::class)
    fun addSlamDetectListener(slamDetectListener: VERecorder.VESlamDetectListener)
    @Throws(RemoteException::class)
    fun removeSlamDetectListener(slamDetectListener: VERecorder.VESlamDetectListener)
    @Throws(RemoteException::class)
    fun registerEffectAlgorithmCallback(callback: VERecorder.VEEffectAlgorithmCallback)
    /**
     * Takes no argument, unlike the listener remove methods, which need the listener to remove.
     */
    @Throws(RemoteException::class)
    fun unRegisterEffectAlgorithmCallback()

    /**
     * Pair with unBindEffectAudioProcessor, which takes no Context.
     */
    @Throws(RemoteException::class)
    fun bindEffectAudioProcessor(context: Context)

    @Throws(RemoteException::class)
    fun pauseEffectAudio(pause: Boolean)

    /**
     * Deprecated with an empty message. pauseEffectAudio has the same signature.
     */
    @Deprecated("")
    @Throws(RemoteException::class)
    fun pauseSlamAudio(pause: Boolean)

    @Throws(RemoteException::class)
    fun unBindEffectAudioProcessor()
    @Throws(RemoteException::class)
    fun setMusicNodes(path: String?)

    /**
     * true selects asynchronous detection.
     */
    @Throws(RemoteException::class)
    fun setDetectionMode(enableAsync: Boolean)

    @Throws(RemoteException::class)
    fun enableEffect(enable: Boolean)

    @Throws(RemoteException::class)
    fun enableEffectBGM(enable: Boolean)

    /**
     * Returns an Int status, like the other resource setters here.
     */
    @Throws(RemoteException::class)
    fun animateImageToPreview(key: String, imagePath: String): Int

    //endregion
    @Throws(RemoteException::class)
    fun registerCherEffectParamCallback(callback: FaceBeautyInvoker.OnCherEffectParmaCallback)

    /**
     * 美肌功能
     *
     * @param fSmoothIntensity 磨皮强度 0.0-1.0，磨皮资源路径中有默认值
     * @param fWhiteIntensity  美白强度 0.0-1.0，磨皮资源路径中有默认值
     */
    fun setBeautyFace(fSmoothIntensity: Float, fWhiteIntensity: Float)

    /**
     * 新美肌功能, 包括原始纯磨皮, 美白滤镜等
     * 美肌接口，包括美肌、美型、美妆等功能
     * 使用前须将资源加载、磨皮和美白强度设置好
     *
     * @param iBeautyFaceType 美肌ID，0: 原加强版美肌 1：美白滤镜
     * @param strBeautyFaceRes 美肌模型
     */
    fun setBeautyFace(iBeautyFaceType: Int, strBeautyFaceRes: String)

    /**
     * 新美肌功能, 包括原始纯磨皮, 美白滤镜等
     * 美肌接口，包括美肌、美型、美妆等功能
     * 使用前须将资源加载、磨皮和美白强度设置好
     *
     * @param iBeautyFaceType 美肌ID，0: 原加强版美肌 1：美白滤镜
     * @param strBeautyFaceRes 美肌模型
     * @param fSmoothIntensity 美肌磨皮强度，范围[0.0, 1.0]，默认为0.0
     * @param fWhiteIntensity  美肌美白强度，范围[0.0, 1.0]，默认为0.0
     */
    @Throws(RemoteException::class)
    fun setBeautyFace(
        iBeautyFaceType: Int, strBeautyFaceRes: String,
        fSmoothIntensity: Float, fWhiteIntensity: Float
    )

    /**
     * 美肌接口，包括美肌、美型、美妆等功能
     * 使用前须将资源加载、磨皮和美白强度设置好
     *
     * @param strBeautyFaceRes 美肌模型
     */
    @Throws(RemoteException::class)
    fun setBeautyFaceRes(strBeautyFaceRes: String)
    /**
     * 美妆功能
     *
     * @param strResPath res module相对路径，model路径
     * @return 错误码，ve_result.h, -101 传入资源文件offset错误, 0为成功
     */
    @Throws(RemoteException::class)
    fun setFaceMakeUp(strResPath: String): Int
    /**
     * Deprecated. The one-argument setFaceMakeUp takes no intensities, and lipstick and blusher
     * strength have their own setters, setBeautyLipStick and setBeautyBlusher.
     */
    @Deprecated("")
    @Throws(RemoteException::class)
    fun setFaceMakeUp(
        strRes: String,
        lipstickIntensity: Float,
        blusherIntensity: Float
    ): Int

    /**
     * Returns an Int error code, like setFaceMakeUp.
     */
    @Throws(RemoteException::class)
    fun setSkinTone(strRes: String): Int

    /**
     * Returns an Int error code, like the other intensity setters.
     */
    @Throws(RemoteException::class)
    fun setSkinToneIntensity(intensity: Float): Int

    /**
     * 美型功能
     *
     * @param strRes res module相对路径，model路径
     * @param intensity [0.0,1.0]
     * @return 错误码，ve_result.h, -101 传入资源文件offset错误, 0为成功
     */
    @Deprecated("")
    @Throws(RemoteException::class)
    fun setReshape(strRes: String, intensity: Float): Int

    /**
     * 美型功能
     *
     * @param strRes res module相对路径，model路径
     * @param eyeIntensity [0.0,1.0]大眼
     * @param cheekIntensity [0.0,1.0]瘦脸
     * @return 错误码，ve_result.h, -101 传入资源文件offset错误, 0为成功
     */
    fun setReshape(
        strRes: String, eyeIntensity: Float, cheekIntensity: Float
    ): Int

    /**
     * @param intensityDict 美型强度表
     */
    @Throws(RemoteException::class)
    fun setReshapeIntensityDict(intensityDict: Map<Int, Float>)

    /**
     * 美型
     *
     * @param resourcePath 美型资源路径
     * @param intensityDict 美型强度表
     */
    @Throws(RemoteException::class)
    fun setReshapeParam(resourcePath: String, intensityDict: Map<Int, Float>)

    /**
     * 美型
     * 错误码，ve_result.h -101 传入资源文件offset错误, 0为成功
     *
     * @param resourcePath 美型资源路径
     */
    @Throws(RemoteException::class)
    fun setReshapeResource(resourcePath: String): Int

    /**
     * 瘦脸功能，intensity 范围0.0-1.0
     *
     * @return 错误码，ve_result.h, -101 传入资源文件offset错误, 0为成功
     */
    @Throws(RemoteException::class)
    fun setReshapeCheekIntensity(intensity: Float): Int

    /**
     * 大眼功能，intensity 范围0.0-1.0
     *
     * @return 错误码，ve_result.h, -101 传入资源文件offset错误, 0为成功
     */
    @Throws(RemoteException::class)
    fun setReshapeEyeIntensity(intensity: Float): Int

    /**
     * 口红功能，intensity 范围0.0-1.0
     *
     * @return 错误码，ve_result.h, -101 传入资源文件offset错误, 0为成功
     */
    @Throws(RemoteException::class)
    fun setBeautyLipStick(intensity: Float): Int

    /**
     * 腮红功能，intensity 范围0.0-1.0
     *
     * @return 错误码，ve_result.h, -101 传入资源文件offset错误, 0为成功
     */
    @Throws(RemoteException::class)
    fun setBeautyBlusher(intensity: Float): Int

    /**
     * 美肌功能 0：磨皮 1：美白 2：清晰化
     *
     * @param beautyType 0，美肌磨皮强度；1，美肌美白强度；2，美肌清晰化强度
     */
    @Throws(RemoteException::class)
    fun setBeautyIntensity(beautyType: Int, fIntensity: Float): Int

    /**
     * 美肌功能，美肌美白强度，range [0.0,1.0]
     */
    @Throws(RemoteException::class)
    fun setBeautyFaceWhiteIntensity(intensity: Float)

    /**
     * 美肌功能，美肌磨皮强度，range [0.0,1.0]
     */
    @Throws(RemoteException::class)
    fun setBeautyFaceSmoothIntensity(intensity: Float)

    /**
     * 自定义背景图 设置此则不需要设置videoBgPath 设置传空字符串和null都可以关闭后台canvas加载，如果传的custom字段字符串错误则效果没有加载或返回-1
     *
     * @param key canvas加载参数（editor、大小、加载位置等等）
     * @param videoPath 素材路径
     */
    @Throws(RemoteException::class)
    fun setCustomVideoBg(
        context: Context?,
        key: String?,
        videoPath: String?,
        audioPath: String?
    )

    /**
     * 视频背景速度控制
     *
     * @param speed one of {0.5-2.0}
     */
    @Throws(RemoteException::class)
    fun setVideoBgSpeed(speed: Double)
    @Throws(RemoteException::class)
    fun slamSetLanguage(language: String)
    /**
     * Declares no RemoteException, unlike its neighbours.
     */
    fun setEffectBuildChainType(type: Int)
    @Throws(RemoteException::class)
    fun setHandDetectLowpower(lowpower: Boolean)
    @Throws(RemoteException::class)
    fun setDetectInterval(interval: Int)
    @Throws(RemoteException::class)
    fun useLargeMattingModel(use: Boolean)

    @Throws(RemoteException::class)
    fun setMessageListener(messageListener: MessageCenter.Listener?)

    /**
     * 设置贴纸渲染复用时的影响因子
     *
     * @param key: cache key
     * @param value: cache info
     */
    @Throws(RemoteException::class)
    fun setRenderCacheString(key: String, value: String)

    /**
     * set filter
     *
     * @param filterFile filter path
     */
    @Throws(RemoteException::class)
    fun setFilter(filterFile: String?)

    /**
     * set filter
     *
     * @param filterFile filter path
     * @param intensity intensity of filter
     */
    @Throws(RemoteException::class)
    fun setFilter(
        filterFile: String?,
        intensity: Float
    )

    /**
     * set composer filter.
     * Note: Do not use together with 'setFilter', it is for other composer filter.
     */
    @Throws(RemoteException::class)
    fun setFilter(leftFilterFile: String?, rightFilterFile: String?, pos: Float)

    /**
     * Set a filter of variable intensity
     * Note: Do not use together with 'setFilter', it is for other composer filter.
     */
    @Throws(RemoteException::class)
    fun setFilter(
        leftFilterFile: String?,
        rightFilterFile: String?,
        pos: Float,
        leftIntensity: Float,
        rightIntensity: Float
    )

    /**
     * Get the Filter Intensity
     */
    @Throws(RemoteException::class)
    fun getFilterIntensity(filterPath: String): Float

    /**
     * Set textureId status before the encoder
     * The first call to this interface is used to initialize
     *
     * @return true: online
     * false：offline
     */
    @Throws(RemoteException::class)
    fun setSharedTextureStatus(status: Boolean): Boolean

    /**
     * 设置贴纸，出现同tag的贴纸后续添加是追加贴纸而不会覆盖同tag的贴纸
     *
     * @param path 贴纸资源路径
     * @param stickerId 需要使用户生成的不重复整型ID
     * @param extra 贴纸tag
     *
     * @return 返回错误码
     */
    @Throws(RemoteException::class)
    fun setStickerPathWithTag(path: String?, stickerId: Int, requestID: Int, extra: String?): Int
    /**
     * Unlike setStickerPathWithTag, this takes a useAmazing flag and no tag.
     */
    @Throws(RemoteException::class)
    fun setStickerPath(effectRes: String?, stickerId: Int, requestId: Int, useAmazing: Boolean): Int

    /**
     * Nullable, so it accepts null as well as a callback.
     */
    @Throws(RemoteException::class)
    fun setStickerRequestCallback(callback: IStickerRequestCallback?)

    /**
     * General touch input, separate from the slamProcess* touch family.
     */
    @Throws(RemoteException::class)
    fun processTouchEvent(x: Float, y: Float)

    /**
     * Exclude ComposerNodes
     */
    @Throws(RemoteException::class)
    fun checkComposerNodeExclusion(nodePath: String, nodeKey: String): IntArray

    /**
     * 恢复分段的Cher特效参数
     */
    @Throws(RemoteException::class)
    fun recoverCherEffect(
        matrix: Array<String>?,
        duration: DoubleArray?,
        segUseCher: BooleanArray?
    )

}
