/*
 * Wraps another IMediaController and implements the same interface by forwarding every call, with
 * unchanged arguments, to the instance held in ctrl. Return values and callbacks pass straight
 * back, so recording, preview, playback, concatenation, screenshot and restore behave exactly as
 * ctrl implements them. The proxy keeps no state beyond ctrl, adds no threading and catches
 * nothing, so any exception from ctrl reaches the caller. The @Throws(RemoteException) markers
 * make RemoteException a declared checked exception for Java callers of those methods.
 */
package com.ss.android.ugc.asve.recorder.view

import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException
import android.view.Surface
import com.ss.android.ugc.asve.recorder.ASMediaSegment
import com.garreza.beautyplus.libgame.model.RecorderConcatResult
import com.ss.android.ugc.asve.recorder.media.IMediaController
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VERecorder
import org.recorder.callback.InitCallback

/**
 * ctrl is fixed at construction and is the only target of every forwarded call, so using a
 * different controller means building a new proxy.
 */
class MediaControllerProxy(private val ctrl: IMediaController) : IMediaController {
    override fun deleteLastFrag() {
        ctrl.deleteLastFrag()
    }

    @Throws(RemoteException::class)
    override fun getEndFrameTimeUS(): Long {
        return ctrl.getEndFrameTimeUS()
    }

    @Throws(RemoteException::class)
    override fun setPreviewSizeRatio(ratio: Float) {
        ctrl.setPreviewSizeRatio(ratio)
    }

    @Throws(RemoteException::class)
    override fun setPreviewSizeRatio(ratio: Float, width: Int, height: Int) {
        ctrl.setPreviewSizeRatio(ratio, width, height)
    }

    override fun initFaceBeautyPlay(
        width: Int,
        height: Int,
        path: String,
        destWidth: Int,
        destHeight: Int,
        strDetectModelsDir: String,
        useMusic: Int,
        enableEffectAmazing: Boolean
    ): Int {
        // All eight arguments go to ctrl in their declared order, and ctrl's Int result is
        // returned as is.
        return ctrl.initFaceBeautyPlay(
            width,
            height,
            path,
            destWidth,
            destHeight,
            strDetectModelsDir,
            useMusic,
            enableEffectAmazing
        )
    }

    /**
     * Uses Kotlin property syntax on ctrl's getter, so each call still reaches ctrl instead of
     * reading a cached value.
     */
    override fun getEndFrameTime(): Long
        = ctrl.endFrameTime

    override fun changeVideoOutputSize(desWidth: Int, desHeight: Int) {
        ctrl.changeVideoOutputSize(desWidth, desHeight)
    }

    @Throws(RemoteException::class)
    override fun preStartPreviewAsync(surface: Surface, deviceName: String, callback: ((Int) -> Unit)?) {
        ctrl.preStartPreviewAsync(surface, deviceName, callback)
    }

    override fun enableThreeBuffer(enable: Boolean) {
        ctrl.enableThreeBuffer(enable)
    }

    @Throws(RemoteException::class)
    override fun startPreview(surface: Surface, deviceName: String): Int {
        return ctrl.startPreview(surface, deviceName)
    }

    @Throws(RemoteException::class)
    override fun startPlay(surface: Surface?, device: String?) {
        ctrl.startPlay(surface, device)
    }

    /**
     * The synchronous form returns ctrl's RecorderConcatResult directly; concatAsync below
     * delivers the same result type through an optional callback and adds the thumbnail options.
     */
    @Throws(RemoteException::class)
    override fun concat(
        videoPath: String,
        audioPath: String,
        description: String,
        coment: String
    ): RecorderConcatResult {
        return ctrl.concat(videoPath, audioPath, description, coment)
    }

    override fun concatAsync(
        videoPath: String,
        audioPath: String,
        needGenThumb: Boolean,
        cutThumbType: Int,
        description: String,
        coment: String,
        callback: ((RecorderConcatResult) -> Unit)?
    ) {
        ctrl.concatAsync(videoPath, audioPath, needGenThumb, cutThumbType, description, coment, callback)
    }

    override fun initRecord(context: Context, asWrapper: InitCallback?): Int {
        return ctrl.initRecord(context, asWrapper)
    }

    /**
     * IMediaController declares it as a Java method, so it is overridden as a function.
     */
    @Throws(RemoteException::class)
    override fun isStopRecording(): Boolean
        = ctrl.isStopRecording

    @Throws(RemoteException::class)
    override fun changeSurface(surface: Surface?) {
        ctrl.changeSurface(surface)
    }

    @Throws(RemoteException::class)
    override fun changeSurfaceImmediately(surface: Surface) {
        ctrl.changeSurfaceImmediately(surface)
    }

    override fun setCameraFirstFrameOptimize(status: Boolean) {
        ctrl.setCameraFirstFrameOptimize(status)
    }

    @Throws(RemoteException::class)
    override fun startAudioRecorder() {
        ctrl.startAudioRecorder()
    }

    @Throws(RemoteException::class)
    override fun stopAudioRecorder() {
        ctrl.stopAudioRecorder()
    }

    @Throws(RemoteException::class)
    override fun setMusicPath(bgmPaths: String?) {
        ctrl.setMusicPath(bgmPaths)
    }

    override fun setMusicTime(bgmPaths: String?, musicStartTime: Long, recordTime: Long) {
        ctrl.setMusicTime(bgmPaths, musicStartTime, recordTime)
    }

