/*
 * Keeps every kind of draft template material in its own typed list, read and written by
 * kotlinx.serialization under snake_case keys. deepCopy clones these lists, and getAllMaterials
 * and getMaterialMap flatten them into one list or an id-keyed map. assignMaterials goes the other
 * way: it empties all lists, then sorts a flat list back into them by runtime type. isValid hands
 * the whole object to the companion Validator, which walks the lists in a fixed order and stops at
 * the first invalid material.
 */
package com.ixdenor.draft.data.template.material

import android.util.Log
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each list defaults to a fresh empty ArrayList, so a key missing from the input decodes to an
 * empty list rather than failing.
 */
@Serializable
data class Materials(
    @SerialName("videos")
    val videos: MutableList<MaterialVideo> = ArrayList(),
    @SerialName("audio_fades")
    val audioFades: MutableList<MaterialAudioFade> = ArrayList(),
    @SerialName("beats")
    val beats: MutableList<MaterialBeat> = ArrayList(),
    @SerialName("canvases")
    val canvases: MutableList<MaterialCanvas> = ArrayList(),
    @SerialName("effects")
    val effects: MutableList<MaterialEffect> = ArrayList(),
    @SerialName("images")
    val images: MutableList<MaterialImage> = ArrayList(),
    @SerialName("stickers")
    val stickers: MutableList<MaterialSticker> = ArrayList(),
    @SerialName("tail_leaders")
    val tailLeaders: MutableList<MaterialTailLeader> = ArrayList(),
    @SerialName("audio_effects")
    val audioEffects: MutableList<MaterialAudioEffect> = ArrayList(),
    @SerialName("texts")
    val texts: MutableList<MaterialText> = ArrayList(),
    @SerialName("transitions")
    val transitions: MutableList<MaterialTransition> = ArrayList(),
    @SerialName("material_animations")
    val animations: MutableList<MaterialAnimation> = ArrayList(),
    @SerialName("audios")
    val audios: MutableList<MaterialAudio> = ArrayList(),
    @SerialName("speeds")
    val speeds: MutableList<MaterialSpeed> = ArrayList(),
    @SerialName("placeholders")
    val placeholders: MutableList<MaterialPlaceholder> = ArrayList(),
    @SerialName("masks")
    val masks: MutableList<MaterialVideoMask> = ArrayList(),
) {
    /**
     * Builds new lists from each element's own deepCopy(). The cast requires that deepCopy to
     * return the same concrete type; a different type throws ClassCastException.
     */
    fun deepCopy() = Materials(
        videos = videos.mapTo(ArrayList()) { it.deepCopy() as MaterialVideo },
        audioFades = audioFades.mapTo(ArrayList()) { it.deepCopy() as MaterialAudioFade },
        beats = beats.mapTo(ArrayList()) { it.deepCopy() as MaterialBeat },
        canvases = canvases.mapTo(ArrayList()) { it.deepCopy() as MaterialCanvas },
        effects = effects.mapTo(ArrayList()) { it.deepCopy() as MaterialEffect },
        images = images.mapTo(ArrayList()) { it.deepCopy() as MaterialImage },
        stickers = stickers.mapTo(ArrayList()) { it.deepCopy() as MaterialSticker },
        tailLeaders = tailLeaders.mapTo(ArrayList()) { it.deepCopy() as MaterialTailLeader },
        audioEffects = audioEffects.mapTo(ArrayList()) { it.deepCopy() as MaterialAudioEffect },
        texts = texts.mapTo(ArrayList()) { it.deepCopy() as MaterialText },
        transitions = transitions.mapTo(ArrayList()) { it.deepCopy() as MaterialTransition },
        animations = animations.mapTo(ArrayList()) { it.deepCopy() as MaterialAnimation },
        audios = audios.mapTo(ArrayList()) { it.deepCopy() as MaterialAudio },
        placeholders = placeholders.mapTo(ArrayList()) { it.deepCopy() as MaterialPlaceholder },
        speeds = speeds.mapTo(ArrayList()) { it.deepCopy() as MaterialSpeed },
        masks = masks.mapTo(ArrayList()) { it.deepCopy() as MaterialVideoMask },
    )

    /**
     * Delegates to the companion, so the result and log output are the same as calling
     * Validator.validate(this).
     */
    fun isValid(): Boolean = Validator.validate(this)

    /**
     * Joins all sixteen lists into a new list, from videos first to masks last, with speeds before
     * placeholders. The list is new, but its elements are the same objects, so changing one
     * changes this Materials.
     */
    fun getAllMaterials(): List<Material> {
        val result = ArrayList<Material>()
        result.addAll(videos)
        result.addAll(audioFades)
        result.addAll(beats)
        result.addAll(canvases)
        result.addAll(effects)
        result.addAll(images)
        result.addAll(stickers)
        result.addAll(tailLeaders)
        result.addAll(audioEffects)
        result.addAll(texts)
        result.addAll(transitions)
        result.addAll(animations)
        result.addAll(audios)
        result.addAll(speeds)
        result.addAll(placeholders)
        result.addAll(masks)

        return result
    }

    /**
     * Ids are not checked for uniqueness across lists. If a video and a text share id "a", the
     * text replaces the video's value. The LinkedHashMap keeps key "a" in the video's earlier
     * slot.
     */
    fun getMaterialMap(): Map<String, Material> {
        val result = LinkedHashMap<String, Material>()

        videos.forEach { result[it.id] = it }
        audioFades.forEach { result[it.id] = it }
        beats.forEach { result[it.id] = it }
        canvases.forEach { result[it.id] = it }
        effects.forEach { result[it.id] = it }
        images.forEach { result[it.id] = it }
        stickers.forEach { result[it.id] = it }
        tailLeaders.forEach { result[it.id] = it }
        audioEffects.forEach { result[it.id] = it }
        texts.forEach { result[it.id] = it }
        transitions.forEach { result[it.id] = it }
        animations.forEach { result[it.id] = it }
        audios.forEach { result[it.id] = it }
        speeds.forEach { result[it.id] = it }
        placeholders.forEach { result[it.id] = it }
        masks.forEach { result[it.id] = it }

        return result
    }

    /**
     * Replaces the contents instead of appending, because every list is emptied first. Passing one
     * of this object's own lists would empty it before it is read.
     */
    fun assignMaterials(materialList: List<Material>) {
        clear()
        // The first matching is-check wins, so a material that matches several types goes into the
        // earliest list in this when. A material that matches none is dropped without notice. Here
        // effects is checked after transitions, unlike the constructor order.
        materialList.forEach { material ->
            when (material) {
                is MaterialVideo -> videos.add(material)
                is MaterialAudioFade -> audioFades.add(material)
                is MaterialBeat -> beats.add(material)
                is MaterialCanvas -> canvases.add(material)
                is MaterialImage -> images.add(material)
                is MaterialSticker -> stickers.add(material)
                is MaterialTailLeader -> tailLeaders.add(material)
                is MaterialAudioEffect -> audioEffects.add(material)
                is MaterialText -> texts.add(material)
                is MaterialTransition -> transitions.add(material)
                is MaterialEffect -> effects.add(material)
                is MaterialAnimation -> animations.add(material)
                is MaterialAudio -> audios.add(material)
                is MaterialSpeed -> speeds.add(material)
                is MaterialPlaceholder -> placeholders.add(material)
                is MaterialVideoMask -> masks.add(material)
            }
        }
    }

    /**
     * Empties the existing lists in place, so any outside reference to one of them also sees it
     * emptied.
     */
    private fun clear() {
        videos.clear()
        audioFades.clear()
        beats.clear()
        canvases.clear()
        images.clear()
        stickers.clear()
        tailLeaders.clear()
        audioEffects.clear()
        texts.clear()
        transitions.clear()
        effects.clear()
        animations.clear()
        audios.clear()
        speeds.clear()
        placeholders.clear()
        masks.clear()
    }

    /**
     * Because the companion is named Validator, both Materials.validate and
     * Materials.Validator.validate reach the same function.
     */
    companion object Validator {
        private const val TAG = "Materials"
        /**
         * Checks the lists in a fixed order and returns false at the first list with an invalid
         * material, so later lists are not checked. Returns true when every list is empty.
         */
        fun validate(materials: Materials): Boolean {
            if (!validateList(materials.videos)) return false
            if (!validateList(materials.audioFades)) return false
            if (!validateList(materials.beats)) return false
            if (!validateList(materials.canvases)) return false
            if (!validateList(materials.images)) return false
            if (!validateList(materials.stickers)) return false
            if (!validateList(materials.tailLeaders)) return false
            if (!validateList(materials.audioEffects)) return false
            if (!validateList(materials.texts)) return false
            if (!validateList(materials.transitions)) return false
            if (!validateList(materials.effects)) return false
            if (!validateList(materials.animations)) return false
            if (!validateList(materials.audios)) return false
            if (!validateList(materials.speeds)) return false
            if (!validateList(materials.placeholders)) return false
            if (!validateList(materials.masks)) return false
            return true
        }

        // Logs the first invalid material and stops there.
        private inline fun <T : Material> validateList(list: List<T>?): Boolean {
            // A null list counts as valid. Since the function is inline, the return false inside
            // the forEach lambda exits validateList itself, not only the current iteration.
            list?.forEach {
                if (!it.isValid()) {
                    // Logs the material through its toString at error level, under the tag
                    // "Materials".
                    Log.e(TAG, "isNotValid::$it")
                    return false
                }
            }

            return true
        }
    }
}
