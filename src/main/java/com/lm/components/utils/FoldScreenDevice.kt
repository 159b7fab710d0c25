package com.lm.components.utils

/**
 * Contract for fold-screen checks: whether the device folds, and whether it is currently in
 * posture A, B or C.
 */
interface FoldScreenDevice {
    /**
     * 是否为折叠屏
     */
    fun isFoldScreen(): Boolean

    /**
     * 是否为折叠屏-A形态
     */
    fun isFoldScreenInA(): Boolean

    /**
     * 是否为折叠屏-B形态
     */
    fun isFoldScreenInB(): Boolean

    /**
     * 是否为折叠屏-C形态
     *
     * 展开状态
     */
    fun isFoldScreenInC(): Boolean
}
