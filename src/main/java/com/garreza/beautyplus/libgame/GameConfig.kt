/*
 * Gathers the settings a host app supplies to the game library: app and device identity, storage
 * folders, logging, the effect source, preferences, device and permission checks, camera and
 * encoding options, and the network worker. Only application, appId, appVersion, deviceId and
 * completionCallback have no default, so every implementer must supply them.
 */
package com.garreza.beautyplus.libgame

import android.app.Application
import android.content.Context
import com.garreza.beautyplus.libgame.cache.CachePreferences
import com.garreza.beautyplus.libgame.cache.PreferenceStore
import com.garreza.beautyplus.libgame.log.AndroidLogger
import com.garreza.beautyplus.libgame.log.IGameLogger
import com.garreza.beautyplus.libgame.downloader.EffectInfoProvider
import com.garreza.beautyplus.libgame.downloader.network.DefaultEffectNetWorker
import com.garreza.beautyplus.libgame.initializer.GamePermissionProvider
import com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker
import java.io.File

interface GameConfig {
    val application: Application
    val appId: String
    val appVersion: String
    val deviceId: String
    val channelName: String get() = "default"
    val unzipPath: String? get() = null
    /**
     * Uses the app's internal files folder when getExternalFilesDir returns null, for example when
     * external storage is unavailable.
     */
    val workspace: File get() = application.getExternalFilesDir("ulike_game") ?: File(application.filesDir, "ulike_game")
    val localModelDir: File? get() = null
    val isOfflineMode: Boolean get() = false
    val isLogEnabled: Boolean get() = false
    val completionCallback: (() -> Unit)
    /**
     * A getter default is evaluated on every read, so each access here and below creates a new
     * instance.
     */
    val logger: IGameLogger get() = AndroidLogger()
    val effectProvider: EffectProvider get() = EffectInfoProvider()

    val preferenceStore: PreferenceStore get() = CachePreferences

    val compatibilityChecker: GameDeviceChecker get() = object : GameDeviceChecker {
        // By default every device is reported as unsupported, so any device is accepted only when
        // an implementer overrides this.
        override fun isDeviceSupported(context: Context): Boolean = false
    }

    val permissionProvider: PermissionProvider get() = GamePermissionProvider()

    val cameraSettings: CameraConfig get() = object : CameraConfig {}

    val recordSettings: EncodeConfig get() = object : EncodeConfig {}

    val videoEncodeSettings: CompileEncodeConfig get() = object : CompileEncodeConfig {}

    val effectNetWorker: IEffectNetWorker get() = DefaultEffectNetWorker()
}
