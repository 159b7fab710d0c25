/*
 * Renders background audio for a recording in two passes through an ASVEEditor, each driven on its
 * own HandlerThread. compileBGAudioSync first mixes every AudioTrackInfo onto a timeline as long
 * as the video, applying volume, voice-changer, fade and pitch settings. It then feeds that AAC
 * into clipAudio, which cuts it to the video track's sequence window and applies a reversed curve
 * speed if one is present. Each pass waits on the editor's compile listener through
 * suspendCoroutine and destroys the editor and quits its thread on every exit path. Outcomes are
 * also posted as AudioCompileEvent on EventBus: -1 with an empty path on failure, 0 with the AAC
 * path on final success.
 */
package com.ss.android.ugc.lv.audio

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.HandlerThread
import android.util.Log
import com.google.gson.Gson
import com.ss.android.ugc.asve.AS
import com.ss.android.ugc.asve.audio.VEVoiceEffectData
import com.ss.android.ugc.asve.editor.ASVEEditor
import com.ss.android.ugc.asve.editor.InitParamDefault
import com.ss.android.ugc.lv.LVASContext
import com.ss.android.ugc.lv.R
import com.ss.android.ugc.lv.data.bean.AudioChangerEffect
import com.ss.android.ugc.lv.data.bean.AudioCurveSpeedEffect
import com.ss.android.ugc.lv.data.bean.AudioFadeEffect
import com.ss.android.ugc.lv.data.bean.AudioToneEffect
import com.ss.android.ugc.lv.data.bean.AudioTrackInfo
import com.ss.android.ugc.lv.data.bean.VideoTrackInfo
import com.ss.android.ugc.lv.event.AudioCompileEvent
import com.ss.android.vesdk.VEAudioEffectBean
import com.ss.android.vesdk.VEAudioEncodeSettings
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.clipparam.VEClipTimelineParam
import com.ss.android.vesdk.filterparam.VEAudioEffectFilterParam
import com.ss.android.vesdk.filterparam.VEAudioFadeFilterParam
import com.ss.android.vesdk.filterparam.VEAudioVolumeFilterParam
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.greenrobot.eventbus.EventBus
import java.io.File

private const val TAG = "BgAudioCompiler"

/**
 * videoLength sets the mixed timeline length and the curve-speed trim span; isHardCompile only
 * chooses the video encoder branch in configVE.
 */
