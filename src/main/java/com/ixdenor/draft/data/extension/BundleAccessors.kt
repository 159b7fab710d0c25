/*
 * Adds typed properties to material classes that read and write their extensionBundle under fixed
 * string keys, plus a shared table of integer ranges. When a key is absent, getters return null,
 * an empty string, zero or an empty object.
 */
package com.ixdenor.draft.data.extension

import android.util.SparseArray
import com.ixdenor.draft.data.state.IdList
import com.ixdenor.draft.data.template.material.MaterialAudio
import com.ixdenor.draft.data.template.material.MaterialBeat
import com.ixdenor.draft.data.template.material.MaterialVideo

/**
 * Maps keys 1, 2 and 3 to inclusive ranges, so a SparseArray lookup with any other key returns
 * null.
 */
private val BEAT_CONFIGS: SparseArray<IntRange> = SparseArray<IntRange>().apply {
    put(1, 0..1)
    put(2, 0..4)
    put(3, 0..4)
}

val beatConfigs: SparseArray<IntRange>
    get() = BEAT_CONFIGS

private const val AI_BEAT_FILE_PATH_KEY = "aiBeatFilePath"

var MaterialBeat.aiBeatFilePath: String?
    get() = extensionBundle.getString(AI_BEAT_FILE_PATH_KEY, null)
    set(value) {
        extensionBundle.putString(AI_BEAT_FILE_PATH_KEY, value)
    }

private const val AI_MELODY_FILE_PATH_KEY = "aiMelodyFilePath"

var MaterialBeat.aiMelodyFilePath: String?
    get() = extensionBundle.getString(AI_MELODY_FILE_PATH_KEY, null)
    set(value) {
        extensionBundle.putString(AI_MELODY_FILE_PATH_KEY, value)
    }

private const val AI_BEAT_SPARSE_ARRAY_KEY = "aiBeatSparseArray"

/**
 * If nothing is stored yet, the getter writes a new empty array back through the setter before
 * returning it.
 */
var MaterialBeat.aiBeatSparseArray: SparseArray<IdList>
    get() = extensionBundle.getSparseParcelableArray(AI_BEAT_SPARSE_ARRAY_KEY) ?: SparseArray<IdList>().also { aiBeatSparseArray = it}
    set(value) {
        extensionBundle.putSparseParcelableArray(AI_BEAT_SPARSE_ARRAY_KEY, value)
    }

private const val MERGE_BEAT_KEY = "mergeBeat"

/**
 * A missing entry yields a new empty IdList on each read, and that list is not written to the
 * bundle.
 */
var MaterialBeat.mergedBeats: IdList
    get() = extensionBundle.getParcelable(MERGE_BEAT_KEY)?: IdList()
    set(value){
        extensionBundle.putParcelable(MERGE_BEAT_KEY,value)
    }

var MaterialAudio.text: String
    get() = extensionBundle.getString("text", "")
    set(value) = extensionBundle.putString("text", value)

var MaterialAudio.categoryText: String
    get() = extensionBundle.getString("categoryText", "")
    set(value) = extensionBundle.putString("categoryText", value)

var MaterialVideo.rotation
    get() = extensionBundle.getInt("rotation", 0)
    set(value) = extensionBundle.putInt("rotation", value)