    override fun enableAudioRecord(enable: Boolean) {
        ctrl.enableAudioRecord(enable)
    }

    @Throws(RemoteException::class)
    override fun startRecord(
        speed: Double,
        isCPUEncode: Boolean,
        rate: Float,
        bitrateMode: Int,
        hwEncoderProfile: Int,
        isVibe: Boolean
    ): Int {
        return ctrl.startRecord(
            speed,
            isCPUEncode,
            rate,
            bitrateMode,
            hwEncoderProfile,
            isVibe
        )
    }

    /**
     * Unlike the other async methods here, this callback is non-null, so every caller must supply
     * one.
     */
    override fun startRecordAsync(
        videoDuration: Double,
        isCPUEncode: Boolean,
        recordSpeed: Float,
        useVideoPosition: Int,
        bitrateMode: Int,
        isSaveCameraVideo: Boolean,
        callback: (Int) -> Unit
    ) {
        ctrl.startRecordAsync(
            videoDuration,
            isCPUEncode,
            recordSpeed,
            useVideoPosition,
            bitrateMode,
            isSaveCameraVideo,
            callback
        )
    }

    @Throws(RemoteException::class)
    override fun useMusic(useMusic: Boolean) {
        ctrl.useMusic(useMusic)
    }

    @Throws(RemoteException::class)
    override fun enableLandMarkGps(canUseGps: Boolean) {
        ctrl.enableLandMarkGps(canUseGps)
    }

    /**
     * Reads ctrl's getter on every call, just as getEndFrameTime does.
     */
    @Throws(RemoteException::class)
    override fun getSegmentAudioLength(): Long
        = ctrl.segmentAudioLength

    @Throws(RemoteException::class)
    override fun stopRecord() {
        ctrl.stopRecord()
    }

    override fun stopRecordAsync(callback: ((Int) -> Unit)?) {
        ctrl.stopRecordAsync(callback)
    }

    override fun startPreviewAsync(surface: Surface, deviceName: String, callback: ((Int) -> Unit)?) {
        ctrl.startPreviewAsync(surface, deviceName, callback)
    }

    @Throws(RemoteException::class)
    override fun stopPlay() {
        ctrl.stopPlay()
    }

    override fun stopPreview() {
        ctrl.stopPreview()
    }

    override fun stopPreviewAsync(callback: ((Int) -> Unit)?) {
        ctrl.stopPreviewAsync(callback)
    }

    @Throws(RemoteException::class)
    override fun setSharedTextureStatus(status: Boolean): Boolean {
        return ctrl.setSharedTextureStatus(status)
    }

    @Throws(RemoteException::class)
    override fun release() {
        ctrl.release()
    }

    /**
     * The three shotScreen overloads differ in result and callback: this one returns ctrl's Int,
     * the next returns nothing and adds the face-only and compression-format options, and the last
     * takes no image path and passes its callback an Int plus a nullable String.
     */
    @Throws(RemoteException::class)
    override fun shotScreen(strImagePath: String, width: Int, height: Int, callback: (Int) -> Unit): Int {
        return ctrl.shotScreen(strImagePath, width, height, callback)
    }

    override fun shotScreen(
        strImagePath: String,
        width: Int,
        height: Int,
        onlyShotFace: Boolean,
        format: Bitmap.CompressFormat,
        callback: (Int) -> Unit
    ) {
        ctrl.shotScreen(strImagePath, width, height, onlyShotFace, format, callback)
    }

    override fun shotScreen(width: Int, height: Int, onlyShotFace: Boolean, format: Bitmap.CompressFormat, callback: (Int, String?) -> Unit) {
        ctrl.shotScreen(width, height, onlyShotFace, format, callback)
    }

    @Throws(RemoteException::class)
    override fun setOnFrameAvailableListener(listener: VERecorder.OnFrameAvailableListener?) {
        ctrl.setOnFrameAvailableListener(listener)
    }

    @Throws(RemoteException::class)
    override fun setVideoQuality(videoQuality: Int) {
        ctrl.setVideoQuality(videoQuality)
    }

    /**
     * The segment list, directory, optional music path and trimIn reach ctrl without checks, so an
     * empty list or a null musicPath arrives as given.
     */
    @Throws(RemoteException::class)
    override fun tryRestore(
        mediaSegments: List<ASMediaSegment>,
        videoDir: String,
        musicPath: String?,
        trimIn: Int
    ): Int {
        return ctrl.tryRestore(
            mediaSegments,
            videoDir,
            musicPath,
            trimIn
        )
    }

    /**
     * Same inputs as tryRestore, but the outcome arrives through the VECallListener instead of a
     * return value.
     */
    @Throws(RemoteException::class)
    override fun tryRestoreAsync(
        mediaSegments: List<ASMediaSegment>,
        videoDir: String,
        musicPath: String?,
        trimIn: Int,
        listener: VEListener.VECallListener
    ) {
        ctrl.tryRestoreAsync(
            mediaSegments,
            videoDir,
            musicPath,
            trimIn,
            listener
        )
    }

    @Throws(RemoteException::class)
    override fun finish() {
        ctrl.finish()
    }

    /**
     * Takes the same arguments as initRecord and likewise returns ctrl's Int unchanged.
     */
    override fun reInitRecord(context: Context, asWrapper: InitCallback?): Int {
        return ctrl.reInitRecord(context, asWrapper)
    }
}
