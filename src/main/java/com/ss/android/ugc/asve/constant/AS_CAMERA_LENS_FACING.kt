package com.ss.android.ugc.asve.constant

/**
 * The facing of the camera lens; it travels between processes as its ordinal.
 */
enum class AS_CAMERA_LENS_FACING {
    AS_CAMERA_LENS_BACK, AS_CAMERA_LENS_FRONT;

    companion object {
        fun fromOrdinal(ordinal: Int): AS_CAMERA_LENS_FACING = values().getOrElse(ordinal) { values()[0] }
    }
}
