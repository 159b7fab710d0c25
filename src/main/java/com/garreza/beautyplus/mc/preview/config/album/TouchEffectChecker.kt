package com.garreza.beautyplus.mc.preview.config.album

/**
 * Whether a style turns off the editor's swipe and touch handling, from its disable_features list
 * (comma separated).
 */
object TouchEffectChecker {
    private const val FEATURE_TOUCH = "touch"

    fun isTouchDisabled(disableFeatures: String?): Boolean =
        !disableFeatures.isNullOrEmpty() && disableFeatures.split(',').any { it.trim() == FEATURE_TOUCH }
}
