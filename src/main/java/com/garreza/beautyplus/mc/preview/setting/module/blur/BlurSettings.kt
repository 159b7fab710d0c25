/*
 * Process-wide blur settings: availability, high-quality blur, background blur, a suppression flag
 * and the blur level. The high-blur flag is read once from remote settings when the object is
 * first used.
 */
package com.garreza.beautyplus.mc.preview.setting.module.blur

import com.lemon.faceu.common.ttsettings.TtSettingsManager

object BlurSettings {
    const val DEFAULT_BLUR_LEVEL = 80

    private var blurAvailable = false

    private var highBlur = false
    private var backgroundBlurOn = false
    private var blurSuppressed = false
    private var blurLevel: Int = DEFAULT_BLUR_LEVEL

    /**
     * Suppression hides availability without clearing it, so turning suppression off makes blur
     * available again.
     */
    fun isBlurAvailable(): Boolean = blurAvailable && !blurSuppressed
    fun isHighBlur(): Boolean = highBlur
    fun setHighBlur(useHigh: Boolean) {
        this.highBlur = useHigh
    }
    fun isBackgroundBlurOn(): Boolean = backgroundBlurOn
    fun setBackgroundBlurOn(on: Boolean) {
        this.backgroundBlurOn = on
    }
    fun isBlurSuppressed(): Boolean = blurSuppressed
    fun setBlurSuppressed(value: Boolean) {
        this.blurSuppressed = value
    }
    fun getBlurLevel(): Int = blurLevel
    /**
     * The level is stored as given, with no range check.
     */
    fun setBlurLevel(value: Int) {
        this.blurLevel = value
    }

    init {
        // If there is no setting JSON, highBlur stays false; it is true only when "use_high_blur"
        // is exactly 1.
        TtSettingsManager.getInstance().getSettingJson("beauty_me_background_blur")?.let {
            highBlur = it.optInt("use_high_blur", 0) == 1
        }
        blurLevel = DEFAULT_BLUR_LEVEL
    }
}
