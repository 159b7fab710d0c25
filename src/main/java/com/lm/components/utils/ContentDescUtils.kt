/*
 * Sets a view's accessibility content description and does nothing when the view is null.
 */
package com.lm.components.utils

import android.view.View

object ContentDescUtils {
    /**
     * 设置 contentDescription
     */
    @JvmStatic
    fun setContentDescription(view: View?, contentDesc: String) {
        view?.contentDescription = contentDesc
    }
}
