/*
 * Positions of the reaction window are in view pixels: moveWindow takes a point,
 * posInReactionRegion tests one, and the pixel getters return arrays that may be null.
 */
package com.ss.android.ugc.asve.recorder.reaction

import com.ss.android.ugc.asve.recorder.reaction.model.ReactionWindowInfo

/**
 * The reaction (picture-in-picture) recorder: its window over the camera preview.
 */
interface IReactionController {
    fun initReaction()
    fun moveWindow(x: Int, y: Int)
    fun posInReactionRegion(x: Int, y: Int): Boolean
    fun getReactionPosMarginInViewPixel(): IntArray?
    fun getReactionCameraPosInViewPixel(): IntArray?
    fun getReactionCamRotation(): Float
    fun getCurrentWindowInfo(): ReactionWindowInfo
    fun release()
}
