/*
 * Holds the values given at construction and returns each one unchanged through its getter. The
 * network layer gets an instance through NetworkEnvironment.getAppInfo after the app stores it
 * with addHeader. The AppIdentity is not exposed by itself, only through the extra headers map.
 */
package com.lm.components.network.ttnet

/** The values the common request headers are built from. */
class AppInfoProvider(
    private val apiUrl: String,
    private val userId: String,
    private val clientVersion: String,
    private val ssid: String,
    private val deviceId: String,
    private val installId: String,
    private val systemVersion: String,
    private val channel: String,
    private val did: String,
    private val location: String,
    private val appVersion: String,
    private val language: String,
    private val isBoe: Boolean,
    private val gpuRender: String,
    private val app: AppIdentity
) {
    fun getApiUrl() = apiUrl
    fun getUserId() = userId
    fun getClientVersion() = clientVersion
    fun getSsid() = ssid
    fun getDeviceId() = deviceId
    fun getInstallId() = installId
    fun getSystemVersion() = systemVersion
    fun getChannel() = channel
    fun getDid() = did
    fun getLocation() = location
    fun getAppVersion() = appVersion
    fun getLanguage() = language
    fun isBoe() = isBoe
    fun getGpuRender() = gpuRender
    /**
     * The platform is "android" for every instance; no constructor value feeds it.
     */
    fun getPlatform() = "android"

    /** The app identity, sent as extra headers. */
    fun getExtraHeaders(): Map<String, String> = linkedMapOf(
        "aid" to app.appId.toString(),
        "app_name" to app.appName,
        "update_version_code" to app.updateVersionCode,
        "manifest_version_code" to app.manifestVersionCode
    )
}
