/*
 * Supports importing template materials. It looks up effect records for ids by panel, maps
 * adjustment type names to bundled resource paths, and sorts a project's materials into panel
 * names. getPanelName picks the panel from the material's class and its category or type field.
 * groupByPanel uses getPanelName to collect effect ids per panel and records which material each
 * id came from, producing ids plus a panel name, the same inputs queryEffects takes.
 */
package com.ixdenor.draft.templateoperation

import android.content.Context
import android.util.Log
import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.data.template.material.MaterialImage
import com.ixdenor.draft.data.template.material.Material
import com.ixdenor.draft.data.template.material.MaterialAnimation
import com.ixdenor.draft.data.template.material.MaterialEffect
import com.ixdenor.draft.data.template.material.MaterialSticker
import com.ixdenor.draft.data.template.material.MaterialText
import com.ixdenor.draft.data.template.material.MaterialTransition
import com.ixdenor.draft.data.template.material.MaterialVideoMask
import com.ixdenor.draft.innerresource.InnerResourceHelper

object TemplateInputService {


    /**
     * Makes two lookups. The panel query finds entries for the ids, then their effectId values are
     * queried again by id. A null panel result returns null, while an empty one passes an empty
     * list on.
     */
    suspend fun queryEffects(ids: List<String>, panelName: String): List<EffectRepository.EffectItem>? {
        val panelBatch =
            EffectRepository.queryByPanel(panelName, ids)
                ?: return null
        val versionIds = panelBatch.map { it.effectId }.toMutableList()
        return EffectRepository.queryByIds(versionIds, true)
    }

    /**
     * Unknown type names return null; each known name maps to its own InnerResourceHelper path.
     */
    fun getResourcePath(context: Context, type: String): String? {
        return when (type) {
            "beauty" -> InnerResourceHelper.getQinyanPath(context)
            "shadow" -> InnerResourceHelper.getShadowPath(context)
            "highlight" -> InnerResourceHelper.getHighlightPath(context)
            "contrast" -> InnerResourceHelper.getContrastPath(context)
            "saturation" -> InnerResourceHelper.getSaturationPath(context)
            "fade" -> InnerResourceHelper.getFadePath(context)
            "tone" -> InnerResourceHelper.getTonePath(context)
            "temperature" -> InnerResourceHelper.getTemperaturePath(context)
            "brightness" -> InnerResourceHelper.getBrightnessPath(context)
            "reshape" -> InnerResourceHelper.getFaceReshapePath(context)
            "sharpen" -> InnerResourceHelper.getSharpPath(context)
            else -> null
        }
    }

    const val TAG = "TemplateInputService"

    private fun groupByPanel(
        effectId: String?,
        draft: Project,
        material: Material,
        groups: MutableMap<String, MutableList<String>>,
        idToMaterial: MutableMap<String, Material>
    ) {
        // Null or empty ids are skipped. Ids are appended even if already present, while
        // idToMaterial keeps only the last material for a repeated id.
        if (effectId.isNullOrEmpty()) return
        val panel = getPanelName(draft, material)
        // Materials whose panel cannot be resolved are grouped under the empty-string key.
        groups.getOrPut(panel) { mutableListOf() }.add(effectId)
        idToMaterial[effectId] = material
    }

    /**
     * Unresolvable materials log an error and return an empty string rather than null.
     */
    private fun getPanelName(draft: Project, material: Material): String {
        return when (material) {
            is MaterialSticker -> when (material.categoryId) {
                "emoji" -> "emoji"
                "emojiandroid" -> "emojiandroid"
                else -> "default"
            }

            is MaterialEffect -> when (material.type) {
                "video_effect" -> "effects"
                "text_shape" -> "bubble"
                "text_effect" -> "flower"
                "video_animation" -> "video"
                "filter" -> "filter"
                "mix_mode" -> "mix"
                else -> {
                    Log.e(TAG, "get null panel, $material")
                    ""
                }
            }

            is MaterialTransition -> "transitions"
            is MaterialText -> "fonts"
            is MaterialAnimation -> {
                // Find the related material via segment -> materialId
                val segment =
                    draft.tracks.flatMap { it.segments }.find { material.id in it.extraMaterialRefs }
                // An animation's panel comes from the first segment, across all tracks, that lists
                // it in extraMaterialRefs. That segment's main material is then looked up in the
                // material map: stickers and images give sticker, and text gives text.
                val relatedMaterial = segment?.let { draft.materials.getMaterialMap()[it.materialId] }
                when (relatedMaterial) {
                    is MaterialSticker -> "sticker"
                    is MaterialImage -> "sticker"
                    is MaterialText -> "text"
                    else -> {
                        Log.e(TAG, "get null panel, $material")
                        ""
                    }
                }
            }

            is MaterialVideoMask -> "videomask"
            else -> {
                Log.e(TAG, "get null panel, $material")
                ""
            }
        }
    }
}
