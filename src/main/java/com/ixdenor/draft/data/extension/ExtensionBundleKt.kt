/*
 * Exposes per-segment editing attributes as typed properties stored under string keys in the
 * segment's extensionBundle, so they need no fields on Segment itself. Getters fall back to a
 * fixed default when a key is absent. Setters for material IDs go through bindMaterialId, which
 * keeps extraMaterialRefs in step with whichever IDs are currently bound. clone builds an
 * independent copy of a segment, and the two lookup functions search those references against the
 * project's material map.
 */
package com.ixdenor.draft.data.extension

import android.os.Bundle
import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.data.template.material.MaterialSpeed
import com.ixdenor.draft.data.template.material.MaterialTransition
import com.ixdenor.draft.data.template.timeline.Segment
import java.util.concurrent.CopyOnWriteArrayList

val Segment.extBundle: Bundle inline get() = extensionBundle
var Segment.type: String
    get() = extensionBundle.getString("type", "")
    set(value) = extensionBundle.putString("type", value)
var Segment.metaType: String
    get() = extensionBundle.getString("metaType", "")
    set(value) = extensionBundle.putString("metaType", value)
var Segment.enable: Boolean
    get() = extensionBundle.getBoolean("enable", false)
    set(value) = extensionBundle.putBoolean("enable", value)
var Segment.trackId: String
    get() = extensionBundle.getString("trackId", "")
    set(value) = extensionBundle.putString("trackId", value)
var Segment.path: String
    get() = extensionBundle.getString("path", "")
    set(value) = extensionBundle.putString("path", value)
var Segment.intensifiesPath: String
    get() = this.extensionBundle.getString("intensifies_path", "")
    set(value) = extensionBundle.putString("intensifies_path", value)
var Segment.reversePath: String
    get() = this.extensionBundle.getString("reverse_path", "")
    set(value) = extensionBundle.putString("reverse_path", value)
var Segment.reverseIntensifiesPath: String
    get() = this.extensionBundle.getString("reverse_intensifies_path", "")
    set(value) = extensionBundle.putString("reverse_intensifies_path", value)
/**
 * A missing key reads as 0 here, while aveSpeed below reads as 1f, which is the neutral speed
 * factor.
 */
var Segment.sourceDuration: Long
    get() = extensionBundle.getLong("sourceDuration", 0L)
    set(value) = extensionBundle.putLong("sourceDuration", value)
var Segment.aveSpeed: Float
    get() = extensionBundle.getFloat("aveSpeed", 1f)
    set(value) = extensionBundle.putFloat("aveSpeed", value)
/**
 * Writing any material ID also updates extraMaterialRefs. Writing "" or null unbinds the ID and
 * deletes the key, so a later read returns the default.
 */
var Segment.canvasMaterialId: String
    get() = extensionBundle.getString("canvasMaterialId", "")
    set(value) = bindMaterialId("canvasMaterialId", value)
var Segment.transitionMaterialId: String
    get() = extensionBundle.getString("transitionMaterialId", "")
    set(value) = bindMaterialId("transitionMaterialId", value)
var Segment.filterMaterialId: String
    get() = extensionBundle.getString("filterMaterialId", "")
    set(value) = bindMaterialId("filterMaterialId", value)
/**
 * Absent keys read as null here rather than "", so callers must handle null.
 */
var Segment.audioEffectMaterialId: String?
    get() = extensionBundle.getString("audioEffectMaterialId", null)
    set(value) = bindMaterialId("audioEffectMaterialId", value)
var Segment.audioFadeMaterialId: String?
    get() = extensionBundle.getString("audioFadeMaterialId", null)
    set(value) = bindMaterialId("audioFadeMaterialId", value)
var Segment.beautyMaterialId: String
    get() = extensionBundle.getString("beautyMaterialId", "")
    set(value) = bindMaterialId("beautyMaterialId", value)
var Segment.reshapeMaterialId: String
    get() = extensionBundle.getString("reshapeMaterialId", "")
    set(value) = bindMaterialId("reshapeMaterialId", value)
var Segment.beatMaterialId: String
    get() = extensionBundle.getString("beatMaterialId", "")
    set(value) = bindMaterialId("beatMaterialId", value)
var Segment.animationMaterialId: String?
    get() = extensionBundle.getString("animationMaterialId", "")
    set(value) = bindMaterialId("animationMaterialId", value)
