/*
 * Holds serializable, immutable mask geometry and options: every float defaults to zero except
 * aspectRatio, which defaults to one, and invert defaults to false.
 */
package com.ixdenor.draft.data.template

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class MaskParam(
    val width: Float = 0f,
    val height: Float = 0f,
    val centerX: Float = 0f,
    val centerY: Float = 0f,
    val rotation: Float = 0f,
    val feather: Float = 0f,
    val roundCorner: Float = 0f,
    val invert: Boolean = false,
    val aspectRatio: Float = 1f,
)
