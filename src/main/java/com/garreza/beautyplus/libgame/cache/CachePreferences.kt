/*
 * Persists basic values in a private SharedPreferences file named by PREFERENCE_NAME, as the
 * singleton implementation of PreferenceStore. Every getter and setter first checks that
 * GameSdkManager is initialized and throws IllegalArgumentException otherwise. The lazily opened
 * preferences need the SDK's game context, so they are resolved only after that check passes.
 */
package com.garreza.beautyplus.libgame.cache

import android.content.Context
import com.garreza.beautyplus.libgame.GameSdkManager

/**
 * SP数据存储 可以存储各种基础数据
 */
object CachePreferences : PreferenceStore {

    private const val PREFERENCE_NAME = "ulike_game_cache"
    /**
     * Resolved on first use from the game context's application, so GameSdkManager must hold a
     * context before any read or write. The same instance is then reused for the object's
     * lifetime.
     */
    private val preferences by lazy { GameSdkManager.instance.requireGameContext().application.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE) }
    override fun putInt(key: String, value: Int) {
        if (!GameSdkManager.instance.isInitialized) {
            throw IllegalArgumentException("please call inject with a GameContext first")
        }
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // following getInt therefore sees the new value, but no write error is reported to the
        // caller.
        preferences.edit().putInt(key, value).apply()
    }

    override fun putBoolean(key: String, value: Boolean) {
        if (!GameSdkManager.instance.isInitialized) {
            throw IllegalArgumentException("please call inject with a GameContext first")
        }
        preferences.edit().putBoolean(key, value).apply()
    }

    override fun putString(key: String, value: String) {
        if (!GameSdkManager.instance.isInitialized) {
            throw IllegalArgumentException("please call inject with a GameContext first")
        }
        preferences.edit().putString(key, value).apply()
    }

    override fun putFloat(key: String, value: Float) {
        if (!GameSdkManager.instance.isInitialized) {
            throw IllegalArgumentException("please call inject with a GameContext first")
        }
        preferences.edit().putFloat(key, value).apply()
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        if (!GameSdkManager.instance.isInitialized) {
            throw IllegalArgumentException("please call inject with a GameContext first")
        }
        return preferences.getInt(key, defaultValue)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        if (!GameSdkManager.instance.isInitialized) {
            throw IllegalArgumentException("please call inject with a GameContext first")
        }
        return preferences.getBoolean(key, defaultValue)
    }

    override fun getString(key: String, defaultValue: String): String {
        if (!GameSdkManager.instance.isInitialized) {
            throw IllegalArgumentException("please call inject with a GameContext first")
        }
        // A null from the platform call is mapped to an empty string rather than to defaultValue.
        return preferences.getString(key, defaultValue) ?: ""
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        if (!GameSdkManager.instance.isInitialized) {
            throw IllegalArgumentException("please call inject with a GameContext first")
        }
        return preferences.getFloat(key, defaultValue)
    }
}
