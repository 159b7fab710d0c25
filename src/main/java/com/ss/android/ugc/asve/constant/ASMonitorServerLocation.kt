package com.ss.android.ugc.asve.constant

/**
 * The region of the monitor server; it travels between processes as its ordinal.
 */
enum class ASMonitorServerLocation {
    CHINA, SINGAPORE, AMERICA;

    companion object {
        fun fromOrdinal(ordinal: Int): ASMonitorServerLocation = values().getOrElse(ordinal) { values()[0] }
    }
}