class BgAudioCompiler(
    val context: Context,
    private val videoLength: Long,
    private val isHardCompile: Boolean
) {
    /**
     * Shared root under the external cache directory: the mix output and the placeholder image sit
     * directly here, while clipAudio works in its clip subfolder.
     */
    private val workSpace = File(context.externalCacheDir, "lvRecorder").absolutePath


    /**
     * compile always needs video settings, so the video stream is 16x16 at 1 fps and the
     * by-product .mp4 stays small; the audio settings are builder defaults.
     */
    private fun configVE(): Pair<VEVideoEncodeSettings, VEAudioEncodeSettings> {

        val builder: VEVideoEncodeSettings.Builder
        if (isHardCompile) {
            builder = VEVideoEncodeSettings.Builder(2)
                //打开硬编
                .setHwEnc(true)
                //导出视频帧率
                .setFps(1)
                //gop 帧间隔
                .setGopSize(35)
                //码率
                .setBps(400 * 1000)
                //缩放模式
                .setResizeMode(4)
            builder.setVideoRes(16, 16)
        } else {
            builder = VEVideoEncodeSettings.Builder(2)
                //关闭硬编
                .setHwEnc(false)
                //视频帧率
                .setFps(1)
                .setGopSize(35)
                //软编码 CRF
                .setSWCRF(15)
                //是否启用remux
                .setEnableRemuxVideo(false)
                //缩放模式
                .setResizeMode(4)
            builder.setVideoRes(16, 16)
        }


        //音频配置
        val audioBuilder = VEAudioEncodeSettings.Builder()
            .Build()
        return builder.build() to audioBuilder
    }

    /**
     * Places the sequenceIn..sequenceOut range of the mixed track at timeline start, lasting
     * (sequenceOut - sequenceIn) * speed; e.g. in 1000, out 5000, speed 0.5 gives a 2000-long
     * clip. Returns the AAC path, or null if init or compile fails.
     */
    suspend fun clipAudio(
        info: VideoTrackInfo,
        audioPath: String,
        infoList: List<AudioTrackInfo>
    ): String? {
        val clipWorkSapce = File(workSpace, "clip").absolutePath
        val thread = HandlerThread("ve-split-async")
        thread.start()
        val editor = ASVEEditor(clipWorkSapce)
        editor.setMessageHandlerLooper(thread.looper)
        val dur = (info.sequenceOut - info.sequenceIn) * info.speed
        // setDataSource returns non-zero on failure; the editor and thread are released here
        // because the compile callbacks that normally do it will never run.
        if (initVEEditor(clipWorkSapce, dur, editor) != 0) {
            editor.destroy()
            thread.quitSafely()
            EventBus.getDefault().post(AudioCompileEvent(-1, ""))
            return null
        }
        val audioClipIndex = editor.addAudioTrack(
            audioPath, info.sequenceIn.toInt(),
            info.sequenceOut.toInt(), 0, dur.toInt(), false
        )
        // Once a track containing a curve-speed effect has been processed, later tracks are not
        // scanned.
        var applied = false
        for (audioTrackInfo in infoList) {
            if (applied) break
            for (audioEffect in audioTrackInfo.audioFilter) {
                if (audioEffect is AudioCurveSpeedEffect) {
                    // The curve is applied reversed at speed 1 / avgSpeed, e.g. avgSpeed 2.0 gives
                    // 0.5, over a trim window that starts at sequenceIn and spans videoLength.
                    val param = VEClipTimelineParam()
                    param.isReverseCurveSpeed = true
                    param.curveSpeedPointX = audioEffect.xPoints
                    param.curveSpeedPointY = audioEffect.yPoints
                    param.speed = 1.0 / audioEffect.avgSpeed
                    param.trimIn = (info.sequenceIn).toInt()
                    param.trimOut = info.sequenceIn.toInt() + videoLength.toInt()
                    Log.d("speed Trace ", "apply curve speed $audioClipIndex}  params $param}")
                    editor?.updateClipsTimelineParam(
                        1,
                        intArrayOf(audioClipIndex), arrayOf(param)
                    )
                    applied = true
                }
            }
        }

        Log.d(
            TAG,
            "add in:${info.sequenceIn} out:${info.sequenceOut} seqIn:0 seqOut:$dur path:$audioPath"
        )
        val audioOutputPath =
            File(clipWorkSapce, "record_bg_audio.aac").absolutePath
        val configVE = configVE()
        // Bridges the callback-based compile into this suspend function: onCompileDone resumes
        // with the AAC path, onCompileError with null; only the AAC is returned, the .mp4 is left
        // on disk.
        return suspendCoroutine<String?> { cont ->
            editor.compile(
                File(clipWorkSapce, "record_bg_audio.mp4").absolutePath,
                audioOutputPath, configVE.first, configVE.second,
                object : VEListener.VEEditorCompileListener {
                    override fun onCompileError(
                        ret: Int,
                        errCode: Int,
                        frameIndex: Float,
                        errorMsg: String?
                    ) {
                        Log.d(TAG, "onCompileError  $ret  $errorMsg")
                        // Teardown runs before resuming, so the caller never gets control back
                        // while this editor or its thread is still alive.
                        editor.destroy()
                        thread.quitSafely()
                        cont.resume(null)
                        EventBus.getDefault().post(AudioCompileEvent(-1, ""))
                    }

                    override fun onCompileDone() {
                        editor.destroy()
                        thread.quitSafely()
                        cont.resume(audioOutputPath)
                        // Only this pass posts a success event, so a complete run of
                        // compileBGAudioSync yields a single success event carrying the final
                        // clipped path.
                        EventBus.getDefault().post(AudioCompileEvent(0, audioOutputPath))
                    }

                    override fun onCompileProgress(progress: Float) {

                    }

                })

        }
    }

    /**
     * 合并录制时的背景音
     */
    suspend fun compileRecordBGAudio(infoList: List<AudioTrackInfo>): String? {
        // Lays each AudioTrackInfo on a timeline of videoLength using its own trim range and
        // sequence placement, then compiles the mix to record_bg.aac.
        val editor = ASVEEditor(workSpace)
        val thread = HandlerThread("ve-async")
        thread.start()
        editor.setMessageHandlerLooper(thread.looper)
        if (initVEEditor(workSpace, videoLength.toFloat(), editor) != 0) {
            editor.destroy()
            thread.quitSafely()
            EventBus.getDefault().post(AudioCompileEvent(-1, ""))
            return null
        }
        val config = configVE()
        val videoSetting = config.first
        val audioSetting = config.second
        infoList.forEach { info ->
            val index =
                editor.addAudioTrack(
                    info.audioPath, info.trimIn.toInt(), info.trimOut.toInt(),
                    info.sequenceIn.toInt(), info.sequenceOut.toInt(), false
                )
            val param = VEAudioVolumeFilterParam()
            // The volume filter is attached before its value is set, so the following
            // updateTrackClipFilter call is what applies info.volume.
            val filterIndex =
                editor.addTrackFilter(1, index, param)
            param.volume = info.volume
            editor.updateTrackClipFilter(index, filterIndex, param)
            info.audioFilter.forEach {
                if (it is AudioChangerEffect) {
                    // Voice-changer names with no entry in the effect map give null and are
                    // skipped without error.
                    val audioEffectBean = importVEAudioEffectBean(it.name)
                    if (audioEffectBean != null) {
                        val params = VEAudioEffectFilterParam()
                        params.audioEffectBean = audioEffectBean
                        val filterIndex2 = editor.addTrackFilter(
                            1,
                            index, params
                        )
                        editor.updateTrackClipFilter(index, filterIndex2, params)
                    }
                } else if (it is AudioFadeEffect) {
                    val params = VEAudioFadeFilterParam()
                    val filterIndex2 = editor.addTrackFilter(
                        1,
                        index, params
                    )
                    params.fadeInLength = it.fadeIn
                    params.fadeOutLength = it.fadeOut
                    editor.updateTrackClipFilter(
                        index,
                        filterIndex2, params
                    )
                } else if (it is AudioToneEffect) {
                    // The call is made only when isToneModify is true, and then always with false;
                    // clips without the flag keep the editor's default pitch handling.
                    if (it.isToneModify) {
                        editor.setClipReservePitch(
                            1,
                            index, 0, !it.isToneModify
                        )
                    }
                }
            }


        }
        val audioOutputPath =
            File(workSpace, "record_bg.aac").absolutePath
        return suspendCoroutine<String?> { cont ->
            editor.compile(
                File(workSpace, "record_bg.mp4").absolutePath,
                audioOutputPath, videoSetting, audioSetting,
                object : VEListener.VEEditorCompileListener {

                    override fun onCompileError(
                        ret: Int,
                        errCode: Int,
                        frameIndex: Float,
                        errorMsg: String?
                    ) {
                        Log.d(TAG, "onCompileProgress  $ret  $errorMsg")
                        editor.destroy()
                        thread.quitSafely()
                        cont.resume(null)
                        EventBus.getDefault().post(AudioCompileEvent(-1, ""))
                    }

                    // No event is posted on success here; the event for the whole pipeline comes
                    // from clipAudio.
                    override fun onCompileDone() {
                        editor.destroy()
                        thread.quitSafely()
                        cont.resume(audioOutputPath)
                    }

                    override fun onCompileProgress(progress: Float) {
                    }

                })
        }
    }

    /**
     * Recreates workPath and sets a single transparent image clip trimmed 0..targetDuration as the
     * video source, giving the audio tracks a timeline of that length. The fraction is truncated,
     * e.g. 2999.9 becomes 2999. Returns setDataSource's code.
     */
    private fun initVEEditor(
        workPath: String,
        targetDuration: Float,
        ve: ASVEEditor
    ): Int {
        val workSpaceDir = File(workPath)
        if (workSpaceDir.exists()) {
            workSpaceDir.delete()
        }
        workSpaceDir.mkdirs()
        //保存空白的bitmap
        val imageHolder = File(workSpace, "image_holder.png")
        if (!imageHolder.exists()) {
            val holderDrawable =
                context.resources.getDrawable(R.drawable.transparent_holder) as BitmapDrawable
            holderDrawable.toSDCard(imageHolder.absolutePath)
        }

        val imagePath = arrayOf(imageHolder.absolutePath)
        val ipd = InitParamDefault(imagePath)
        ipd.setVTrimIn(intArrayOf(0))
        ipd.setVTrimOut(intArrayOf(targetDuration.toInt()))
        return ve.setDataSource(ipd)
    }

    /**
     * Looks up the effect's JSON by name in the voice effect map and parses it with Gson; unknown
     * names return null.
     */
    private fun importVEAudioEffectBean(audioEffectName: String): VEAudioEffectBean? {
        val audioEffectJson = VEVoiceEffectData.getAudioEffectMap()[audioEffectName]
        return if (audioEffectJson != null) {
            Gson().fromJson(audioEffectJson, VEAudioEffectBean::class.java)
        } else {
            null
        }
    }

    companion object {
        /**
         * An empty list posts code 0 with an empty path and returns null without starting the SDK.
         * Otherwise it mixes with software encoding and clips the mix; a failure in either pass
         * returns null.
         */
        suspend fun compileBGAudioSync(
            context: Context,
            info: VideoTrackInfo,
            videoLength: Long,
            audioList: List<AudioTrackInfo>
        ): String? {
            if (audioList.isEmpty()) {
                EventBus.getDefault().post(AudioCompileEvent(0, ""))
                return null
            }
            // SDK setup happens before either pass constructs an ASVEEditor.
            AS.attachApplication(context)
            AS.init(LVASContext())
            val compiler = BgAudioCompiler(context, videoLength, false)
            val recompile = compiler.compileRecordBGAudio(audioList) ?: return null
            return compiler.clipAudio(info, recompile, audioList)
        }
    }

}
