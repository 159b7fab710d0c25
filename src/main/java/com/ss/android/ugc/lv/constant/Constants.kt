/*
 * Holds integer codes in two nested objects: camera ratio values zero to three, and record type
 * image zero or video one.
 */
package com.ss.android.ugc.lv.constant

class Constants {

    object CameraRatio{
        const val FULL_SCREEN = 0
        const val WIDE_SCREEN = 1
        const val SQUARE_SCRREN = 2
        const val RECTANGLE_SCREEN = 3
    }

    object RecordType{
        const val TYPE_IMAGE = 0
        const val TYPE_VIDEO = 1
    }
}
