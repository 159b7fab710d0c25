/*
 * Exposes an IMediaController through the remote media service interface by forwarding each
 * preview, record, concat, screenshot, music and restore call to it and returning its result
 * unchanged. Remote callback objects become controller-side listeners in one of two ways: through
 * the convert and proxy extensions, or through small lambdas that forward the single result value.
 * The only state kept here is the surface passed to preStartPreviewAsync, which destroy releases
 * later. destroy is not an override, so whoever owns this object has to call it directly.
 */
package com.ss.android.ugc.asve.sandbox.remote

import android.graphics.Bitmap
import android.view.Surface
import com.ss.android.ugc.asve.recorder.ASMediaSegment
import com.garreza.beautyplus.libgame.model.RecorderConcatResult
import com.ss.android.ugc.asve.recorder.media.IMediaController
import com.ss.android.ugc.asve.sandbox.ISandBoxRemoteMediaService
import com.ss.android.ugc.asve.sandbox.extension.convert
import com.ss.android.ugc.asve.sandbox.extension.proxy
import com.ss.android.ugc.asve.sandbox.listener.IASRemoteFrameAvailableListener
import com.ss.android.ugc.asve.sandbox.listener.IASRemoteResultCallback
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxConcactCallback
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxIntResultCallback
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxShotScreenCallback
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxStartRecorderCallback
import com.ss.android.vesdk.VEListener

/**
 * Binder stub over the controller; each override adds no checks of its own, so threading and
 * argument rules are whatever the controller enforces.
 */
