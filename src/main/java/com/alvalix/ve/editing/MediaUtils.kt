/*
 * Wraps static VEUtils calls for media probing, frame and audio extraction, transcoding and
 * muxing, and adds waveform generation. Import checks are memoized per path in a concurrent map.
 * Each check goes either to an image test or to a native transcode probe. Real-time waveform data
 * comes from one lazily created manager shared by all calls: startGetWaveData resets it, and
 * getWaveData feeds it samples and reads back points. Frame callbacks are passed in as lambdas and
 * wrapped in FrameAvailableAdapter before they reach the SDK.
 */
package com.alvalix.ve.editing

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.ss.android.ttve.model.VEWaveformVisualizer
import com.ss.android.vesdk.VERTAudioWaveformMgr
import com.ss.android.vesdk.VEUtils
import com.ixdenor.infrastructure.device.ImageOrientationReader
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

object MediaUtils {

    /**
     * 可导入结果缓存 依赖Native层判断
     */
    private val cache = ConcurrentHashMap<String, Boolean>()

    /**
     * Returns false for an empty path, otherwise a cached answer if one exists. The cache key is
     * the path alone, so the isImage value of the first call for a path decides the answer for
     * later calls.
     */
    fun isCanImport(path: String, isImage: Boolean = false): Boolean {
        if (TextUtils.isEmpty(path)) return false
        var result = cache[path]
        if (result != null) {
            return result
        }
        // The one-argument call resolves to the private overload below, not back to this function,
        // because that overload needs no default argument.
        result = if (isImage) ImageOrientationReader.isImage(path) else isCanImport(path)
        // Two threads may both miss and compute; putIfAbsent keeps the first stored value, while
        // each caller returns its own result.
        cache.putIfAbsent(path, result)
        return result
    }


    private const val TAG = "VEUtils"

    private val waveManager by lazy { WaveManagerFactory() }

    /**
     * process returns how many points the fed samples produced, and an array of that size is
     * allocated and then filled by getRemainedPoints. State carries over between calls until
     * startGetWaveData resets it.
     */
    fun getWaveData(buffer: ShortArray, size: Int): FloatArray {
        return FloatArray(waveManager.process(buffer, 0, size)).also {
            waveManager.getRemainedPoints(it, 0, it.size)
        }
    }

    fun startGetWaveData() {
        waveManager.reset()
    }

    fun muxVideo(videoPath: String, audioPath: String, savePath: String): Int {
        return VEUtils.mux(videoPath, audioPath, savePath)
    }

    //region 判断是否支持Gles3.x
    fun isSupportGLES3(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val isSupportGles3 = activityManager?.let {
            val gl30 = 196608
            // Missing configuration info gives -1, so the check fails. For example, a reported
            // 131072 minus 196608 is negative, which is also false. A missing ActivityManager
            // counts as passing, which leaves the decision to VEUtils.isSupportGLES3.
            val version = it.deviceConfigurationInfo?.reqGlEsVersion ?: -1
            version.minus(gl30) >= 0
        } ?: true
        val isSupport = isSupportGles3 && VEUtils.isSupportGLES3()
        Log.i(TAG, "isSupportGLES3 context: $isSupportGles3, final: $isSupport")
        return isSupport
    }
    //endregion 判断是否支持Gles3.x

    //region VEUtils
    private fun isCanImport(strVideoFile: String): Boolean {
        val res = VEUtils.isCanTransCode(strVideoFile, 0, 1)
        // A native result of 0 counts as importable; any other code does not.
        return res == 0
    }

    fun getVideoFileInfo(strInVideo: String, outInfo: IntArray): Int {
        return VEUtils.getVideoFileInfo(strInVideo, outInfo)
    }

    fun getAudioFileInfo(audioFile: String, outInfo: IntArray): Int {
        return VEUtils.getAudioFileInfo(audioFile, outInfo)
    }

    fun getVideoEncodeTypeByID(codecId: Int): String {
        return VEUtils.getVideoEncodeTypeByID(codecId)
    }

    fun getVideoFrames(strMediaFile: String, ptsMs: IntArray, width: Int, height: Int, stretch: Boolean, frameAvailable: (ByteBuffer?, Int, Int, Int) -> Boolean): Int {
        return VEUtils.getVideoFrames2(strMediaFile, ptsMs, width, height, stretch, FrameAvailableAdapter(frameAvailable))
    }

    fun getVideoFrames(strMediaFile: String, ptsMs: IntArray, nWidth: Int, nHeight: Int, bPixelUnit: Boolean, bKeyFrame: Boolean, enGetType: Int, bLowDataLevel: Boolean, frameAvailable: (ByteBuffer?, Int, Int, Int) -> Boolean) : Int {
        return VEUtils.getVideoFrames(strMediaFile, ptsMs, nWidth, nHeight, bPixelUnit, bKeyFrame, enGetType, bLowDataLevel, FrameAvailableAdapter(frameAvailable))
    }

    fun getVideoFrames(strMediaFile: String, ptsMs: IntArray, frameAvailable: (ByteBuffer?, Int, Int, Int) -> Boolean): Int {
        return VEUtils.getVideoFrames(strMediaFile, ptsMs, 0, 0, false, FrameAvailableAdapter(frameAvailable))
    }

    /**
     * Returns an empty array when the SDK yields no waveform data.
     */
    fun getWaveArray(path: String, pointCount: Int): FloatArray = VEUtils.getMusicWaveData(path, (VEWaveformVisualizer.MultiChannelMean or VEWaveformVisualizer.SampleMax), pointCount)?.waveBean ?: floatArrayOf()

    fun getFileAudio(inFile: String, menu: String, outFiles: ArrayList<String>): Int {
        return VEUtils.getFileAudio(inFile, menu, outFiles)
    }

    fun getFileBestStreamAudio(inFile: String, outFileName: String): String? {
        return VEUtils.getFileBestStreamAudio(inFile, outFileName)
    }

    fun transCodeAudio(inMediaFile: String, outMediaFile: String, channels: Int, bitRate: Int, sampleRate: Int): Int {
        return VEUtils.transCodeAudio(inMediaFile, outMediaFile, channels, bitRate, sampleRate)
    }

    //endregion VEUtils
    private object WaveManagerFactory {
        /**
         * Because this is an object with an invoke operator, WaveManagerFactory() creates a new
         * manager on each call; the lazy delegate calls it once.
         */
        operator fun invoke(): VERTAudioWaveformMgr {
            return VEUtils.createRTAudioWaveformMgr(2, 1, 44100, 33f, (VEWaveformVisualizer.MultiChannelMean or VEWaveformVisualizer.SampleMax))
        }
    }
}
