/*
 * Models a serializable timeline track: a type string, a segment list, an integer flag word and
 * inherited bundle data. addFlag and removeFlag change the flag word bitwise, and each is-check
 * matches the type plus the whole flag word against one Flag.
 */
package com.ixdenor.draft.data.template.timeline

import android.os.Bundle
import com.ixdenor.draft.data.template.BundleHolder
import kotlinx.serialization.Serializable

@Serializable
data class Track(
    var id: String = "",
    var type: String = "",
    var segments: MutableList<Segment> = ArrayList(),
    var flag: Int = 0
) : BundleHolder() {

    /**
     * Duplicates each segment and clones the bundle, because copy() alone would reuse this track's
     * segment list.
     */
    fun duplicate(): Track {
        val newSegments = segments.map { it.duplicate() }
        return copy(segments = newSegments.toMutableList()).also {
            it.bundle = bundle.clone() as Bundle
        }
    }

    fun addFlag(addFlag: Flag) {
        flag = flag or addFlag.value
    }

    /**
     * Clears only the given flag's bits; for example, flag 3 with FLAG_SUBTITLE removed leaves 2.
     */
    fun removeFlag(removeFlag: Flag) {
        flag = flag.and(removeFlag.value.inv())
    }

    /**
     * The flag word must equal FLAG_SUBTITLE exactly, so any extra bit makes this false.
     */
    fun isSubtitleSticker(): Boolean {
        return type == TYPE_STICKER && Flag.FLAG_SUBTITLE.value == flag
    }

    fun isLyricSticker(): Boolean {
        return type == TYPE_STICKER && Flag.FLAG_LYRIC.value == flag
    }

    fun isPlainSticker(): Boolean {
        return type == TYPE_STICKER && Flag.FLAG_NONE.value == flag
    }

    fun isSubVideo(): Boolean {
        return type == TYPE_VIDEO && Flag.FLAG_SUB_VIDEO.value == flag
    }

    fun isPlainVideo(): Boolean {
        return type == TYPE_VIDEO && Flag.FLAG_NONE.value == flag
    }

    fun isValid() = true

    companion object {
        const val TYPE_AUDIO = "audio"
        const val TYPE_FILTER = "filter"
        const val TYPE_VIDEO = "video"
        const val TYPE_STICKER = "sticker"
        const val TYPE_EFFECT = "effect"
    }

    enum class Flag(val value: Int) {
        FLAG_NONE(0),

        FLAG_SUBTITLE(1),

        FLAG_SUB_VIDEO(2),

        FLAG_LYRIC(3);

        companion object {
            /**
             * Unknown values fall back to FLAG_NONE.
             */
            fun fromValue(value: Int) = values().firstOrNull { value == it.value } ?: FLAG_NONE
        }
    }
}