class SandBoxRemoteMediaService(private val mediaController: IMediaController) :
    ISandBoxRemoteMediaService.Stub() {

    /**
     * Written only by preStartPreviewAsync and read only by destroy; surfaces given to
     * startPreview, startPreviewAsync or changeSurface are not recorded, so destroy releases
     * nothing for them.
     */
    private var surfaceView: Surface? = null

    override fun startPreview(
        surface: Surface,
        device: String
    ): Int {
        return mediaController.startPreview(surface, device)
    }

    override fun startPreviewAsync(
        surface: Surface,
        device: String,
        callback: IASSandBoxIntResultCallback?
    ) {
        // The asynchronous start goes through the controller's asynchronous start path.
        mediaController.startPreviewAsync(surface, device, callback?.convert())
    }

    override fun preStartPreviewAsync(
        surface: Surface,
        device: String,
        callback: IASSandBoxIntResultCallback?
    ) {
        // Kept before the controller call, so destroy can release this surface whether or not the
        // asynchronous pre-start has reported back.
        surfaceView = surface
        mediaController.preStartPreviewAsync(surface, device, callback?.convert())
    }

    override fun stopPreview() {
        mediaController.stopPreview()
    }

    override fun stopPreviewAsync(callback: IASSandBoxIntResultCallback?) {
        mediaController.stopPreviewAsync(callback?.convert())
    }

    override fun startRecordAsync(
        speed: Double,
        isCPUEncode: Boolean,
        rate: Float,
        bitrateMode: Int,
        hwEncoderProfile: Int,
        isVibe: Boolean,
        callback: IASSandBoxStartRecorderCallback?
    ) {
        // The controller's lambda receives the start result and hands it to onRecorderStart; with
        // a null callback the recording still starts but its result goes nowhere.
        mediaController.startRecordAsync(
            speed,
            isCPUEncode,
            rate,
            bitrateMode,
            hwEncoderProfile,
            isVibe
        ) {
            callback?.onRecorderStart(it)
        }
    }

    override fun startRecord(
        speed: Double,
        isCPUEncode: Boolean,
        rate: Float,
        bitrateMode: Int,
        hwEncoderProfile: Int,
        isVibe: Boolean
    ): Int {
        return mediaController.startRecord(
            speed,
            isCPUEncode,
            rate,
            bitrateMode,
            hwEncoderProfile,
            isVibe
        )
    }

    override fun deleteLastFrag() {
        mediaController.deleteLastFrag()
    }

    override fun stopRecord() {
        mediaController.stopRecord()
    }

    override fun stopRecordAsync(callback: IASSandBoxIntResultCallback?) {
        mediaController.stopRecordAsync(callback?.convert())
    }

    /**
     * The remote clearEnv is served by the controller's release; nothing in this class is reset,
     * and the stored surface stays until destroy.
     */
    override fun clearEnv() {
        mediaController.release()
    }

    override fun concat(
        videoPath: String,
        audioPath: String,
        description: String,
        comment: String
    ): RecorderConcatResult {
        return mediaController.concat(
            videoPath,
            audioPath,
            description,
            comment
        )
    }

    override fun concatAsync(
        videoPath: String,
        audioPath: String,
        enableSingleSegmentConcatUseCopy: Boolean,
        description: String,
        comment: String,
        callback: IASSandBoxConcactCallback?
    ) {
        // The argument after the copy flag is fixed at 0 here, so remote callers cannot choose it;
        // the finished result reaches onConcactFinished only when a callback was given.
        mediaController.concatAsync(
            videoPath, audioPath,
            enableSingleSegmentConcatUseCopy,
            0,
            description,
            comment
        ) { callback?.onConcactFinished(it) }
    }

    override fun setCameraFirstFrameOptimize(enable: Boolean) {
        mediaController.setCameraFirstFrameOptimize(enable)
    }

    override fun shotScreen(
        path: String,
        width: Int,
        height: Int,
        hasEffect: Boolean,
        compress: Int,
        callback: IASSandBoxShotScreenCallback
    ) {
        // compress is used as an index into Bitmap.CompressFormat.values(), so the caller must
        // send an ordinal of that enum, e.g. 1 gives PNG; a negative or too-large value throws
        // ArrayIndexOutOfBoundsException before the controller is reached.
        mediaController.shotScreen(
            path,
            width,
            height,
            hasEffect,
            Bitmap.CompressFormat.values()[compress],
            callback.proxy()
        )
    }


    override fun getEndFrameTime(): Long {
        return mediaController.getEndFrameTime()
    }

    override fun getEndFrameTimeUS(): Long {
        return mediaController.getEndFrameTimeUS()
    }

    override fun getSegmentAudioLength(): Long {
        return mediaController.getSegmentAudioLength()
    }

    override fun changeSurfaceImmediately(surface: Surface) {
        mediaController.changeSurfaceImmediately(surface)
    }

    override fun setMusicPath(path: String?) {
        mediaController.setMusicPath(path)
    }

    override fun setMusicTime(path: String?, musicStartTime: Long, recordTime: Long) {
        mediaController.setMusicTime(path, musicStartTime, recordTime)
    }

    override fun useMusic(use: Boolean) {
        mediaController.useMusic(use)
    }

    override fun enableLandMarkGps(enable: Boolean) {
        mediaController.enableLandMarkGps(enable)
    }

    /**
     * Releases only the surface kept from preStartPreviewAsync and makes no controller call;
     * stopping preview or releasing the controller goes through the other methods.
     */
    fun destroy() {
        surfaceView?.release()
    }

    override fun setOnFrameAvailableListener(listener: IASRemoteFrameAvailableListener?) {
        // A null listener reaches the controller as null, clearing it there; a non-null one is
        // wrapped by proxy first.
        mediaController.setOnFrameAvailableListener(listener?.proxy())
    }

    override fun changeSurface(surface: Surface?) {
        mediaController.changeSurface(surface)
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
        return mediaController.initFaceBeautyPlay(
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

    override fun setSharedTextureStatus(shared: Boolean): Boolean {
        return mediaController.setSharedTextureStatus(shared)
    }

    override fun tryRestore(
        segments: Array<ASMediaSegment>,
        videoDir: String,
        musicPath: String?,
        trimIn: Int
    ): Int {
        // asList wraps the array without copying, so the controller sees the caller's segment
        // objects in the caller's order.
        return mediaController.tryRestore(segments.asList(), videoDir, musicPath, trimIn)
    }

    override fun tryRestoreAsync(
        segments: Array<ASMediaSegment>,
        videoDir: String,
        musicPath: String?,
        trimIn: Int,
        callback: IASRemoteResultCallback?
    ) {
        // Only the controller's integer result is forwarded, always paired with the empty literal
        // as text; a null callback drops it.
        mediaController.tryRestoreAsync(
            segments.asList(),
            videoDir,
            musicPath,
            trimIn,
            VEListener.VECallListener { callback?.onRemoteResultArrived(it, "") })
    }

    override fun startAudioRecorder() {
        mediaController.startAudioRecorder()
    }

    override fun stopAudioRecorder() {
        mediaController.stopAudioRecorder()
    }

    override fun setVideoQuality(quality: Int) {
        mediaController.setVideoQuality(quality)
    }

    override fun isStopRecording(): Boolean {
        return mediaController.isStopRecording()
    }

    override fun startPlay(surface: Surface?, device: String?) {
        return mediaController.startPlay(surface, device)
    }

    override fun stopPlay() {
        return mediaController.stopPlay()
    }

    override fun setPreviewSizeRatio(ratio: Float, width: Int, height: Int) {
        return mediaController.setPreviewSizeRatio(ratio, width, height)
    }

    /**
     * Kept apart from clearEnv: this one calls the controller's finish, while clearEnv calls its
     * release.
     */
    override fun finish() {
        mediaController.finish()
    }

}
