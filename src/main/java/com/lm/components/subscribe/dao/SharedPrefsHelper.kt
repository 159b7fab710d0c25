/*
 * Wraps one private SharedPreferences file for string, long and boolean values, handed out as a
 * single lazily created instance through from(). Writes go through apply(), so they are committed
 * asynchronously while later reads already see the new value in memory.
 */
package com.lm.components.subscribe.dao

import android.content.Context
import android.content.SharedPreferences

class SharedPrefsHelper private constructor(context: Context) {
    private val spName = "sub_device_info_sp"
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(spName, Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String = ""): String {
        // The !! holds because getString returns the non-null default when the key is absent.
        return sharedPreferences.getString(key, defaultValue)!!
    }

    fun write(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * An absent key reads as -1 unless the caller passes another default.
     */
    fun getLong(key: String, l: Long = -1): Long {
        return sharedPreferences.getLong(key, l)
    }

    fun putLong(key: String, l: Long) {
        sharedPreferences.edit().putLong(key, l).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    operator fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    fun delete(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    companion object {
        private var instance: SharedPrefsHelper? = null

        @JvmStatic
        fun from(context: Context): SharedPrefsHelper {
            // The first call builds the instance from the application context, so no activity is
            // retained; later calls ignore their context argument.
            if (instance == null) {
                instance = SharedPrefsHelper(context.applicationContext)
            }
            return instance!!
        }
    }
}
