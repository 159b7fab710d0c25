package com.ss.android.ugc.asve.sandbox.wrap

/**
 * The host's IASContext as plain values for the sandbox process: enums travel as their ordinals,
 * files as paths, the preview size as width and height (0 for none).
 */
class SandBoxASContextWrapper(
    val isUseVERecorder: Boolean,
    val monitorServerLocation: Int,
    val isEnableAsyncInitMonitor: Boolean,
    val workspace: String,
    val importOption: Int,
    val minHDH264Side: Int,
    val isEnableTT265Decoder: Boolean,
    val amazingShareDir: String,
    val isUseBuiltinAmazing: Boolean,
    val isUseNewEffectAlgorithmApi: Boolean,
    val recordOutputCategory: Int,
    val veRuntimeConfig: String,
    val previewWidth: Int,
    val previewHeight: Int,
    val isEnableOpengl3: Boolean,
    val isEnableHDH264HWDecoder: Boolean,
    val wideCameraCloudInfo: Int,
    val isCloudWideCameraSwitch: Boolean
)
