/*
 * Keeps one shared NewUserChecker; assign it before reading, since lateinit access throws.
 */
package com.ixdenor.libguide

object GuideContextHolder {
    lateinit var guideContext: NewUserChecker
    fun assignGuideContext(guideContext: NewUserChecker) {
        this.guideContext = guideContext
    }
}
