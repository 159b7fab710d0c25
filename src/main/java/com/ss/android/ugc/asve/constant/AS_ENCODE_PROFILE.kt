package com.ss.android.ugc.asve.constant

/**
 * The H.264 profile of recorded segments; it travels between processes as its ordinal.
 */
enum class AS_ENCODE_PROFILE {
    ENCODE_PROFILE_UNKNOWN, ENCODE_PROFILE_BASELINE, ENCODE_PROFILE_MAIN, ENCODE_PROFILE_HIGH;

    companion object {
        fun fromOrdinal(ordinal: Int): AS_ENCODE_PROFILE = values().getOrElse(ordinal) { values()[0] }
    }
}
