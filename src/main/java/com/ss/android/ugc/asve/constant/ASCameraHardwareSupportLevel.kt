package com.ss.android.ugc.asve.constant

/**
 * The hardware level of the Camera2 device; it travels between processes as its ordinal.
 */
enum class ASCameraHardwareSupportLevel {
    LEGACY, LIMITED, FULL;

    companion object {
        fun fromOrdinal(ordinal: Int): ASCameraHardwareSupportLevel = values().getOrElse(ordinal) { values()[0] }
    }
}
