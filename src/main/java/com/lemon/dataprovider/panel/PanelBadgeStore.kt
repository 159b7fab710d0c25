/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with typed read and
 * write helpers for string, long and boolean values. Writes use apply, so the in-memory values
 * change at once and reach disk asynchronously.
 */
package com.lemon.dataprovider.panel

import android.content.Context
import android.content.SharedPreferences

/**
 * 面板红点 SP 文件名
 */
private const val PREFS_NAME = "panel_badge_sp"

class PanelBadgeStore private constructor(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private var sInstance: PanelBadgeStore? = null

        @JvmStatic
        fun getInstance(context: Context): PanelBadgeStore {
            if (sInstance == null) {
                // The application context is kept so that the singleton holds no Activity or other
                // short-lived context.
                sInstance = PanelBadgeStore(context.applicationContext)
            }
            return sInstance!!
        }
    }

    /**
     * 读取字符串值
     */
    fun read(key: String, defaultValue: String = ""): String {
        // The !! relies on the non-null default, which is returned only when the key is absent.
        return sharedPreferences.getString(key, defaultValue)!!
    }

    /**
     * 写入字符串值
     */
    fun write(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * 读取长整型值
     */
    fun getLong(key: String, defValue: Long = -1L): Long {
        // By default -1 is returned for a key never written, so callers can tell it apart from any
        // stored non-negative value.
        return sharedPreferences.getLong(key, defValue)
    }

    /**
     * 写入长整型值
     */
    fun putLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    /**
     * 读取布尔值
     */
    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    /**
     * 写入布尔值
     */
    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    /**
     * 检查key是否存在
     */
    fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

}
