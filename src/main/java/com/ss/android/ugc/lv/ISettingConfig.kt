/*
 * Host hooks for reading and saving string settings, the device id and HTTP GET.
 */
package com.ss.android.ugc.lv

interface ISettingConfig {
    fun onGetConfig(key: String, value: String): String
    fun onSaveConfig(key: String, value: String?)
    fun onGetDeviceId(): String
    fun httpGet(url: String): String
}
