/*
 * Holds mutable draft settings that kotlinx.serialization reads and writes under snake_case keys,
 * and extends BundleHolder.
 */
package com.ixdenor.draft.data.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a key is absent during decoding, the property falls back to its default value, so older
 * payloads still decode.
 */
@Serializable
data class Config(
    @SerialName("video_mute")
    var videoMute: Boolean = false,
    @SerialName("record_audio_last_index")
    var recordAudioLastIndex: Int = 1,
    @SerialName("extract_audio_last_index")
    var extractAudioLastIndex: Int = 1,
    @SerialName("subtitle_recognition_id")
    var subtitleRecognitionId: String? = "",
    @SerialName("lyrics_recognition_id")
    var lyricsRecognitionId: String? = "",
    @SerialName("subtitle_sync")
    var subtitleSync: Boolean = true,
    @SerialName("sticker_max_index")
    var stickerMaxIndex: Int = 1,
    @SerialName("lyrics_sync")
    var lyricSync: Boolean = true,
    @SerialName("adjust_max_index")
    var adjustMaxIndex: Int = 1,
) : BundleHolder() {

    /**
     * Returns true for every field combination, so no value is rejected.
     */
    fun isValid(): Boolean {
        return true
    }
}
