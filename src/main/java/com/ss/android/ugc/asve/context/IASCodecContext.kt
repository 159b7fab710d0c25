/*
 * Default encoding switches: hardware encoding on, high H.264 profile, bitrate 4, soft-encode QP
 * 15, volume 1 and no metadata description; ASRecorder reads useHardwareEncode when it builds its
 * video encode settings.
 */
package com.ss.android.ugc.asve.context

import com.ss.android.ugc.asve.constant.AS_ENCODE_PROFILE

/**
 * How recorded segments are encoded; every member has a default.
 */
interface IASCodecContext {
    val useHardwareEncode: Boolean
        get() = true

    val enableEnhanceVolume: Boolean
        get() = false

    val bgmPlayVolume: Float
        get() = 1f

    val recordBitrate: Float
        get() = 4f

    val encodeProfile: AS_ENCODE_PROFILE
        get() = AS_ENCODE_PROFILE.ENCODE_PROFILE_HIGH

    val softEncodeQP: Int
        get() = 15

    val remuxWithCopying: Boolean
        get() = false

    val videoMetadataDescription: String?
        get() = null
}
