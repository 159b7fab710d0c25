/*
 * Groups string keys for template material kinds and edit-data extras, plus three labels read from
 * string resources.
 */
package com.ixdenor.draft.templateoperation.template

import com.ixdenor.draft.templateoperation.R
import com.ixdenor.infrastructure.base.getString

object TemplateConstants {
    /**
     * Lazy, so the resource lookup runs on first read rather than at object initialization, and
     * the first result is cached from then on.
     */
    val DEFAULT_FONT_TITLE by lazy { getString(R.string.system) }
    /**
     * The const keys are inlined at compile time into callers, unlike the lazy labels.
     */
    const val STICKER = "sticker"
    const val FONTS = "fonts"
    const val VIDEO = "video"
    const val FLOWER = "flower"
    const val BUBBLE = "bubble"
    const val EFFECTS = "effects"
    const val TRANSITIONS = "transitions"
    const val TEXT = "text"
    const val MIX = "mix"
    val INNER_FILTER by lazy { getString(R.string.original_picture) }
    const val FILTER = "filter"
    const val CUT_SAME_RESTORE = "cut_same_restore"
    const val VIDEOMASK = "videomask"

    val TEXT_EDIT_EPILOGUE by lazy { getString(R.string.click_to_edit_text) }
    const val EDIT_VIDEO_INPUTDATA = "edit_video_inputdata"
    const val EDIT_VIDEO_OUTPUTDATA = "edit_video_outputdata"
}
