/*
 * Extension properties and helpers for Project. Simple editor values are kept as keys in
 * extensionBundle, and two record and extract indexes are kept in config. saveBundleToFile
 * snapshots every Bundle on the project, its tracks, segments and materials into a DraftState,
 * parcels it and writes it to a file. resumeBundleFromFile reads that file back onto an already
 * built project whose id must match. The remaining functions look up tracks, segments and
 * materials; the first plain video track is treated as the main track.
 */
package com.ixdenor.draft.data.extension

import android.os.Bundle
import android.os.Parcel
import com.ixdenor.draft.data.AppVersion
import com.ixdenor.draft.data.state.DraftState
import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.data.template.material.Material
import com.ixdenor.draft.data.template.material.MaterialEffect
import com.ixdenor.draft.data.template.material.MaterialText
import com.ixdenor.draft.data.template.material.MaterialVideo
import com.ixdenor.draft.data.template.timeline.Segment
import com.ixdenor.draft.data.template.timeline.Track
import java.io.File

var Project.directorName: String
    get() = extensionBundle.getString("directorName", "")
    set(value) {
        extensionBundle.putString("directorName", value)
    }
var Project.cover: String
    /**
     * Both accessors lock on the same file-level class object, so reads and writes of cover are
     * serialized with each other but not with other keys written to extensionBundle.
     */
    @Synchronized get() = extensionBundle.getString("cover", "")
    @Synchronized set(value) {
        extensionBundle.putString("cover", value)
    }
/**
 * Backed by config rather than extensionBundle, so this value follows config's bundle handling.
 */
var Project.recordIndex: Int
    get() = config.recordAudioLastIndex
    set(value) {
        config.recordAudioLastIndex = value
    }

var Project.extractMusicIndex: Int
    get() = config.extractAudioLastIndex
    set(value) {
        config.extractAudioLastIndex = value
    }
var Project.veInitSize: String
    get() = extensionBundle.getString("veInitSize", "")
    set(value) {
        extensionBundle.putString("veInitSize", value)
    }
var Project.isNormalSave: Boolean
    get() = extensionBundle.getBoolean("isNormalSave", false)
    set(value) {
        extensionBundle.putBoolean("isNormalSave", value)
    }

/**
 * Returns true on every normal exit; a failure while writing throws instead of returning false.
 */
fun Project.saveBundleToFile(dstFile: File): Boolean {
    // 用专门的方法保存草稿状态
    val savedState = DraftState()
    savedState.fromTemplate(AppVersion.versionCode, this)

    val parcel = Parcel.obtain()
    try {
        savedState.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val data = parcel.marshall()

        if (!dstFile.parentFile.exists()) {
            dstFile.parentFile.mkdirs()
        }
        dstFile.writeBytes(data)
    } finally {
        // Returning the parcel to the pool in finally also happens when marshalling or writing
        // throws.
        parcel.recycle()
    }
    return true
}

fun Project.resumeBundleFromFile(dstFile: File): Boolean {
    val isFileExist = dstFile.exists()
    // With no saved file, every bundle is replaced by an empty one so no stale editor state
    // survives, and false is returned.
    if (!isFileExist) {
        bundle = Bundle()
        canvasConfig.bundle = Bundle()
        config.bundle = Bundle()
        platform.bundle = Bundle()
        tracks.forEach {
            it.bundle = Bundle()
            it.segments.forEach {
                it.bundle = Bundle()
            }
        }
        materials.getAllMaterials().forEach { it.bundle = Bundle() }
        return false
    } else {
        val savedState = run {
            val data = dstFile.readBytes()
            val parcel = Parcel.obtain()
            try {
                parcel.unmarshall(data, 0, data.size)
                // Rewinds after unmarshall, which leaves the position at the end; otherwise
                // DraftState would read nothing.
                parcel.setDataPosition(0)
                DraftState(parcel)
            } finally {
                parcel.recycle()
            }
        }
        // A file saved for another project is ignored, and the current bundles are left untouched.
        if (id != savedState.id) {
            return false
        }
        bundle = savedState.settingsBundle
        canvasConfig.bundle = savedState.keyframeBundle
        config.bundle = savedState.metaBundle
        platform.bundle = savedState.overlayBundle
        if (savedState.tracks.size == tracks.size) {
            tracks.forEach { track ->
                savedState.tracks[track.id]?.run {
                    track.bundle = bundle
                    if (track.segments.size == this.segmentMap.size) {
                        track.segments.forEach { segment ->
                            segment.bundle = this.segmentMap[segment.id]?.bundle ?: Bundle()
                        }
                    }
                }
            }
        }
        // Each material type is matched against its own saved id map, so a count mismatch in one
        // type does not block the others.
        savedState.resources.run {
            // Bundles are only restored when the saved and current material counts match
            fun <T : Material> applyMaterialBundles(map: Map<String, DraftState.Item>, list: List<T>) {
                if (map.size == list.size) {
                    list.forEach { material ->
                        material.bundle = map[material.id]?.bundle ?: Bundle()
                    }
                }
            }
            applyMaterialBundles(videos, materials.videos)
            applyMaterialBundles(audioFades, materials.audioFades)
            applyMaterialBundles(beats, materials.beats)
            applyMaterialBundles(canvases, materials.canvases)
            applyMaterialBundles(effects, materials.effects)
            applyMaterialBundles(images, materials.images)
            applyMaterialBundles(stickers, materials.stickers)
            applyMaterialBundles(tailLeaders, materials.tailLeaders)
            applyMaterialBundles(audioEffects, materials.audioEffects)
            applyMaterialBundles(texts, materials.texts)
            applyMaterialBundles(transitions, materials.transitions)
            applyMaterialBundles(animations, materials.animations)
            applyMaterialBundles(audios, materials.audios)
            applyMaterialBundles(placeholders, materials.placeholders)
        }
        return true
    }
}

