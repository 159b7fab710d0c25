/*
 * Describes one timeline segment as a serializable record: where it sits in the source and on the
 * timeline, playback flags, volume, clip, and links to materials by id. The companion object maps
 * a material's subtype to the track-type string under which it belongs. duplicate() builds a
 * deep-enough copy so that editing the clone leaves the original untouched.
 */
package com.ixdenor.draft.data.template.timeline

import android.os.Bundle
import com.ixdenor.draft.attach.AttachInfo
import com.ixdenor.draft.data.template.BundleHolder
import com.ixdenor.draft.data.template.material.MaterialAudio
import com.ixdenor.draft.data.template.material.MaterialImage
import com.ixdenor.draft.data.template.material.Material
import com.ixdenor.draft.data.template.material.MaterialEffect
import com.ixdenor.draft.data.template.material.MaterialSticker
import com.ixdenor.draft.data.template.material.MaterialTailLeader
import com.ixdenor.draft.data.template.material.MaterialText
import com.ixdenor.draft.data.template.material.MaterialVideo
import com.ixdenor.draft.data.template.material.MaterialPlaceholder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Segment(
    @SerialName("id") var id: String = "",
    @SerialName("source_timerange") var sourceTimeRange: TimeRange = TimeRange(),
    @SerialName("target_timerange") var targetTimeRange: TimeRange = TimeRange(),
    @Deprecated("use material speed")
    @SerialName("speed") var speed: Float = 1f,
    @SerialName("is_tone_modify") var isToneModify: Boolean = false,
    @SerialName("mirror") var mirror: Boolean = false,
    @SerialName("reverse") var reverse: Boolean = false,
    @SerialName("intensifies_audio") var intensifiesAudio: Boolean = false,
    @SerialName("volume") var volume: Float = 1f,
    @SerialName("last_nonzero_volume") var lastNonzeroVolume: Float = 1f,
    @SerialName("clip") var clip: Clip = Clip(),
    @SerialName("material_id") var materialId: String = "",
    @SerialName("extra_material_refs") var extraMaterialRefs: MutableList<String> = mutableListOf(),
    @SerialName("render_index") var renderIndex: Int = 1,
) : BundleHolder() {

    // JVM-transient only; still part of the serialized form
    @Transient
    var attachInfo: AttachInfo = AttachInfo()

    /**
     * A default-built segment has an empty id and so counts as invalid until an id is set.
     */
    fun isValid(): Boolean = id.isNotBlank()

    /**
     * The clone keeps the same id; callers that need a distinct segment must assign a new one.
     */
    fun duplicate(): Segment {
        // copy() is shallow, so the mutable time ranges and the reference list are rebuilt here;
        // otherwise both segments would share and co-edit them.
        return copy(
            sourceTimeRange = sourceTimeRange.copy(),
            targetTimeRange = targetTimeRange.copy(),
            clip = clip.reset(),
            extraMaterialRefs = extraMaterialRefs.toMutableList()
        ).also {
            // Neither bundle nor attachInfo is a constructor parameter, so copy() would give the
            // clone fresh defaults; they are carried over here instead.
            it.bundle = this.bundle.clone() as Bundle
            it.attachInfo = attachInfo.copy()
        }
    }

    @Serializable
    data class TimeRange(
        @SerialName("start") var start: Long = 0L,
        @SerialName("duration") var duration: Long = 0L,
    ) {
        /**
         * Computed on each read, e.g. start 1000 and duration 500 give end 1500, so it tracks
         * later changes to either field.
         */
        val end: Long get() = start + duration
    }

    companion object {
        const val TYPE_VIDEO = "video"
        const val TYPE_TEXT = "text"
        const val TYPE_AUDIO = "audio"
        const val TYPE_FILTER = "filter"

        /**
         * Returns an empty string for any material with no matching track, including effects and
         * placeholders whose type is not listed.
         */
        fun trackTypeOf(material: Material): String = when (material) {
            is MaterialAudio -> TYPE_AUDIO
            is MaterialEffect -> when {
                // A "video_effect" material goes to the "effect" track, not to a track named after
                // its own type.
                material.type == "video_effect" -> EFFECT
                material.type == "filter" -> TYPE_FILTER
                else -> ""
            }
            is MaterialImage -> IMAGE
            is MaterialSticker -> STICKER
            is MaterialTailLeader -> TAIL_LEADER
            is MaterialText -> TYPE_TEXT
            is MaterialVideo -> TYPE_VIDEO
            is MaterialPlaceholder -> when (material.type) {
                ADJUST -> ADJUST
                else -> ""
            }
            else -> ""
        }

        const val ADJUST = "adjust"
        const val IMAGE = "image"
        const val STICKER = "sticker"
        const val EFFECT = "effect"
        const val TAIL_LEADER = "tail_leader"
    }
}