var Segment.image: String
    get() = extensionBundle.getString("image", "")
    set(value) = extensionBundle.putString("image", value)
var Segment.text: String
    get() = extensionBundle.getString("text", "")
    set(value) = extensionBundle.putString("text", value)
var Segment.categoryText: String
    get() = extensionBundle.getString("categoryText", "")
    set(value) = extensionBundle.putString("categoryText", value)
/**
 * -1 is what a segment reads when no index has ever been written.
 */
var Segment.veFadeIndex: Int
    get() = extensionBundle.getInt("veFadeIndex", -1)
    set(value) = extensionBundle.putInt("veFadeIndex", value)
/**
 * Defaults of 1f scale and 0f rotation and offsets leave the frame untransformed.
 */
var Segment.cropFrameScale: Float
    get() = extensionBundle.getFloat("cropScale", 1f)
    set(value) = extensionBundle.putFloat("cropScale", value)
var Segment.cropFrameRotateAngle: Float
    get() = extensionBundle.getFloat("cropRotateAngle", 0f)
    set(value) = extensionBundle.putFloat("cropRotateAngle", value)
var Segment.cropFrameTranslateX: Float
    get() = extensionBundle.getFloat("cropTranslateX", 0f)
    set(value) = extensionBundle.putFloat("cropTranslateX", value)
var Segment.cropFrameTranslateY: Float
    get() = extensionBundle.getFloat("cropTranslateY", 0f)
    set(value) = extensionBundle.putFloat("cropTranslateY", value)

var Segment.fileClipInfo: String?
    get() = extensionBundle.getString("fileClipInfo", null)
    set(value) = extensionBundle.putString("fileClipInfo", value)

/**
 * 写入素材ID，并同步更新 extraMaterialRefs 中的引用
 */
private fun Segment.bindMaterialId(type: String, id: String?) {
    // Drops the previously bound ID from the references first. Otherwise, replacing "a" with "b"
    // would leave a stale "a" in extraMaterialRefs.
    extensionBundle.getString(type)?.takeIf(String::isNotBlank)?.also {
        extraMaterialRefs.remove(it)
    }
    // A blank or null ID only unbinds, so the refs list never gains an empty entry.
    if (id.isNullOrBlank()) extensionBundle.remove(type) else {
        extensionBundle.putString(type, id)
        // The check keeps each ID in the list once, even when it is set again.
        if (!extraMaterialRefs.contains(id)) {
            extraMaterialRefs.add(id)
        }
    }
}

/**
 * 克隆实体对象并为其设置新ID，克隆后的转场素材ID会被清空
 **/
fun Segment.clone(newId: String): Segment {
    val cloneSourceTimeRange = sourceTimeRange.copy()
    val cloneTargetTimeRange = targetTimeRange.copy()
    // A fresh list lets the clone add or remove references without changing the source segment's
    // list.
    val cloneExtraMaterialRef = CopyOnWriteArrayList(extraMaterialRefs)
    return copy(
        id = newId,
        sourceTimeRange = cloneSourceTimeRange,
        targetTimeRange = cloneTargetTimeRange,
        clip = clip.copy(),
        extraMaterialRefs = cloneExtraMaterialRef
    ).apply {
        // Bundle.clone is a shallow copy of the mappings, and putAll merges them into the clone's
        // bundle.
        extensionBundle.putAll(this@clone.extensionBundle.clone() as Bundle)
        // This must run after the putAll above, so bindMaterialId finds the copied transition ID
        // and removes it from the cloned refs as well as deleting the key.
        transitionMaterialId = ""
        // The clone is assigned the source's attachInfo value directly.
        attachInfo = this@clone.attachInfo
    }
}

/**
 * 获取转场素材
 */
fun Segment.getMaterialTransition(project: Project): MaterialTransition? = extraMaterialRefs.firstNotNullOfOrNull {
    // Walks the references in list order and returns the first one whose material is a
    // MaterialTransition. It returns null if none matches or no ID is in the map.
    project.materials.getMaterialMap()[it] as? MaterialTransition
}

/**
 * 获取倍速素材
 */
fun Segment.getMaterialSpeed(project: Project): MaterialSpeed? = extraMaterialRefs.firstNotNullOfOrNull {
    // Uses the same first-match search as the transition lookup, filtered to MaterialSpeed
    // instead.
    project.materials.getMaterialMap()[it] as? MaterialSpeed
}
