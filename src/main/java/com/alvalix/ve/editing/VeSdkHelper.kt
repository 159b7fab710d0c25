/*
 * Initializes the video editing SDK once per process and pushes tuning settings into it. init
 * creates the work directory, sets logging from the current config, optionally hooks an app-log
 * forwarder and turns on a fixed set of SDK features. applyConfig stores a VeInitConfig and
 * forwards its limits and switches to the editor. configureLogging reads config, so applyConfig
 * must run before init for its logToLogcat choice to shape log levels. SDK log lines are routed to
 * Logcat by level.
 */
package com.alvalix.ve.editing

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.annotation.WorkerThread
import com.bef.effectsdk.BuildConfig
import com.alvalix.ve.CutSameConfig
import com.alvalix.ve.data.VeInitConfig
import com.ss.android.ttve.monitor.DeviceInfoDetector
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VELogProtocol
import com.ss.android.vesdk.VESDK
import com.ss.android.vesdk.VEVideoEncodeSettings
import java.io.File
import org.json.JSONObject

object VeSdkHelper {

    /**
     * This is set before any SDK call in init, so if a later step throws, later init calls still
     * return early.
     */
    private var isInit = false

    /**
     * init reads this when it runs; reassigning it afterwards does not move the SDK's workspace.
     */
    var workDir = CutSameConfig.cutSameWorkspace

    var config: VeInitConfig = VeInitConfig()
        private set

    var playFps = 0f

    val effectSDKVer: String
        get() = VESDK.getEffectSDKVer()

    val veVersion: String
        get() = DeviceInfoDetector.get("ve_version")

    val fullVersion: String
        get() = BuildConfig.FULL_VERSION

    /**
     * Any config value other than base, main or high gives ENCODE_PROFILE_UNKNOWN.
     */
    val encodeProfile: VEVideoEncodeSettings.ENCODE_PROFILE
        get() = when (config.encodeProfile) {
            "base" -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_BASELINE
            "main" -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_MAIN
            "high" -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_HIGH
            else -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN
        }

    private var applogListener: VEListener.VEApplogListener? = null

    /**
     * Together with the isInit guard, synchronization makes concurrent callers run the setup at
     * most once; the others return once the first finishes.
     */
    @Synchronized
    @WorkerThread
    fun init(
        context: Context,
        report: ((String, JSONObject, String?, String?, String) -> Unit)? = null,
    ) {
        if (isInit) {
            return
        }
        val startTime = SystemClock.uptimeMillis()
        // mkdir creates only the last directory level, and its boolean result is ignored.
        File(workDir).mkdir()
        isInit = true
        configureLogging()
        registerApplogListener(report)
        VESDK.init(context.applicationContext, workDir)
        VESDK.enableGLES3(true)
        VESDK.setAssetManagerEnable(true)
        VESDK.setEffectForceDetectFace(true)
        VESDK.enableTT265Decoder(true)
        VESDK.setEnableStickerAmazing(true)
        VEEditor.setEnableEffectTransition(true)
        VEEditor.setInfoStickerTransEnable(false)
        // A failure to update effect model files is logged and does not stop initialization.
        runCatching {
            val currentTimeMillis = System.currentTimeMillis()
            VESDK.updateEffectModelFiles()
            Log.d("VESDKHelper", "updateEffectModelFiles cost: ${System.currentTimeMillis() - currentTimeMillis}")
        }.onFailure {
            Log.e(TAG, "init, error:", it)
        }
        Log.i(TAG, "initSDK cost: ${SystemClock.uptimeMillis() - startTime}")
    }

    fun applyConfig(config: VeInitConfig) {
        this@VeSdkHelper.config = config
        VESDK.setEffectJsonConfig(config.effectFeatureConfig)
        VEEditor.setEnableEffectCanvas(true)
        VEEditor.enableHighSpeed(config.enableHighSpeed)
        VEEditor.setAutoPrepare(config.autoPrepare)
        VEEditor.setMaxVideoReaderLimits(
            config.veVideoReaderLimit.maxReaderCount,
            config.veVideoReaderLimit.maxFreeCount,
            config.veVideoReaderLimit.maxPreloadCount,
            config.veVideoReaderLimit.maxHwCount
        )
        VEEditor.enableHighSpeed(config.enableHighSpeed)
        VESDK.enableHDH264HWDecoder(config.hwDecoder, config.hwDecoderSize)
        VEEditor.openEditorFpsLog(config.logToLogcat)
        // The fixed flags 32, 16384 and 262144 are ORed onto config.optConfig, so they are set
        // whatever the config holds.
        VEEditor.setOptConfig(
            config.optConfig or
                    32 or
                    16384 or
                    262144
        )
        VEEditor.setImageBufferLimit(
            config.veImageBufferConfig.maxCount,
            config.veImageBufferConfig.maxWidth,
            config.veImageBufferConfig.maxHeight
        )
        VEEditor.setForceDropFrameWithoutAudio(config.enableDropFrameWithoutAudio)
        // Passes the largest Int as the audio reader limit.
        VEEditor.setMaxAudioReaderLimits(Int.MAX_VALUE)
        VEEditor.setTexturePoolLimit(
            config.texturePoolConfig.maxCount,
            config.texturePoolConfig.cleanCount
        )
        Log.i(TAG, "initOptimization $config")
    }

    private fun registerApplogListener(
        report: ((String, JSONObject, String?, String?, String) -> Unit)?,
    ) {
        // With no report callback nothing is registered, and business app-log reporting is left as
        // it was.
        if (report != null) {
            applogListener = VeApplogForwarder(report).also {
                VESDK.applogRegister(it)
                VESDK.setApplogReportToBusiness(true)
            }
        }
    }

    private fun configureLogging() {
        if (config.logToLogcat) {
            VESDK.setLogLevel(15)
            VESDK.setEffectLogLevel(3)
        } else {
            VESDK.setLogLevel(7)
        }
        VESDK.registerLogger(VeLogRouter)
    }

    private const val TAG = "VESDKHelper"

    private object VeLogRouter : VELogProtocol {
        override fun logToLocal(level: Int, message: String?) {
            // Levels 1 to 4 map to debug, info, warn and error; any other level is dropped.
            when (level) {
                1 -> {
                    Log.d("VESDK", message)
                }
                2 -> {
                    Log.i("VESDK", message)
                }
                3 -> {
                    Log.w("VESDK", message)
                }
                4 -> {
                    Log.e("VESDK", message)
                }
            }
        }

    }

    private class VeApplogForwarder(
        private val listener: (String, JSONObject, String?, String?, String) -> Unit,
    ) : VEListener.VEApplogListener {
        override fun onInternalEventV3(
            event: String,
            properties: JSONObject?,
            type: String?,
            id: String?,
            productType: String,
        ) {
            // A null properties object is replaced by an empty JSONObject, so the listener always
            // receives a non-null value.
            listener.invoke(event, properties ?: JSONObject(), type, id, productType)
        }
    }
}
