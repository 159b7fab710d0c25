/*
 * Immutable feature-switch block, embedded in CutSameVeEntity as feature_switch. Gson
 * SerializedName keys differ from some property names, such as mixer_track_count for muxCount and
 * import_resolution_threshold for importResolutionRatio.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class FeatureConfig(
    @SerializedName("export_resolution_ratio")
    val exportResolutionRatio: Boolean = false,

    @SerializedName("import_fps")
    val importFps: Int = DEFAULT_FPS,

    @SerializedName("import_resolution_threshold")
    val importResolutionRatio: Int = DEFAULT_RESOLUTION,

    @SerializedName("mixer_track_count")
    val muxCount: Int = 3,

    @SerializedName("score")
    val score: Float = 0f,

    @SerializedName("hwDecoder")
    val hwDecoder: Boolean = false,

    @SerializedName("is_experimental_group")
    val isExperimentalGroup: Boolean = false,

    @SerializedName("experimental_group")
    val experimentalGroup: String = ""
) {
    companion object {
        /**
         * 2560 * 1440 is 3,686,400 pixels, the default import resolution threshold.
         */
        const val DEFAULT_RESOLUTION = 2560 * 1440
        /**
         * This is the default import frame rate used for importFps.
         */
        const val DEFAULT_FPS = 40
    }
}