/**
 * Yields null both when the id is unknown and when the material has another type.
 */
inline fun <reified T: Material> Project.getMaterial(id: String): T? = materials.getMaterialMap()[id]?.let { it as? T }

fun Project.getVideoTrack(): Track? = tracks.firstOrNull { it.isPlainVideo() }
/**
 * Returns only the first video track, main or not, that has a segment using materialId.
 */
fun Project.getAllVideoTrack(materialId: String): Track? = tracks.filter { it.type == "video" }
    .firstOrNull { it.segments.any { it.materialId == materialId } }
fun Project.getStickerTrack(): List<Track> = tracks.filter { it.type == "sticker" }

// Index of the last main-track segment that starts at or before [time]; falls back to the last segment
fun Project.getCurrentVideoIndex(time: Int): Int {
    val segments = getVideoTrack()?.segments
    // Start is end minus duration. With starts 0, 5000, 9000 and time 6000, the result is 1. If
    // time is before every start, the result is the last index. A missing or empty track gives 0.
    // A null targetTimeRange throws.
    return (segments?.indexOfLast { it.targetTimeRange!!.end - it.targetTimeRange!!.duration <= time }
        ?: 0).let { if (it < 0) (segments?.size ?: 1) - 1 else it }.takeIf{it >= 0} ?: 0
}

fun Project.getTextSegment(materialId: String): Segment? {
    // Text segments are searched across every sticker track.
    return tracks.filter { it.type == "sticker" }.flatMap { it.segments }.firstOrNull { it.materialId == materialId }
}
fun Project.getMainVideoSegment(materialId: String): Segment? {
    return getVideoTrack()?.segments?.firstOrNull { it.materialId == materialId }
}
fun Project.getVideoSegment(materialId: String): Segment? {
    return tracks.filter { it.type == "video" }.flatMap { it.segments }.firstOrNull { it.materialId == materialId }
}
fun Project.getSubVideoSegment(materialId: String): Segment? {
    return tracks.filter { it.isSubVideo() }.flatMap { it.segments }.firstOrNull { it.materialId == materialId }
}

// Path of the last "mix_mode" effect referenced by the segment
fun Project.getBlendPath(segment: Segment): String {
    var blendEffect: MaterialEffect? = null
    // Each match overwrites the previous one, so the last mix_mode reference wins. An empty string
    // is returned when there is none.
    for (extraId in segment.extraMaterialRefs) {
        val effect = materials.getMaterialMap()[extraId] as? MaterialEffect
        if (effect != null && effect.type == "mix_mode") {
            blendEffect = effect
        }
    }
    return blendEffect?.path ?: ""
}

fun Project.getLockVideoMaterial(): List<MaterialVideo> =
    materials.videos.filterNot { dxMaterilaVideo ->
        mutableConfig?.mutableMaterials?.any {
            it.id == dxMaterilaVideo.id
        } == true
    }
fun Project.getLockTextMaterial(): List<MaterialText> =
    materials.texts.filterNot { dxMaterilaText ->
        mutableConfig?.mutableMaterials?.any {
            it.id == dxMaterilaText.id
        } == true
    }
fun Project.isVideoTail(segment: Segment): Boolean {
    return materials.tailLeaders.any { it.id == segment.materialId }
}

// "major.minor.patch" encoded as major * 10000 + minor * 100 + patch
fun Project.getVersionCode(): Int {
    val parts = newVersion.split(".")
    // "1.2.3" gives 10203. Fewer than three parts throws IndexOutOfBoundsException. Non-numeric
    // parts throw NumberFormatException. Minor and patch map uniquely only below 100.
    return parts[0].toInt() * 10000 + parts[1].toInt() * 100 + parts[2].toInt()
}
fun Project.getTailLeader(): Segment? =
    getVideoTrack()?.segments?.find { it.metaType == "tail_leader" }
fun Project.getMaxSubVideoEndTime(): Long =
    tracks.filter { it.isSubVideo() }.flatMap { it.segments }.sortedWith(
        SegmentEndComparator.endTimeOrder).firstOrNull()?.targetTimeRange?.end ?: 0
fun Project.getMainVideoDuration(): Long =
    getVideoTrack()?.segments?.findLast { it.type == "video" }?.targetTimeRange?.end ?: 0
