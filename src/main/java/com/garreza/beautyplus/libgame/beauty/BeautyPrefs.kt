/*
 * Stores the beauty defaults, maxima and user values as floats in the SDK preference store. Each
 * entry's key is a prefix followed by the type number. applyExtra writes defaults and maxima from
 * a resource's extra data, and the getters fall back to built-in values when nothing has been
 * stored.
 */
package com.garreza.beautyplus.libgame.beauty

import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.model.BeautyExtra
import com.garreza.beautyplus.libgame.model.BeautyResourceType

object BeautyPrefs {

    /**
     * Keys look like "beauty_params_user3" for LIP or "beauty_params_max0" for SKIN.
     */
    private const val USER_KEY_PREFIX = "beauty_params_user"
    private const val MAX_KEY_PREFIX = "beauty_params_max"
    private const val DEFAULT_KEY_PREFIX = "beauty_params_default"
    private const val DEFAULT_SKIN_VALUE = 0.3f
    private const val DEFAULT_RESHAPE_VALUE = 0.1f
    private const val DEFAULT_NONE_VALUE = 0f

    const val SKIN = 0
    const val SHAPE = 1
    const val EYE = 2
    const val LIP = 3
    const val BLUSH = 4

    /**
     * SHARP gets a default and a maximum here but is not one of the five values that
     * BeautyParamsManager keeps.
     */
    const val SHARP = 5

    /**
     * A null extra changes nothing. The resourceType picks which pair of types gets updated, and
     * an unmatched type writes nothing. Missing fields fall back to the built-in defaults and to a
     * maximum of 1.0.
     */
    fun applyExtra(extra: BeautyExtra?) {
        extra?.let {
            when (it.resourceType) {
                BeautyResourceType.RES_MAKE_UP.type -> {
                    // make up
                    // 口红
                    setDefaultValue(LIP, it.lipstickDefault ?: DEFAULT_NONE_VALUE)
                    setMaxValue(LIP, it.lipstickMax ?: 1.0f)
                    // 腮红
                    setDefaultValue(BLUSH, it.blushDefault ?: DEFAULT_NONE_VALUE)
                    setMaxValue(BLUSH, it.blushMax ?: 1.0f)
                }
                BeautyResourceType.RES_BEAUTY.type -> {
                    // 皮肤美化
                    setDefaultValue(SKIN, it.skinDefault ?: DEFAULT_SKIN_VALUE)
                    setMaxValue(SKIN, it.skinMax ?: 1.0f)
                    // With no sharpness default given, the skin default of 0.3 is used.
                    setDefaultValue(SHARP, it.sharpDefault ?: DEFAULT_SKIN_VALUE)
                    setMaxValue(SHARP, it.sharpMax ?: 1.0f)
                }
                BeautyResourceType.RES_RESHAPE.type -> {
                    // 大眼 度子比例
                    setDefaultValue(EYE, it.eyeDefault ?: DEFAULT_RESHAPE_VALUE)
                    setMaxValue(EYE, it.eyeMax ?: 1.0f)
                    // In the reshape resource, the face fields feed the SHAPE type.
                    setDefaultValue(SHAPE, it.faceDefault ?: DEFAULT_RESHAPE_VALUE)
                    setMaxValue(SHAPE, it.faceMax ?: 1.0f)
                }
            }
        }
    }

    fun getUserValue(dataType: Int): Float {
        val userValue = GameSdkManager.instance.preferenceStore.getFloat(
            getUserKey(dataType)
        )
        // A stored -1f counts as no saved user value, so the default is returned instead.
        return if (userValue != -1f) {
            userValue
        } else {
            getDefaultValue(dataType)
        }
    }

    fun saveUserValue(dataType: Int, value: Float) {
        GameSdkManager.instance.preferenceStore.putFloat(getUserKey(dataType), value)
    }

    fun getDefaultValue(dataType: Int): Float {
        val default = GameSdkManager.instance.preferenceStore.getFloat(
            getDefaultKey(dataType)
        )
        // A stored -1f means no default has been written, e.g. LIP then gets 0f and EYE gets 0.1f.
        if (default == -1f) {
            return when (dataType) {
                SKIN, SHARP -> {
                    DEFAULT_SKIN_VALUE
                }
                SHAPE, EYE -> {
                    DEFAULT_RESHAPE_VALUE
                }
                else -> {
                    DEFAULT_NONE_VALUE
                }
            }
        }
        return default
    }

    fun getMaxValue(dataType: Int): Float {
        // Uses a maximum of 1f when no value is stored under the key.
        return GameSdkManager.instance.preferenceStore.getFloat(getMaxKey(dataType), 1f)
    }

    private fun getDefaultKey(dataType: Int): String {
        return "$DEFAULT_KEY_PREFIX$dataType"
    }

    private fun getMaxKey(dataType: Int): String {
        return "$MAX_KEY_PREFIX$dataType"
    }

    private fun getUserKey(dataType: Int): String {
        return "$USER_KEY_PREFIX$dataType"
    }

    /**
     * Defaults and maxima are written only through applyExtra.
     */
    private fun setDefaultValue(dataType: Int, value: Float) {
        GameSdkManager.instance.preferenceStore.putFloat(getDefaultKey(dataType), value)
    }

    private fun setMaxValue(dataType: Int, value: Float) {
        GameSdkManager.instance.preferenceStore.putFloat(getMaxKey(dataType), value)
    }
}
