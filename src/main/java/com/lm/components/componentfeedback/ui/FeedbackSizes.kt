/*
 * Fixed thumbnail sizes and spacing that the feedback list uses when it lays out message images.
 */
package com.lm.components.componentfeedback.ui

import com.lm.components.componentfeedback.d.dp

object FeedbackSizes {
    val singleImageWidth = dp(115f)

    /**
     * 多张图尺寸，要大于1张
     */
    val multiImageSize = dp(110f)
    val imageMargin = dp(3f)
}
