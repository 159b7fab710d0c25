package com.lm.components.componentfeedback.ui

import com.lm.components.componentfeedback.d.DensityUtils

/**
 * These values are computed once, on first access of this object.
 */
object FeedbackSizes {
    val singleImageWidth = DensityUtils.dp(115f)

    /**
     * 多张图尺寸，要大于1张
     */
    val multiImageSize = DensityUtils.dp(110f)
    val imageMargin = DensityUtils.dp(3f)
}
