/*
 * Bit flag constants for a UI type value, combined with bitwise or.
 */
package com.ixdenor.gallery.constants

object UiTypes {
    // ui 相关常量
    const val UI_TYPE_KEY = "ui_type"
    const val UI_FLAG_1 = 1
    const val UI_FLAG_2 = 2
    const val UI_FLAG_4 = 4
    const val UI_FLAG_8 = 8
    const val MEDIA_TYPE_IMAGE = 0x0f
    const val MEDIA_TYPE_VIDEO = 0x10000
    /**
     * The video bit plus flags 1, 2 and 8 gives 0x1000B; flag 4 stays clear.
     */
    const val UI_TYPE_DEFAULT = MEDIA_TYPE_VIDEO or UI_FLAG_1 or UI_FLAG_2 or UI_FLAG_8

}
