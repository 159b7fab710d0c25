package com.bytedance.ies.ugc

/** Stand-in for the VE settings SDK's client config: the app's storage, network and identity. */
abstract class GridSection {
    abstract fun onGetQueryParams(): Map<String, String>
    abstract fun onSaveConfig(key: String, value: String?)
    abstract fun onGetConfig(key: String, value: String): String
    abstract fun onGetDeviceId(): String
    abstract fun httpGet(url: String): String
    abstract fun log(key: String, message: String)
    abstract fun callerName(): String
    abstract fun onRefreshInterval(): Long
}
