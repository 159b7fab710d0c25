/*
 * Derives integer codes for effects in a Project: fixed bases separate filters, adjustments,
 * stickers and text, and adjustment kinds map to offsets 0 to 8 from a base. Adjust and filter
 * codes grow with how many such segments already sit on filter tracks, so the code is read before
 * a new segment is added. On deletion, later segments of the same kind are moved back by the same
 * step so the codes stay packed.
 */
package com.alvalix.effect

import com.ixdenor.draft.data.extension.metaType
import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.data.template.timeline.Segment

object ProjectEffects {
    private const val filterBase = 0
    private const val adjustBase = 1000
    private const val brightnessIndex = 0
    private const val contrastIndex = 1
    private const val saturationIndex = 2
    private const val sharpenIndex = 3
    private const val highlightIndex = 4
    private const val shadowIndex = 5
    private const val temperatureIndex = 6
    private const val toneIndex = 7
    private const val fadeIndex = 8
    private const val stickerBase = 2000
    private const val textBase = 3000
    private const val filterCodeBase = 4000

    /**
     * Each adjust segment reserves nine slots, one per adjustment offset from 0 to 8.
     */
    private const val adjustStep = 9

    /**
     * With a base of 0 the result is the bare offset, so "tone" gives 7.
     */
    fun materialIndex(materialType: String): Int {
        return applyMaterialOffset(filterBase, materialType)
    }

    fun getAdjustCode(project: Project): Int {
        val adjustCount =
            project.tracks.filter { it.type == "filter" }.flatMap { it.segments }
                .filter { it.metaType == "adjust" }.size
        // Two existing adjust segments give 1000 + 2 * 9 = 1018.
        return adjustBase + adjustCount * adjustStep
    }

    fun applyMaterialOffset(
        index: Int,
        materialType: String,
    ): Int {
        // Unknown types fall through with no offset and get the same value as "brightness".
        return when (materialType) {
            "brightness" -> index + brightnessIndex
            "contrast" -> index + contrastIndex
            "saturation" -> index + saturationIndex
            "sharpen" -> index + sharpenIndex
            "highlight" -> index + highlightIndex
            "shadow" -> index + shadowIndex
            "temperature" -> index + temperatureIndex
            "tone" -> index + toneIndex
            "fade" -> index + fadeIndex
            else -> index
        }
    }

    fun getFilterCode(project: Project): Int {
        val filtersCount = project.tracks.filter { it.type == "filter" }.flatMap { it.segments }
            .filter { it.metaType == "filter" }.size
        // Three existing filter segments give 4003.
        return filterCodeBase + filtersCount
    }

    fun removeSegmentsAfter(project: Project, theDeletedSegment: Segment) {
        // shift down the render index of the segments of the same kind that come after the deleted one
        val filterTracks = project.tracks.filter { it.type == "filter" }
        filterTracks.flatMap { it.segments }
            .filter { it.metaType == theDeletedSegment.metaType }
            .filter { it.renderIndex > theDeletedSegment.renderIndex }
            .forEach {
                it.shrink()
            }
    }

    private fun Segment.shrink() {
        // Segments of any other metaType keep their renderIndex.
        when  {
            metaType == "adjust" -> {
                renderIndex -= adjustStep
            }
            metaType == "filter" -> {
                renderIndex -= 1
            }
        }
    }

    fun getStickerCode(): Int {
        return stickerBase
    }

    fun getTextCode(): Int {
        return textBase
    }

}
