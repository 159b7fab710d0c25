/*
 * veAppField, logger and presenterMonitor are the only members without a default, so every host
 * must supply them. The rest are switches and paths with defaults: no sandbox, no OpenGL 3, no
 * async effect or monitor setup, monitor server CHINA and the VE recorder on.
 */
package com.ss.android.ugc.asve.context

import com.bef.effectsdk.ResourceFinder
import com.ss.android.ugc.asve.AS
import com.ss.android.ugc.asve.IASLogger
import com.ss.android.ugc.asve.IASPathAdaptor
import com.ss.android.ugc.asve.constant.ASMonitorServerLocation
import com.ss.android.ugc.asve.recorder.IRecordPresenterMonitor
import com.ss.android.vesdk.VEAppField
import com.ss.android.vesdk.VEListener
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * What the host gives the ASVE layer at AS.init: app fields, logger, monitor and the SDK switches.
 * Every switch has a default, so a host overrides only what differs.
 */
interface IASContext {
    val veAppField: VEAppField

    val logger: IASLogger

    val presenterMonitor: IRecordPresenterMonitor?

    val enableSandBox: Boolean
        get() = false

    val isUseVERecorder: Boolean
        get() = true

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, so the path falls back
     * to internal files. amazingShareDir is built from this value, so overriding workspace also
     * moves it.
     */
    val workspace: File
        get() = File(AS.applicationContext.getExternalFilesDir(null) ?: AS.applicationContext.filesDir, "asve")

    val amazingShareDir: File
        get() = File(workspace, "amazing")

    val pathAdaptor: IASPathAdaptor?
        get() = null

    val effectResourceFinder: ResourceFinder?
        get() = null

    val applogPresenter: VEListener.VEApplogListener?
        get() = null

    val monitorServerLocaction: ASMonitorServerLocation
        get() = ASMonitorServerLocation.CHINA

    val enableOpengl3: Boolean
        get() = false

    val enableAsyncInitMonitor: Boolean
        get() = false

    val enableEffectAsyncAPI: Boolean
        get() = false

    val useBuiltinAmazing: Boolean
        get() = false

    val useNewEffectAlgorithmApi: Boolean
        get() = false

    val importOption: Int
        get() = 0

    val veRuntimeConfig: String
        get() = ""

    val enableHDH264HWDecoder: Boolean
        get() = false

    val minHDH264Side: Int
        get() = 0

    val enableTT265Decoder: Boolean
        get() = false

    /**
     * Implementations that keep this default all share one single-thread executor, so work sent
     * through any of them runs one task at a time, in the order it was submitted.
     */
    val executorService: ExecutorService
        get() = sharedExecutor

    /** The camera preview size the host asks for; null leaves it to the recorder. */
    val previewSize: PreviewSize?
        get() = null

    val defaultWideCameraType: Int
        get() = 0

    val wideCameraSwitch: Boolean
        get() = false

    val recordOutputCategory: Int
        get() = 0

    companion object {
        /**
         * Built on first access by lazy, which synchronizes by default; this interface never shuts
         * it down.
         */
        private val sharedExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    }
}
