/*
 * Supplies reaction-window settings (shape arrays, boundary drawable, mask alpha, random placement
 * and media paths), each with a default that implementers may override.
 */
package com.ss.android.ugc.asve.context

import com.ss.android.ugc.asve.R

interface IASReactionContext {
    val rectWindowRes: Int
        get() = R.array.reaction_window_shape_reactangular

    val circleWindowRes: Int
        get() = R.array.reaction_window_shape_circle

    val reactionMaskAlpha: Float
        get() = 0.66f

    val isRandomWindowPos: Boolean
        get() = true

    /**
     * The type is nullable, but the default is an empty string rather than null.
     */
    val reactionVideoPath: String?
        get() = ""

    val reactionAudioPath: String?
        get() = ""

    val windowBoundaryRes: Int
        get() = R.drawable.reaction_dash_shape
}
