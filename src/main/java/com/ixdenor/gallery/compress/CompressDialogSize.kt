/*
 * Holds the compress tip dialog's fixed pixel size, converted from 256 by 190 dp once when the
 * object is first used.
 */
package com.ixdenor.gallery.compress

import com.ixdenor.infrastructure.device.ScreenSizeUtils

object CompressDialogSize {
    private val dialogWidthPx = ScreenSizeUtils.dp2px(256f)
    private val dialogHeightPx = ScreenSizeUtils.dp2px(190f)

    val dialogWidth: Int
        get() = dialogWidthPx

    val dialogHeight: Int
        get() = dialogHeightPx
}
