package com.ss.android.ugc.asve.constant

/**
 * The camera API the recorder opens (1 = Camera1, 2 = Camera2); it travels between processes as its ordinal.
 */
enum class ASCameraType {
    TYPE1, TYPE2;

    companion object {
        fun fromOrdinal(ordinal: Int): ASCameraType = values().getOrElse(ordinal) { values()[0] }
    }
}
