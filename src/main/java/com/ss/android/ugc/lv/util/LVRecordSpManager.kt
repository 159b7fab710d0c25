/*
 * Process-wide store for recording settings, kept in the private "lv_record" SharedPreferences
 * file. getInstance creates one shared instance lazily. Each setter writes its own key, and each
 * getter returns a fixed default while no value has been saved.
 */
package com.ss.android.ugc.lv.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.ss.android.ugc.asve.constant.AS_CAMERA_LENS_FACING

class LVRecordSpManager private constructor(context: Context) {

    companion object {
        const val KEY_RECORD_BEAUTY_FACE = "key_record_beauty_face"
        const val KEY_RECORD_RES_SHARP = "key_record_res_sharp"
        const val KEY_COUNT_DOWN_TIME = "key_count_down_time"
        const val KEY_IS_SAVE_VIDEO = "key_is_save_video"
        const val KEY_IS_CAMERA_POSITION = "key_is_camera_position"
        const val KEY_IS_FLASH_OPEN = "key_is_flash_open"
        @SuppressLint("CI_StaticFieldLeak")
        @Volatile
        private var instance: LVRecordSpManager? = null
        /**
         * Double-checked locking: the volatile field lets the unlocked read skip the lock once the
         * instance exists, and the second check inside the lock stops two threads from both
         * creating one. The context is used only on the first call and ignored after that.
         */
        @JvmStatic
        fun getInstance(context: Context): LVRecordSpManager {
            if (instance == null) {
                synchronized(LVRecordSpManager::class) {
                    if (instance == null) {
                        instance = LVRecordSpManager(context)
                    }
                }
            }
            // Not null here, because both checks above leave the field assigned.
            return instance!!
        }
    }

    /**
     * JvmField exposes the preferences as a plain field so Java callers can read other keys
     * directly. Taking applicationContext means the singleton does not hold on to the caller's
     * Activity.
     */
    @JvmField
    val SP_IMPL: SharedPreferences = context.applicationContext.getSharedPreferences("lv_record", Context.MODE_PRIVATE)

    /**
     * apply() updates memory at once and writes to disk in the background. A failed write is not
     * reported.
     */
    fun setBeautyFace(value: Int) {
        SP_IMPL.edit().putInt(KEY_RECORD_BEAUTY_FACE, value).apply()
    }

    fun getBeautyFace(): Int {
        // Defaults to 50 until a value is saved.
        return SP_IMPL.getInt(KEY_RECORD_BEAUTY_FACE, 50)
    }

    fun setResSharp(value: Int) {
        SP_IMPL.edit().putInt(KEY_RECORD_RES_SHARP, value).apply()
    }

    fun getResSharp(): Int {
        return SP_IMPL.getInt(KEY_RECORD_RES_SHARP, 50)
    }

    fun setCountDownTime(value: Int) {
        SP_IMPL.edit().putInt(KEY_COUNT_DOWN_TIME, value).apply()
    }

    fun getCountDownTime(): Int {
        // Defaults to 3 until a value is saved.
        return SP_IMPL.getInt(KEY_COUNT_DOWN_TIME, 3)
    }

    fun setIsSaveVideo(value: Boolean) {
        SP_IMPL.edit().putBoolean(KEY_IS_SAVE_VIDEO, value).apply()
    }

    fun getIsSaveVideo(): Boolean {
        // Saving video is on unless turned off.
        return SP_IMPL.getBoolean(KEY_IS_SAVE_VIDEO, true)
    }

    fun setCameraPosition(value: Int) {
        SP_IMPL.edit().putInt(KEY_IS_CAMERA_POSITION, value).apply()
    }

    /**
     * Stored as an enum ordinal, defaulting to the front lens. Reordering the enum would change
     * what saved values mean.
     */
    fun getCameraPosition(): Int {
        return SP_IMPL.getInt(
            KEY_IS_CAMERA_POSITION,
            AS_CAMERA_LENS_FACING.AS_CAMERA_LENS_FRONT.ordinal
        )
    }

    fun setIsFlashOpen(value: Boolean) {
        SP_IMPL.edit().putBoolean(KEY_IS_FLASH_OPEN, value).apply()
    }

    fun getIsFlashOpen(): Boolean {
        // Flash defaults to off.
        return SP_IMPL.getBoolean(KEY_IS_FLASH_OPEN, false)
    }
}
